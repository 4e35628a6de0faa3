package com.synoria.sw;

/**
 * Result callback for Facebook / Google login.
 */
public interface OnLogInCallback {
  /**
   * Login success. {@link LogInUser#getProviderId()} is {@code "google"} or {@code "facebook"}.
   */
  void OnSuccess(LogInUser user);

  /**
   * Login or logout failed.
   */
  void OnError(Exception e);

  /**
   * The flow was cancelled.
   */
  void OnCancel();
}
