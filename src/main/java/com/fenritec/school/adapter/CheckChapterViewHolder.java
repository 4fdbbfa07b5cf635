/*
 * Binds one checkable chapter row and keeps the shared ChapterRecord selection in step with taps
 * on it. The adapter calls setChapterName and setMainAdapter while binding. The click listener
 * then toggles the box and adds or removes the chapter in ChapterRecord. Checking a chapter whose
 * unit is not in the record calls removeAll, stores the new unit and chapter, and refreshes the
 * adapter. Every row is then rebound against the new record.
 */
package com.fenritec.school.adapter;

import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.school.R;
import com.fenritec.school.utils.ChapterRecord;
import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

/**
 *   存放 主RecycleView 子itemView的
 * 实现 选择 等操作
 */

public class CheckChapterViewHolder extends CheckableChildViewHolder {
    private CheckedTextView childCheckedTextView;
    private String unitName;
    private String chapterName;
    /**
     * Set on each bind and cleared after one refresh, so notifyDataSetChanged runs at most once
     * per bind of this holder.
     */
    private RecyclerView.Adapter adapter;

    public CheckChapterViewHolder(@NonNull View itemView){
        super(itemView);
        childCheckedTextView = itemView.findViewById(com.fenritec.school.R.id.list_item_multicheck_artist_name);
        childCheckedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle runs first, so every isChecked call below sees the new state.
                childCheckedTextView.toggle();
                // The unit is already recorded, so the chapter is only added or removed without
                // touching the other recorded entries.
                if(ChapterRecord.INSTANCE.getUnit().contains(unitName)){
                    if(childCheckedTextView.isChecked()) ChapterRecord.INSTANCE.putChapter(chapterName);
                    else ChapterRecord.INSTANCE.removeChapter(chapterName);
                }
                else{
                    if(childCheckedTextView.isChecked()) {
                        ChapterRecord.INSTANCE.removeAll();
                        ChapterRecord.INSTANCE.putUnit(unitName);
                        ChapterRecord.INSTANCE.putChapter(chapterName);
                        // Redraws every row so each check is read again from ChapterRecord.
                        // Nulling the reference stops a second refresh until the adapter binds
                        // this holder again.
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                            adapter = null;
                        }
                    }
                    else ChapterRecord.INSTANCE.removeChapter(chapterName);
                }
            }
        });
    }

    @Override
    public Checkable getCheckable() {
        return childCheckedTextView;
    }

    /**
     * Called from the adapter's bind. Both names must be set before a click, because the listener
     * reads them.
     */
    public void setChapterName(String chapterName, String unitName){
        this.chapterName = chapterName;
        this.unitName = unitName;
        childCheckedTextView.setText(chapterName);
    }

    public void setMainAdapter(RecyclerView.Adapter adapter){
        this.adapter = adapter;
    }


}
