/*
 * Robolectric tests of the account flows on the person screen, run against a StubServer through
 * the WithServer rule. The helpers open the person fragment from home, open the login dialog by
 * tapping the name, and fill in phone, password and agreement; register gives other tests a
 * logged-in app. The tests cover: local validation before any network call, registration and login
 * with purchase flags synced into SPUtils, exiting, logging off, an expired token, and the entries
 * of the person and report screens. They read the server's request log and SPUtils to check what
 * reached the server and what was stored.
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.HomeFragment;
import com.fenritec.school.fragment.PersonFragment;
import com.fenritec.school.fragment.ReportFragment;
import com.fenritec.school.fragment.pay.PurchaseBookFragment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Every account in these tests uses this eleven-digit number, which the app accepts as a
     * phone; the five digits tried in registerAndLogIn are rejected.
     */
    private static final String PHONE = "13800138000";
    /**
     * Each test gets a reset app state and its own StubServer; that server's requests list is what
     * apiCalls and the log-off check read.
     */
    @Rule
    public final AppHost.WithServer app = new AppHost.WithServer();

    /**
     * Taps the user entry on whatever fragment is current, then idles so the navigation completes.
     * It fails unless the person fragment is now on top, and returns that fragment's root view for
     * the callers' findViewById lookups.
     */
    private static View openPerson(SchoolActivity activity) {
        AppHost.current(activity).getView().findViewById(R.id.user).performClick();
        AppHost.idle();
        assertTrue(AppHost.current(activity) instanceof PersonFragment);
        return AppHost.current(activity).getView();
    }

    /**
     * Tapping the name while logged out opens the login dialog, which is picked up as the latest
     * dialog. Nothing else may open a dialog between the tap and the read.
     */
    private static Dialog loginDialog(View person) {
        person.findViewById(R.id.person_name).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * All three inputs are set on every call, so a refill fully replaces the previous attempt,
     * agreement box included.
     */
    private static void fill(Dialog dialog, String phone, String password, boolean agree) {
        ((EditText) dialog.findViewById(R.id.account_phone)).setText(phone);
        ((EditText) dialog.findViewById(R.id.account_pwd)).setText(password);
        ((CheckBox) dialog.findViewById(R.id.check)).setChecked(agree);
    }

    /** Registers PHONE through the server, so the app holds a token the server signed. */
    static View register(SchoolActivity activity) {
        View person = openPerson(activity);
        Dialog dialog = loginDialog(person);
        // Agreement checked and a non-empty password, so the attempt passes every local check and
        // reaches the server.
        fill(dialog, PHONE, "secret", true);
        dialog.findViewById(R.id.regButton).performClick();
        // The name shows the phone only once the server has answered and the app has stored the
        // login. Returning person lets callers keep using the same view.
        assertTrue(AppHost.waitFor(() -> PHONE.equals(((TextView) person.findViewById(R.id.person_name)).getText().toString())));
        return person;
    }

    /**
     * Counts recorded request lines that contain /api/; requests for other paths are left out, so
     * only account and other API calls count.
     */
    private int apiCalls() {
        return (int) app.server.requests.stream().filter(r -> r.contains("/api/")).count();
    }

    @Test
    public void registerAndLogIn() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View person = openPerson(activity);
                TextView name = person.findViewById(R.id.person_name);
                // Logged out, the name label holds the login prompt; later checks wait for it to
                // turn into PHONE.
                assertEquals("请登录", name.getText().toString());
                Dialog dialog = loginDialog(person);
                // Three invalid attempts in turn: no agreement, a five-digit phone, then an empty
                // password on the login button. Each must stop at its own toast.
                fill(dialog, PHONE, "secret", false);
                dialog.findViewById(R.id.regButton).performClick();
                assertEquals("请阅读并同意，再进行登录或注册", ShadowToast.getTextOfLatestToast());
                fill(dialog, "12345", "secret", true);
                dialog.findViewById(R.id.regButton).performClick();
                assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
                fill(dialog, PHONE, "", true);
                dialog.findViewById(R.id.logButton).performClick();
                assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
                // None of the three rejected attempts may reach the server: validation happens in
                // the app before any /api/ request.
                assertEquals(0, apiCalls());

                // A valid registration: the name changes to the phone, the sign-in view turns
                // invisible, and the success toast shows.
                fill(dialog, PHONE, "secret", true);
                dialog.findViewById(R.id.regButton).performClick();
                assertTrue(AppHost.waitFor(() -> PHONE.equals(name.getText().toString())));
                assertEquals(View.INVISIBLE, person.findViewById(R.id.signin).getVisibility());
                assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

                // The server refuses a second registration of the same phone, and login with a
                // wrong password fails too. No buy flag has been set yet.
                Dialog again = loginDialog(person);
                fill(again, PHONE, "other", true);
                again.findViewById(R.id.regButton).performClick();
                assertTrue(AppHost.waitFor(() -> "该手机号码已注册".equals(ShadowToast.getTextOfLatestToast())));
                again.findViewById(R.id.logButton).performClick();
                assertTrue(AppHost.waitFor(() -> "用户名或密码错误，请重新检查".equals(ShadowToast.getTextOfLatestToast())));
                assertFalse(SPUtils.getInstance().getBoolean("小一.上册.必会字词buy"));

                // Purchases granted on the server after registration arrive with the next login.
                // Granting 一年级上册 sets both the book flag and the chapter-1 flag of 小一.上册, while
                // the 下册 flag stays false.
                app.server.givePurchases(PHONE, "一年级上册");
                fill(again, PHONE, "secret", true);
                again.findViewById(R.id.logButton).performClick();
                assertTrue(AppHost.waitFor(() -> "登陆成功！".equals(ShadowToast.getTextOfLatestToast())));
                assertTrue(SPUtils.getInstance().getBoolean("小一.上册.必会字词buy"));
                assertTrue(SPUtils.getInstance().getBoolean("小一.上册.必会字词1buy"));
                assertFalse(SPUtils.getInstance().getBoolean("小一.下册.必会字词buy"));
            });
        }
    }

    @Test
    public void exitLogOffAndExpiredLogin() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View person = register(activity);
                TextView name = person.findViewById(R.id.person_name);
                // A chapter buy flag set by hand, so the exit below can be seen clearing it.
                SPUtils.getInstance().put("小一.上册.必会字词1buy", true);

                // Exiting the account stores the literal token exit, clears the chapter buy flag
                // and resets the name label, all checked right away without waiting.
                person.findViewById(R.id.exit).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.exit_account).performClick();
                assertEquals("exit", SPUtils.getInstance().getString("user_token"));
                assertFalse(SPUtils.getInstance().getBoolean("小一.上册.必会字词1buy"));
                assertEquals("请登录", name.getText().toString());

                // Log back in with the registered password, then log off. The stored phone becomes
                // null only after the server call, and the logout POST must appear in the request
                // log.
                Dialog dialog = loginDialog(person);
                fill(dialog, PHONE, "secret", true);
                dialog.findViewById(R.id.logButton).performClick();
                assertTrue(AppHost.waitFor(() -> PHONE.equals(name.getText().toString())));
                person.findViewById(R.id.exit).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.log_off).performClick();
                assertTrue(AppHost.waitFor(() -> SPUtils.getInstance().getString("user_info_phone") == null));
                assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
                assertEquals("请登录", name.getText().toString());
                assertTrue(app.server.requests.contains("POST /api/user/logout"));

                // A token whose exp is 60 s in the past. Leaving and reopening the person screen
                // must show the expiry toast and the logged-out label.
                SPUtils.getInstance().put("user_token", token(System.currentTimeMillis() / 1000 - 60));
                person.findViewById(R.id.back).performClick();
                AppHost.idle();
                View expired = openPerson(activity);
                assertEquals("登录已过期，请重新登陆", ShadowToast.getTextOfLatestToast());
                assertEquals("请登录", ((TextView) expired.findViewById(R.id.person_name)).getText().toString());
            });
        }
    }

    /** A token of PHONE that expires at exp (seconds). */
    private static String token(long exp) {
        String claims = "{\"phone\":\"" + PHONE + "\",\"exp\":" + exp + ",\"buyarryproductid\":[]}";
        return "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
    }

    /**
     * Reads the first item of the primary clip as text. It is called only right after a copy
     * action, since with nothing copied the clip is null and the call fails.
     */
    private static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void personScreenEntries() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                Application app = ApplicationProvider.getApplicationContext();
                View person = openPerson(activity);
                // The privacy text must carry exactly one bold span, and that span must cover the
                // heading at its start.
                person.findViewById(R.id.person_privacy).performClick();
                TextView privacy = ShadowDialog.getLatestDialog().findViewById(R.id.private_context);
                Spanned text = (Spanned) privacy.getText();
                StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
                assertEquals(1, bold.length);
                assertTrue(text.subSequence(text.getSpanStart(bold[0]), text.getSpanEnd(bold[0])).toString().startsWith("隐私权限使用说明"));

                // Share starts ShareActivity. Building it from the recorded intent checks the
                // version text and title; tapping share under Robolectric, with no WeChat
                // installed, only shows a toast.
                person.findViewById(R.id.person_share).performClick();
                Intent share = shadowOf(app).getNextStartedActivity();
                assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
                ShareActivity shareActivity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
                assertTrue(((TextView) shareActivity.findViewById(R.id.iv_verison)).getText().toString().contains("1.0"));
                assertEquals("分享", ((Toolbar) shareActivity.findViewById(R.id.toolbar)).getTitle().toString());
                shareActivity.findViewById(R.id.im_shared).performClick();
                assertEquals("请安装微信后再分享", ShadowToast.getTextOfLatestToast());

                // The statement link in the login dialog starts PrivateActivity. The dialog is
                // then dismissed so it is not left open over the person screen.
                loginDialog(person).findViewById(R.id.shengming).performClick();
                Intent statement = shadowOf(app).getNextStartedActivity();
                assertEquals(PrivateActivity.class.getName(), statement.getComponent().getClassName());
                assertEquals("猿猴识字隐私用户数据声明", ((Toolbar) Robolectric.buildActivity(PrivateActivity.class, statement)
                        .setup().get().findViewById(R.id.toolbar)).getTitle().toString());
                ShadowDialog.getLatestDialog().dismiss();

                // Each copy action puts an exact string on the clipboard; on the report screen
                // each label must also end with what was copied.
                person.findViewById(R.id.person_option).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.contact_copy).performClick();
                assertEquals("示例联系号", clip(app));

                person.findViewById(R.id.collection).performClick();
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                ShadowDialog.getLatestDialog().dismiss();

                // Without a token, the shop entry only shows a toast and the person screen stays
                // current.
                person.findViewById(R.id.shop).performClick();
                assertEquals("请先注册/登陆，再进行购买！", ShadowToast.getTextOfLatestToast());

                person.findViewById(R.id.report).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof ReportFragment);
                View report = AppHost.current(activity).getView();
                report.findViewById(R.id.official_account).performClick();
                assertEquals("示例公众号", clip(app));
                assertTrue(((TextView) report.findViewById(R.id.official_account)).getText().toString().endsWith(clip(app)));
                report.findViewById(R.id.wechat).performClick();
                assertEquals("example_wechat", clip(app));
                assertTrue(((TextView) report.findViewById(R.id.wechat)).getText().toString().endsWith(clip(app)));
                report.findViewById(R.id.E_mail).performClick();
                assertEquals("report@mail.example", clip(app));
                assertTrue(((TextView) report.findViewById(R.id.E_mail)).getText().toString().endsWith(clip(app)));
                report.findViewById(R.id.report_back).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof PersonFragment);

                // An unexpired token, with exp one hour ahead, written straight into SPUtils is
                // enough for the shop to open the purchase screen without any server login.
                SPUtils.getInstance().put("user_token", token(System.currentTimeMillis() / 1000 + 3600));
                AppHost.current(activity).getView().findViewById(R.id.shop).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof PurchaseBookFragment);
                AppHost.current(activity).getView().findViewById(R.id.purchase_back).performClick();
                AppHost.idle();
                // Back from the purchase screen returns to person, and person's back returns home.
                AppHost.current(activity).getView().findViewById(R.id.back).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
            });
        }
    }
}
