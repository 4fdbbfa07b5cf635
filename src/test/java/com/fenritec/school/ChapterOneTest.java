/*
 * Robolectric tests of chapter one. They cover the level-one tile running its warm-ups into the
 * study screen, the study screen downloading the chapter's audio once, the error view when the
 * server is down, and the exercise dialog with its peach count and pick-the-character game. The
 * helpers locate a word's audio file on disk, navigate straight to a destination with a level
 * argument, and open the exercise dialog. The tests read the StubServer request log, the files on
 * disk and SPUtils to check that downloads happen once and peaches add up.
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.fenritec.common.utils.DesCrypencodeSafe;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.HomeFragment;
import com.fenritec.school.fragment.charpters.charpterOne.CharpterOneGame;
import com.fenritec.school.fragment.charpters.charpterOne.CharpterOneStudy;
import com.fenritec.school.fragment.charpters.charpterOne.OneWramUp1;
import com.fenritec.school.utils.WordBean;
import com.fenritec.school.utils.WordBeanList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChapterOneTest {
    @Rule
    public final AppHost.WithServer app = new AppHost.WithServer();

    /** Where the study screen and the game read a word's audio. */
    static File audioOf(SchoolActivity activity, String dir, String file) {
        // Folder and file names each pass through encodeSafe, and .so1 is appended. This must
        // match how the app names its files, or the exists and length checks fail.
        DesCrypencodeSafe names = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
        return new File(activity.getFilesDir(), "lztSchool/" + names.encodeSafe(dir) + "/" + names.encodeSafe(file) + ".so1");
    }

    static void openStudy(SchoolActivity activity, int destination, int level) {
        // The level goes in as an int argument. Navigation starts from whatever fragment is
        // current, and the idle lets the destination be created before the caller reads it.
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        Navigation.findNavController(AppHost.current(activity).getView()).navigate(destination, bundle);
        AppHost.idle();
    }

    /** Opens chapter one's study screen and taps its exercise button; returns the dialog. */
    private static Dialog openExercise(SchoolActivity activity) {
        openStudy(activity, R.id.charpterOneStudy, 0);
        // Waits until the latest dialog, the download progress, is no longer showing before the
        // exercise button is touched.
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        AppHost.current(activity).getView().findViewById(R.id.level4_button_exercise).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void levelOneTileRunsTheWarmUpsIntoTheStudyScreen() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                // Records every destination id in order, so the exact path taken can be compared
                // below.
                List<Integer> visited = new ArrayList<>();
                Navigation.findNavController(activity, R.id.nav_host_shchool)
                        .addOnDestinationChangedListener((controller, destination, arguments) -> visited.add(destination.getId()));
                AppHost.current(activity).getView().findViewById(R.id.levelOne).performClick();
                // Runs the pending transaction at once, so the first warm-up is current before its
                // narration has typed any text.
                AppHost.current(activity).getParentFragmentManager().executePendingTransactions();
                assertTrue(AppHost.current(activity) instanceof OneWramUp1);
                TextView narration = AppHost.current(activity).getView().findViewById(R.id.level1_talking);
                // the narration starts empty and types itself out; skipping shows it whole at once
                assertEquals("", narration.getText().toString());
                AppHost.current(activity).getView().findViewById(R.id.stu_skip).performClick();
                assertTrue(narration.getText().toString().startsWith("第一章"));
                // No further taps: after the skip, the app moves on through the second warm-up by
                // itself, and waitFor supplies the time.
                assertTrue(AppHost.waitFor(() -> AppHost.current(activity) instanceof CharpterOneStudy));
                assertEquals(List.of(R.id.homeFragment, R.id.oneWramUp1, R.id.oneWramUp2, R.id.charpterOneStudy), visited);
                // the warm-ups are left behind: back goes home
                AppHost.current(activity).getView().findViewById(R.id.level4_learn_back).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
            });
        }
    }

    @Test
    public void studyScreenFetchesTheChapterOnceAndMarksWordsStudied() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                openStudy(activity, R.id.charpterOneStudy, 0);
                // A ProgressDialog shows while the chapter's files download. Afterwards the files
                // of 1de.yi.shi are on disk, the first longer than 5 bytes.
                assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
                File first = audioOf(activity, "1de.yi.shi", "de0");
                assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
                assertTrue(first.length() > 5);
                assertTrue(audioOf(activity, "1de.yi.shi", "shi4").exists());

                // The pager holds the chapter's three words, with left hidden on the first and
                // right on the last. From 0, right to 1 shows left, right to 2 hides right, and
                // left back to 1 shows right again.
                View study = AppHost.current(activity).getView();
                View left = study.findViewById(R.id.level4_button_left);
                View right = study.findViewById(R.id.level4_button_right);
                assertEquals(View.INVISIBLE, left.getVisibility());
                right.performClick();
                assertEquals(View.VISIBLE, left.getVisibility());
                right.performClick();
                assertEquals(View.INVISIBLE, right.getVisibility());
                left.performClick();
                assertEquals(View.VISIBLE, right.getVisibility());

                study.findViewById(R.id.level4_learn_back).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
                TextView review = AppHost.current(activity).getView().findViewById(R.id.home_main_needtonum);
                // Back home, the count reaches 3, one for each of the chapter's words studied.
                assertTrue(AppHost.waitFor(() -> "3".equals(review.getText().toString())));

                // Reopening the screen after a ShadowDialog reset must show no ProgressDialog and
                // add no request: the chapter is fetched only once.
                int requests = app.server.requests.size();
                ShadowDialog.reset();
                openStudy(activity, R.id.charpterOneStudy, 0);
                assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
                assertEquals(requests, app.server.requests.size());
            });
        }
    }

    @Test
    public void failedDownloadShowsTheErrorView() {
        // The server is stopped before launch, so the study screen's download fails. The error
        // text must appear among the visible texts, with no dialog left showing.
        app.server.stop();
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                openStudy(activity, R.id.charpterOneStudy, 0);
                View study = AppHost.current(activity).getView();
                assertTrue(AppHost.waitFor(() -> AppHost.texts(study).contains("加载失败，请检查网络后重试")));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            });
        }
    }

    /** The pinyin the game shows for a character. */
    static String pinyinOf(SchoolActivity activity, String name) {
        // Scans the list WordBeanList reads and returns the first comma-separated reading, so a
        // pinyin a,b gives a. An unknown name fails with the name as message.
        for (WordBean bean : WordBeanList.INSTANCE.readJson(activity)) {
            if (bean.getName().equals(name)) {
                return bean.getPinyin().split(",")[0];
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void exerciseDialogAddsPeachesAndTheGamePlaysToItsResult() {
        // no peaches stored yet, as on a fresh install
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                Dialog exercise = openExercise(activity);
                // Opening the exercise dialog adds 3 peaches to an empty store, and the dialog
                // shows the same 3.
                assertEquals("3", ((TextView) exercise.findViewById(R.id.peachNum)).getText().toString());
                assertEquals(3, SPUtils.getInstance().getInt("sp_store_peach"));
                exercise.findViewById(R.id.level4_button_toexercise).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof CharpterOneGame);

                View game = AppHost.current(activity).getView();
                TextView pinyin = game.findViewById(R.id.level8_game_answer);
                // The answer view shows pinyin, and these three views show characters; each round
                // taps the one whose text equals the asked character.
                int[] choices = {R.id.level8_game_pinyin1, R.id.level8_game_pinyin2, R.id.level8_game_pinyin3};
                // Character and audio file name in folder 1de.yi.shi, in the order the game asks
                // them.
                String[][] words = {{"的", "de0"}, {"一", "yi1"}, {"是", "shi4"}};
                for (String[] w : words) {
                    String word = w[0];
                    assertEquals(pinyinOf(activity, word), pinyin.getText().toString());
                    if (!word.equals("的")) {
                        // the first word's sound is cut by the player's resume in onResume
                        assertEquals(DataSource.toDataSource(audioOf(activity, "1de.yi.shi", w[1]).getPath()), AppHost.playing());
                    }
                    TextView wrongPick = null;
                    TextView rightPick = null;
                    for (int id : choices) {
                        TextView choice = game.findViewById(id);
                        // Exactly one choice matches. The other two both pass through wrongPick,
                        // which keeps the last one seen.
                        if (choice.getText().toString().equals(word)) rightPick = choice; else wrongPick = choice;
                    }
                    // A single wrong pick, on the second word only, before the right one.
                    if (word.equals("一")) {
                        wrongPick.performClick();
                    }
                    rightPick.performClick();
                    // Two idles give the game about 1 s of app clock to move on to the next word.
                    AppHost.idle();
                    AppHost.idle();
                }
                // The result is the first new dialog after the exercise dialog. It shows 3 despite
                // the wrong pick, the store reaches 3 + 3 = 6, and its return button leads back to
                // the study screen.
                assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != exercise
                        && ShadowDialog.getLatestDialog().isShowing()));
                Dialog result = ShadowDialog.getLatestDialog();
                assertEquals("3", ((TextView) result.findViewById(R.id.level1_lianxi_peach)).getText().toString());
                assertEquals(6, SPUtils.getInstance().getInt("sp_store_peach"));
                result.findViewById(R.id.level1_liani_return).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof CharpterOneStudy);
            });
        }
    }

    @Test
    public void gameGoesThroughEveryChapterAndLeavingAfterTheLastPickShowsNoResult() throws Exception {
        // Called before launch, ahead of any app state this test reads.
        ChaptersTest.splitUnit(1);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                Dialog exercise = openExercise(activity);
                exercise.findViewById(R.id.level4_button_toexercise).performClick();
                AppHost.idle();
                View game = AppHost.current(activity).getView();
                int[] choices = {R.id.level8_game_pinyin1, R.id.level8_game_pinyin2, R.id.level8_game_pinyin3};
                for (String word : new String[]{"的", "一", "是"}) {
                    // waitFor polls ChaptersTest.offered until the word is among the choices,
                    // since it need not be offered at once.
                    assertTrue(word + " offered", AppHost.waitFor(() -> ChaptersTest.offered(game, word, choices)));
                    for (int id : choices) {
                        TextView choice = game.findViewById(id);
                        if (choice.getText().toString().equals(word)) choice.performClick();
                    }
                }
                // Leaving right after the last correct pick: popping back and running 10 s of app
                // clock (200 steps) must land on the study screen with the exercise dialog still
                // the latest, so no result dialog was created.
                Navigation.findNavController(activity, R.id.nav_host_shchool).popBackStack();
                AppHost.step(10000);
                assertTrue(AppHost.current(activity) instanceof CharpterOneStudy);
                assertTrue(exercise == ShadowDialog.getLatestDialog());
            });
        }
    }
}
