package com.bradara.predictor;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserAccessToken;
import com.bradara.predictor.api.ApiRequestService;
import com.bradara.predictor.event.BaseEvent;
import com.bradara.predictor.event.BusProvider;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.game.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as a device would: the requests they start go through ApiRequestService
 * to the game server stand-in, and the activities they start are launched when asked for.
 */
public class AppDriver {

    public final GameServer game = new GameServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Long> answered = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void on(BaseEvent event) {
            answered.add(event.requestId);
        }
    };
    private IntentServiceController<ApiRequestService> service;
    private Looper serviceLooper;
    private ServerSocket down;

    public void start() throws Exception {
        // Each test is a fresh start of the app, whose process state the test runner keeps.
        PredictorApp.setConfig(null);
        Field initialized = PredictorApp.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        whenPortFree(() -> {
            game.start();
            return null;
        });
        BusProvider.getBus().register(subscriber);
        service = Robolectric.buildIntentService(ApiRequestService.class).create();
        Field looper = IntentService.class.getDeclaredField("mServiceLooper");
        looper.setAccessible(true);
        serviceLooper = (Looper) looper.get(service.get());
    }

    public void stop() {
        service.destroy();
        BusProvider.getBus().unregister(subscriber);
        game.stop();
        if (down != null) {
            try {
                down.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Stops the game server; its port stays taken by a listener that drops every connection, so
     * that requests fail as without network, whatever else runs on this machine.
     */
    public void serverDown() throws Exception {
        game.stop();
        down = whenPortFree(() -> new ServerSocket(GameServer.DEFAULT_PORT, 50, InetAddress.getLoopbackAddress()));
        new Thread(() -> {
            try {
                while (true) {
                    down.accept().close();
                }
            } catch (IOException closed) {
                // stop() closed the listener.
            }
        }).start();
    }

    /** Another test run on this machine may hold the port for a while. */
    private static <T> T whenPortFree(Callable<T> bind) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                return bind.call();
            } catch (BindException e) {
                if (attempt == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /** Signs in the game server's player with this accounts id, as a finished login leaves it. */
    public static void signIn(String userId) {
        MPSApiClient.setCurrentUser(new MPSUser(userId + "@example.org", userId, new MPSUserAccessToken("token-" + userId, null)));
    }

    /** Lets the main thread run what is due within the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Hands each request the screens started to the service and waits for its answer on the bus. */
    public void serve() {
        idle(0);
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!ApiRequestService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            long id = intent.getLongExtra("api.service.request_id", 0);
            service.get().onStartCommand(intent, 0, (int) id);
            // Waits until the service has handled the request, then delivers its answer.
            shadowOf(serviceLooper).idle();
            idle(0);
            // The push registration is the one request that answers nothing.
            assertTrue("no answer to " + intent.getAction(),
                    answered.contains(id) || "api.service.action_register_notifications".equals(intent.getAction()));
            idle(300);
        }
    }

    /** Launches the activity the screens started last, which must be of the given type. */
    public <A extends Activity> A launch(Class<A> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
