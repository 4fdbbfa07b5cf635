/*
 * Drives the app under Robolectric from the home screen into the word review grid and the
 * wrong-words list, checking which characters each grid shows after taps. Each test first marks
 * three characters as studied with raw SQL in the word database. It then follows the home screen's
 * count into the review screen. The cells and tap helpers find a grid cell only by the text of its
 * word_name view, so the assertions compare characters in the order the grid lays them out. setUp
 * runs before each launch, so every scenario starts from a reset AppHost and a stored
 * has_show_private flag.
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.HomeFragment;
import com.fenritec.school.fragment.words.WordDatabase;
import com.fenritec.school.fragment.words.WordWrong;
import com.fenritec.school.fragment.words.WordsReview;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordsReviewTest {
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Stored before the activity launches, so the app reads has_show_private as true from its
        // first start.
        SPUtils.getInstance().put("has_show_private", true);
    }

    /** The characters the grid shows. */
    private static List<String> cells(RecyclerView grid) {
        // Only the children the RecyclerView has laid out are read, which covers every cell while
        // the grid holds as few as these tests use.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.word_name)).getText().toString());
        }
        return out;
    }

    /**
     * Clicks the first cell whose word_name text equals word, then stops. A word that isn't shown
     * throws at once, so the test fails at the tap rather than at a later, less clear assertion.
     */
    private static void tap(RecyclerView grid, String word) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (word.equals(((TextView) cell.findViewById(R.id.word_name)).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError(word + " not in the grid");
    }

    private static void study(SchoolActivity activity, String... words) {
        // The book's words are inserted after launch; an UPDATE that runs earlier would match no
        // row and be lost, so this waits for the full table first.
        AppHost.waitFor(() -> cellsOfBookInserted(activity));
        for (String w : words) {
            // Writes straight through the open helper, which Room's InvalidationTracker does not
            // see on its own; refreshVersionsAsync below makes Room re-check the tables and notify
            // the screens observing them.
            WordDatabase.getInstance(activity).getOpenHelper().getWritableDatabase()
                    .execSQL("UPDATE word SET studied = 1 WHERE name = ?", new Object[]{w});
        }
        WordDatabase.getInstance(activity).getInvalidationTracker().refreshVersionsAsync();
    }

    private static boolean cellsOfBookInserted(SchoolActivity activity) {
        try (android.database.Cursor c = WordDatabase.getInstance(activity).query("SELECT COUNT(*) FROM word", null)) {
            c.moveToFirst();
            // True only at exactly 18 rows; any other count keeps waitFor polling.
            return c.getInt(0) == 18;
        }
    }

    @Test
    public void reviewGridDeletesReviewedWordsAndHomeCountFollows() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                study(activity, "的", "一", "是");
                TextView count = AppHost.current(activity).getView().findViewById(R.id.home_main_needtonum);
                // The home count is expected to equal the number of studied words, here 3.
                assertTrue(AppHost.waitFor(() -> "3".equals(count.getText().toString())));
                count.performClick();
                AppHost.idle();
                View review = AppHost.current(activity).getView();
                assertTrue(AppHost.current(activity) instanceof WordsReview);
                RecyclerView grid = review.findViewById(R.id.word_recycle);
                assertTrue(AppHost.waitFor(() -> cells(grid).size() == 3));
                // The grid order is expected to follow the order the words were studied in.
                assertEquals(List.of("的", "一", "是"), cells(grid));

                review.findViewById(R.id.review_del).performClick();
                AppHost.idle();
                tap(grid, "一");
                // In delete mode, tapping 一 takes it out of the grid: [的, 一, 是] becomes [的, 是].
                assertTrue(AppHost.waitFor(() -> cells(grid).equals(List.of("的", "是"))));

                // A second press of review_del is expected to leave delete mode, so tapping 的
                // afterwards must leave the grid unchanged.
                review.findViewById(R.id.review_del).performClick();
                AppHost.idle();
                tap(grid, "的");
                AppHost.idle();
                assertEquals(List.of("的", "是"), cells(grid));

                review.findViewById(R.id.review_bac).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
                TextView homeCount = AppHost.current(activity).getView().findViewById(R.id.home_main_needtonum);
                // Going back, the home count follows the deletion and drops from 3 to 2.
                assertTrue(AppHost.waitFor(() -> "2".equals(homeCount.getText().toString())));
            });
        }
    }

    @Test
    public void markedWordsMakeTheWrongWordsList() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                study(activity, "的", "一", "是");
                View home = AppHost.current(activity).getView();
                // waitFor's result is not asserted here; the grid-size assertion below is what
                // fails if the count never arrives.
                AppHost.waitFor(() -> "3".equals(((TextView) home.findViewById(R.id.home_main_needtonum)).getText().toString()));
                home.findViewById(R.id.home_main_needtostu).performClick();
                AppHost.idle();
                View review = AppHost.current(activity).getView();
                RecyclerView grid = review.findViewById(R.id.word_recycle);
                assertTrue(AppHost.waitFor(() -> cells(grid).size() == 3));
                // review_wrong puts the grid into marking mode, where tapping 的 and 是 adds them to
                // the wrong-words list without removing them from the review grid.
                review.findViewById(R.id.review_wrong).performClick();
                AppHost.idle();
                tap(grid, "的");
                tap(grid, "是");
                AppHost.idle();

                review.findViewById(R.id.review_towrong).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof WordWrong);
                View wrong = AppHost.current(activity).getView();
                RecyclerView wrongGrid = wrong.findViewById(R.id.wrong_recycle);
                // The wrong-words grid is expected to list the marked words in the order they were
                // tapped.
                assertTrue(AppHost.waitFor(() -> cells(wrongGrid).equals(List.of("的", "是"))));

                wrong.findViewById(R.id.wrong_del).performClick();
                AppHost.idle();
                tap(wrongGrid, "是");
                // Deleting in the wrong-words list removes 是 only from that list.
                assertTrue(AppHost.waitFor(() -> cells(wrongGrid).equals(List.of("的"))));

                wrong.findViewById(R.id.wrong_bac).performClick();
                AppHost.idle();
                // Back from the wrong-words list returns to the review screen, not to home.
                assertTrue(AppHost.current(activity) instanceof WordsReview);
            });
        }
    }
}
