/*
 * Shows the personal page and handles account sign-in, registration, sign-out, account
 * cancellation, and the book purchase flags tied to the account. Login state is kept in stored
 * preferences under user_token. That value is "non_token" when none was saved, "exit" after
 * sign-out, and otherwise a JWT whose phone claim names the user. setupViews wires the page's
 * buttons and calls initAccount. initAccount picks between the signed-in wiring and unLogin, and
 * each successful login, sign-out or cancellation calls it again to rewire the header. After a
 * login or registration, loginAction turns the token's purchase claim into per-book boolean
 * preferences, and clearBooks removes them when the user leaves.
 */
package com.fenritec.school.fragment;

import static android.content.ContentValues.TAG;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.auth0.android.jwt.JWT;
import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.ARouterUtil;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.fragment.account.AccountViewModel;
import com.fenritec.school.fragment.account.LuDesignUser;
import com.fenritec.school.fragment.account.MyLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment behind R.layout.fragment_person, also used as the home of the shared book-key tables.
 */
public class PersonFragment extends BaseFragment {
    TextView name;
    ImageView exit;
    ImageView icon;
    ImageView sign_in;
    NavController navController;
    LuDesignUser user;
    /**
     * Consent state of the current login dialog's checkbox, shared by its login and register
     * buttons; both refuse to proceed while it is false.
     */
    Boolean isRead=false;
    /**
     * Most recent waiting dialog opened by showDialog; status observers dismiss it once the
     * request resolves, if one was opened.
     */
    Dialog cattonDialog;
    /**
     * Per-lesson purchase keys for one volume; each grade list holds exactly eight entries, which
     * clearBooks and loginAction rely on when they loop over indices 0 to 7.
     */
    private static ArrayList<String> grade1_1=new ArrayList<String>(){
        {
            add("小一.上册.必会字词1buy");
            add("小一.上册.必会字词2buy");
            add("小一.上册.必会字词3buy");
            add("小一.上册.必会字词4buy");
            add("小一.上册.必会字词5buy");
            add("小一.上册.必会字词6buy");
            add("小一.上册.必会字词7buy");
            add("小一.上册.必会字词8buy");
        }
    };
    private static ArrayList<String> grade1_2=new ArrayList<String>(){
        {
            add("小一.下册.必会字词1buy");
            add("小一.下册.必会字词2buy");
            add("小一.下册.必会字词3buy");
            add("小一.下册.必会字词4buy");
            add("小一.下册.必会字词5buy");
            add("小一.下册.必会字词6buy");
            add("小一.下册.必会字词7buy");
            add("小一.下册.必会字词8buy");
        }
    };
    private static ArrayList<String> grade2_1=new ArrayList<String>(){
        {
            add("小二.上册.必会字词1buy");
            add("小二.上册.必会字词2buy");
            add("小二.上册.必会字词3buy");
            add("小二.上册.必会字词4buy");
            add("小二.上册.必会字词5buy");
            add("小二.上册.必会字词6buy");
            add("小二.上册.必会字词7buy");
            add("小二.上册.必会字词8buy");
        }
    };
    private static ArrayList<String> grade2_2=new ArrayList<String>(){
        {
            add("小二.下册.必会字词1buy");
            add("小二.下册.必会字词2buy");
            add("小二.下册.必会字词3buy");
            add("小二.下册.必会字词4buy");
            add("小二.下册.必会字词5buy");
            add("小二.下册.必会字词6buy");
            add("小二.下册.必会字词7buy");
            add("小二.下册.必会字词8buy");
        }
    };
    private static ArrayList<String> grade3_1=new ArrayList<String>(){
        {
            add("小三.上册.必会字词1buy");
            add("小三.上册.必会字词2buy");
            add("小三.上册.必会字词3buy");
            add("小三.上册.必会字词4buy");
            add("小三.上册.必会字词5buy");
            add("小三.上册.必会字词6buy");
            add("小三.上册.必会字词7buy");
            add("小三.上册.必会字词8buy");
        }
    };
    private static ArrayList<String> grade3_2=new ArrayList<String>(){
        {
            add("小三.下册.必会字词1buy");
            add("小三.下册.必会字词2buy");
            add("小三.下册.必会字词3buy");
            add("小三.下册.必会字词4buy");
            add("小三.下册.必会字词5buy");
            add("小三.下册.必会字词6buy");
            add("小三.下册.必会字词7buy");
            add("小三.下册.必会字词8buy");
        }
    };
    private static ArrayList<String> grade4_1=new ArrayList<String>(){
        {
            add("小四.上册.必会字词1buy");
            add("小四.上册.必会字词2buy");
            add("小四.上册.必会字词3buy");
            add("小四.上册.必会字词4buy");
            add("小四.上册.必会字词5buy");
            add("小四.上册.必会字词6buy");
            add("小四.上册.必会字词7buy");
            add("小四.上册.必会字词8buy");
        }
    };
    private static ArrayList<String> grade4_2=new ArrayList<String>(){
        {
            add("小四.下册.必会字词1buy");
            add("小四.下册.必会字词2buy");
            add("小四.下册.必会字词3buy");
            add("小四.下册.必会字词4buy");
            add("小四.下册.必会字词5buy");
            add("小四.下册.必会字词6buy");
            add("小四.下册.必会字词7buy");
            add("小四.下册.必会字词8buy");
        }
    };
    /**
     * Maps each grade-and-term label to its volume-level purchase key; the labels are compared
     * with entries of the token's purchase claim in loginAction.
     */
    public static Map<String,String> books=new HashMap<String,String>(){
        {
            put("一年级上册","小一.上册.必会字词buy");
            put("一年级下册","小一.下册.必会字词buy");
            put("二年级上册","小二.上册.必会字词buy");
            put("二年级下册","小二.下册.必会字词buy");
            put("三年级上册","小三.上册.必会字词buy");
            put("三年级下册","小三.下册.必会字词buy");
            put("四年级上册","小四.上册.必会字词buy");
            put("四年级下册","小四.下册.必会字词buy");
        }
    };
    /**
     * Maps the same labels as books to their lists of eight lesson keys, so one label reaches both
     * the volume key and its lesson keys.
     */
    public static Map<String,List<String>> bookAdapter=new HashMap<String,List<String>>(){
        {
            put("一年级上册",grade1_1);
            put("一年级下册",grade1_2);
            put("二年级上册",grade2_1);
            put("二年级下册",grade2_2);
            put("三年级上册",grade3_1);
            put("三年级下册",grade3_2);
            put("四年级上册",grade4_1);
            put("四年级下册",grade4_2);
        }
    };
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_person;
    }
    @Override
    protected void setupViews(){
        super.setupViews();
        // The nav controller and views are looked up from getView(), so this must run after the
        // fragment's view exists.
        navController= Navigation.findNavController(getView());
        name=getView().findViewById(R.id.person_name);
        exit=getView().findViewById(R.id.exit);
        icon=getView().findViewById(R.id.icon);
        sign_in=getView().findViewById(R.id.signin);
        // Runs after the header views are bound, since initAccount writes to name, sign_in and
        // exit.
        initAccount();
        // Opens the privacy text in a dialog and bolds one stretch of it before showing it.
        getView().findViewById(R.id.person_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = View.inflate(getContext(),R.layout.person_privacy,null);
                TextView textView=contentView.findViewById(R.id.private_context);
                String text = textView.getText().toString();
                SpannableString spannableString = new SpannableString(text);
                // The bold span runs from the start of the heading phrase to just past the closing
                // parenthetical phrase, which is 19 characters long, so +19 ends the span right
                // after its closing bracket. Both phrases must be present in the layout text, or
                // setSpan gets index -1 and throws.
                int startIndex=text.indexOf("隐私权限使用说明");
                int endIndex=text.indexOf("（但不会再将相关信息用于日常业务活动）")+19;
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),startIndex,endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 将处理后的SpannableString设置给TextView
                textView.setText(spannableString);
                Dialog mDialog = new Dialog(getContext());
                initDialog(mDialog,contentView);
            }
        });
        getView().findViewById(R.id.person_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouterUtil.go("/my/share_activity").navigation();
            }
        });
        // Purchasing is open only to a signed-in user; the same two sentinel values used across
        // the fragment mean no one is signed in.
        getView().findViewById(R.id.shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SPUtils.getInstance().getString("user_token", "non_token");
                if (!("non_token".equals(token)||"exit".equals(token))){
                    navController.navigate(R.id.action_personFragment_to_purchaseBookFragment);
                }
                else{
                    Toast.makeText(getContext(),"请先注册/登陆，再进行购买！",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Contact dialog whose copy button puts the fixed contact text on the system clipboard
        // under the label contact_word.
        getView().findViewById(R.id.person_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = View.inflate(getContext(),R.layout.person_contact,null);
                TextView copy=contentView.findViewById(R.id.contact_copy);
                Dialog mDialog = new Dialog(getContext());
                initDialog(mDialog,contentView);
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("contact_word", "示例联系号");
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(getContext(), "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Report and back only navigate; they do not check login state.
        getView().findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_personFragment_to_reportFragment);
            }
        });
        // Shows the collection layout as a plain dialog with no listeners attached.
        getView().findViewById(R.id.collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View contentView = View.inflate(getContext(),R.layout.person_collection,null);
                Dialog mDialog = new Dialog(getContext());
                initDialog(mDialog,contentView);
            }
        });
        getView().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navController.navigate(R.id.action_personFragment_to_homeFragment);
            }
        });
    }
    /**
     * Configures the header for the stored login state. A present and unexpired token shows its
     * phone claim and arms the exit button. An expired token warns the user and falls back to
     * unLogin, and a missing or signed-out token goes straight to unLogin. It is called again
     * after each login, sign-out and cancellation so the header matches the new state.
     */
    private void initAccount(){
        String token = SPUtils.getInstance().getString("user_token", "non_token");
        if (!("non_token".equals(token)||"exit".equals(token))){
            // Only here does the token reach checkUserToken; the expiry check decides between
            // signed-in wiring and the expired-login path.
            if (checkUserToken(token)) {
                JWT parsed_token = new JWT(token);
                name.setText(parsed_token.getClaim("phone").asString());
                // The sign-in icon is hidden but keeps its place in the layout; unLogin makes it
                // visible again.
                sign_in.setVisibility(View.INVISIBLE);
                // While signed in, exit opens a dialog with two choices: sign out locally, or
                // cancel the account on the server.
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View exitView=View.inflate(getContext(),R.layout.person_exit,null);
                        Dialog exitDialog = new Dialog(getContext());
                        initDialog(exitDialog,exitView);
                        exitView.findViewById(R.id.exit_account).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sign-out stores "exit" first, so the initAccount call that
                                // follows reads a signed-out token and rewires the header through
                                // unLogin. Purchase flags are cleared so the next user does not
                                // inherit them.
                                SPUtils.getInstance().put("user_token","exit");
                                clearBooks();
                                initAccount();
                                exitDialog.dismiss();
                            }
                        });
                        exitView.findViewById(R.id.log_off).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancellation sends the phone and password saved at login or
                                // registration; the observer reacts only to SUCCESS, and every
                                // other status is ignored.
                                String phone=SPUtils.getInstance().getString("user_info_phone");
                                String pwd=SPUtils.getInstance().getString("user_info_pwd");
                                AccountViewModel viewModel=new AccountViewModel();
                                viewModel.Logout(new LuDesignUser(phone,pwd));
                                viewModel.loadStatus.observe(getParentFragment(), new Observer<AccountViewModel.Status>() {
                                    @Override
                                    public void onChanged(AccountViewModel.Status status) {
                                        switch (status) {
                                            case SUCCESS:
                                                // On success the saved credentials are removed along
                                                // with the token and purchase flags, and then
                                                // initAccount shows the signed-out header.
                                                SPUtils.getInstance().put("user_token","exit");
                                                SPUtils.getInstance().remove("user_info_phone");
                                                SPUtils.getInstance().remove("user_info_pwd");
                                                clearBooks();
                                                initAccount();
                                                Toast toast=Toast.makeText(getContext(), "注销成功！", Toast.LENGTH_SHORT);
                                                toast.show();
                                                break;
                                            default:
                                        }
                                    }
                                });
                                // The exit dialog closes right after the request is sent, without
                                // waiting for its result.
                                exitDialog.dismiss();
                            }
                        });
                    }
                });
            } else {
                // An expired token is left in storage; the user only sees a prompt and the
                // signed-out header.
                Toast.makeText(getContext(),"登录已过期，请重新登陆",Toast.LENGTH_SHORT).show();
                unLogin();
            }
        }
        else{
            unLogin();
        }
    }

    /**
     * Shows the signed-out header and makes both the sign-in icon and the name open the login
     * dialog; exit only asks the user to sign in first.
     */
    private void unLogin() {
        sign_in.setVisibility(View.VISIBLE);
        name.setText("请登录");
        // One listener instance is shared by sign_in and name, and every click builds a fresh
        // dialog with its own input fields.
        View.OnClickListener onClickListener=new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                View contentView = View.inflate(getContext(),R.layout.account_login,null);
                Dialog mDialog = new Dialog(getContext());
                // initDialog then replaces the window content with contentView, so the listeners
                // wired below belong to the views that are actually shown.
                mDialog.setContentView(R.layout.account_login);
                initDialog(mDialog,contentView);
                EditText phone=contentView.findViewById(R.id.account_phone);
                EditText pwd=contentView.findViewById(R.id.account_pwd);
                TextView yinsi=contentView.findViewById(R.id.shengming);
                TextView yonghu=contentView.findViewById(R.id.yonghu);
                CheckBox check=contentView.findViewById(R.id.check);
                yinsi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouterUtil.go("/my/private_activity").navigation();
                    }
                });
                yonghu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouterUtil.go("/main/RuleActivity")
                                .withString("url", "file:////android_asset/userRule.html")
                                .withBoolean("privateRule",false)
                                .navigation();
                    }
                });
                isRead = check.isChecked(); // each new dialog asks for consent again
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        isRead=b;
                    }
                });
                // If an earlier token is still stored, for example an expired one, its phone claim
                // prefills the phone field.
                String token = SPUtils.getInstance().getString("user_token", "non_token");
                if (!token.equals("non_token")&&!"exit".equals(token)) {
                    JWT parsed_token = new JWT(token);
                    String name=String.valueOf(parsed_token.getClaim("phone").asString());
                    phone.setText(name);
                }
                contentView.findViewById(R.id.logButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Login checks run in order: consent, phone format, non-empty password.
                        // Only when all pass is a request sent; otherwise a toast names the first
                        // failure.
                        if(isRead) {
                            if(isValidPhoneNumber(String.valueOf(phone.getText()))) {
                                String s = String.valueOf(pwd.getText());
                                if (s.isEmpty()) {
                                    Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                                } else {
                                    AccountViewModel viewModel=new AccountViewModel();
                                    // A new view model and observer are created on each click and
                                    // tied to the view lifecycle, so the observer stops when the
                                    // fragment's view is destroyed.
                                    viewModel.loadStatus.observe(getViewLifecycleOwner(), new Observer<AccountViewModel.Status>() {
                                        @Override
                                        public void onChanged(AccountViewModel.Status status) {
                                            switch (status) {
                                                case PROCESSING:
                                                    showDialog("登 录 中", false);
                                                    break;
                                                case SUCCESS:
                                                    // On success the entered phone and password are
                                                    // saved for later account cancellation. The dialog
                                                    // is closed, initAccount rewires the header from the
                                                    // stored token, and loginAction sets the purchase
                                                    // flags from the same token.
                                                    if(cattonDialog!=null)
                                                        cattonDialog.dismiss();
                                                    SPUtils.getInstance().put("user_info_phone",user.getPhone());
                                                    SPUtils.getInstance().put("user_info_pwd",user.getPasswordcode());
                                                    mDialog.dismiss();
                                                    initAccount();
                                                    loginAction();
                                                    Toast toast=Toast.makeText(getContext(), "登陆成功！", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                    break;
                                                // FAIL falls through into default, which only
                                                // breaks, so the only effect is the error toast.
                                                case FAIL:
                                                    if(cattonDialog!=null)
                                                        cattonDialog.dismiss();
                                                    Toast.makeText(getContext(),"用户名或密码错误，请重新检查",Toast.LENGTH_SHORT).show();
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    // The user field is filled before Login is called, so the
                                    // SUCCESS branch can read the phone and password that were
                                    // submitted.
                                    user=new LuDesignUser();
                                    user.setPhone(String.valueOf(phone.getText()));
                                    user.setPasswordcode(s);
                                    viewModel.Login(user);
                                }
                            }
                            else{
                                Toast.makeText(getContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getContext(),"请阅读并同意，再进行登录或注册",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Registration follows the same checks and success path as login, and adds
                // REGISTERIED for a phone number that is already taken.
                contentView.findViewById(R.id.regButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isRead) {
                            if(isValidPhoneNumber(String.valueOf(phone.getText()))) {
                                String s = String.valueOf(pwd.getText());
                                if (s.isEmpty()) {
                                    Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                                } else {
                                    AccountViewModel viewModel=new AccountViewModel();
                                    viewModel.loadStatus.observe(getViewLifecycleOwner(), new Observer<AccountViewModel.Status>() {
                                        @Override
                                        public void onChanged(AccountViewModel.Status status) {
                                            switch (status) {
                                                case PROCESSING:
                                                    showDialog("注 册 中", false);
                                                    break;
                                                case SUCCESS:
                                                    if(cattonDialog!=null)
                                                        cattonDialog.dismiss();
                                                    SPUtils.getInstance().put("user_info_phone",user.getPhone());
                                                    SPUtils.getInstance().put("user_info_pwd",user.getPasswordcode());
                                                    mDialog.dismiss();
                                                    initAccount();
                                                    loginAction();
                                                    Toast toast=Toast.makeText(getContext(), "注册成功！", Toast.LENGTH_SHORT);
                                                    toast.show();
                                                    break;
                                                case FAIL:
                                                    if(cattonDialog!=null)
                                                        cattonDialog.dismiss();
                                                    Toast.makeText(getContext(),"注册出错，请重新检查",Toast.LENGTH_SHORT).show();
                                                    break;
                                                case REGISTERIED:
                                                    if(cattonDialog!=null)
                                                        cattonDialog.dismiss();
                                                    Toast.makeText(getContext(),"该手机号码已注册",Toast.LENGTH_SHORT).show();
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    user=new LuDesignUser();
                                    user.setPhone(String.valueOf(phone.getText()));
                                    user.setPasswordcode(s);
                                    viewModel.Register(user);
                                }
                            }
                            else{
                                Toast.makeText(getContext(),"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(getContext(),"请阅读并同意，再进行登录或注册",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        // Both header views open the same login dialog; exit is replaced with a reminder so a
        // stale signed-in listener does not stay attached.
        sign_in.setOnClickListener(onClickListener);
        name.setOnClickListener(onClickListener);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(),"请先完成登录！",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Removes every purchase flag: for each of the eight labels, the volume key and its eight
     * lesson keys, which is 72 removals in total.
     */
    private void clearBooks(){
        for (String item:books.keySet()) {
            SPUtils.getInstance().remove(books.get(item));
            // The fixed bound 8 matches the size of every grade list; a shorter list would throw
            // on get(i).
            for (int i=0;i<8;i++)
                SPUtils.getInstance().remove(bookAdapter.get(item).get(i));
        }
    }
    /**
     * Returns true only for a token whose expiry time is at or after the current time. The "exit"
     * sentinel and strings of length 0 or 1 are rejected before any parsing. For example, a token
     * with exp one hour ahead gives true, and one with exp a minute ago gives false.
     */
    public boolean checkUserToken(String token) {
        if("exit".equals(token)||token==null||token.length()<=1)
            return false;
        JWT parsed_token = new JWT(token);
        Date expirationDate = parsed_token.getExpiresAt();
        // getExpiresAt gives a Date, and its millisecond time is compared with the system clock,
        // so a token expiring at exactly this millisecond still passes.
        return expirationDate.getTime() >= System.currentTimeMillis();
    }
    /**
     * Opens a waiting dialog showing text and a spinning MyLoad, and keeps it in cattonDialog so a
     * later status can dismiss it. isCancel decides whether a touch outside closes it.
     */
    private void showDialog(String text, boolean isCancel) {
        View contentView = View.inflate(getContext(), R.layout.account_wait, null);
        MyLoad myLoad = contentView.findViewById(R.id.myLoad);
        // 设置文本
        myLoad.setText(text);
        // 对话框
        cattonDialog = new Dialog(getContext());
        // Status observers pass false, so the dialog stays until the request resolves.
        cattonDialog.setCanceledOnTouchOutside(isCancel);
        initDialog(cattonDialog, contentView);
        // 启动转转
        catoonShow(myLoad, 0f, 8f, 20000);
    }
    /**
     * 初始化对话框
     */
    private void initDialog(Dialog dialog, View contentView) {
        // All dialogs go through here: the window gets a transparent background so only the
        // inflated layout's own shape is visible. The dialog is shown at once.
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //重点
        // 设置对话框的内容视图
        dialog.getWindow().setContentView(contentView);
        // 显示对话框
        dialog.show();
    }

    /**
     * 转圈圈动画
     */
    public void catoonShow(MyLoad myLoad, float start, float end, int duration) {
        // Animates a value from start to end linearly over duration milliseconds, and each frame
        // passes the value modulo 2 to MyLoad as its progress. With the call in showDialog (0 to 8
        // over 20000 ms), progress sweeps 0 to 2 four times, each sweep taking 5 seconds; at 7.5
        // seconds the value is 3.0 and the progress is 1.0.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(start, end);
        // 动画时长
        valueAnimator.setDuration(duration);
        // 插值器，匀速插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        // 监听器，更新监听
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with float bounds, so the animated value is a Float and
                // the cast holds.
                float nowValue = (float) animation.getAnimatedValue();
                // 根据当前取值进行取模2,得到进度
                myLoad.setProgress(nowValue % 2);
            }
        });
        valueAnimator.start();
    }
    /**
     * Turns the token's buyarryproductid claim into purchase flags. If the claim lists the
     * all-grades bundle, every volume key and all 64 lesson keys are set true. Otherwise each
     * label found in the claim sets its own volume key and eight lesson keys. Labels that are
     * absent are left unchanged, so flags are only ever added here and clearBooks is the only
     * place that removes them.
     */
    private void loginAction() {
        String token = SPUtils.getInstance().getString("user_token", "non_token");
        if (!token.equals("non_token")&&!"exit".equals(token)){
            JWT parsed_token = new JWT(token);
            String[] bookArryString = parsed_token.getClaim("buyarryproductid").asArray(String.class);
            // The claim array is copied into a list so that contains() can be used for the
            // membership tests below.
            List<String>list=new ArrayList<>(Arrays.asList(bookArryString));
            Iterator<String> iterator=books.keySet().iterator();
            Log.e(TAG, "loginAction: "+ Arrays.toString(bookArryString));
            if(list.contains("一至四年级上下全册")){
                Log.e(TAG, "loginAction: 包含");
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    SPUtils.getInstance().put(books.get(item),true);
                    for(int i=0;i<8;i++){
                        SPUtils.getInstance().put(bookAdapter.get(item).get(i), true);
                    }
                }
            }
            else {
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    // A match must be the exact label text used as a key in books, such as the
                    // first-grade first-term label.
                    if(list.contains(item)){
                        SPUtils.getInstance().put(books.get(item),true);
                        Log.e(TAG, "loginAction: 包含"+item);
                        for(int i=0;i<8;i++){
                            SPUtils.getInstance().put(bookAdapter.get(item).get(i), true);
                        }
                    }
                    // This log line runs for every label, including ones that matched above.
                    Log.e(TAG, "loginAction: 不包含" + item);
                }
            }
        }
    }
    /**
     * Accepts only strings of exactly eleven digits that start with 1 followed by a digit from 3
     * to 9. For example, 13800000000 passes, while 12345678901 fails on its second digit and a
     * ten-digit string fails on length.
     */
    public boolean isValidPhoneNumber(String phoneNumber) {
        // 正则表达式匹配中国大陆11位手机号码
        String phoneNumberRegex = "^1[3-9]\\d{9}$";
        // String.matches tests the whole string against the pattern, so leading or trailing spaces
        // make it fail.
        return phoneNumber.matches(phoneNumberRegex);
    }
}
