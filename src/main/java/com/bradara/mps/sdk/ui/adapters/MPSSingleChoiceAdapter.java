/*
 * Reuses the multi-choice adapter with a text-and-image row layout and no selection map, so
 * isItemChecked is always false.
 */
package com.bradara.mps.sdk.ui.adapters;

import android.content.Context;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.models.MPSUIListItem;

import java.util.Map;

public class MPSSingleChoiceAdapter extends MPSMultiChoiceAdapter {
    public MPSSingleChoiceAdapter(Context context, Map<String, MPSUIListItem> listItems) {
        super(context, R.layout.mps_sdk_layout_row_text_image, listItems);
    }
}
