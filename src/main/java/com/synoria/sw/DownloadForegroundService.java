/*
 * Keeps the process at foreground priority during a download by running a service that shows a
 * low-importance notification. Callers use the static startService and stopService helpers.
 * onCreate creates the channel, calls startForeground and schedules a 10-minute timeout on the
 * main looper that calls stopSelf. onDestroy cancels that timeout and removes the notification,
 * and the volatile isRunning flag, read through isServiceRunning, is true from onCreate until
 * onDestroy.
 */
package com.synoria.sw;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.torvitra.plugin.DLog;

/**
 * Minimal Foreground Service for background download.
 * Raises process priority to foreground level so the OS is less likely to kill the process
 * while downloading.
 *
 * Lifecycle:
 *   - Started via startService(), which uses startForegroundService() on API 26+
 *   - Stopped via stopService()
 *   - Safety timeout: stops automatically after 10 minutes if not explicitly stopped
 */
public class DownloadForegroundService extends Service {

    /**
     * The flag follows onCreate and onDestroy, so it is also true while a start whose
     * startForeground failed is stopping itself.
     */
    public static boolean isServiceRunning() {
        return isRunning;
    }

    private static final String TAG = "DownloadFGService";
    private static final String CHANNEL_ID = "download_channel";
    private static final int NOTIFICATION_ID = 1001;
    /**
     * 10 × 60 × 1000 = 600,000 ms.
     */
    private static final long SAFETY_TIMEOUT_MS = 10 * 60 * 1000L; // 10 minutes safety timeout

    /**
     * volatile makes a write from the main thread, where lifecycle callbacks run, visible to
     * callers on other threads.
     */
    private static volatile boolean isRunning = false;
    private Handler timeoutHandler;

    /**
     * On API 26 and above startForegroundService obliges the service to call startForeground
     * shortly after starting, which onCreate does; start failures, such as a refused start, are
     * only logged.
     */
    public static void startService(Context context) {
        try {
            Intent intent = new Intent(context, DownloadForegroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            DLog.e(TAG, "Failed to start foreground service: " + e.getMessage());
        }
    }

    public static void stopService(Context context) {
        try {
            // stopService on a service that is not running has no effect; onDestroy runs only for
            // a running instance.
            context.stopService(new Intent(context, DownloadForegroundService.class));
        } catch (Exception e) {
            DLog.e(TAG, "Failed to stop foreground service: " + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag is set before startForeground, so it is true even if that call fails.
        isRunning = true;
        // On API 26 and above the channel must exist before the notification is posted, so it is
        // created before startForeground.
        createNotificationChannel();

        try {
            startForeground(NOTIFICATION_ID, buildNotification());
            // Safety timeout: auto-stop after 10 minutes to avoid leaking service
            timeoutHandler = new Handler(Looper.getMainLooper());
            // The timeout stops the service if stopService is never called; stopSelf then leads to
            // onDestroy, which clears the flag.
            timeoutHandler.postDelayed(() -> {
                DLog.w(TAG, "Safety timeout (10min) reached, force stopping service");
                stopSelf();
            }, SAFETY_TIMEOUT_MS);
        } catch (Exception e) {
            // If startForeground throws, the service stops itself at once and no timeout is
            // scheduled.
            DLog.e(TAG, "startForeground failed: " + e.getMessage());
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing the
        // process; repeated start calls do nothing beyond the first onCreate.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; bindService gets no binder.
        return null;
    }

    @Override
    public void onDestroy() {
        isRunning = false;
        if (timeoutHandler != null) {
            // Passing null removes every pending callback on the handler, so the timeout cannot
            // call stopSelf after destruction.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
        super.onDestroy();
        // stopForeground(true) also removes the download notification.
        stopForeground(true);
    }

    private void createNotificationChannel() {
        // Notification channels exist only on API 26 and above; on older releases the builder's
        // channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Downloads",
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.setDescription("Background download service");
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }
    }

    private Notification buildNotification() {
        // Tapping the notification opens MainUnityPlayerActivity; REORDER_TO_FRONT brings an
        // existing instance forward, and NEW_TASK is needed because a service is not an activity
        // context.
        Intent intent = new Intent(this, MainUnityPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = null;
        try {
            // API 31 and above require an explicit mutability flag, so FLAG_IMMUTABLE is added
            // there.
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            // PendingIntent creation failed but foreground notification still works
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle("Resource Download")
                .setContentText("Downloading...")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        // Without a PendingIntent the notification is still posted, but it has no tap action or
        // full-screen intent.
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
            builder.setFullScreenIntent(pendingIntent, true);
        }
        return builder.build();
    }
}
