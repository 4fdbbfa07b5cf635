/*
 * Robolectric tests of the spelling house. They check which of its six games are open for a given
 * login, purchase and stored progress, and they play the first game (LiuShaHeFragment) by tapping
 * each word's component characters. At the end they check the result dialog, the peach reward and
 * the stored progress. Each test starts with 10 peaches and a server rule. The words come from the
 * first chapter of ReadChaiJson.INSTANCE, and audio paths are rebuilt with DesCrypencodeSafe so
 * the tests can check what the player was given.
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.DesCrypencodeSafe;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.lianzi.Tools.Json.ReadChaiJson;
import com.fenritec.school.fragment.spelling.SpellingHome;
import com.fenritec.school.fragment.spelling.levelchoose.LiuShaHeFragment;
import com.fenritec.school.fragment.spelling.tools.Json.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // view animations run only where views are drawn
public class SpellingTest {
    /**
     * Used both as the progress key for putgrade/getgradeInt and as the book folder under the
     * files directory.
     */
    private static final String BOOK_FILE = "grade_one_one0.json";
    /**
     * The six option slots that the game fills with candidate components.
     */
    private static final int[] OPTIONS = {R.id.answer0, R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4, R.id.answer5};
    @Rule
    public final AppHost.WithServer app = new AppHost.WithServer();

    @Before
    public void setUp() {
        // Gives every test a balance of 10, so a reward of 2 is seen as a stored total of 12.
        SPUtils.getInstance().put("sp_store_peach", 10);
    }

    private static RecyclerView openHouse(SchoolActivity activity) {
        AppHost.current(activity).getView().findViewById(R.id.spellingHouse).performClick();
        AppHost.idle();
        assertTrue(AppHost.current(activity) instanceof SpellingHome);
        return AppHost.current(activity).getView().findViewById(R.id.spelling_recycle);
    }

    /**
     * Clicks a game row, reads the lock dialog's message and dismisses the dialog, so the next
     * getLatestDialog call finds the dialog from the following click.
     */
    private static String lockText(RecyclerView games, int game) {
        games.findViewHolderForAdapterPosition(game).itemView.performClick();
        AppHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.lock_text)).getText().toString();
        dialog.dismiss();
        return text;
    }

    private static void leave(SchoolActivity activity) {
        AppHost.current(activity).getView().findViewById(R.id.spelling_back).performClick();
        AppHost.idle();
    }

    @Test
    public void spellingHouseOpensGamesByLoginPurchaseAndProgress() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                RecyclerView games = openHouse(activity);
                assertEquals(6, games.getAdapter().getItemCount());
                // Game 0 never shows its lock icon.
                assertEquals(View.INVISIBLE, games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.suo).getVisibility());
                // Without a token, the login message appears. This message has a line break that
                // the home screen's version lacks.
                assertEquals("请先注册/登陆，\n再进行购买！", lockText(games, 1));
                // The house is left and reopened after every preference change so the list is
                // bound again with the new values.
                leave(activity);

                SPUtils.getInstance().put("user_token", "a.token.value");
                games = openHouse(activity);
                assertEquals("请购买该书以继续学习。", lockText(games, 2));
                leave(activity);

                SPUtils.getInstance().put("小一.上册.必会字词1buy", true);
                // The unit is bought and progress is 1. Game 1 loses its lock icon, while game 2
                // keeps it and shows the "finish the previous level" message instead of the buy
                // one.
                SPUtils.getInstance().putgrade(BOOK_FILE, 1);
                games = openHouse(activity);
                assertEquals(View.GONE, games.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.suo).getVisibility());
                assertEquals(View.VISIBLE, games.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.suo).getVisibility());
                assertEquals("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！", lockText(games, 2));
            });
        }
    }

    /**
     * Returns the option whose text equals the given text, or null when none of the six slots
     * shows it.
     */
    private static TextView option(View game, String text) {
        for (int id : OPTIONS) {
            TextView option = game.findViewById(id);
            if (option.getText().toString().equals(text)) {
                return option;
            }
        }
        return null;
    }

    /** Where the game reads a word's audio in its unit's folder. */
    private static File audioOf(File unit, Word word) {
        DesCrypencodeSafe names = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
        return new File(unit, names.encodeSafe(word.getDictionary()) + "/" + names.encodeSafe(word.getWordFileName()));
    }

    /** Opens the spelling house's first game and waits for its start dialog to close. */
    private static View openFirstGame(SchoolActivity activity) {
        openHouse(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle();
        assertTrue(AppHost.current(activity) instanceof LiuShaHeFragment);
        View game = AppHost.current(activity).getView();
        // Waits for the start dialog to close, because the options are only tapped after it is
        // gone.
        assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return game;
    }

    /** Taps the first option that is not one of the word's parts. */
    private static void tapWrongPick(View game, List<String> parts) {
        for (int id : OPTIONS) {
            TextView other = game.findViewById(id);
            if (!parts.contains(other.getText().toString())) {
                tap(game, other);
                return;
            }
        }
    }

    /** Taps an option once the options stand still. */
    private static void tap(View game, TextView option) {
        assertTrue(AppHost.waitFor(() -> {
            for (int id : OPTIONS) {
                if (game.findViewById(id).getAnimation() != null || !game.findViewById(id).isEnabled()) {
                    return false;
                }
            }
            return true;
        }));
        option.performClick();
    }

    @Test
    public void firstGamePicksComponentsToTheScoreAndOpensTheNextGame() {
        SPUtils.getInstance().put("user_token", "a.token.value");
        SPUtils.getInstance().put("小一.上册.必会字词1buy", true);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View game = openFirstGame(activity);

                // Copies the first chapter's words. The loop below waits for each word name in
                // this order, so it also checks that the game follows it.
                List<Word> words = new ArrayList<>(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(0).getGroupWords());
                // Files end up under files/lztSchool/BOOK_FILE/unit_1.
                File unit = new File(activity.getFilesDir(), "lztSchool/" + BOOK_FILE + "/unit_1");
                File firstAudio = audioOf(unit, words.get(0));
                // The first word's audio must exist with more than a few bytes, and the player's
                // data source must be that file.
                assertTrue(firstAudio.length() > 5);
                assertEquals(DataSource.toDataSource(firstAudio.getPath()), AppHost.playing());

                TextView shown = game.findViewById(R.id.answer);
                for (int w = 0; w < words.size(); w++) {
                    Word word = words.get(w);
                    assertTrue(AppHost.waitFor(() -> word.getWordName().equals(shown.getText().toString())));
                    List<String> parts = word.getWordChaiZi();
                    for (String part : parts) {
                        assertTrue(part + " offered", option(game, part) != null);
                    }
                    // On the first word only, the first part is tapped twice: the toast appears,
                    // and the second tap must not count again. A wrong pick then records the word
                    // as missed. The loop below skips that part for this word, since it was
                    // already tapped.
                    if (w == 0) {
                        // a repeat tap is not counted twice; a wrong one records the word
                        TextView part = option(game, parts.get(0));
                        part.performClick();
                        part.performClick();
                        assertEquals("点击正确请点击下一个", ShadowToast.getTextOfLatestToast());
                        tapWrongPick(game, parts);
                    }
                    for (String part : parts) {
                        if (w != 0 || !part.equals(parts.get(0))) {
                            tap(game, option(game, part));
                        }
                    }
                }
                // Waits until the latest dialog is the result dialog, which is the one with a
                // level2_peach view.
                assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.level2_peach) != null));
                Dialog result = ShadowDialog.getLatestDialog();
                // One missed word gives 2 peaches, so 10 + 2 = 12 are stored. Progress is 1, which
                // opens game 1, and the "passss7" key marks the round as passed.
                assertEquals("2", ((TextView) result.findViewById(R.id.level2_peach)).getText().toString());
                assertEquals(12, SPUtils.getInstance().getInt("sp_store_peach"));
                assertEquals(1, SPUtils.getInstance().getgradeInt(BOOK_FILE));
                assertTrue(SPUtils.getInstance().getBoolean("小一.上册.必会字词1passss7"));

                Word last = words.get(words.size() - 1);
                // Stops the player so the sound button has to start the last word's audio afresh.
                TTSMediaPlayer.getIntance().Stop();
                game.findViewById(R.id.sound).performClick();
                assertEquals(DataSource.toDataSource(audioOf(unit, last).getPath()), AppHost.playing());
                result.findViewById(R.id.level2_Fback).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof SpellingHome);
                // the passed game opens the next one
                RecyclerView after = AppHost.current(activity).getView().findViewById(R.id.spelling_recycle);
                // After the pass, game 1 in the reopened list shows no lock icon.
                assertEquals(View.GONE, after.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.suo).getVisibility());
            });
        }
    }

    @Test
    public void aRoundWithMostWordsWrongIsStoredAsNotPassed() {
        SPUtils.getInstance().put("user_token", "a.token.value");
        SPUtils.getInstance().put("小一.上册.必会字词1buy", true);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View game = openFirstGame(activity);
                List<Word> words = new ArrayList<>(ReadChaiJson.INSTANCE.getNeedStudyChapter().get(0).getGroupWords());
                TextView shown = game.findViewById(R.id.answer);
                for (int w = 0; w < words.size(); w++) {
                    Word word = words.get(w);
                    assertTrue(AppHost.waitFor(() -> word.getWordName().equals(shown.getText().toString())));
                    List<String> parts = word.getWordChaiZi();
                    // two of the three words get a wrong pick
                    if (w < 2) {
                        // The wrong pick comes before the correct parts, so it counts against the
                        // word currently shown.
                        tapWrongPick(game, parts);
                    }
                    for (String part : parts) {
                        tap(game, option(game, part));
                    }
                }
                assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.level2_peach) != null));
                assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.level2_peach)).getText().toString());
                assertFalse(SPUtils.getInstance().getBoolean("小一.上册.必会字词1passss7"));
            });
        }
    }
}
