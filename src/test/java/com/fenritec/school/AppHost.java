package com.fenritec.school;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.WindowManagerGlobal;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.school.fragment.words.WordDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for tests and the start command: a fresh app state, the launcher intent, and
 * time for the app's background work.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Forgets what a previous app instance in this JVM left in static fields. */
    public static void reset() throws Exception {
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        setStatic(WordDatabase.class, "instance", null);
        setStatic(TTSMediaPlayer.class, "gMusicPlayer", null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static ActivityScenario<SchoolActivity> launch() {
        Intent intent = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage("com.fenritec.yuanhou");
        ActivityScenario<SchoolActivity> scenario = ActivityScenario.launch(intent);
        idle();
        return scenario;
    }

    /** Runs the main looper for a while, letting background threads finish their part. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
    }

    /** Idles until the condition holds, for at most ten seconds of real time. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The fragment on top of the activity's navigation host. */
    public static Fragment current(SchoolActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_shchool);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The root views of the windows on screen. */
    public static List<View> roots() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** The visible texts under root, depth first. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
