package com.synoria.sw;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ImageCropUtil {

    private ImageCropUtil() {}

    private static final String TAG = "ImageCropUtil";

    /**
     * Any Throwable from logging is swallowed, so a log call can never abort a crop.
     */
    private static void log(String msg) {
        try { Log.d(TAG, msg); } catch (Throwable ignored) {}
    }

    /**
     * In-place crop: the cropped result is written next to the source file as "<name>_crop_tmp<ext>".
     * If uCrop cannot be launched, falls back to the system crop writing over the source file,
     * and returns what that returns: the source path, or null when no crop app was launched.
     */
    public static String startCropInPlace(Activity host, String currentAbsPath, int targetWidth, int targetHeight, int requestCode) {
        File srcFile = new File(currentAbsPath);
        // The source is shared through the "<package>.fileProvider" authority; FileProvider throws
        // IllegalArgumentException if the file lies outside the paths configured for that
        // provider.
        Uri srcUri = FileProvider.getUriForFile(host, host.getPackageName() + ".fileProvider", srcFile);

        File dir = srcFile.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        String name = srcFile.getName();
        String nameNoExt = name;
        // dot > 0 keeps a name with a leading dot whole; for example, "photo.jpg" gives "photo"
        // and the output file "photo_crop_tmp.png".
        int dot = name.lastIndexOf('.');
        if (dot > 0) nameNoExt = name.substring(0, dot);
        String outExt = getCropOutputExt(host);
        File cropOutFile = new File(dir, nameNoExt + "_crop_tmp" + outExt);
        boolean ok = startUCropDirect(host, srcUri, Uri.fromFile(cropOutFile), targetWidth, targetHeight, requestCode);
        if (!ok) {
            log("uCrop start failed (in-place), fallback system crop");
            // The fallback passes srcFile as the destination, so the system crop app is asked to
            // overwrite the source itself.
            return startSystemCrop(host, srcUri, srcFile, targetWidth, targetHeight, requestCode); // fallback system single-target
        }
        return cropOutFile.getAbsolutePath();
    }

    /**
     * Basic crop launcher.
     * @param host hosting activity
     * @param srcUri source image (prefer content:// via FileProvider)
     * @param dstFile destination file (cache is enough)
     * @param targetWidth desired output width; <=0 means no explicit limit (free style crop)
     * @param targetHeight desired output height; <=0 means no explicit limit
     * @return crop result absolute path (may equal dstFile path) or null if no crop app
     */
    public static String startCrop(Activity host, Uri srcUri, File dstFile, int targetWidth, int targetHeight, int requestCode) {
        // ensure output dir exists
        File dstDir = dstFile.getParentFile();
        if (dstDir != null && !dstDir.exists()) dstDir.mkdirs();
    log("startCrop: src=" + srcUri + ", dstFile=" + dstFile.getAbsolutePath() + ", cropWidth=" + targetWidth + ", cropHeight=" + targetHeight);
    // The path is returned as soon as the crop activity is launched; the file exists only after
    // the result comes back.
    boolean ok = startUCropDirect(host, srcUri, Uri.fromFile(dstFile), targetWidth, targetHeight, requestCode);
        if (ok) return dstFile.getAbsolutePath();
        log("uCrop start failed (normal), fallback system crop");
        return startSystemCrop(host, srcUri, dstFile, targetWidth, targetHeight, requestCode);
    }

    private static String startSystemCrop(Activity host, Uri srcUri, File dstFile, int targetWidth, int targetHeight, int requestCode) {
        // Build a FileProvider Uri for output
        Uri outUri = FileProvider.getUriForFile(host, host.getPackageName() + ".fileProvider", dstFile);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("noFaceDetection", true);
        // "return-data" false together with "output" asks the crop app to write the image to
        // outUri instead of returning a bitmap in the result; these extras are conventions that
        // each crop app may or may not honour.
        intent.putExtra("return-data", false);
        intent.putExtra("output", outUri);
        // 指示系统按 PNG 导出 (部分实现会尊重)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

    // Both sizes must be positive to fix the aspect ratio and output size; for example, 200 and
    // 100 give a 2:1 frame and a 200x100 result, while a zero or negative size leaves the crop
    // free.
    if (targetWidth > 0 && targetHeight > 0) {
            intent.putExtra("aspectX", targetWidth);
            intent.putExtra("aspectY", targetHeight);
            intent.putExtra("outputX", targetWidth);
            intent.putExtra("outputY", targetHeight);
            log("System crop: output=" + targetWidth + "x" + targetHeight);
        }
        // These flags grant the launched activity access to the intent's data and ClipData Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Attach ClipData to enhance permission propagation
        try {
            // ClipData carries both Uris so that the grant flags also cover the output Uri, not
            // only the source set by setDataAndType; a failure here is ignored because explicit
            // grants follow.
            ClipData clip = ClipData.newUri(host.getContentResolver(), "src", srcUri);
            clip.addItem(new ClipData.Item(outUri));
            intent.setClipData(clip);
            log("ClipData attached for src & dst uri (system)");
        } catch (Throwable ignored) {}
        // Proactively grant to host package
        host.grantUriPermission(host.getPackageName(), srcUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        host.grantUriPermission(host.getPackageName(), outUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Pre-grant URI permissions to all candidate crop apps
        PackageManager pm = host.getPackageManager();
        // Every activity that can take the intent gets explicit read and write grants before one
        // is chosen, since any of them might handle the crop.
        List<ResolveInfo> cropApps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        log("Resolved crop activities count (system)=" + (cropApps == null ? 0 : cropApps.size()));
        for (ResolveInfo ri : cropApps) {
            if (ri == null) continue;
            String pkg = ri.activityInfo.packageName;
            host.grantUriPermission(pkg, srcUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            host.grantUriPermission(pkg, outUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            log("Granted URI permissions to package (system)=" + pkg);
        }

        // resolveActivity returns null when no app handles the intent, and the caller then gets
        // null.
        ComponentName cn = intent.resolveActivity(pm);
        if (cn == null) {
            log("No crop activity found. Skipping crop -> will trigger cancel.");
            return null; // 找不到裁剪应用
        }
        // The component is fixed to the resolved activity, so the launch goes to a package that
        // already holds the grants.
        intent.setComponent(cn);
        log("Src authority=" + srcUri.getAuthority() + ", Dst authority=" + outUri.getAuthority());

        // record dst for caller fallback
        String dstPath = dstFile.getAbsolutePath();
        try {
            log("About to launch crop (system): component=" + cn.flattenToShortString() + ", requestCode=" + requestCode + ", dstPath=" + dstPath);
            host.startActivityForResult(intent, requestCode);
            log("Launched crop activity ok (system): " + cn.flattenToShortString());
            // On success the destination path is returned for resolveCropResult to fall back on; a
            // launch failure returns null like the no-app case.
            return dstPath;
        } catch (Throwable e) {
            log("Failed to launch system crop: " + e);
            return null; // 启动失败
        }
    }

    /**
     * Try launching uCrop directly to write into given output Uri. Returns true if launched.
     */
    private static boolean startUCropDirect(Activity host, Uri srcUri, Uri dstUri, int targetWidth, int targetHeight, int requestCode) {
        try {
            UCrop ucrop = UCrop.of(srcUri, dstUri);
            UCrop.Options options = new UCrop.Options();
            // 强制 PNG (透明保留) 并尽量无损
            options.setCompressionFormat(Bitmap.CompressFormat.PNG);
            // Quality 100 is set with PNG, which Bitmap.compress encodes without loss whatever the
            // quality value.
            options.setCompressionQuality(100);
            // UI options: status bar, toolbar, widgets
            try {
                // The display options are wrapped in their own try, so a failure there costs only
                // styling and the crop still launches.
                options.setStatusBarColor(Color.BLACK);
                options.setToolbarColor(Color.BLACK);
                options.setToolbarWidgetColor(Color.WHITE);
                // Make sure bottom controls are shown.
                options.setHideBottomControls(false);
                options.setShowCropFrame(true);
                options.setShowCropGrid(true);
                log("UCrop display options set for notch/cutout compatibility");
            } catch (Throwable uiOptEx) {
                log("UCrop UI options failed: " + uiOptEx);
            }
            // As in the system crop, both sizes must be positive; for example, 512 and 512 give a
            // fixed square frame and a result of at most 512x512, otherwise the frame is free and
            // the size is not limited.
            if (targetWidth > 0 && targetHeight > 0) {
                ucrop = ucrop.withAspectRatio(targetWidth, targetHeight).withMaxResultSize(targetWidth, targetHeight);
                options.setFreeStyleCropEnabled(false);
                log("UCrop: output=" + targetWidth + "x" + targetHeight);
            } else {
                options.setFreeStyleCropEnabled(true);
                log("UCrop: freeStyle, no size limit");
            }
            Intent ucropIntent = ucrop.withOptions(options).getIntent(host);
            // Explicitly propagate the same options bundle to ensure all settings (UI + compression) are applied.
            ucropIntent.putExtras(options.getOptionBundle());
            // The read and write grant flags apply to Uris carried by the uCrop intent.
            ucropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Pre-grant read permission on the source to any resolved activity
            try {
                PackageManager pm = host.getPackageManager();
                // Each activity that resolves the uCrop intent gets read access to the source; a
                // grant failure is only logged and the launch goes on.
                List<ResolveInfo> acts = pm.queryIntentActivities(ucropIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo ri : acts) {
                    String pkg = ri.activityInfo.packageName;
                    host.grantUriPermission(pkg, srcUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Throwable grantEx) {
                log("Grant URI permission skipped: " + grantEx);
            }
            // true is returned only after startActivityForResult returns without throwing; any
            // Throwable before that returns false so the caller falls back to the system crop.
            host.startActivityForResult(ucropIntent, requestCode);
            log("Launched uCrop direct: dst=" + dstUri + ", req=" + requestCode);
            return true;
        } catch (Throwable t) {
            log("uCrop direct start failed: " + t);
            return false;
        }
    }

    /** 结果解析（含 uCrop 兼容与 content:// -> 沙盒导出） */
    public static String resolveCropResult(Activity host, int resultCode, Intent data, String currentDestPath) {
    log("resolveCropResult: resultCode=" + resultCode + ", hasData=" + (data != null));
    // A cancelled crop returns null at once, whatever data came back.
    if (resultCode == Activity.RESULT_CANCELED) return null;
        // uCrop error
        if (data != null && resultCode == UCrop.RESULT_ERROR) {
            // On a uCrop error every extra is logged, then a RuntimeException carrying the error
            // message, or "Crop failed", is thrown, so the caller must catch it.
            Throwable err = UCrop.getError(data);
            // 打印额外 extras 便于排查
            try {
                if (data.getExtras() != null) {
                    StringBuilder sb = new StringBuilder();
                    for (String k : data.getExtras().keySet()) {
                        sb.append(k).append("=").append(data.getExtras().get(k)).append("; ");
                    }
                    log("UCrop RESULT_ERROR extras: " + sb);
                }
            } catch (Throwable ignored) {}
            String msg = (err != null && err.getMessage() != null) ? err.getMessage() : "Crop failed";
            throw new RuntimeException(msg);
        }
        if (resultCode == Activity.RESULT_OK) {
            // uCrop output Uri: file:// is returned as path, otherwise copied into sandbox.
            if (data != null) {
                try {
                    Uri uri = UCrop.getOutput(data);
                    if (uri != null) {
                        log("UCrop output uri: " + uri);
                        String scheme = uri.getScheme();
                        if ("file".equalsIgnoreCase(scheme)) {
                            String path = uri.getPath();
                            if (path != null && path.length() > 0) return path;
                        } else {
                            // 按 PNG 输出格式创建结果文件名
                            String ext = getCropOutputExt(host);
                            // Any other scheme is copied into a new sandbox file, which is
                            // returned only when the copy is non-empty; otherwise the code falls
                            // through to the expected path.
                            File outFile = createNewSandboxImageFile(host, ext);
                            if (outFile != null) {
                                copyUriToFile(host, uri, outFile);
                                if (outFile.exists() && outFile.length() > 0) return outFile.getAbsolutePath();
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A failure while handling the output Uri is logged and the expected path
                    // below is used instead.
                    log("resolveCropResult: output uri handling failed: " + e);
                }
            }
            // Prefer currentDestPath when it points to a non-empty file
            if (currentDestPath != null) {
                // A non-empty file at currentDestPath is returned as an absolute path; otherwise
                // currentDestPath is returned unchanged, even if it is null, missing or empty, so
                // the caller must check the file.
                try {
                    File f = new File(currentDestPath);
                    if (f.exists() && f.isFile() && f.length() > 0) {
                        return f.getAbsolutePath();
                    }
                } catch (Throwable ignored) {}
            }
            // Fallback to original dest path
            return currentDestPath;
        }
        // Any result code other than cancel, a uCrop error or OK is treated as a failure and
        // throws.
        throw new RuntimeException("Crop failed");
    }

    private static File createNewSandboxImageFile(Activity host, String ext) {
        try {
            // ".jpg" is only a default for an empty extension; the only caller here passes ".png"
            // from getCropOutputExt.
            if (ext == null || ext.length() == 0) ext = ".jpg";
            // getExternalFilesDir returns null when shared storage is not available, and no file
            // is made then.
            File root = host.getExternalFilesDir("");
            if (root == null) return null;
            File dir = new File(root, getCacheDirName(host));
            // The canonical-path check rejects a cache folder name such as "../x", or ".", that
            // would not lead to a folder strictly inside root.
            if (!isInsideDir(root, dir)) return null;
            if (!dir.exists() && !dir.mkdirs()) return null;
            // Names have one-second resolution, as prefix + "IMG_" + yyyyMMdd_HHmmss + ext, so two
            // results in the same second with the same prefix get the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imagePrefix = getImagePrefix(host);

            String imageFileName = imagePrefix + "IMG_" + timeStamp;
            File outFile = new File(dir, imageFileName + ext);
            // The prefix comes from an intent extra and could hold path separators, so the final
            // file is checked against the folder again.
            if (!isInsideDir(dir, outFile)) return null;
            return outFile;
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, and the trailing separator stops "/a/b"
     * from matching "/a/bc"; a path equal to the base itself returns false.
     */
    private static boolean isInsideDir(File base, File f) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = f.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.startsWith(prefix);
    }

    private static void copyUriToFile(Activity host, Uri srcUri, File dst) throws IOException {
        // FileOutputStream creates or truncates dst before the null check, so a null stream leaves
        // an empty file, which resolveCropResult then rejects by its length check.
        try (InputStream in = host.getContentResolver().openInputStream(srcUri);
             OutputStream out = new FileOutputStream(dst)) {
            if (in == null) throw new FileNotFoundException("Open stream failed");
            // The copy reads in 8 KB chunks until read returns -1; try-with-resources closes both
            // streams even when a read or write throws.
            byte[] buf = new byte[8192];
            int c;
            while ((c = in.read(buf)) != -1) out.write(buf, 0, c);
            out.flush();
        }
    }

    /**
     * Read cache directory name from the Intent that launched this Activity
     * (extra "cache_dir", e.g. "cache/imgCache").
     */
    private static String getCacheDirName(Activity host) {
        // The extra is trimmed, and a missing, blank or unreadable value falls back to
        // ImagePickerUtil.DEFAULT_DIR.
        try {
            Intent launchIntent = host.getIntent();
            if (launchIntent != null) {
                String name = launchIntent.getStringExtra(ImagePickerUtil.EXTRA_CACHE_DIR);
                if (name != null) {
                    name = name.trim();
                    if (name.length() > 0) {
                        return name;
                    }
                }
            }
        } catch (Throwable ignored) {}
        // Default
        return ImagePickerUtil.DEFAULT_DIR;
    }

    /**
     * Read image file name prefix from the Intent that launched this Activity
     * (extra "img_prefix", e.g. "avatar_").
     */
    private static String getImagePrefix(Activity host) {
        // A missing, blank or unreadable prefix falls back to an empty prefix, which gives names
        // that start with "IMG_".
        try {
            Intent launchIntent = host.getIntent();
            if (launchIntent != null) {
                String name = launchIntent.getStringExtra(ImagePickerUtil.EXTRA_IMG_PREFIX);
                if (name != null) {
                    name = name.trim();
                    if (name.length() > 0) {
                        return name;
                    }
                }
            }
        } catch (Throwable ignored) {}
        // Default
        return "";
    }

    /**
     * 实际裁剪后输出的文件格式。uCrop 中设置为 PNG，因此返回值必须与此保持一致。
     */
    private static String getCropOutputExt(Activity host) {
        // The host is not used; the value must stay in step with the PNG format forced in
        // startUCropDirect, because both the in-place output name and the sandbox copy take their
        // extension from here.
        return ".png"; // 目前强制 PNG
    }
}
