/*
 * Checks views shared across the app under Robolectric: the intro video screen reached from home,
 * the level list adapter, the rating toast and the completion dialog. Only the video test launches
 * the activity through AppHost; the others build the adapter, toast or dialog directly with the
 * application context. setUp resets AppHost and stores has_show_private before each test, so every
 * test starts from the same stored state.
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.core.app.ApplicationProvider;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.common.view.CompleteDialog;
import com.fenritec.common.view.ToastCustomRating;
import com.fenritec.school.fragment.HomeFragment;
import com.fenritec.school.fragment.levelChoose.LevelAdapter;
import com.fenritec.school.fragment.PlayIntroductoryVideoFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class CommonViewsTest {
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        SPUtils.getInstance().put("has_show_private", true);
    }

    @Test
    public void introVideoStartsFromItsResourceAndBackStopsIt() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                AppHost.current(activity).getView().findViewById(R.id.indicatorPlayer).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof PlayIntroductoryVideoFragment);
                View screen = AppHost.current(activity).getView();
                VideoView video = screen.findViewById(R.id.videoView);
                screen.findViewById(R.id.btn_start).performClick();
                assertEquals(View.INVISIBLE, screen.findViewById(R.id.btn_start).getVisibility());
                assertEquals(View.INVISIBLE, screen.findViewById(R.id.videobg).getVisibility());
                ShadowVideoView shadow = shadowOf(video);
                // The video must be loaded from the raw resource through an android.resource URI
                // under the package com.fenritec.yuanhou.
                assertEquals("android.resource://com.fenritec.yuanhou/" + R.raw.introductory_video, shadow.getVideoURIString());
                assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
                // Back stops the video, moving its shadow state from START to STOP, before the
                // home screen returns.
                screen.findViewById(R.id.btn_back).performClick();
                assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
            });
        }
    }

    /**
     * Gives the resource a star's background was inflated from, or 0 when the star has no
     * background; the toast checks read 0 as a star not marked wrong.
     */
    private static int background(View root, int id) {
        ImageView star = root.findViewById(id);
        return star.getBackground() == null ? 0 : shadowOf(star.getBackground()).getCreatedFromResId();
    }

    @Test
    public void levelListNamesTheFirstSectionAndLocksReusedRows() {
        // With test0 stored as true, row 0 shows its name and no lock, while row 1 bound
        // afterwards shows its lock.
        SPUtils.getInstance().put("test0", true);
        LevelAdapter adapter = new LevelAdapter();
        // The holder is created once with view type 0 and a bare FrameLayout as parent, then bound
        // twice.
        LevelAdapter.LevelHolder holder = adapter.onCreateViewHolder(new FrameLayout(ApplicationProvider.getApplicationContext()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("第一节 石猴出世", ((TextView) holder.itemView.findViewById(R.id.level_back)).getText().toString());
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.level_lock).getVisibility());
        // the same row reused for level two, which is still locked
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.level_lock).getVisibility());
    }

    @Test
    public void ratingToastScoresAndMarksStarsByWrongAnswers() {
        // In these calls the score shown is the second argument times ten: 8 gives 80; two wrong
        // answers mark only the right star with toast_starwrong.
        ToastCustomRating.INSTANCE.showMyToast(1, 8, 2);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("80", ((TextView) toast.findViewById(R.id.iv_toast_score)).getText().toString());
        assertEquals(R.drawable.toast_starwrong, background(toast, R.id.im_star_right));
        assertEquals(0, background(toast, R.id.im_star_left));

        // Ten right and none wrong gives 100 and leaves all three stars without a background.
        ToastCustomRating.INSTANCE.showMyToast(1, 10, 0);
        toast = ShadowToast.getLatestToast().getView();
        assertEquals("100", ((TextView) toast.findViewById(R.id.iv_toast_score)).getText().toString());
        for (int star : new int[]{R.id.im_star_left, R.id.im_star_middle, R.id.im_star_right}) {
            assertEquals(0, background(toast, star));
        }

        // Three wrong answers mark all three stars.
        ToastCustomRating.INSTANCE.showMyToast(1, 7, 3);
        toast = ShadowToast.getLatestToast().getView();
        for (int star : new int[]{R.id.im_star_left, R.id.im_star_middle, R.id.im_star_right}) {
            assertEquals(R.drawable.toast_starwrong, background(toast, star));
        }
    }

    @Test
    public void completeDialogGoButtonClosesItAndConfirms() {
        // Records each view passed to the listener, so the test can count its calls.
        List<View> confirmed = new ArrayList<>();
        // Same 1, 8, 2 as the first toast call, so the dialog must show the same score of 80; the
        // last argument is passed as null.
        CompleteDialog dialog = new CompleteDialog(ApplicationProvider.getApplicationContext(), 1, 8, 2,
                new CompleteDialog.onCancelClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmed.add(v);
                    }
                }, null);
        dialog.show();
        assertEquals("80", ((TextView) dialog.findViewById(R.id.iv_toast_score)).getText().toString());
        // The go button must both dismiss the dialog and call the listener exactly once.
        dialog.findViewById(R.id.im_toast_go).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed.size());
    }
}
