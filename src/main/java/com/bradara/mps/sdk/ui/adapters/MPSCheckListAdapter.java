package com.bradara.mps.sdk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.util.MPSImageLoader;

import java.util.List;

/**
 * Base for rows with a text that may be checkable and an optional image. Subclasses decide the
 * checked state for each position and may supply an image.
 */
public abstract class MPSCheckListAdapter<T> extends ArrayAdapter<T> {

    private LayoutInflater layoutInflater;
    private final int resource;

    /**
     * Creates a new MPSCheckListAdapter
     *
     * @param context the context
     * @param resource the layout identifier for rows
     * @param objects the items to be rendered
     */
    public MPSCheckListAdapter(final Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.resource = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Creates a new MPSCheckListAdapter using the following layout :
     *
     * <code>mps_sdk_layout_row_checked_text_image</code>
     *
     * @param context the context
     * @param objects the items to be rendered
     */
    public MPSCheckListAdapter(final Context context, List<T> objects) {
        this(context, R.layout.mps_sdk_layout_row_checked_text_image, objects);
    }

    /**
     * @return null by default, if the resource does not need any image
     */
    protected String getItemImage(int position) {
        return null;
    }

    /**
     * @return whether the specified position should be checked
     */
    protected abstract boolean isItemChecked(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. The ViewHolder is built only when a row is inflated and is stored as
        // its tag, so findViewById runs once per row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.checkBox = (TextView) convertView.findViewById(R.id.row_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.row_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        T item = getItem(position);
        // The row text is the item's toString(), so items need it to return a readable label.
        holder.checkBox.setText(item.toString());

        // Only layouts whose row_text is Checkable get a checked state. The parent must then be a
        // ListView, and setItemChecked keeps its checked positions in step with the row.
        if(holder.checkBox instanceof Checkable) {
            boolean checked = isItemChecked(position);
            ((ListView) parent).setItemChecked(position, checked);
            ((Checkable) holder.checkBox).setChecked(checked);
        }

        // Layouts without a row_image view skip images entirely.
        if(holder.imageView != null) {
            String itemImage = getItemImage(position);
            // A null image hides the image view for this row.
            if(itemImage != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                MPSImageLoader.getInstance(getContext()).loadImage(itemImage, holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView checkBox;
        ImageView imageView;
    }
}
