package com.bradara.mps.sdk.ui.activities;

import android.net.Uri;
import android.os.Bundle;

import com.bradara.mps.sdk.ui.fragments.MPSLogInFragment;
import com.bradara.mps.sdk.ui.fragments.MPSResetPasswordFragment;
import com.bradara.mps.sdk.util.URLUtil;

/**
 * Log in screen, ending with RESULT_OK once the user is signed in. Opened by the link of the reset
 * password email (MPSUserCallbackURLs), it asks for the new password for the link's code.
 */
public class MPSLoginActivity extends MPSBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri resetLink = getIntent().getData();
        showFirstFragment(savedInstanceState, resetLink != null
                ? MPSResetPasswordFragment.newInstance(URLUtil.getQueryParam(resetLink.toString(), "code"))
                : MPSLogInFragment.newInstance());
    }
}
