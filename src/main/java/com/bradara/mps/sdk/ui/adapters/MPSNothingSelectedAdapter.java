/*
 * Wraps a spinner adapter and inserts one extra "nothing selected" row at position 0, shifting
 * every wrapped item down by one. Position 0 is disabled and has a null item. It shows a
 * placeholder text view in the closed spinner and an empty view in the drop-down. All other calls
 * subtract one and delegate. Data-set observers are registered on the wrapped adapter, so its
 * change notices reach the spinner directly.
 */
package com.bradara.mps.sdk.ui.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.bradara.mps.sdk.R;

public class MPSNothingSelectedAdapter implements ListAdapter, SpinnerAdapter {

    protected static final int EXTRA = 1;

    private Context context;
    private int nothingSelectedText;
    private LayoutInflater layoutInflater;

    private SpinnerAdapter adapter;

    public MPSNothingSelectedAdapter(SpinnerAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
        nothingSelectedText = R.string.mps_sdk_label_default_spinner_item;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // An empty wrapped adapter stays empty, with no placeholder row; with 3 items the count is
        // 4, the placeholder plus the shifted items.
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        // Position 0 gets id 0 - 1 = -1 without consulting the wrapped adapter; position 3 returns
        // the wrapped adapter's id at 2.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return getNothingSelectedView(parent);
        }
        // Passing null instead of convertView makes the wrapped adapter build a fresh row each
        // time, so it is never handed the recycled placeholder view.
        return adapter.getView(position - EXTRA, null, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return position == 0 ?
                new View(context) :
                adapter.getDropDownView(position - EXTRA, null, parent);
    }

    protected View getNothingSelectedView(ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.mps_sdk_layout_spinner_nothing_selected, parent, false);
        TextView text = (TextView) view;
        text.setText(nothingSelectedText);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
