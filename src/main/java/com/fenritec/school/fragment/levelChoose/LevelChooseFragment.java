/*
 * Shows the section-choice screen with a back button. It marks the first section as open, then
 * sets up the list adapter and the back button. The flag is stored before the adapter is created,
 * so section one's row is unlocked when it is bound.
 */
package com.fenritec.school.fragment.levelChoose;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;

//关卡选择
public class LevelChooseFragment extends BaseFragment {

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_level_choose;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // This is written every time the views are set up, so section one never appears locked.
        SPUtils.getInstance().put("test0", true);
        initImg();
        setClick();
    }

    private void initImg() {
        RecyclerView recyclerView = getView().findViewById(R.id.level_view);
        // A GridLayoutManager with a span count of 1 lays the rows out in a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(new LevelAdapter());
    }

    private void setClick() {
        // The controller is looked up once and reused by the back button's listener.
        final NavController navController = Navigation.findNavController(getView());
        getView().findViewById(R.id.levelchoose_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navController.popBackStack();
                    }
                }
        );
    }
}
