/*
 * Robolectric tests drive the driver app's profile screen and the screens it opens, the password
 * change, order, course and invite lists, and session expiry, against the test backend that
 * AppTestBase provides. Each test first stores a real login answer with signIn, then launches
 * screens, taps views and polls with waitUntil until the asynchronous backend answers show. Lists
 * built on LRecyclerView hold a refresh header at adapter position 0, so the list helpers count
 * and read data rows from position 1. WalletTest imports the static helpers here.
 */
package com.syvania.daoleme_driver.module.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.module.common.LoginActivity;
import com.syvania.daoleme_driver.module.common.WebViewActivity;
import com.syvania.daoleme_driver.module.main.MainActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.service.RefreshOrderService;
import com.syvania.daoleme_driver.utils.common.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the driver's profile, avatar, password, orders, courses, invites and the expired session. */
public class ProfileTest extends AppTestBase {

    /** Saves the backend's login answer for driver 13800138000, as the login screen does. */
    static void signIn() {
        // The login call is made blocking with toBlocking().first(), so the session is stored
        // before the caller launches any screen that needs it.
        DApp.getInstance().saveInfo(RetrofitHelper.jsonApi().postLogin("13800138000", "123456", "", 2, 1, "")
                .toBlocking().first().getContent());
    }

    /** Logs in through the login screen; answers whether the backend let it in. */
    private boolean login(String password) {
        // Without the reset, a wrong-password toast left by an earlier call would end the wait
        // below at once, as when one test logs in twice in a row.
        ShadowToast.reset();
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        tap(login.findViewById(R.id.tv_login_btn));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // finds it; the wait ends either on a started screen or on the wrong-password toast.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || "密码错误".equals(lastToast()));
        Intent next = shadowOf(login).getNextStartedActivity();
        // A null intent means the toast ended the wait, so the result is false; a started screen
        // other than MainActivity also counts as refused.
        return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    /**
     * Casts the found view to TextView, so the id must name one; returns its current text as a
     * String.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a view; ButterKnife ignores the next tap until the main looper has run. */
    static void tap(View v) {
        // Every tap in these tests goes through here, so repeated taps, such as the five on the
        // version label, each reach the click handler.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent click(Activity a, int id) {
        // Returns what nextStarted reports for the activity after the tap, which the tests hand to
        // assertStarted.
        tap(a.findViewById(id));
        return nextStarted(a);
    }

    static void clickDialog(int id) {
        // Taps inside the most recently shown dialog; it fails with a NullPointerException if no
        // dialog has been shown yet.
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Waits until the list shows that many rows after its refresh header (row 0). */
    static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        // The count excludes the header, so rows(a, id, 2) waits for 3 adapter items; waiting for
        // the holder at position 1 also makes sure firstRow and taps on the first row find a
        // laid-out view.
        waitUntil(() -> list.getAdapter().getItemCount() == count + 1 && list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    /** The texts of those views in the list's first row, joined by "|". */
    static String firstRow(RecyclerView list, int... ids) {
        StringBuilder row = new StringBuilder();
        for (int id : ids) {
            // Always reads the holder at position 1, the first data row, which rows has already
            // waited for.
            TextView view = list.findViewHolderForAdapterPosition(1).itemView.findViewById(id);
            // The separator goes only between texts, so two ids whose texts are A and B give A|B.
            row.append(row.length() > 0 ? "|" : "").append(view.getText());
        }
        return row.toString();
    }

    /** Pulls the list down as a user would and waits until the reload closes the refresh header (row 0). */
    static void pullToRefresh(RecyclerView list) {
        ((LRecyclerView) list).refresh();
        // The header's item view is itself a TextView; its refreshing label is checked at once,
        // then the wait for the idle label shows the reload ended, whether its request succeeded
        // or failed.
        TextView header = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("正在刷新...", header.getText().toString());
        waitUntil(() -> header.getText().toString().equals("下拉刷新"));
    }

    /** Pulls the profile down as a user would, past the height that starts a refresh. */
    private static void pullDown(View pull) {
        // One timestamp serves as both down time and event time for every event of the gesture.
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate at fixed x 50, so the finger drags from 10
        // down to 400, 390 pixels, before it lifts.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            // The action is stored as a float in the array and cast back to int for
            // MotionEvent.obtain.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
        }
    }

    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects views in the subtree whose text contains the given text,
        // ignoring case, so a header label counts while it is shown.
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void personShowsProfileAndOpensEveryLink() {
        signIn();
        PersonActivity person = launch(PersonActivity.class);
        // Waiting on the driver name tells the test the profile request has answered before the
        // other fields are read.
        waitUntil(() -> text(person, R.id.tv_driver_name).equals("张伟"));
        // The star row is expected to hold five child views.
        assertEquals(5, ((ViewGroup) person.findViewById(R.id.layout_stars)).getChildCount());
        assertEquals("粤A12345 丰田 卡罗拉 白色 100.00元", text(person, R.id.tv_car_num) + " " + text(person, R.id.tv_car_model)
                + " " + text(person, R.id.tv_car_color) + " " + text(person, R.id.tv_my_money));

        ((TextView) person.findViewById(R.id.tv_driver_name)).setText("");
        // The name was cleared just before, so the wait that follows only ends once the pull has
        // reloaded the profile.
        pullDown(person.findViewById(R.id.pull_view));
        waitUntil(() -> text(person, R.id.tv_driver_name).equals("张伟"));

        // Each pair maps a view id to the screen its tap must start; the id comes back as an
        // Integer from the autoboxed int.
        Object[][] links = {{R.id.layout_my_money, MyWalletActivity.class}, {R.id.layout_my_order, MyOrderActivity.class},
                {R.id.layout_my_invite, MyInviteActivity.class}, {R.id.layout_modify_password, ModifyPasswordActivity.class},
                {R.id.tv_driver_class, DriverClassActivity.class}};
        for (Object[] link : links) {
            assertStarted((Class<?>) link[1], click(person, (Integer) link[0]));
        }
        // Each triple holds a view id, the expected title extra and a piece of the expected URL;
        // contains is used so the host and the token's value are not fixed, only the path and the
        // user id and token parameters.
        Object[][] pages = {{R.id.iv_header_option, "客服电话", "client/service-hotline"},
                {R.id.layout_operation_data, "运营数据", "operational-data?user_id=1&user_token="},
                {R.id.layout_my_code, "专属二维码", "qr-code-driver?user_id=1&user_token="},
                {R.id.layout_about_us, "关于我们", "about-us-details"}};
        for (Object[] page : pages) {
            Intent web = click(person, (Integer) page[0]);
            assertStarted(WebViewActivity.class, web);
            assertEquals(page[1], web.getStringExtra("param_title"));
            assertTrue(web.getStringExtra("param_url").contains((String) page[2]));
        }

        // The update check goes to the backend, so the test waits for its toast rather than
        // checking right after the tap.
        tap(person.findViewById(R.id.layout_check_update));
        waitUntil(() -> "已经是最新版本了".equals(lastToast()));
        // Five taps in a row on the version label bring up a toast that begins with the phone
        // model label.
        for (int i = 0; i < 5; i++) {
            tap(person.findViewById(R.id.tv_current_version));
        }
        assertTrue(lastToast().startsWith("手机型号："));

        tap(person.findViewById(R.id.tv_exit_user));
        // The left dialog button confirms the logout.
        clickDialog(R.id.tv_dialog_left);
        assertStarted(LoginActivity.class, nextStarted(person));
        assertTrue(person.isFinishing());
        assertFalse(DApp.getInstance().isLogin());
        // Logging out also stops RefreshOrderService; the stopped service is read from the
        // application's shadow.
        assertEquals(RefreshOrderService.class.getName(),
                shadowOf(DApp.getInstance()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void avatarPickedIsUploadedAndKept() throws Exception {
        signIn();
        PersonActivity person = launch(PersonActivity.class);
        ImageView head = person.findViewById(R.id.iv_driver_head);
        waitUntil(() -> head.getDrawable() instanceof GlideDrawable); // no avatar yet: Glide draws the default
        // The default drawable is kept so showsSquarePhoto can later tell the uploaded photo from
        // it by identity.
        Drawable defaultAvatar = head.getDrawable();
        tap(head);
        PopupWindow pop = shadowOf(DApp.getInstance()).getLatestPopupWindow();
        // Tapping the head opens a PopupWindow; its pick-photo button starts a picker for a
        // result, which the shadow records.
        tap(pop.getContentView().findViewById(R.id.btn_pick_photo));
        Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A real 1200x900 JPEG is written to the cache directory so the Uri handed back to the
        // screen points at a readable image.
        File photo = new File(person.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with the file Uri as if the picker had answered, which starts the
        // upload.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> "头像修改成功".equals(lastToast()));
        // A successful upload also closes the popup.
        assertFalse(pop.isShowing());
        // The profile is read straight from the backend, so this check does not depend on what the
        // screen shows.
        String avatar = RetrofitHelper.jsonApi().getMyCenter(DApp.getSavedUserId(), DApp.getUserToken()).toBlocking().first()
                .getContent().getDriver_info().getDriver_avatar();
        // The avatar name doubles as the failure message, so a mismatch prints it; the pattern
        // wants u1_, two digit groups split by an underscore, and .jpg.
        assertTrue(avatar, avatar.matches("u1_\\d+_\\d+\\.jpg"));
        waitUntil(() -> showsSquarePhoto(person, defaultAvatar)); // the 4:3 photo as the image host crops it, 200x200
        PersonActivity again = launch(PersonActivity.class); // my-center now names the uploaded avatar
        // Passing null lets any square Glide drawable count, since this fresh screen compares
        // against no earlier image.
        waitUntil(() -> showsSquarePhoto(again, null));
    }

    /** Glide has drawn a square image other than the given one into the avatar. */
    private static boolean showsSquarePhoto(PersonActivity person, Drawable otherThan) {
        Drawable shown = ((ImageView) person.findViewById(R.id.iv_driver_head)).getDrawable();
        // Compares by reference, so only a different drawable object counts; equal intrinsic width
        // and height means the square crop arrived.
        return shown != otherThan && shown instanceof GlideDrawable && shown.getIntrinsicWidth() == shown.getIntrinsicHeight();
    }

    @Test
    public void passwordChangeLogsOutAndOnlyTheNewPasswordLogsIn() {
        signIn();
        // The profile screen is opened first so the test can check that the password change closes
        // it as well as the password screen.
        PersonActivity person = launch(PersonActivity.class);
        ModifyPasswordActivity modify = launch(ModifyPasswordActivity.class);
        fillPassword(modify, "123456", "654321", "654321");
        waitUntil(() -> "密码修改成功".equals(lastToast()));
        assertStarted(LoginActivity.class, nextStarted(modify));
        assertTrue(person.isFinishing() && modify.isFinishing());
        // The new password is also what the app keeps under sp_user_password.
        assertEquals("654321", SPUtil.get(modify, "sp_user_password", ""));
        // The old password is tried first; login resets the toast on each call, so the second
        // attempt waits on its own answer.
        assertFalse(login("123456"));
        assertTrue(login("654321"));
    }

    private static void fillPassword(ModifyPasswordActivity modify, String old, String fresh, String again) {
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) modify.findViewById(R.id.et_new_password_again)).setText(again);
        // Only fills the three fields and taps save; callers wait for or check the resulting
        // toast.
        tap(modify.findViewById(R.id.tv_save_pwd));
    }

    @Test
    public void myOrdersOpenTheDetailWhichDialsThePassenger() {
        signIn();
        MyOrderActivity orders = launch(MyOrderActivity.class);
        // Two orders are expected; the pull then checks the list reloads and settles before a row
        // is used.
        RecyclerView list = rows(orders, R.id.recycler_order, 2);
        pullToRefresh(list);
        // Adapter position 2 is the second data row, whose detail intent carries trip id 5.
        tap(list.findViewHolderForAdapterPosition(2).itemView);
        Intent detail = nextStarted(orders);
        assertStarted(OrderDetailActivity.class, detail);
        assertEquals("5", detail.getStringExtra("trip_id"));

        OrderDetailActivity trip = launch(OrderDetailActivity.class, detail);
        // Waiting on the status means the trip detail request has answered before the other labels
        // are compared.
        waitUntil(() -> text(trip, R.id.tv_order_status).equals("已完成"));
        assertEquals("实时订单|出发:体育西路|到达:广州东站|2024-05-02|09:30:00|09:52:00",
                text(trip, R.id.tv_order_type) + "|" + text(trip, R.id.tv_depart_position) + "|" + text(trip, R.id.tv_arrive_position)
                        + "|" + text(trip, R.id.tv_by_car_date) + "|" + text(trip, R.id.tv_up_car_time) + "|" + text(trip, R.id.tv_down_car_time));
        // Distance must read as digits with one decimal followed by km and money as digits with
        // two decimals, so the exact values are not fixed.
        assertTrue(text(trip, R.id.tv_order_distance).matches("\\d+\\.\\dkm") && text(trip, R.id.tv_order_money).matches("\\d+\\.\\d\\d"));
        tap(trip.findViewById(R.id.layout_call_customer));
        // Confirming the dialog with its left button starts the dialer with ACTION_DIAL rather
        // than placing a call.
        clickDialog(R.id.tv_dialog_left);
        Intent dial = nextStarted(trip);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000005", dial.getDataString());
    }

    @Test
    public void pullsEndWhenTheNetworkFails() {
        signIn();
        // Each list is kept only once its data rows show, so the pulls below start from loaded
        // screens.
        List<RecyclerView> lists = new ArrayList<>();
        lists.add(rows(launch(MyOrderActivity.class), R.id.recycler_order, 2));
        lists.add(rows(launch(DriverClassActivity.class), R.id.recycler_class, 2));
        lists.add(rows(launch(MoneyAccountActivity.class), R.id.recycler_account, 5));
        lists.add(rows(launch(WithdrawalListActivity.class), R.id.recycler_withdrawal, 1));
        MyInviteActivity invite = launch(MyInviteActivity.class);
        lists.add(rows(invite, R.id.recycler_invite, 2));
        ((ViewPager) invite.findViewById(R.id.vp_invite)).setCurrentItem(1);
        // The reward list sits on the second page of the invite pager, so the page is switched
        // before waiting for its rows.
        lists.add(rows(invite, R.id.recycler_award, 2));
        PersonActivity person = launch(PersonActivity.class);
        waitUntil(() -> text(person, R.id.tv_driver_name).equals("张伟"));
        // With the backend stopped, every reload below fails, and each pull must still bring its
        // header back to the idle label or pullToRefresh never returns.
        backend.stop();
        for (RecyclerView list : lists) {
            pullToRefresh(list);
        }
        View pull = person.findViewById(R.id.pull_view);
        pullDown(pull);
        // The profile's pull view is not a RecyclerView, so the test watches its refreshing text
        // appear and then vanish.
        assertTrue(shows(pull, "正在刷新..."));
        waitUntil(() -> !shows(pull, "正在刷新..."));
    }

    @Test
    public void driverClassOpensTheCoursePage() {
        signIn();
        DriverClassActivity courses = launch(DriverClassActivity.class);
        // Taps the first of the two course rows once they show.
        tap(rows(courses, R.id.recycler_class, 2).findViewHolderForAdapterPosition(1).itemView);
        Intent web = nextStarted(courses);
        assertStarted(WebViewActivity.class, web);
        assertEquals("新司机接单指南", web.getStringExtra("param_title"));
        // The course page URL must end with the message-details path for that course's message id.
        assertTrue(web.getStringExtra("param_url").endsWith("message-details?msg_id=101"));
    }

    @Test
    public void myInviteShowsInviteesAndRewards() {
        signIn();
        MyInviteActivity invite = launch(MyInviteActivity.class);
        RecyclerView invitees = rows(invite, R.id.recycler_invite, 2);
        pullToRefresh(invitees);
        // The invite count is checked after the pull, so it reflects the reloaded data.
        assertEquals("已成功邀请 2 人", text(invite, R.id.tv_invite_count));
        assertEquals("137****5678|阿杰", firstRow(invitees, R.id.tv_invite_phone, R.id.tv_invite_nickname));
        ((ViewPager) invite.findViewById(R.id.vp_invite)).setCurrentItem(1);
        // The second pager page shows the reward list, which loads its own two rows.
        RecyclerView rewards = rows(invite, R.id.recycler_award, 2);
        pullToRefresh(rewards);
        assertEquals("邀请司机奖励|10.00元|2024-05-02 08:00:00", firstRow(rewards, R.id.tv_award_title, R.id.tv_award_money,
                R.id.tv_award_time));
    }

    @Test
    public void expiredSessionClosesEveryScreenAndOpensLogin() {
        signIn();
        // signed in again elsewhere: the session's token expires
        RetrofitHelper.jsonApi().postLogin("13800138000", "123456", "", 2, 1, "").toBlocking().first();
        // Two screens are opened so the test can check that the expiry closes both, not only the
        // one waited on here.
        MyOrderActivity orders = launch(MyOrderActivity.class);
        PersonActivity person = launch(PersonActivity.class);
        // The wait ends once the expiry toast shows and the profile screen is finishing.
        waitUntil(() -> "登录已过期，请重新登录".equals(lastToast()) && person.isFinishing());
        // The order list screen is finishing too, although the wait only watched the profile
        // screen.
        assertTrue(orders.isFinishing());
        assertFalse(DApp.getInstance().isLogin());
        assertStarted(LoginActivity.class, nextStarted(person));
    }

    @Test
    public void passwordRulesAndTheSessionAfterAChange() {
        signIn();
        ModifyPasswordActivity modify = launch(ModifyPasswordActivity.class);
        // Each case holds the old, new and confirm entries and the toast expected for them; the
        // last case fills all three but the confirm entry differs.
        String[][] cases = {{"", "654321", "654321", "请输入旧密码"}, {"123456", "", "654321", "请输入新密码"},
                {"123456", "654321", "", "请确认新密码"}, {"123456", "654321", "654322", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            fillPassword(modify, c[0], c[1], c[2]);
            // Compared right after the tap without waiting, so each of these rules must show its
            // toast by the time tap returns.
            assertEquals(c[3], lastToast());
        }
        // A wrong old password passes the screen's own checks and is refused by the backend, so
        // the test waits for that toast.
        fillPassword(modify, "111111", "654321", "654321");
        waitUntil(() -> "原密码错误".equals(lastToast()));
        // After the refusal no screen is started and the password screen stays open.
        assertNull(shadowOf(modify).getNextStartedActivity());
        assertFalse(modify.isFinishing());
        // a change expires the session's token: the next screen's call logs out
        fillPassword(modify, "123456", "654321", "654321");
        // Waits only for the screen to finish; the expiry toast is checked on the profile screen
        // launched next.
        waitUntil(modify::isFinishing);
        PersonActivity person = launch(PersonActivity.class);
        waitUntil(() -> "登录已过期，请重新登录".equals(lastToast()) && person.isFinishing());
        assertFalse(DApp.getInstance().isLogin());
    }
}
