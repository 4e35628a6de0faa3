/*
 * Handles a tap on a push notification. The incoming extras go to ChroUtils and YGMessageApi, and
 * all notifications are cancelled. A new Intent delivered to an existing instance is only
 * forwarded. onCreate also decides from AppAliveTracker.aliveActivityCount whether to bring an
 * existing task forward or cold-start the launcher activity with the same extras.
 */
package com.synoria.sw;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvitra.plugin.DLog;
import com.torvitra.sdk.message.YGMessageApi;

import java.util.List;

/**
 * 透明代理 Activity：接住推送通知点击的 Intent，转发给 SDK。
 *
 * 流程：
 * 1. 立即 finish()（零动画）。
 * 2. 转发 intent 数据并清除所有通知。
 * 3. 根据 App 是否已运行决定：
 *    - 已运行 → 把已有任务栈切到前台。
 *    - 未运行 → 用 Launch Intent 冷启动，并带上推送数据。
 */
public class PushActivity extends AppCompatActivity {
  private static final String TAG = "PushActivity";

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return this newer Intent from now on.
    setIntent(intent);
    // A repeated delivery only forwards data; it neither finishes the activity nor starts another
    // one.
    forwardPushData(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DLog.e(TAG, "PushActivity onCreate");

    // 零动画过渡，用户感觉无缝
    overridePendingTransition(0, 0);

    // 立即 finish，不要干扰用户。
    finish();

    // 转发推送数据给 SDK
    forwardPushData(getIntent());

    // 判断 App 是否已在运行：看 AppAliveTracker 是否有存活 Activity。
    boolean appRunning = AppAliveTracker.aliveActivityCount > 0;
    DLog.e(TAG, "PushActivity: aliveActivityCount=" + AppAliveTracker.aliveActivityCount
        + " appRunning=" + appRunning);

    if (appRunning) {
      DLog.e(TAG, "PushActivity: App已在运行，切到前台");
      bringAppTaskToFront();
    } else {
      // 未运行：冷启动路径，用包名默认 Launch Intent 拉起。
      DLog.e(TAG, "PushActivity: App未运行，冷启动");
      // This is null when the package has no launcher activity, and then nothing is started.
      Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
      if (launchIntent != null) {
        if (getIntent().getExtras() != null) {
          // The push extras are copied so the launched activity receives the same data that was
          // forwarded to the SDK.
          launchIntent.putExtras(getIntent().getExtras());
        }
        startActivity(launchIntent);
      }
    }
  }

  /**
   * 把 App 已有的任务栈 moveToFront，由系统决定恢复顶部 Activity。
   */
  private boolean bringAppTaskToFront() {
    ActivityManager am =
        (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    if (am == null) {
      return false;
    }
    // The task hosting this activity is excluded, because moving it forward would only show the
    // finishing PushActivity.
    int selfTaskId = getTaskId();
    List<ActivityManager.AppTask> tasks = am.getAppTasks();
    for (ActivityManager.AppTask task : tasks) {
      ActivityManager.RecentTaskInfo info = task.getTaskInfo();
      if (info == null) continue;
      if (info.id == selfTaskId) continue; // PushActivity 自己的栈跳过
      if (info.numActivities <= 0) continue;
      DLog.e(TAG, "bringAppTaskToFront: 找到任务栈 id=" + info.id
          + " numActivities=" + info.numActivities);
      // The first other task with at least one activity is moved forward, and the loop stops
      // there.
      task.moveToFront();
      return true;
    }
    DLog.e(TAG, "bringAppTaskToFront: 未找到已有任务栈");
    return false;
  }

  private void forwardPushData(Intent intent) {
    // An Intent without extras is ignored entirely, including the cancelAll call.
    if (intent != null && intent.getExtras() != null) {
      ChroUtils.getIntentData(intent);
      YGMessageApi.getInstance().clickPushMessage(intent.getExtras());
      NotificationManager notificationManager =
          (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        notificationManager.cancelAll();
      }
    }
  }
}
