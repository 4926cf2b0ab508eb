// Stand-in for Play services' PendingResult (Tag Manager is not rebuilt here): a result that is
// ready at once.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback, long maxTime, TimeUnit units) {
        callback.onResult(result);
    }
}
