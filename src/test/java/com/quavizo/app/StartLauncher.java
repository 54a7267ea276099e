/*
 * Runs on its own as a test that draws the launcher screen into PNG files. It starts an ApiServer,
 * points api.base at it, builds MediaMainActivity and waits until the home list has items. It then
 * draws the window's decor view into a bitmap twice, before and after scrolling to the last item.
 * The property is cleared and the server stopped in finally, so they are released even if the wait
 * fails.
 */
package com.quavizo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavizo.app.auditmedia.MediaMainActivity;
import com.wbzkb.xunyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The start (not part of the test run): starts the API server stand-in (stubs/server), points the
 * app at it (api.base), opens the launcher under Robolectric and writes what it shows to
 * target/screenshots/launcher.png, and the home page scrolled to its end to launcher-home-end.png.
 * Run: mvn -B test -Dtest=StartLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        System.setProperty("api.base", server.start());
        try {
            MediaMainActivity activity = Robolectric.buildActivity(MediaMainActivity.class).setup().get();
            RecyclerView home = activity.findViewById(R.id.rv_home);
            // Lets the market page's answer land before the picture is taken.
            for (int i = 0; i < 100 && home.getAdapter().getItemCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // With no items the picture would show an empty list, so the run fails instead.
            assertTrue("the home tab shows the market page's modules", home.getAdapter().getItemCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            write(root, "launcher.png");
            // Scrolls to index count minus one, the last item, and idles so the list lays out the
            // new rows before the second picture.
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            write(root, "launcher-home-end.png");
        } finally {
            System.clearProperty("api.base");
            server.stop();
        }
    }

    private static void write(View root, String name) throws Exception {
        // The bitmap takes the decor view's laid-out size, which the qualifiers set at 360 by 640
        // dp at xhdpi; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/screenshots if it
        // is missing, and a file with the same name is overwritten.
        File out = new File(System.getProperty("user.dir"), "target/screenshots/" + name);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out);
    }
}
