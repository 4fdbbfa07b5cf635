/*
 * Lists every word of the saved grade in a five-column grid through a WordAdapter set to REVIEW,
 * sharing the activity-scoped WordsReviewViewModel. Two labels, styled with a font from assets,
 * act as toggles for adapter modes: delete sets mode 1 and wrong sets mode 2. Only one mode holds
 * at a time, and each toggle redraws every cell. The other buttons pop back or navigate to the
 * wrong-words screen.
 */
package com.fenritec.school.fragment.words;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;

import java.util.List;

public class WordsReview extends BaseFragment {

    private WordsReviewViewModel mViewModel;
    private RecyclerView recyclerView;
    TextView delete;
    TextView wrong;
    @Override
    protected int getContentLayoutId() {
        return R.layout.words_review_fragment;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Using the activity as owner returns the same view model instance that WordWrong later
        // gets, so both screens share one repository.
        mViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(WordsReviewViewModel.class);

        // Creates the repository that getWords below depends on; calling getWords first would hit
        // a null repository.
        mViewModel.initDatabase(getContext());
        WordAdapter adapter = new WordAdapter();
        adapter.setFragment(WordAdapter.FragmentName.REVIEW);
        adapter.setWordsReviewViewModel(mViewModel);

        recyclerView = getView().findViewById(R.id.word_recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);

        // Reads the grade once at setup; the list only reloads when the DAO's LiveData emits, not
        // when the saved grade changes later.
        mViewModel.getWords(SPUtils.getInstance().getString("grade")).observe(this, new Observer<List<Word>>() {
            @Override
            public void onChanged(List<Word> mostRecentWordList) {
                adapter.setAllWords(mostRecentWordList);
                adapter.notifyDataSetChanged();
            }
        });

        delete = getView().findViewById(R.id.review_del);
        wrong = getView().findViewById(R.id.review_wrong);

        // The typeface is loaded from the asset file on each setup and applied only to the two
        // toggle labels.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/myrb.TTF");
        delete.setTypeface(typeface);
        wrong.setTypeface(typeface);

        getView().findViewById(R.id.review_bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).popBackStack();
            }
        });

        // Goes to the wrong-words screen through the navigation graph action; WordWrong reuses
        // this activity's view model.
        getView().findViewById(R.id.review_towrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(v).navigate(R.id.action_wordsReview_to_wordWrong);
            }
        });

        getView().findViewById(R.id.review_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete and wrong share one mode field, so pressing delete while in mode 2
                // switches straight to 1, and pressing it again returns to 0.
                if(adapter.mode == 1) {
                    adapter.mode = 0;
                }
                else {
                    adapter.mode = 1;
                }
                adapter.notifyDataSetChanged();
            }
        });
        getView().findViewById(R.id.review_wrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the delete toggle with value 2; from mode 1 this press moves to 2, not
                // to 0.
                if(adapter.mode == 2) {
                    adapter.mode = 0;
                }
                else {
                    adapter.mode = 2;
                }
                adapter.notifyDataSetChanged();
            }
        });

    }
}
