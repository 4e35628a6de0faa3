/*
 * Checks that FoldableHelper, driven through MainUnityPlayerActivity, turns each window layout
 * published by the androidx.window testing rule into a FoldableLayoutInfo for the attached Unity
 * listener, and that a listener attached late is handed the last layout at once. Each published
 * layout reaches the helper only after the main looper is idled.
 */
package com.samsung.android.gamedev.foldable;

import static com.synoria.sw.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import androidx.window.layout.FoldingFeature;
import androidx.window.testing.layout.DisplayFeatureTesting;
import androidx.window.testing.layout.WindowLayoutInfoPublisherRule;
import androidx.window.testing.layout.WindowLayoutInfoTesting;

import com.synoria.sw.MainUnityPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoldableHelperTest {

    /**
     * JUnit applies the rule only to a public field; it replaces the device's layout source so the
     * test can push layouts.
     */
    @Rule
    public WindowLayoutInfoPublisherRule publisher = new WindowLayoutInfoPublisherRule();

    @Test
    public void unityListenerGetsEachLayoutAndTheLastWhenLate() {
        ActivityController<MainUnityPlayerActivity> controller = Robolectric.buildActivity(MainUnityPlayerActivity.class).setup();
        List<FoldableHelper.FoldableLayoutInfo> layouts = new ArrayList<>();
        controller.get().attachUnityListener(layouts::add);
        // Attaching can hand the listener the current layout straight away, so the list is cleared
        // to count only the two published layouts.
        layouts.clear();
        // A vertical, half-opened fold at 300 with size 20; the asserts show it maps to a
        // separating hinge with full occlusion and the fold's own bounds.
        FoldingFeature fold = DisplayFeatureTesting.createFoldingFeature(controller.get(), 300, 20,
                FoldingFeature.State.HALF_OPENED, FoldingFeature.Orientation.VERTICAL);
        publisher.overrideWindowLayoutInfo(WindowLayoutInfoTesting.createWindowLayoutInfo(Collections.singletonList(fold)));
        // Layouts are delivered through the main looper, so without idling the list would still be
        // empty at the asserts.
        idle();
        // An empty feature list gives a layout with undefined hinge orientation and empty bounds.
        publisher.overrideWindowLayoutInfo(WindowLayoutInfoTesting.createWindowLayoutInfo(Collections.emptyList()));
        idle();

        assertEquals(2, layouts.size());
        FoldableHelper.FoldableLayoutInfo folded = layouts.get(0);
        assertEquals(FoldableHelper.FoldableLayoutInfo.HINGE_ORIENTATION_VERTICAL, folded.hingeOrientation);
        assertEquals(FoldableHelper.FoldableLayoutInfo.STATE_HALF_OPENED, folded.state);
        assertEquals(FoldableHelper.FoldableLayoutInfo.OCCLUSION_TYPE_FULL, folded.occlusionType);
        assertTrue(folded.isSeparating);
        assertEquals(fold.getBounds(), folded.bounds);
        assertTrue(folded.currentMetrics.width() > 0);
        FoldableHelper.FoldableLayoutInfo flat = layouts.get(1);
        assertEquals(FoldableHelper.FoldableLayoutInfo.UNDEFINED, flat.hingeOrientation);
        assertEquals(new Rect(), flat.bounds);

        // Attached after both updates, this listener gets the last layout (the flat one) at once,
        // with nothing new published, so its state is UNDEFINED.
        List<FoldableHelper.FoldableLayoutInfo> late = new ArrayList<>();
        controller.get().attachUnityListener(late::add);
        assertEquals(1, late.size());
        assertEquals(FoldableHelper.FoldableLayoutInfo.UNDEFINED, late.get(0).state);
    }
}
