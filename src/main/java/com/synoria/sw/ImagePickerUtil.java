/*
 * Static front end for taking or picking a photo through ImagePickerProxyActivity. The setters
 * store configuration in volatile static fields. takePhoto and pickPhoto copy the current values
 * into Intent extras and start the proxy activity, so settings must be made before the start call
 * to take effect. The callback is kept in a single static slot, so only the most recent request's
 * callback is held. openAppSettings is a standalone helper for the system app-details page.
 */
package com.synoria.sw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Image utility (takePhoto/pickPhoto); the work is done by ImagePickerProxyActivity.
 */
public class ImagePickerUtil {

  /**
   * Package-visible static slot that each takePhoto or pickPhoto call overwrites, so starting a
   * second request before the first finishes replaces the first callback.
   */
  static OnImageCallback sImgCallback;

  // -- config keys for intent -----------------------------------
  public static final String EXTRA_CACHE_DIR = "cache_dir";
  /**
   * Sent as a boolean extra on every start call, even when no crop size is set.
   */
  public static final String EXTRA_ENABLE_CROP = "enable_crop";
  public static final String EXTRA_IMG_PREFIX = "img_prefix";
  public static final String EXTRA_CROP_WIDTH = "crop_width";
  public static final String EXTRA_CROP_HEIGHT = "crop_height";
  public static final String EXTRA_RETURN_MODE = "return_mode";

  /**
   * These three limits are always sent, whether they still hold their defaults or were changed by
   * setImageLimit.
   */
  public static final String EXTRA_IMG_LIMIT_MAX_WIDTH = "img_limit_max_width";
  public static final String EXTRA_IMG_LIMIT_MAX_HEIGHT = "img_limit_max_height";
  public static final String EXTRA_IMG_LIMIT_MAX_SIZE = "img_limit_max_size";

  // -- return mode constants ------------------------------------
  public static final int RETURN_PATH = 1;
  public static final int RETURN_STREAM = 2;

  // -- config defaults ------------------------------------------
  public static final String IMG_NAME_PREFIX = ""; // 圖片檔名前綴預設值
  /**
   * A relative path, sent unchanged as the cache-dir extra unless setDefaultCacheDir replaced it.
   */
  public static final String DEFAULT_DIR = "cache/imgCache";

  public static final int DEFAULT_IMG_LIMIT_MAX_WIDTH = 4096;
  public static final int DEFAULT_IMG_LIMIT_MAX_HEIGHT = 4096;
  /**
   * The limit is in bytes: 10 * 1024 * 1024 = 10,485,760.
   */
  public static final int DEFAULT_IMG_LIMIT_MAX_SIZE = 10 * 1024 * 1024;

  /**
   * These fields are volatile, so a value written by a setter on one thread is seen by whichever
   * thread later builds the Intent.
   */
  private static volatile String sDefaultCacheDir = DEFAULT_DIR;
  private static volatile String sImgDefaultPrefix = IMG_NAME_PREFIX;
  private static volatile boolean sEnableCrop = false;
  /**
   * A value of 0 means no crop size; setImgCrop keeps either both sizes positive or both at 0.
   */
  private static volatile int sCropWidth = 0;
  private static volatile int sCropHeight = 0;

  private static volatile int sImgLimitMaxWidth = DEFAULT_IMG_LIMIT_MAX_WIDTH;
  private static volatile int sImgLimitMaxHeight = DEFAULT_IMG_LIMIT_MAX_HEIGHT;
  private static volatile int sImgLimitMaxSize = DEFAULT_IMG_LIMIT_MAX_SIZE;


  /** Open camera through the proxy activity (mode 1). */
  public static void takePhoto(Activity activity, OnImageCallback callback) {
    // The callback is stored before the activity starts, so it is already in place when results
    // come back.
    sImgCallback = callback;
    Intent intent =
        new Intent(activity, ImagePickerProxyActivity.class)
            .putExtra(ImagePickerProxyActivity.EXTRA_MODE, ImagePickerProxyActivity.MODE_CAMERA)
            .putExtra(EXTRA_CACHE_DIR, sDefaultCacheDir)
            .putExtra(EXTRA_IMG_PREFIX, sImgDefaultPrefix)
            .putExtra(EXTRA_ENABLE_CROP, sEnableCrop);
    // The size extras are added only when both values are positive; otherwise the keys are left
    // out of the Intent entirely rather than sent as 0.
    if (sCropWidth > 0 && sCropHeight > 0) {
      intent.putExtra(EXTRA_CROP_WIDTH, sCropWidth);
      intent.putExtra(EXTRA_CROP_HEIGHT, sCropHeight);
    }
    intent
        .putExtra(EXTRA_IMG_LIMIT_MAX_WIDTH, sImgLimitMaxWidth)
        .putExtra(EXTRA_IMG_LIMIT_MAX_HEIGHT, sImgLimitMaxHeight)
        .putExtra(EXTRA_IMG_LIMIT_MAX_SIZE, sImgLimitMaxSize);
    // The call returns at once; the outcome arrives later through the stored callback.
    activity.startActivity(intent);
  }

  /** Open gallery through the proxy activity (mode 2). */
  public static void pickPhoto(Activity activity, OnImageCallback callback) {
    // The gallery path builds the same extras as takePhoto and differs only in the mode value.
    sImgCallback = callback;
    Intent intent =
        new Intent(activity, ImagePickerProxyActivity.class)
            .putExtra(ImagePickerProxyActivity.EXTRA_MODE, ImagePickerProxyActivity.MODE_GALLERY)
            .putExtra(EXTRA_CACHE_DIR, sDefaultCacheDir)
            .putExtra(EXTRA_IMG_PREFIX, sImgDefaultPrefix)
            .putExtra(EXTRA_ENABLE_CROP, sEnableCrop);
    if (sCropWidth > 0 && sCropHeight > 0) {
      intent.putExtra(EXTRA_CROP_WIDTH, sCropWidth);
      intent.putExtra(EXTRA_CROP_HEIGHT, sCropHeight);
    }
    intent
        .putExtra(EXTRA_IMG_LIMIT_MAX_WIDTH, sImgLimitMaxWidth)
        .putExtra(EXTRA_IMG_LIMIT_MAX_HEIGHT, sImgLimitMaxHeight)
        .putExtra(EXTRA_IMG_LIMIT_MAX_SIZE, sImgLimitMaxSize);
    activity.startActivity(intent);
  }

  /** Set default cache directory, default: cache/imgCache; null or blank is ignored. */
  public static void setDefaultCacheDir(String dir) {
    if (dir == null) {
      return;
    }
    // Surrounding whitespace is removed before storing, so " tmp/img " is kept as "tmp/img"; input
    // that is only whitespace leaves the previous directory in place.
    String trimmed = dir.trim();
    if (trimmed.length() == 0) {
      return;
    }
    sDefaultCacheDir = trimmed;
  }


  /**
   * Follows the same rules as setDefaultCacheDir: null or whitespace-only input is ignored, and
   * anything else is stored trimmed. Because blank input is rejected, the empty default prefix
   * cannot be restored once it has been changed.
   */
  public static void setDefaultPrefix(String prefix) {
    if (prefix == null) {
      return;
    }
    String trimmed = prefix.trim();
    if (trimmed.length() == 0) {
      return;
    }
    sImgDefaultPrefix = trimmed;
  }

  /** Configure image limits before picking or taking a photo. */
  public static void setImageLimit(int maxWidth, int maxHeight, int maxSizeMB) {
    // No range checks are made, so the width and height are sent exactly as given.
    sImgLimitMaxWidth = maxWidth;
    sImgLimitMaxHeight = maxHeight;
    // Converts megabytes to bytes in int arithmetic, for example 5 becomes 5,242,880. A maxSizeMB
    // of 2048 or more goes past the int range and wraps.
    sImgLimitMaxSize = maxSizeMB * 1024 * 1024;
  }

  /**
   * The enable flag is stored exactly as given. The width and height are kept only as a pair, so
   * (true, 4, 0) enables crop but stores 0 and 0, and no size extras are sent.
   */
  public static void setImgCrop(boolean enableCrop, int cropWidth, int cropHeight, int unUsed) {
    sEnableCrop = enableCrop;

    // 如果 width/height 都 >0 才算有效裁切比例
    boolean validRatio = (cropWidth > 0 && cropHeight > 0);

    if (validRatio) {
      sCropWidth = cropWidth;
      sCropHeight = cropHeight;
    } else {
      sCropWidth = 0;
      sCropHeight = 0;
    }
  }

  /** Open the Android application settings page. */
  public static void openAppSettings(Activity activity) {
    // Any exception from building or starting the Intent is caught and dropped, so the caller gets
    // no sign of failure.
    try {
      Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      // A package: URI built from this app's package name selects this app's details page.
      intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    } catch (Exception ignored) {
    }
  }


}
