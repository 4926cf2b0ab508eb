/*
 * Supplies the executor that runs background work and the handler that delivers callbacks. By
 * default, tasks run on a cached thread pool and callbacks are posted to the main thread's looper.
 */
package com.bradara.mps.sdk.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MPSTaskExecutorDefault implements MPSTaskExecutor {

  private Executor executor;
  private Handler handler;

  public MPSTaskExecutorDefault() {
    // A cached pool creates threads as needed and reuses idle ones.
    this(Executors.newCachedThreadPool(), new Handler(Looper.getMainLooper()));
  }

  public MPSTaskExecutorDefault(Executor executor, Handler handler) {
    this.executor = executor;
    this.handler = handler;
  }

  @Override
  public Handler getCallbackHandler() {
    return handler;
  }

  @Override
  public Executor getExecutor() {
    return executor;
  }
}
