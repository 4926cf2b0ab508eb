package com.bradara.mps.sdk.ui.fragments.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.fragments.MPSBaseFragment;
import com.bradara.mps.sdk.ui.viewholder.MPSEditTextHolder;

/**
 * This fragment contains the interface to edit both the email and password
 * its parent layout contains 3 elements which are edit texts.
 *
 * The logic of this fragment has to be implemented inside the children fragments (MPSChangeEmailFragment and MPSChangePasswordFragment).
 * Some methods has to be implemented in order to configure the edit texts element and the saveChanges button at the bottom of the layout.
 * A field validator can be performed by overriding the method "areAllFieldsValid".
 * This is a shared fragment between Change Email and Change Password.
 */
public abstract class MPSBaseUEFAAccountFragment extends MPSBaseFragment {

    /**
     * Called once for each position 0 to 2. Must return a non-null holder, because configure and
     * setId are called on it immediately.
     */
    abstract protected MPSEditTextHolder getEditTextHolder(ViewGroup viewGroup, int position);
    abstract protected boolean areAllFieldsValid();
    abstract protected void saveChanges();
    /**
     * There are three slots, one per input group in the layout. The index is both the position
     * passed to getEditTextHolder and the id read by getEditTextValue.
     */
    private ViewGroup [] viewGroups = new ViewGroup[3];
    private MPSEditTextHolder[] editTextHolders = new MPSEditTextHolder[3];
    /**
     * The id must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    protected String getEditTextValue(int id) {
        return editTextHolders[id].getInputValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mps_sdk_fragment_edit_account_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewGroups[0] = (ViewGroup) view.findViewById(R.id.et_first_input_text);
        viewGroups[1] = (ViewGroup) view.findViewById(R.id.et_second_input_text);
        viewGroups[2] = (ViewGroup) view.findViewById(R.id.et_third_input_text);
        Button doneBtn = (Button) view.findViewById(R.id.save_changes_button);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveChanges runs only when validation passes. Otherwise the subclass has already
                // shown its own error.
                if (areAllFieldsValid())
                    saveChanges();
            }
        });
        // Holders are built in slot order, so position i always maps to viewGroups[i] and holder
        // id i.
        for (int i = 0; i < viewGroups.length; i++) {
            editTextHolders[i] = getEditTextHolder(viewGroups[i], i);
            editTextHolders[i].configure();
            editTextHolders[i].setId(i);
        }
    }
}
