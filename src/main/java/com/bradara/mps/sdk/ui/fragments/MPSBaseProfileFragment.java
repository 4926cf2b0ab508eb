/*
 * Sets up the date, gender and country-of-residence inputs of a profile form, and fills in the
 * country from a pick dialog. onViewCreated finds the three containers, creates a progress holder
 * and starts loading countries from the API. It then configures the date and gender holders; the
 * country holder is built only once the countries arrive. Tapping the country input opens a single
 * choice dialog targeted at this fragment. Its result comes back through onActivityResult, which
 * shows the picked names and stores their codes in countryCode.
 */
package com.bradara.mps.sdk.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSCountry;
import com.bradara.mps.sdk.ui.callback.MPSLoadResponseCallback;
import com.bradara.mps.sdk.ui.dialogs.MPSMultiChoiceDialogFragment;
import com.bradara.mps.sdk.ui.dialogs.MPSSingleChoiceDialogFragment;
import com.bradara.mps.sdk.ui.models.MPSUIListItem;
import com.bradara.mps.sdk.ui.utils.MPSUIUtil;
import com.bradara.mps.sdk.ui.viewholder.MPSCountryHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSDateHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSGenderHolder;
import com.bradara.mps.sdk.ui.viewholder.MPSHolderInteraction;
import com.bradara.mps.sdk.ui.viewholder.MPSLoadingProgressHolder;

import java.util.List;
import java.util.Map;

/**
 * Base fragments for showing the Basic profile details
 */
public abstract class MPSBaseProfileFragment extends MPSBaseFragment {
    private static final String TAG_COUNTRIES_DIALOG = "tag_countries";
    /**
     * Request code the country pick dialog is shown with; the dialog echoes it back to
     * onActivityResult.
     */
    public static final int REQUEST_CODE_COUNTRY = 0x0b;
    /**
     * ARG_BUNDLE and ARG_SELECTED_ITEMS are the keys the choice dialogs use to pack their result.
     */
    public static final String ARG_BUNDLE = "bundle";
    public static final String ARG_SELECTED_ITEMS = "selected_items";

    /**
     * View ids given to the three holders.
     */
    private static final int DATE_ID = 0x0f;
    private static final int GENDERS_ID = 0x14;
    private static final int COUNTRIES_ID = 0x19;

    private ViewGroup dateGroup;
    private ViewGroup gendersGroup;
    private ViewGroup countriesGroup;

    private MPSDateHolder dateHolder;
    private MPSGenderHolder gendersHolder;
    private MPSCountryHolder countriesHolder;
    private MPSLoadingProgressHolder progressHolder;

    /**
     * countriesMap stays null until the countries load, and countryCode stays null until a country
     * is picked; the getters return them as they are.
     */
    private Map<String, MPSUIListItem> countriesMap;
    private String countryCode;

    /**
     * Builds the item map from the loaded countries before creating the holder. The click callback
     * reads countriesMap at click time and opens the single choice dialog with it.
     */
    protected void configureCountriesHolder(List<MPSCountry> result) {
        countriesMap = MPSUIUtil.extractMapOfAllCountries(result);

        countriesHolder = new MPSCountryHolder(countriesGroup, R.string.mps_sdk_label_residence,
                new MPSHolderInteraction() {
            @Override
            public void onHolderInputClick() {
                showPickDialog(countriesMap, REQUEST_CODE_COUNTRY,
                        R.string.mps_sdk_dialog_title_pick_your_country);
            }
        });

        countriesHolder.configure();
        countriesHolder.setId(COUNTRIES_ID);
    }

    private void configureDate() {
        dateHolder = new MPSDateHolder(dateGroup);
        dateHolder.configure();
        dateHolder.setId(DATE_ID);
    }

    private void configureGenders() {
        gendersHolder = new MPSGenderHolder(gendersGroup);
        gendersHolder.configure();
        gendersHolder.setId(GENDERS_ID);
    }

    private void loadCountries() {
        // The callback is given progressHolder, which must exist before this call. On success the
        // progress is hidden before the country holder is built.
        MPSApiClient.getCountries(new MPSLoadResponseCallback<List<MPSCountry>>(progressHolder) {
            @Override
            public void onResponse(List<MPSCountry> response) {
                progressHolder.hideProgress(true);
                configureCountriesHolder(response);
            }
        });
    }

    /**
     * isMulti picks the dialog type, and the single choice dialog ignores selectedItems. The
     * target fragment is set with the same request code so the dialog can call onActivityResult
     * here. Every pick uses the same fragment tag.
     */
    private void showPickDialog(Map<String, MPSUIListItem> items,
                                Map<String, MPSUIListItem> selectedItems,
                                boolean isMulti, int requestCode, int titleResId) {
        MPSMultiChoiceDialogFragment dialogFragment;
        if (isMulti) {
            dialogFragment = MPSMultiChoiceDialogFragment
                    .newInstance(items, selectedItems, requestCode, titleResId);
        } else {
            dialogFragment = MPSSingleChoiceDialogFragment
                    .newInstance(items, requestCode, titleResId);
        }
        dialogFragment.setTargetFragment(this, requestCode);
        dialogFragment.show(getFragmentManager(), TAG_COUNTRIES_DIALOG);
    }

    /**
     * Single choice pick, with no preselected items.
     */
    protected void showPickDialog(Map<String, MPSUIListItem> items,
                                  int requestCode, int titleResource) {
        showPickDialog(items, null, false, requestCode, titleResource);
    }

    /**
     * Multi choice pick, with the given items shown as already selected.
     */
    protected void showPickDialog(Map<String, MPSUIListItem> items,
                                  Map<String, MPSUIListItem> selectedItems,
                                  int requestCode, int titleResource) {
        showPickDialog(items, selectedItems, true, requestCode, titleResource);
    }

    public MPSCountryHolder getCountriesHolder() {
        return countriesHolder;
    }

    public Map<String, MPSUIListItem> getCountriesMap() {
        return countriesMap;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public MPSDateHolder getDateHolder() {
        return dateHolder;
    }

    public MPSGenderHolder getGendersHolder() {
        return gendersHolder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialogs call this directly with RESULT_OK, so resultCode is not checked. The
        // selection is a map from item code to item, held inside the ARG_BUNDLE bundle.
        Bundle bundle = data.getBundleExtra(ARG_BUNDLE);
        Map<String, MPSUIListItem> selectedValue =
                (Map<String, MPSUIListItem>) bundle.getSerializable(ARG_SELECTED_ITEMS);
        switch (requestCode) {
            case REQUEST_CODE_COUNTRY:
                // The holder shows the text MPSUIUtil.appendNames builds from the picked items,
                // and countryCode keeps the matching codes, which getCountryCode returns.
                getCountriesHolder().setInputText(MPSUIUtil.appendNames(selectedValue));
                countryCode = MPSUIUtil.appendCodes(selectedValue);
                break;
            // Other request codes are ignored here.
            default:
                // nothing to do here
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The base class sets up the toolbar first.
        super.onViewCreated(view, savedInstanceState);
        dateGroup = (ViewGroup) view.findViewById(R.id.et_date);
        gendersGroup = (ViewGroup) view.findViewById(R.id.spinner_gender);
        countriesGroup = (ViewGroup) view.findViewById(R.id.spinner_country_residence);

        // The progress holder wraps the fragment's root view. It is created before loadCountries
        // because that method's callback uses it.
        progressHolder = new MPSLoadingProgressHolder((ViewGroup) view);
        loadCountries();
        configureDate();
        configureGenders();
    }
}
