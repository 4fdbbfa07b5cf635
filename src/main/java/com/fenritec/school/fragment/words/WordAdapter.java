/*
 * Taps read mode when they happen, but the mark letter is set at bind, so after a mode change the
 * grid needs rebinding for the marks to match.
 */
package com.fenritec.school.fragment.words;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.school.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The word grid of WordsReview and WordWrong. The review grid shows the studied words still to
 * review; the wrong grid shows what it is given. A tap in delete mode (1) takes a word off its
 * grid, a tap in wrong-marking mode (2) marks it wrong; the change is saved through the view
 * model and comes back through its LiveData.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordHolder> {
    public enum FragmentName { REVIEW, WRONG }

    /**
     * 0 means taps do nothing, 1 is delete mode and 2 is wrong-marking mode.
     */
    int mode = 0;
    private FragmentName fragment;
    private WordsReviewViewModel wordsReviewViewModel;
    private final List<Word> allWords = new ArrayList<>();

    public void setFragment(FragmentName fragment) {
        this.fragment = fragment;
    }

    public void setWordsReviewViewModel(WordsReviewViewModel wordsReviewViewModel) {
        this.wordsReviewViewModel = wordsReviewViewModel;
    }

    /**
     * Call setFragment first, since the filter reads fragment; with none set, the review filter
     * applies. Example: A studied and visible, B studied and deleted, C unstudied give [A] for
     * REVIEW and [A, B, C] for WRONG.
     */
    public void setAllWords(List<Word> words) {
        allWords.clear();
        for (Word word : words) {
            if (fragment == FragmentName.WRONG || (word.isStudied() && word.isVisibility())) {
                allWords.add(word);
            }
        }
    }

    @NonNull
    @Override
    public WordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WordHolder holder, int position) {
        Word word = allWords.get(position);
        holder.name.setText(word.getName());
        // Wrong words show red only in the review grid; the wrong grid keeps all its words black.
        holder.name.setTextColor(word.isWrong() && fragment == FragmentName.REVIEW ? Color.RED : Color.BLACK);
        holder.mark.setText(mode == 1 ? "删" : mode == 2 ? "错" : "");
        holder.itemView.setOnClickListener(v -> {
            if (mode == 1) {
                // Deleting in the review grid hides the word from review but keeps its row and its
                // wrong mark; in the wrong grid a delete only clears the wrong mark.
                if (fragment == FragmentName.REVIEW) {
                    word.setVisibility(false);
                } else {
                    word.setWrong(false);
                }
            } else if (mode == 2) {
                word.setWrong(true);
            } else {
                return;
            }
            // Only a word that changed reaches the view model; the grid shows the change when the
            // saved word comes back, not here.
            wordsReviewViewModel.updateWords(word);
        });
    }

    @Override
    public int getItemCount() {
        return allWords.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView mark;

        WordHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.word_name);
            mark = itemView.findViewById(R.id.word_mark);
        }
    }
}
