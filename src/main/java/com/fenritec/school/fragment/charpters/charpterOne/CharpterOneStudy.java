/*
 * Binds the base study fragment's controls to this chapter's layout and leaves the next, last and
 * store hooks empty. The exercise button hides itself and opens a dialog that cannot be cancelled.
 * The dialog shows getCharacterNum as peaches and adds that number to the stored peach total. Its
 * button calls record(1) and then opens the game with level 0.
 */
package com.fenritec.school.fragment.charpters.charpterOne;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.StudyFragment;


public class CharpterOneStudy extends StudyFragment {


///-----抽象方法
	@Override
	protected void nextAnimation() {
	}
	@Override
	protected void lastAnimation() { }
	@Override
	protected void toStore() { }
	@Override
	protected void toExercise() {
		// An alpha of 0 hides the button but keeps it in the layout.
		exercise_button.setAlpha(0f);
		dialogShow();

	}


	//初始化组件
	@Override
	protected void setElements() {
		im_study_play = getView().findViewById(R.id.level4_button_play);
		peach = getView().findViewById(R.id.level4_study_peach);
		left_button = getView().findViewById(R.id.level4_button_left);
		right_button = getView().findViewById(R.id.level4_button_right);
		back_shool = getView().findViewById(R.id.level4_learn_back);
		exercise_button = getView().findViewById(R.id.level4_button_exercise);
	}

	//gif组件
	@Override
	protected void setLearnBlock() {
		learn_block = getView().findViewById(R.id.level4_learn_block);
	}
	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_charpter_one_study;
	}
	public void dialogShow(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(getContext());

		View view = inflater.inflate(R.layout.four_study_to_exercise, null, false);
		builder.setView(view);
		builder.setCancelable(false);
		final AlertDialog customAlert = builder.show();
		TextView toExercise = view.findViewById(R.id.level4_button_toexercise);
		TextView peachNum = view.findViewById(R.id.peachNum);
		peachNum.setText(String.valueOf(getCharacterNum()));

		// The total grows each time the dialog opens, with 0 used when nothing is stored; for
		// example, a stored 5 and 8 characters give 13.
		SPUtils.getInstance().put("sp_store_peach",SPUtils.getInstance().getInt("sp_store_peach", 0)+getCharacterNum());

		toExercise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle generateBundle = new Bundle();
				generateBundle.putInt("level",0);
				// record(1) runs before navigation leaves this screen.
				record(1);
				navController.navigate(R.id.action_charpterOneStudy_to_charpterOneGame,generateBundle);
				customAlert.dismiss();

			}
		});
		customAlert.show();


	}

}
