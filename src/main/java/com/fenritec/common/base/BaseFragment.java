/*
 * Subclasses give a layout id and may override setupViews and leftFling; onViewCreated puts a
 * gesture detector on the root view before it calls setupViews.
 */
package com.fenritec.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.navigation.Navigation;

/**
 * Inflates the content layout, runs setupViews once the view exists and turns a fling towards
 * the right (a swipe that starts at the left) into leftFling, which goes back by default.
 */
public abstract class BaseFragment<VM extends ViewModel> extends Fragment {
    protected String mTag = getClass().getSimpleName();

    protected abstract int getContentLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getContentLayoutId(), container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                // Claiming the down event makes the touch listener return true, so the rest of the
                // gesture reaches the detector.
                return true;
            }

            @Override
            public boolean onFling(@Nullable MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
                // A move of more than 100 px to the right that is faster across than up or down
                // counts: x from 40 to 200 at velocity 1500 across and 300 down calls leftFling;
                // when e1 is null nothing happens.
                if (e1 != null && e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > Math.abs(velocityY)) {
                    leftFling();
                    return true;
                }
                return false;
            }
        });
        // Only touches that the root view itself receives reach the detector; a child that handles
        // a touch keeps it.
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        setupViews();
    }

    protected void setupViews() {
    }

    protected void leftFling() {
        Navigation.findNavController(getView()).popBackStack();
    }

    /**
     * Lays an error notice over the screen.
     */
    public void showError() {
        // The notice fills the root view and is clickable, so taps stop at the translucent black
        // layer instead of reaching the views beneath; each call adds one more layer.
        if (getView() instanceof ViewGroup) {
            TextView error = new TextView(getContext());
            error.setText("加载失败，请检查网络后重试");
            error.setTextSize(24);
            error.setGravity(android.view.Gravity.CENTER);
            error.setBackgroundColor(0xCC000000);
            error.setTextColor(0xFFFFFFFF);
            error.setClickable(true);
            ((ViewGroup) getView()).addView(error, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
