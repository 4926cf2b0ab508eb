package com.bradara.mps.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.fragments.MPSConfirmEmailSentFragment;
import com.bradara.mps.sdk.ui.fragments.account.MPSChangeEmailFragment;
import com.bradara.mps.sdk.ui.fragments.account.MPSChangePasswordFragment;
import com.bradara.mps.sdk.ui.fragments.account.MPSCreateLinkedAccountFragment;

/**
 * Edits one account setting, chosen by the ARG_EDIT_TYPE extra: 1 the email, 2 the password, 3 the
 * details of an account to link (handed back to the caller), 4 the confirmation email sent to a
 * newly linked account (extras "email", "password" and "callerUri").
 */
public class MPSEditAccountSettingsActivity extends MPSBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int editType = intent.getIntExtra("ARG_EDIT_TYPE", 0);
        Fragment fragment;
        switch (editType) {
            case 1:
                fragment = MPSChangeEmailFragment.newInstance();
                break;
            case 2:
                fragment = MPSChangePasswordFragment.newInstance();
                break;
            case 3:
                fragment = MPSCreateLinkedAccountFragment.newInstance();
                break;
            default:
                fragment = MPSConfirmEmailSentFragment.newInstance(intent.getStringExtra("email"),
                        intent.getStringExtra("password"), intent.getStringExtra("callerUri"),
                        R.string.mps_sdk_toolbar_title_link_uefa_account);
                break;
        }
        // The caller shows the signed-in user's email again on RESULT_OK; the core changes it only
        // once the server has taken the change.
        if (editType == 1 || editType == 2) {
            setResult(RESULT_OK);
        }
        showFirstFragment(savedInstanceState, fragment);
    }
}
