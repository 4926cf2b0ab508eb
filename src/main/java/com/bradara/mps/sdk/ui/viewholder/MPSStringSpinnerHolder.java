/*
 * Spinner input over a plain list of strings. Its ArrayAdapter is wrapped in
 * MPSNothingSelectedAdapter before the inherited configure installs it, and the selected item is
 * returned as a String.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.adapters.MPSNothingSelectedAdapter;

import java.util.List;

public class MPSStringSpinnerHolder extends MPSSpinnerHolder {

    private Context context;
    private List<String> itemsList;
    private int labelStringId;

    public MPSStringSpinnerHolder(ViewGroup container, List<String> items, int labelId) {
        super(container);
        this.context = container.getContext();
        this.itemsList = items;
        this.labelStringId = labelId;
    }

    @Override
    protected SpinnerAdapter getAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                R.layout.mps_sdk_layout_spinner_item, itemsList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The spinner sees this wrapper, not itemsList directly, so positions and items it reports
        // follow the wrapper's layout. Code that maps a position back to an entry of itemsList has
        // to allow for this.
        return new MPSNothingSelectedAdapter(adapter, context);
    }

    @Override
    public String getInputValue() {
        // The cast expects the wrapper to supply String items; getSelectedItem gives null when
        // nothing is selected.
        return (String) getSpinner().getSelectedItem();
    }

    @Override
    protected int getSpinnerLabel() {
        return labelStringId;
    }

}
