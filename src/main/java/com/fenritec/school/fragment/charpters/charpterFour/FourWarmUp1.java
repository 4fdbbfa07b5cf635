/*
 * Shows chapter four's title warm-up. setElements stores the title audio in the inherited player
 * field, binds the text view, fades two title images in one after the other and starts a frame
 * animation. action moves on to the second warm-up with the inherited bundle.
 */
package com.fenritec.school.fragment.charpters.charpterFour;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.fenritec.school.R;
import com.fenritec.school.utils.WarmFragment;

public class FourWarmUp1 extends WarmFragment {

    ImageView rulai;
    ImageView disizhang;
    ImageView wenzi;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_four_warm_up1;
    }

    @Override
    public void action() {
     navController.navigate(R.id.action_fourWarmUp1_to_fourWarmUp2,bundle);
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
    public void setElements() {
        player = MediaPlayer.create(getContext(),R.raw.chapter4_title);
        superTextView = getView().findViewById(R.id.level1_warm_text1);
        disizhang = getView().findViewById(R.id.imageView61);
        wenzi = getView().findViewById(R.id.imageView62);
        ObjectAnimator disizhangAn =ObjectAnimator.ofFloat(disizhang,"alpha",0,1);
        ObjectAnimator wenziAn =ObjectAnimator.ofFloat(wenzi,"alpha",0,1);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(disizhangAn,wenziAn);
        // The set's duration applies to each child, so the two sequential fades take 2 s each, 4 s
        // in all.
        set.setDuration(2000);
        set.start();
        rulai = getView().findViewById(R.id.imageView63);
        // The resource is set first so that getDrawable returns it; the cast needs an
        // AnimationDrawable there, or it throws ClassCastException.
        rulai.setImageResource(R.drawable.chapterfour_title_rulai);
        AnimationDrawable rulaiAnimatorSet = (AnimationDrawable) rulai.getDrawable();
        rulaiAnimatorSet.start();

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
