/*
 * Last chapter-five warm-up screen. setElements sets the asset font and this screen's audio on the
 * inherited fields, and action leads into the chapter-five study screen.
 */
package com.fenritec.school.fragment.charpters.charpterFive;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FiveWramUp3 extends WarmFragment {

    private ImageView houziqianma;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_five_wram_up3;
    }

    @Override
    public void setElements() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/FZKTJW.ttf");
        superTextView = getView().findViewById(R.id.level5_showing_text3);
        superTextView.setTypeface(typeface);
        player = MediaPlayer.create(getContext(), R.raw.chapter5_nuanchang2);
    }

    @Override
    public void action() {
        // A new bundle is built here instead of reusing the inherited one, so the study screen
        // receives only level 4.
        Bundle bundle = new Bundle();
        bundle.putInt("level", 4);
        navController.navigate(R.id.action_fiveWramUp3_to_charpterFiveStudy, bundle);
    }
}
