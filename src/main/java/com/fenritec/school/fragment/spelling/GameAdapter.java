/*
 * Shows the spelling game's six levels as RecyclerView tiles, each with a name and picture, and
 * decides per tile whether a tap opens the level or a lock dialog. onBindViewHolder takes the name
 * at the position from gameNames and its image from gameImage, then initGame reads the login
 * token, purchase flag and progress from SPUtils to choose a click listener. Unlocked tiles go
 * through enter, which navigates by position. Locked tiles go through showDialog with a status
 * string. The order of gameNames must match the cases in enter.
 */
package com.fenritec.school.fragment.spelling;

import android.app.Dialog;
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
import com.fenritec.common.utils.ZDLog;
import com.fenritec.school.R;
import com.fenritec.school.fragment.spelling.tools.GameLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameHolder> {

    /**
     * Keys must equal the entries of gameNames. initGame passes the looked-up Integer to
     * setImageResource(int), so a missing key unboxes null and throws NullPointerException.
     */
    static Map<String,Integer>gameImage=new HashMap<String,Integer>(){
        {
            put("流沙河", R.drawable.game_1_image);
            put("东海龙宫", R.drawable.game_2_image);
            put("五指山",R.drawable.game_3_image);
            put("雷音寺",R.drawable.game_4_image);
            put("火焰山",R.drawable.game_5_image);
            put("蟠桃园",R.drawable.game_6_image);
        }
    };
    /**
     * The index here is the position handed to enter. Index 0 therefore always takes the first
     * navigate action, and a name with no matching case in enter does nothing when tapped.
     */
    static ArrayList<String> gameNames = new ArrayList<String>() {
        {
            add("流沙河");
            add("东海龙宫");
            add("五指山");
            add("雷音寺");
            add("火焰山");
            add("蟠桃园");
        }
    };

    @NonNull
    @Override
    public GameHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(viewGroup.getContext(), R.layout.spelling_game, null);
        return new GameHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull GameHolder gameHolder, int i) {
        // Holders are never reused. initGame changes the lock icon only in the unlocked branches,
        // so a reused holder could keep a hidden lock or a stale listener from another position.
        gameHolder.setIsRecyclable(false);
        String name=gameNames.get(i);
        gameHolder.initGame(name,gameImage.get(name),i);
    }

    @Override
    public int getItemCount() {
        return gameNames.size();
    }

    public class GameHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView img;
        ImageView suo;

        public GameHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.game_name);
            img=itemView.findViewById(R.id.game_image);
            suo =itemView.findViewById(R.id.suo);
        }

        void initGame(String name, Integer image, final int i){
            // The lookup has two levels. The value stored under "grade" is itself used as a key.
            // The string under that key, or the json path when it is absent, is turned by
            // getgradeInt into the highest position counted as reached.
            int grade = SPUtils.getInstance().getgradeInt(SPUtils.getInstance().getString(SPUtils.getInstance().getString("grade"), "font/grade_one_one.json"));

            title.setText(name);
            img.setImageResource(image);

            // "non_token" is only the default for a missing token. Both it and a stored "exit" are
            // treated as logged out.
            String token = SPUtils.getInstance().getString("user_token", "non_token");
            ZDLog.d("index", String.valueOf(i));
            // The order of checks matters. Position 0 opens before any login or purchase check,
            // then login, purchase and progress are tested in turn. Locked branches leave the lock
            // icon as the layout defines it.
            if (i == 0) {//第一关无限制
                suo.setVisibility(View.INVISIBLE);
                enter(i);
            } else if ("non_token".equals(token) || "exit".equals(token)) {//未登陆显示上锁
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("GotoLogin");
                    }
                });
            } else if (!SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade")+"buy")) {//未购买显示上锁
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("GotoBuy");
                    }
                });
            } else if (grade >= i) {
                suo.setVisibility(View.GONE);
                enter(i);
            } else {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog("LastOne");
                    }
                });
            }
        }

        public void enter(final int i) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is stored in the GameLevel singleton before navigating.
                        // Positions outside 0 to 5 only set that value and go nowhere.
                        GameLevel.getInstance().setmTitle(i);
                        NavController n = Navigation.findNavController(v);
                        switch (i) {
                            case 0:
                                n.navigate(R.id.action_spellingHome_to_liuShaHeFragment);
                                break;
                            case 1:
                                n.navigate(R.id.action_spellingHome_to_haiDiFragment);
                                break;
                            case 2:
                                n.navigate(R.id.action_spellingHome_to_wuZhiShanFragment);
                                break;
                            case 3:
                                n.navigate(R.id.action_spellingHome_to_leiYinSiFragment);
                                break;
                            case 4:
                                n.navigate(R.id.action_spellingHome_to_huoYanShanFragment);
                                break;

                            case 5:
                                n.navigate(R.id.action_spellingHome_to_panTaoFragment);
                                break;
                        }
                    }
                });

        }

        //通过判断用户是否登录、是否购买和关卡进度来确定弹出的dialog
        public void showDialog(String status) {
            // The status must be one of the three strings passed by initGame. Any other value
            // shows the layout's default text and button with no listener attached.
            final Dialog dialog = new Dialog(itemView.getContext());
            dialog.setContentView(R.layout.level_dialog_lock);
            TextView text = dialog.findViewById(R.id.lock_text);
            TextView buy = dialog.findViewById(R.id.lock_buy);
            switch (status) {
                case "LastOne":
                    // With the button hidden, this dialog offers no navigation at all.
                    buy.setVisibility(View.GONE);
                    text.setText("为了避免小朋友沉迷游戏\n练习完上个关卡，解锁此关！");
                    break;
                case "GotoBuy":
                    text.setText("请购买该书以继续学习。");
                    buy.setVisibility(View.VISIBLE);
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Navigation.findNavController(itemView).navigate(R.id.action_spellingHome_to_purchaseBookFragment);
                        }
                    });
                    break;
                case "GotoLogin":
                    text.setText("请先注册/登陆，\n再进行购买！");
                    // Only the label changes here. The button's visibility stays at the layout's
                    // default.
                    buy.setText("登陆");
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike GotoBuy, this branch navigates before dismissing the dialog.
                            Navigation.findNavController(itemView).navigate(R.id.action_spellingHome_to_personFragment);
                            dialog.dismiss();
                        }
                    });
                    break;
            }
            dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);//可以设置显示的位置
            // The transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        }
    }

}
