/*
 * Drives chapters two to six end to end under Robolectric. Each test launches the activity through
 * AppHost, taps a home tile, steps through the study screen, opens the exercise dialog and plays
 * the game. splitUnit runs before launch and rewrites the unit's chapter list so that every word
 * sits in its own chapter. enterGame then walks the study screen word by word and checks the word
 * database and the peach counter before entering the game. play builds on enterGame to finish a
 * game with one miss and go back home, and the smaller tests reuse the same helpers to check
 * cancelling, leaving mid-animation and a locked tile.
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.HomeFragment;
import com.fenritec.school.fragment.charpters.charpterFive.CharpterFiveGame;
import com.fenritec.school.fragment.charpters.charpterFive.CharpterFiveStudy;
import com.fenritec.school.fragment.charpters.charpterFour.CharpterFourGame;
import com.fenritec.school.fragment.charpters.charpterFour.CharpterFourStudy;
import com.fenritec.school.fragment.charpters.charpterSix.CharpterSixGame;
import com.fenritec.school.fragment.charpters.charpterSix.CharpterSixStudy;
import com.fenritec.school.fragment.charpters.charpterThree.CharpterThreeGame;
import com.fenritec.school.fragment.charpters.charpterThree.CharpterThreeStudy;
import com.fenritec.school.fragment.charpters.charpterTwo.CharpterTwoGame;
import com.fenritec.school.fragment.charpters.charpterTwo.CharpterTwoStudy;
import com.fenritec.school.fragment.words.WordDatabase;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.utils.StudyFragment;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Chapters 2 to 6, each from its home tile to its game's result. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {
    /**
     * Prefix of the SPUtils key whose "buy" flag setUp sets and tilesStayLockedWithoutTheBook
     * removes; with the flag set a chapter tile opens, without it the home screen stays.
     */
    private static final String BOOK = "小一.上册.必会字词1";
    /**
     * Per-test host from AppHost that every test here launches through; enterGame expects each
     * word's audio file to be on disk once the study screen has opened.
     */
    @Rule
    public final AppHost.WithServer app = new AppHost.WithServer();

    /**
     * Runs before each test, so every launch sees the token and the bought flag unless a test
     * removes the flag first, as tilesStayLockedWithoutTheBook does.
     */
    @Before
    public void setUp() {
        SPUtils.getInstance().put("user_token", "a.token.value");
        SPUtils.getInstance().put(BOOK + "buy", true);
    }

    /**
     * Counts the word rows of one unit whose studied column matches, with the flag bound as 1 or
     * 0; try-with-resources closes the cursor even when an assertion fails.
     */
    private static int studiedIn(SchoolActivity activity, int unit, boolean studied) {
        try (Cursor c = WordDatabase.getInstance(activity).query(
                "SELECT COUNT(*) FROM word WHERE unit = ? AND studied = ?", new Object[]{unit, studied ? 1 : 0})) {
            // COUNT(*) always yields exactly one row, so moving to it and reading column 0 gives
            // the count, for example 3 once three words of the unit are marked studied.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * A choice counts only if it shows the word and is clickable, so a choice that already shows
     * the word while the game still animates it in reads as not offered and waitFor keeps polling.
     */
    static boolean offered(View board, String word, int... choices) {
        for (int id : choices) {
            TextView choice = board.findViewById(id);
            if (word.equals(choice.getText().toString()) && choice.isClickable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts each word of unit n's chapter in a chapter of its own, as a unit of several chapters
     * is; the download folders stay with the first chapter.
     */
    static void splitUnit(int n) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Unit n sits at index n - 1 of the unit list; only the first chapter's words are split,
        // and the list is edited in place by adding chapters to it.
        List<Chapter> chapters = globalSchoolData.INSTANCE.readJson(context).getUnitlists().get(n - 1).getChapterlist();
        List<CWordInfo> words = chapters.get(0).getGroupWords();
        // Starts at 1 because word 0 stays in the first chapter; with words A, B, C the unit ends
        // as the chapters [A], [B], [C], in that order.
        for (int i = 1; i < words.size(); i++) {
            // Gson builds the chapter from JSON holding only an empty directoryList, so the added
            // chapters have no download folders; groupWords is then set by reflection.
            Chapter one = new Gson().fromJson("{\"directoryList\":[]}", Chapter.class);
            AppHost.setField(one, Chapter.class, "groupWords", new ArrayList<>(words.subList(i, i + 1)));
            chapters.add(one);
        }
        // The first chapter keeps only word 0 together with its original download folders.
        AppHost.setField(chapters.get(0), Chapter.class, "groupWords", new ArrayList<>(words.subList(0, 1)));
    }

    /**
     * Reads a field by reflection through AppHost and rethrows any checked failure as
     * IllegalStateException, so the callers inside the onActivity lambdas need no throws clause.
     */
    static Object field(Object owner, Class<?> type, String name) {
        try {
            return AppHost.field(owner, type, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Taps tile n, lets the warm-ups run to the study screen, moves through the unit's words (its
     * chapters split one word each) and goes to the game. Returns the words; peaches start unset,
     * as on a fresh install, and the study dialog gives the last chapter's one.
     */
    private static List<String> enterGame(SchoolActivity activity, int n, int tile, Class<? extends Fragment> study, int rightArrow,
                                          int exercise, int go, Class<? extends Fragment> game) {
        // At this point the current fragment is the home screen, whose view holds the tile.
        AppHost.current(activity).getView().findViewById(tile).performClick();
        assertTrue(AppHost.waitFor(() -> study.isInstance(AppHost.current(activity))));
        // Waits until no dialog is showing, so the study screen's warm-ups are over before words
        // are collected or arrows tapped.
        assertTrue(AppHost.waitFor(() -> !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())));
        List<String> words = new ArrayList<>();
        // Collects the word names of every chapter of unit n in order, which after splitUnit is
        // one word per chapter; each word's audio file must already exist.
        for (Chapter chapter : globalSchoolData.INSTANCE.readJson(activity).getUnitlists().get(n - 1).getChapterlist()) {
            for (CWordInfo w : chapter.getGroupWords()) {
                words.add(w.getWordName());
                assertTrue(ChapterOneTest.audioOf(activity, w.getDictionary(), w.getWordFileName()).exists());
            }
        }
        Fragment studyScreen = AppHost.current(activity);
        View screen = studyScreen.getView();
        // no GIF is served: the play button plays the sound alone
        ((View) field(studyScreen, StudyFragment.class, "im_study_play")).performClick();
        // The first word is already shown, so a unit of k words takes k - 1 right-arrow taps, and
        // the arrow must be visible before each tap.
        for (int i = 1; i < words.size(); i++) {
            assertEquals(View.VISIBLE, screen.findViewById(rightArrow).getVisibility());
            screen.findViewById(rightArrow).performClick();
        }
        // On the last word the arrow is hidden as INVISIBLE, keeping its place in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(rightArrow).getVisibility());
        // Moving through the words marks each one studied in unit n; the wait covers the rows
        // being written after the taps, and unit 1 must keep no studied rows.
        assertTrue(AppHost.waitFor(() -> studiedIn(activity, n, true) == words.size()));
        assertEquals(0, studiedIn(activity, 1, true));

        screen.findViewById(exercise).performClick();
        // a second tap, while the screen still shows it, adds nothing
        if (screen.findViewById(exercise).isClickable() && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())) {
            screen.findViewById(exercise).performClick();
        }
        // some study screens play an animation before the dialog
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.peachNum) != null));
        // Peaches start unset, so the exercise dialog shows 1; the stored sp_store_peach is read
        // only after AppHost.idle() has run pending work, and must then be 1.
        Dialog exerciseDialog = ShadowDialog.getLatestDialog();
        assertEquals("1", ((TextView) exerciseDialog.findViewById(R.id.peachNum)).getText().toString());
        AppHost.idle();
        assertEquals(1, SPUtils.getInstance().getInt("sp_store_peach"));
        // The go button id differs per chapter; its tap must make the game fragment current.
        exerciseDialog.findViewById(go).performClick();
        assertTrue(AppHost.waitFor(() -> game.isInstance(AppHost.current(activity))));
        return words;
    }

    /**
     * Plays the game from enterGame with one wrong pick, to the result dialog (two stars), and goes
     * back home from the study screen.
     */
    private void play(int n, int tile, Class<? extends Fragment> study, String player, int back, int rightArrow, int exercise, int go,
                      Class<? extends Fragment> game, int... choices) throws Exception {
        // Split before launch, so the unit already holds one word per chapter when the tile is
        // tapped.
        splitUnit(n);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                List<String> words = enterGame(activity, n, tile, study, rightArrow, exercise, go, game);
                // Kept so the wait below can tell the result dialog apart from the exercise
                // dialog, both being the latest dialog in turn.
                Dialog exerciseDialog = ShadowDialog.getLatestDialog();
                View board = AppHost.current(activity).getView();
                // Makes exactly one wrong pick, on the first word only, just before that word's
                // right pick.
                boolean missed = false;
                for (String word : words) {
                    // some games bring their choices in with an animation
                    assertTrue(word + " offered", AppHost.waitFor(() -> offered(board, word, choices)));
                    TextView rightPick = null;
                    TextView wrongPick = null;
                    // Every choice not showing the word overwrites wrongPick, so the last such
                    // choice is the one tapped.
                    for (int id : choices) {
                        TextView choice = board.findViewById(id);
                        if (word.equals(choice.getText().toString())) rightPick = choice; else wrongPick = choice;
                    }
                    if (!missed) {
                        wrongPick.performClick();
                        missed = true;
                    }
                    rightPick.performClick();
                }
                // Waits for a dialog other than the exercise one that carries level6_peach, the
                // result view that all five games share here.
                assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != exerciseDialog
                        && ShadowDialog.getLatestDialog().findViewById(R.id.level6_peach) != null));
                Dialog result = ShadowDialog.getLatestDialog();
                // One peach per word: with k words the dialog shows k and the store holds 1 + k,
                // the extra 1 coming from the exercise dialog; three words give 3 and 4.
                assertEquals(String.valueOf(words.size()), ((TextView) result.findViewById(R.id.level6_peach)).getText().toString());
                assertEquals(1 + words.size(), SPUtils.getInstance().getInt("sp_store_peach"));
                // With one miss, imageView6star stays fully shown while imageView6rightstar is
                // hidden at alpha 0.
                assertEquals(1f, result.findViewById(R.id.imageView6star).getAlpha(), 0f);
                assertEquals(0f, result.findViewById(R.id.imageView6rightstar).getAlpha(), 0f);
                // level6_page leads from the result back to the chapter's study screen, and that
                // screen's back button then leads home.
                result.findViewById(R.id.level6_page).performClick();
                AppHost.idle();
                Fragment studyScreen = AppHost.current(activity);
                assertTrue(study.isInstance(studyScreen));
                studyScreen.getView().findViewById(back).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
                // the study screen's own sound player is given back
                if (player != null) {
                    // player names a MediaPlayer field on the study class; the END state means it
                    // was released when the screen was left. Chapter two passes null and skips
                    // this check.
                    assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) field(studyScreen, study, player)).getState());
                }
            });
        }
    }

    @Test
    public void chapterTwo() throws Exception {
        // Arguments in order: unit, home tile, study class, its MediaPlayer field or null, back
        // button, right arrow, exercise button, dialog go button, game class, then the game's
        // choice ids.
        play(2, R.id.levelTwo, CharpterTwoStudy.class, null, R.id.level2_button_back, R.id.level2_learning_right, R.id.level2_button_exercise,
                R.id.imageButtontwoExe, CharpterTwoGame.class, R.id.level2_choice_1, R.id.level2_choice_2, R.id.level2_choice_3);
    }

    @Test
    public void chapterThree() throws Exception {
        // Chapter three's game offers six choices; the other games offer three, or two in chapter
        // six.
        play(3, R.id.levelThree, CharpterThreeStudy.class, "playerFly", R.id.level3_game_back, R.id.level3_button_right, R.id.level3_button_exercise,
                R.id.imageButtontwoExe, CharpterThreeGame.class, R.id.level3_gua1, R.id.level3_gua2, R.id.level3_gua3,
                R.id.level3_gua4, R.id.level3_gua5, R.id.level3_gua6);
    }

    @Test
    public void chapterFour() throws Exception {
        play(4, R.id.levelFour, CharpterFourStudy.class, "playerFly", R.id.back_shool, R.id.right_button, R.id.exercise_button,
                R.id.imageButton17, CharpterFourGame.class, R.id.level1_choice_1, R.id.level1_choice_2, R.id.level1_choice_3);
    }

    @Test
    public void chapterFive() throws Exception {
        play(5, R.id.levelFive, CharpterFiveStudy.class, "playerRotate", R.id.level5_learning_back, R.id.level5_button_right, R.id.level5_learning_exercise,
                R.id.level5qulianxi, CharpterFiveGame.class, R.id.level5_exercise_left, R.id.level5_exercise_mid, R.id.level5_exercise_right);
    }

    @Test
    public void chapterSix() throws Exception {
        play(6, R.id.levelSix, CharpterSixStudy.class, "playerFly", R.id.level6_back, R.id.level6_button_right, R.id.level6_button_exercise,
                R.id.level5qulianxi, CharpterSixGame.class, R.id.level6_left, R.id.level6_right);
    }

    @Test
    public void chapterTwoStepBackUndoesAStepForward() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                AppHost.current(activity).getView().findViewById(R.id.levelTwo).performClick();
                assertTrue(AppHost.waitFor(() -> AppHost.current(activity) instanceof CharpterTwoStudy));
                View screen = AppHost.current(activity).getView();
                View jingubang = screen.findViewById(R.id.imageViewstudyjingubang);
                // Width before any step; a step forward must shrink it and a step back must bring
                // back exactly this value.
                int width = jingubang.getLayoutParams().width;
                screen.findViewById(R.id.level2_learning_right).performClick();
                // Advances 1000 ms so the width change has run before it is read.
                AppHost.step(1000);
                assertTrue(jingubang.getLayoutParams().width < width);
                screen.findViewById(R.id.level2_learning_left).performClick();
                AppHost.step(1000);
                assertEquals(width, jingubang.getLayoutParams().width);
            });
        }
    }

    /**
     * Shared by the chapter three tests below, which use the game without going through play.
     */
    private static final int[] CHAPTER_THREE_CHOICES = {R.id.level3_gua1, R.id.level3_gua2, R.id.level3_gua3,
            R.id.level3_gua4, R.id.level3_gua5, R.id.level3_gua6};

    private static List<String> enterChapterThreeGame(SchoolActivity activity) {
        return enterGame(activity, 3, R.id.levelThree, CharpterThreeStudy.class, R.id.level3_button_right,
                R.id.level3_button_exercise, R.id.imageButtontwoExe, CharpterThreeGame.class);
    }

    @Test
    public void afterTheFifthMissACancelledResultLeavesNoChoiceToTap() throws Exception {
        splitUnit(3);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                // First collected word, which these games offer first.
                String word = enterChapterThreeGame(activity).get(0);
                View board = AppHost.current(activity).getView();
                assertTrue(AppHost.waitFor(() -> offered(board, word, CHAPTER_THREE_CHOICES)));
                TextView wrongPick = null;
                for (int id : CHAPTER_THREE_CHOICES) {
                    TextView choice = board.findViewById(id);
                    // Ends as the last choice that does not show the word, tapped five times
                    // below.
                    if (!word.equals(choice.getText().toString())) wrongPick = choice;
                }
                // Five wrong taps are enough for the game to show its result dialog, with
                // level6_peach, without any right pick.
                for (int i = 0; i < 5; i++) {
                    wrongPick.performClick();
                }
                assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.level6_peach) != null));
                // Cancelling the result dialog instead of tapping its buttons keeps the game
                // screen, and every choice on it must then be unclickable.
                ShadowDialog.getLatestDialog().cancel();
                for (int id : CHAPTER_THREE_CHOICES) {
                    assertFalse(board.findViewById(id).isClickable());
                }
            });
        }
    }

    @Test
    public void leavingChapterThreeDuringItsIntroStopsItsSwingAndSteps() throws Exception {
        splitUnit(3);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                enterChapterThreeGame(activity);
                View monkey = AppHost.current(activity).getView().findViewById(R.id.levle3_lianxi_monkey);
                // Popping the back stack leaves the game while its intro is still running and must
                // return to the chapter three study screen.
                Navigation.findNavController(activity, R.id.nav_host_shchool).popBackStack();
                // the intro's later steps were due within 12 s; the swing stops after its leg
                Set<Float> positions = new HashSet<>();
                // Sixty steps of 250 ms cover 15 s; the monkey's position is sampled from the 41st
                // step, 10.25 s in, and every sample must be the same value.
                for (int i = 0; i < 60; i++) {
                    AppHost.step(250);
                    if (i >= 40) positions.add(monkey.getTranslationX());
                }
                assertTrue(AppHost.current(activity) instanceof CharpterThreeStudy);
                assertEquals(1, positions.size());
            });
        }
    }

    @Test
    public void leavingChapterFourRightAfterTheLastPickShowsNoResult() throws Exception {
        splitUnit(4);
        int[] choices = {R.id.level1_choice_1, R.id.level1_choice_2, R.id.level1_choice_3};
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                List<String> words = enterGame(activity, 4, R.id.levelFour, CharpterFourStudy.class, R.id.right_button,
                        R.id.exercise_button, R.id.imageButton17, CharpterFourGame.class);
                View board = AppHost.current(activity).getView();
                // Every word is picked right at its first offer, so the last pick is the one that
                // would lead to a result dialog.
                for (String word : words) {
                    assertTrue(word + " offered", AppHost.waitFor(() -> offered(board, word, choices)));
                    for (int id : choices) {
                        TextView choice = board.findViewById(id);
                        if (word.equals(choice.getText().toString())) choice.performClick();
                    }
                }
                // Latest dialog just before leaving; after popping and 3000 ms it must still be
                // the latest, so no result was shown for a game already left.
                Dialog before = ShadowDialog.getLatestDialog();
                Navigation.findNavController(activity, R.id.nav_host_shchool).popBackStack();
                AppHost.step(3000);
                assertTrue(AppHost.current(activity) instanceof CharpterFourStudy);
                assertTrue(before == ShadowDialog.getLatestDialog());
            });
        }
    }

    @Test
    public void tilesStayLockedWithoutTheBook() {
        // Without the bought flag, tapping chapter two's tile must leave the home screen current.
        SPUtils.getInstance().remove(BOOK + "buy");
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                AppHost.current(activity).getView().findViewById(R.id.levelTwo).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
            });
        }
    }
}
