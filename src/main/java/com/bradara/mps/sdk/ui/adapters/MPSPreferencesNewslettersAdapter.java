/*
 * Renders newsletters as checked-text rows without images, taking each row's check mark from that
 * newsletter's own selected flag when the row is drawn.
 */
package com.bradara.mps.sdk.ui.adapters;

import android.content.Context;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.model.MPSNewsletter;

import java.util.List;

public class MPSPreferencesNewslettersAdapter extends MPSCheckListAdapter<MPSNewsletter> {
    public MPSPreferencesNewslettersAdapter(Context context, List<MPSNewsletter> objects) {
        super(context, R.layout.mps_sdk_layout_row_checked_text, objects);
    }

    @Override
    protected boolean isItemChecked(int position) {
        return getItem(position).isSelected();
    }
}
