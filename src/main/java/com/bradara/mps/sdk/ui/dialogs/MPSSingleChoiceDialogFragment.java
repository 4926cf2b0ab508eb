/*
 * Single-pick variant of the multi choice dialog: the list keeps no check state and there is no
 * positive button. Tapping a row adds that item to the selection and sends the result at once.
 * newInstance passes no selected map, so parseAdditionalData starts from an empty map and the
 * result holds only the tapped item.
 */
package com.bradara.mps.sdk.ui.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.adapters.MPSMultiChoiceAdapter;
import com.bradara.mps.sdk.ui.adapters.MPSSingleChoiceAdapter;
import com.bradara.mps.sdk.ui.models.MPSUIListItem;

import java.io.Serializable;
import java.util.Map;

/**
 * A multi choice dialog that accepts one item
 */
public class MPSSingleChoiceDialogFragment extends MPSMultiChoiceDialogFragment
        implements AdapterView.OnItemClickListener {

    public static MPSSingleChoiceDialogFragment newInstance(Map<String, MPSUIListItem> items,
                                                            int requestCode,
                                                            int titleResId) {
        MPSSingleChoiceDialogFragment fragment = new MPSSingleChoiceDialogFragment();
        MPSBaseDialogFragment.DialogFragmentArgumentsBuilder builder =
                new MPSBaseDialogFragment.DialogFragmentArgumentsBuilder();
        builder.titleResource(titleResId);
        builder.customViewLayout(R.layout.mps_sdk_fragment_list_selector);
        Bundle bundle = builder.build();
        bundle.putSerializable(MPSMultiChoiceDialogFragment.ARG_ITEMS_LIST, (Serializable) items);
        bundle.putInt(MPSMultiChoiceDialogFragment.ARG_REQ_CODE, requestCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Separate from the parent's private adapter. getAdapter fills it when setupCustomView sets up
     * the list, and onItemClick reads it.
     */
    private MPSMultiChoiceAdapter adapter;

    @Override
    protected MPSMultiChoiceAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MPSSingleChoiceAdapter(getActivity(), getAllItems());
        }
        return adapter;
    }

    @Override
    protected int getListViewChoiceMode() {
        return ListView.CHOICE_MODE_NONE;
    }

    /**
     * Replaces the parent's click handling, so the five-item limit and the counter update do not
     * apply here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MPSUIListItem item = adapter.getItem(position);
        getSelectedItems().put(item.getCode(), item);
        sendResultToFragment();
    }

    /**
     * The counter text is left untouched for a single pick.
     */
    @Override
    protected void showSelectedItemsNumber() {
        // nothing to do here
    }
}
