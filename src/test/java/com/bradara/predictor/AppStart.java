package com.bradara.predictor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bradara.euro2016predictor.R;
import com.bradara.predictor.activities.FirstTimeActivity;
import com.bradara.predictor.activities.MatchPredictorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.accounts.AccountsServer;

/**
 * Starts the app under Robolectric, as README.md says: the game and accounts stand-ins, then the
 * launcher's activity (SplashActivity), which runs on to the first-time screen; "Play now" opens
 * the main screen, whose picture is written to target/app-start.png.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        AccountsServer accounts = new AccountsServer(AccountsServer.PORT);
        driver.start();
        accounts.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
            AppDriver.idle(2500);

            driver.launch(FirstTimeActivity.class).findViewById(R.id.start).performClick();
            Activity main = driver.launch(MatchPredictorActivity.class);
            driver.serve();

            View root = main.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen: " + file.getAbsolutePath());
        } finally {
            accounts.stop();
            driver.stop();
        }
    }
}
