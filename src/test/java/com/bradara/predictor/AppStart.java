package com.bradara.predictor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
 * Starts the app under Robolectric, as README.md says: the game and accounts stand-ins, then each
 * of the launcher's entries from its intent on a fresh install, and each activity that the app
 * starts in turn, as the host does; the screen each entry leads to is written to
 * target/app-start-ENTRY.png.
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
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
                Intent intent = new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
                Activity shown = null;
                while (intent != null) {
                    shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                    driver.serve();
                    AppDriver.idle(2500);
                    intent = shadowOf(app).getNextStartedActivity();
                }

                View root = shown.getWindow().getDecorView();
                Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(picture));
                File file = new File("target/app-start-" + entry.activityInfo.name.replaceAll(".*\\.", "") + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println(entry.loadLabel(app.getPackageManager()) + ": " + shown.getClass().getSimpleName() + ", " + file.getAbsolutePath());
            }
        } finally {
            accounts.stop();
            driver.stop();
        }
    }
}
