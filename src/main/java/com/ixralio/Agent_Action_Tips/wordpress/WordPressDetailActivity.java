/*
 * Reads the Post and the right-to-left flag from the starting intent, then fills the detail
 * layout. Picasso loads the first featured image and the author's avatar, and the date is
 * formatted in the device's zone and locale. The rendered title and content go into the web view
 * through PageFragment.document.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixralio.Agent_Action_Tips.R;
import com.ixralio.Agent_Action_Tips.wordpress.model.Author;
import com.ixralio.Agent_Action_Tips.wordpress.model.Media;
import com.ixralio.Agent_Action_Tips.wordpress.model.Post;
import com.squareup.picasso.Picasso;

import im.delight.android.webview.AdvancedWebView;

import java.text.DateFormat;

/**
 * Shows one post, passed in the "post" extra, as PageFragment shows a page: the featured image, the
 * date and author, then the title and content in a web view.
 */
public class WordPressDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordpress_detail);
        // The intent must carry a Post under this key. The flag defaults to false when it is
        // absent.
        Post post = (Post) getIntent().getSerializableExtra("post");
        boolean rtlEnabled = getIntent().getBooleanExtra("rtl-enabled", false);

        ImageView imgFeatured = findViewById(R.id.imgFeatured);
        // getEmbeded must return non-null here. Only the first media item is shown.
        Media[] featuredMedia = post.getEmbeded().getFeaturedMedia();
        if (featuredMedia != null && featuredMedia.length > 0) {
            Picasso.get().load(featuredMedia[0].getSourceUrl())
                    .error(R.drawable.loading_error)
                    .into(imgFeatured);
        } else {
            // GONE also frees the image's space when the post has no featured media.
            imgFeatured.setVisibility(View.GONE);
        }

        // Formatted as the list formats it.
        TextView txtDate = findViewById(R.id.txtDate);
        // The Date holds a GMT instant from DateSerializer, and this formatter shows it in the
        // device's default zone, as the list rows do.
        txtDate.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(post.getDateGmt()));

        Author[] authors = post.getEmbeded().getAuthor();
        // Without an embedded author, the name and avatar views keep their layout defaults.
        if (authors != null && authors.length > 0) {
            TextView txtAuthor = findViewById(R.id.txtAuthor);
            txtAuthor.setText(authors[0].getName());
            // Only the getUrl96 entry of the author's avatar URLs is loaded.
            Picasso.get().load(authors[0].getAvatarUrls().getUrl96()).into((ImageView) findViewById(R.id.imgAvatar));
        }

        AdvancedWebView webView = findViewById(R.id.webView);
        // The post's link serves as the base URL, so relative links and images in the content
        // resolve against the post's address.
        webView.loadDataWithBaseURL(post.getLink(), PageFragment.document(rtlEnabled, post.getTitle().getRendered(),
                post.getContent().getRendered()), "text/html", "UTF-8", "");
    }
}
