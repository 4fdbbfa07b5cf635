/*
 * Second warm-up screen: it plays its own audio, sets the text duration to the audio length
 * divided by 75, and its action opens the study screen with level 0.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class OneWramUp2 extends WarmFragment {
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_one_wram_up2;
    }

    @Override
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.chapter1_nuanchang);
        superTextView = getView().findViewById(R.id.level1_talking1);
        // A 7500 ms track gives a duration of 100.
        superTextView.setDuration(player.getDuration()/75);

    }

    @Override
    public void action() {
        // The study screen receives level 0 in this bundle.
        Bundle generateBundle = new Bundle();
        generateBundle.putInt("level",0);

        navController.navigate(R.id.action_oneWramUp2_to_charpterOneStudy,generateBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void leftFling() {
        super.leftFling();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
