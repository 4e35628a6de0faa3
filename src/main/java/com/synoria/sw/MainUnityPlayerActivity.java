/*
 * Unity host activity that manages input focus for the Unity player, predictive back, foldable
 * state, notification permission and device identifiers. Focus handling shares two flags: a
 * successful result for request 3002 sets mPendingCropGlRefresh. applyUnityFocusIfReady is reached
 * from onResume, onActivityResult, onWindowFocusChanged and a posted runnable. It requests focus
 * for the player and runs the pending GL refresh only when the window really has focus.
 * FoldableHelper is tied to start, stop and restart, and Mentor is given this activity on create
 * and restart and cleared on destroy.
 */
package com.synoria.sw;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.MessagingUnityPlayerActivity;
import com.samsung.android.gamedev.foldable.FoldableHelper;
import com.torvitra.plugin.DLog;
import com.torvitra.plugin.Mentor;
import com.torvitra.sdk.common.YGCommonApi;

public class MainUnityPlayerActivity extends MessagingUnityPlayerActivity {
    private static final String TAG = "MainUnityPlayerActivity";
    private OnGooglePayCallback mGooglePayCallback;
    /**
     * Overwritten on each requestNotificationPermission call and invoked from the permission
     * result or at once when no dialog is needed.
     */
    private OnPermissionCallback mPermissionCallback;
    /** UnityBackInvokedHelper on API 33+, null on older SDKs. */
    private Object mBackInvokedHelper;
    /**
     * Bound to the main looper; it posts and removes the deferred focus runnable.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Next-frame deferred focus run; cancelled on focus loss/destroy. */
    private Runnable mUnityFocusNextFrameRunnable;
    /** Last "decor has focus" from {@link #onWindowFocusChanged}; re-verified with hasWindowFocus() before Unity. */
    private boolean mHasWindowFocus;
    /** True until GL refresh after crop is applied (deferred until the window has focus). */
    private boolean mPendingCropGlRefresh;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int RC_PERMISSION_RESULT = 4; //權限回傳碼
    private static final boolean YG_SMOKE_LOGIN = false;
    private static final long YG_SMOKE_LOGIN_DELAY_MS = 3000L;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and the helper receives mUnityPlayer as it stands at this
        // point.
        registerPredictiveBackIfNeeded();
        FoldableHelper.init(this);
        // Mentor receives this activity here, is updated in onRestart and is cleared in onDestroy.
        Mentor.Init(this, null);
        DLog.w(TAG, "Mentor.Init done");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forward result to YGCommonApi so that registered callbacks receive messages.
        YGCommonApi.setCallback(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Do not refresh GL here: mark pending and refresh once the window has focus again.
        if (requestCode == 3002 && resultCode == RESULT_OK) {
            mPendingCropGlRefresh = true;
            // If the window already has focus, no focus change will follow, so the refresh is
            // applied now. Otherwise the next onWindowFocusChanged(true) or onResume applies it.
            if (mHasWindowFocus && hasWindowFocus()) {
                applyUnityFocusIfReady();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Notify YGCommonApi so registered callbacks can handle configuration changes.
        YGCommonApi.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // The queued runnable is removed and both flags are reset before super.onDestroy, so no
        // queued call acts on this instance after it is destroyed.
        cancelUnityFocusNextFrame();
        mHasWindowFocus = false;
        mPendingCropGlRefresh = false;
        unregisterPredictiveBack();
        Mentor.clearActivity(this);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is stored first because applyUnityFocusIfReady checks it.
        mHasWindowFocus = hasFocus;
        if (hasFocus) {
            // Focus is applied now and once more from a posted runnable. The pending refresh still
            // runs at most once, because the first successful apply clears the flag.
            applyUnityFocusIfReady();
            applyUnityFocusNextFrame();
        } else {
            // Losing focus drops any queued re-apply, so it cannot request focus while another
            // window is on top.
            cancelUnityFocusNextFrame();
        }
    }

    /**
     * Any UI that obtains focus (crop Activity, share sheets, etc.) can steal focus from Unity even
     * though Unity's {@link android.view.SurfaceView} still exists. Re-request focus and refresh GL.
     */
    private void applyUnityFocusIfReady() {
        if (isFinishing() || mUnityPlayer == null) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // Both the recorded flag and the live hasWindowFocus() must be true; either one alone is
        // not enough.
        if (!mHasWindowFocus || !hasWindowFocus()) {
            return;
        }
        mUnityPlayer.requestFocus();
        DLog.d(TAG, "applyUnityFocusIfReady: requestFocus ok, pendingCrop=" + mPendingCropGlRefresh);
        if (mPendingCropGlRefresh) {
            // The flag is cleared before the refresh, so the immediate call and the posted call
            // together trigger only one refresh.
            mPendingCropGlRefresh = false;
            refreshUnityGlAfterCrop();
        }
    }

    /** Re-apply focus after the current frame. */
    private void applyUnityFocusNextFrame() {
        // Any earlier post is removed first, so at most one copy is queued. The same Runnable
        // instance is reused, which lets removeCallbacks match it.
        cancelUnityFocusNextFrame();
        if (mUnityFocusNextFrameRunnable == null) {
            mUnityFocusNextFrameRunnable = new Runnable() {
                @Override
                public void run() {
                    applyUnityFocusIfReady();
                }
            };
        }
        // post() queues the runnable behind the messages already waiting on the main looper, so it
        // runs after the current pass.
        mMainHandler.post(mUnityFocusNextFrameRunnable);
    }

    private void cancelUnityFocusNextFrame() {
        if (mUnityFocusNextFrameRunnable != null) {
            mMainHandler.removeCallbacks(mUnityFocusNextFrameRunnable);
        }
    }

    /**
     * After crop completes, ask Unity to redraw via onPause/onResume.
     */
    private void refreshUnityGlAfterCrop() {
        if (isFinishing() || mUnityPlayer == null) {
            return;
        }
        if (isDestroyed()) {
            return;
        }
        // 这里不要重新 setContentView，只做 onPause/onResume 触发一次新的 draw call。
        DLog.d(TAG, "refreshUnityGlAfterCrop");
        try {
            // Pausing and then resuming the player is the whole refresh. Any exception is logged
            // and not rethrown.
            mUnityPlayer.onPause();
            mUnityPlayer.onResume();
        } catch (Exception e) {
            DLog.e(TAG, "refreshUnityGlAfterCrop failed", e);
        }
    }

    /** Opt in to predictive back on API 33+. */
    private void registerPredictiveBackIfNeeded() {
        // Below API 33 no helper is created and mBackInvokedHelper stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        UnityBackInvokedHelper helper = new UnityBackInvokedHelper();
        helper.register(this, mUnityPlayer);
        mBackInvokedHelper = helper;
    }

    private void unregisterPredictiveBack() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (mBackInvokedHelper != null) {
            ((UnityBackInvokedHelper) mBackInvokedHelper).unregister(this);
            mBackInvokedHelper = null;
        }
    }

    public boolean hasUserAuthorizedNotificationPermission() {
        // POST_NOTIFICATIONS became a runtime permission in TIRAMISU (API 33).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Reports only the current grant state and never shows a dialog.
            return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

        }
        //Android13 之前無須授權直接傳回true
        return true;
    }

    public void requestNotificationPermission(OnPermissionCallback callback) {
        // The callback is stored before branching, so onRequestPermissionsResult can reach it
        // later.
        mPermissionCallback = callback;
        //Android13 才需要請求授權POST_NOTIFICATIONS
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //已授權
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // An existing grant is reported as onIgnored, just like devices below API 33, so
                // onGranted comes only after a grant made in the dialog.
                if (null != mPermissionCallback) {
                    mPermissionCallback.onIgnored();
                }
            }
            //還沒詢問過或已拒絕授權
            else {
                // The answer arrives asynchronously in onRequestPermissionsResult with code
                // RC_PERMISSION_RESULT.
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, RC_PERMISSION_RESULT);
            }
        } else {
            //無須授權
            if (null != mPermissionCallback) {
                mPermissionCallback.onIgnored();
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (RC_PERMISSION_RESULT == requestCode) {

            //使用者授權
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (null != mPermissionCallback) {
                    mPermissionCallback.onGranted();
                }

            }
            //拒絕授權
            else {
                if (null != mPermissionCallback) {
                    mPermissionCallback.onDenied();
                }

            }
        }
    }

    public String getAdvertisingId() {
        // The string "null" is what callers receive when the lookup throws. AdvertisingIdClient
        // throws if called on the main thread, which also leads here.
        String aid = "null";
        try {
            aid = AdvertisingIdClient.getAdvertisingIdInfo(this).getId();
        } catch (Exception e) {
            showPayLog(e.getMessage());
        }
        return aid;
    }

    public boolean isGoogleValid() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS is logged as its readable error string, and the method
        // returns false.
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            showPayLog(googleApiAvailability.getErrorString(result));
            return false;
        }
    }

    public void setGooglePayCallback(OnGooglePayCallback callback) {
        mGooglePayCallback = callback;
    }

    private void showPayLog(String log) {
        // Logs at debug level and never shows a toast.
        showPayLog(log, false, false);
    }

    public void showPayWarning(String log) {
        // Logs at warn level; like the other overload it passes debug=false, so no toast is shown.
        showPayLog(log, true, false);
    }

    /**
     * isWarning picks warn or debug level. A toast appears only when debug is set, and it is posted
     * to the UI thread.
     */
    private void showPayLog(String log, boolean isWarning, boolean debug) {
        // String.format writes a null log as "null", so a null exception message is logged as
        // "[Android GooglePay] null".
        String formatted = String.format("[Android GooglePay] %s", log);
        if (isWarning) {
            DLog.w(TAG, formatted);

        } else {
            DLog.d(TAG, formatted);
        }

        if (debug) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast shows the raw log text without the prefix, using the application
                    // context.
                    Toast toast = Toast.makeText(MainUnityPlayerActivity.this.getApplicationContext(), log, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();

                }
            });

        }

    }

    /** Returns ANDROID_ID, or an empty string when it is unavailable. */
    public String getAndroidId() {
        Context context = getApplicationContext();
        if (context == null) {
            DLog.w(TAG, "getAndroidId: context is null");
            return "";
        }
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            DLog.e(TAG, "getAndroidId: SecurityException", e);
        } catch (Exception e) {
            DLog.e(TAG, "getAndroidId: unexpected error", e);
        }

        // A null or empty value, including one left null by a caught exception, is returned to
        // callers as an empty string.
        if (androidId == null || androidId.length() <= 0) {
            DLog.w(TAG, "getAndroidId: ANDROID_ID unavailable");
            return "";
        }
        DLog.d(TAG, "getAndroidId: " + androidId);
        return androidId;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // FoldableHelper is started here and stopped in onStop. onRestart initializes it again
        // before this onStart runs.
        FoldableHelper.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels every notification this app has posted, each time the activity resumes.
        clearAllNotifications();
        // If the window already has focus on resume, no focus-change callback may follow, so the
        // flag is set and focus is applied here.
        if (hasWindowFocus()) {
            mHasWindowFocus = true;
            applyUnityFocusIfReady();
        }
    }

    private void clearAllNotifications() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancelAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FoldableHelper.stop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // On restart, FoldableHelper is initialized again and Mentor is given the current activity
        // again.
        FoldableHelper.init(this);
        Mentor.updateActivity(this);
    }
    /** 將折疊狀態監聽器交給 FoldableHelper。 */
    public void attachUnityListener(FoldableHelper.WindowInfoLayoutListener callback) {
        // Passes this activity along with the listener so FoldableHelper can watch this window.
        FoldableHelper.attachNativeListener(callback, this);
    }

    public void initGooglePay() {
    }

    public void connectBillingServer() {
    }

    public void disconnectBillingServer() {
    }

    public boolean isBillingServerReady() {
        return false;
    }

    public boolean isBillingServerConnecting() {
        return false ;
    }

    public void logFacebookEvent(String eventName, String parametersJson) {
    }

    public void logInFacebook(boolean logOut) {
    }

    public void logInGoogle(boolean logOut) {
    }

    public void queryAllPurchases(String productTypes) {
    }

    public void queryProduces(String type, String productIds) {
    }

    public void queryPurchase(String type, String productId, String token) {
    }

    public void setLogInCallback(OnLogInCallback callback) {
    }
}
