/*
 * Sets up the home screen of a word-learning app and keeps it in step with the grade the learner
 * has chosen. setupViews first writes a fixed table of 64 grade keys, plus 64 ".拆字" variants, into
 * preferences as JSON file names. It then builds gradeNames, which maps each grade key to its
 * short on-screen label, and gathers the six level buttons with their unlocked and locked icons,
 * all in the same order. initImg restores the saved grade into the activity-scoped
 * WordsReviewViewModel, makes sure that grade's book data has been loaded once, and recounts the
 * words waiting for review whenever the grade changes. setClick opens or locks levels 2 to 6 based
 * on the login token and a per-grade purchase flag; confirming a new grade in showGrade saves it
 * and reruns checkDataBase and setClick.
 */
package com.fenritec.school.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.MyBaseExpandableListAdapter;
import com.fenritec.school.R;
import com.fenritec.school.fragment.words.Word;
import com.fenritec.school.fragment.words.WordsReviewViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {
    TextView plan;
    ImageView store;
    ImageView user;
    TextView review;
    TextView reviewNum;
    /**
     * The index matches levelIconUnlock and levelIconLock: index i is level i + 1 and uses icon i
     * from whichever list applies.
     */
    ArrayList<ImageView> levelView = new ArrayList<>();
    /**
     * The two icon lists are filled in the same order as levelView, so levelIconUnlock.get(i) and
     * levelIconLock.get(i) always refer to the same level.
     */
    ArrayList<Integer> levelIconUnlock = new ArrayList<>();
    ArrayList<Integer> levelIconLock = new ArrayList<>();
    ImageView spellingHouse;
    /**
     * The keys also decide whether a stored "grade" preference is valid: initImg falls back to the
     * first unit when the stored value is not a key here.
     */
    Map<String, String> gradeNames;
    TextView peachNum;
    /**
     * Taken from the activity's ViewModelProvider, so every fragment of the same activity that
     * asks for WordsReviewViewModel this way gets this same instance and its grade LiveData.
     */
    WordsReviewViewModel mViewModel;
    ImageView indicatorPlayer;
    /**
     * Holds the query for the current grade so the grade observer can detach it before it starts a
     * new one.
     */
    LiveData<List<Word>> gradeWords;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Locks the activity to landscape, following the sensor between its two landscape
        // directions.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // These preference entries are rewritten every time setupViews runs. Each key is the same
        // grade string that is stored under "grade" and used as a key in gradeNames, so any stored
        // grade can be turned into its JSON file name.
        SPUtils.getInstance().put("小一.上册.必会字词1", "grade_one_one0.json");
        SPUtils.getInstance().put("小一.上册.必会字词2", "grade_one_one1.json");
        SPUtils.getInstance().put("小一.上册.必会字词3", "grade_one_one2.json");
        SPUtils.getInstance().put("小一.上册.必会字词4", "grade_one_one3.json");
        SPUtils.getInstance().put("小一.上册.必会字词5", "grade_one_one4.json");
        SPUtils.getInstance().put("小一.上册.必会字词6", "grade_one_one5.json");
        SPUtils.getInstance().put("小一.上册.必会字词7", "grade_one_one6.json");
        SPUtils.getInstance().put("小一.上册.必会字词8", "grade_one_one7.json");
        SPUtils.getInstance().put("小一.下册.必会字词1", "grade_one_two0.json");
        SPUtils.getInstance().put("小一.下册.必会字词2", "grade_one_two1.json");
        SPUtils.getInstance().put("小一.下册.必会字词3", "grade_one_two2.json");
        SPUtils.getInstance().put("小一.下册.必会字词4", "grade_one_two3.json");
        SPUtils.getInstance().put("小一.下册.必会字词5", "grade_one_two4.json");
        SPUtils.getInstance().put("小一.下册.必会字词6", "grade_one_two5.json");
        SPUtils.getInstance().put("小一.下册.必会字词7", "grade_one_two6.json");
        SPUtils.getInstance().put("小一.下册.必会字词8", "grade_one_two7.json");
        SPUtils.getInstance().put("小二.上册.必会字词1", "grade_two_one0.json");
        SPUtils.getInstance().put("小二.上册.必会字词2", "grade_two_one1.json");
        SPUtils.getInstance().put("小二.上册.必会字词3", "grade_two_one2.json");
        SPUtils.getInstance().put("小二.上册.必会字词4", "grade_two_one3.json");
        SPUtils.getInstance().put("小二.上册.必会字词5", "grade_two_one4.json");
        SPUtils.getInstance().put("小二.上册.必会字词6", "grade_two_one5.json");
        SPUtils.getInstance().put("小二.上册.必会字词7", "grade_two_one6.json");
        SPUtils.getInstance().put("小二.上册.必会字词8", "grade_two_one7.json");
        SPUtils.getInstance().put("小二.下册.必会字词1", "grade_two_two0.json");
        SPUtils.getInstance().put("小二.下册.必会字词2", "grade_two_two1.json");
        SPUtils.getInstance().put("小二.下册.必会字词3", "grade_two_two2.json");
        SPUtils.getInstance().put("小二.下册.必会字词4", "grade_two_two3.json");
        SPUtils.getInstance().put("小二.下册.必会字词5", "grade_two_two4.json");
        SPUtils.getInstance().put("小二.下册.必会字词6", "grade_two_two5.json");
        SPUtils.getInstance().put("小二.下册.必会字词7", "grade_two_two6.json");
        SPUtils.getInstance().put("小二.下册.必会字词8", "grade_two_two7.json");
        SPUtils.getInstance().put("小三.上册.必会字词1", "grade_three_one0.json");
        SPUtils.getInstance().put("小三.上册.必会字词2", "grade_three_one1.json");
        SPUtils.getInstance().put("小三.上册.必会字词3", "grade_three_one2.json");
        SPUtils.getInstance().put("小三.上册.必会字词4", "grade_three_one3.json");
        SPUtils.getInstance().put("小三.上册.必会字词5", "grade_three_one4.json");
        SPUtils.getInstance().put("小三.上册.必会字词6", "grade_three_one5.json");
        SPUtils.getInstance().put("小三.上册.必会字词7", "grade_three_one6.json");
        SPUtils.getInstance().put("小三.上册.必会字词8", "grade_three_one7.json");
        SPUtils.getInstance().put("小三.下册.必会字词1", "grade_three_two0.json");
        SPUtils.getInstance().put("小三.下册.必会字词2", "grade_three_two1.json");
        SPUtils.getInstance().put("小三.下册.必会字词3", "grade_three_two2.json");
        SPUtils.getInstance().put("小三.下册.必会字词4", "grade_three_two3.json");
        SPUtils.getInstance().put("小三.下册.必会字词5", "grade_three_two4.json");
        SPUtils.getInstance().put("小三.下册.必会字词6", "grade_three_two5.json");
        SPUtils.getInstance().put("小三.下册.必会字词7", "grade_three_two6.json");
        SPUtils.getInstance().put("小三.下册.必会字词8", "grade_three_two7.json");
        SPUtils.getInstance().put("小四.上册.必会字词1", "grade_four_one0.json");
        SPUtils.getInstance().put("小四.上册.必会字词2", "grade_four_one1.json");
        SPUtils.getInstance().put("小四.上册.必会字词3", "grade_four_one2.json");
        SPUtils.getInstance().put("小四.上册.必会字词4", "grade_four_one3.json");
        SPUtils.getInstance().put("小四.上册.必会字词5", "grade_four_one4.json");
        SPUtils.getInstance().put("小四.上册.必会字词6", "grade_four_one5.json");
        SPUtils.getInstance().put("小四.上册.必会字词7", "grade_four_one6.json");
        SPUtils.getInstance().put("小四.上册.必会字词8", "grade_four_one7.json");
        SPUtils.getInstance().put("小四.下册.必会字词1", "grade_four_two0.json");
        SPUtils.getInstance().put("小四.下册.必会字词2", "grade_four_two1.json");
        SPUtils.getInstance().put("小四.下册.必会字词3", "grade_four_two2.json");
        SPUtils.getInstance().put("小四.下册.必会字词4", "grade_four_two3.json");
        SPUtils.getInstance().put("小四.下册.必会字词5", "grade_four_two4.json");
        SPUtils.getInstance().put("小四.下册.必会字词6", "grade_four_two5.json");
        SPUtils.getInstance().put("小四.下册.必会字词7", "grade_four_two6.json");
        SPUtils.getInstance().put("小四.下册.必会字词8", "grade_four_two7.json");
        // These are the same grade keys with ".拆字" added, each mapped to the "_chai" version of
        // the matching file; showGrade stores the chosen one under "grade_chai".
        SPUtils.getInstance().put("小一.上册.必会字词1.拆字", "grade_one_one0_chai.json");
        SPUtils.getInstance().put("小一.上册.必会字词2.拆字", "grade_one_one1_chai.json");
        SPUtils.getInstance().put("小一.上册.必会字词3.拆字", "grade_one_one2_chai.json");
        SPUtils.getInstance().put("小一.上册.必会字词4.拆字", "grade_one_one3_chai.json");
        SPUtils.getInstance().put("小一.上册.必会字词5.拆字", "grade_one_one4_chai.json");
        SPUtils.getInstance().put("小一.上册.必会字词6.拆字", "grade_one_one5_chai.json");
        SPUtils.getInstance().put("小一.上册.必会字词7.拆字", "grade_one_one6_chai.json");
        SPUtils.getInstance().put("小一.上册.必会字词8.拆字", "grade_one_one7_chai.json");
        SPUtils.getInstance().put("小一.下册.必会字词1.拆字", "grade_one_two0_chai.json");
        SPUtils.getInstance().put("小一.下册.必会字词2.拆字", "grade_one_two1_chai.json");
        SPUtils.getInstance().put("小一.下册.必会字词3.拆字", "grade_one_two2_chai.json");
        SPUtils.getInstance().put("小一.下册.必会字词4.拆字", "grade_one_two3_chai.json");
        SPUtils.getInstance().put("小一.下册.必会字词5.拆字", "grade_one_two4_chai.json");
        SPUtils.getInstance().put("小一.下册.必会字词6.拆字", "grade_one_two5_chai.json");
        SPUtils.getInstance().put("小一.下册.必会字词7.拆字", "grade_one_two6_chai.json");
        SPUtils.getInstance().put("小一.下册.必会字词8.拆字", "grade_one_two7_chai.json");
        SPUtils.getInstance().put("小二.上册.必会字词1.拆字", "grade_two_one0_chai.json");
        SPUtils.getInstance().put("小二.上册.必会字词2.拆字", "grade_two_one1_chai.json");
        SPUtils.getInstance().put("小二.上册.必会字词3.拆字", "grade_two_one2_chai.json");
        SPUtils.getInstance().put("小二.上册.必会字词4.拆字", "grade_two_one3_chai.json");
        SPUtils.getInstance().put("小二.上册.必会字词5.拆字", "grade_two_one4_chai.json");
        SPUtils.getInstance().put("小二.上册.必会字词6.拆字", "grade_two_one5_chai.json");
        SPUtils.getInstance().put("小二.上册.必会字词7.拆字", "grade_two_one6_chai.json");
        SPUtils.getInstance().put("小二.上册.必会字词8.拆字", "grade_two_one7_chai.json");
        SPUtils.getInstance().put("小二.下册.必会字词1.拆字", "grade_two_two0_chai.json");
        SPUtils.getInstance().put("小二.下册.必会字词2.拆字", "grade_two_two1_chai.json");
        SPUtils.getInstance().put("小二.下册.必会字词3.拆字", "grade_two_two2_chai.json");
        SPUtils.getInstance().put("小二.下册.必会字词4.拆字", "grade_two_two3_chai.json");
        SPUtils.getInstance().put("小二.下册.必会字词5.拆字", "grade_two_two4_chai.json");
        SPUtils.getInstance().put("小二.下册.必会字词6.拆字", "grade_two_two5_chai.json");
        SPUtils.getInstance().put("小二.下册.必会字词7.拆字", "grade_two_two6_chai.json");
        SPUtils.getInstance().put("小二.下册.必会字词8.拆字", "grade_two_two7_chai.json");
        SPUtils.getInstance().put("小三.上册.必会字词1.拆字", "grade_three_one0_chai.json");
        SPUtils.getInstance().put("小三.上册.必会字词2.拆字", "grade_three_one1_chai.json");
        SPUtils.getInstance().put("小三.上册.必会字词3.拆字", "grade_three_one2_chai.json");
        SPUtils.getInstance().put("小三.上册.必会字词4.拆字", "grade_three_one3_chai.json");
        SPUtils.getInstance().put("小三.上册.必会字词5.拆字", "grade_three_one4_chai.json");
        SPUtils.getInstance().put("小三.上册.必会字词6.拆字", "grade_three_one5_chai.json");
        SPUtils.getInstance().put("小三.上册.必会字词7.拆字", "grade_three_one6_chai.json");
        SPUtils.getInstance().put("小三.上册.必会字词8.拆字", "grade_three_one7_chai.json");
        SPUtils.getInstance().put("小三.下册.必会字词1.拆字", "grade_three_two0_chai.json");
        SPUtils.getInstance().put("小三.下册.必会字词2.拆字", "grade_three_two1_chai.json");
        SPUtils.getInstance().put("小三.下册.必会字词3.拆字", "grade_three_two2_chai.json");
        SPUtils.getInstance().put("小三.下册.必会字词4.拆字", "grade_three_two3_chai.json");
        SPUtils.getInstance().put("小三.下册.必会字词5.拆字", "grade_three_two4_chai.json");
        SPUtils.getInstance().put("小三.下册.必会字词6.拆字", "grade_three_two5_chai.json");
        SPUtils.getInstance().put("小三.下册.必会字词7.拆字", "grade_three_two6_chai.json");
        SPUtils.getInstance().put("小三.下册.必会字词8.拆字", "grade_three_two7_chai.json");
        SPUtils.getInstance().put("小四.上册.必会字词1.拆字", "grade_four_one0_chai.json");
        SPUtils.getInstance().put("小四.上册.必会字词2.拆字", "grade_four_one1_chai.json");
        SPUtils.getInstance().put("小四.上册.必会字词3.拆字", "grade_four_one2_chai.json");
        SPUtils.getInstance().put("小四.上册.必会字词4.拆字", "grade_four_one3_chai.json");
        SPUtils.getInstance().put("小四.上册.必会字词5.拆字", "grade_four_one4_chai.json");
        SPUtils.getInstance().put("小四.上册.必会字词6.拆字", "grade_four_one5_chai.json");
        SPUtils.getInstance().put("小四.上册.必会字词7.拆字", "grade_four_one6_chai.json");
        SPUtils.getInstance().put("小四.上册.必会字词8.拆字", "grade_four_one7_chai.json");
        SPUtils.getInstance().put("小四.下册.必会字词1.拆字", "grade_four_two0_chai.json");
        SPUtils.getInstance().put("小四.下册.必会字词2.拆字", "grade_four_two1_chai.json");
        SPUtils.getInstance().put("小四.下册.必会字词3.拆字", "grade_four_two2_chai.json");
        SPUtils.getInstance().put("小四.下册.必会字词4.拆字", "grade_four_two3_chai.json");
        SPUtils.getInstance().put("小四.下册.必会字词5.拆字", "grade_four_two4_chai.json");
        SPUtils.getInstance().put("小四.下册.必会字词6.拆字", "grade_four_two5_chai.json");
        SPUtils.getInstance().put("小四.下册.必会字词7.拆字", "grade_four_two6_chai.json");
        SPUtils.getInstance().put("小四.下册.必会字词8.拆字", "grade_four_two7_chai.json");

        // Each key is mapped to the label shown in plan. For example, "小三.下册.必会字词5" is displayed
        // as "小三.下册5".
        gradeNames = new HashMap<>();
        gradeNames.put("小一.上册.必会字词1", "小一.上册1");
        gradeNames.put("小一.上册.必会字词2", "小一.上册2");
        gradeNames.put("小一.上册.必会字词3", "小一.上册3");
        gradeNames.put("小一.上册.必会字词4", "小一.上册4");
        gradeNames.put("小一.上册.必会字词5", "小一.上册5");
        gradeNames.put("小一.上册.必会字词6", "小一.上册6");
        gradeNames.put("小一.上册.必会字词7", "小一.上册7");
        gradeNames.put("小一.上册.必会字词8", "小一.上册8");
        gradeNames.put("小一.下册.必会字词1", "小一.下册1");
        gradeNames.put("小一.下册.必会字词2", "小一.下册2");
        gradeNames.put("小一.下册.必会字词3", "小一.下册3");
        gradeNames.put("小一.下册.必会字词4", "小一.下册4");
        gradeNames.put("小一.下册.必会字词5", "小一.下册5");
        gradeNames.put("小一.下册.必会字词6", "小一.下册6");
        gradeNames.put("小一.下册.必会字词7", "小一.下册7");
        gradeNames.put("小一.下册.必会字词8", "小一.下册8");
        gradeNames.put("小二.上册.必会字词1", "小二.上册1");
        gradeNames.put("小二.上册.必会字词2", "小二.上册2");
        gradeNames.put("小二.上册.必会字词3", "小二.上册3");
        gradeNames.put("小二.上册.必会字词4", "小二.上册4");
        gradeNames.put("小二.上册.必会字词5", "小二.上册5");
        gradeNames.put("小二.上册.必会字词6", "小二.上册6");
        gradeNames.put("小二.上册.必会字词7", "小二.上册7");
        gradeNames.put("小二.上册.必会字词8", "小二.上册8");
        gradeNames.put("小二.下册.必会字词1", "小二.下册1");
        gradeNames.put("小二.下册.必会字词2", "小二.下册2");
        gradeNames.put("小二.下册.必会字词3", "小二.下册3");
        gradeNames.put("小二.下册.必会字词4", "小二.下册4");
        gradeNames.put("小二.下册.必会字词5", "小二.下册5");
        gradeNames.put("小二.下册.必会字词6", "小二.下册6");
        gradeNames.put("小二.下册.必会字词7", "小二.下册7");
        gradeNames.put("小二.下册.必会字词8", "小二.下册8");
        gradeNames.put("小三.上册.必会字词1", "小三.上册1");
        gradeNames.put("小三.上册.必会字词2", "小三.上册2");
        gradeNames.put("小三.上册.必会字词3", "小三.上册3");
        gradeNames.put("小三.上册.必会字词4", "小三.上册4");
        gradeNames.put("小三.上册.必会字词5", "小三.上册5");
        gradeNames.put("小三.上册.必会字词6", "小三.上册6");
        gradeNames.put("小三.上册.必会字词7", "小三.上册7");
        gradeNames.put("小三.上册.必会字词8", "小三.上册8");
        gradeNames.put("小三.下册.必会字词1", "小三.下册1");
        gradeNames.put("小三.下册.必会字词2", "小三.下册2");
        gradeNames.put("小三.下册.必会字词3", "小三.下册3");
        gradeNames.put("小三.下册.必会字词4", "小三.下册4");
        gradeNames.put("小三.下册.必会字词5", "小三.下册5");
        gradeNames.put("小三.下册.必会字词6", "小三.下册6");
        gradeNames.put("小三.下册.必会字词7", "小三.下册7");
        gradeNames.put("小三.下册.必会字词8", "小三.下册8");
        gradeNames.put("小四.上册.必会字词1", "小四.上册1");
        gradeNames.put("小四.上册.必会字词2", "小四.上册2");
        gradeNames.put("小四.上册.必会字词3", "小四.上册3");
        gradeNames.put("小四.上册.必会字词4", "小四.上册4");
        gradeNames.put("小四.上册.必会字词5", "小四.上册5");
        gradeNames.put("小四.上册.必会字词6", "小四.上册6");
        gradeNames.put("小四.上册.必会字词7", "小四.上册7");
        gradeNames.put("小四.上册.必会字词8", "小四.上册8");
        gradeNames.put("小四.下册.必会字词1", "小四.下册1");
        gradeNames.put("小四.下册.必会字词2", "小四.下册2");
        gradeNames.put("小四.下册.必会字词3", "小四.下册3");
        gradeNames.put("小四.下册.必会字词4", "小四.下册4");
        gradeNames.put("小四.下册.必会字词5", "小四.下册5");
        gradeNames.put("小四.下册.必会字词6", "小四.下册6");
        gradeNames.put("小四.下册.必会字词7", "小四.下册7");
        gradeNames.put("小四.下册.必会字词8", "小四.下册8");

        // Clearing the list first keeps it at six entries even if setupViews runs again for a new
        // view. The levelOne to levelSix order gives indexes 0 to 5.
        levelView.clear();
        levelView.add(getView().findViewById(R.id.levelOne));
        levelView.add(getView().findViewById(R.id.levelTwo));
        levelView.add(getView().findViewById(R.id.levelThree));
        levelView.add(getView().findViewById(R.id.levelFour));
        levelView.add(getView().findViewById(R.id.levelFive));
        levelView.add(getView().findViewById(R.id.levelSix));

        levelIconUnlock.add(R.drawable.map_one);
        levelIconUnlock.add(R.drawable.map_two);
        levelIconUnlock.add(R.drawable.map_three);
        levelIconUnlock.add(R.drawable.map_four);
        levelIconUnlock.add(R.drawable.map_five);
        levelIconUnlock.add(R.drawable.map_six);

        levelIconLock.add(R.drawable.map_one_suo);
        levelIconLock.add(R.drawable.map_two_suo);
        levelIconLock.add(R.drawable.map_three_suo);
        levelIconLock.add(R.drawable.map_four_suo);
        levelIconLock.add(R.drawable.map_five_suo);
        levelIconLock.add(R.drawable.map_six_suo);
        // The order matters: initImg needs gradeNames to check the stored grade, and setClick
        // attaches listeners to the views that initImg looks up.
        initImg();
        setClick();
    }

    private void initImg() {
        plan = getView().findViewById(R.id.home_main_plan);
        store = getView().findViewById(R.id.imageViewStore);
        user = getView().findViewById(R.id.user);
        review = getView().findViewById(R.id.home_main_needtostu);
        reviewNum = getView().findViewById(R.id.home_main_needtonum);
        spellingHouse = getView().findViewById(R.id.spellingHouse);
        indicatorPlayer = getView().findViewById(R.id.indicatorPlayer);
        peachNum = getView().findViewById(R.id.home_peach);
        // Shows the stored peach count, or 0 if it has never been saved.
        int peach = SPUtils.getInstance().getInt("sp_store_peach", 0);
        peachNum.setText(String.valueOf(peach));

        // The "blank" default is not a key in gradeNames, so a first launch takes the fallback
        // branch below, and so does any stored value that is not a known grade.
        String grade = SPUtils.getInstance().getString("grade", "blank");
        mViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(WordsReviewViewModel.class);
        // The database must be initialised before checkDataBase, which may call initBook on the
        // view model.
        mViewModel.initDatabase(getContext());
        // For example, on first launch the grade is "blank": plan shows "小一.上册1", "小一.上册.必会字词1" is
        // saved as the grade, and the same value is posted to the view model.
        if (!gradeNames.containsKey(grade)) {
            plan.setText("小一.上册1");
            SPUtils.getInstance().put("grade", "小一.上册.必会字词1");
            // postValue delivers on the main thread later, so the observer registered just below
            // still receives this value. LiveData hands its latest value to any observer added
            // after it was set.
            mViewModel.grade.postValue("小一.上册.必会字词1");
        } else {
            mViewModel.grade.postValue(grade);
            plan.setText(gradeNames.get(grade));
        }
        // checkDataBase reads "grade" back from preferences, so it has to run after the fallback
        // branch has stored a valid grade.
        checkDataBase();
        // Each new grade value starts a fresh getWords query for that grade and recounts the
        // review total; the previous grade's query is no longer observed. Both observers end with
        // this view.
        mViewModel.grade.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Detaches the previous grade's query from this view, so a late update from the
                // old grade cannot overwrite the count for the new one.
                if (gradeWords != null) gradeWords.removeObservers(getViewLifecycleOwner());
                gradeWords = mViewModel.getWords(s);
                gradeWords.observe(getViewLifecycleOwner(), new Observer<List<Word>>() {
                    @Override
                    public void onChanged(List<Word> words) {
                        // studied counts words marked as studied; reviewed counts the studied
                        // words whose visibility flag is off. For example, with 10 words, 6
                        // studied and 2 of those not visible, the screen shows 6 - 2 = 4. An empty
                        // list shows 0.
                        int studied = 0;
                        int reviewed = 0;
                        for (Word w : words) {
                            if (w.isStudied()) {
                                Log.e("isStudied","isStudied");
                                studied++;
                                if (!w.isVisibility()) reviewed++;
                            }
                        }
                        Log.e("studied",String.valueOf(studied));
                        Log.e("reviewed",String.valueOf(reviewed));
                        // words still waiting for review
                        reviewed = studied  - reviewed;
                        Log.e("studied - reviewed",String.valueOf(reviewed));
                        reviewNum.setText(String.valueOf(reviewed));
                    }
                });
            }
        });
    }

    /**
     * Can be called again after a grade change. setOnClickListener replaces any earlier listener,
     * so each call fully resets every button's icon and action.
     */
    private void setClick() {
        // Looked up once from the fragment's view and used by the buttons with fixed destinations.
        // The level buttons instead look up the controller from the view that was clicked.
        NavController controller = Navigation.findNavController(getView());
        Bundle bundleUnlock = new Bundle();
        bundleUnlock.putBoolean("down", true);
        bundleUnlock.putBoolean("warm", true);
        // "non_token" is the fallback when no token has been stored.
        String token = SPUtils.getInstance().getString("user_token","non_token");
        for (int i = 0; i < levelView.size(); i++) {
            int level = i + 1;
            // Level 1 is always unlocked, whatever the login or purchase state.
            if (level == 1) {
                levelView.get(i).setImageResource(levelIconUnlock.get(i));
                levelView.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.findNavController(v).navigate(Uri.parse("xiyoushizi://level/level_" + level + "/" + (level - 1)));
                    }
                });
            } else {
                // The "non_token" default and an "exit" value both count as logged out, so levels
                // 2 to 6 show the locked icon and open the Login dialog.
                if ("non_token".equals(token) || "exit".equals(token)){
                    levelView.get(i).setImageResource(levelIconLock.get(i));
                    levelView.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog("Login");
                        }
                    });
                } else {
                    // The purchase flag key is the current grade with "buy" appended, for example
                    // "小一.上册.必会字词1buy". Because the key does not depend on the level, levels 2 to
                    // 6 are either all unlocked or all locked for a given grade.
                    boolean buy = SPUtils.getInstance().getBoolean(SPUtils.getInstance().getString("grade") + "buy");
                    if (buy) {
                        levelView.get(i).setImageResource(levelIconUnlock.get(i));
                        levelView.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigation.findNavController(v).navigate(Uri.parse("xiyoushizi://level/level_" + level + "/" + (level - 1)));
                            }
                        });
                    } else {
                        levelView.get(i).setImageResource(levelIconLock.get(i));
                        levelView.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialog("Buy");
                            }
                        });
                    }
                }
            }
        }
        // The buttons below go to fixed destinations and do not depend on login or purchase state.
        spellingHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.navigate(R.id.action_homeFragment_to_spellingGame);
            }
        });
        store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.navigate(R.id.action_homeFragment_to_store);
            }
        });
        user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.navigate(R.id.action_homeFragment_to_personFragment);
            }
        });
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the grade chooser. Confirming a choice there updates this label, the
                // review count and the lock states.
                showGrade();
            }
        });
        // The review label and its count lead to the same review screen.
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.navigate(R.id.action_homeFragment_to_wordsReview);
            }
        });
        reviewNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.navigate(R.id.action_homeFragment_to_wordsReview);
            }
        });
        indicatorPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.navigate(R.id.action_homeFragment_to_playIntroductoryVideoFragment);
            }
        });
    }

    /**
     * Shows a dialog with an expandable list of grades. The adapter keeps the current choice in
     * tempGrade and tempGradeChai, and Confirm reads both when it is pressed.
     */
    private void showGrade() {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.grade_choose);
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        MyBaseExpandableListAdapter ad = new MyBaseExpandableListAdapter(getContext());
        ExpandableListView expandableListView = dialog.findViewById(R.id.grade_view);
        expandableListView.setAdapter(ad);
        TextView confirmTv = dialog.findViewById(R.id.grade_confirm);
        TextView cancelTv = dialog.findViewById(R.id.grace_cancel);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the grade is saved to preferences before checkDataBase and
                // setClick run, because both read "grade" back from preferences. Posting to the
                // view model starts the new word query and recounts the review total.
                String grade = ad.tempGrade;
                String grade_chai = ad.tempGradeChai;
                SPUtils.getInstance().put("grade", grade);
                SPUtils.getInstance().put("grade_chai", grade_chai);
                plan.setText(gradeNames.get(grade));
                mViewModel.grade.postValue(grade);
                checkDataBase();
                dialog.dismiss();
                // Rerunning setClick recomputes the lock state of levels 2 to 6 from the purchase
                // flag of the newly chosen grade.
                setClick();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the stored grade, the label and the lock states
                // stay as they were.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Loads a grade's book data only the first time that grade is used. The flag key is the stored
     * grade plus "database", for example "小二.下册.必会字词3database". After initBook is called the flag
     * is set to true, so later calls for that grade skip loading until the preference is cleared.
     */
    void checkDataBase() {
        String key = SPUtils.getInstance().getString("grade") + "database";
        boolean dbCreate = SPUtils.getInstance().getBoolean(key);
        if (!dbCreate) {
            mViewModel.initBook(getContext());
            SPUtils.getInstance().put(key, true);
        }
    }

    /**
     * Fills the lock dialog according to situation: "Buy" shows a button that leads to the
     * purchase screen, "Last" hides the button, and "Login" relabels the button and leads to the
     * person screen. Any other string leaves the layout's default text. The "Login" branch does
     * not change the button's visibility, so it stays as the layout defines it.
     */
    public void showDialog(String situation) {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.level_dialog_lock);
        TextView contentText = dialog.findViewById(R.id.lock_text);
        TextView buyText = dialog.findViewById(R.id.lock_buy);
        switch (situation) {
            case "Buy":
                contentText.setText("请购买该书以继续学习。");
                buyText.setVisibility(View.VISIBLE);
                buyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The NavController is found from the fragment's view, not from v. The
                        // dialog's views live in a separate window that has no NavController
                        // attached.
                        Navigation.findNavController(getView()).navigate(R.id.action_homeFragment_to_purchaseBookFragment);

                    }
                });
                break;
            case "Last":
                contentText.setText("请按顺序进行学习！");
                buyText.setVisibility(View.GONE);
                break;
            case "Login":
                contentText.setText("请先注册/登陆，再进行购买！");
                buyText.setText("登陆");
                buyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Navigation.findNavController(getView()).navigate(R.id.action_homeFragment_to_personFragment);
                    }
                });
                break;
        }
        // Applies the same gravity and transparent background as the grade chooser, so the
        // dialog's own layout draws all of its visible frame.
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }
}
