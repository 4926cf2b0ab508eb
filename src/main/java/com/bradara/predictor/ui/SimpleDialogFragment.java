/*
 * Builds a simple dialog from one custom layout with an optional title, image, scrollable message
 * and buttons, each hidden until its setter shows it. create stores the context and inflates the
 * views at once, so chained setters fill them before showDialog; onCreateDialog then turns the
 * prepared builder into the dialog. When the fragment has no builder, as after the framework
 * recreates it, onCreateDialog inflates a fresh layout from the hosting activity, and content set
 * earlier is not carried over.
 */
package com.bradara.predictor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.BaseActivity;

public class SimpleDialogFragment extends DialogFragment {
    protected Context context;

    private AlertDialog.Builder builder;

    private ScrollView scrollView;
    private TextView titleView, messageView;
    private Button positiveButton, neutralButton, negativeButton;
    private ImageView imageView;

    /**
     * Shows the button and wires its click to pass the hosting dialog and the platform button
     * constant to the listener, if one is given, then dismiss the dialog in every case; returns
     * this for chaining.
     */
    private SimpleDialogFragment setButton(Button button, final int which, int textResource, final DialogInterface.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(textResource);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(getDialog(), which);
                }
                getDialog().dismiss();
            }
        });
        return this;
    }

    public static SimpleDialogFragment create(Context context) {
        SimpleDialogFragment dialog = new SimpleDialogFragment();
        dialog.setContext(context);
        dialog.initViews();
        return dialog;
    }

    public SimpleDialogFragment setTitle(int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resId);
        return this;
    }

    public SimpleDialogFragment setNeutralButton(int textResource, final DialogInterface.OnClickListener listener) {
        return setButton(neutralButton, Dialog.BUTTON_NEUTRAL, textResource, listener);
    }

    public SimpleDialogFragment setMessage(Spanned text) {
        scrollView.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes link spans in the text respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(text);
        return this;
    }

    public SimpleDialogFragment setTitle(CharSequence text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
        return this;
    }

    public SimpleDialogFragment setImageUrl(String imageUrl) {
        // A null or empty URL leaves the image hidden; otherwise Picasso loads it into the view in
        // the background.
        if (imageUrl != null && !imageUrl.equals("")) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(imageUrl).into(imageView);
        }
        return this;
    }

    protected void initViews() {
        builder = new AlertDialog.Builder(context);
        // The context must be an Activity, since its inflater is used; the view is inflated
        // without a parent and handed to the builder.
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_simple, null);

        titleView = (TextView) view.findViewById(com.bradara.mps.sdk.R.id.title);
        imageView = (ImageView) view.findViewById(com.bradara.mps.sdk.R.id.image);

        scrollView =(ScrollView) view.findViewById(android.support.design.R.id.message);
        messageView = (TextView) scrollView.findViewWithTag("message");

        negativeButton = (Button) view.findViewById(R.id.button_negative);
        neutralButton = (Button) view.findViewById(R.id.button_neutral);
        positiveButton = (Button) view.findViewById(R.id.button_positive);

        builder.setView(view);
    }

    public SimpleDialogFragment setMessage(int textResource) {
        scrollView.setVisibility(View.VISIBLE);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(textResource);
        return this;
    }

    public SimpleDialogFragment setPositiveButton(int textResource, final DialogInterface.OnClickListener listener) {
        return setButton(positiveButton, Dialog.BUTTON_POSITIVE, textResource, listener);
    }

    public void showDialog() {
        // The context must be a BaseActivity to reach its support fragment manager.
        final FragmentManager fragmentManager = ((BaseActivity)context).getSupportFragmentManager();
        // A dialog already shown under the same tag is dismissed first, so showing a new one
        // replaces it.
        final DialogFragment alertDialog = (DialogFragment) fragmentManager.findFragmentByTag("simple_dialog");
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        show(fragmentManager, "simple_dialog");
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            setContext(getActivity());
            initViews();
        }
        return builder.create();
    }
}
