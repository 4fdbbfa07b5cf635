/*
 * Robolectric tests of the home screen. They cover the first-launch privacy dialog and its two
 * buttons, the header values (current book, peach balance, words left to review), the map tiles
 * locked by login or purchase, and the grade picker. Each test starts from AppHost.reset(), puts
 * SPUtils preferences before launching, and then drives the screen through clicks. The private
 * wordCount query reads the word table directly, so a test can wait until the home screen's book
 * has been filled in before checking the review count. The SPUtils and WordDatabase singletons are
 * shared state that the assertions read back.
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.HomeFragment;
import com.fenritec.school.fragment.words.WordDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the state AppHost.reset() leaves. The
        // first two tests depend on "has_show_private" not having been put by a test that ran
        // earlier.
        AppHost.reset();
    }

    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    /**
     * Counts the rows of the word table for one grade with a parameterised COUNT(*) query, and
     * try-with-resources closes the cursor. moveToFirst is needed because a new cursor sits before
     * its first row. COUNT(*) always yields one row, so an unknown grade gives 0, not an error.
     */
    private static int wordCount(String grade) {
        try (android.database.Cursor c = WordDatabase.getInstance(ApplicationProvider.getApplicationContext())
                .query("SELECT COUNT(*) FROM word WHERE grade = ?", new Object[]{grade})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Returns the drawable resource id the ImageView's current drawable was created from, read
     * through its Robolectric shadow. The tests compare it with the open drawables and with the
     * ones named with "_suo", which are shown on locked tiles.
     */
    private static int drawableOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * With no stored flag, the launch must show the privacy alert, and its positive button must
     * store has_show_private as true.
     */
    @Test
    public void firstStartShowsPrivacySummaryAndAgreeingIsKept() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(dialog.isShowing());
                // The message is read through the shadow, which keeps the text that was set on the
                // AlertDialog.
                assertTrue(shadowOf(dialog).getMessage().toString().contains("《隐私政策》"));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppHost.idle();
                assertTrue(sp().getBoolean("has_show_private"));
            });
        }
    }

    /**
     * The negative button must finish the activity and leave the flag unset, so the alert comes
     * back on the next launch.
     */
    @Test
    public void disagreeingClosesTheApp() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                AppHost.idle();
                assertTrue(activity.isFinishing());
                assertFalse(sp().getBoolean("has_show_private"));
            });
        }
    }

    @Test
    public void homeShowsBookPeachesReviewCountAndLocks() {
        // Both values are put before launch. The true flag suppresses the privacy alert, and the
        // balance 7 must appear unchanged in home_peach.
        sp().put("has_show_private", true);
        sp().put("sp_store_peach", 7);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                // agreed before: no privacy summary
                assertNull(ShadowAlertDialog.getLatestAlertDialog());
                View home = AppHost.current(activity).getView();
                assertEquals("小一.上册1", ((TextView) home.findViewById(R.id.home_main_plan)).getText().toString());
                assertEquals("7", ((TextView) home.findViewById(R.id.home_peach)).getText().toString());
                TextView review = home.findViewById(R.id.home_main_needtonum);
                // Waits until the 18 words of the default book are in the table. The review count
                // is 0 at this point because no word is studied yet.
                assertTrue(AppHost.waitFor(() -> wordCount("小一.上册.必会字词1") == 18));
                assertEquals("0", review.getText().toString());

                // two studied words, one of them already reviewed: one still to review
                WordDatabase db = WordDatabase.getInstance(activity);
                // Two words are marked studied and one of them gets visibility 0. The expected
                // count of 1 is 2 studied minus the 1 with visibility 0.
                db.getOpenHelper().getWritableDatabase().execSQL(
                        "UPDATE word SET studied = 1 WHERE name IN ('的', '一')");
                db.getOpenHelper().getWritableDatabase().execSQL(
                        "UPDATE word SET visibility = 0 WHERE name = '一'");
                // Writes made straight through the open helper do not end a Room transaction, so
                // Room's InvalidationTracker is asked to check for changes now. Without this call,
                // observers of the word table would not hear of the update and the wait would time
                // out.
                db.getInvalidationTracker().refreshVersionsAsync();
                assertTrue(AppHost.waitFor(() -> "1".equals(review.getText().toString())));

                // With no token, only level one shows its open drawable, while levels two and six
                // show the locked ones.
                assertEquals(R.drawable.map_one, drawableOf(home, R.id.levelOne));
                assertEquals(R.drawable.map_two_suo, drawableOf(home, R.id.levelTwo));
                assertEquals(R.drawable.map_six_suo, drawableOf(home, R.id.levelSix));
                // Tapping a locked tile with no token opens the lock dialog with the
                // register/login message, not the buy message.
                home.findViewById(R.id.levelThree).performClick();
                Dialog lock = ShadowDialog.getLatestDialog();
                assertEquals("请先注册/登陆，再进行购买！", ((TextView) lock.findViewById(R.id.lock_text)).getText().toString());

                // back from the person screen comes a new home screen: the earlier one's word
                // query is no longer watched
                lock.dismiss();
                // Keeps the current HomeFragment and its gradeWords LiveData, read by name through
                // ChaptersTest.field, so they can be checked after the screen is replaced.
                Fragment earlier = AppHost.current(activity);
                LiveData<?> words = (LiveData<?>) ChaptersTest.field(earlier, HomeFragment.class, "gradeWords");
                home.findViewById(R.id.user).performClick();
                AppHost.idle();
                AppHost.current(activity).getView().findViewById(R.id.back).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
                assertNotSame(earlier, AppHost.current(activity));
                // The screen that comes back is a new HomeFragment, and the old fragment's
                // LiveData must have no observers left.
                assertFalse(words.hasObservers());
            });
        }
    }

    @Test
    public void withTokenButNoPurchaseTheTilesAskToBuy() {
        sp().put("has_show_private", true);
        sp().put("user_token", "a.token.value");
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View home = AppHost.current(activity).getView();
                assertEquals(R.drawable.map_four_suo, drawableOf(home, R.id.levelFour));
                home.findViewById(R.id.levelFour).performClick();
                Dialog lock = ShadowDialog.getLatestDialog();
                assertEquals("请购买该书以继续学习。", ((TextView) lock.findViewById(R.id.lock_text)).getText().toString());
            });
        }
    }

    /**
     * Binds each child row of one group afresh from the adapter (convertView null) and clicks the
     * title whose text equals book. A row bound this way still carries the adapter's click
     * listener, so the selection is recorded without the list being scrolled. Throws
     * AssertionError when no child matches.
     */
    private static void pick(Dialog dialog, int group, String book) {
        ExpandableListView list = dialog.findViewById(R.id.grade_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            TextView title = adapter.getChildView(group, i, false, null, list).findViewById(R.id.tv_title);
            if (book.equals(title.getText().toString())) {
                title.performClick();
                return;
            }
        }
        throw new AssertionError(book + " not listed");
    }

    /**
     * Binds a child row anew and returns its title colour, so the result shows the selection the
     * adapter remembers rather than the state of a view that was clicked.
     */
    private static int colourOf(Dialog dialog, int group, int child) {
        ExpandableListView list = dialog.findViewById(R.id.grade_view);
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    @Test
    public void gradePickerSwitchesTheBookOnceAndCancelKeepsIt() {
        sp().put("has_show_private", true);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View home = AppHost.current(activity).getView();
                TextView plan = home.findViewById(R.id.home_main_plan);
                TextView review = home.findViewById(R.id.home_main_needtonum);
                assertTrue(AppHost.waitFor(() -> wordCount("小一.上册.必会字词1") == 18));
                WordDatabase.getInstance(activity).getOpenHelper().getWritableDatabase().execSQL(
                        "UPDATE word SET studied = 1 WHERE name IN ('的', '一')");
                WordDatabase.getInstance(activity).getInvalidationTracker().refreshVersionsAsync();
                // Two studied words in the first book give a review count of 2 before the switch.
                assertTrue(AppHost.waitFor(() -> "2".equals(review.getText().toString())));
                plan.performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Group 3 is expected to hold this book as its third child, which is why colourOf
                // checks child index 2.
                pick(dialog, 3, "小二.下册.必会字词3");
                // bound again (scrolled or re-expanded), the picked entry stays the red one
                assertEquals(0xFFFF0000, colourOf(dialog, 3, 2));
                assertEquals(0xFF606060, colourOf(dialog, 0, 0));
                dialog.findViewById(R.id.grade_confirm).performClick();
                // The label drops the middle segment of the grade key: "小二.下册.必会字词3" is shown as
                // "小二.下册3". The ".拆字" key is stored beside the grade key.
                assertEquals("小二.下册3", plan.getText().toString());
                assertEquals("小二.下册.必会字词3", sp().getString("grade"));
                assertEquals("小二.下册.必会字词3.拆字", sp().getString("grade_chai"));
                assertTrue(AppHost.waitFor(() -> wordCount("小二.下册.必会字词3") == 18));
                // only the new book's words count: the earlier book's query no longer answers
                AppHost.idle();
                // The new book has nothing studied. Two studied words in the old book would show
                // "2" if the old query still answered.
                assertEquals("0", review.getText().toString());

                // Confirming the same book a second time must not insert its words again, so the
                // count stays at 18.
                plan.performClick();
                dialog = ShadowDialog.getLatestDialog();
                pick(dialog, 3, "小二.下册.必会字词3");
                dialog.findViewById(R.id.grade_confirm).performClick();
                AppHost.idle();
                assertEquals(18, wordCount("小二.下册.必会字词3"));

                plan.performClick();
                dialog = ShadowDialog.getLatestDialog();
                pick(dialog, 0, "小一.上册.必会字词5");
                // The cancel button, with the id grace_cancel as it stands, closes the dialog and
                // keeps both the label and the stored grade from the earlier pick.
                dialog.findViewById(R.id.grace_cancel).performClick();
                assertFalse(dialog.isShowing());
                assertEquals("小二.下册3", plan.getText().toString());
                assertEquals("小二.下册.必会字词3", sp().getString("grade"));
            });
        }
    }
}
