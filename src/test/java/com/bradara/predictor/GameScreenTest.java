package com.bradara.predictor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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
        driver.start();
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

    protected <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        serve();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) throws Exception {
        return start(type, new Intent(app, type));
    }

    /** The screen as the system recreates it, as after the device is rotated. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) throws Exception {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                T again = (T) controller.recreate().get();
                serve();
                return again;
            }
        }
        throw new AssertionError("not started here: " + activity);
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
