/*
 * Stand-in (stubs/) for the Facebook SDK, with only the members the app calls. Sign-in completes for
 * the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
