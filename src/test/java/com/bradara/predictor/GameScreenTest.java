package com.bradara.predictor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradara.mps.sdk.MPSApiClient;
import com.bradara.mps.sdk.model.MPSUser;
import com.bradara.mps.sdk.model.MPSUserAccessToken;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's screens as the program starts them, against the game server stand-in (through
 * AppDriver), each test from a fresh start of the app; the screens started here are closed after it.
 */
public abstract class GameScreenTest {

    protected final AppDriver driver = new AppDriver();
    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a fresh start of the app, whose process state the test runner keeps.
        PredictorApp.setCurrentUser(null);
        Field initialized = PredictorApp.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Other test runs on this machine may hold the port for a while.
        for (int attempt = 0; ; attempt++) {
            try {
                driver.start();
                break;
            } catch (BindException e) {
                if (attempt == 600) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopScreensAndServer() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        driver.stop();
    }

    /** Runs the requests that the screens enqueued, and those that the answers enqueue, to the end. */
    protected void serve() throws Exception {
        driver.serve();
    }

    protected static void signIn(String uefaUserId) {
        MPSApiClient.setCurrentUser(new MPSUser(uefaUserId + "@example.org", uefaUserId,
                new MPSUserAccessToken("token-" + uefaUserId, null)));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        serve();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) throws Exception {
        return start(type, new Intent(app, type));
    }

    /** The activity that the screen started last, started in its turn. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    protected void click(View view) throws Exception {
        assertTrue(view.performClick());
        serve();
    }

    protected void click(View root, int id) throws Exception {
        click(root.findViewById(id));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses a button of the alert dialog shown last. */
    protected void answerAlert(int button) throws Exception {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(button).performClick();
        serve();
    }
}
