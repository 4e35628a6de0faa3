/*
 * Drives ImagePickerUtil through ImagePickerProxyActivity for gallery picks, camera shots and
 * crops, checking what reaches OnImageCallback. Each case asks the host game activity to pick or
 * shoot, builds the proxy from the intent the host started, answers the proxy's own request for a
 * result, then waits, since copying runs off the main thread. The callback records "start",
 * "success path", "cancel" and "error code" lines, and each test asserts their sequence. A
 * successful pick ends as a copy in the sandbox dir under external files, named with its final
 * size as _WxH. Crop and size settings are static in ImagePickerUtil, so they are put back after
 * each test.
 */
package com.synoria.sw;

import static com.synoria.sw.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a freshly launched host.
     */
    private final MainUnityPlayerActivity host = TestSupport.launch().get();
    private final List<String> results = new ArrayList<>();
    /**
     * The callback only records lines, so the asserts check both the outcome and the order of
     * calls.
     */
    private final OnImageCallback callback = new OnImageCallback() {
        public void onSuccess(String filePath) { results.add("success " + filePath); }
        public void onCancel() { results.add("cancel"); }
        public void onError(int errorCode, String errorMessage) { results.add("error " + errorCode); }
        public void onStart(boolean needPermission) { results.add("start " + needPermission); }
    };

    /** FileProvider caches its roots per process; Robolectric gives each test a new files dir. */
    @Before
    public void freshFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void defaults() {
        // These static settings would otherwise carry over into later tests; these are the values
        // the other tests expect.
        ImagePickerUtil.setImgCrop(false, 0, 0, 0);
        ImagePickerUtil.setImageLimit(4096, 4096, 10);
    }

    /** An image made by the test, outside the app's sandbox. */
    private static File image(String name, int w, int h, String format) throws Exception {
        // ImageIO writes real pixels in the given format, so the picker decodes and measures a
        // true w by h image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    private Activity proxy(boolean camera) {
        return proxyController(camera).get();
    }

    private ActivityController<ImagePickerProxyActivity> proxyController(boolean camera) {
        // takePhoto and pickPhoto only start the proxy from the host; the proxy is built here from
        // that intent so its own requests can be answered.
        if (camera) {
            ImagePickerUtil.takePhoto(host, callback);
        } else {
            ImagePickerUtil.pickPhoto(host, callback);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ImagePickerProxyActivity.class, intent).setup();
    }

    /** The proxy's request answered with a result; waits for the callback, copies run on a worker. */
    private List<String> answer(Activity proxy, int resultCode, Intent data) throws Exception {
        return answer(proxy, next(proxy), resultCode, data);
    }

    private List<String> answer(Activity proxy, Intent request, int resultCode, Intent data) throws Exception {
        // The size is taken first so the wait looks only at lines this answer adds.
        int before = results.size();
        shadowOf(proxy).receiveResult(request, resultCode, data);
        idle();
        // A "start" line comes before the outcome, so the wait holds until a line other than
        // "start" arrives.
        waitUntil(() -> results.size() > before && !results.get(results.size() - 1).startsWith("start"));
        return results;
    }

    /** Lets background work (copies, uCrop's tasks) finish, idling the main looper, for up to 5 s. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s cap; when time runs out it returns quietly and the
        // caller's asserts fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The activity the proxy last started for result. */
    private static Intent next(Activity proxy) {
        // Robolectric removes the intent it returns, so a second call gives the next one started.
        return shadowOf(proxy).getNextStartedActivityForResult().intent;
    }

    /** The camera writes a photo where the capture's provider URI points. */
    private Uri cameraWrites(Intent capture) throws Exception {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path begins with /images/, which the test maps onto the external files
        // root; the rest of the path names the file the camera would write.
        File photo = new File(host.getExternalFilesDir(""), output.getPath().substring("/images/".length()));
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return output;
    }

    private static File sandbox() {
        // DEFAULT_DIR under external files is where every successful pick is copied.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), ImagePickerUtil.DEFAULT_DIR);
    }

    @Test
    public void pickFromGalleryCopiesIntoSandboxWithSize() throws Exception {
        Activity proxy = proxy(false);
        Intent pick = next(proxy);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 30×20 PNG given by file URI comes back as a sandbox file named with _30X20 and ending
        // in .jpg.
        answer(proxy, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("a.png", 30, 20, "png"))));
        assertEquals("start false", results.get(0));
        String path = results.get(1).substring("success ".length());
        assertTrue(path.startsWith(sandbox().getPath()) && path.endsWith("_30X20.jpg"));
        assertTrue(new File(path).length() > 0);
        // The proxy finishes once it has answered.
        assertTrue(proxy.isFinishing());

        // EXIF rotation is applied to the pixels before the size is added to the name.
        File rotated = image("r.jpg", 40, 10, "jpg");
        ExifInterface exif = new ExifInterface(rotated.getPath());
        // ROTATE_90 on a 40×10 image swaps its sides, so the saved name ends in _10X40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        results.clear();
        answer(proxy(false), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(rotated)));
        assertTrue(results.get(1), results.get(1).endsWith("_10X40.jpg"));
    }

    @Test
    public void pickErrorCodes() throws Exception {
        Uri big = Uri.fromFile(image("b.png", 30, 20, "png"));
        answer(proxy(false), Activity.RESULT_CANCELED, null);
        answer(proxy(false), Activity.RESULT_OK, null);
        answer(proxy(false), Activity.RESULT_OK, new Intent());
        ImagePickerUtil.setImageLimit(20, 4096, 10);
        answer(proxy(false), Activity.RESULT_OK, new Intent().setData(big));
        // Traced in order: a cancelled pick gives "cancel", OK with no intent gives error 6, OK
        // with an intent but no URI gives error 7, and a first limit of 20, below the image's 30
        // px width, gives error 12.
        assertEquals(Arrays.asList("cancel", "error 6", "error 7", "error 12"), results);
    }

    @Test
    public void pickOverContentUri() throws Exception {
        // The picked file is moved under external files so the app's FileProvider can serve it as
        // a content URI.
        File gallery = new File(host.getExternalFilesDir(""), "gallery");
        gallery.mkdirs();
        File picked = image("g.png", 30, 20, "png");
        File shared = new File(gallery, picked.getName());
        assertTrue(picked.renameTo(shared));
        Uri uri = FileProvider.getUriForFile(host, "com.synoria.endlesssea.gp.fileProvider", shared);
        answer(proxy(false), Activity.RESULT_OK, new Intent().setData(uri));
        // Over a content URI the source's .png ending is kept.
        assertTrue(results.get(1), results.get(1).startsWith("success " + sandbox().getPath()) && results.get(1).endsWith("_30X20.png"));

        results.clear();
        ImagePickerUtil.setImageLimit(20, 4096, 10);
        answer(proxy(false), Activity.RESULT_OK, new Intent().setData(uri));
        // The same first limit of 20 rejects the content URI too, with error 12.
        assertEquals(Arrays.asList("error 12"), results);
    }

    @Test
    public void cameraPermissionThenPhotoFromFileProvider() throws Exception {
        Activity proxy = proxy(true);
        // A camera request first asks for CAMERA before any capture starts.
        assertEquals(Manifest.permission.CAMERA, shadowOf(proxy).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(proxy.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // 21010 is the request code the proxy's camera permission answer comes back under; a
        // denial while a rationale may still be shown gives error 10.
        proxy.onRequestPermissionsResult(21010, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        shadowOf(proxy.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        // The next camera request, with no rationale to show, ends in error 11 without any answer
        // being given.
        proxy(true);
        idle();
        assertEquals(Arrays.asList("error 10", "error 11"), results);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        results.clear();
        proxy = proxy(true);
        Intent capture = next(proxy);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture's output URI uses the app's FileProvider authority.
        assertEquals("com.synoria.endlesssea.gp.fileProvider", cameraWrites(capture).getAuthority());
        // The capture result carries no data; the photo is read from the output URI, and onStart
        // reported true for the camera path.
        answer(proxy, capture, Activity.RESULT_OK, null);
        assertEquals("start true", results.get(0));
        assertTrue(results.get(1).startsWith("success " + sandbox().getPath()) && results.get(1).endsWith("_30X20.jpg"));

        // Recreated (a rotation) while the camera is open: no second camera, and the photo arrives.
        results.clear();
        ActivityController<ImagePickerProxyActivity> camera = proxyController(true);
        capture = next(camera.get());
        proxy = camera.recreate().get();
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(next(proxy).getAction()));
        cameraWrites(capture);
        // The new proxy is answered with the intent the old one sent, so the output location must
        // survive the recreation for the photo to arrive.
        answer(proxy, capture, Activity.RESULT_OK, null);
        assertTrue(results.get(1), results.get(1).endsWith("_30X20.jpg"));

        results.clear();
        answer(proxy(true), Activity.RESULT_CANCELED, null);
        answer(proxy(true), Activity.RESULT_OK, null);
        // A cancelled capture gives "cancel"; OK when the camera wrote no file gives error 9.
        assertEquals(Arrays.asList("cancel", "error 9"), results);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropWithUcropOverwritesTheSandboxOriginal() throws Exception {
        // Both sizes set (8, 8) give uCrop a fixed crop with free-style off and an 8×8 result; the
        // later (0, 64) turns free-style on.
        ImagePickerUtil.setImgCrop(true, 8, 8, 0);
        Uri src = Uri.fromFile(image("c.png", 30, 20, "png"));
        Activity proxy = proxy(false);
        shadowOf(proxy).receiveResult(next(proxy), Activity.RESULT_OK, new Intent().setData(src));
        Intent crop = next(proxy);
        // A PNG source asks uCrop for PNG output.
        assertEquals("PNG", crop.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME));
        assertFalse(crop.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, true));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);

        // uCrop's own screen crops the sandbox copy and answers the proxy.
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        UCropView view = screen.findViewById(com.yalantis.ucrop.R.id.ucrop);
        waitUntil(() -> view.getCropImageView().getViewBitmap() != null);
        screen.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        answer(proxy, crop, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        String path = results.get(results.size() - 1).substring("success ".length());
        assertTrue(path, path.endsWith("_8X8.png"));
        // After success uCrop's output file is gone and the sandbox holds one file, so the crop
        // replaced the sandbox copy.
        assertFalse(new File(out.getPath()).exists());
        assertEquals(1, sandbox().list().length);

        results.clear();
        ImagePickerUtil.setImgCrop(true, 0, 64, 0);
        proxy = proxy(false);
        shadowOf(proxy).receiveResult(next(proxy), Activity.RESULT_OK, new Intent().setData(src));
        crop = next(proxy);
        assertTrue(crop.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false));
        // An error answer from uCrop gives error 13.
        answer(proxy, crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("bad")));
        proxy = proxy(false);
        shadowOf(proxy).receiveResult(next(proxy), Activity.RESULT_OK, new Intent().setData(src));
        // Cancelling the crop screen gives "cancel".
        answer(proxy, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("error 13", "cancel"), results);
    }

    @Test
    public void systemCropWhenUcropCannotStart() throws Exception {
        ImagePickerUtil.setImgCrop(true, 64, 64, 0);
        PackageManager pm = host.getPackageManager();
        // With uCrop's activity removed and activity checking on, starting uCrop fails, which
        // sends the crop to the fallback.
        shadowOf(pm).removeActivity(new ComponentName(host, "com.yalantis.ucrop.UCropActivity"));
        ComponentName cropper = new ComponentName("com.example.gallery", "Crop");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        Uri src = Uri.fromFile(image("s.png", 30, 20, "png"));
        // Without uCrop and without a crop app, the pick ends as a cancel and the copy is removed.
        Activity picker = proxy(false);
        // Checking makes a start with no matching activity throw, as on a device; it is turned on
        // only after the host has started the proxy.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        answer(picker, Activity.RESULT_OK, new Intent().setData(src));
        assertEquals(Arrays.asList("cancel"), results);
        assertEquals(0, sandbox().list().length);

        shadowOf(pm).addActivityIfNotPresent(cropper);
        shadowOf(pm).addIntentFilterForActivity(cropper, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Activity proxy = proxy(false);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(proxy).receiveResult(next(proxy), Activity.RESULT_OK, new Intent().setData(src));
        Intent crop = next(proxy);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(cropper, crop.getComponent());
        // The fallback passes the crop size, 64, as outputX.
        assertEquals(64, crop.getIntExtra("outputX", 0));
    }
}
