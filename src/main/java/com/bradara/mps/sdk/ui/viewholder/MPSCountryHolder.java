/*
 * Backs a labelled country field. The text field shows a tinted drop-down arrow and passes taps to
 * the caller's interaction callback. The caller then puts the chosen text back with setInputText.
 * The constructor only looks up the views and attaches the click listener, so configure must run
 * afterwards to fill in the label, hint and arrow.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.models.MPSUIListItem;
import com.bradara.mps.sdk.ui.utils.MPSUIUtil;

public class MPSCountryHolder implements MPSInputDataHolder {

    private TextView labelTextView;
    private EditText contentEditText;
    private Context context;
    private int labelStringId;

    public MPSCountryHolder(ViewGroup container, int labelStringId,
                            final MPSHolderInteraction holderInteraction) {

        this.context = container.getContext();
        this.labelStringId = labelStringId;

        labelTextView = (TextView) container.findViewById(R.id.tv_label);
        contentEditText = (EditText) container.findViewById(R.id.et_text_input);
        // Taps are handed to holderInteraction, which the anonymous listener captures; a null
        // holderInteraction fails only when the field is tapped.
        contentEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                holderInteraction.onHolderInputClick();
            }
        });
    }

    private int getEditTextHint() {
        return R.string.mps_sdk_label_default_spinner_item;
    }

    @Override
    public void configure() {

        labelTextView.setText(labelStringId);
        contentEditText.setHint(getEditTextHint());

        Drawable down = MPSUIUtil.getTintedDrawable(context,
                R.drawable.abc_spinner_mtrl_am_alpha,
                R.color.mps_sdk_spinner_drop_down_color);

        // The arrow takes the end (right) slot and the other three slots get null, so the field
        // looks like a drop-down.
        contentEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down, null);
    }

    @Override
    public MPSUIListItem getInputValue() {
        return null;
    }

    @Override
    public void setId(int resId) {
        contentEditText.setId(resId);
        // The label takes resId + 1, so one base id covers both views; with base 100 the field
        // gets 100 and the label 101, and the next holder's base must not be 101.
        labelTextView.setId(resId + 1);
    }

    public void setInputText(String text) {
        // A null text leaves the current content as it is instead of clearing it.
        if (text != null) {
            contentEditText.setText(text);
        }
    }
}
