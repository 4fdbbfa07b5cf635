/*
 * Shows a fixed list of grade names in a RecyclerView and lets the user pick one. Binding paints
 * the saved grade red, or the first row when nothing is saved, and remembers that row in used. A
 * tap paints the previous row black and the tapped row red, then stores the tapped name in
 * tempGrade and tempGradeChai. The saved values are only read here, so the public temp fields are
 * how a caller learns the pending choice.
 */
package com.fenritec.school;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.constants.SPConstant;
import com.fenritec.common.utils.SPUtils;

import java.util.ArrayList;

/**
 * 班级适配器
 *
 */
public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeHolder> {

    /**
     * Read once when the adapter is created; the defaults blank and blank_chai mean no grade has
     * been saved yet.
     */
    String grade = SPUtils.getInstance().getString(SPConstant.KEY_GRADE, "blank"); //班级名字
    String gradeChai = SPUtils.getInstance().getString(SPConstant.KEY_GRADE_CHAI, "blank_chai"); //班级名字

    /**
     * Start equal to the saved values so an untouched list reports the current grade.
     */
    public String tempGrade = grade; //临时的班级
    public String tempGradeChai = gradeChai; //临时的班级

    /**
     * Sixty-four names: four grades, two volumes each, units 1 to 8; the order here is the row
     * order.
     */
    static ArrayList<String> gradeNames = new ArrayList<String>() {
        {
            this.add("小一.上册.必会字词1");
            this.add("小一.上册.必会字词2");
            this.add("小一.上册.必会字词3");
            this.add("小一.上册.必会字词4");
            this.add("小一.上册.必会字词5");
            this.add("小一.上册.必会字词6");
            this.add("小一.上册.必会字词7");
            this.add("小一.上册.必会字词8");
            this.add("小一.下册.必会字词1");
            this.add("小一.下册.必会字词2");
            this.add("小一.下册.必会字词3");
            this.add("小一.下册.必会字词4");
            this.add("小一.下册.必会字词5");
            this.add("小一.下册.必会字词6");
            this.add("小一.下册.必会字词7");
            this.add("小一.下册.必会字词8");

            this.add("小二.上册.必会字词1");
            this.add("小二.上册.必会字词2");
            this.add("小二.上册.必会字词3");
            this.add("小二.上册.必会字词4");
            this.add("小二.上册.必会字词5");
            this.add("小二.上册.必会字词6");
            this.add("小二.上册.必会字词7");
            this.add("小二.上册.必会字词8");
            this.add("小二.下册.必会字词1");
            this.add("小二.下册.必会字词2");
            this.add("小二.下册.必会字词3");
            this.add("小二.下册.必会字词4");
            this.add("小二.下册.必会字词5");
            this.add("小二.下册.必会字词6");
            this.add("小二.下册.必会字词7");
            this.add("小二.下册.必会字词8");

            this.add("小三.上册.必会字词1");
            this.add("小三.上册.必会字词2");
            this.add("小三.上册.必会字词3");
            this.add("小三.上册.必会字词4");
            this.add("小三.上册.必会字词5");
            this.add("小三.上册.必会字词6");
            this.add("小三.上册.必会字词7");
            this.add("小三.上册.必会字词8");
            this.add("小三.下册.必会字词1");
            this.add("小三.下册.必会字词2");
            this.add("小三.下册.必会字词3");
            this.add("小三.下册.必会字词4");
            this.add("小三.下册.必会字词5");
            this.add("小三.下册.必会字词6");
            this.add("小三.下册.必会字词7");
            this.add("小三.下册.必会字词8");

            this.add("小四.上册.必会字词1");
            this.add("小四.上册.必会字词2");
            this.add("小四.上册.必会字词3");
            this.add("小四.上册.必会字词4");
            this.add("小四.上册.必会字词5");
            this.add("小四.上册.必会字词6");
            this.add("小四.上册.必会字词7");
            this.add("小四.上册.必会字词8");
            this.add("小四.下册.必会字词1");
            this.add("小四.下册.必会字词2");
            this.add("小四.下册.必会字词3");
            this.add("小四.下册.必会字词4");
            this.add("小四.下册.必会字词5");
            this.add("小四.下册.必会字词6");
            this.add("小四.下册.必会字词7");
            this.add("小四.下册.必会字词8");
        }
    };

    /**
     * Only this holder is red, because every tap blacks it before replacing it.
     */
    GradeHolder used; //选中的项

    @Override
    public GradeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.grade_choice, null);
        return new GradeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GradeHolder holder, int i) {
        // With recycling off, each row keeps its own holder, so the red colour and the used
        // reference stay with their row rather than reappearing on a reused view showing another
        // name.
        holder.setIsRecyclable(false); //关闭复用
        holder.setText(gradeNames.get(i));
        // With no saved grade, row 0 (小一.上册.必会字词1) is shown as selected, but tempGrade still holds
        // blank until a tap.
        if (i == 0 && "blank".equals(grade)) {
            used = holder;
            holder.setColor(Color.RED);
        }
        // Matches the full name including the unit number, so a saved 小二.下册.必会字词5 selects only
        // that row.
        if (gradeNames.get(i).equals(grade)) {
            holder.setColor(Color.RED);
            used = holder;
        }
    }

    @Override
    public int getItemCount() {
        return gradeNames.size();
    }
    /**
     * 班级选择布局
     */
    public class GradeHolder extends RecyclerView.ViewHolder {

        TextView text;

        public GradeHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.grade_name);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setClick();
                }
            });
        }

        void setText(String name) {
            text.setText(name);
        }

        void setColor(int color) {
            text.setTextColor(color);
        }

        void setClick() {
            // used is null when no bound row matched the saved grade.
            if (used!=null) used.setColor(Color.BLACK);
            tempGrade = (String) text.getText();
            // For 小一.上册.必会字词3 this gives 小一.上册.必会字词3.拆字.
            tempGradeChai = text.getText()+".拆字";
            used = this;
            setColor(Color.RED);
        }
    }
}
