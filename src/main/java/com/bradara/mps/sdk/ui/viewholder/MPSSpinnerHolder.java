/*
 * Base for labelled spinner inputs. Subclasses supply the adapter and the label resource,
 * configure applies both, and the selection is read or set by position. The spinner has no adapter
 * until configure runs.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bradara.mps.sdk.R;

public abstract class MPSSpinnerHolder implements MPSInputDataHolder {

    private Spinner spinner;
    private TextView labelTextView;

    public MPSSpinnerHolder(ViewGroup container) {
        this.spinner = (Spinner) container.findViewById(R.id.spinner_input);
        this.labelTextView = (TextView) container.findViewById(R.id.tv_label);
    }

    @Override
    public void configure() {
        labelTextView.setText(getSpinnerLabel());
        // getAdapter is called on every configure, so each call installs a newly built adapter.
        spinner.setAdapter(getAdapter());
    }

    protected abstract SpinnerAdapter getAdapter();

    protected abstract int getSpinnerLabel();

    public int getSelection() {
        // Gives AdapterView.INVALID_POSITION (-1) when nothing is selected.
        return spinner.getSelectedItemPosition();
    }

    public Spinner getSpinner() {
        return spinner;
    }

    @Override
    public void setId(int resId) {
        spinner.setId(resId);
        // The label takes resId + 1, so holders need base ids at least two apart.
        labelTextView.setId(resId + 1);
    }

    public void setSelection(int selection) {
        spinner.setSelection(selection);
    }
}
