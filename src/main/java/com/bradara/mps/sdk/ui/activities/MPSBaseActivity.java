package com.bradara.mps.sdk.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;

/**
 * Host of the SDK's screens. The identity providers start their sign-in on this activity, so it
 * hands every result, and the answer to a permission request, on to them.
 */
public abstract class MPSBaseActivity extends AppCompatActivity {

    /**
     * Shows the first screen in R.id.container. It stays on the back stack, so the controller's
     * popFragment keeps it and a back press on it closes the activity.
     */
    protected void showFirstFragment(Bundle savedInstanceState, Fragment fragment) {
        setContentView(R.layout.mps_sdk_activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of requests made by a fragment go to that fragment.
        super.onActivityResult(requestCode, resultCode, data);
        MPSApiClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The Google+ provider asks for GET_ACCOUNTS and reads the grant results from the "grantResults"
     * extra of a result with the request's code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPSApiClient.onActivityResult(requestCode, RESULT_OK, new Intent().putExtra("grantResults", grantResults));
    }
}
