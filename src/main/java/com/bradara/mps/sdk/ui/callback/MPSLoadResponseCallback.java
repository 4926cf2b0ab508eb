package com.bradara.mps.sdk.ui.callback;

import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.ui.viewholder.MPSLoadingProgressHolder;

/**
 * Loads the data of a screen: the progress shows from the moment the request is made, and a failed
 * load shows the empty view. The screen's onResponse hides the progress itself.
 */
public abstract class MPSLoadResponseCallback<T> implements MPSResponseCallback<T> {

    private final MPSLoadingProgressHolder progressHolder;

    public MPSLoadResponseCallback(MPSLoadingProgressHolder progressHolder) {
        this.progressHolder = progressHolder;
        progressHolder.showProgress();
    }

    @Override
    public void onError(MPSRuntimeException error) {
        progressHolder.hideProgress(false);
    }
}
