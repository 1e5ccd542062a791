/*
 * Drives the login, register, forgot-password and verify screens against the BackendServer that
 * AppTestBase starts, reading each SMS code straight from the server with lastCode. Helpers type
 * into EditTexts by id, tap a view and wait for a new toast, or follow a LoginActivity link to the
 * screen it starts. The tests check toasts, started intents and their extras, and the session kept
 * in DApp and SPUtil. They also check that rejected input issues no code and opens no next screen.
 * The phone numbers carry server-side state: 13800138000 to 13800138002 are already registered
 * accounts, and 13900000000 is new.
 */
package com.syvania.daoleme_driver.module.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.module.main.MainActivity;
import com.syvania.daoleme_driver.utils.common.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with an SMS code, reset a forgotten password, the review status screen (issue 3). */
public class AccountTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void fill(Activity a, String phone, String password, String code) {
        // One helper serves both forms: a RegisterActivity gets the register field ids, and any
        // other activity gets the forget ids, in phone, password, code order.
        boolean r = a instanceof RegisterActivity;
        type(a, r ? R.id.et_register_phone : R.id.et_forget_phone, phone);
        type(a, r ? R.id.et_register_pwd : R.id.et_forget_pwd, password);
        type(a, r ? R.id.et_register_code : R.id.et_forget_code, code);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and waits for the toast that answers it. */
    private static String tapForToast(Activity a, int id) {
        // The previous toast is remembered so the wait ends only on a toast with different text;
        // if the answer repeats the previous text, waitUntil runs to its 15 second limit and
        // fails.
        String before = lastToast();
        a.findViewById(id).performClick();
        waitUntil(() -> lastToast() != null && !lastToast().equals(before));
        return lastToast();
    }

    /** Opens a screen the way LoginActivity's link does. */
    private <T extends Activity> T fromLogin(int link, Class<T> type) {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(link).performClick();
        // nextStarted only captures the intent; Robolectric does not start the target, so the test
        // launches it with that same intent.
        Intent intent = nextStarted(login);
        assertStarted(type, intent);
        return launch(type, intent);
    }

    private void login(String phone, String password, Class<?> expected) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        login.findViewById(R.id.tv_login_btn).performClick();
        // This checks only which screen the login leads to, and that depends on the account:
        // MainActivity for 13800138001, VerifyActivity for 13800138002 and RegisterNextActivity
        // for a driver who has not applied.
        assertStarted(expected, nextStarted(login));
    }

    @Test
    public void registerWithSmsCodeLogsInAndOpensApplication() {
        RegisterActivity register = fromLogin(R.id.tv_login_register, RegisterActivity.class);
        type(register, R.id.et_register_phone, "13900000000");
        assertEquals("验证码已发送", tapForToast(register, R.id.tv_get_code));
        // After the code is sent, the button's label becomes a countdown ending in "秒", and the
        // button stops taking taps while the countdown runs.
        waitUntil(() -> text(register, R.id.tv_get_code).endsWith("秒"));
        assertFalse(register.findViewById(R.id.tv_get_code).isClickable());
        // The code is read from the server's record for this phone, so registering succeeds
        // without any SMS being delivered.
        fill(register, "13900000000", "abc123", backend.lastCode("13900000000"));
        register.findViewById(R.id.tv_register_next).performClick();
        Intent next = nextStarted(register);
        assertStarted(RegisterNextActivity.class, next);
        // A new registration passes driver_status -1 to the application forms, unlike the 0
        // (reviewing) and 1 (failed) statuses that VerifyActivity shows in the verify test.
        assertEquals(-1, next.getExtras().getInt("driver_status"));
        assertTrue(register.isFinishing());
        assertTrue(DApp.getInstance().isLogin());
        assertEquals("13900000000", SPUtil.get(register, "sp_user_phone", ""));
        // Logging in again with the new password reaches the forms too, which shows the server
        // stored both the account and its password.
        login("13900000000", "abc123", RegisterNextActivity.class);

        // The register screen's login link returns to LoginActivity and finishes the register
        // screen.
        RegisterActivity again = launch(RegisterActivity.class);
        again.findViewById(R.id.tv_register_login).performClick();
        assertStarted(LoginActivity.class, nextStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgetPasswordResetsIt() {
        ForgetActivity forget = fromLogin(R.id.tv_login_forget_pwd, ForgetActivity.class);
        type(forget, R.id.et_forget_phone, "13800138001");
        tapForToast(forget, R.id.tv_get_code);
        fill(forget, "13800138001", "654321", backend.lastCode("13800138001"));
        assertEquals("密码重置成功", tapForToast(forget, R.id.tv_forget_submit));
        assertTrue(forget.isFinishing());
        // The reset password now logs in; the old password 123456 is refused just below.
        login("13800138001", "654321", MainActivity.class);
        LoginActivity old = launch(LoginActivity.class);
        type(old, R.id.et_login_phone, "13800138001");
        type(old, R.id.et_login_pwd, "123456");
        assertEquals("密码错误", tapForToast(old, R.id.tv_login_btn));
    }

    @Test
    public void verifyShowsStatusAppliesAgainAndLogsOut() {
        // 13800138002 logs in to VerifyActivity; the status screens are then launched directly
        // with chosen driver_status extras.
        login("13800138002", "123456", VerifyActivity.class);
        Intent intent = new Intent(DApp.getInstance(), VerifyActivity.class).putExtra("driver_status", 0);
        VerifyActivity reviewing = launch(VerifyActivity.class, intent);
        assertEquals("你的资料正在审核中\n请耐心等待", text(reviewing, R.id.tv_status));
        assertEquals(View.GONE, reviewing.findViewById(R.id.tv_apply_again).getVisibility());

        // Status 1 shows the failure text and the apply-again link, and that link opens the forms
        // with isReApply set to true.
        VerifyActivity failed = launch(VerifyActivity.class, intent.putExtra("driver_status", 1));
        assertEquals("你的资料审核失败\n请重新申请", text(failed, R.id.tv_status));
        failed.findViewById(R.id.tv_apply_again).performClick();
        Intent next = nextStarted(failed);
        assertStarted(RegisterNextActivity.class, next);
        assertTrue(next.getExtras().getBoolean("isReApply"));

        // The header option opens a confirm dialog; its left button logs out, returns to
        // LoginActivity and clears the DApp login state.
        reviewing.findViewById(R.id.tv_header_option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        assertStarted(LoginActivity.class, nextStarted(reviewing));
        assertTrue(reviewing.isFinishing());
        assertFalse(DApp.getInstance().isLogin());
    }

    @Test
    public void backendRefusesWrongCodeRegisteredAndUnknownPhones() {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.et_register_phone, "13800138000");
        // A registered phone gets no code: the toast, the button's unchanged label and a null
        // lastCode together show that nothing was sent.
        assertEquals("该手机号已注册", tapForToast(register, R.id.tv_get_code));
        assertEquals("获取验证码", text(register, R.id.tv_get_code));
        assertNull(backend.lastCode("13800138000"));

        type(register, R.id.et_register_phone, "13900000000");
        tapForToast(register, R.id.tv_get_code);
        // Prefixing "x" makes only the code wrong while the phone and password stay valid, so the
        // refusal is due to the code alone.
        fill(register, "13900000000", "abc123", "x" + backend.lastCode("13900000000"));
        assertEquals("验证码错误", tapForToast(register, R.id.tv_register_next));

        ForgetActivity forget = launch(ForgetActivity.class);
        type(forget, R.id.et_forget_phone, "13900000001");
        assertEquals("该手机号未注册", tapForToast(forget, R.id.tv_get_code));
        // "000000" is a wrong code for 13800138001, so the reset is refused and the forget screen
        // stays open.
        fill(forget, "13800138001", "654321", "000000");
        assertEquals("验证码错误", tapForToast(forget, R.id.tv_forget_submit));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(forget.isFinishing());
        // The refused reset leaves the original password 123456 working.
        login("13800138001", "123456", MainActivity.class);
    }

    @Test
    public void emptyFieldsAreToastedAndSendNothing() {
        RegisterActivity register = launch(RegisterActivity.class);
        ForgetActivity forget = launch(ForgetActivity.class);
        String phone = "13900000000";
        // Each row lists the screen, the button, the phone, password and code to type, and the
        // expected toast. Checks stop at the first empty field in phone, password, code order, and
        // "1390000000" has only ten digits, so it fails the format check.
        Object[][] cases = {
                {register, R.id.tv_get_code, "", "", "", "手机号不能为空"},
                {register, R.id.tv_get_code, "1390000000", "", "", "请输入正确的手机号"},
                {register, R.id.tv_register_next, "", "abc123", "123456", "手机号不能为空"},
                {register, R.id.tv_register_next, phone, "", "123456", "密码不能为空"},
                {register, R.id.tv_register_next, phone, "abc123", "", "验证码不能为空"},
                {forget, R.id.tv_get_code, "", "", "", "手机号不能为空"},
                {forget, R.id.tv_forget_submit, "", "abc123", "123456", "手机号不能为空"},
                {forget, R.id.tv_forget_submit, phone, "", "123456", "密码不能为空"},
                {forget, R.id.tv_forget_submit, phone, "abc123", "", "验证码不能为空"}};
        for (Object[] c : cases) {
            Activity a = (Activity) c[0];
            fill(a, (String) c[2], (String) c[3], (String) c[4]);
            int shown = ShadowToast.shownToastCount();
            shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
            a.findViewById((int) c[1]).performClick();
            // Exactly one new toast per tap, counted without waiting, shows that validation
            // answers on the spot before any request is made.
            assertEquals(shown + 1, ShadowToast.shownToastCount());
            assertEquals(c[5], lastToast());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the ten-digit number nor the valid one received a code, and no screen was
        // started or finished, so no refused case reached the server.
        assertNull(backend.lastCode("1390000000"));
        assertNull(backend.lastCode(phone));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(forget.isFinishing());
    }
}
