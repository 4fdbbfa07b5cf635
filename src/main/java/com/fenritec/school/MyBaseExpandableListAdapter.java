/*
 * Feeds an ExpandableListView with eight fixed word-list groups of eight entries each, and tracks
 * which entry is chosen. Group and child lookups index the parallel static lists gradeNames and
 * gradeItemNames by position. Each child bind colours its row red if its text equals the current
 * grade string, or, while grade holds the default "blank", if it is the first entry of the first
 * group; every other row turns grey. A click on a child greys the previously marked holder, marks
 * the clicked one, and copies its text into grade and tempGrade, and that text plus ".拆字" into
 * tempGradeChai.
 */
package com.fenritec.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;

import java.util.ArrayList;

public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Field initializers run before this body, so grade has already been read from SPUtils when it
     * is copied into tempGrade; gradeChai falls back to "blank_chai" when nothing is stored under
     * "grade_chai".
     */
    public MyBaseExpandableListAdapter(Context mContext) {
        this.gradeChai = SPUtils.getInstance().getString("grade_chai", "blank_chai");
        this.tempGrade = grade;
        this.tempGradeChai = gradeChai;

        this.mContext = mContext;
    }

    /**
     * Group titles; entry i must line up with gradeItemNames entry i, because every group lookup
     * uses the same position in both lists.
     */
    static ArrayList<String> gradeNames = new ArrayList<String>() {{
        add("小一.上册.必会字词");
        add("小一.下册.必会字词");
        add("小二.上册.必会字词");
        add("小二.下册.必会字词");
        add("小三.上册.必会字词");
        add("小三.下册.必会字词");
        add("小四.上册.必会字词");
        add("小四.下册.必会字词");
    }};

    static ArrayList<String> grade1_1 = new ArrayList<String>() {{
        add("小一.上册.必会字词1");
        add("小一.上册.必会字词2");
        add("小一.上册.必会字词3");
        add("小一.上册.必会字词4");
        add("小一.上册.必会字词5");
        add("小一.上册.必会字词6");
        add("小一.上册.必会字词7");
        add("小一.上册.必会字词8");
    }};

    static ArrayList<String> grade1_2 = new ArrayList<String>() {{
        add("小一.下册.必会字词1");
        add("小一.下册.必会字词2");
        add("小一.下册.必会字词3");
        add("小一.下册.必会字词4");
        add("小一.下册.必会字词5");
        add("小一.下册.必会字词6");
        add("小一.下册.必会字词7");
        add("小一.下册.必会字词8");
    }};

    static ArrayList<String> grade2_1 = new ArrayList<String>() {{
        add("小二.上册.必会字词1");
        add("小二.上册.必会字词2");
        add("小二.上册.必会字词3");
        add("小二.上册.必会字词4");
        add("小二.上册.必会字词5");
        add("小二.上册.必会字词6");
        add("小二.上册.必会字词7");
        add("小二.上册.必会字词8");
    }};

    static ArrayList<String> grade2_2 = new ArrayList<String>() {{
        add("小二.下册.必会字词1");
        add("小二.下册.必会字词2");
        add("小二.下册.必会字词3");
        add("小二.下册.必会字词4");
        add("小二.下册.必会字词5");
        add("小二.下册.必会字词6");
        add("小二.下册.必会字词7");
        add("小二.下册.必会字词8");
    }};

    static ArrayList<String> grade3_1 = new ArrayList<String>() {{
        add("小三.上册.必会字词1");
        add("小三.上册.必会字词2");
        add("小三.上册.必会字词3");
        add("小三.上册.必会字词4");
        add("小三.上册.必会字词5");
        add("小三.上册.必会字词6");
        add("小三.上册.必会字词7");
        add("小三.上册.必会字词8");
    }};

    static ArrayList<String> grade3_2 = new ArrayList<String>() {{
        add("小三.下册.必会字词1");
        add("小三.下册.必会字词2");
        add("小三.下册.必会字词3");
        add("小三.下册.必会字词4");
        add("小三.下册.必会字词5");
        add("小三.下册.必会字词6");
        add("小三.下册.必会字词7");
        add("小三.下册.必会字词8");
    }};

    static ArrayList<String> grade4_1 = new ArrayList<String>() {{
        add("小四.上册.必会字词1");
        add("小四.上册.必会字词2");
        add("小四.上册.必会字词3");
        add("小四.上册.必会字词4");
        add("小四.上册.必会字词5");
        add("小四.上册.必会字词6");
        add("小四.上册.必会字词7");
        add("小四.上册.必会字词8");
    }};

    static ArrayList<String> grade4_2 = new ArrayList<String>() {{
        add("小四.下册.必会字词1");
        add("小四.下册.必会字词2");
        add("小四.下册.必会字词3");
        add("小四.下册.必会字词4");
        add("小四.下册.必会字词5");
        add("小四.下册.必会字词6");
        add("小四.下册.必会字词7");
        add("小四.下册.必会字词8");
    }};

    /**
     * Child lists in group order; for example group 2, child 3 resolves to grade2_1 index 3,
     * "小二.上册.必会字词4". These lists are static, so every adapter instance shares them.
     */
    static ArrayList<ArrayList<String>> gradeItemNames = new ArrayList<ArrayList<String>>() {{
        add(grade1_1);
        add(grade1_2);
        add(grade2_1);
        add(grade2_2);
        add(grade3_1);
        add(grade3_2);
        add(grade4_1);
        add(grade4_2);
    }};

    @Override
    public int getGroupCount() {
        return gradeNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return gradeItemNames.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return gradeNames.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return gradeItemNames.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids restart at zero in each group, so the same id appears in several groups; hasStableIds
     * reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        // Inflates only when the list offers no recycled row; the holder stored as the tag spares
        // findViewById calls when a row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_list_view_item_parent, parent, false);
            holder = new ViewHolderGroup();

            holder.tv_group_name = convertView.findViewById(R.id.grade_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        // Set on every bind, because a recycled row still carries the title of the group it showed
        // before.
        holder.tv_group_name.setText(gradeNames.get(groupPosition));

        return convertView;
    }

    private class ViewHolderGroup {
        private TextView tv_group_name;

        void setColor(int color) {
            tv_group_name.setTextColor(color);
        }
    }

    ViewHolderGroup usedGroup;

    /**
     * Read once per instance; "blank" in grade means no stored choice, and getChildView then marks
     * the first entry of the first group.
     */
    String gradeTitle = SPUtils.getInstance().getString("grade_title", "blank");
    String grade = SPUtils.getInstance().getString("grade","blank");
    String gradeChai;

    public String tempGrade;
    public String tempGradeChai;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderItem itemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.expandable_list_view_item_child, parent, false);
            itemHolder = new ViewHolderItem();

            itemHolder.tv_name = convertView.findViewById(R.id.tv_title);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolderItem) convertView.getTag();
        }

        // Selected entry is red, the others gray
        if ("blank".equals(grade)) {

            if (groupPosition == 0 && childPosition == 0) {
                itemHolder.setColor(0xFFFF0000);
                // usedItem keeps the holder of the red row so the next click can grey it.
                usedItem = itemHolder;
            } else {
                itemHolder.setColor(0xFF606060);
            }
        } else {
            // Matching compares full text, so grade must equal an entry such as "小三.下册.必会字词5"
            // exactly. Both branches set a colour, so a recycled row never keeps the red of the
            // row it showed earlier.
            if (gradeItemNames.get(groupPosition).get(childPosition).equals(grade)) {
                itemHolder.setColor(0xFFFF0000);
                usedItem = itemHolder;
            } else {
                itemHolder.setColor(0xFF606060);
            }
        }


        // A new listener is attached on every bind and replaces the one from the row's earlier
        // use, so a click acts on the holder bound here.
        final ViewHolderItem finalItemHolder = itemHolder;
        itemHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (usedItem != null) {
                    usedItem.setColor(0xFF606060);
                }

                // The text read here is the entry set at the end of the bind; for example,
                // clicking "小一.上册.必会字词1" gives tempGradeChai "小一.上册.必会字词1.拆字".
                tempGrade = (String) finalItemHolder.tv_name.getText();
                tempGradeChai = finalItemHolder.tv_name.getText() + ".拆字";



                usedItem = finalItemHolder;
                // Later binds colour the rows by the clicked choice.
                grade = tempGrade;

                finalItemHolder.setColor(0xFFFF0000);
            }
        });

        // The text comes from the same position that was used to pick the colour above, so the
        // label and its colour always match.
        itemHolder.tv_name.setText(gradeItemNames.get(groupPosition).get(childPosition));

        return convertView;
    }

    /**
     * Holder of the row currently shown red; it stays null until a bind or a click marks one.
     */
    ViewHolderItem usedItem;

    private class ViewHolderItem {
        private TextView tv_name;

        void setColor(int color) {
            tv_name.setTextColor(color);
        }
    }

    /**
     * Returning true lets the list treat every child row as a selectable item.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
