package com.bradara.mps.sdk.callback;

import com.bradara.mps.sdk.exception.MPSRuntimeException;

/**
 * Receives the outcome of an SDK call on the callback thread: exactly one of the two methods runs.
 */
public interface MPSResponseCallback<T> {

    void onResponse(T response);

    void onError(MPSRuntimeException error);
}
