/*
 * Drives the main two-level list. Each UnitOfSchool group is a unit row drawn by CUnitViewHolder,
 * and its ChapterOfRecycleView items are checkable chapter rows drawn by CheckChapterViewHolder.
 * The library base class calls the create methods to inflate rows and the bind methods to fill
 * them. On every bind, a chapter row's check is set from ChapterRecord, so refreshing the adapter
 * redraws all rows from that shared record.
 */
package com.fenritec.school.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenritec.school.R;
import com.fenritec.school.utils.ChapterRecord;
import com.thoughtbot.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.thoughtbot.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 *    主RecycleView Adapter
 */

public class MainShoolAdapter extends CheckableChildRecyclerViewAdapter<CUnitViewHolder, CheckChapterViewHolder> {

    public MainShoolAdapter(List<UnitOfSchool> groups) {
        super(groups);
    }

    //创建子项ViewHolder实例
    @NonNull
    @Override
    public CheckChapterViewHolder onCreateCheckChildViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_multicheck_artist, parent, false);
        return new CheckChapterViewHolder(view);
    }

    //给子项ViewHolder绑定数据
    @Override
    public void onBindCheckChildViewHolder(@NonNull CheckChapterViewHolder holder, int flatPosition, @NonNull CheckedExpandableGroup group, int childIndex) {
        // Group items must be ChapterOfRecycleView, or this cast throws ClassCastException.
        ChapterOfRecycleView cROR = (ChapterOfRecycleView) group.getItems().get(childIndex);
        holder.setChapterName(cROR.getChapterName(), cROR.getUnitName());
        // Gives the holder this adapter so its click handler can trigger a full refresh when the
        // selected unit changes.
        holder.setMainAdapter(MainShoolAdapter.this);
        // Matches by chapter name alone; the unit name is not compared here.
        boolean isCheck = ChapterRecord.INSTANCE.getChapters().contains(cROR.getChapterName());
        holder.getCheckable().setChecked(isCheck);
    }

    //创建母项ViewHolder
    @NonNull
    @Override
    public CUnitViewHolder onCreateGroupViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_genre, parent, false);
        return new CUnitViewHolder(view);
    }

    //给母项绑定数据
    @Override
    public void onBindGroupViewHolder(@NonNull CUnitViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setUnitTitle(group);
    }

}
