/*
 * Shows the signed-in user's email and a disabled password field. It also splits the Facebook,
 * Google Plus and UEFA providers into a linked container and an unlinked container. onViewCreated
 * finds the views, starts loading the account settings and registers a link holder for each
 * provider. The loaded settings fill the two type sets, and displayLinkedIDPAccounts rebuilds both
 * containers from them. Clicking a provider links or unlinks it through MPSApiClient, and the
 * response callbacks move the type between the sets and redraw. The change-email and
 * change-password links share one request code, and a successful result refreshes the shown email.
 */
package com.bradara.mps.sdk.ui.fragments.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.MPSUIClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.exception.MPSIDPLoginCancelledException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.idp.MPSIDPType;
import com.bradara.mps.sdk.idp.MPSIDPUser;
import com.bradara.mps.sdk.model.MPSUserSettings;
import com.bradara.mps.sdk.ui.activities.MPSEditAccountSettingsActivity;
import com.bradara.mps.sdk.ui.callback.MPSDefaultResponseCallback;
import com.bradara.mps.sdk.ui.callback.MPSLoadResponseCallback;
import com.bradara.mps.sdk.ui.fragments.MPSBaseFragment;
import com.bradara.mps.sdk.ui.utils.controller.MPSUIController;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSEmailHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSIDPLinkHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSLoadingProgressHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSPasswordHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSSocialHolderInteraction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This Fragment shows the email address and password of the current user if linked with UEFA,
 * and also the IDP accounts that are linked and not linked to the user.
 * <p/>
 * Clicking an IDP (Facebook, Google Plus or UEFA) links or unlinks it, depending on its current state.
 * When a UEFA account gets linked, the edit account settings screen is opened.
 */

public class MPSAccountSettingsFragment extends MPSBaseFragment {

    private MPSLoadingProgressHolder progressHolder;
    private MPSEditTextHolder emailHolder;
    /**
     * Both change screens use this code, so onActivityResult cannot tell which one returned.
     * Either way it only rereads the email.
     */
    private static final int CHG_REQUEST_CODE = 100;
    private ViewGroup emailViewGroup;
    private ViewGroup passwordViewGroup;
    /**
     * Keyed by provider type and filled only by setupIDPLink, for the three types it is called
     * with. displayLinkedIDPAccounts looks up groups and holders here.
     */
    private Map<MPSIDPType, ViewGroup> idpGroups = new LinkedHashMap<>();
    private Map<MPSIDPType, MPSIDPLinkHolder> idpHolders = new LinkedHashMap<>();
    /**
     * Every update adds a type to one of these two sets and removes it from the other, which keeps
     * a type in at most one set.
     */
    private Set<MPSIDPType> linkedIDPTypes = new HashSet<>();
    private Set<MPSIDPType> unlinkedIDPTypes = new HashSet<>();
    private ViewGroup uefaAccountDetailsGroup;
    private LinearLayout linkedIDPsContainer;
    private LinearLayout unlinkedIDPsContainer;


    /**
     * One instance exists per provider. It decides between link and unlink from unlinkedIDPTypes
     * at click time, so it follows the latest state without being rebuilt.
     */
    private class SocialHolderImplementation implements MPSSocialHolderInteraction {
        private MPSIDPType idpType;

        public SocialHolderImplementation(MPSIDPType idpType) {
            this.idpType = idpType;
        }

        @Override
        public void onDeleteSocialClick() {
            // The delete action unlinks whatever the current state is.
            MPSApiClient.unlinkIDPAccount(idpType, new MPSIDPUnLinkResponseCallback(getController(), idpType));
        }

        @Override
        public void onSocialClick() {
            if (unlinkedIDPTypes.contains(idpType)) {
                MPSApiClient.linkIDPAccount(getActivity(), idpType, new MPSIDPLinkResponseCallback(getController(), idpType));
            } else {
                MPSApiClient.unlinkIDPAccount(idpType, new MPSIDPUnLinkResponseCallback(getController(), idpType));
            }
        }
    }

    private void configureEmail() {
        emailHolder = new MPSEmailHolder(emailViewGroup, R.string.mps_sdk_label_email_edit_text, R.string.mps_sdk_hint_email);
        emailHolder.configure();
        // The email field is read-only here. It is updated only from the current user.
        emailHolder.getEditText().setEnabled(false);
    }

    private void configurePassword() {
        // The password holder is not stored, so this fragment never fills the field in. It only
        // disables it.
        MPSEditTextHolder passwordHolder = new MPSPasswordHolder(passwordViewGroup, R.string.mps_sdk_label_password_edit_text, R.string.mps_sdk_hint_password_hidden);
        passwordHolder.configure();
        passwordHolder.getEditText().setEnabled(false);
    }

    private class MPSIDPLinkResponseCallback extends MPSDefaultResponseCallback<MPSIDPUser> {
        private MPSIDPType type;

        private MPSIDPLinkResponseCallback(MPSUIController controller, MPSIDPType type) {
            super(controller, R.string.mps_sdk_dialog_message_link_account);
            this.type = type;
        }

        @Override
        public void onError(MPSRuntimeException e) {
            // A cancelled provider login only closes the progress dialog and skips the default
            // error handling.
            if (e instanceof MPSIDPLoginCancelledException) {
                getController().dismissProgressDialog();
            } else {
                super.onError(e);
            }
        }

        @Override
        public void onResponse(MPSIDPUser idpUser) {
            super.onResponse(idpUser);
            // Skipped when the fragment is not resumed, so the sets and views are not touched
            // after the user has left the screen.
            if (isResumed()) {
                linkedIDPTypes.add(type);
                unlinkedIDPTypes.remove(type);
                displayLinkedIDPAccounts();
                // open edit activity if (type == uefa)
                if (MPSIDPType.UEFA.equals(type)) {
                    Intent intent = new Intent(getActivity(), MPSEditAccountSettingsActivity.class);
                    intent.putExtra("ARG_EDIT_TYPE", 4);
                    intent.putExtra("email", idpUser.getEmail());
                    intent.putExtra("password", idpUser.getAccessToken());
                    intent.putExtra("callerUri", idpUser.getCallerUri());
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    private class MPSIDPUnLinkResponseCallback extends MPSDefaultResponseCallback<Void> {
        private final MPSIDPType type;

        public MPSIDPUnLinkResponseCallback(MPSUIController controller, MPSIDPType type) {
            super(controller, R.string.mps_sdk_dialog_message_unlink_account);
            this.type = type;
        }

        @Override
        public void onResponse(Void aVoid) {
            super.onResponse(aVoid);
            if (isResumed()) {
                unlinkedIDPTypes.add(type);
                linkedIDPTypes.remove(type);
                displayLinkedIDPAccounts();

            }
        }
    }

    private void displayLinkedIDPAccounts() {
        // Each container hides itself when its set is empty.
        linkedIDPsContainer.setVisibility(linkedIDPTypes.isEmpty() ? View.GONE : View.VISIBLE);
        unlinkedIDPsContainer.setVisibility(unlinkedIDPTypes.isEmpty() ? View.GONE : View.VISIBLE);
        // Every group is first detached from both containers. A view can have only one parent, and
        // addView fails on a group still attached elsewhere.
        for (View idpGroup : idpGroups.values()) {
            linkedIDPsContainer.removeView(idpGroup);
            unlinkedIDPsContainer.removeView(idpGroup);
        }
        // Check in the IDP accounts that are linked and display them
        for (MPSIDPType type : linkedIDPTypes) {
            // setupIDPLink registers no group for Yahoo or Windows Live, so those types are
            // skipped here instead of being looked up.
            if (type != MPSIDPType.YAHOO && type != MPSIDPType.WINDOWS_LIVE) {
                linkedIDPsContainer.addView(idpGroups.get(type));
                idpHolders.get(type).changeDrawable(true);
            }
        }
        for (MPSIDPType type : unlinkedIDPTypes) {
            if (type != MPSIDPType.YAHOO && type != MPSIDPType.WINDOWS_LIVE) {
                unlinkedIDPsContainer.addView(idpGroups.get(type));
                idpHolders.get(type).changeDrawable(false);
            }
        }
        // The UEFA email and password card is shown only while UEFA is in the linked set.
        uefaAccountDetailsGroup.setVisibility(linkedIDPTypes.contains(MPSIDPType.UEFA) ? View.VISIBLE : View.GONE);
    }

    /**
     * Both sets are rebuilt from scratch. All three providers start as unlinked, and each provider
     * in the server's list then moves to linked. For example, a list holding only GOOGLE_PLUS
     * leaves FACEBOOK and UEFA unlinked. The shown email comes from the current user.
     */
    private void displayUserSettings(MPSUserSettings userSettings) {
        emailHolder.setInputText(MPSApiClient.getCurrentUser().getEmail());
        linkedIDPTypes.clear();
        unlinkedIDPTypes.clear();
        unlinkedIDPTypes.addAll(Arrays.asList(new MPSIDPType[]{MPSIDPType.FACEBOOK, MPSIDPType.GOOGLE_PLUS, MPSIDPType.UEFA}));
        for (MPSIDPUser user : userSettings.getIdpsList()) {
            linkedIDPTypes.add(user.getType());
            unlinkedIDPTypes.remove(user.getType());
        }
        displayLinkedIDPAccounts();
    }

    private void loadUserSettings() {
        MPSApiClient.getUserAccountSettings(new MPSLoadResponseCallback<MPSUserSettings>(progressHolder) {
            @Override
            public void onResponse(MPSUserSettings userSettings) {
                // Responses that arrive while the fragment is not resumed are dropped. The
                // progress holder is hidden before the views are filled.
                if (isResumed()) {
                    progressHolder.hideProgress(true);
                    displayUserSettings(userSettings);
                }
            }
        });
    }

    public static MPSAccountSettingsFragment newInstance() {
        return new MPSAccountSettingsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_account_settings;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_my_uefa_account;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result that is not OK, leaves the shown email unchanged.
        if (requestCode == CHG_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            emailHolder.setInputText(MPSApiClient.getCurrentUser().getEmail());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailViewGroup = (ViewGroup) view.findViewById(R.id.email_view_group);
        passwordViewGroup = (ViewGroup) view.findViewById(R.id.password_view_group);
        uefaAccountDetailsGroup = (ViewGroup) view.findViewById(R.id.card_view_uefa_account);
        linkedIDPsContainer = (LinearLayout) view.findViewById(R.id.linked_idps_container);
        unlinkedIDPsContainer = (LinearLayout) view.findViewById(R.id.idps_to_link_container);
        progressHolder = new MPSLoadingProgressHolder((ViewGroup) view);

        TextView changeEmailBtn = (TextView) view.findViewById(R.id.tv_change_email);
        changeEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MPSUIClient.startChangeEmailActivity(MPSAccountSettingsFragment.this, CHG_REQUEST_CODE);
            }
        });
        TextView changePasswordBtn = (TextView) view.findViewById(R.id.tv_change_password);
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MPSUIClient.startChangePasswordActivity(MPSAccountSettingsFragment.this, CHG_REQUEST_CODE);
            }
        });
        configureEmail();
        configurePassword();
        // The settings response redraws through displayLinkedIDPAccounts, which looks up the
        // groups and holders registered by the three calls below.
        loadUserSettings();
        setupIDPLink(MPSIDPType.FACEBOOK, R.id.facebook_group, R.drawable.facebook_link, R.drawable.facebook_unlink);
        setupIDPLink(MPSIDPType.GOOGLE_PLUS, R.id.google_group, R.drawable.google_link, R.drawable.google_unlink);
        setupIDPLink(MPSIDPType.UEFA, R.id.uefa_group, R.drawable.uefa_link, R.drawable.uefa_unlink);
    }

    /**
     * Wraps the provider's group in a link holder with its link and unlink drawables. It then
     * attaches a SocialHolderImplementation for that type and records the group and holder under
     * the type.
     */
    private void setupIDPLink(MPSIDPType idpType, int groupId, int linkId, int unlinkId) {
        //Cast to ViewGroup the view in order to setup the socialHolder
        View view = getView();
        // When getView is null, nothing is registered for the type, and later lookups for it find
        // no entry.
        if (view != null) {
            ViewGroup linkViewGroup = (ViewGroup) view.findViewById(groupId);
            MPSIDPLinkHolder linkHolder = new MPSIDPLinkHolder(linkViewGroup, linkId, unlinkId);
            linkHolder.setSocialHolderInteraction(new SocialHolderImplementation(idpType));
            idpGroups.put(idpType, linkViewGroup);
            idpHolders.put(idpType, linkHolder);
        }
    }
}
