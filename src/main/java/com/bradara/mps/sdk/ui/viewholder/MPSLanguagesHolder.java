/*
 * Spinner input over a list of language objects. The inherited configure installs an adapter built
 * straight from the list, and the selected language object is returned as is. setSelection(String)
 * moves the spinner to the first language whose code matches the given code, ignoring case.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSLanguage;

import java.util.List;

public class MPSLanguagesHolder extends MPSSpinnerHolder {

    private Context context;
    private List<MPSLanguage> mpsLanguages;
    private int labelStringId;

    public MPSLanguagesHolder(ViewGroup container, List<MPSLanguage> languages, int labelId) {
        super(container);
        this.context = container.getContext();
        this.mpsLanguages = languages;
        this.labelStringId = labelId;
    }

    @Override
    protected SpinnerAdapter getAdapter() {
        // Each language row shows the text of its toString(), which is how ArrayAdapter renders
        // items.
        ArrayAdapter<MPSLanguage> adapter = new ArrayAdapter<>(context,
                R.layout.mps_sdk_layout_spinner_item, mpsLanguages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        return adapter;
    }

    @Override
    public MPSLanguage getInputValue() {
        // Gives null when the spinner has no selection, e.g. when the list is empty.
        return (MPSLanguage) getSpinner().getSelectedItem();
    }

    @Override
    protected int getSpinnerLabel() {
        return labelStringId;
    }

    public void setSelection(String languageCode) {

        int i = 0;
        for (MPSLanguage language : mpsLanguages) {
            // languageCode must not be null, since equalsIgnoreCase is called on it. With no match
            // the spinner keeps its selection. Example: codes [en, ES] and input "es" select
            // position 1.
            if (languageCode.equalsIgnoreCase(language.getLanguageCode())) {
                getSpinner().setSelection(i);
                break;
            }
            i++;
        }
    }

}
