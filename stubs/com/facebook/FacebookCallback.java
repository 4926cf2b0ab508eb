/*
 * Stand-in (stubs/) for the Facebook SDK, with only the members the app calls. Sign-in completes for
 * the stand-in account of stubs.signin.SignInAccount.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
