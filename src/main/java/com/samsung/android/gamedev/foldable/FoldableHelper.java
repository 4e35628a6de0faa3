/*
 * Turns Jetpack WindowManager layout updates for an activity into FoldableLayoutInfo values and
 * hands each one to a single static listener. Call init first, because start, stop and
 * updateLayout all use the tracker, calculator and callback it creates. start subscribes the
 * callback through an executor that posts to the main looper. Each update is converted and
 * delivered if a listener is attached, then cached in lastWindowLayoutInfo, so
 * attachNativeListener can replay the latest layout at once. All of this state is static, so it is
 * shared by every caller in the process.
 */
package com.samsung.android.gamedev.foldable;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

import java.util.List;
import java.util.concurrent.Executor;

public class FoldableHelper {

    public interface WindowInfoLayoutListener {
        void onChanged(FoldableLayoutInfo newFoldableLayout);
    }

    /**
     * Until updateLayout finds a folding feature, hingeOrientation, state and occlusionType stay
     * UNDEFINED (-1), isSeparating stays false and bounds stays an empty Rect, so an unfolded or
     * non-foldable layout reports these defaults.
     */
    public static class FoldableLayoutInfo {
        public static int UNDEFINED = -1;
        public static int HINGE_ORIENTATION_HORIZONTAL = 0;
        public static int HINGE_ORIENTATION_VERTICAL = 1;

        public static int STATE_FLAT = 0;
        public static int STATE_HALF_OPENED = 1;
        public static int OCCLUSION_TYPE_NONE = 0;
        public static int OCCLUSION_TYPE_FULL = 1;

        /**
         * updateLayout replaces both rects with the bounds from WindowMetrics, so these initial
         * empty rects are never the values delivered to the listener.
         */
        Rect currentMetrics = new Rect();
        Rect maxMetrics = new Rect();

        int hingeOrientation;
        int state;
        int occlusionType;
        boolean isSeparating;
        Rect bounds;


        public FoldableLayoutInfo() {
            hingeOrientation = UNDEFINED;
            state = UNDEFINED;
            occlusionType = UNDEFINED;
            isSeparating = false;
            bounds = new Rect();
        }
    }

    private static WindowInfoTrackerCallbackAdapter windowInfoTracker;
    private static WindowMetricsCalculator windowMetricsCalculator;
    private static LayoutStateChangeCallback layoutStateChangeCallback;
    private static WindowInfoLayoutListener listener;
    /**
     * Set on every callback even while no listener is attached, so a listener attached later still
     * gets the most recent layout.
     */
    private static WindowLayoutInfo lastWindowLayoutInfo;

    /**
     * Replaces any previous listener. If a layout has already arrived, it is recomputed at once
     * with window metrics for the given activity and delivered synchronously on the calling
     * thread.
     */
    public static void attachNativeListener(WindowInfoLayoutListener nativeListener, Activity activity) {
        listener = nativeListener;
        if (lastWindowLayoutInfo != null) {
            FoldableLayoutInfo newLayoutInfo = updateLayout(lastWindowLayoutInfo, activity);
            listener.onChanged(newLayoutInfo);
        }
    }

    public static void init(Activity activity) {
        // WindowInfoTracker 和 WindowMetricsCalculator 这两个类分别用于实时获取有关设备窗口布局的信息以及计算当前窗口和最大窗口大小
        windowInfoTracker = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.Companion.getOrCreate(activity));
        windowMetricsCalculator = WindowMetricsCalculator.Companion.getOrCreate();
        // The callback keeps this activity and measures window metrics against it on every layout
        // change.
        layoutStateChangeCallback = new LayoutStateChangeCallback(activity);
    }

    /**
     * Layout updates are posted to the main looper through MainThreadExecutor, so the listener is
     * called on the UI thread.
     */
    public static void start(Activity activity) {
        // 设置监听器,与 UI 线程关联
        windowInfoTracker.addWindowLayoutInfoListener(activity, runOnUiThreadExecutor(), layoutStateChangeCallback);
    }

    /**
     * Needs init to have run first, since windowInfoTracker is null until then.
     */
    public static void stop() {
        windowInfoTracker.removeWindowLayoutInfoListener(layoutStateChangeCallback);
    }

    /**
     * Returns a new executor, and so a new main-looper Handler, on each call.
     */
    static Executor runOnUiThreadExecutor() {
        return new MainThreadExecutor();
    }

    static class MainThreadExecutor implements Executor {
        Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post queues the command instead of running it inline, so accept runs later on the UI
            // thread even when execute is called from it.
            handler.post(command);
        }
    }

    // 当窗口布局信息发生变化时,调用 updateLayout() 方法更新布局信息
    static class LayoutStateChangeCallback implements Consumer<WindowLayoutInfo> {
        private final Activity activity;

        public LayoutStateChangeCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            if (listener != null) {
                FoldableLayoutInfo newLayoutInfo = updateLayout(windowLayoutInfo, activity);
                listener.onChanged(newLayoutInfo);
            }
            // The cache is updated after delivery, so a listener attached during onChanged replays
            // this same layout.
            lastWindowLayoutInfo = windowLayoutInfo;
        }
    }

    /**
     * Builds a fresh FoldableLayoutInfo on each call, so a listener may keep earlier results
     * without them changing.
     */
    private static FoldableLayoutInfo updateLayout(WindowLayoutInfo windowLayoutInfo, Activity activity) {
        FoldableLayoutInfo result = new FoldableLayoutInfo();

        // 获取与当前窗口相关的信息,更新 result
        WindowMetrics metrics = windowMetricsCalculator.computeCurrentWindowMetrics(activity);
        result.currentMetrics = metrics.getBounds();

        // 与最大窗口相关的信息,更新 result
        WindowMetrics maximumMetrics = windowMetricsCalculator.computeMaximumWindowMetrics(activity);
        result.maxMetrics = maximumMetrics.getBounds();

        // 获取设备窗口布局的信息，只取第一个非空的折叠特征
        List<DisplayFeature> displayFeatures = windowLayoutInfo.getDisplayFeatures();
        // An empty feature list returns the defaults with only currentMetrics and maxMetrics
        // filled in.
        if (!displayFeatures.isEmpty()) {

            for (DisplayFeature df : displayFeatures) {
                if (df == null) {
                    continue;
                }
                FoldingFeature foldingFeature = (FoldingFeature) df;
                // 判断当前的布局方向
                if (foldingFeature.getOrientation() == FoldingFeature.Orientation.HORIZONTAL) {
                    result.hingeOrientation = FoldableLayoutInfo.HINGE_ORIENTATION_HORIZONTAL;
                } else {
                    // Any orientation other than HORIZONTAL is reported as vertical.
                    result.hingeOrientation = FoldableLayoutInfo.HINGE_ORIENTATION_VERTICAL;
                }

                // 判断当前设备的状态
                if (foldingFeature.getState() == FoldingFeature.State.FLAT) {
                    result.state = FoldableLayoutInfo.STATE_FLAT;
                } else {
                    // Any state other than FLAT is reported as half-opened.
                    result.state = FoldableLayoutInfo.STATE_HALF_OPENED;
                }

                // 判断当前设备的遮挡类型
                if (foldingFeature.getOcclusionType() == FoldingFeature.OcclusionType.NONE) {
                    result.occlusionType = FoldableLayoutInfo.OCCLUSION_TYPE_NONE;
                } else {
                    // Any occlusion type other than NONE is reported as full.
                    result.occlusionType = FoldableLayoutInfo.OCCLUSION_TYPE_FULL;
                }

                result.isSeparating = foldingFeature.isSeparating();

                // WindowManager gives these bounds in the window's coordinate space, the same
                // space as currentMetrics.
                result.bounds = foldingFeature.getBounds();
                break;
            }
        }

        return result;
    }
}
