package com.synoria.sw;

/**
 * 拍/選照完成回呼。
 * Java 端會在完成後呼叫對應方法。
 */
public interface OnImageCallback {
  /** 圖片處理完成，回傳檔案路徑。 */
  void onSuccess(String filePath);

  /** 使用者取消操作 */
  void onCancel();

  /** 發生錯誤，errorCode 見 ImagePickerError */
  void onError(int errorCode, String errorMessage);

  /** 開始。 */
  void onStart(boolean needPermission);
}
