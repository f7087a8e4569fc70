/*
 * Drives the account screens end to end under Robolectric: login, phone-code registration,
 * password reset, feedback and logout. Before each test a wrapper is put on System.out that copies
 * all console output into a buffer, and after the test the original stream is put back. Tests read
 * SMS codes and server log lines out of that buffer. Helpers type into fields, wait for a toast
 * and wait for the next started screen, and each test starts that screen from the captured intent,
 * so a flow moves in the order the app launches its screens.
 */
package com.dratavik.hhmusic.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.ChangePasswordActivity;
import com.dratavik.hhmusic.activity.FeedbackActivity;
import com.dratavik.hhmusic.activity.HotActivity;
import com.dratavik.hhmusic.activity.LoginActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.activity.RegisterActivity;
import com.dratavik.hhmusic.activity.RegisterSetPasswordActivity;
import com.dratavik.hhmusic.util.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset the password, feedback and log out, through the real screens. */
public class AccountJobsTest extends ScreenTestBase {
    /**
     * Holds every byte written to System.out during one test; every access locks this buffer, so a
     * read in serverLog never overlaps a write.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;

    /** The server stand-in writes SMS codes to standard output; keep a copy to read them back. */
    @Before
    public void readServerLog() {
        // Kept so restoreOut can put it back; without that the capturing wrapper, and its growing
        // buffer, would outlive this test.
        out = System.out;
        // Autoflushing wrapper: each chunk goes to the original stream first, so console output
        // still appears, and then the same bytes are appended to log.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8) {
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                synchronized (log) {
                    log.write(b, off, len);
                }
            }
        });
    }

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    private String serverLog() {
        synchronized (log) {
            return log.toString(StandardCharsets.UTF_8);
        }
    }

    /** The last SMS code the server "sent" to phone, as the user reads it on the phone. */
    private String smsCode(String phone) {
        // The phone is pasted into the regex as is, which holds only for digit-only numbers. The
        // loop keeps the last match, so after a resend it returns the newer code; with no matching
        // line the result is null.
        Matcher m = Pattern.compile("\\[sms\\] to " + phone + ": 验证码 (\\d+)").matcher(serverLog());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /**
     * Throws ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * For toasts that appear only after background work; toasts shown synchronously on the click
     * are checked directly with assertEquals instead.
     */
    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        // A one-slot array because the lambda can only capture effectively final locals; await
        // keeps polling until a started intent names the wanted screen class, and that intent is
        // returned.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(activity)) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static LoginActivity login() {
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void logInStoresTheUserAndOpensHome() throws Exception {
        LoginActivity screen = login();
        type(screen, R.id.login_import_phone_et, "13800000001");
        // No password yet: the toast is asserted right away without waiting, so this check happens
        // on the click itself before any request.
        click(screen, R.id.login_login_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.login_import_mima_et, "654321");
        click(screen, R.id.login_login_btn);
        awaitToast("手机号或密码错误");
        // A wrong password leaves no userid stored.
        assertEquals("", PrefsUtil.getString("userid", ""));

        // Spaces around the correct password still log in, so the input is trimmed before it is
        // checked.
        type(screen, R.id.login_import_mima_et, " 123456 ");
        click(screen, R.id.login_login_btn);
        awaitStarted(screen, HotActivity.class);
        assertEquals("1", PrefsUtil.getString("userid", ""));
        assertEquals("小哼", PrefsUtil.getString("usernickname", ""));
        assertTrue(PrefsUtil.getString("userphoto", "").endsWith("/app/files/avatar.png"));
        // A successful login finishes the login screen after opening the home screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerByPhoneCodeThenLogsIn() throws Exception {
        LoginActivity login = login();
        click(login, R.id.login__btn_register);
        RegisterActivity register = start(RegisterActivity.class, awaitStarted(login, RegisterActivity.class));
        assertEquals("手机号注册", text(register, R.id.register_topbackbar_headname_tv));

        type(register, R.id.register_phone_number_et, "1390000000");
        click(register, R.id.register_send_captcha_ib);
        // Ten digits are rejected on the spot; the next attempt uses eleven.
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());

        type(register, R.id.register_phone_number_et, "13900000009");
        click(register, R.id.register_send_captcha_ib);
        awaitToast("验证码发送成功，请注意查收。");
        // Only one second of looper time has passed, so the resend below is refused by the
        // one-minute wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(register, R.id.register_send_again_ib);
        assertEquals("请在1分钟之后，再次发送验证码。", ShadowToast.getTextOfLatestToast());

        // 1 + 61 = 62 seconds have now passed since the first send, past the minute, so the resend
        // goes through and smsCode picks the newer code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(register, R.id.register_send_again_ib);
        awaitToast("验证码发送成功，请注意查收。");
        type(register, R.id.register_captcha_et, smsCode("13900000009"));
        click(register, R.id.register_enter_ib);
        Intent next = awaitStarted(register, RegisterSetPasswordActivity.class);
        assertEquals("13900000009", next.getStringExtra("phone"));

        RegisterSetPasswordActivity password = start(RegisterSetPasswordActivity.class, next);
        type(password, R.id.register_nickname_et, "新歌手");
        type(password, R.id.register_password_et, "12345");
        click(password, R.id.register_finish_ib);
        // Five characters fail the length rule; "secret1" below has seven and is repeated in the
        // confirm field.
        assertEquals("请输入6位以上的密码", ShadowToast.getTextOfLatestToast());

        type(password, R.id.register_password_et, "secret1");
        type(password, R.id.register_repeatPsw_et, "secret1");
        click(password, R.id.register_finish_ib);
        awaitStarted(password, HotActivity.class);
        assertEquals("新歌手", PrefsUtil.getString("usernickname", ""));
        assertTrue(PrefsUtil.getString("userid", "").matches("\\d+"));
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCode() throws Exception {
        LoginActivity login = login();
        click(login, R.id.login_mima_btn);
        RegisterActivity register = start(RegisterActivity.class, awaitStarted(login, RegisterActivity.class));
        // The same RegisterActivity is reused for password reset, and its header text shows which
        // mode the login button picked.
        assertEquals("找回密码", text(register, R.id.register_topbackbar_headname_tv));

        type(register, R.id.register_phone_number_et, "13900000008");
        click(register, R.id.register_send_captcha_ib);
        awaitToast("该手机号未注册");

        // Moves the looper clock 61 seconds ahead, past the one-minute resend wait seen in
        // registration, before sending for a registered number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        type(register, R.id.register_phone_number_et, "13800000002");
        click(register, R.id.register_send_captcha_ib);
        awaitToast("验证码发送成功，请注意查收。");
        type(register, R.id.register_captcha_et, smsCode("13800000002"));
        click(register, R.id.register_enter_ib);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, awaitStarted(register, ChangePasswordActivity.class));

        type(change, R.id.change_password_et, "newpass");
        type(change, R.id.change_password_again_et, "newpas");
        click(change, R.id.change_password_enter_btn);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        type(change, R.id.change_password_again_et, "newpass");
        click(change, R.id.change_password_enter_btn);
        Intent next = awaitStarted(change, LoginActivity.class);
        // Returning to login after the reset leaves the earlier login, register and change screens
        // all finishing.
        assertTrue(login.isFinishing() && register.isFinishing() && change.isFinishing());

        LoginActivity again = start(LoginActivity.class, next);
        type(again, R.id.login_import_phone_et, "13800000002");
        type(again, R.id.login_import_mima_et, "newpass");
        click(again, R.id.login_login_btn);
        awaitStarted(again, HotActivity.class);
        // The new password works for account 2, and that account's id is the one stored.
        assertEquals("2", PrefsUtil.getString("userid", ""));

        // Started with an empty Intent to show that the back button finishes this screen without
        // any extras.
        ChangePasswordActivity leave = start(ChangePasswordActivity.class, new Intent());
        click(leave, R.id.change_password_topbackbar_back_iv);
        assertTrue(leave.isFinishing());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        loginAs("1");
        FeedbackActivity screen = start(FeedbackActivity.class, new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        type(screen, R.id.feedback_et, "希望多些民谣伴奏");
        click(screen, R.id.feedback_submit_ib);
        // Feedback text alone is refused; a contact phone is required.
        assertEquals("请留下您的联系方式！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.feedback_phone_et, "13800000001");
        click(screen, R.id.feedback_submit_ib);
        awaitToast("反馈成功");
        assertTrue(screen.isFinishing());
        // The server log line names both the logged-in user id and the contact phone given.
        assertTrue(serverLog().contains("[feedback] user 1 (13800000001): 希望多些民谣伴奏"));
    }

    @Test
    public void exitInTheSideMenuLogsOut() throws Exception {
        loginAs("1");
        HotActivity home = start(HotActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotActivity.class));
        click(home, R.id.tv_slidemenu_exit);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Logout clears the stored userid at once, while the server's logout line is awaited
        // because it arrives later.
        assertEquals("", PrefsUtil.getString("userid", ""));
        await(() -> serverLog().contains("[logout]"));

        // A second exit with no one logged in shows the log-in toast and opens the login screen.
        click(home, R.id.tv_slidemenu_exit);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        awaitStarted(home, LoginActivity.class);
    }
}
