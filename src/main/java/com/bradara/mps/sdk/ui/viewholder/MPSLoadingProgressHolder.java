/*
 * Switches a screen between loading, content and empty states by toggling a progress bar, a root
 * content layout and the android.R.id.empty view, all looked up in the container.
 */
package com.bradara.mps.sdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.bradara.mps.sdk.R;

public class MPSLoadingProgressHolder {

    private View progressBar;
    private View rootLayout;
    private View empty;

    public MPSLoadingProgressHolder(ViewGroup container) {
        this.progressBar = container.findViewById(R.id.progress_bar);
        this.rootLayout = container.findViewById(R.id.root_layout);
        this.empty = container.findViewById(android.R.id.empty);
    }

    public void hideProgress(boolean hasContent) {
        progressBar.setVisibility(View.GONE);
        // Exactly one of root and empty is shown: true shows the root layout, false shows the
        // empty view, and INVISIBLE keeps the hidden view's layout space.
        rootLayout.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
        empty.setVisibility(hasContent ? View.INVISIBLE : View.VISIBLE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.INVISIBLE);
        empty.setVisibility(View.INVISIBLE);
    }
}
