/*
 * Screen that lists the purchasable books by attaching a BookAdapter to a one-column grid, and
 * returns to the previous destination when the back control is pressed.
 */
package com.fenritec.school.fragment.pay;

import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;

public class PurchaseBookFragment extends BaseFragment {
    BookAdapter adapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_purchase_book;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        RecyclerView recyclerView = getView().findViewById(R.id.purchase_recycle);
        adapter = new BookAdapter();
        // A GridLayoutManager with span count 1 lays the cards out as a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setAdapter(adapter);

        // 返回按钮
        getView().findViewById(R.id.purchase_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the navigation back stack instead of finishing the activity.
                Navigation.findNavController(getView()).popBackStack();
            }
        });
    }
}
