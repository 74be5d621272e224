/*
 * Calls the application's notification-opened handler with a bare OneSignal result and checks
 * which activity it starts. It expects MainActivity when the launch URL is null or no app resolves
 * it, and a view intent for the URL once an app does.
 */
package com.ixralio.Agent_Action_Tips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationClassTest {

    /**
     * Only launchURL is filled in. getNextStartedActivity removes the intent it returns, so each
     * call sees only the activity that its own open started.
     */
    private static Intent open(ApplicationClass application, String launchURL) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.launchURL = launchURL;
        application.new NotificationOpenedHandler().notificationOpened(result);
        return shadowOf(application).getNextStartedActivity();
    }

    @Test
    public void anOpenedNotificationLeadsToItsUrlWhereAnAppHandlesItElseToMainActivity() {
        ApplicationClass application = (ApplicationClass) RuntimeEnvironment.getApplication();
        String url = "https://tips.example/post/1";
        // No activity resolves the URL yet, so the handler falls back to MainActivity.
        assertEquals(MainActivity.class.getName(), open(application, url).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), open(application, null).getComponent().getClassName());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for a view intent on the URL makes the package manager report a
        // handler for it.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        Intent web = open(application, url);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(url, web.getDataString());
    }
}
