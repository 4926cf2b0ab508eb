/*
 * Builds the email and password sign-up screen on top of MPSBaseProfileFragment, which supplies
 * the birth date, gender and country inputs. onViewCreated finds the layout groups, wires the
 * terms link and the register button, and then wraps each group in an input holder through the
 * configure methods. A register click gathers every field into an MPSUserBasicProfile and runs the
 * validation chain. Only if that passes does it send the profile and a registration callback URL
 * to MPSApiClient, with MPSRegisterResponseCallback taking the result.
 */
package com.bradara.mps.sdk.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;
import com.bradara.mps.sdk.ui.callback.MPSRegisterResponseCallback;
import com.bradara.mps.sdk.ui.utils.MPSFieldValidator;
import com.bradara.mps.sdk.ui.utils.MPSUserCallbackURLs;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSEmailHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSPasswordHolder;

/**
 * Create Account screen.
 */
public class MPSCreateAccountFragment extends MPSBaseProfileFragment {

    /**
     * Ids given to each holder through setId; the three values differ, so each field gets its own
     * id.
     */
    private static final int EMAIL_ID = 1;
    private static final int PASSWORD_ID = 5;
    private static final int REPEAT_PASSWORD_ID = 10;

    /**
     * Holders are built in the configure methods from the matching ViewGroup fields, so they stay
     * null until onViewCreated has finished.
     */
    private MPSEditTextHolder emailHolder;
    private ViewGroup emailGroup;
    private MPSEditTextHolder passwordHolder;
    private ViewGroup passwordGroup;
    private MPSEditTextHolder repeatPasswordHolder;
    private ViewGroup repeatPasswordGroup;
    private CheckBox newsCheck;

    /**
     * Create a new instance of CreateAccountFragment
     *
     * @return Instance of the fragment
     */
    public static MPSCreateAccountFragment newInstance() {
        return new MPSCreateAccountFragment();
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_create_account;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_create_account;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailGroup = (ViewGroup) view.findViewById(R.id.et_email_address);
        passwordGroup = (ViewGroup) view.findViewById(R.id.et_password);
        repeatPasswordGroup = (ViewGroup) view.findViewById(R.id.et_repeat_password);
        newsCheck = (CheckBox) view.findViewById(R.id.news_check_box);

        TextView termsConditions = (TextView) view.findViewById(R.id.tv_terms_and_conditions);
        // The label resource is parsed as HTML, so markup in the string renders as styled text.
        termsConditions.setText(Html.fromHtml(getString(R.string.mps_sdk_label_terms_and_conditions)));
        termsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the terms text opens the terms page in whatever app handles ACTION_VIEW
                // for that web address.
                Intent termsAndConditionsIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.terms-site.example/termsconditions.html#jprint"));
                startActivity(termsAndConditionsIntent);
            }
        });

        Button registerButton = (Button) view.findViewById(R.id.register_button);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });

        // These must run after the group lookups above, because each holder is built around its
        // group.
        configureEmail();
        configurePassword();
        configureRepeatPassword();

    }

    /**
     * Check if the required fields are valid to call the register process.
     */
    private void attemptRegister() {
        // All inputs go into one profile, and that same object is validated and sent, so what is
        // checked is exactly what is registered.
        MPSUserBasicProfile profile = new MPSUserBasicProfile();
        profile.setEmail(emailHolder.getInputValue());
        profile.setPassword(passwordHolder.getInputValue());
        profile.setMarketingNewsletter(newsCheck.isChecked());
        // Terms acceptance is set to true here rather than read from a control on this screen.
        profile.setTermsAndConditions(true);
        profile.setBirthDate(getDateHolder().getInputValue());
        profile.setGender(getGendersHolder().getGender());
        // When the country code is null, the profile's country is left unset, and
        // checkAllFieldsAreValid then rejects it with the invalid-country error.
        if (getCountryCode() != null) {
            profile.setCountryCode(getCountryCode());
        }
        if (checkAllFieldsAreValid(profile)) {
            // The callback URL goes both to the API call and to the response callback, along with
            // the email, so the callback has them when the response arrives.
            String callbackUrl = MPSUserCallbackURLs.getRegistrationCallbackUrl(getActivity());
            MPSApiClient.registerUser(profile, callbackUrl, new MPSRegisterResponseCallback(getController(), profile.getEmail(), callbackUrl));
        }
    }

    /**
     * Check if the required fields are valid.
     *
     * @return {@code true} if the fields required are valid,
     * {@code false} if not.
     */
    private boolean checkAllFieldsAreValid(MPSUserBasicProfile profile) {
        // The checks run in a fixed order and stop at the first failure, so one error shows at a
        // time; for example, a valid email and an accepted password with a different repeat entry
        // shows only the mismatch error, and birth date is not checked until that is fixed.
        boolean valid = false;
        if (!MPSFieldValidator.isEmailValid(profile.getEmail())) {
            getController().showError(R.string.mps_sdk_error_invalid_email);
        } else if (!MPSFieldValidator.isPasswordValid(profile.getPassword())) {
            getController().showError(R.string.mps_sdk_error_password_to_short);
        } else if (!MPSFieldValidator.isTheSameString(passwordHolder.getInputValue(), repeatPasswordHolder.getInputValue())) {
            getController().showError(R.string.mps_sdk_error_password_do_not_match);
        } else if (!MPSFieldValidator.isValidBirthDate(profile.getBirthDate())) {
            getController().showError(R.string.mps_sdk_error_invalid_date_of_birth);
        } else if (!MPSFieldValidator.isValidGender(profile.getGender())) {
            getController().showError(R.string.mps_sdk_error_invalid_gender);
        } else if (profile.getCountryCode() == null) {
            getController().showError(R.string.mps_sdk_error_invalid_country);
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
        emailHolder = new MPSEmailHolder(emailGroup, R.string.mps_sdk_label_email_edit_text, R.string.mps_sdk_hint_email);
        emailHolder.configure();
        emailHolder.setId(EMAIL_ID);
    }

    /**
     * Create and configure the password holder in the layout.
     */
    private void configurePassword() {
        // Configure EditText group element
        passwordHolder = new MPSPasswordHolder(passwordGroup, R.string.mps_sdk_label_password_edit_text, R.string.mps_sdk_hint_required);
        passwordHolder.configure();
        passwordHolder.setId(PASSWORD_ID);
    }

    /**
     * Create and configure the repeat password holder in the layout.
     */
    private void configureRepeatPassword() {
        // Configure EditText group element
        repeatPasswordHolder = new MPSPasswordHolder(repeatPasswordGroup, R.string.mps_sdk_label_verify_edit_text, R.string.mps_sdk_hint_required);
        repeatPasswordHolder.configure();
        repeatPasswordHolder.setId(REPEAT_PASSWORD_ID);
    }
}
