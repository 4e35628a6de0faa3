/*
 * Integer error codes that OnImageCallback.onError receives, running from 0 to 13 in steps of one
 * with no gaps. The private constructor means the class is only a holder for these constants.
 */
package com.synoria.sw;

/** Image picker error codes */
public final class ImagePickerError {
  public static final int UNKNOWN = 0;
  public static final int USER_CANCELLED = 1;

  public static final int STORAGE_UNAVAILABLE = 2;
  public static final int CREATE_DIR_FAILED = 3;
  public static final int START_CAMERA_FAILED = 4;
  public static final int START_GALLERY_FAILED = 5;
  public static final int NO_DATA_RETURNED = 6;
  public static final int EMPTY_URI = 7;
  public static final int COPY_FAILED = 8;
  public static final int TAKE_PHOTO_FAILED = 9;
  public static final int PERMISSION_DENIED = 10;
  public static final int PERMISSION_PERMANENTLY_DENIED = 11;
  public static final int FILE_TOO_LARGE = 12;
  public static final int CROP_FAILED = 13;

  /**
   * The constructor is private and never called, so the class is used only through its static
   * constants.
   */
  private ImagePickerError() {}
}
