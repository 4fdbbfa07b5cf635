/*
 * Lists the fourteen story sections in a one-column list and decides, row by row, whether each can
 * be opened. Whether a row is locked comes from a stored boolean named "test" plus the row's
 * position. That choice sets both the row's background and lock icon and what a tap does. A locked
 * row shows a dialog, and an open row follows a deep-link URI built from its 1-based index.
 */
package com.fenritec.school.fragment.levelChoose;

import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;

import java.util.ArrayList;

/**
 * 关卡选择的适配器
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelHolder> {
    /**
     * The order of the titles fixes each row's position and index, and the list size is the item
     * count.
     */
    static ArrayList<String> levelNames = new ArrayList<String>() {
        {
            add("第一节 石猴出世");
            add("第二节 官封弼马温");
            add("第三节 大圣闹天宫");
            add("第四节 困囚五行山");
            add("第五节 猴王保唐僧");
            add("第六节 祸起观音庙");
            add("第七节 计收猪八戒");
            add("第八节 坎途逢三难");
            add("第九节 偷吃人参果");
            add("第十节 三打白骨精");
            add("第十一节 智激美猴王");
            add("第十二节 夺宝莲花洞");
            add("第十三节 除妖乌鸡国");
            add("第十四节 大战红孩儿");
        }
    };

    @NonNull
    @Override
    public LevelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.level_choice, null);
        LevelHolder holder = new LevelHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LevelHolder holder, int position) {
        // Position is 0-based, but the holder methods take a 1-based index. For position 0, index
        // 1 reads the key "test0".
        holder.setBac(position + 1);
        holder.setClick(position + 1);
        holder.setText(levelNames.get(position));
    }

    @Override
    public int getItemCount() {
        return levelNames.size();
    }

    public class LevelHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView lock;

        public LevelHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.level_back);
            lock = itemView.findViewById(R.id.level_lock);
        }

        void setText(String str) {
            text.setText(str);
        }

        /**
         * The odd/even pattern follows the 1-based index, so the first row uses the odd
         * backgrounds. It also checks the same stored flag as setClick, which keeps the look of a
         * row and its tap behaviour in step.
         */
        void setBac(int index) {
            boolean isEven = index % 2 == 0;
            if (!SPUtils.getInstance().getBoolean("test" + (index - 1))) {
                lock.setVisibility(View.VISIBLE);
                text.setBackgroundResource(isEven ? R.drawable.level_even_locked : R.drawable.level_odd_locked);
            } else {
                // INVISIBLE hides the lock icon but keeps its space, so open and locked rows keep
                // the same layout.
                lock.setVisibility(View.INVISIBLE);
                text.setBackgroundResource(isEven ? R.drawable.level_even_unlocked : R.drawable.level_odd_unlocked);
            }
        }

        void showDialog() {
            final Dialog dialog = new Dialog(itemView.getContext());
            dialog.setContentView(R.layout.level_dialog_lock);
            dialog.show();
            // The background is made transparent after show(), so the custom layout is drawn
            // without the default dialog frame.
            dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
            //设置背景透明，去掉边框
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        /**
         * Rows are recycled, so both listeners are set again on every bind.
         */
        void setClick(int index) {
            if (!SPUtils.getInstance().getBoolean("test" + (index - 1))) {
                View.OnClickListener lockListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                };
                // When locked, a tap on either the text or the lock icon opens the dialog.
                text.setOnClickListener(lockListener);
                lock.setOnClickListener(lockListener);
            } else {
                View.OnClickListener unlockListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavController navController = Navigation.findNavController(v);
                        Uri uri = Uri.parse("xiyoushizi://level/level_" + index + "/" + (index - 1));
                        navController.navigate(uri);
                    }
                };
                text.setOnClickListener(unlockListener);
                // This removes any lock-dialog listener left over from a locked row this holder
                // showed earlier.
                lock.setOnClickListener(null);
            }
        }
    }


}
