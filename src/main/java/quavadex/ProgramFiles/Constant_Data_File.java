package quavadex.ProgramFiles;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

/** The notices and screen parts that the app's screens share. */
public class Constant_Data_File {
    public void no_network(Context context) {
        Toast.makeText(context, R.string.no_network, Toast.LENGTH_LONG).show();
    }

    public void no_fresh_toast(Context context) {
        Toast.makeText(context, R.string.no_fresh, Toast.LENGTH_LONG).show();
    }

    public void set_ActionBar(String title, String subtitle) {
        ActionBar actionBar = ((Activity) Y_SystemInfo.context).getActionBar();
        actionBar.setTitle(title);
        actionBar.setSubtitle(subtitle.isEmpty() ? null : subtitle);
    }

    /** The app's side of push notifications: the channel that they are shown in. */
    public void startPushNotification() {
        Context context = Y_SystemInfo.context;
        context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                "quavadex_push", context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
    }
}
