/*
 * Test-side host for the app under Robolectric. reset uses reflection to clear the static
 * singletons a previous app instance left in this JVM, and binds FileDownloader's service to a
 * freshly built one. WithServer runs reset before each test, marks the privacy summary shown and
 * starts a StubServer, then stops it afterwards. Launched starts the app and pauses the
 * Choreographer, so idle, step and waitFor must advance the main looper, sleeping in between so
 * background threads can post their results. current, playing, roots and texts read app state for
 * assertions.
 */
package com.fenritec.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.WindowManagerGlobal;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ActivityScenario;
import androidx.test.core.app.ApplicationProvider;

import com.fenritec.common.constants.Constant;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.utils.RetrofitImp;
import com.fenritec.stub.StubServer;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.BaseFileServiceUIGuard;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.fenritec.school.fragment.words.WordDatabase;
import com.fenritec.school.global.globalSchoolData;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for tests and the start command: a fresh app state, the launcher intent, and
 * time for the app's background work.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Forgets what a previous app instance in this JVM left in static fields. */
    public static void reset() throws Exception {
        // Every data source is reported as 500 ms long with no preparation delay, so players
        // prepare at once and complete after half a second of looper time.
        ShadowMediaPlayer.resetStaticState();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Nulling these statics leaves the new app holding no objects from an earlier instance.
        setStatic(WordDatabase.class, "instance", null);
        globalSchoolData.INSTANCE.setGlobalBook(null);
        setStatic(TTSMediaPlayer.class, "gMusicPlayer", null);
        // the app's shared player, used in the wrong state, reports an error as on a device
        // (Robolectric's MediaPlayer.create needs the default behaviour)
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Creating the shared player here, between setting and clearing the listener, gives only
        // this player the emulated behaviour; players created later keep Robolectric's default.
        TTSMediaPlayer.getIntance();
        ShadowMediaPlayer.setCreateListener(null);
        setStatic(RetrofitImp.class, "retrofitImp", null);
        // FileDownloader binds its download service; it forgets the previous app's database and
        // connection, and the host hands it this app's service binder.
        setField(CustomComponentHolder.getImpl(), CustomComponentHolder.class, "database", null);
        // The handler is the proxy's UI guard. Clearing its bindContexts as well as its service
        // leaves no record of earlier bindings.
        Object guard = field(FileDownloadServiceProxy.getImpl(), FileDownloadServiceProxy.class, "handler");
        setField(guard, BaseFileServiceUIGuard.class, "service", null);
        ((List<?>) field(guard, BaseFileServiceUIGuard.class, "bindContexts")).clear();
        Application app = ApplicationProvider.getApplicationContext();
        Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
        // (in one process the service would take over the app's message receiver: keep the app's)
        Object receiver = field(MessageSnapshotFlow.getImpl(), MessageSnapshotFlow.class, "receiver");
        // Building the service through Robolectric runs its onCreate, and onBind returns the
        // binder that the registration below hands out.
        IBinder binder = Robolectric.buildService(service).create().get().onBind(new Intent(app, service));
        // Null means no receiver had been set yet, and then nothing is put back.
        if (receiver != null) {
            MessageSnapshotFlow.getImpl().setReceiver((MessageSnapshotFlow.MessageReceiver) receiver);
        }
        // From here on, any bindService for this component name connects to that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service), binder);
    }

    /** A test's app: a fresh state, the privacy summary agreed, the server stand-in running. */
    public static final class WithServer extends ExternalResource {
        public StubServer server;

        @Override
        protected void before() throws Exception {
            reset();
            SPUtils.getInstance().put("has_show_private", true);
            server = startServer();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** The server stand-in, with the app's host settings pointed at it. */
    public static StubServer startServer() throws Exception {
        // Serves files from the main assets folder. Both the content host and the server host
        // point at its URL, so requests to either host reach it.
        StubServer server = new StubServer(new File("src/main/assets"));
        SPUtils.getInstance().put(Constant.KEY_CONTENT_HOST, server.url());
        SPUtils.getInstance().put(Constant.KEY_SERVER_HOST, server.url());
        return server;
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        setField(null, type, name, value);
    }

    static void setField(Object owner, Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, which is why callers
        // name the declaring class apart from the owner. A null owner works for static fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The app started from its launcher intent. */
    public static Launched launch() {
        return new Launched();
    }

    /**
     * A started app. While it runs, frames and animations follow the looper's clock, as on a
     * device (Robolectric would otherwise run them to their end at once, and forever for an
     * endless one).
     */
    public static final class Launched implements AutoCloseable {
        private final ActivityScenario<SchoolActivity> scenario;

        Launched() {
            // The intent the launcher would send for this package, so the manifest's entry
            // activity starts.
            Intent intent = ApplicationProvider.getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage("com.fenritec.yuanhou");
            scenario = ActivityScenario.launch(intent);
            idle();
            // Paused only after the first idle, so startup layout and frames run normally before
            // frames come to depend on the looper's clock.
            ShadowChoreographer.setPaused(true);
        }

        public void onActivity(ActivityScenario.ActivityAction<SchoolActivity> action) {
            scenario.onActivity(action);
        }

        @Override
        public void close() {
            scenario.close();
            // deliver the frame still due, so that a next start gets its own frames
            step(50);
            // Unpausing restores the default for whatever runs next in this JVM.
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Runs the main looper for a while, letting background threads finish their part. */
    public static void idle() {
        // Ten rounds of 50 ms of looper time and 10 ms of real sleep: 500 ms of app clock and at
        // least 100 ms of wall time per call.
        for (int i = 0; i < 10; i++) {
            step(50);
            sleep(10);
        }
    }

    /**
     * Moves the main looper's clock on by millis, 50 ms at a time, so that animations get their
     * frames on the way.
     */
    static void step(long millis) {
        // Example: step(120) runs 50, 50 and then 20 ms, while step(0) runs nothing.
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - done)));
        }
    }

    /**
     * Idles until the condition holds: at least 30 s of the app's clock and 10 s of real time (for
     * the background threads), at most a minute of real time.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        for (int step = 0; ; step++) {
            // The clock moves before the first check, so even a condition that is already true
            // costs one 100 ms step. A timeout returns false rather than throwing, so callers that
            // need the condition assert the result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            long elapsed = System.currentTimeMillis() - start;
            // The first clause needs 300 rounds (30 s of app clock) and 10 s of wall time
            // together, so fast rounds keep waiting for background threads; the second clause ends
            // the wait after 60 s whatever the round count.
            if ((step >= 300 && elapsed >= 10_000) || elapsed >= 60_000) {
                return false;
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        // An interrupt ends the sleep early and restores the thread's flag instead of throwing, so
        // the calling loops carry on.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The fragment on top of the activity's navigation host. */
    public static Fragment current(SchoolActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_shchool);
        // Callers read it again after each navigation, since the fragment on top changes.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** What the app's shared player was last given to play. */
    public static DataSource playing() {
        try {
            // Reads the shared player's private mMediaPlayer and asks its shadow for the data
            // source last set; reflection failures become IllegalStateException.
            return shadowOf((MediaPlayer) field(TTSMediaPlayer.getIntance(), TTSMediaPlayer.class, "mMediaPlayer")).getDataSource();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The root views of the windows on screen. */
    public static List<View> roots() {
        // Dialog windows are included alongside the activity's decor view; AppLauncher draws them
        // over its screenshot.
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** The visible texts under root, depth first. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped with all its children, so hidden views never match.
        // TextView subclasses such as buttons count, and empty texts are left out.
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
