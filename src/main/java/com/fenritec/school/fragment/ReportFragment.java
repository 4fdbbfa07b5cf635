/*
 * Wires a report screen with a back button and three contact entries. Each entry's click handler
 * puts a fixed plain-text value on the system clipboard under its own label, then shows a short
 * toast saying what was copied. setupViews does all the wiring and reads getView(), so the
 * fragment's view must already exist. The NavController found from that view is kept in a field
 * for the back button.
 */
package com.fenritec.school.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.school.R;

/**
 *  违规举报页面
 *  把联系方式复制到粘贴板
 */
public class ReportFragment extends BaseFragment {

    /**
     * Null until setupViews assigns it, so the back handler relies on setupViews having run.
     */
    NavController navController;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_report;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        //navController 跳转
        navController = Navigation.findNavController(getView());

        //回退
        getView().findViewById(R.id.report_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navController.popBackStack();
            }
        });

        //官方公众号
        getView().findViewById(R.id.official_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // setPrimaryClip replaces whatever the clipboard held. The first argument is only
                // a label, and the second is the text that will be pasted.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("official_account","示例公众号"));
                Toast.makeText(getContext(),"已复制公众号到粘贴板",Toast.LENGTH_SHORT).show();
            }
        });

        //官方微信
        getView().findViewById(R.id.wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Same steps as the public account entry, with its own label, value and toast
                // text.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("wechat","example_wechat"));
                Toast.makeText(getContext(),"已复制微信号码到粘贴板",Toast.LENGTH_SHORT).show();
            }
        });

        //官方邮箱
        getView().findViewById(R.id.E_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Same steps again for the mail entry. Its toast is shown right after the clip is
                // set, without checking the result.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("E_mail","report@mail.example"));
                Toast.makeText(getContext(),"已复制邮箱地址到粘贴板",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
