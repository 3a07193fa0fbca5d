/*
 * Builds and posts one status notification per download, using a custom RemoteViews layout whose
 * action label and click targets follow an integer state. The states are 0 preparing, 1 running
 * with a pause action, 2 paused with a resume action, 3 install and 4 open. showNotification uses
 * the platform builder on Android O and later, after creating the "channel_download" channel, and
 * NotificationCompat below O. Both builders call createRemoteViews, which calls
 * createPendingIntent for the click actions. The download id is the notification id, so repeated
 * calls replace the same notification, and its absolute value is the PendingIntent request code.
 */
package com.calbetor.sdk.core.inner.base.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.calbetor.sdk.common.ads.JMDService;
import com.calbetor.sdk.common.dynamic.util.LogUtil;
import com.calbetor.sdk.common.dynamic.util.Utils;
import com.calbetor.sdk.core.inner.base.core.image.ImageLoader;
import com.calbetor.sdk.core.inner.sdk.util.IntentBuilder;

@SuppressLint("NewApi")
public final class DownloadNotifier extends ContextWrapper
{

    /**
     * Kept for image loading, PackageManager lookups and PendingIntent creation; the builders use
     * getApplicationContext instead.
     */
    private final Context context;
    /**
     * Filled lazily by getNotificationManager; the constructor calls it so that cancel can use the
     * field directly.
     */
    private NotificationManager notificationManager;

    public DownloadNotifier(Context context)
    {
        super(context);
        this.context = context;
        getNotificationManager();
    }

    private synchronized NotificationCompat.Builder createCompatBuilder(String title, final String contentText, final int downloadId, final int state, String apkPath, String pkgName, String iconUrl, int progress, boolean isSilentDown)
    {
        // States 0 to 2 are ongoing, so the user cannot swipe them away, and states 3 and above
        // auto-cancel. Sound and vibration are cleared so that frequent progress updates stay
        // silent. Priority 2 is the maximum level.
        return  new NotificationCompat.Builder(getApplicationContext(), "channel_download").setContentTitle(title).setContentText(contentText).setWhen(System.currentTimeMillis()).setPriority(2).setSmallIcon(android.R.drawable.stat_sys_download_done).setContent(createRemoteViews(downloadId, title, apkPath, pkgName, iconUrl, progress, state, isSilentDown)).setSound((Uri)null).setVibrate((long[])null).setOngoing(state <= 2).setAutoCancel(state >= 3);
    }

    private RemoteViews createRemoteViews(int downloadId, String title, final String apkPath, final String pkgName, String iconUrl, int progress, int state, boolean isSilentDown)
    {
        // Layout and view ids are looked up by name at runtime through Utils.getId rather than
        // through generated R constants.
        RemoteViews localRemoteViews = new RemoteViews(getPackageName(), Utils.getId("jm_layout_dl_notify", "layout"));
        localRemoteViews.setTextViewText(Utils.getId("app_desc", "id"), title);
        // The icon is loaded from iconUrl only from state 2 upward, so preparing and running
        // notifications keep the layout's default icon.
        if (state >= 2)
        {
            Bitmap bitmap = ImageLoader.getInstance(this.context).loadBitmap(iconUrl);
            if (bitmap != null)
                localRemoteViews.setImageViewBitmap(Utils.getId("app_icon", "id"), bitmap);
        }
        // Progress is a 0 to 100 percentage; for example, progress 42 fills the bar to 42 of 100
        // and shows "42%".
        localRemoteViews.setProgressBar(Utils.getId("progress", "id"), 100, progress, false);
        localRemoteViews.setTextViewText(Utils.getId("tv_progress", "id"), progress + "%");
        // Generic click wiring for the action label; for state 0 and any unknown state,
        // createPendingIntent returns null, which leaves the label with no click action.
        localRemoteViews.setOnClickPendingIntent(Utils.getId("tv_action", "id"), createPendingIntent(downloadId, state, apkPath, pkgName, isSilentDown));
        // Negative states and states above 4 take the default branch, which keeps only the title,
        // icon, progress and the action set above.
        switch (state)
        {
            default:
                return localRemoteViews;
            case 0:
                // "准备中" means preparing; visibility 0 is VISIBLE and 8 is GONE. The root click is
                // cleared so that tapping the body does nothing.
                localRemoteViews.setTextViewText(Utils.getId("tv_action", "id"), "准备中");
                localRemoteViews.setViewVisibility(Utils.getId("tv_action", "id"), 0);
                localRemoteViews.setViewVisibility(Utils.getId("progress_container", "id"), 0);
                localRemoteViews.setOnClickPendingIntent(Utils.getId("downloader_root", "id"), null);
                return localRemoteViews;
            case 1:
                // "暂停" means pause; the label already carries the pause PendingIntent from the
                // generic wiring above.
                localRemoteViews.setTextViewText(Utils.getId("tv_action", "id"), "暂停");
                localRemoteViews.setViewVisibility(Utils.getId("tv_action", "id"), 0);
                localRemoteViews.setViewVisibility(Utils.getId("progress_container", "id"), 0);
                localRemoteViews.setOnClickPendingIntent(Utils.getId("downloader_root", "id"), null);
                return localRemoteViews;
            case 2:
                // "继续" means resume; the progress area is hidden while in this state.
                localRemoteViews.setTextViewText(Utils.getId("tv_action", "id"), "继续");
                localRemoteViews.setViewVisibility(Utils.getId("tv_action", "id"), 0);
                localRemoteViews.setViewVisibility(Utils.getId("progress_container", "id"), 8);
                localRemoteViews.setOnClickPendingIntent(Utils.getId("downloader_root", "id"), null);
                return localRemoteViews;
            case 3:
                // "安装" means install; the same PendingIntent goes on both the label and the whole
                // notification body, so either tap fires it.
                localRemoteViews.setTextViewText(Utils.getId("tv_action", "id"), "安装");
                localRemoteViews.setViewVisibility(Utils.getId("tv_action", "id"), 0);
                localRemoteViews.setViewVisibility(Utils.getId("progress_container", "id"), 8);
                PendingIntent localPendingIntent = createPendingIntent(downloadId, state, apkPath, pkgName, isSilentDown);
                localRemoteViews.setOnClickPendingIntent(Utils.getId("tv_action", "id"), localPendingIntent);
                localRemoteViews.setOnClickPendingIntent(Utils.getId("downloader_root", "id"), localPendingIntent);
                return localRemoteViews;
            // Case 4 has no body, so control leaves the switch and runs the open branch below it.
            case 4:
        }
        // "打开" means open; unlike the other branches, this one does not set the label's
        // visibility, so it keeps the layout default.
        localRemoteViews.setTextViewText(Utils.getId("tv_action", "id"), "打开");
        localRemoteViews.setViewVisibility(Utils.getId("progress_container", "id"), 8);
        // Null when the package has no launch intent, in which case both click targets are
        // cleared.
        PendingIntent pendingIntent = createPendingIntent(downloadId, state, apkPath, pkgName, isSilentDown);
        localRemoteViews.setOnClickPendingIntent(Utils.getId("tv_action", "id"), pendingIntent);
        localRemoteViews.setOnClickPendingIntent(Utils.getId("downloader_root", "id"), pendingIntent);
        return localRemoteViews;
    }

    private synchronized Notification.Builder createBuilder(String title, final String contentText, final int downloadId, final int state, String apkPath, String pkgName, String iconUrl, int progress, boolean isSilenceDown)
    {
        // A Notification.Builder with a channel id exists only from Android O; showNotification
        // calls this only on O and later, so the null is never built.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return null;
        return  new Notification.Builder(getApplicationContext(), "channel_download").setContentTitle(title).setContentText(contentText).setWhen(System.currentTimeMillis()).setPriority(2).setSmallIcon(android.R.drawable.stat_sys_download_done).setContent(createRemoteViews(downloadId, title, apkPath, pkgName, iconUrl, progress, state, isSilenceDown)).setSound((Uri)null).setVibrate((long[])null).setOngoing(state <= 2).setAutoCancel(state >= 3);
    }

    /**
     * Maps state to a click action: 1 and 2 become service intents to JMDService, 3 an install
     * activity intent and 4 the package's launch intent. State 0 and any other state return null.
     */
    private synchronized PendingIntent createPendingIntent(final int downloadId, final int state, String apkPath, String pkgName, final boolean isSilentDown)
    {
        PendingIntent pi = null;
        switch (state)
        {
            default:
                return pi;
            case 1:
            {
                Intent intent = new Intent(this, JMDService.class);
                intent.putExtra("downloadId", downloadId);
                // The command travels as an extra, not as the intent action, and isSilentDown is
                // sent under the key "isclick".
                intent.putExtra("action", "com.calbetor.joomoblibrary.Intent.download.pause");
                intent.putExtra("isclick", isSilentDown);
                // Pause and resume share the request code and the component, so they resolve to
                // one PendingIntent. FLAG_UPDATE_CURRENT replaces its extras, so the action posted
                // last wins.
                pi = PendingIntent.getService(context, Math.abs(downloadId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                return pi;
            }
            case 2:
            {
                Intent intent = new Intent(this, JMDService.class);
                intent.putExtra("downloadId", downloadId);
                intent.putExtra("action", "com.calbetor.joomoblibrary.Intent.download.resume");
                intent.putExtra("isclick", isSilentDown);
                pi = PendingIntent.getService(context, Math.abs(downloadId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                return pi;
            }
            case 3:
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                // IntentBuilder prepares the VIEW intent for apkPath. FLAG_CANCEL_CURRENT cancels
                // any earlier PendingIntent with this request code before creating the new one.
                intent = IntentBuilder.prepareInstallIntent(this.context, apkPath, intent);
                pi =  PendingIntent.getActivity(context, Math.abs(downloadId), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                return pi;
            }
            case 4:
                PackageManager localPackageManager = this.context.getPackageManager();
                Intent launchIntent = localPackageManager.getLaunchIntentForPackage(pkgName);
                // A package without a launcher activity yields no intent, so the notification gets
                // no open action.
                if (launchIntent == null) {
                    return pi;
                }
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity
                // from outside an activity context.
                launchIntent.addFlags(268435456);
                pi = PendingIntent.getActivity(this.context, Math.abs(downloadId), launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return pi;
    }

    private NotificationManager getNotificationManager()
    {
        if (this.notificationManager == null)
            this.notificationManager = ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE));
        return this.notificationManager;
    }

    /**
     * Removes the notification posted for this download id; exceptions from the manager are caught
     * and printed, not passed on.
     */
    public final void cancel(int downloadId)
    {
         try {
             this.notificationManager.cancel(downloadId);
         }catch (Exception e){
             e.printStackTrace();
         }
    }

    /**
     * Posts or replaces the notification with id downloadId. Being synchronized together with the
     * builder helpers, calls on one notifier build their notifications one at a time.
     */
    public final synchronized void showNotification(String title, final String contentText, String apkPath, String pkgName, String iconUrl, int downloadId, int state, int  progress, boolean isSilenceDown)
    {
        LogUtil.d("---download id:" + downloadId + "--state:" +state);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // "下载通知" means download notifications. The channel has high importance but no
                // sound or vibration, and creating it again on each call reuses the existing id.
                NotificationChannel localNotificationChannel = new NotificationChannel("channel_download", "下载通知", NotificationManager.IMPORTANCE_HIGH);
                localNotificationChannel.enableVibration(false);
                localNotificationChannel.setSound(null, null);
                getNotificationManager().createNotificationChannel(localNotificationChannel);
            }
            notification = createBuilder(title, contentText, downloadId, state, apkPath, pkgName, iconUrl, progress, isSilenceDown).build();
            // 0x10 is Notification.FLAG_AUTO_CANCEL; it is set on every posted notification,
            // whatever the builder's setAutoCancel said.
            notification.flags = (0x10 | notification.flags);
            getNotificationManager().notify(downloadId, notification);
            return;
        }
        // Below Android O the compat builder is used; it accepts the channel id, but the platform
        // has no channels there.
        Notification localNotification = createCompatBuilder(title, contentText, downloadId, state, apkPath, pkgName, iconUrl, progress, isSilenceDown).build();
        localNotification.flags = (0x10 | localNotification.flags);
        getNotificationManager().notify(downloadId, localNotification);
    }
}
