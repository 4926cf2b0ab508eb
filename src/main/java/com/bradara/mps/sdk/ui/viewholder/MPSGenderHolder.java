package com.bradara.mps.sdk.ui.viewholder;

import android.view.ViewGroup;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSGender;

import java.util.Arrays;

/**
 * Gender spinner built from a string array. Position 0 is the nothing-selected row, so each gender
 * sits one position above its int value.
 */
public class MPSGenderHolder extends MPSStringSpinnerHolder {

    public MPSGenderHolder(ViewGroup container) {
        super(container, Arrays.asList(container.getResources().getStringArray(
                R.array.mps_sdk_array_gender)),
                R.string.mps_sdk_label_gender);
    }

    public MPSGender getGender() {
        int gender = getSpinner().getSelectedItemPosition();

        //The first index corresponds to the Nothing Selected text, which gives no gender (null)
        gender = gender > 0 ? gender - 1 : -1;

        return MPSGender.fromInt(gender);
    }

    public void setGender(MPSGender gender) {
        //1 is the unit to adapt the spinner to the spinner of the Nothing selected
        super.setSelection(gender != null ? gender.toInt() + 1 : 0);
    }

}
