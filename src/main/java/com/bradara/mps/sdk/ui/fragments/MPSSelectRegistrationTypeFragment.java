/*
 * Lets a new user choose how to register. Each of the two social buttons starts an
 * identity-provider login, and the floating button pushes the email account-creation screen onto
 * the controller. onViewCreated looks up the three views and then runs the configure methods.
 * Those methods wrap the two stored view groups in button holders, and every click goes through
 * startSocialRegisterFragment with the matching provider type.
 */
package com.bradara.mps.sdk.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.ui.callback.MPSIDPCheckResponseCallback;
import com.bradara.mps.sdk.ui.viewholder.MPSHolderInteraction;
import com.bradara.mps.sdk.ui.viewholder.MPSSocialButtonHolder;

/**
 * <p/>
 * This is a fragment to choose how to create an account.
 * It has two IDP buttons (Facebook and Google Plus) and an email button.
 * IDP buttons log in with the IDP account and check the response.
 * The email button opens the CreateAccountFragment.
 */

public class MPSSelectRegistrationTypeFragment extends MPSBaseFragment {

    /**
     * Both group fields are assigned in onViewCreated and read by the configure methods, so the
     * lookups must run first.
     */
    private ViewGroup googlePlusViewGroup;
    private ViewGroup facebookViewGroup;

    /**
     * Binds the Facebook drawable and label to the looked-up group, and a click starts
     * registration with the Facebook provider.
     */
    private void configureFacebook() {
        MPSSocialButtonHolder facebookButtonHolder = new MPSSocialButtonHolder(facebookViewGroup, R.drawable.facebook_register, R.string.mps_sdk_btn_facebook);
        facebookButtonHolder.setSocialHolderInteraction(new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                startSocialRegisterFragment(MPSIDPType.FACEBOOK);
            }

        });
    }

    private void configureGooglePlus() {
        MPSSocialButtonHolder googleButtonHolder = new MPSSocialButtonHolder(googlePlusViewGroup, R.drawable.google_register, R.string.mps_sdk_btn_google);
        googleButtonHolder.setSocialHolderInteraction(new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                startSocialRegisterFragment(MPSIDPType.GOOGLE_PLUS);
            }
        });
    }

    public static MPSSelectRegistrationTypeFragment newInstance() {
        return new MPSSelectRegistrationTypeFragment();
    }

    /**
     * The login result goes to MPSIDPCheckResponseCallback, which is built with the controller,
     * the context and this same provider type, so the type picked by the button travels with the
     * response.
     */
    private void startSocialRegisterFragment(MPSIDPType idpType) {
        MPSIDPCheckResponseCallback responseCallback = new MPSIDPCheckResponseCallback(getController(), getContext(), idpType);
        MPSApiClient.loginWithIDPAccount(getActivity(), idpType, responseCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_register;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_create_account;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        facebookViewGroup = (ViewGroup) view.findViewById(R.id.log_in_facebook_view_group);
        googlePlusViewGroup = (ViewGroup) view.findViewById(R.id.log_in_google_plus_view_group);
        // The email path starts no provider login here. It only pushes the create-account
        // fragment.
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.email_fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getController().pushFragment(MPSCreateAccountFragment.newInstance());
            }
        });

        // These run after both group fields are assigned above, because the holders are built on
        // those groups.
        configureFacebook();
        configureGooglePlus();
    }
}
