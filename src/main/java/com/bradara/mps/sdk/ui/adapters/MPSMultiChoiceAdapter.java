/*
 * Shows map entries as checkable rows with images, marking a row checked when its item's code is a
 * key of a separate selection map.
 */
package com.bradara.mps.sdk.ui.adapters;

import android.content.Context;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.models.MPSUIListItem;

import java.util.Collections;
import java.util.Map;

public class MPSMultiChoiceAdapter extends MPSCheckListAdapter<MPSUIListItem> {
    
    private Map<String, MPSUIListItem> selectedTeamsMap;

    public MPSMultiChoiceAdapter(Context context, int resource, Map<String, MPSUIListItem> listItems) {
        // Copies the map's values into a new list in the map's iteration order, so row order
        // follows that map.
        super(context, resource, Collections.list(Collections.enumeration(listItems.values())));
    }
    
    public MPSMultiChoiceAdapter(Context context, Map<String, MPSUIListItem> listItems, Map<String, MPSUIListItem> selectedTeams) {
        this(context, R.layout.mps_sdk_layout_row_checked_text_image, listItems);
        this.selectedTeamsMap = selectedTeams;
    }

    @Override
    protected String getItemImage(int position) {
        MPSUIListItem item = getItem(position);
        return item.getImage();
    }

    @Override
    protected boolean isItemChecked(int position) {
        MPSUIListItem item = getItem(position);
        // With the three-argument constructor the selection map stays null, so no row is checked.
        return selectedTeamsMap != null && selectedTeamsMap.containsKey(item.getCode());
    }
}
