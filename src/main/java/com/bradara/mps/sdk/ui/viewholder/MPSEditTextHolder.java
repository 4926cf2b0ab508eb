/*
 * Base for a label plus a free-text field. The constructor finds both views in the container,
 * configure fills them from the hint and label resource ids that subclasses supply, and the typed
 * text is read back as a String.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bradara.mps.sdk.R;

public abstract class MPSEditTextHolder implements MPSInputDataHolder {

    private EditText editText;
    private TextView hintTextView;

    public MPSEditTextHolder(ViewGroup container) {
        this.editText = (EditText) container.findViewById(R.id.et_text_input);
        this.hintTextView = (TextView) container.findViewById(R.id.tv_label);
    }

    @Override
    public void configure() {
        hintTextView.setText(getEditTextLabel());
        editText.setHint(getEditTextHint());
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public String getInputValue() {
        // Gives an empty string, not null, when nothing has been typed.
        return editText.getText().toString();
    }

    @Override
    public void setId(int resId) {
        editText.setId(resId);
        // The label takes resId + 1, so holders need base ids at least two apart to avoid
        // clashing.
        hintTextView.setId(resId + 1);
    }

    protected abstract int getEditTextHint();

    protected abstract int getEditTextLabel();

    public void setInputText(String text) {
        // A null text leaves the field unchanged; otherwise the existing content is cleared and
        // the new text appended to the same Editable.
        if (text != null) {
            editText.getText().clear();
            editText.append(text);
        }
    }
}
