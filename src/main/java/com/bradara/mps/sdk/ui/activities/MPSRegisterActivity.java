package com.bradara.mps.sdk.ui.activities;

import android.os.Bundle;

import com.bradara.mps.sdk.ui.fragments.MPSSelectRegistrationTypeFragment;

/**
 * Create account screen: by email, or with an identity provider account (RESULT_OK once signed in).
 */
public class MPSRegisterActivity extends MPSBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFirstFragment(savedInstanceState, MPSSelectRegistrationTypeFragment.newInstance());
    }
}
