/*
 * Runs a Callable on a task executor's background executor and delivers the outcome to a callback
 * by posting to that executor's callback handler. A result goes to onResponse. An
 * MPSRuntimeException goes to onError as is, and any other exception is first wrapped in
 * MPSInternalException. A static default executor, set through setDefaultTaskExecutor, serves the
 * overload that takes no executor.
 */
package com.bradara.mps.sdk.util;

import android.os.Handler;

import com.bradara.mps.sdk.callback.MPSResponseCallback;
import com.bradara.mps.sdk.exception.MPSInternalException;
import com.bradara.mps.sdk.exception.MPSRuntimeException;
import com.bradara.mps.sdk.executor.MPSTaskExecutor;

import java.util.concurrent.Callable;

public final class UIThread {

    /**
     * Written under the class lock in setDefaultTaskExecutor but read in executeAsyncTask without
     * that lock.
     */
    private static MPSTaskExecutor defaultTaskExecutor;

    private UIThread() {
    }

    private static <T> void errorOnUiThread(final Handler uiHandler,
                                            final MPSRuntimeException error,
                                            final MPSResponseCallback<T> callback) {

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    public static <T> void executeAsyncTask(final MPSTaskExecutor taskExecutor,
                                            final Callable<T> callable,
                                            final MPSResponseCallback<T> callback) {

        taskExecutor.getExecutor().execute(new Runnable() {

            @Override
            public void run() {

                try {
                    T result = callable.call();
                    // Posting to the handler makes the callback run on the handler's looper thread
                    // rather than on the worker thread.
                    responseOnUiThread(taskExecutor.getCallbackHandler(),
                            result, callback);
                } catch (MPSRuntimeException e) {
                    // The narrower exception is caught first, so SDK errors reach the callback
                    // without being wrapped.
                    errorOnUiThread(taskExecutor.getCallbackHandler(), e,
                            callback);
                } catch (Exception e) {
                    errorOnUiThread(taskExecutor.getCallbackHandler(),
                            new MPSInternalException(e), callback);
                }
            }
        });
    }

    public static <T> void executeAsyncTask(final Callable<T> callable,
                                            final MPSResponseCallback<T> callback) {

        // While no default executor is set, the callable never runs and the callback is never
        // called.
        if (defaultTaskExecutor != null) {
            executeAsyncTask(defaultTaskExecutor, callable, callback);
        }
    }

    private static <T> void responseOnUiThread(final Handler uiHandler,
                                               final T response,
                                               final MPSResponseCallback<T> callback) {

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                callback.onResponse(response);
            }

        });
    }

    public static synchronized void setDefaultTaskExecutor(
            final MPSTaskExecutor defaultTaskExecutor) {
        UIThread.defaultTaskExecutor = defaultTaskExecutor;
    }
}
