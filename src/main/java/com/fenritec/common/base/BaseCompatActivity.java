/*
 * Each subclass gives a layout id and may override the two hooks, which onCreate calls in order
 * once the layout is set.
 */
package com.fenritec.common.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;

/**
 * Sets the content layout, then lets the subclass style the status bar and set up its views.
 */
public abstract class BaseCompatActivity<VM extends ViewModel> extends AppCompatActivity {
    protected String mTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that initStatusBar and setupViews can find their views.
        setContentView(getContentLayoutId());
        initStatusBar();
        setupViews();
    }

    protected abstract int getContentLayoutId();

    protected void initStatusBar() {
    }

    protected void setupViews() {
    }

    /**
     * Makes the toolbar the action bar with an up arrow, and a tap on its navigation icon finishes
     * this activity.
     */
    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
