package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.fenritec.school.wordPathEntity.CWordInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Chapters 2 to 6, each from its home tile to its game's result. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {
    private static final String BOOK = "小一.上册.必会字词1";
    @Rule
    public final AppHost.WithServer app = new AppHost.WithServer();

    @Before
    public void setUp() {
        SPUtils.getInstance().put("user_token", "a.token.value");
        SPUtils.getInstance().put(BOOK + "buy", true);
    }

    private static int studiedIn(SchoolActivity activity, int unit, boolean studied) {
        try (Cursor c = WordDatabase.getInstance(activity).query(
                "SELECT COUNT(*) FROM word WHERE unit = ? AND studied = ?", new Object[]{unit, studied ? 1 : 0})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static boolean offered(View board, String word, int... choices) {
        for (int id : choices) {
            TextView choice = board.findViewById(id);
            if (word.equals(choice.getText().toString()) && choice.isClickable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taps tile n, lets the warm-ups run to the study screen, moves through the unit's words,
     * goes to the exercise and plays the game with one wrong pick, to the result dialog (two stars),
     * and back home from the study screen. Peaches start unset, as on a fresh install.
     */
    private void play(int n, int tile, Class<? extends Fragment> study, int back, int rightArrow, int exercise, int go,
                      Class<? extends Fragment> game, int... choices) {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                AppHost.current(activity).getView().findViewById(tile).performClick();
                assertTrue(AppHost.waitFor(() -> study.isInstance(AppHost.current(activity))));
                assertTrue(AppHost.waitFor(() -> !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())));
                List<String> words = new ArrayList<>();
                for (CWordInfo w : globalSchoolData.INSTANCE.readJson(activity).getUnitlists().get(n - 1).getChapterlist().get(0).getGroupWords()) {
                    words.add(w.getWordName());
                    assertTrue(ChapterOneTest.audioOf(activity, w.getDictionary(), w.getWordFileName()).exists());
                }
                View screen = AppHost.current(activity).getView();
                for (int i = 1; i < words.size(); i++) {
                    screen.findViewById(rightArrow).performClick();
                }
                assertTrue(AppHost.waitFor(() -> studiedIn(activity, n, true) == words.size()));
                assertEquals(0, studiedIn(activity, 1, true));

                screen.findViewById(exercise).performClick();
                // some study screens play an animation before the dialog
                assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.peachNum) != null));
                Dialog exerciseDialog = ShadowDialog.getLatestDialog();
                assertEquals(String.valueOf(words.size()), ((TextView) exerciseDialog.findViewById(R.id.peachNum)).getText().toString());
                assertEquals(words.size(), SPUtils.getInstance().getInt("sp_store_peach"));
                exerciseDialog.findViewById(go).performClick();
                assertTrue(AppHost.waitFor(() -> game.isInstance(AppHost.current(activity))));

                View board = AppHost.current(activity).getView();
                boolean missed = false;
                for (String word : words) {
                    // some games bring their choices in with an animation
                    assertTrue(word + " offered", AppHost.waitFor(() -> offered(board, word, choices)));
                    TextView rightPick = null;
                    TextView wrongPick = null;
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
                assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != exerciseDialog
                        && ShadowDialog.getLatestDialog().findViewById(R.id.level6_peach) != null));
                Dialog result = ShadowDialog.getLatestDialog();
                assertEquals(String.valueOf(words.size()), ((TextView) result.findViewById(R.id.level6_peach)).getText().toString());
                assertEquals(2 * words.size(), SPUtils.getInstance().getInt("sp_store_peach"));
                assertEquals(1f, result.findViewById(R.id.imageView6star).getAlpha(), 0f);
                assertEquals(0f, result.findViewById(R.id.imageView6rightstar).getAlpha(), 0f);
                result.findViewById(R.id.level6_page).performClick();
                AppHost.idle();
                assertTrue(study.isInstance(AppHost.current(activity)));
                AppHost.current(activity).getView().findViewById(back).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
            });
        }
    }

    @Test
    public void chapterTwo() {
        play(2, R.id.levelTwo, CharpterTwoStudy.class, R.id.level2_button_back, R.id.level2_learning_right, R.id.level2_button_exercise,
                R.id.imageButtontwoExe, CharpterTwoGame.class, R.id.level2_choice_1, R.id.level2_choice_2, R.id.level2_choice_3);
    }

    @Test
    public void chapterThree() {
        play(3, R.id.levelThree, CharpterThreeStudy.class, R.id.level3_game_back, R.id.level3_button_right, R.id.level3_button_exercise,
                R.id.imageButtontwoExe, CharpterThreeGame.class, R.id.level3_gua1, R.id.level3_gua2, R.id.level3_gua3,
                R.id.level3_gua4, R.id.level3_gua5, R.id.level3_gua6);
    }

    @Test
    public void chapterFour() {
        play(4, R.id.levelFour, CharpterFourStudy.class, R.id.back_shool, R.id.right_button, R.id.exercise_button,
                R.id.imageButton17, CharpterFourGame.class, R.id.level1_choice_1, R.id.level1_choice_2, R.id.level1_choice_3);
    }

    @Test
    public void chapterFive() {
        play(5, R.id.levelFive, CharpterFiveStudy.class, R.id.level5_learning_back, R.id.level5_button_right, R.id.level5_learning_exercise,
                R.id.level5qulianxi, CharpterFiveGame.class, R.id.level5_exercise_left, R.id.level5_exercise_mid, R.id.level5_exercise_right);
    }

    @Test
    public void chapterSix() {
        play(6, R.id.levelSix, CharpterSixStudy.class, R.id.level6_back, R.id.level6_button_right, R.id.level6_button_exercise,
                R.id.level5qulianxi, CharpterSixGame.class, R.id.level6_left, R.id.level6_right);
    }

    @Test
    public void tilesStayLockedWithoutTheBook() {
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
