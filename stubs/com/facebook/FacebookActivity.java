/*
 * Stand-in (stubs/) for the Facebook SDK, with only the members the app calls. Sign-in completes for
 * the stand-in account of com.bradara.stubs.SignInAccount.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bradara.stubs.SignInAccount;

import java.util.UUID;

/**
 * The login dialog: the stand-in account accepts at once, and a new access token goes back.
 */
public class FacebookActivity extends Activity {

    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_ACCESS_TOKEN, "EAA" + UUID.randomUUID().toString().replace("-", ""))
                .putExtra(EXTRA_USER_ID, SignInAccount.of(this).id));
        finish();
    }
}
