/*
 * A single Robolectric test, run with native graphics so views really draw. After a reset and a
 * StubServer start, it launches the app and prints each window's visible view tree with ids and
 * texts. It then composes a PNG: the activity's decor view first, then every other window dimmed
 * and centred over it. The server is stopped in finally, even when the launch or the drawing
 * fails.
 */
package com.fenritec.school;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;

import com.fenritec.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the server stand-in, launches the app from its launcher
 * intent in Robolectric, lets it settle, prints the visible views and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        AppHost.reset();
        StubServer server = AppHost.startServer();
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                for (View root : AppHost.roots()) {
                    System.out.println("== window " + root.getClass().getSimpleName());
                    print(root, "");
                }
                View decor = activity.getWindow().getDecorView();
                // The size comes from the laid-out decor view; the launch has already idled, so
                // layout is done.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                decor.draw(canvas);
                for (View root : AppHost.roots()) {
                    if (root != decor) {
                        // Each extra window first darkens everything drawn so far with translucent
                        // black, then is drawn centred. Example: a 600 px wide dialog on a 1080 px
                        // decor shifts right by (1080 - 600) / 2 = 240.
                        canvas.drawColor(0x66000000);
                        canvas.save();
                        canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
                        root.draw(canvas);
                        canvas.restore();
                    }
                }
                File png = new File("target/screen.png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    System.out.println("screenshot: " + png.getAbsolutePath());
                } catch (Exception e) {
                    System.out.println("no screenshot: " + e);
                }
            });
        } finally {
            server.stop();
        }
    }

    /**
     * One line per visible view, indented two more spaces per level: class name, then #entry name
     * if the view has an id, then quoted text for a TextView. Hidden subtrees are skipped.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
