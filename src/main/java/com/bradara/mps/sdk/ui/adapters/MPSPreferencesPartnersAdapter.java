/*
 * Renders marketing partner entries as checked-text rows without images, taking each row's check
 * mark from that entry's selected flag when the row is drawn.
 */
package com.bradara.mps.sdk.ui.adapters;

import android.content.Context;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSMarketing;

import java.util.List;

public class MPSPreferencesPartnersAdapter extends MPSCheckListAdapter<MPSMarketing> {
    public MPSPreferencesPartnersAdapter(Context context, List<MPSMarketing> objects) {
        super(context, R.layout.mps_sdk_layout_row_checked_text, objects);
    }

    @Override
    protected boolean isItemChecked(int position) {
        return getItem(position).isSelected();
    }
}
