/*
 * Home screen that lists the spelling games in a sideways-scrolling RecyclerView backed by
 * GameAdapter, with a back button that pops the navigation stack.
 */
package com.fenritec.school.fragment.spelling;

import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;

public class SpellingHome extends BaseFragment {
    GameAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.spelling_home;
    }


    @Override
    protected void setupViews() {
        super.setupViews();
        RecyclerView recyclerView = getView().findViewById(R.id.spelling_recycle);
        adapter = new GameAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // A horizontal layout manager lets the game items scroll sideways.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        getView().findViewById(R.id.spelling_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous destination in the navigation graph.
                Navigation.findNavController(getView()).popBackStack();
            }
        });
    }
}
