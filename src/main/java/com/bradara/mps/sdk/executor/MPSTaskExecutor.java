package com.bradara.mps.sdk.executor;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Where SDK tasks run, and the handler their callbacks are posted to.
 */
public interface MPSTaskExecutor {

  Handler getCallbackHandler();

  Executor getExecutor();
}
