/*
 * Runs as a screen with no UI of its own that gets one image from the camera or the gallery,
 * optionally crops it, places the result under a subfolder of the app's external files directory,
 * and reports it through the static callback ImagePickerUtil.sImgCallback. onCreate reads its
 * settings from the launch intent and starts the camera (after the permission check) or the
 * gallery picker. onActivityResult routes each returning screen to its handler. Those handlers
 * lead to a crop request or straight to delivery, where the file has its EXIF rotation applied to
 * the pixels and its size appended to its name. The pending photo and crop paths are shared
 * instance state that survives recreation through the saved Bundle. Success, cancel and error
 * reports are posted to a main-thread Handler that calls the callback once, clears it and finishes
 * the activity.
 */
package com.synoria.sw;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePickerProxyActivity extends Activity {

    /**
     * The caller puts MODE_CAMERA or MODE_GALLERY under this key; onCreate treats any other value,
     * or a missing extra, as gallery.
     */
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_CAMERA = 1;
    public static final int MODE_GALLERY = 2;

    /**
     * These request codes must stay distinct because onActivityResult picks its handler by
     * comparing against them; the permission request uses its own code in a separate callback.
     */
    private static final int RC_TAKE_PHOTO = 20010;
    private static final int RC_PICK_PHOTO = 20011;
    private static final int RC_CROP_PHOTO = 20012;

    /**
     * This preferences file records whether the camera permission was ever requested.
     * shouldShowRequestPermissionRationale is false both before the first request and after a
     * permanent denial, so the flag is what tells those two cases apart.
     */
    private static final String PREFS = "img_picker_prefs";
    private static final String KEY_ASKED_CAMERA = "asked_camera";

    private static final String TAG = "ImagePickerProxy";

    /** ===== logging & safety ===== */
    private volatile boolean mDestroyed = false;
    /**
     * Handler bound to the main looper; the worker thread in copyUriToSandboxAndFinish and all
     * finish paths post through it, so callbacks and finish() run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /* ===============================
     * Config
     * =============================== */
    private boolean mEnableCrop;
    /**
     * Crop sizes are passed unchanged to ImageCropUtil; readConfig leaves both at 0 when the
     * extras are absent.
     */
    private int mCropWidth;
    private int mCropHeight;

    /** cache subfolder (always non-empty safe) */
    private String mCacheDirName;

    /** file name prefix */
    private String mImagePrefix;

    /** hard limits (<=0 means disabled). No pre-compress */
    private int mLimitMaxWidth;
    /**
     * These limits are consulted only by isUriExceedLimit, which only the gallery path calls, so
     * camera output is never checked against them.
     */
    private int mLimitMaxHeight;
    private int mLimitMaxSize; // bytes

    /* ===============================
     * Crop temp strategy
     * =============================== */
    /** original sandbox file, overwritten by the cropped temp output */
    private String mCropOriginalPath;
    /** crop destination path (interface-driven, may be original or new file) */
    private String mCropDestPath;
    /** whether the crop destination is a temp file different from the original */
    private boolean mCropUseTempDest;

    /* ===============================
     * Life-cycle
     * =============================== */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Settings are read again from the same launch intent on every creation, which is why they
        // are not part of the saved Bundle.
        readConfig();

        if (savedInstanceState != null) {
            // Recreated while the camera, gallery or crop screen is open: its result comes back to
            // this instance, so nothing is started again and the pending paths are restored.
            mPendingPhotoPath = savedInstanceState.getString("pending_photo_path");
            mPendingPhotoUri = savedInstanceState.getParcelable("pending_photo_uri");
            mCropOriginalPath = savedInstanceState.getString("crop_original_path");
            mCropDestPath = savedInstanceState.getString("crop_dest_path");
            mCropUseTempDest = savedInstanceState.getBoolean("crop_use_temp_dest");
            return;
        }

        Intent intent = getIntent();
        // A missing mode extra defaults to the gallery.
        int mode = intent.getIntExtra(EXTRA_MODE, MODE_GALLERY);

        if (mode == MODE_CAMERA) {
            // When permission is not yet granted, ensureCameraPermission has either requested it
            // (the flow continues in onRequestPermissionsResult) or already reported an error, so
            // nothing more happens here.
            if (ensureCameraPermission()) startCamera();
        } else {
            startGalleryPicker();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read back in onCreate; a path missing after recreation would
        // make the camera or crop result fall through to its error branches.
        outState.putString("pending_photo_path", mPendingPhotoPath);
        outState.putParcelable("pending_photo_uri", mPendingPhotoUri);
        outState.putString("crop_original_path", mCropOriginalPath);
        outState.putString("crop_dest_path", mCropDestPath);
        outState.putBoolean("crop_use_temp_dest", mCropUseTempDest);
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    /* ===============================
     * Config
     * =============================== */

    private void readConfig() {
        Intent intent = getIntent();
        mCacheDirName = sanitizeCacheDir(intent.getStringExtra(ImagePickerUtil.EXTRA_CACHE_DIR));
        mImagePrefix  = readStringExtra(intent, ImagePickerUtil.EXTRA_IMG_PREFIX, "");

        mEnableCrop = intent.getBooleanExtra(ImagePickerUtil.EXTRA_ENABLE_CROP, false);
        mCropWidth  = intent.getIntExtra(ImagePickerUtil.EXTRA_CROP_WIDTH, 0);
        mCropHeight = intent.getIntExtra(ImagePickerUtil.EXTRA_CROP_HEIGHT, 0);

        mLimitMaxWidth  = intent.getIntExtra(ImagePickerUtil.EXTRA_IMG_LIMIT_MAX_WIDTH, 0);
        mLimitMaxHeight = intent.getIntExtra(ImagePickerUtil.EXTRA_IMG_LIMIT_MAX_HEIGHT, 0);
        mLimitMaxSize   = intent.getIntExtra(ImagePickerUtil.EXTRA_IMG_LIMIT_MAX_SIZE, 0);
    }

    /* ===============================
     * Camera & permission
     * =============================== */

    private static final int RC_REQ_CAMERA_PERMISSION = 21010;

    private String mPendingPhotoPath;
    private Uri mPendingPhotoUri;

    /**
     * Returns true only when CAMERA is already granted. Otherwise it returns false and either
     * requests the permission or ends with PERMISSION_PERMANENTLY_DENIED. Example: on the first
     * launch askedBefore is false, so the flag is stored and the system dialog is shown. After
     * "don't ask again", askedBefore is true and the rationale flag is false, so it reports an
     * error without showing a dialog.
     */
    private boolean ensureCameraPermission() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        boolean askedBefore = getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean(KEY_ASKED_CAMERA, false);

        if (askedBefore && !shouldShowRationale) {
            finishWithError(ImagePickerError.PERMISSION_PERMANENTLY_DENIED,
                    "Camera permission permanently denied. Please enable it in Settings.");
        } else {
            // The flag is stored before the request so that a later launch knows the dialog was
            // already shown once.
            getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_ASKED_CAMERA, true).apply();
            requestPermissions(new String[]{Manifest.permission.CAMERA}, RC_REQ_CAMERA_PERMISSION);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored here.
        if (requestCode != RC_REQ_CAMERA_PERMISSION) return;

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            // After a denial, a true rationale flag means the user can still be asked again
            // (PERMISSION_DENIED); false means the system will no longer show the dialog
            // (PERMISSION_PERMANENTLY_DENIED).
            boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            int code = shouldShowRationale
                    ? ImagePickerError.PERMISSION_DENIED
                    : ImagePickerError.PERMISSION_PERMANENTLY_DENIED;
            String msg = shouldShowRationale
                    ? "Camera permission denied"
                    : "Camera permission permanently denied. Please enable it in Settings.";
            finishWithError(code, msg);
        }
    }

    private void startCamera() {
        try {
            File dir = ensureCacheDir();
            // ensureCacheDir has already posted the error and finish, so this just stops.
            if (dir == null) return;

            // Locale.US keeps the timestamp digits ASCII, and the millisecond field keeps names
            // from two captures a second apart distinct.
            String ts = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            File photo = new File(dir, mImagePrefix + "IMG_" + ts + ".jpg");

            // FileProvider requires this authority string to match a provider declared for this
            // package; otherwise getUriForFile throws and the generic catch reports
            // START_CAMERA_FAILED.
            Uri photoUri = FileProvider.getUriForFile(
                    this, getPackageName() + ".fileProvider", photo);

            // Both the uri and the path are stored before launching so that handleTakePhotoResult
            // can find the camera's output file, and onSaveInstanceState keeps them if this
            // activity is recreated meanwhile.
            mPendingPhotoUri = photoUri;
            mPendingPhotoPath = photo.getAbsolutePath();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Besides the intent flags, read and write access to the uri is granted explicitly to
            // every package whose activity resolves ACTION_IMAGE_CAPTURE.
            grantUriToResolvedActivities(intent, photoUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivityForResult(intent, RC_TAKE_PHOTO);

        } catch (SecurityException se) {
            // A SecurityException maps to PERMISSION_DENIED; any other failure, including no
            // activity able to take a picture, maps to START_CAMERA_FAILED.
            finishWithError(ImagePickerError.PERMISSION_DENIED,
                    "Permission denied starting camera: " + se.getMessage());
        } catch (Exception e) {
            finishWithError(ImagePickerError.START_CAMERA_FAILED, e.getMessage());
        }
    }

    // ===============================
    // Gallery
    // ===============================

    private void startGalleryPicker() {
        try {
            // ACTION_PICK on the MediaStore images collection; the chosen item returns as
            // data.getData() in handlePickPhotoResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, RC_PICK_PHOTO);
        } catch (SecurityException se) {
            finishWithError(ImagePickerError.PERMISSION_DENIED,
                    "Permission denied starting gallery: " + se.getMessage());
        } catch (Exception e) {
            finishWithError(ImagePickerError.START_GALLERY_FAILED, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unknown request codes are ignored, so a stray result does not finish the activity.
        switch (requestCode) {
            case RC_TAKE_PHOTO:
                handleTakePhotoResult(resultCode, data);
                break;
            case RC_PICK_PHOTO:
                handlePickPhotoResult(resultCode, data);
                break;
            case RC_CROP_PHOTO:
                handleCropResult(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void handleCropResult(int resultCode, Intent data) {
        log("handleCropResult: resultCode=" + resultCode);

        try {
            // ImageCropUtil may report an output path that differs from the one planned when the
            // crop started. The planned mCropDestPath is replaced only when the result is OK and
            // the resolved path is non-null. An exception here becomes CROP_FAILED.
            String resolved = ImageCropUtil.resolveCropResult(this, resultCode, data, mCropDestPath);
            if (resultCode == Activity.RESULT_CANCELED) {
                finishWithCancel();
                return;
            }
            if (resultCode == Activity.RESULT_OK && resolved != null) {
                mCropDestPath = resolved;
            }
        } catch (Throwable t) {
            finishWithError(ImagePickerError.CROP_FAILED, safeMsg(t, "Crop failed"));
            return;
        }

        // OK goes to delivery; any result code other than OK or CANCELED becomes CROP_FAILED.
        if (resultCode == Activity.RESULT_OK) {
            deliverCropOutput();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finishWithCancel();
        } else {
            finishWithError(ImagePickerError.CROP_FAILED, "Crop failed");
        }
    }

    private void deliverCropOutput() {
        // Temp strategy: overwrite original.
        if (mCropUseTempDest && mCropOriginalPath != null && mCropDestPath != null) {
            try {
                File tmp = new File(mCropDestPath);
                File orig = new File(mCropOriginalPath);
                String out = overwriteWithTemp(tmp, orig);
                if (out != null) {
                    finishWithSuccess(out);
                } else {
                    finishWithError(ImagePickerError.CROP_FAILED, "Cropped temp missing");
                }
            } catch (Throwable t) {
                finishWithError(ImagePickerError.CROP_FAILED, safeMsg(t, "Temp overwrite failed"));
            } finally {
                // The strategy flags are cleared in finally so that success or failure alike
                // leaves no stale temp state behind.
                mCropUseTempDest = false;
                mCropOriginalPath = null;
            }
            return;
        }

        String out = mCropDestPath;
        if (out != null && fileExistsNonEmpty(out)) {
            finishWithSuccess(out);
        } else {
            finishWithError(ImagePickerError.CROP_FAILED, "Crop result missing");
        }
    }

    /**
     * Returns the path that holds the cropped bytes. Normally that is orig; it is tmp if the move
     * left orig empty while tmp survived. It returns null when tmp is missing or empty at the
     * start, or when neither file ends up non-empty.
     */
    private String overwriteWithTemp(File tmp, File orig) throws IOException {
        if (!tmp.exists() || tmp.length() <= 0) return null;

        // Prefer rename (fast / atomic-ish)
        try {
            // The original is deleted first so that renameTo has a free target name; a failed
            // delete is ignored and left for the rename/copy fallback.
            if (orig.exists()) {
                //noinspection ResultOfMethodCallIgnored
                orig.delete();
            }
        } catch (Throwable ignore) { }

        boolean renamed = tmp.renameTo(orig);
        if (!renamed) {
            // Fallback: copy then delete tmp
            copyFile(tmp, orig);
            try {
                //noinspection ResultOfMethodCallIgnored
                tmp.delete();
            } catch (Throwable ignore) { }
        }

        if (fileExistsNonEmpty(orig.getAbsolutePath())) return orig.getAbsolutePath();
        if (fileExistsNonEmpty(tmp.getAbsolutePath())) return tmp.getAbsolutePath();
        return null;
    }

    /**
     * Fallbacks are tried in this order, and the first that yields content wins: the file at the
     * pending path, a uri returned in data, the pending FileProvider uri read through the
     * resolver, and finally a Bitmap in the "data" extra saved as a new sandbox file.
     */
    private void handleTakePhotoResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            finishWithCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            finishWithError(ImagePickerError.TAKE_PHOTO_FAILED, "Take photo failed");
            return;
        }

        if (mPendingPhotoPath != null && fileExistsNonEmpty(mPendingPhotoPath)) {
            deliverOrCropSandboxFile(mPendingPhotoPath);
            return;
        }

        if (data != null && data.getData() != null) {
            deliverOrCropUri(data.getData());
            return;
        }

        if (mPendingPhotoUri != null && uriHasContent(mPendingPhotoUri)) {
            deliverOrCropUri(mPendingPhotoUri);
            return;
        }

        if (data != null && data.getExtras() != null) {
            // ACTION_IMAGE_CAPTURE places a small Bitmap under "data" when a camera app did not
            // write to EXTRA_OUTPUT; that is the last resort here.
            Object v = data.getExtras().get("data");
            if (v instanceof Bitmap) {
                Bitmap bmp = (Bitmap) v;
                try {
                    String saved = saveBitmapToSandbox(bmp);
                    if (saved != null) {
                        deliverOrCropSandboxFile(saved);
                        return;
                    }
                } finally {
                    // The bitmap is already written to disk by the time it is recycled, and it is
                    // recycled even when saving failed.
                    try { bmp.recycle(); } catch (Throwable ignore) {}
                }
            }
        }

        finishWithError(ImagePickerError.TAKE_PHOTO_FAILED, "Take photo failed: no valid output");
    }

    private void handlePickPhotoResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            finishWithCancel();
            return;
        }
        // Any result code other than OK or CANCELED is reported as UNKNOWN.
        if (resultCode != Activity.RESULT_OK) {
            finishWithError(ImagePickerError.UNKNOWN, "Pick photo failed");
            return;
        }
        if (data == null) {
            finishWithError(ImagePickerError.NO_DATA_RETURNED, "No data returned");
            return;
        }

        Uri src = data.getData();
        if (src == null) {
            finishWithError(ImagePickerError.EMPTY_URI, "Empty uri");
            return;
        }

        // The size and dimension limits are checked on the source uri before anything is copied,
        // so an oversized pick leaves no file behind.
        if (isUriExceedLimit(src)) {
            finishWithError(ImagePickerError.FILE_TOO_LARGE, "Image exceeds limits");
            return;
        }

        if (!mEnableCrop) {
            // Without crop, the copy into the sandbox happens on a worker thread inside
            // finishWithSuccessUri.
            finishWithSuccessUri(src);
            return;
        }

        // Crop enabled -> ensure we get a sandbox file path, then "crop in place"
        File outPath = createSandboxFile(getCropOutputExt());
        // A null here means the cache directory could not be obtained, which is reported as
        // CREATE_DIR_FAILED.
        if (outPath == null) {
            finishWithError(ImagePickerError.CREATE_DIR_FAILED, "Create sandbox file failed");
            return;
        }
        try {
            // The picked image is copied to an app-owned file so the crop can work in place on it;
            // on failure the partial copy is deleted before the error is reported.
            copyUriToFile(src, outPath);
        } catch (Throwable t) {
            try { outPath.delete(); } catch (Throwable ignore) { }
            finishWithError(ImagePickerError.UNKNOWN, safeMsg(t, "Copy stage failed"));
            return;
        }

        deliverOrCropSandboxFile(outPath.getAbsolutePath());
    }

    // ===============================
    // Crop / success / error
    // ===============================

    private void deliverOrCropSandboxFile(String sandboxPath) {
        // sandboxPath already lies under the app's files directory, so without crop it is
        // delivered directly.
        if (!mEnableCrop) {
            finishWithSuccess(sandboxPath);
            return;
        }

        try {
            // The original path is set before the crop starts so that deliverCropOutput knows
            // which file a temp result must replace.
            mCropOriginalPath = sandboxPath;
            String cropDest = ImageCropUtil.startCropInPlace(this, sandboxPath, mCropWidth, mCropHeight, RC_CROP_PHOTO);
            // A null destination means no crop screen was started. The sandbox copy is discarded
            // and the outcome is reported as a cancel.
            if (cropDest == null) {
                try {
                    new File(sandboxPath).delete();
                } catch (Throwable ignore) { }
                finishWithCancel();
            } else {
                mCropDestPath = cropDest;
                // Example: when the source is .../IMG_x.png and the crop returns the same path, no
                // temp is used and deliverCropOutput reports that file. When it returns
                // .../tmp.png, the temp file is later moved onto IMG_x.png.
                mCropUseTempDest = !sandboxPath.equals(cropDest);
            }
        } catch (Throwable t) {
            finishWithError(ImagePickerError.CROP_FAILED, safeMsg(t, "Crop in place failed"));
        }
    }

    private void deliverOrCropUri(Uri srcUri) {
        if (!mEnableCrop) {
            finishWithSuccessUri(srcUri);
            return;
        }
        // Here the source is not in the sandbox, so the crop writes into a fresh sandbox file.
        File outFile = createSandboxFile(getCropOutputExt());
        if (outFile == null) {
            finishWithError(ImagePickerError.CREATE_DIR_FAILED, "Create sandbox file failed");
            return;
        }
        try {
            // Clearing the original path makes deliverCropOutput use the plain strategy and report
            // mCropDestPath.
            mCropOriginalPath = null;
            String cropDest = ImageCropUtil.startCrop(this, srcUri, outFile, mCropWidth, mCropHeight, RC_CROP_PHOTO);
            if (cropDest == null) {
                finishWithCancel();
            } else {
                mCropDestPath = cropDest;
                mCropUseTempDest = false;
            }
        } catch (Throwable t) {
            finishWithError(ImagePickerError.CROP_FAILED, safeMsg(t, "Start crop failed"));
        }
    }

    private void finishWithSuccess(String path) {
        // With no callback registered, nothing can receive the result, so the activity just
        // closes.
        if (ImagePickerUtil.sImgCallback == null) {
            finish();
            return;
        }
        // Sandbox files are post-processed on the calling thread. Any other path is copied into
        // the sandbox on a worker thread first.
        if (isInAppSandbox(path)) {
            try {
                // 相机拍照的 JPEG 可能带有旋转 Matrix，此处物化到像素数据，消除旋转差异
                normalizeExifOrientation(path);
                // 旋转后可能改变了宽高，重命名前重新追加尺寸
                final String finalPath = appendDimensionsToFilename(path);
                // onStart(true) and onSuccess are posted together; each callback failure is
                // swallowed so the callback is still cleared and the activity still finishes.
                mHandler.post(() -> {
                    try { ImagePickerUtil.sImgCallback.onStart(true); } catch (Throwable ignore) { }
                    try { ImagePickerUtil.sImgCallback.onSuccess(finalPath); } catch (Throwable ignore) { }
                    // The static callback is cleared so that it fires only once and this activity
                    // holds no reference to it afterwards.
                    ImagePickerUtil.sImgCallback = null;
                    finish();
                });
            } catch (Throwable t) {
                finishWithError(ImagePickerError.UNKNOWN, safeMsg(t, "Finish failed"));
            }
        } else {
            // Outside the sandbox, the pending camera uri is preferred as the copy source;
            // otherwise a file uri is built from the path.
            Uri src = (mPendingPhotoUri != null) ? mPendingPhotoUri : Uri.fromFile(new File(path));
            copyUriToSandboxAndFinish(src);
        }
    }

    private void finishWithSuccessUri(Uri src) {
        // Same no-callback shortcut as finishWithSuccess; otherwise the uri content is copied into
        // the sandbox before it is reported.
        if (ImagePickerUtil.sImgCallback == null) {
            finish();
            return;
        }
        copyUriToSandboxAndFinish(src);
    }

    /** Perform copy->sandbox in background (no UI lock), callback on main thread */
    private void copyUriToSandboxAndFinish(Uri src) {
        // onStart(false) is posted before the worker starts, so the caller is told that a copy is
        // in progress before the result arrives.
        mHandler.post(() -> {
            try { ImagePickerUtil.sImgCallback.onStart(false); } catch (Throwable ignore) { }
        });
        new Thread(() -> {
            String outPath = null;
            String err = null;
            try {
                File dir = ensureCacheDirSilent();
                if (dir == null) throw new IOException("Cache dir unavailable");

                // The extension comes from the MIME type, then from the display name, then ".jpg".
                String ext = guessImageExtension(src);
                String ts  = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
                File outFile = new File(dir, mImagePrefix + "IMG_" + ts + ext);

                copyUriToFile(src, outFile);
                // 追加尺寸前先物化 EXIF 方向
                normalizeExifOrientation(outFile.getAbsolutePath());
                // 重命名并追加尺寸 _<W>X<H>
                outPath = appendDimensionsToFilename(outFile.getAbsolutePath());
            } catch (Throwable t) {
                // With no exception message, err stays null and the posted error falls back to
                // "Copy to sandbox failed".
                err = safeMsg(t, null);
            }

            String finalOutPath = outPath;
            String finalErr = err;
            // Results go back through the main-thread Handler because the callback and finish()
            // must not run on this worker thread.
            mHandler.post(() -> {
                if (finalOutPath != null) {
                    try { ImagePickerUtil.sImgCallback.onSuccess(finalOutPath); } catch (Throwable ignore) { }
                    ImagePickerUtil.sImgCallback = null;
                    finish();
                } else {
                    finishWithError(ImagePickerError.UNKNOWN,
                            finalErr != null ? finalErr : "Copy to sandbox failed");
                }
            });
        }).start();
    }

    private void finishWithCancel() {
        // Posted rather than run inline so that it runs on the main thread and after the current
        // handler has returned.
        mHandler.post(() -> {
            if (ImagePickerUtil.sImgCallback != null) {
                try { ImagePickerUtil.sImgCallback.onCancel(); } catch (Throwable ignore) { }
            }
            ImagePickerUtil.sImgCallback = null;
            finish();
        });
    }

    private void finishWithError(int errorCode, String errorMsg) {
        // The errorCode and errorMsg are captured by the posted lambda; a null or cleared callback
        // still lets the activity finish.
        mHandler.post(() -> {
            if (ImagePickerUtil.sImgCallback != null) {
                try { ImagePickerUtil.sImgCallback.onError(errorCode, errorMsg); } catch (Throwable ignore) { }
            }
            ImagePickerUtil.sImgCallback = null;
            finish();
        });
    }

    /* ===============================
     * EXIF orientation materialization
     * =============================== */

    /**
     * 物化 EXIF 方向：读取方向标签，用 Matrix 将旋转写入像素数据，再重置标签为 NORMAL(1)。
     */
    private void normalizeExifOrientation(String path) {
        // Only the 90, 180 and 270 tags are handled; flips and transposes return early and leave
        // the file unchanged. The whole image is decoded, rotated with filtering, re-encoded over
        // the same path, and the tag is then reset so viewers do not rotate it again. Example: a
        // 4000x3000 JPEG tagged ROTATE_90 becomes 3000x4000 pixels tagged NORMAL. Any failure is
        // only logged.
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:  degrees = 90;  break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: return; // NORMAL / FLIP 等无需处理
            }
            Bitmap src = BitmapFactory.decodeFile(path);
            if (src == null) return;
            Bitmap dst;
            try {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
                try {
                    // The format is chosen by extension alone: .png is written losslessly at 100,
                    // and every other name is written as JPEG at quality 95.
                    boolean isPng = path.toLowerCase(Locale.US).endsWith(".png");
                    Bitmap.CompressFormat fmt = isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                    int quality = isPng ? 100 : 95;
                    try (FileOutputStream fos = new FileOutputStream(path)) {
                        dst.compress(fmt, quality, fos);
                        fos.flush();
                    }
                    // The rewritten file is opened again so that the orientation tag is stored in
                    // the new bytes.
                    ExifInterface newExif = new ExifInterface(path);
                    newExif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
                    newExif.saveAttributes();
                    log("EXIF orientation normalized: " + degrees + "° for " + path);
                } finally {
                    // createBitmap can return its input unchanged, so dst is recycled only when it
                    // is a different object, which avoids a double recycle.
                    if (dst != src) dst.recycle();
                }
            } finally {
                src.recycle();
            }
        } catch (Throwable t) {
            log("normalizeExifOrientation failed (non-fatal): " + t);
        }
    }

    /* ===============================
     * Sandbox helpers & utils
     * =============================== */

    private File ensureCacheDir() {
        // Reporting variant used by startCamera: on failure it posts an error and finish itself.
        // ensureCacheDirSilent below only returns null and leaves reporting to its caller.
        File base = getExternalFilesDir("");
        if (base == null) {
            finishWithError(ImagePickerError.STORAGE_UNAVAILABLE, "No external files dir available");
            return null;
        }
        File dir = new File(base, mCacheDirName);
        // mkdirs returns false for an existing directory, hence the exists() check first.
        if (!dir.exists() && !dir.mkdirs()) {
            finishWithError(ImagePickerError.CREATE_DIR_FAILED, "Create directory failed: " + dir.getAbsolutePath());
            return null;
        }
        return dir;
    }

    private File ensureCacheDirSilent() {
        File base = getExternalFilesDir("");
        if (base == null) return null;
        File dir = new File(base, mCacheDirName);
        if (!dir.exists() && !dir.mkdirs()) return null;
        return dir;
    }

    /**
     * Builds a unique-looking path but does not create the file; the file appears when the first
     * stream is opened on it.
     */
    private File createSandboxFile(String ext) {
        try {
            String suffix = (ext == null || ext.isEmpty()) ? ".jpg" : ext;
            File dir = ensureCacheDirSilent();
            if (dir == null) return null;
            String ts = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            return new File(dir, mImagePrefix + "IMG_" + ts + suffix);
        } catch (Throwable ignore) {
            return null;
        }
    }

    private void copyUriToFile(Uri src, File dst) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            // A null stream from the resolver becomes FileNotFoundException so callers only need
            // to handle IOException.
            if (in == null) throw new FileNotFoundException("Open stream failed");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            out.flush();
        }
    }

    private void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            out.flush();
        }
    }

    /**
     * A zero-length file counts as missing, which covers a camera app that created the output file
     * but never wrote to it.
     */
    private boolean fileExistsNonEmpty(String path) {
        try {
            File f = new File(path);
            return f.exists() && f.isFile() && f.length() > 0;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * The declared descriptor length is tried first. When it is unknown (reported as -1) or the
     * descriptor fails to open, one byte is read instead, and any readable byte means the uri has
     * content.
     */
    private boolean uriHasContent(Uri uri) {
        try {
            AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(uri, "r");
            if (afd != null) {
                long len = afd.getLength();
                afd.close();
                if (len > 0) return true;
            }
        } catch (Throwable ignore) { }

        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in != null) {
                int b = in.read();
                return b != -1;
            }
        } catch (Throwable ignore) { }
        return false;
    }

    /**
     * Returns the absolute path of the saved JPEG (quality 90), or null on any failure, including
     * an unavailable directory.
     */
    private String saveBitmapToSandbox(Bitmap bmp) {
        try {
            File dir = ensureCacheDirSilent();
            if (dir == null) return null;
            String ts = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            String ext = mEnableCrop ? getCropOutputExt() : ".jpg";
            File out = new File(dir, mImagePrefix + "IMG_" + ts + ext);
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
            return out.getAbsolutePath();
        } catch (Throwable ignore) {
            return null;
        }
    }

    /* ===============================
     * 文件名追加尺寸 _<W>X<H>
     * =============================== */

    /**
     * 将图片尺寸追加到文件名末尾，格式：原文件名_<宽>X<高>.ext
     * 例如 IMG_xxx.png -> IMG_xxx_1080X1920.png
     * 已处理（文件名已以 _WxH 结尾）则跳过。
     */
    private String appendDimensionsToFilename(String path) {
        try {
            // The original path is returned unchanged whenever the size is unknown, the target
            // already exists, or both rename and copy fail, so callers always receive a usable
            // path.
            if (path == null || path.isEmpty()) return path;
            int[] wh = getImageDimensions(path);
            if (wh[0] <= 0 || wh[1] <= 0) return path;

            File srcFile = new File(path);
            String name = srcFile.getName();
            int extIdx = name.lastIndexOf('.');
            // extIdx > 0 treats a leading dot as part of the name: ".jpg" gives base ".jpg" and an
            // empty extension.
            String base = extIdx > 0 ? name.substring(0, extIdx) : name;
            String ext  = extIdx > 0 ? name.substring(extIdx) : "";
            String dimSuf = "_" + wh[0] + "X" + wh[1];

            // 幂等：已有尾缀则直接返回
            if (base.endsWith(dimSuf)) return path;

            File dstFile = new File(srcFile.getParentFile(), base + dimSuf + ext);
            // An existing target is never overwritten; the file keeps its current name.
            if (dstFile.exists()) return path;
            if (srcFile.renameTo(dstFile)) return dstFile.getAbsolutePath();

            // 重命名失败（跨文件系统等）：退回复制
            copyFile(srcFile, dstFile);
            if (dstFile.exists() && dstFile.length() > 0) {
                try { srcFile.delete(); } catch (Throwable ignore) { }
                return dstFile.getAbsolutePath();
            }
        } catch (Throwable ignore) { }
        return path;
    }

    /** 仅解码图片头获取宽高，不加载完整位图 */
    private int[] getImageDimensions(String path) {
        // outWidth and outHeight are -1 when the header cannot be decoded, so they are clamped to
        // 0, which the caller treats as unknown.
        int[] wh = {0, 0};
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            wh[0] = Math.max(0, opts.outWidth);
            wh[1] = Math.max(0, opts.outHeight);
        } catch (Throwable ignored) { }
        return wh;
    }

    /* ===============================
     * Limit checks
     * =============================== */

    private boolean isUriExceedLimit(Uri uri) {
        // Any limit that cannot be measured passes: a size of -1, an undecodable header, or any
        // exception all count as "not exceeded". Example: with mLimitMaxSize = 1048576 and a
        // descriptor length of 2000000, it returns true without decoding.
        try {
            boolean limitW = mLimitMaxWidth > 0;
            boolean limitH = mLimitMaxHeight > 0;
            boolean limitS = mLimitMaxSize > 0;
            if (!limitW && !limitH && !limitS) return false;

            if (limitS) {
                long len = safeGetContentLength(uri);
                if (len > 0 && len > mLimitMaxSize) return true;
            }

            if (limitW || limitH) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // Only the image header is decoded (inJustDecodeBounds), so checking the
                // dimensions does not load the pixels.
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    if (in != null) BitmapFactory.decodeStream(in, null, opts);
                }
                if (limitW && opts.outWidth > 0 && opts.outWidth > mLimitMaxWidth) return true;
                if (limitH && opts.outHeight > 0 && opts.outHeight > mLimitMaxHeight) return true;
            }
            return false;
        } catch (Throwable ignore) {
            return false;
        }
    }

    /**
     * Returns -1 when no descriptor can be opened; getLength itself can also report an unknown
     * length as -1, which callers treat as unmeasured.
     */
    private long safeGetContentLength(Uri uri) {
        try {
            AssetFileDescriptor afd = getContentResolver().openAssetFileDescriptor(uri, "r");
            if (afd != null) {
                long len = afd.getLength();
                afd.close();
                return len;
            }
        } catch (Throwable ignore) { }
        return -1;
    }

    /* ===============================
     * Misc
     * =============================== */

    private boolean isInAppSandbox(String path) {
        try {
            File base = getExternalFilesDir("");
            if (base == null) return false;
            File f = new File(path);
            // Canonical paths resolve symlinks and ".." before the prefix comparison.
            String basePath = base.getCanonicalPath();
            String fPath = f.getCanonicalPath();
            return fPath.startsWith(basePath);
        } catch (Throwable ignore) {
            return false;
        }
    }

    private String guessImageExtension(Uri uri) {
        // An exception from getType is not caught here; in copyUriToSandboxAndFinish the worker's
        // catch turns it into an error result.
        String mime = getContentResolver().getType(uri);
        if (mime != null) {
            switch (mime) {
                case "image/png":  return ".png";
                case "image/jpeg": return ".jpg";
                case "image/webp": return ".webp";
                case "image/heic": return ".heic";
                default: break;
            }
        }
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                String name = c.getString(0);
                // idx > 0 ignores names that only start with a dot, which fall through to ".jpg".
                int idx = name.lastIndexOf('.');
                if (idx > 0) return name.substring(idx);
            }
        } catch (Throwable ignore) { }
        return ".jpg";
    }

    private void grantUriToResolvedActivities(Intent intent, Uri uri, int flags) {
        // MATCH_DEFAULT_ONLY lists the activities that an implicit startActivity could choose, so
        // each of them receives the grant.
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resInfo : resInfoList) {
            grantUriPermission(resInfo.activityInfo.packageName, uri, flags);
        }
    }

    /**
     * Crop output is always PNG, so createSandboxFile names crop targets with .png and
     * normalizeExifOrientation keeps them lossless.
     */
    private String getCropOutputExt() {
        // 裁剪统一输出 PNG
        return ".png";
    }

    /** sanitize path (no leading '/', no traversal, no empty segment) */
    private static String sanitizeCacheDir(String raw) {
        // Example: " /a\\b//./c d " becomes "a/b/./c d" after trimming, slash conversion,
        // leading-slash removal and collapsing. The "." segment is dropped and "c d" becomes
        // "c_d", giving "a/b/c_d" joined with File.separatorChar. Any ".." segment discards
        // everything and yields DEF, so "x/../y" gives DEF.
        final String DEF = ImagePickerUtil.DEFAULT_DIR;
        if (raw == null) return DEF;
        String s = raw.trim();
        if (s.isEmpty()) return DEF;
        s = s.replace('\\', '/');
        while (s.startsWith("/")) s = s.substring(1);
        while (s.contains("//")) s = s.replace("//", "/");

        String[] parts = s.split("/");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.isEmpty() || ".".equals(p)) continue;
            if ("..".equals(p)) {
                sb.setLength(0);
                break;
            }
            // Every character outside letters, digits, '.', '_' and '-' becomes '_', so a segment
            // can never name a subfolder outside the base directory.
            p = p.replaceAll("[^A-Za-z0-9._-]", "_");
            if (p.isEmpty()) continue;
            if (sb.length() > 0) sb.append(File.separatorChar);
            sb.append(p);
        }
        String out = sb.toString();
        return out.isEmpty() ? DEF : out;
    }

    private static String readStringExtra(Intent it, String key, String def) {
        try {
            // Blank values count as missing, and the value is returned trimmed; for the image
            // prefix this means the default "" is used.
            String v = it.getStringExtra(key);
            if (v != null && v.trim().length() > 0) return v.trim();
        } catch (Throwable ignore) { }
        return def;
    }

    /* ===============================
     * Logging
     * =============================== */

    private static void log(String msg) {
        // Logging failures are swallowed so that a log call can never interrupt the pick flow.
        try { Log.d(TAG, msg); } catch (Throwable ignore) { }
    }

    private static String safeMsg(Throwable t, String fallback) {
        // Returns the fallback, which may itself be null, whenever there is no throwable or it has
        // no message.
        if (t == null || t.getMessage() == null) return fallback;
        return t.getMessage();
    }
}
