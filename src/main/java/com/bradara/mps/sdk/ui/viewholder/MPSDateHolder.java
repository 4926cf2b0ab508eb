/*
 * Backs a date-of-birth field whose only storage is the text of its EditText. configure sets the
 * hint and label and attaches a click listener that hides the keyboard and opens a
 * DatePickerDialog. onDateSet writes the picked date into the text. getInputValue parses that text
 * back into a Date, and setInputValue formats one into it. configure must run before taps open the
 * dialog.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bradara.mps.sdk.R;
import com.bradara.mps.sdk.ui.utils.MPSUIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MPSDateHolder implements DatePickerDialog.OnDateSetListener,
        MPSInputDataHolder {

    /**
     * One pattern is used for parsing in getInputValue and formatting in setInputValue; onDateSet
     * builds its text by hand in the same year/month/day order with SEPARATOR.
     */
    private final static String DATE_FORMAT = "yyyy/MM/dd";
    private final static String SEPARATOR = "/";
    /**
     * Added to DatePicker's zero-based monthOfYear to get the calendar month, e.g. 0 becomes 1 for
     * January.
     */
    private final static int UNIT = 1;

    private SimpleDateFormat dateFormat;

    private Context context;
    private EditText contentEditText;
    private TextView labelTextView;

    public MPSDateHolder(ViewGroup container) {
        this.context = container.getContext();
        this.contentEditText = (EditText) container
                .findViewById(R.id.et_text_input);
        this.labelTextView = (TextView) container.findViewById(R.id.tv_label);
        this.dateFormat = new SimpleDateFormat(DATE_FORMAT,
                Locale.getDefault());
    }

    private int getEditTextHint() {
        return R.string.mps_sdk_label_default_spinner_item;
    }

    private int getEditTextLabel() {
        return R.string.mps_sdk_label_date_of_birth;
    }

    /**
     * Opens a DatePickerDialog to select the date of birth
     *
     * @param view EditText which triggered the date picker
     */
    private void showDateDialog(View view) {
        // The keyboard is hidden and focus dropped before the dialog opens, so the keyboard does
        // not stay up behind it.
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();

        Calendar calendar = Calendar.getInstance();

        // The dialog starts on the date already entered. An empty or unparseable field makes
        // getInputValue log and return null, so the dialog opens on today.
        if (getInputValue() != null) {
            calendar.setTime(getInputValue());
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Passing this as the listener sends the chosen date to onDateSet.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, this,
                year, month, day);

        datePickerDialog.show();
    }

    @Override
    public void configure() {
        contentEditText.setHint(getEditTextHint());
        labelTextView.setText(getEditTextLabel());
        // The listener is attached here and not in the constructor, so a tap does nothing until
        // configure has run.
        contentEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDateDialog(view);
            }
        });

        Drawable down = MPSUIUtil.getTintedDrawable(context,
                R.drawable.abc_spinner_mtrl_am_alpha,
                R.color.mps_sdk_spinner_drop_down_color);
        contentEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                down, null);
    }

    @Override
    public Date getInputValue() {
        Date date = null;

        try {
            // An empty field throws ParseException, which is logged and gives null, so callers
            // must handle a null date.
            date = dateFormat.parse(contentEditText.getText().toString());
        } catch (ParseException e) {
            Log.e(MPSDateHolder.class.getName(), e.getMessage(), e);
        }

        return date;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {

        // No zero padding is added: 5 March 2001 arrives as (2001, 2, 5) and is written as
        // 2001/3/5. The yyyy/MM/dd pattern still parses it because the separators split the
        // fields.
        contentEditText.setText(Integer.toString(year) + SEPARATOR
                + Integer.toString(monthOfYear + UNIT) + SEPARATOR
                + Integer.toString(dayOfMonth));
    }

    @Override
    public void setId(int resId) {
        contentEditText.setId(resId);
        // The label takes resId + 1, so consecutive holders need base ids at least two apart.
        labelTextView.setId(resId + 1);
    }

    public void setInputValue(Date date) {
        // A null date leaves the text unchanged; otherwise the pattern zero-pads, e.g. 2001/03/05.
        if (date != null) {
            contentEditText.setText(dateFormat.format(date));
        }
    }
}
