/*
 * Builds the sign-up screen for a user who arrived through an identity provider. newInstance
 * stores the provider user in the arguments, and onViewCreated reads it back into idpUser. The
 * screen prefills email, birth date and gender from that user, locks the email field, and collects
 * the remaining data through MPSBaseProfileFragment's inputs. A register click builds an
 * MPSUserBasicProfile, checks birth date, gender and country, and on success calls
 * MPSApiClient.registerWithIDPAccount with both the provider user and the profile.
 */
package com.bradara.mps.sdk.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSUserBasicProfile;
import com.bradara.mps.sdk.ui.callback.MPSAuthResponseCallback;
import com.bradara.mps.sdk.ui.utils.MPSFieldValidator;

public class MPSCreateIDPAccountFragment extends MPSBaseProfileFragment {

    /**
     * Bundle key shared by newInstance and onViewCreated; both must use it for the provider user
     * to be found.
     */
    private final static String ARG_IDP_USER = "idpuser";

    /**
     * Set in onViewCreated only when arguments exist; attemptSocialRegister reads its email, so
     * the fragment must have been created through newInstance.
     */
    private MPSIDPUser idpUser;

    private CheckBox newsCheck;

    /**
     * Create a new instance of {@link MPSCreateIDPAccountFragment}.
     *
     * @return Instance of the fragment
     */
    public static MPSCreateIDPAccountFragment newInstance(MPSIDPUser idpUser) {
        MPSCreateIDPAccountFragment fragment = new MPSCreateIDPAccountFragment();
        Bundle arg = new Bundle();
        // The provider user travels in the arguments bundle as a Serializable.
        arg.putSerializable(ARG_IDP_USER, idpUser);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * @inheritDoc
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_create_social_account;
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

        Button registerButton = (Button) view.findViewById(R.id.register_button);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                attemptSocialRegister();
            }
        });

        TextView termsConditions = (TextView) view.findViewById(R.id.tv_terms_and_conditions);
        termsConditions.setText(Html.fromHtml(getString(R.string.mps_sdk_label_terms_and_conditions)));
        termsConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent termsAndConditionsIntent =
                        new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.terms-site.example/termsconditions.html#jprint"));
                startActivity(termsAndConditionsIntent);
            }
        });

        newsCheck = (CheckBox) view.findViewById(R.id.news_check_box);

        // Store given data
        if (getArguments() != null) {

            idpUser = (MPSIDPUser) getArguments().getSerializable(ARG_IDP_USER);

            TextView accountLinked = (TextView) view.findViewById(R.id.tv_account_linked);
            // The provider type's index picks its display name from this string array, so the
            // array order must line up with those indexes.
            String[] idpNames = getActivity().getResources().getStringArray(R.array.mps_sdk_array_idp_names);
            accountLinked.setText(getString(R.string.mps_sdk_label_account_linked, idpNames[idpUser.getType().getIndex()]));

            // The email group wraps a nested input view. It is filled and disabled because
            // registration takes the email from idpUser, not from this field.
            EditText email = (EditText) view.findViewById(R.id.et_email_address).findViewById(R.id.et_text_input);
            email.setText(idpUser.getEmail());
            email.setEnabled(false);

            // Prefilled values are only a starting point; the user can still change date and
            // gender, and attemptSocialRegister reads them back from the holders.
            getDateHolder().setInputValue(idpUser.getBirthDate());
            getGendersHolder().setGender(idpUser.getGender());

        }
    }

    /**
     * Check if the required fields are valid to call the social Register process.
     */
    private void attemptSocialRegister() {
        // The profile combines the provider's email with the date, gender, newsletter choice and
        // country entered on this screen.
        MPSUserBasicProfile profile = new MPSUserBasicProfile();

        // The email is taken from idpUser rather than from the disabled field.
        profile.setEmail(idpUser.getEmail());
        profile.setBirthDate(getDateHolder().getInputValue());
        profile.setGender(getGendersHolder().getGender());
        profile.setMarketingNewsletter(newsCheck.isChecked());
        // As on the email sign-up screen, terms acceptance is set to true rather than read from a
        // control.
        profile.setTermsAndConditions(true);
        if (getCountryCode() != null) {
            profile.setCountryCode(getCountryCode());
        }

        if (checkAllFieldsAreValid(profile)) {
            // The callback gets the controller and the message resource, while
            // registerWithIDPAccount receives both idpUser and the profile.
            MPSAuthResponseCallback responseCallback =
                    new MPSAuthResponseCallback(getController(),
                            R.string.mps_sdk_dialog_message_register_account);
            MPSApiClient.registerWithIDPAccount(idpUser, profile, responseCallback);
        }
    }

    /**
     * Check if the required fields are valid.
     *
     * @return {@code true} if the fields required are valid,
     * {@code false} if not.
     */
    private boolean checkAllFieldsAreValid(MPSUserBasicProfile profile) {
        // Email and password are not checked, because the email comes from the provider and this
        // flow has no password; the remaining checks stop at the first failure and show one error.
        boolean valid = false;
        if (!MPSFieldValidator.isValidBirthDate(profile.getBirthDate())) {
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

}
