/*
 * Shows and edits the user's preferences: team name, preferred language, newsletter subscriptions
 * and partner subscriptions. Loading runs as a chain: onViewCreated calls getUserPreferences, that
 * response stores the preferences and requests the language list, and the language response builds
 * the language picker, fills every control and hides the progress view. A response that arrives
 * while the fragment is not resumed is dropped, which also ends the chain. On save, the checked
 * rows of both lists become id lists and are sent through updateUserPreferences together with the
 * team name and the language code.
 */
package com.bradara.mps.sdk.ui.fragments.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSLanguage;
import com.bradara.mps.sdk.model.MPSMarketing;
import com.bradara.mps.sdk.model.MPSNewsletter;
import com.bradara.mps.sdk.model.MPSUserPreferences;
import com.bradara.mps.sdk.ui.adapters.MPSPreferencesNewslettersAdapter;
import com.bradara.mps.sdk.ui.adapters.MPSPreferencesPartnersAdapter;
import com.bradara.mps.sdk.ui.callback.MPSLoadResponseCallback;
import com.bradara.mps.sdk.ui.callback.MPSUserUpdateResponseCallback;
import com.bradara.mps.sdk.ui.fragments.MPSBaseFragment;
import com.bradara.mps.sdk.ui.utils.MPSUIUtil;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSLanguagesHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSLoadingProgressHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSTextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link MPSPreferencesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MPSPreferencesFragment extends MPSBaseFragment {

    /**
     * The two containers are found in onViewCreated; the holders for team name and language are
     * built inside them later.
     */
    private ViewGroup teamNameGroup;
    private ViewGroup languageGroup;
    private ListView listViewNewsletter;
    private ListView listViewPartner;
    /**
     * The progress holder is shared by both load callbacks and is hidden only after the second
     * response has been rendered.
     */
    private MPSLoadingProgressHolder progressHolder;
    private MPSEditTextHolder teamNameHolder;
    /**
     * This stays null until the language response arrives, because the holder is built from the
     * downloaded language list.
     */
    private MPSLanguagesHolder languageHolder;
    /**
     * Holds the object from getUserPreferences; save changes it in place, so fields this screen
     * does not edit go back to the server as they were loaded.
     */
    private MPSUserPreferences userPreferences;


    public MPSPreferencesFragment() {
    }

    public static MPSPreferencesFragment newInstance() {
        return new MPSPreferencesFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_preferences;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_my_uefa_account;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        teamNameGroup = (ViewGroup) view.findViewById(R.id.et_team_name);
        languageGroup = (ViewGroup) view.findViewById(R.id.spinner_language);
        listViewNewsletter = (ListView) view.findViewById(R.id.list_newsletters);
        listViewPartner = (ListView) view.findViewById(R.id.list_partners);
        // Multiple choice lets several rows be checked at once, and
        // MPSUIUtil.extractListSelectedItems later reads those checked rows.
        listViewPartner.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listViewNewsletter.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        progressHolder = new MPSLoadingProgressHolder((ViewGroup) view);
        Button saveButton = (Button) view.findViewById(R.id.save_changes_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptUpdateUserPreferences();
            }
        });

        // renderUserPreferences writes into teamNameHolder, so that holder has to exist by the
        // time the language response is handled.
        loadPreferences();

        configureTeamNameHolder();

    }

    private void attemptUpdateUserPreferences() {
        // If nothing was loaded yet, the update starts from an empty preferences object.
        if (userPreferences == null) {
            userPreferences = new MPSUserPreferences();
        }
        List<MPSNewsletter> selectedNewsletters = MPSUIUtil.extractListSelectedItems(listViewNewsletter);
        List<MPSMarketing> selectedPartners = MPSUIUtil.extractListSelectedItems(listViewPartner);
        userPreferences.setTeamName(teamNameHolder.getInputValue());
        // The full newsletter and marketing object lists are cleared, so the update carries the
        // selections only as id lists; for example, checking two newsletters sends two consumer
        // ids.
        userPreferences.setNewsletterList(null);
        userPreferences.setMarketingInfoList(null);
        userPreferences.setNewslettersIdsList(extractSelectedNewsletter(selectedNewsletters));
        userPreferences.setMarketingInfoIdsList(extractSelectedMarketing(selectedPartners));
        // Sends only the language code of the selected MPSLanguage.
        userPreferences.setPreferredLanguage(languageHolder.getInputValue().getLanguageCode());
        MPSUserUpdateResponseCallback responseCallback = new MPSUserUpdateResponseCallback(getController(), R.string.mps_sdk_dialog_message_save_data);
        MPSApiClient.updateUserPreferences(userPreferences, responseCallback);
    }

    /**
     * Turns each selected partner into its sponsor id, keeping the list order; an empty selection
     * gives an empty list, not null.
     */
    private List<String> extractSelectedMarketing(List<MPSMarketing> selectedPartners) {
        List<String> selectedMarketingIds = new ArrayList<>();
        for (MPSMarketing marketing : selectedPartners) {
            selectedMarketingIds.add(marketing.getSponsorId());
        }
        return selectedMarketingIds;
    }

    /**
     * Turns each selected newsletter into its consumer id, keeping the list order; an empty
     * selection gives an empty list.
     */
    private List<String> extractSelectedNewsletter(List<MPSNewsletter> selectedNewsletters) {
        List<String> selectedNewsletterIds = new ArrayList<>();
        for (MPSNewsletter newsletter : selectedNewsletters) {
            selectedNewsletterIds.add(newsletter.getConsumerId());
        }
        return selectedNewsletterIds;
    }

    private void configureTeamNameHolder() {
        teamNameHolder = new MPSTextHolder(teamNameGroup, R.string.mps_sdk_label_your_team, R.string.mps_sdk_hint_team_name);
        teamNameHolder.configure();
    }

    private void configureLanguageHolder(List<MPSLanguage> languageList) {
        languageHolder = new MPSLanguagesHolder(languageGroup, languageList, R.string.mps_sdk_label_language);
        languageHolder.configure();
    }

    private void loadPreferences() {
        MPSLoadResponseCallback<MPSUserPreferences> callback = new MPSLoadResponseCallback<MPSUserPreferences>(progressHolder) {
            @Override
            public void onResponse(MPSUserPreferences userPreferences) {
                // When the fragment is not resumed, the response is dropped, the language request
                // is never made and the progress view is not hidden here.
                if (isResumed()) {
                    MPSPreferencesFragment.this.userPreferences = userPreferences;
                    // Languages are requested only after the preferences arrive, so that rendering
                    // has both.
                    loadLanguages();
                }
            }
        };
        MPSApiClient.getUserPreferences(callback);
    }

    private void loadLanguages() {
        MPSLoadResponseCallback<List<MPSLanguage>> callback = new MPSLoadResponseCallback<List<MPSLanguage>>(progressHolder) {
            @Override
            public void onResponse(List<MPSLanguage> languageList) {
                if (isResumed()) {
                    configureLanguageHolder(languageList);
                    // Rendering has to come after configureLanguageHolder, because setSelection
                    // runs on languageHolder.
                    renderUserPreferences();
                    progressHolder.hideProgress(true);
                }
            }
        };
        MPSApiClient.getPreferredLanguages(callback);
    }

    private void renderUserPreferences() {
        // The adapters are built from the full newsletter and marketing lists that came with the
        // loaded preferences.
        MPSPreferencesNewslettersAdapter newslettersAdapter = new MPSPreferencesNewslettersAdapter(getActivity(), userPreferences.getNewsletterList());
        listViewNewsletter.setAdapter(newslettersAdapter);

        MPSPreferencesPartnersAdapter partnersAdapter = new MPSPreferencesPartnersAdapter(getActivity(), userPreferences.getMarketingInfoList());
        listViewPartner.setAdapter(partnersAdapter);
        teamNameHolder.setInputText(userPreferences.getTeamName());
        languageHolder.setSelection(userPreferences.getPreferredLanguage());
        // List heights are set after the adapters are attached, so that the child rows can be
        // counted.
        MPSUIUtil.setListViewHeightBasedOnChildren(listViewNewsletter);
        MPSUIUtil.setListViewHeightBasedOnChildren(listViewPartner);
    }

}
