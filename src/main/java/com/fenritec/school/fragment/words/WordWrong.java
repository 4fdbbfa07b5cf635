/*
 * Shows the words the DAO reports as wrong for the saved grade, in a five-column grid driven by
 * WordAdapter in WRONG mode. The view model is fetched with the activity as owner, so it is the
 * same instance WordsReview uses. The back button pops the navigation stack, and the delete button
 * switches the adapter between mode 0 and mode 1 and redraws every cell.
 */
package com.fenritec.school.fragment.words;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;

import java.util.List;

public class WordWrong extends BaseFragment {

    private WordsReviewViewModel mViewModel;
    private RecyclerView recyclerView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.word_wrong;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Scoping to the activity rather than the fragment keeps one WordsReviewViewModel shared
        // by every fragment in that activity.
        mViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(WordsReviewViewModel.class);
        // Must run before getWrong, because it creates the repository; each call builds a fresh
        // repository and grade LiveData on the shared view model.
        mViewModel.initDatabase(getContext());
        WordAdapter adapter = new WordAdapter();
        adapter.setFragment(WordAdapter.FragmentName.WRONG);
        adapter.setWordsReviewViewModel(mViewModel);

        recyclerView = getView().findViewById(R.id.wrong_recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);

        // The grade is read from SPUtils once, at setup. The observer is tied to this fragment's
        // lifecycle, and each emission replaces the adapter's whole list and redraws the grid.
        mViewModel.getWrong(SPUtils.getInstance().getString("grade")).observe(this, new Observer<List<Word>>() {
            @Override
            public void onChanged(List<Word> mostRecentWordList) {
                adapter.setAllWords(mostRecentWordList);
                adapter.notifyDataSetChanged();
            }
        });

        getView().findViewById(R.id.wrong_bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });

        getView().findViewById(R.id.wrong_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any mode other than 1 becomes 1, and 1 goes back to 0; this screen never sets
                // mode 2 itself.
                if(adapter.mode == 1) {
                    adapter.mode = 0;
                }
                else {
                    adapter.mode = 1;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
