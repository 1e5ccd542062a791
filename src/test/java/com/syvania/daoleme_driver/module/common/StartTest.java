/*
 * Drives the start-up screens under Robolectric. Each test seeds stored preferences or a saved
 * login, launches SplashActivity, GuideActivity or LoginActivity through the AppTestBase helpers,
 * and checks which screen nextStarted reports as opened next. The saved-login cases depend on the
 * backend accepting a re-login for the saved phone and password. The driver status it returns then
 * picks MainActivity, RegisterNextActivity or VerifyActivity. The login-form cases check the toast
 * and that nothing starts when validation or the backend refuses.
 */
package com.syvania.daoleme_driver.module.common;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.entity.UserLoginInfoBean;
import com.syvania.daoleme_driver.module.main.MainActivity;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.syvania.daoleme_driver.utils.common.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash → Guide → Login, and the login form against the backend stand-in. */
public class StartTest extends AppTestBase {

    /**
     * Stores a login the way splash will find it, with user id "0" and token "old", so a test can
     * tell a fresh re-login from these stored values. It also writes false under the first-run
     * key, which is the version name followed by sp_is_first_in, so splash skips the guide.
     */
    private void saveLogin(String phone, String password) {
        UserLoginInfoBean bean = new UserLoginInfoBean();
        bean.setPhone(phone);
        bean.setPassword(password);
        bean.setUser_id("0");
        bean.setUser_token("old");
        DApp.getInstance().saveInfo(bean);
        SPUtil.put(DApp.getInstance(), Utils.getVersionName(DApp.getInstance()) + "sp_is_first_in", false);
    }

    @Test
    public void splashOpensGuideOnFirstRun() {
        // Nothing has been written yet, so the first-run flag is absent and splash goes to the
        // guide.
        assertStarted(GuideActivity.class, nextStarted(launch(SplashActivity.class)));
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() {
        // The first run is marked as over but no login is saved, so splash has nothing to re-login
        // with.
        SPUtil.put(DApp.getInstance(), Utils.getVersionName(DApp.getInstance()) + "sp_is_first_in", false);
        assertStarted(LoginActivity.class, nextStarted(launch(SplashActivity.class)));
    }

    @Test
    public void splashLogsInAgainAndRoutesByDriverStatus() {
        saveLogin("13800138000", "123456");
        Intent next = nextStarted(launch(SplashActivity.class));
        assertStarted(MainActivity.class, next);
        // The backend gives status 2 for this phone, and splash passes it on as the driver_status
        // extra. The saved user id becoming 1 and the token no longer being old show that the
        // re-login replaced the stored session.
        assertEquals(2, next.getExtras().getInt("driver_status"));
        assertEquals("1", DApp.getSavedUserId());
        assertFalse("old".equals(DApp.getUserToken()));

        // Each phone has a different status on the backend, so the same routing ends elsewhere:
        // the number ending 0003 opens registration, and the one ending 0002 opens verification
        // with status 1.
        saveLogin("13800138003", "123456");
        assertStarted(RegisterNextActivity.class, nextStarted(launch(SplashActivity.class)));
        saveLogin("13800138002", "123456");
        next = nextStarted(launch(SplashActivity.class));
        assertStarted(VerifyActivity.class, next);
        assertEquals(1, next.getExtras().getInt("driver_status"));
    }

    @Test
    public void splashOpensLoginWhenTheSavedLoginIsRefusedOrUnreachable() {
        // First the backend refuses a changed password; then, after backend.stop(), even the right
        // password cannot be checked. Both cases fall back to the login screen.
        saveLogin("13800138000", "changed");
        assertStarted(LoginActivity.class, nextStarted(launch(SplashActivity.class)));
        backend.stop();
        saveLogin("13800138000", "123456");
        assertStarted(LoginActivity.class, nextStarted(launch(SplashActivity.class)));
    }

    @Test
    public void guideLastPageStartsLoginAndIsNotShownAgain() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guides);
        View start = guide.findViewById(R.id.tv_start);
        assertEquals(View.GONE, start.getVisibility());
        // On the last guide page the start button becomes visible; on earlier pages it stays gone.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertStarted(LoginActivity.class, nextStarted(guide));
        assertTrue(guide.isFinishing());
        // A later splash launch opens login rather than the guide, which shows that tapping start
        // stored the first-run flag.
        assertStarted(LoginActivity.class, nextStarted(launch(SplashActivity.class)));
    }

    private LoginActivity fillLogin(String phone, String password) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        // Returns the activity so the caller can read what it started and whether it finished.
        login.findViewById(R.id.tv_login_btn).performClick();
        return login;
    }

    @Test
    public void loginOpensMainAndSavesSession() {
        LoginActivity login = fillLogin("13800138000", "123456");
        assertStarted(MainActivity.class, nextStarted(login));
        assertTrue(DApp.getInstance().isLogin());
        assertEquals("13800138000", SPUtil.get(login, "sp_user_phone", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginFormChecksAndBackendRefusal() {
        // Each row holds phone, password and expected toast. An empty phone, a seven-digit phone
        // and an empty password are each rejected before any screen starts.
        String[][] cases = {{"", "123456", "手机号不能为空"}, {"1380013", "123456", "请输入正确的手机号"},
                {"13800138000", "", "密码不能为空"}};
        for (String[] c : cases) {
            LoginActivity login = fillLogin(c[0], c[1]);
            assertEquals(c[2], lastToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        LoginActivity login = fillLogin("13800138000", "wrong");
        // The empty-password toast from the last loop case stays as lastToast until the backend's
        // answer replaces it, so the test waits for that change instead of a fixed delay.
        waitUntil(() -> !"密码不能为空".equals(lastToast()));
        assertEquals("密码错误", lastToast());
        assertFalse(DApp.getInstance().isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
