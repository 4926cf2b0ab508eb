/*
 * Enlarges the text of the platform number picker's input field: every addView overload passes the
 * new child to a helper that sets it to 22sp if it is an EditText, so the field gets the size
 * however the picker adds it.
 */
package com.bradara.predictor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class NumberPicker extends android.widget.NumberPicker{
    public NumberPicker (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children that are not EditText are left unchanged.
     */
    private void setEditTextSize(View v) {
        if (v instanceof EditText){
            ((EditText) v).setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        }
    }

    @Override
    public void addView(View view) {
        super.addView(view);
        setEditTextSize(view);
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        super.addView(view, index, params);
        setEditTextSize(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
        super.addView(view, params);
        setEditTextSize(view);
    }
}
