/*
 * Builds the login screen: email and password login, four identity provider buttons, and links to
 * the forgotten password and registration flows. onViewCreated finds each view group, wires the
 * clicks, then builds the email and password holders and one social button holder per provider.
 * Email login validates the fields and calls MPSApiClient.login, while a provider button calls
 * loginWithIDPAccount for its type. Registration is started through MPSUIClient with a request
 * code, and onActivityResult closes this activity with RESULT_OK when a matching result reports
 * success.
 */
package com.bradara.mps.sdk.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.MPSUIClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.ui.callback.MPSIDPLoginResponseCallback;
import com.bradara.mps.sdk.ui.callback.MPSLoginResponseCallback;
import com.bradara.mps.sdk.ui.utils.MPSFieldValidator;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSEmailHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSHolderInteraction;
import com.bradara.mps.sdk.ui.viewholder.MPSPasswordHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSSocialButtonHolder;

/**
 * LogIn screen.
 */
public class MPSLogInFragment extends MPSBaseFragment {

    /**
     * Distinct ids given to the email and password holders through setId.
     */
    private static final int EMAIL_ID = 1;
    private static final int PASSWORD_ID = 5;

    /**
     * Passed to startRegisterActivity and matched in onActivityResult; any other request code, or
     * a result other than RESULT_OK, leaves this screen open.
     */
    public static final int REG_REQUEST_CODE = 10;

    private MPSEditTextHolder emailHolder;
    private MPSEditTextHolder passwordHolder;

    private ViewGroup emailViewGroup;
    private ViewGroup passwordViewGroup;
    private ViewGroup facebookViewGroup;
    private ViewGroup googlePlusViewGroup;
    private ViewGroup windowsViewGroup;
    private ViewGroup yahooViewGroup;

    /**
     * Create a new instance of LogInFragment
     *
     * @return Instance of the fragment
     */
    public static MPSLogInFragment newInstance() {
        return new MPSLogInFragment();
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_login;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_log_in;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful registration finishes the hosting activity with RESULT_OK, so the activity
        // that started this one receives that result.
        if (requestCode == REG_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailViewGroup = (ViewGroup) view.findViewById(R.id.email_view_group);
        passwordViewGroup = (ViewGroup) view.findViewById(R.id.password_view_group);
        facebookViewGroup = (ViewGroup) view.findViewById(R.id.log_in_facebook_view_group);
        googlePlusViewGroup = (ViewGroup) view.findViewById(R.id.log_in_google_plus_view_group);
        windowsViewGroup = (ViewGroup) view.findViewById(R.id.log_in_windows_view_group);
        yahooViewGroup = (ViewGroup) view.findViewById(R.id.log_in_yahoo_view_group);

        Button loginButton = (Button) view.findViewById(R.id.btn_log_in);
        loginButton.setText(R.string.mps_sdk_btn_log_in);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogIn();
            }
        });

        TextView forgottenPassword = (TextView) view.findViewById(R.id.tv_forgotten_password);
        forgottenPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgotten password is pushed as a fragment through the controller, while
                // registration below goes through MPSUIClient with a request code.
                getController().pushFragment(MPSForgottenPasswordFragment.newInstance());
            }
        });

        TextView createAccount = (TextView) view.findViewById(R.id.tv_create_account_here);
        createAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code passed here is the one onActivityResult checks for.
                MPSUIClient.startRegisterActivity(MPSLogInFragment.this, REG_REQUEST_CODE);
            }
        });
        // Holders must be built after their view groups are found above.
        configureEmail();
        configurePassword();
        configureFacebook();
        configureGooglePlus();
        configureWindows();
        configureYahoo();
    }

    /**
     * Check if email and password are valid to call the login process.
     */
    private void attemptLogIn() {

        if (checkAllFieldsAreValid()) {
            String email = emailHolder.getInputValue().replaceAll("\\s+", "");
            String password = passwordHolder.getInputValue();
            MPSLoginResponseCallback loginResponseCallback =
                    new MPSLoginResponseCallback(getController(), getContext(), email);
            // The password is sent exactly as typed, without trimming.
            MPSApiClient.login(email, password, loginResponseCallback);
        }
    }

    /**
     * Check if email and password are valid.
     *
     * @return {@code true} if the fields required are valid,
     * {@code false} if not.
     */
    private boolean checkAllFieldsAreValid() {
        boolean valid = false;
        String email = emailHolder.getInputValue().replaceAll("\\s+", "");
        String password = passwordHolder.getInputValue();
        // Password is checked before email, so when both are wrong only the password error shows.
        if (TextUtils.isEmpty(password) || !MPSFieldValidator.isPasswordValid(password)) {
            getController().showError(R.string.mps_sdk_error_invalid_password);
        } else if (TextUtils.isEmpty(email) || !MPSFieldValidator.isEmailValid(email)) {
            getController().showError(R.string.mps_sdk_error_unrecognized_email);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Create and configure the email holder in the layout.
     */
    private void configureEmail() {
        // Configure EditText group element
        emailHolder = new MPSEmailHolder(emailViewGroup, R.string.mps_sdk_label_email_edit_text, R.string.mps_sdk_hint_email);
        emailHolder.configure();
        emailHolder.setId(EMAIL_ID);
    }

    /**
     * Create and configure the password holder in the layout.
     */
    private void configurePassword() {
        // Configure EditText group element
        passwordHolder = new MPSPasswordHolder(passwordViewGroup, R.string.mps_sdk_label_password_edit_text, R.string.mps_sdk_hint_required);
        passwordHolder.configure();
        passwordHolder.setId(PASSWORD_ID);
    }

    /**
     * Create and configure the Facebook button.
     */
    private void configureFacebook() {
        // Configure Social group element
        MPSSocialButtonHolder facebookSocialButtonHolder = new MPSSocialButtonHolder(facebookViewGroup, R.drawable.facebook_login, R.string.mps_sdk_btn_facebook);

        // The holder is not kept in a field; its click listener routes to attemptSocialLogIn with
        // this button's provider type, as the other three configure methods do for theirs.
        facebookSocialButtonHolder.setSocialHolderInteraction(new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                attemptSocialLogIn(MPSIDPType.FACEBOOK);
            }
        });
    }

    /**
     * Create and configure the Google+ button.
     */
    private void configureGooglePlus() {
        // Configure Social group element
        MPSSocialButtonHolder googleSocialButtonHolder = new MPSSocialButtonHolder(googlePlusViewGroup, R.drawable.google_login, R.string.mps_sdk_btn_google);

        googleSocialButtonHolder.setSocialHolderInteraction(new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                attemptSocialLogIn(MPSIDPType.GOOGLE_PLUS);
            }
        });
    }

    /**
     * Create and configure the Windows button.
     */
    private void configureWindows() {
        // Configure Social group element
        MPSSocialButtonHolder windowsSocialButtonHolder = new MPSSocialButtonHolder(windowsViewGroup, R.drawable.windows_login, R.string.mps_sdk_btn_windows);

        windowsSocialButtonHolder.setSocialHolderInteraction(new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                attemptSocialLogIn(MPSIDPType.WINDOWS_LIVE);
            }
        });
    }

    /**
     * Create and configure the Yahoo button.
     */
    private void configureYahoo() {
        // Configure Social group element
        MPSSocialButtonHolder yahooSocialButtonHolder = new MPSSocialButtonHolder(yahooViewGroup, R.drawable.yahoo_login, R.string.mps_sdk_btn_yahoo);

        yahooSocialButtonHolder.setSocialHolderInteraction(new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                attemptSocialLogIn(MPSIDPType.YAHOO);
            }
        });
    }

    /**
     * Executes the login for a social user.
     *
     * @param type the IDP type for this request.
     */
    private void attemptSocialLogIn(MPSIDPType type) {
        MPSIDPLoginResponseCallback responseCallback =
                new MPSIDPLoginResponseCallback(getController(), getContext(), type);
        // The activity is passed to loginWithIDPAccount, and the callback carries the same type,
        // so the response is handled for the provider that was tapped.
        MPSApiClient.loginWithIDPAccount(getActivity(), type, responseCallback);
    }
}
