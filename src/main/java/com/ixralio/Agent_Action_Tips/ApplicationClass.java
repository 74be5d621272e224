/*
 * Starts the OneSignal push library when the app process is created and decides what a tap on one
 * of its notifications opens: the link the notification carries, or MainActivity.
 */
package com.ixralio.Agent_Action_Tips;

import android.content.Intent;
import android.net.Uri;

import androidx.multidex.MultiDexApplication;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class ApplicationClass extends MultiDexApplication  {

    @Override
    public void onCreate() {
        super.onCreate();
        // Notifications that arrive while the app is in the foreground are still shown as normal
        // notifications, and the device is unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

    }


    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // launchURL is null when the notification has no link, and MainActivity opens instead.
            String openURL = result.notification.payload.launchURL;
            if (openURL != null) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(openURL));
                // NEW_TASK is required because the activity is started from the Application
                // context rather than from an activity.
                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // startActivity would throw ActivityNotFoundException if no app can open the link,
                // so MainActivity is opened in that case.
                if (webIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(webIntent);
                }else
                {
                    Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(mainIntent);
                }
            }
            else {

                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mainIntent);
            }
        }

    }
}
