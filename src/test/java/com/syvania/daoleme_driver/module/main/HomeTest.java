/*
 * Exercises the driver home screen and its two background services against the backend. login
 * fetches a real session, online() brings MainActivity online with all permissions, and poll()
 * runs one RefreshOrderService pass. Assertions read screens as text: texts flattens visible
 * TextViews into a pipe-separated string, row climbs from a matching TextView to the list item
 * holding it, and pull fakes a drag to refresh. Started activities and services are read from the
 * application shadow. backend.dispatch gives a trip to a phone, and backend.position reads the
 * position the backend holds for a driver.
 */
package com.syvania.daoleme_driver.module.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.entity.UserLoginInfoBean;
import com.syvania.daoleme_driver.module.user.PersonActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.service.LocationService;
import com.syvania.daoleme_driver.service.RefreshOrderService;
import com.syvania.daoleme_driver.utils.common.SPUtil;

import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs and start/stop work, LocationService, RefreshOrderService and the three lists. */
public class HomeTest extends AppTestBase {

    /**
     * DRIVER is the logged-in account; OTHER only takes trips away from it through
     * backend.dispatch.
     */
    private static final String DRIVER = "13800138000", OTHER = "13800138001";
    /**
     * Location, phone-state and storage permissions; the start-work test shows that granting only
     * the two storage ones leaves the app asking for the rest.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final DApp app = DApp.getInstance();
    /**
     * Holds the service a test built. poll destroys the previous one before building a new one, so
     * at most one is alive at a time.
     */
    private ServiceController<?> service;

    @After
    public void stopService() {
        // Destroys the last built service so its timers and receivers cannot act during the next
        // test.
        if (service != null) service.destroy();
    }

    private void login(String phone) {
        // Logs in through the API with the shared password and saves the returned session after
        // setting the phone on it.
        UserLoginInfoBean bean = RetrofitHelper.jsonApi().postLogin(phone, "123456", "", 2, 1, "")
                .toBlocking().first().getContent();
        bean.setPhone(phone);
        app.saveInfo(bean);
    }

    /** An approved driver who was online last time: MainActivity goes online again at launch. */
    private MainActivity online() {
        login(DRIVER);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The stored online flag; set to 1, it makes MainActivity go online again at launch.
        SPUtil.put(app, "sp_online_status", 1);
        MainActivity main = launch(MainActivity.class);
        // Waits until the real-time list shows a trip and the status text includes the online
        // label, then gives pending work 300 ms more.
        waitUntil(() -> texts(main.findViewById(R.id.refresh_scroll)).contains("出发:")
                && ((TextView) main.findViewById(R.id.tv_online_status)).getText().toString().contains("在线"));
        settle(300);
        return main;
    }

    /** One poll: a fresh RefreshOrderService polls at once (its next poll is a minute away). */
    private void poll() {
        stopService();
        // The intervals extra sets the polling period in milliseconds; startCommand is what
        // triggers the first pass.
        service = Robolectric.buildService(RefreshOrderService.class, new Intent().putExtra("intervals", 60000))
                .create().startCommand(0, 1);
    }

    /** The screens the poll opened, in the order it opened them. */
    private List<Intent> opened() {
        // Waits for the first start, then drains the queue. Each getNextStartedActivity call pops
        // the most recent start, so addFirst restores the opening order.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        LinkedList<Intent> all = new LinkedList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) all.addFirst(i);
        return all;
    }

    private Intent started(Class<?> service) {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            // Matches by component class name; returns null when that service was never started.
            if (service.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    private static String texts(View view) {
        // A hidden view contributes nothing, and neither do its children, so text in a gone layout
        // is never seen.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Each visible TextView adds its text plus a pipe, visited depth-first. A label "A"
        // followed by a label "B" gives "A|B|".
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The list row showing that text. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs parents until the next parent is a RecyclerView or AdapterView, and returns
            // that item view. The text must sit inside such a list, or the climb runs off the top
            // of the tree.
            while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Searches depth-first: the first match in child order wins, and null means no TextView
        // has exactly that text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Drags the pull-to-refresh view down by hand and waits for the reload to finish. */
    private static void pull(View view) {
        // All four events share one timestamp. The drag from y 50 to 1000 goes far past any pull
        // distance, so the release starts a reload.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 50},
                {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
        // The refresh label must appear right after the release and disappear once the reload
        // ends, whether it succeeded or failed.
        assertTrue(texts(view).contains("正在刷新..."));
        waitUntil(() -> !texts(view).contains("正在刷新..."));
    }

    private static boolean noCallRunning() {
        try {
            // Reads RetrofitHelper's static OkHttp client by reflection; zero running calls means
            // no request is still in flight. A missing field fails the test.
            Field client = RetrofitHelper.class.getDeclaredField("okHttpClient");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the badge text of a tab, or an empty string when its message view is hidden.
     */
    private static String badge(MainActivity main, int tab) {
        TextView msg = ((SlidingTabLayout) main.findViewById(R.id.sliding_tabs)).getMsgView(tab);
        return msg.getVisibility() == View.VISIBLE ? msg.getText().toString() : "";
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the text of the newest dialog, or an empty string when there is none or it is no
        // longer showing.
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }

    private void fix(double latitude, double longitude) {
        // Builds a GPS location stamped with the current time and delivers it through the shadow
        // location manager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void homeTabsBottomBarPersonGpsDialogAndDoubleBack() {
        login(DRIVER);
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main);
        View tabs = main.findViewById(R.id.sliding_tabs), bar = main.findViewById(R.id.layout_bottom);
        assertTrue(texts(tabs).startsWith("实时订单|预约订单|消息|"));
        // Home opens on tab 2 with the bottom bar hidden; selecting tab 0 or tab 1 shows the bar.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, bar.getVisibility());
        ((ViewGroup) ((ViewGroup) tabs).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, bar.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        main.findViewById(R.id.iv_header_back).performClick();
        assertStarted(PersonActivity.class, nextStarted(main));

        // The first back press only shows the exit toast; a second press right after finishes
        // home.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, every home launch shows the GPS dialog. The positive button
        // opens location settings and keeps home open; the negative button finishes home.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            MainActivity noGps = launch(MainActivity.class);
            assertTrue(dialogText().contains("您需要在系统设置中打开GPS定位才能接单"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // Runs the main looper so the button's effects apply before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (button == DialogInterface.BUTTON_POSITIVE) {
                assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(noGps).getAction());
                assertFalse(noGps.isFinishing());
            } else {
                assertTrue(noGps.isFinishing());
            }
        }
    }

    @Test
    public void startWorkAsksPermissionsThenGoesOnline() {
        login(DRIVER);
        // Only storage is granted, so start-work finds the location and phone permissions missing
        // and shows the permission dialog instead of going online.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.layout_start_work).performClick();
        assertTrue(dialogText().contains("当前应用缺少必要权限"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = nextStarted(main);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Going to settings leaves the online flag at 0 and starts no location service.
        assertEquals(0, SPUtil.get(app, "sp_online_status", 0));
        assertNull(started(LocationService.class));

        shadowOf(app).grantPermissions(PERMISSIONS);
        main.findViewById(R.id.layout_start_work).performClick();
        // The status shows a running timer before the online label; a match from 00:00:01 to
        // 00:00:09 proves the timer has started counting.
        waitUntil(() -> ((TextView) main.findViewById(R.id.tv_online_status)).getText().toString().matches("00:00:0[1-9]\n在线 "));
        assertEquals(1, SPUtil.get(app, "sp_online_status", 0));
        assertFalse(main.findViewById(R.id.layout_start_work).isEnabled());
        assertNotNull(started(LocationService.class));
        // Going online starts the poller with a 15000 ms interval.
        assertEquals(15000, started(RefreshOrderService.class).getIntExtra("intervals", 0));
        waitUntil(() -> texts(main.findViewById(R.id.refresh_scroll)).contains("出发:天河城")
                && texts(main.findViewById(R.id.pull_Scroll)).contains("出发：北京路步行街"));
    }

    @Test
    public void stopWorkGoesOfflineAndStopsBothServices() {
        MainActivity main = online();
        main.findViewById(R.id.layout_stop_work).performClick();
        assertEquals(0, SPUtil.get(app, "sp_online_status", 1));
        // The location service is stopped before the poller.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(RefreshOrderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        waitUntil(() -> !texts(main.findViewById(R.id.refresh_scroll)).contains("出发:")
                && !texts(main.findViewById(R.id.pull_Scroll)).contains("北京路步行街"));
        // After both lists empty, the test waits 1200 ms before reading the status, which must
        // then be only the offline label.
        settle(1200);
        assertEquals("已下线", ((TextView) main.findViewById(R.id.tv_online_status)).getText().toString());
    }

    @Test
    public void locationServiceStoresAndReportsEachFix() {
        login(DRIVER);
        shadowOf(app).grantPermissions(PERMISSIONS);
        fix(23.12, 113.31);
        Locale locale = Locale.getDefault();
        // German formatting would write 23.12 as 23,12, so the stored six-decimal values with dots
        // show the service formats them independently of the default locale.
        Locale.setDefault(Locale.GERMANY); // a device language that writes decimal commas
        try {
            service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("23.120000", SPUtil.get(app, "sp_latest_latitude", ""));
            assertEquals("113.310000", SPUtil.get(app, "sp_latest_longitude", ""));
            waitUntil(() -> "23.12,113.31".equals(backend.position(DRIVER)));

            fix(23.13, 113.32);
            // A second location update is not stored after 19 s but is after 20 s, so updates are
            // taken on a 20-second cycle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
            assertEquals("23.120000", SPUtil.get(app, "sp_latest_latitude", ""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("23.130000", SPUtil.get(app, "sp_latest_latitude", ""));
            waitUntil(() -> "23.13,113.32".equals(backend.position(DRIVER)));
        } finally {
            // Restores the default locale for tests that run later in the same JVM.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void pollerOpensWaitingAndSentTripsAndClosesThePopup() {
        // showedTripIds is static and outlives each test; clearing it lets every trip be opened
        // again.
        RefreshOrderService.showedTripIds.clear();
        login(DRIVER);
        // A popup for trip 1 is already open. Giving trip 1 to this driver must make the poll
        // close that popup and open the auto-accept screen.
        GrabOrderActivity popup = launch(GrabOrderActivity.class, new Intent(app, GrabOrderActivity.class)
                .putExtra("trip_id", "1").putExtra("trip_type", 0));
        backend.dispatch("1", DRIVER);
        poll();
        List<Intent> opened = opened();
        // The expected openings in order: waiting trip 2 as type 0, waiting trip 4 as type 1, then
        // auto-accept for trip 1.
        Object[][] expected = {{GrabOrderActivity.class, "2", 0}, {GrabOrderActivity.class, "4", 1},
                {AutoAcceptOrderActivity.class, "1", 0}};
        assertEquals(expected.length, opened.size());
        for (int i = 0; i < expected.length; i++) {
            assertStarted((Class<?>) expected[i][0], opened.get(i));
            assertEquals(expected[i][1], opened.get(i).getStringExtra("trip_id"));
            assertEquals(expected[i][2], opened.get(i).getIntExtra("trip_type", 0));
        }
        assertTrue(popup.isFinishing());
    }

    @Test
    public void realTimeListPreviewPullAndGrab() {
        MainActivity main = online();
        View list = main.findViewById(R.id.refresh_scroll);
        waitUntil(() -> texts(list).contains("出发:广州塔"));
        // row climbs from the start label to the whole item, whose text includes the trip
        // distance.
        assertTrue(texts(row(list, "出发:天河城")).contains("6.4km"));
        row(list, "出发:天河城").findViewById(R.id.tv_preview_route).performClick();
        Intent map = nextStarted(main);
        assertStarted(ReadMapActivity.class, map);
        assertEquals("2", map.getStringExtra("trip_id"));
        // Doubles are compared within 1e-9.
        assertEquals(23.3924, map.getDoubleExtra("endLan", 0), 1e-9);

        // Trip 1 goes to the other driver, so after the pull its item is gone while trip 2
        // remains.
        backend.dispatch("1", OTHER);
        pull(list);
        waitUntil(() -> !texts(list).contains("广州塔") && texts(list).contains("出发:天河城"));
        row(list, "出发:天河城").findViewById(R.id.cv_grab).performClick();
        Intent pickUp = nextStarted(main);
        assertStarted(PickUpUserActivity.class, pickUp);
        assertEquals("2", pickUp.getStringExtra("trip_id"));
        // Grabbing passes type 1, the same step the processing card opens PickUpUserActivity with.
        assertEquals(1, pickUp.getIntExtra("type", 0));
        waitUntil(() -> main.findViewById(R.id.layout_progressing).getVisibility() == View.VISIBLE);
        assertTrue(texts(main.findViewById(R.id.layout_progressing)).contains("出发:天河城|到达:白云国际机场|"));
        // Once the trip is in progress, no list row has that label text left.
        assertNull(row(list, "距您 "));
    }

    @Test
    public void bookListsShowWaitingAndAcceptedReservations() {
        login(DRIVER);
        // Accepting trip 3 before launch puts it among the accepted reservations.
        RetrofitHelper.jsonApi().postTripAccepted(DApp.getSavedUserId(), DApp.getUserToken(), "3", "0.00", "0.00")
                .toBlocking().first();
        MainActivity main = online();
        View book = main.findViewById(R.id.pull_Scroll);
        waitUntil(() -> texts(book).contains("出发：广州火车站"));
        // The waiting reservation shows a four-digit year in its time and a start distance of
        // 770m.
        assertTrue(texts(row(book, "出发：北京路步行街")).matches("预约时间：\\d{4}-.*\\|起点距离您 770m\\|.*"));
        View accepted = row(book, "出发：广州火车站");
        assertTrue(texts(accepted).contains("一口价：21.14元"));

        accepted.findViewById(R.id.tv_read_map).performClick();
        assertEquals("3", nextStarted(main).getStringExtra("trip_id"));
        accepted.findViewById(R.id.iv_book_call).performClick();
        // The call dialog's left button confirms and opens the dialer with the passenger's number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        assertEquals("tel:13600000003", nextStarted(main).getDataString());
        RecyclerView waiting = main.findViewById(R.id.recycler_order);
        // Keeps the waiting list's adapter so the test can tell when a reload replaces it.
        RecyclerView.Adapter<?> before = waiting.getAdapter();
        accepted.findViewById(R.id.tv_start_trip).performClick();
        assertTrue(dialogText().contains("确定开始行程吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        Intent pickUp = nextStarted(main);
        assertStarted(PickUpUserActivity.class, pickUp);
        assertEquals("3", pickUp.getStringExtra("trip_id"));
        assertEquals(1, pickUp.getIntExtra("type", 0));
        // The fragment applies list answers in arrival order: the reload that starting the trip
        // began (both lists) must have landed before the pull, or its older answer may follow.
        waitUntil(() -> !texts(book).contains("广州火车站") && waiting.getAdapter() != before && noCallRunning());

        // Trip 4 goes to the other driver, so the pull must drop it from the reservations.
        backend.dispatch("4", OTHER);
        pull(book);
        waitUntil(() -> !texts(book).contains("北京路步行街"));
        backend.stop();
        pull(book); // a pull that fails ends too
    }

    @Test
    public void messagesListBadgeAndDetail() {
        login(DRIVER);
        MainActivity main = launch(MainActivity.class);
        LRecyclerView list = main.findViewById(R.id.recycler_msg);
        // The message list loads on its own at launch, without going online.
        waitUntil(() -> texts(list).contains("五一出行奖励活动|2024-05-04 10:00:00|"));
        assertEquals("1", badge(main, 2));
        row(list, "五一出行奖励活动").performClick();
        Intent detail = nextStarted(main);
        assertStarted(MsgDetailActivity.class, detail);
        assertEquals("2", detail.getStringExtra("msg_id"));
        // Opening the detail for message 2 must clear the unread badge on tab 2; the list is
        // refreshed on every check until it does.
        launch(MsgDetailActivity.class, detail);
        waitUntil(() -> {
            list.refresh();
            return badge(main, 2).isEmpty();
        });
    }

    @Test
    public void fixAtZeroIsNeitherStoredNorSent() {
        login(DRIVER);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A location at 0,0 is ignored: nothing is stored, and the backend keeps the position it
        // already had.
        fix(0, 0);
        service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        settle(500);
        assertEquals("none", SPUtil.get(app, "sp_latest_latitude", "none"));
        assertEquals("23.1291,113.2644", backend.position(DRIVER));
    }

    @Test
    public void tripTakenByAnotherDriverIsRefused() {
        MainActivity main = online();
        // Trip 2 goes to the other driver after the list loaded, so grabbing it shows the taken
        // dialog and starts nothing.
        backend.dispatch("2", OTHER);
        row(main.findViewById(R.id.refresh_scroll), "出发:天河城").findViewById(R.id.cv_grab).performClick();
        waitUntil(() -> dialogText().contains("订单已被抢"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pollerRestartedWithoutItsIntentPollsAgain() {
        RefreshOrderService.showedTripIds.clear();
        login(DRIVER);
        service = Robolectric.buildService(RefreshOrderService.class).create();
        ((RefreshOrderService) service.get()).onStartCommand(null, 0, 1); // the system restarts the sticky service
        assertEquals(2, opened().size());
    }

    @Test
    public void pollerOpensEachTripOnce() {
        RefreshOrderService.showedTripIds.clear();
        login(DRIVER);
        // The first poll opens trips 2 and 4 and the second opens 1 and 3, each in that order.
        // After trip 1 goes to this driver, a third poll opens only the auto-accept screen.
        for (String[] trips : new String[][]{{"2", "4"}, {"1", "3"}}) {
            poll();
            List<Intent> opened = opened();
            assertEquals(2, opened.size());
            assertEquals(trips[0], opened.get(0).getStringExtra("trip_id"));
            assertEquals(trips[1], opened.get(1).getStringExtra("trip_id"));
        }
        backend.dispatch("1", DRIVER);
        poll();
        List<Intent> opened = opened();
        assertEquals(1, opened.size());
        assertStarted(AutoAcceptOrderActivity.class, opened.get(0));
    }

    @Test
    public void orderBadgesFollowTheWaitingCounts() {
        login(DRIVER);
        MainActivity main = launch(MainActivity.class);
        poll();
        // Tabs 0 and 1 carry badges for the waiting trips: 2 each at first, then none and 1 after
        // trips 1 to 3 go to the other driver.
        waitUntil(() -> "2".equals(badge(main, 0)) && "2".equals(badge(main, 1)));
        backend.dispatch("1", OTHER);
        backend.dispatch("2", OTHER);
        backend.dispatch("3", OTHER);
        poll();
        waitUntil(() -> badge(main, 0).isEmpty() && "1".equals(badge(main, 1)));
    }

    @Test
    public void listAnswerArrivingAfterHomeClosedIsDropped() {
        login(DRIVER);
        RetrofitHelper.jsonApi().postTripAccepted(DApp.getSavedUserId(), DApp.getUserToken(), "2", "0.00", "0.00")
                .toBlocking().first();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> home.get().findViewById(R.id.layout_progressing).getVisibility() == View.VISIBLE);
        settle(300);
        ShadowToast.reset();
        // Holding the backend state's lock keeps the reload's answer back until home is destroyed.
        // The late answer must then show no toast.
        synchronized (backendState()) { // the list reloads, and home closes before the answer arrives
            EventBus.getDefault().post("push_real_time_list");
            home.pause().stop().destroy();
        }
        settle(1000);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void processingCardResumesTheTripByItsFlags() {
        login(DRIVER);
        RetrofitHelper.jsonApi().postTripAccepted(DApp.getSavedUserId(), DApp.getUserToken(), "2", "0.00", "0.00")
                .toBlocking().first();
        MainActivity main = online();
        View list = main.findViewById(R.id.refresh_scroll), card = main.findViewById(R.id.layout_progressing);
        Object[][] steps = {{PickUpUserActivity.class, 23.1322}, {NaviRouteActivity.class, 23.1322},
                {PickUpUserActivity.class, 23.3924}, {NaviRouteActivity.class, 23.3924}};
        // Each type from 2 to 4 is set with postTripProcess and loaded by a pull. A card click
        // opens pickup for odd types and navigation for even ones, and endLan changes between
        // types 2 and 3.
        for (int type = 1; type <= 4; type++) {
            if (type > 1) {
                RetrofitHelper.jsonApi().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), "2", type)
                        .toBlocking().first();
                pull(list);
            }
            card.performClick();
            Intent next = nextStarted(main);
            assertStarted((Class<?>) steps[type - 1][0], next);
            assertEquals(type, next.getIntExtra("type", 0));
            assertEquals((double) steps[type - 1][1], next.getDoubleExtra("endLan", 0), 1e-9);
        }
    }
}
