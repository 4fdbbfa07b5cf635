/*
 * Runs a three-choice character quiz over the words of the chapters to study. Each round takes the
 * next word from getPath, puts it in a random one of three text views beside two distractors,
 * shows its pinyin and plays its sound file when one exists. A correct tap plays a success
 * animation and loads the next word after a second, showing a wood piece at each quarter of the
 * target. When right reaches the target, a monkey animation runs and opens the success dialog.
 * When wrong reaches the target, taps are locked and the failure dialog opens.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.airbnb.lottie.LottieAnimationView;
import com.fenritec.common.player.TTSMediaPlayer;
import com.fenritec.common.utils.DesCrypencodeSafe;
import com.fenritec.common.utils.LZTFileUtils;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.SchoolBaseFragment;
import com.fenritec.school.global.globalSchoolData;
import com.fenritec.school.utils.GenerateWords;
import com.fenritec.school.utils.WordBean;
import com.fenritec.school.utils.WordBeanList;
import com.fenritec.school.wordPathEntity.CWordInfo;
import com.fenritec.school.wordPathEntity.Chapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

public class CharpterOneGame extends SchoolBaseFragment{

	DesCrypencodeSafe decode = new DesCrypencodeSafe("YOUR_KEY", "UTF-8");
	LZTFileUtils lztFileUtils = LZTFileUtils.INSTANCE;
	/**
	 * cur and current are changed only by getPath; current is the index of the next word to read
	 * in chapter cur.
	 */
	int cur=0;//章节索引初值
	int current;//当前字的索引
	HashSet<String> answers =new HashSet<>();//答案list
	/**
	 * Filled by loadUsedChapters with chapter numbers and passed to getWrongWords as the range for
	 * distractors.
	 */
	List<Integer> usedCharpter =new ArrayList<>();//干扰项范围目标章节
	/**
	 * Set by getPath to the correct word of the round, before nextWord uses it.
	 */
	String answer = null;
	/**
	 * Set in nextWord only when the word list has an entry for answer; taps are compared with this
	 * value.
	 */
	String answerword = null;
	/**
	 * Indexed like textViews, so words[k] is shown in textViews[k].
	 */
	String[] words = new String[3];//词数组
	TextView[] textViews= new TextView[3];//存放汉字拼音的数组
	GenerateWords wordGenerator;
	int right = 0;//记录答对的次数
	int wrong = 0;//记录答错的次数
	/**
	 * Number of distinct word names over all chapters, from getAnswersList; the milestones are
	 * derived from it.
	 */
	int target;//目标答对次数
	int mark1;//第获得stu1的动画里程碑
	int mark2;//第获得stu2的动画里程碑
	int mark3;//第获得stu3的动画里程碑
	int mark4;//第获得stu4的动画里程碑
	ImageView wood0;
	ImageView wood1;
	ImageView wood2;
	ImageView wood3;
	ImageView woodfinish;
	ImageView monkeywood;
	ImageView monkey;
	ImageView tishi;
	int charpterIndex;//当前章节索引
	int  rightIndex;//随机的正确答案索引
	LottieAnimationView lott;
	TextView answerpin;
	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_charpter_one_game;
	}



	@Override
	protected void setupViews() {
		super.setupViews();
		// Runs before getPath has set charpterIndex, so the distractor chapters come from chapter
		// index 0.
		loadUsedChapters();
		wordGenerator = new GenerateWords(getContext());
		lott = getView().findViewById(R.id.lott8);
		target=getAnswersList().size();
		// Each milestone is a floored quarter of the target; for target 10 the marks are 2, 5, 7
		// and 10, and for target 3 they are 0, 1, 2 and 3.
		mark1 = Math.floorDiv(target,4);
		mark2 = Math.floorDiv(target*2,4);
		mark3 = Math.floorDiv(target*3,4);
		mark4 = Math.floorDiv(target*4,4);
		textViews[0] = getView().findViewById(R.id.level8_game_pinyin1);
		textViews[1] = getView().findViewById(R.id.level8_game_pinyin2);
		textViews[2] = getView().findViewById(R.id.level8_game_pinyin3);
		wood0=getView().findViewById(R.id.imageViewwood0);
		wood1=getView().findViewById(R.id.imageViewwood1);
		wood2=getView().findViewById(R.id.imageViewwood2);
		wood3=getView().findViewById(R.id.imageViewwood3);
		woodfinish=getView().findViewById(R.id.imageViewwood4);
		monkeywood=getView().findViewById(R.id.imageViewwoodhou);
		monkey=getView().findViewById(R.id.imageViewlevel1lianximonkey);
		tishi=getView().findViewById(R.id.imageViewtishi2);
		for(TextView textView:textViews){
			textView.setOnClickListener(click);
		}
		getView().findViewById(R.id.level4_button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavController navController = Navigation.findNavController(getView());
				navController.popBackStack();
			}
		});
		answerpin=getView().findViewById(R.id.level8_game_answer);
		initLottie(lott);
		// getPath runs first as the argument, so answer is set before nextWord reads it.
		nextWord(getPath());
	}



	@Override
	public void onCompleteDownload() {

	}
	/**
	 * Reads the leading one- or two-digit chapter number of each directory name, so "12abc" gives
	 * 12 and "3x" gives 3. Each name needs at least two characters and a leading digit, or charAt
	 * or parseInt throws.
	 */
	void loadUsedChapters(){
		Chapter chapter=globalSchoolData.INSTANCE.getNeedStudyChapter().get(charpterIndex);
		for(String s:chapter.getDirectoryList()){
			char x=s.charAt(0);
			char y =s.charAt(1);
			int k;
			String x1=String.valueOf(x);
			if(y>='0'&&y<='9') {
				String y1 = String.valueOf(y);
				k = Integer.parseInt(x1+y1);
			}
			else{
				k=Integer.parseInt(x1);
			}
			usedCharpter.add(k);
		}
	}

	/**
	 * The path from getPath locates the sound file. The two distractors fill the slots around
	 * rightIndex. For example, with rightIndex 1 and distractors "AB", slot 0 gets A, slot 1 is
	 * skipped and slot 2 gets B. More than two characters would run past the array.
	 */
	private void nextWord(String path){
		String soundPath = lztFileUtils.getSchoolWorkFileParentPath()+ File.separator + path+".so1";
		rightIndex = new Random().nextInt(3);
		words[rightIndex] = answer;//在一个随机的位置放入答案
		String wrongWords = wordGenerator.getWrongWords(usedCharpter, 2, answer);
		char[] chars= wrongWords.toCharArray();//将干扰字符便放入到数组中
		int i=0;
		for(char c:chars){
			if (i==rightIndex){ //跳过答案所在的位置
				i++;
			}
			words[i] = String.valueOf(c);
			i++;
		}

		List<WordBean> list =  WordBeanList.INSTANCE.readJson(getContext());
		for (WordBean wordBean : list) {
			if(wordBean.getName().equals(answer)){
				String pinyin = wordBean.getPinyin();
				// Only the first reading of a multi-reading entry is shown, so "hǎo,hào" shows
				// "hǎo".
				answerpin.setText((!pinyin.contains(","))?pinyin:pinyin.substring(0,pinyin.indexOf(',')));
				if(wordBean.getName().equals(answer)){
					answerword=wordBean.getName();
				}
			}
		}


		for(int k=0; k<textViews.length; k++){//将3个汉字填充到textview中
			textViews[k].setText(words[k]);
		}

		// The sound plays only if the file exists, so a missing file leaves the round silent.
		if(lztFileUtils.hasFile(soundPath)) {
			TTSMediaPlayer.getIntance().play(soundPath);
		}
		// Re-enables the choices, which the click handler disables after a correct tap.
		holdButtons(true);
	}

	/**
	 * Collects names into a set, so a word that appears in several chapters counts once toward the
	 * target.
	 */
	private HashSet<String> getAnswersList() {
		HashSet<String> set = new HashSet<String>();
		for(int i=0;i<globalSchoolData.INSTANCE.getNeedStudyChapter().size();i++){

			Chapter chapter=globalSchoolData.INSTANCE.getNeedStudyChapter().get(i);

			for(int j=0;j<chapter.getGroupWords().size();j++){
				set.add(chapter.getGroupWords().get(j).getWordName());
			}
		}
		return set;
	}


	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if((((TextView)v).getText()).equals(answerword)){
				///--------------播放成功火花
				lott.setImageAssetsFolder("success/images");
				lott.setAnimation("success/data.json");
				TTSMediaPlayer.getIntance().play(R.raw.v);
				playLottie(v, lott);
				///-------------
				holdButtons(false);
				right++;
				//载入下一个字
				Handler handler = new Handler();
				// The 1000 ms delay lets the success animation play before the views change.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getView() == null) return; // the screen was left before this ran
						// The final round clears the wood and monkey images and starts the monkey
						// animation, whose end opens the success dialog. nextWord is not called,
						// so getPath does not advance past the last word.
						if (right==target){//动画启动
							tishi.setImageResource(R.drawable.level1_lianxi_tishi2);
							wood0.setAlpha(0f);
							wood1.setAlpha(0f);
							wood2.setAlpha(0f);
							wood3.setAlpha(0f);
							woodfinish.setAlpha(0f);
							monkeywood.setAlpha(1f);
							monkey.setAlpha(0f);
							woodMonkeyAnimation(monkeywood);
						}
						else {
							// The else-if chain shows at most one piece per correct answer; with
							// target 10, the fifth correct answer shows wood2.
							if (right == mark1) {
								wood1.setAlpha(1f);
							} else if (right == mark2) {
								wood2.setAlpha(1f);
							} else if (right == mark3) {
								wood3.setAlpha(1f);
							} else if (right == mark4) {
								woodfinish.setAlpha(1f);
							}
							nextWord(getPath());
						}
					}
				}, 1000);
			}else{
				//---------------播放失败提示
				lott.setImageAssetsFolder("error/images");
				lott.setAnimation("error/data.json");
				TTSMediaPlayer.getIntance().play(R.raw.d);
				playLottie(v, lott);
				///--------------------------------
				wrong++;
				// wrong is never reset, so it counts misses across all rounds. Until it reaches
				// the target, a wrong tap leaves the choices enabled for another try.
				if (wrong == target) {
					// The round is over: the choices stop counting, also after the dialog is cancelled.
					holdButtons(false);
					showDialog(false);
				}
			}
		}
	};

	/**
	 * Reads chapter cur at index current and advances current, going on to the next chapter after
	 * the last word of one.
	 */
	private String getPath(){
		// Past the last word of a chapter, go on with the first word of the next one.
		if (current >= globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur).getGroupWords().size()) { cur++; current = 0; }
		// Keeps charpterIndex equal to the chapter the current word comes from.
		charpterIndex = cur;
		//得语音+照片路径
		Chapter chapter=globalSchoolData.INSTANCE.getNeedStudyChapter().get(cur);
		String wordname= chapter.getGroupWords().get(current).getWordName();
		// The folder and file name each pass through encodeSafe before they are joined with the
		// separator.
		String wordPicPath = decode.encodeSafe(chapter.getGroupWords().get(current).getDictionary())+File.separator+decode.encodeSafe(chapter.getGroupWords().get(current).getWordFileName());
		answer = wordname;
		// Advanced after the read, so the next call returns the following word.
		current++;
		return wordPicPath+"";
	}
	/**
	 * Raises the view 50 px while it shrinks to zero over 5000 ms, then opens the success dialog
	 * when the set ends.
	 */
	private void woodMonkeyAnimation(ImageView view){
		ObjectAnimator objectAnimator =ObjectAnimator.ofFloat(view,"translationY",0,-50);
		ObjectAnimator objectAnimator2 =ObjectAnimator.ofFloat(view,"scaleX",1f,0f);
		ObjectAnimator objectAnimator3 =ObjectAnimator.ofFloat(view,"scaleY",1f,0f);
		// 创建一个 AnimatorSet 对象
		AnimatorSet animationSet = new AnimatorSet();
		// 将缩放动画添加到动画集合中
		animationSet.play(objectAnimator2).with(objectAnimator3).with(objectAnimator);
		// 设置动画的总执行时间
		animationSet.setDuration(5000);
		// 启动动画集合
		animationSet.start();
		animationSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				showDialog(true);
			}
			@Override
			public void onAnimationCancel(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}
	/**
	 * Places the shared animation view at the tapped choice before it plays.
	 */
	private void playLottie(View view,LottieAnimationView lott){
		lott.setX(view.getLeft());
		lott.setY(view.getY());
		lott.setVisibility(View.VISIBLE);
		lott.playAnimation();
	}
	/**
	 * The end listener is attached once and hides the view after every play, whether the success
	 * or the error animation ran.
	 */
	private void initLottie(LottieAnimationView lott){
		lott.setRepeatCount(0);//动画的重复次数，设置-1代表一直循环
		lott.setSpeed(0.8f);//设置动画播放速度
		lott.setVisibility(View.VISIBLE);//设置动画View 可见
		lott.bringToFront();
		lott.addAnimatorListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				lott.setVisibility(View.INVISIBLE);//隐藏动画View
			}
		});
	}
	/**
	 * flag selects victory or failure art and sound. Both cases store pass1 as true and level1 as
	 * the right count, and add right to the stored peach total. For example, a stored 5 and right
	 * 3 give 8; a stored -1 is replaced by right.
	 */
	private void showDialog(boolean flag){
		SPUtils.getInstance().put("pass1",true);
		SPUtils.getInstance().put("level1",right);
		View view = View.inflate(getActivity(), R.layout.level1_lianxi_dialog, null);
		TextView peach = view.findViewById(R.id.level1_lianxi_peach);
		ImageView hint = view.findViewById(R.id.level1_lianxi_hint);
		TextView returnButton = view.findViewById(R.id.level1_liani_return);
		TextView rePlay = view.findViewById(R.id.level1_lianxi_page);
		peach.setText(String.valueOf(right));
		if(SPUtils.getInstance().getInt("sp_store_peach") == -1){
			SPUtils.getInstance().put("sp_store_peach",right);
		}else{
			SPUtils.getInstance().put("sp_store_peach",SPUtils.getInstance().getInt("sp_store_peach")+right);
		}

		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.level1_lianxi_dialog);

		int res = R.raw.failed_dialog;
		if(flag){
			hint.setImageResource(R.drawable.level2_victory);
			res = R.raw.success_dialog;
		}
		else{
			hint.setImageResource(R.drawable.level2_come);
		}
		// Builds a raw resource URI from a fixed package name and the chosen raw id.
		Uri uri = Uri.parse("android.resource://com.fenritec.yuanhou/"+res);
		TTSMediaPlayer.getIntance().play(uri);

		dialog.show();
		dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Replaces the content set above with the inflated view, which is the view that holds the
		// peach text, the hint and the button listeners.
		dialog.getWindow().setContentView(view);
		//返回按钮
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavController navController = Navigation.findNavController(getView());
				navController.popBackStack();
				dialog.dismiss();
			}
		});
		//另一个按钮同样返回上一页
		rePlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavController navController = Navigation.findNavController(getView());
				navController.popBackStack();
				dialog.dismiss();
			}
		});
	}
	/**
	 * Sets whether all three choices accept taps.
	 */
	void holdButtons(boolean canClick){
		for(TextView t:textViews){
			t.setClickable(canClick);
		}
	}

	/**
	 * Pauses shared playback while the screen is hidden; onResume continues it, and onDestroy
	 * stops it.
	 */
	@Override
	public void onStop() {
		super.onStop();
		TTSMediaPlayer.getIntance().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		TTSMediaPlayer.getIntance().resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TTSMediaPlayer.getIntance().Stop();
	}
}
