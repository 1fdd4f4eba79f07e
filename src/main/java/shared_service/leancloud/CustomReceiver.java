/*
 * Turns a LeanCloud push broadcast into a system notification that opens MainActivity with the
 * push's link. It returns early in three cases: the user has switched pushes off in USER_DATA, the
 * action is not this app's package name, or AppDataCenter has LeanCloud push disabled. The payload
 * is read as JSON with link and alert fields. Any failure while doing so ends the method without a
 * notification.
 */
package shared_service.leancloud;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import appcore.model.AppDataCenter;
import appcore.utility.UserAppConst;

import com.avos.avoscloud.AVOSCloud;
import com.gxz.R;

import module.home.activity.MainActivity;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {

    private SharedPreferences mShared;
    @Override
    public void onReceive(Context context, Intent intent) {
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        // A missing isPush key counts as enabled.
        if (!mShared.getBoolean("isPush", true)) {
            return;
        }
        try {
            JSONObject json = null;
            String action = intent.getAction();
            if (action.equals(context.getPackageName())) {
                if (!AppDataCenter.getInstance().isLeanCloudPushEnable()) return;
                Bundle bundle = intent.getExtras();
                String msg = bundle.getString("com.avos.avoscloud.Data");
                String url = "",title = "";
                // getString throws if link or alert is missing, and the catch below swallows that
                // exception, so no notification is shown.
                json = new JSONObject(msg);
                url = json.getString("link");
                title = json.getString("alert");

                Intent resultIntent = new Intent(AVOSCloud.applicationContext,
                        MainActivity.class);
                // MainActivity receives this action and the link in the CustomContent extra.
                resultIntent.setAction("bccsclient.action.PUSHCLICK");
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.putExtra("CustomContent", url);
                // The request code comes from the link with FLAG_UPDATE_CURRENT, so pushes with
                // different links get their own PendingIntent and keep their own extras.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(
                                AVOSCloud.applicationContext,
                                url.hashCode(),
                                resultIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(AVOSCloud.applicationContext)
                                .setSmallIcon(com.geek_zoo.xx.R.drawable.applogo)
                                .setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
                                .setContentText(title)
                                .setTicker(title);
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setAutoCancel(true);
                // Characters 2 to 9 of the current millisecond count form an eight-digit id, at
                // most 99999999, which fits in an int. Because the id changes with time,
                // successive pushes usually get separate notifications instead of replacing one
                // another.
                int mNotificationId = Integer.parseInt(String.valueOf(System
                        .currentTimeMillis()).substring(2, 10));
                NotificationManager mNotifyMgr = (NotificationManager) AVOSCloud.applicationContext.
                        getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(mNotificationId, mBuilder.build());
            }

        } catch (Exception e) {
        }
    }
}
