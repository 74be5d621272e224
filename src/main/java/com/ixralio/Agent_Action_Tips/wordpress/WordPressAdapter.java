/*
 * Binds paged posts to RecyclerView rows. It picks a cell layout by TEMPLATE and shows each post's
 * title and date, plus its first featured image in every template except TEMPLATE6. The Paging
 * library compares incoming lists with DIFF_CALLBACK. A tap on a row passes the bound post to the
 * WordPressFragment listener.
 */
package com.ixralio.Agent_Action_Tips.wordpress;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixralio.Agent_Action_Tips.R;
import com.ixralio.Agent_Action_Tips.TEMPLATE;
import com.ixralio.Agent_Action_Tips.wordpress.model.Post;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;

public class WordPressAdapter extends PagedListAdapter<Post, WordPressAdapter.ViewHolder> {
    /**
     * Posts with the same id count as the same row, so an update moves it instead of inserting it
     * again; the content check then decides whether the row is bound again.
     */
    public static final DiffUtil.ItemCallback<Post> DIFF_CALLBACK = new DiffUtil.ItemCallback<Post>() {
        @Override
        public boolean areItemsTheSame(Post oldItem, Post newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(Post oldItem, Post newItem) {
            // Contents compare by the title and date that a row shows.
            return oldItem.getTitle().getRendered().equals(newItem.getTitle().getRendered())
                    && oldItem.getDateGmt().equals(newItem.getDateGmt());
        }
    };
    private final Context context;
    private final DateFormat dateTimeFormat;
    private final WordPressFragment.Listener listener;
    private final TEMPLATE template;

    public WordPressAdapter(Context context, WordPressFragment.Listener listener, TEMPLATE template) {
        super(DIFF_CALLBACK);

        // Medium date with short time, in the device's default locale.
        dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

        this.context = context;
        this.listener = listener;
        this.template = template;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // TEMPLATE1 and TEMPLATE7 have no case and keep the wp1 cell layout.
        int layoutId = R.layout.cell_template_wp1;
        switch (template) {
            case TEMPLATE2:
                layoutId = R.layout.cell_template_wp2;
                break;
            case TEMPLATE3:
                layoutId = R.layout.cell_template_wp3;
                break;
            case TEMPLATE4:
                layoutId = R.layout.cell_template_wp4;
                break;
            case TEMPLATE5:
                layoutId = R.layout.cell_template_wp5;
                break;
            case TEMPLATE6:
                layoutId = R.layout.cell_template_wp6;
                break;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Post item = getItem(position);
        // The post is stored on the holder so that the click listener reads whichever post is
        // bound at the moment of the tap.
        holder.item = item;
        // TEMPLATE6 rows show no featured image, so their image view is never touched.
        if (template != TEMPLATE.TEMPLATE6) {

            // Only the first featured media item is used, and fit with centerCrop scales it to the
            // view. Posts without media show the noimage drawable, which also replaces any image
            // left in a recycled row.
            if (item.getEmbeded().getFeaturedMedia() != null && item.getEmbeded().getFeaturedMedia().length > 0) {
                Picasso.get().load(item.getEmbeded().getFeaturedMedia()[0].getSourceUrl())
                        .error(R.drawable.loading_error)
                        .fit()
                        .centerCrop()
                        .into(holder.imgFeatured);

            } else {
                holder.imgFeatured.setImageDrawable(context.getResources().getDrawable(R.drawable.noimage));
            }
        }

        // The title arrives as rendered HTML, so tags and entities are turned into plain text
        // first.
        holder.txtTitle.setText(Html.fromHtml(item.getTitle().getRendered()).toString());
        holder.txtDate.setText(dateTimeFormat.format(item.getDateGmt()));
        holder.view.setOnClickListener(v -> {
            // The listener may be null; then a tap does nothing.
            if (null != listener) {
                listener.onWordPressItemClicked(holder.item);
            }
        });
    }

    /**
     * Looks up the row's views once per inflation, so binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View view;
        final TextView txtTitle;
        final TextView txtDate;
        final ImageView imgFeatured;
        Post item;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDate = view.findViewById(R.id.txtDate);
            imgFeatured = view.findViewById(R.id.imgFeatured);
        }
    }
}
