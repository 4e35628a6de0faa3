/*
 * Holds one login result. Each constructor fixes the provider id as "google" or "facebook" and
 * copies the token and user id from the given Google account or Facebook access token.
 */
package com.synoria.sw;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class LogInUser {
  private String mProviderId;
  private String mToken;
  private String mUserId;

  public LogInUser(GoogleSignInAccount account) {
    mProviderId = "google";
    mToken = account.getIdToken();
    mUserId = account.getId();
  }

  public LogInUser(AccessToken account) {
    mProviderId = "facebook";
    mToken = account.getToken();
    mUserId = account.getUserId();
  }

  public String getProviderId(){
    return mProviderId;
  }

  public String getToken(){
    return mToken;
  }

  public String getUserId(){
    return mUserId;
  }

}
