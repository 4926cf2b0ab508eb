/*
 * Edits the user profile: text fields, nationality, supported national team, supported club,
 * followed clubs, and the gender, birth date and country holders supplied by the base profile
 * fragment. Loading is a chain that starts when the base class's configureCountriesHolder is
 * overridden here: national teams load, then clubs, then the profile, which renderProfileData
 * writes into the holders before the progress view is hidden. Each pick field opens a pick dialog
 * with its own request code, and onActivityResult stores the picked codes in the profile and shows
 * the picked names in the holder. Save copies the text and base-holder values into the loaded
 * profile and sends the whole object with updateUserProfile.
 */
package com.bradara.mps.sdk.ui.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSCountry;
import com.bradara.mps.sdk.model.MPSTeam;
import com.bradara.mps.sdk.model.MPSTeamQuery;
import com.bradara.mps.sdk.model.MPSUserProfile;
import com.bradara.mps.sdk.ui.callback.MPSLoadResponseCallback;
import com.bradara.mps.sdk.ui.callback.MPSUserUpdateResponseCallback;
import com.bradara.mps.sdk.ui.fragments.MPSBaseProfileFragment;
import com.bradara.mps.sdk.ui.models.MPSUIListItem;
import com.bradara.mps.sdk.ui.utils.MPSUIUtil;
import com.bradara.mps.sdk.ui.viewholder.MPSCountryHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSHolderInteraction;
import com.bradara.mps.sdk.ui.viewholder.MPSLoadingProgressHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSTextHolder;

import java.util.List;
import java.util.Map;

/**
 * Use the {@link MPSProfileFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MPSProfileFragment extends MPSBaseProfileFragment {

    /**
     * These request codes tell onActivityResult which pick field a result belongs to; each code
     * belongs to exactly one field.
     */
    public static final int REQUEST_CODE_NATIONALITY = 12;
    public static final int REQUEST_CODE_TEAM = 13;
    public static final int REQUEST_CODE_CLUB = 14;
    public static final int REQUEST_CODE_CLUBS_FOLLOWED = 15;

    private ViewGroup firstNameGroup;
    private ViewGroup lastNameGroup;
    private ViewGroup screenNameGroup;
    private ViewGroup homeTownGroup;
    private ViewGroup nationalityGroup;
    private ViewGroup teamGroup;
    private ViewGroup clubGroup;
    private ViewGroup clubsFollowedGroup;
    private MPSLoadingProgressHolder progressHolder;
    private MPSEditTextHolder firstNameHolder;
    private MPSEditTextHolder lastNameHolder;
    private MPSEditTextHolder screenNameHolder;
    private MPSEditTextHolder homeTownHolder;
    /**
     * All four pick fields use MPSCountryHolder; they differ only in label and in the map and
     * request code given to showPickDialog.
     */
    private MPSCountryHolder nationalityHolder;
    private MPSCountryHolder teamHolder;
    private MPSCountryHolder clubHolder;
    private MPSCountryHolder clubsFollowedHolder;
    /**
     * This is the loaded profile; picker results and save both change this same object in place.
     */
    private MPSUserProfile mpsUserProfile;
    /**
     * The team and club maps are both picker sources and lookup tables that turn the codes stored
     * in the profile into display names.
     */
    private Map<String, MPSUIListItem> nationalTeamsMap;
    private Map<String, MPSUIListItem> allClubsMap;
    /**
     * This is the current followed-clubs selection. It is passed to its picker as a preselection
     * and replaced after each pick.
     */
    private Map<String, MPSUIListItem> followedClubsMap;

    public MPSProfileFragment() {
    }

    public static MPSProfileFragment newInstance() {
        return new MPSProfileFragment();
    }

    @Override
    protected void configureCountriesHolder(List<MPSCountry> countries) {
        // Team loading starts only after the base class has set up countries, so the countries map
        // is ready before renderProfileData reads it.
        super.configureCountriesHolder(countries);
        loadTeams(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_user_profile;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.mps_sdk_toolbar_title_my_uefa_account;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data
        Bundle bundle = data != null ? data.getBundleExtra(ARG_BUNDLE) : null;
        // A result without the bundle is ignored, and the profile stays unchanged.
        if (bundle == null) {
            return;
        }
        // The picker returns the chosen items as a serializable map under ARG_SELECTED_ITEMS; the
        // cast is unchecked.
        Map<String, MPSUIListItem> mapOfItems = (Map<String, MPSUIListItem>) bundle.getSerializable(ARG_SELECTED_ITEMS);
        if (mapOfItems != null) {
            // A request code not listed here matches no case, and the result is ignored.
            switch (requestCode) {
                case REQUEST_CODE_NATIONALITY:
                    // The holder shows the joined names, while the profile stores the joined codes
                    // of the same picked items.
                    nationalityHolder.setInputText(MPSUIUtil.appendNames(mapOfItems));
                    mpsUserProfile.setNationality(MPSUIUtil.appendCodes(mapOfItems));
                    break;
                case REQUEST_CODE_TEAM:
                    mpsUserProfile.setNationalTeam(MPSUIUtil.appendCodes(mapOfItems));
                    teamHolder.setInputText(MPSUIUtil.appendNames(mapOfItems));
                    break;
                case REQUEST_CODE_CLUB:
                    mpsUserProfile.setEuropeanClub(MPSUIUtil.appendCodes(mapOfItems));
                    clubHolder.setInputText(MPSUIUtil.appendNames(mapOfItems));
                    break;
                case REQUEST_CODE_CLUBS_FOLLOWED:
                    mpsUserProfile.setFollowedClubs(MPSUIUtil.appendCodes(mapOfItems));
                    clubsFollowedHolder.setInputText(MPSUIUtil.appendNames(mapOfItems));
                    // The map is kept so that the next opening of the followed-clubs picker starts
                    // with these clubs already selected.
                    followedClubsMap = mapOfItems;
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        firstNameGroup = (ViewGroup) view.findViewById(R.id.et_first_name);
        lastNameGroup = (ViewGroup) view.findViewById(R.id.et_last_name);
        screenNameGroup = (ViewGroup) view.findViewById(R.id.et_screen_name);
        homeTownGroup = (ViewGroup) view.findViewById(R.id.et_home_town);
        nationalityGroup = (ViewGroup) view.findViewById(R.id.spinner_nationality);
        teamGroup = (ViewGroup) view.findViewById(R.id.spinner_team);
        clubGroup = (ViewGroup) view.findViewById(R.id.spinner_club);
        clubsFollowedGroup = (ViewGroup) view.findViewById(R.id.spinner_clubs_followed);
        progressHolder = new MPSLoadingProgressHolder((ViewGroup) view);
        Button saveButton = (Button) view.findViewById(R.id.save_changes_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptUpdateProfile();
            }
        });
        // The holders are built right away with empty values; renderProfileData fills them once
        // the data has loaded.
        configureFirstNameHolder();
        configureLastNameHolder();
        configureScreenNameHolder();
        configureHomeTownHolder();
        configureNationalityHolder();
        configureTeamHolder();
        configureClubHolder();
        configureClubsFollowedHolder();
    }

    /**
     * Runs twice in a row: with true it loads national teams and then calls itself with false;
     * with false it loads clubs and then starts loadProfile.
     */
    private void loadTeams(final boolean nationalTeam) {
        MPSLoadResponseCallback<List<MPSTeam>> callback = new MPSLoadResponseCallback<List<MPSTeam>>(progressHolder) {
            @Override
            public void onResponse(List<MPSTeam> teams) {
                // These steps only store maps and continue the chain; only the profile response
                // checks isResumed before touching views.
                if (nationalTeam) {
                    nationalTeamsMap = MPSUIUtil.extractMapOfAllTeams(teams, true);
                    loadTeams(false);
                } else {
                    allClubsMap = MPSUIUtil.extractMapOfAllTeams(teams, false);
                    loadProfile();
                }
            }
        };
        MPSApiClient.getTeams(getTeamQuery(nationalTeam), callback);
    }

    /**
     * The query sets only the national-team flag, so the two requests differ in nothing else.
     */
    private MPSTeamQuery getTeamQuery(boolean nationalTeam) {
        MPSTeamQuery teamQuery = new MPSTeamQuery();
        teamQuery.setNationalTeam(nationalTeam);
        return teamQuery;
    }

    private void loadProfile() {
        MPSLoadResponseCallback<MPSUserProfile> callback = new MPSLoadResponseCallback<MPSUserProfile>(progressHolder) {
            @Override
            public void onResponse(MPSUserProfile mpsUserProfile) {
                // When the fragment is not resumed, nothing is rendered, mpsUserProfile stays
                // unset and the progress view is not hidden here.
                if (isResumed()) {
                    renderProfileData(mpsUserProfile);
                    progressHolder.hideProgress(true);
                }
            }
        };
        MPSApiClient.getUserProfile(callback);
    }

    private void renderProfileData(MPSUserProfile mpsUserProfile) {
        this.mpsUserProfile = mpsUserProfile;
        // The profile stores codes, so each pick field turns its code into a name by looking it up
        // in the matching map.
        nationalityHolder.setInputText(MPSUIUtil.getItemNameByCode(getCountriesMap(), this.mpsUserProfile.getNationality()));
        firstNameHolder.setInputText(this.mpsUserProfile.getFirstName());
        lastNameHolder.setInputText(this.mpsUserProfile.getLastName());
        screenNameHolder.setInputText(this.mpsUserProfile.getScreenName());
        homeTownHolder.setInputText(this.mpsUserProfile.getHomeTown());
        getGendersHolder().setGender(this.mpsUserProfile.getGender());

        String supportedNationalTeam = MPSUIUtil.getItemNameByCode(nationalTeamsMap, this.mpsUserProfile.getNationalTeam());
        teamHolder.setInputText(supportedNationalTeam);

        String supportedClub = MPSUIUtil.getItemNameByCode(allClubsMap, this.mpsUserProfile.getEuropeanClub());
        clubHolder.setInputText(supportedClub);

        // Followed clubs are rebuilt only when the profile has some; otherwise followedClubsMap
        // keeps its earlier value.
        if (this.mpsUserProfile.getFollowedClubs() != null) {
            followedClubsMap = MPSUIUtil.extractMapOfTeamsByCode(this.mpsUserProfile.getFollowedClubs(), allClubsMap);
            clubsFollowedHolder.setInputText(MPSUIUtil.appendNames(followedClubsMap));
        }

        // Birth date and country go into holders that belong to the base profile fragment.
        getDateHolder().setInputValue(this.mpsUserProfile.getBirthDate());
        getCountriesHolder().setInputText(MPSUIUtil.getItemNameByCode(getCountriesMap(), this.mpsUserProfile.getCountry()));
    }

    private void configureNationalityHolder() {
        nationalityHolder = new MPSCountryHolder(nationalityGroup, R.string.mps_sdk_label_nationality, new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                showPickDialog(getCountriesMap(), REQUEST_CODE_NATIONALITY, R.string.mps_sdk_dialog_title_pick_nationality);
            }
        });
        nationalityHolder.configure();
    }

    private void configureTeamHolder() {
        teamHolder = new MPSCountryHolder(teamGroup, R.string.mps_sdk_label_supported_team, new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                // The team field picks from the national teams map, while the club and
                // followed-clubs fields both pick from allClubsMap.
                showPickDialog(nationalTeamsMap, REQUEST_CODE_TEAM, R.string.mps_sdk_dialog_title_pick_your_national_team);
            }
        });
        teamHolder.configure();
    }

    private void configureClubHolder() {
        clubHolder = new MPSCountryHolder(clubGroup, R.string.mps_sdk_label_supported_club, new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                showPickDialog(allClubsMap, REQUEST_CODE_CLUB, R.string.mps_sdk_dialog_title_pick_your_team);
            }
        });
        clubHolder.configure();
    }

    private void configureClubsFollowedHolder() {
        clubsFollowedHolder = new MPSCountryHolder(clubsFollowedGroup, R.string.mps_sdk_label_followed_clubs, new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                // This is the only picker given the current selection, so the followed clubs
                // already chosen show up preselected.
                showPickDialog(allClubsMap, followedClubsMap, REQUEST_CODE_CLUBS_FOLLOWED, R.string.mps_sdk_dialog_title_pick_followed_clubs);
            }
        });
        clubsFollowedHolder.configure();
    }

    private void configureFirstNameHolder() {
        firstNameHolder = new MPSTextHolder(firstNameGroup, R.string.mps_sdk_label_first_name, R.string.mps_sdk_hint_required);
        firstNameHolder.configure();
    }

    /**
     * Only text, gender, date and country are read here. The four pick fields were already written
     * into mpsUserProfile by onActivityResult or renderProfileData.
     */
    private void attemptUpdateProfile() {
        mpsUserProfile.setFirstName(firstNameHolder.getInputValue());
        mpsUserProfile.setLastName(lastNameHolder.getInputValue());
        mpsUserProfile.setScreenName(screenNameHolder.getInputValue());
        mpsUserProfile.setGender(getGendersHolder().getGender());
        mpsUserProfile.setHomeTown(homeTownHolder.getInputValue());
        mpsUserProfile.setBirthDate(getDateHolder().getInputValue());
        // The country code comes from the base class, which owns the countries holder.
        mpsUserProfile.setCountry(getCountryCode());
        MPSUserUpdateResponseCallback responseCallback = new MPSUserUpdateResponseCallback(getController(), R.string.mps_sdk_dialog_message_save_data);
        MPSApiClient.updateUserProfile(mpsUserProfile, responseCallback);
    }

    private void configureScreenNameHolder() {
        screenNameHolder = new MPSTextHolder(screenNameGroup, R.string.mps_sdk_label_screen_name, R.string.mps_sdk_hint_required);
        screenNameHolder.configure();
    }

    private void configureHomeTownHolder() {
        homeTownHolder = new MPSTextHolder(homeTownGroup, R.string.mps_sdk_label_home_town, R.string.mps_sdk_hint_required);
        homeTownHolder.configure();
    }

    private void configureLastNameHolder() {
        lastNameHolder = new MPSTextHolder(lastNameGroup, R.string.mps_sdk_label_last_name, R.string.mps_sdk_hint_required);
        lastNameHolder.configure();
    }
}
