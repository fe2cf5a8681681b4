/*
 * Runs with native graphics and a fixed 360x640 dp xhdpi screen, so drawing produces real pixels
 * at a known size. start resolves the launcher class from the package manager's launch intent,
 * shows the consent dialog, agrees, and follows the app to MainActivity. show prints each screen's
 * texts and renders it, drawing a dialog centred over its activity.
 */
package com.ellevan.complete;

import static com.ellevan.complete.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ellevan.complete.ui.mime.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a test: starts the app from its launcher activity as Android does, agrees to the consent
 * dialog of a first launch, and prints each screen's texts and writes a PNG of it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry rather than being named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The dialog appears only after the launcher's delay.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        show("launcher", launcher, dialog.getWindow().getDecorView());

        Screens.tap(dialog.getWindow().getDecorView(), "同意");
        MainActivity main = Screens.next(MainActivity.class);
        // Waiting for page 3's view, as Screens.main does, means the captured screen shows loaded
        // pages.
        waitFor(() -> Screens.page(main, 3) != null && Screens.page(main, 3).getView() != null);
        show("main", main, null);
    }

    private static void show(String name, Activity activity, View dialog) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName() + " " + Screens.texts(root));
        // The bitmap takes the decor view's laid-out size; 360 dp at xhdpi's 2x density is 720 px
        // wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            System.out.println("== " + name + " dialog: " + Screens.texts(dialog));
            // The dialog window has its own view, so it is drawn afterwards, shifted by half the
            // size difference. For example, a 600 px wide dialog on a 720 px root shifts 60 px
            // right.
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The path is relative to the working directory, which must contain a target directory.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
