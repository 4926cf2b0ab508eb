/*
 * Shows a searchable list of items in a dialog, lets the user check up to five of them, and on the
 * positive button hands the chosen ones back to the target fragment. newInstance stores the base
 * title, layout and button fields plus the item maps and request code as arguments. The base
 * onCreate reads these and calls parseAdditionalData. The base onCreateDialog later inflates the
 * layout and calls setupCustomView, which wires up the list, search box and adapter. Row clicks
 * update the selectedItems map, keyed by item code, and refresh the counter label.
 */
package com.bradara.mps.sdk.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.adapters.MPSMultiChoiceAdapter;
import com.bradara.mps.sdk.ui.fragments.MPSBaseProfileFragment;
import com.bradara.mps.sdk.ui.models.MPSUIListItem;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dialog fragment that supports multi choice selection
 */
public class MPSMultiChoiceDialogFragment extends MPSBaseDialogFragment
        implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {

    public static MPSMultiChoiceDialogFragment newInstance(Map<String, MPSUIListItem> items,
                                           Map<String, MPSUIListItem> selectedItems,
                                           int requestCode,
                                           int titleResId) {
        MPSMultiChoiceDialogFragment fragment = new MPSMultiChoiceDialogFragment();
        MPSBaseDialogFragment.DialogFragmentArgumentsBuilder builder =
                new MPSBaseDialogFragment.DialogFragmentArgumentsBuilder();
        builder.titleResource(titleResId);
        builder.customViewLayout(R.layout.mps_sdk_fragment_list_followed_clubs);
        builder.positiveButtonResource(R.string.mps_sdk_btn_done);
        Bundle bundle = builder.build();
        // The maps are stored as Serializable, so callers must pass map types that implement it,
        // such as LinkedHashMap or HashMap, or the cast throws.
        bundle.putSerializable(ARG_ITEMS_LIST, (Serializable) items);
        bundle.putSerializable(ARG_SELECTED_ITEMS_LIST, (Serializable) selectedItems);
        bundle.putInt(ARG_REQ_CODE, requestCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Upper bound on the size of selectedItems, enforced in selectItems.
     */
    private static final int MAX_TEAMS_LIMIT = 5;

    protected static final String ARG_ITEMS_LIST = "items_list";
    protected static final String ARG_SELECTED_ITEMS_LIST = "selected_items_list";
    protected static final String ARG_REQ_CODE = "request_code";

    private ListView teamsListView;
    private MPSMultiChoiceAdapter adapter;
    private TextView clubsSelected;

    private Map<String, MPSUIListItem> allItems;
    private Map<String, MPSUIListItem> selectedItems;
    private int requestCode;

    /**
     * In multiple choice mode the ListView has already toggled the row's checked state before
     * onItemClick runs, so the state read here is the new one. Example: with five items selected,
     * tapping a sixth reads checked as true, finds size 5 >= 5, and unchecks the row again,
     * leaving the map unchanged.
     */
    private void selectItems(View view, int position) {
        MPSUIListItem item = adapter.getItem(position);
        boolean checked = teamsListView.isItemChecked(position);
        if (checked) {
            if (selectedItems.size() >= MAX_TEAMS_LIMIT) {
                teamsListView.setItemChecked(position, false);
            } else {
                selectedItems.put(item.getCode(), item);
            }
        } else {
            selectedItems.remove(item.getCode());
        }
        // The row's own Checkable view is set from the list's state, so the visible check mark
        // matches what was kept after the limit check.
        Checkable checkable = (Checkable) view.findViewById(R.id.row_text);
        checkable.setChecked(teamsListView.isItemChecked(position));
        showSelectedItemsNumber();
    }

    /**
     * Created once and reused. It needs allItems and selectedItems from parseAdditionalData, which
     * runs in onCreate before setupCustomView asks for the adapter.
     */
    protected MPSMultiChoiceAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MPSMultiChoiceAdapter(getActivity(), allItems, selectedItems);
        }
        return adapter;
    }

    public Map<String, MPSUIListItem> getAllItems() {
        return allItems;
    }

    protected int getListViewChoiceMode() {
        return ListView.CHOICE_MODE_MULTIPLE;
    }

    public Map<String, MPSUIListItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItems(view, position);
    }

    @Override
    protected void onPositiveClicked() {
        sendResultToFragment();
    }

    /**
     * An empty query clears the list's text filter, and any other text filters rows through the
     * adapter; returning true marks the change as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            teamsListView.clearTextFilter();
        } else {
            teamsListView.setFilterText(newText);
        }
        return true;
    }

    /**
     * Returning false leaves submit handling to the SearchView itself.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    protected void parseAdditionalData(Bundle bundle) {
        // Reads getArguments(), the same bundle the base passes in. When no selected map was
        // supplied, an empty LinkedHashMap is used, so later put, remove and size calls have a map
        // to work on.
        Bundle arguments = getArguments();
        if (arguments != null) {
            allItems = (Map<String, MPSUIListItem>) arguments.getSerializable(ARG_ITEMS_LIST);
            selectedItems =
                    (Map<String, MPSUIListItem>) arguments.getSerializable(ARG_SELECTED_ITEMS_LIST);
            requestCode = arguments.getInt(ARG_REQ_CODE);
        }
        if (selectedItems == null) {
            selectedItems = new LinkedHashMap<>();
        }
    }

    /**
     * Calls the target fragment's onActivityResult directly with RESULT_OK, so setTargetFragment
     * must have been called before the dialog is shown. The selection sits in a nested bundle
     * under ARG_BUNDLE, which is the layout MPSBaseProfileFragment.onActivityResult unpacks. The
     * dialog then dismisses itself.
     */
    protected void sendResultToFragment() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MPSBaseProfileFragment.ARG_SELECTED_ITEMS, (Serializable) selectedItems);
        intent.putExtra(MPSBaseProfileFragment.ARG_BUNDLE, bundle);
        getTargetFragment().onActivityResult(
                requestCode,
                Activity.RESULT_OK,
                intent
        );
        dismiss();
    }

    @Override
    protected void setupCustomView(View view) {
        clubsSelected = (TextView) view.findViewById(R.id.tv_clubs_selected);
        teamsListView = (ListView) view.findViewById(R.id.list_selector);
        teamsListView.setChoiceMode(getListViewChoiceMode());

        SearchView searchView = (SearchView) view.findViewById(R.id.list_searchView);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);

        teamsListView.setTextFilterEnabled(true);
        teamsListView.setOnItemClickListener(this);
        teamsListView.setAdapter(getAdapter());

        showSelectedItemsNumber();
    }

    /**
     * Needs clubsSelected, which is only set in setupCustomView.
     */
    protected void showSelectedItemsNumber() {
        clubsSelected.setText(getString(R.string.mps_sdk_label_clubs_selected, selectedItems.size()));
    }
}
