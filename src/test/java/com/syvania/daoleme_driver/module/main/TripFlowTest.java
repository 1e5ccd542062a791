/*
 * Drives the trip screens end to end on Robolectric, checking what each screen shows, which screen
 * it opens next with which extras, and what the backend records afterwards. Static helpers log a
 * driver in, push a trip through its process steps over the blocking JSON API, and read back the
 * processing trip, status, balance and balance journal. Each test uses these helpers to put the
 * trip at the stage a screen expects before launching that screen. The tests show the step order:
 * acceptance, then step 2 (sets is_pick_up), step 3 (sets is_arrive_depart) and step 4 (sets
 * is_started). The intent "type" extra uses the same numbers, with 1 meaning accepted.
 */
package com.syvania.daoleme_driver.module.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseModel;
import com.syvania.daoleme_driver.entity.MoneyAccountBean;
import com.syvania.daoleme_driver.entity.OrderBean;
import com.syvania.daoleme_driver.entity.UserLoginInfoBean;
import com.syvania.daoleme_driver.module.user.OrderDetailActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.network.api.JsonService;
import com.syvania.daoleme_driver.service.PlayPointService;
import com.syvania.daoleme_driver.utils.common.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trip chain against the backend stand-in: grab popup, route preview, pick-up, navigation, fare, cancel, dispatch. */
public class TripFlowTest extends AppTestBase {

    /**
     * Phone number of the main driver, used both for login and for backend.dispatch.
     */
    private static final String DRIVER = "13800138000";
    /**
     * dialog() compares with equals, so this text must match the screen's free-cancel prompt
     * character for character.
     */
    private static final String NO_PENALTY = "现在取消行程不扣违约金，确定取消吗？";

    private static JsonService api() {
        return RetrofitHelper.jsonApi();
    }

    /** Logs in through the backend and saves the session as LoginActivity does; the driver stands at his seed position. */
    private static void login(String phone) {
        // Blocks on the login call with the fixed password; single() throws if the observable
        // emits nothing or more than one item.
        BaseModel<UserLoginInfoBean> login = api().postLogin(phone, "123456", "", 2, 1, "").toBlocking().single();
        // The phone and password are set on the returned content before saving, so the saved
        // session holds the credentials that were used.
        login.getContent().setPhone(phone);
        login.getContent().setPassword("123456");
        DApp.getInstance().saveInfo(login.getContent());
        // The saved position matches the begin coordinates in trip() and the coordinates sent by
        // accept(), so distances the screens compute start from the same point.
        SPUtil.put(DApp.getInstance(), "sp_latest_latitude", "23.129100");
        SPUtil.put(DApp.getInstance(), "sp_latest_longitude", "113.264400");
    }

    /** Accepts the real-time trip as the logged-in driver and sends the process steps after it, as earlier screens do. */
    private static void accept(String trip, int... steps) {
        // Accepts at the seed position; the assertion makes a refused acceptance fail here, during
        // setup, instead of later at a UI check.
        assertTrue(api().postTripAccepted(DApp.getSavedUserId(), DApp.getUserToken(), trip, "113.264400", "23.129100")
                .toBlocking().single().isSuccess());
        // Steps go out in the order given, and each one is asserted, because the backend refuses
        // steps sent out of order (see processStepsMustFollowInOrder).
        for (int step : steps) {
            assertTrue(api().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), trip, step).toBlocking().single().isSuccess());
        }
    }

    /**
     * Reads the logged-in driver's processing trip; anotherDriverCannotGrabMoveOrCancelTheTrip
     * expects null for a driver without one.
     */
    private static OrderBean.TripListProcessingBean processing() {
        return api().getMyTrip(DApp.getSavedUserId(), DApp.getUserToken()).toBlocking().single().getContent().getTrip_list_processing();
    }

    /**
     * After a cancellation the tests expect this to return 1.
     */
    private static int status(String trip) {
        return api().getTripDetail(DApp.getSavedUserId(), DApp.getUserToken(), trip).toBlocking().single().getContent().getTrip_detail().getTrip_status();
    }

    /**
     * The tests treat 100 as the starting balance: a free cancel leaves 100 and the penalty leaves
     * 95.
     */
    private static double balance() {
        return api().getMyCenter(DApp.getSavedUserId(), DApp.getUserToken()).toBlocking().single().getContent().getDriver_info().getBalance();
    }

    /**
     * Takes element 0 as the newest entry; get(0) throws IndexOutOfBoundsException when the
     * journal is empty.
     */
    private static MoneyAccountBean.ListBean lastJournal() {
        return api().getMyBalanceJournal(DApp.getSavedUserId(), DApp.getUserToken()).toBlocking().single().getContent().getList().get(0);
    }

    /**
     * Begin coordinates are fixed to the seed position. Callers can override them with a later
     * putExtra, which replaces the value under the same key.
     */
    private static Intent trip(Class<?> screen, String trip, int type, double endLan, double endLong) {
        return new Intent(DApp.getInstance(), screen).putExtra("trip_id", trip).putExtra("type", type)
                .putExtra("beginLan", 23.1291).putExtra("beginLong", 113.2644).putExtra("endLan", endLan).putExtra("endLong", endLong);
    }

    /**
     * Assumes the view is a TextView; any other view type makes the cast throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click runs work posted from the handler before the caller
     * asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the tip dialog with that text and returns it. */
    private static AlertDialog dialog(String msg) {
        // Waits until the newest dialog is showing and its text equals msg. An older or different
        // dialog does not satisfy the wait, so callers can wait for a second dialog on the same
        // screen.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && msg.equals(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_text)).getText().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void waitToast(String msg) {
        waitUntil(() -> msg.equals(lastToast()));
    }

    /**
     * Checks only the trip id, type and destination latitude. An absent type reads as 0 and an
     * absent endLan as 0, so a missing extra fails the comparison.
     */
    private static void assertTrip(Intent next, Class<?> screen, String trip, int type, double endLan) {
        assertStarted(screen, next);
        assertEquals(trip, next.getStringExtra("trip_id"));
        assertEquals(type, next.getIntExtra("type", 0));
        assertEquals(endLan, next.getDoubleExtra("endLan", 0), 1e-9);
    }

    @Test
    public void grabPopupShowsTheTripAndGrabsIt() {
        login(DRIVER);
        // Trip 2 is meter-priced, so the fixed-price view is hidden.
        GrabOrderActivity meter = launch(GrabOrderActivity.class, trip(GrabOrderActivity.class, "2", 0, 0, 0));
        waitUntil(() -> text(meter, R.id.tv_depart_position).equals("天河城"));
        assertEquals("计价器计价", text(meter, R.id.tv_pricing_type));
        assertEquals(View.GONE, meter.findViewById(R.id.tv_order_price).getVisibility());

        GrabOrderActivity grab = launch(GrabOrderActivity.class, trip(GrabOrderActivity.class, "1", 0, 0, 0));
        waitUntil(() -> text(grab, R.id.tv_depart_position).equals("广州塔"));
        assertEquals("实时订单", text(grab, R.id.tv_grab_title));
        assertEquals("广州南站", text(grab, R.id.tv_arrive_position));
        assertEquals("一口价(元)", text(grab, R.id.tv_pricing_type));
        assertEquals("39.32", text(grab, R.id.tv_order_price));
        assertEquals("起点距离您 6.6km", text(grab, R.id.tv_grab_distance));
        click(grab, R.id.tv_read_map);
        Intent map = nextStarted(grab);
        assertStarted(ReadMapActivity.class, map);
        assertEquals("1", map.getStringExtra("trip_id"));
        assertEquals(22.9887, map.getDoubleExtra("endLan", 0), 1e-9);
        click(grab, R.id.tv_grab_order);
        // The grab screen was launched with endLan 0, yet the pick-up intent carries 23.1066. The
        // screen fills the trip's start point in from the trip it loaded.
        assertTrip(nextStarted(grab), PickUpUserActivity.class, "1", 1, 23.1066);
        assertTrue(grab.isFinishing());

        // trip_type 1 makes a booking grab, which confirms in a dialog instead of opening pick-up.
        GrabOrderActivity booking = launch(GrabOrderActivity.class, trip(GrabOrderActivity.class, "3", 0, 0, 0).putExtra("trip_type", 1));
        waitUntil(() -> text(booking, R.id.tv_depart_position).equals("广州火车站"));
        click(booking, R.id.tv_grab_order);
        AlertDialog grabbed = dialog("抢单成功");
        assertFalse(booking.isFinishing()); // the confirmation shows on the popup until it times out
        // Two seconds of looper time let the confirmation dismiss itself and the popup finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(grabbed.isShowing());
        assertTrue(booking.isFinishing());
        assertNull(shadowOf(booking).getNextStartedActivity());

        // The same driver grabbing trip 1 a second time is refused with a dialog.
        GrabOrderActivity again = launch(GrabOrderActivity.class, trip(GrabOrderActivity.class, "1", 0, 0, 0));
        click(again, R.id.tv_grab_order);
        dialog("您已接过该订单");
        assertFalse(again.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(again.isFinishing());
        GrabOrderActivity other = launch(GrabOrderActivity.class, trip(GrabOrderActivity.class, "4", 0, 0, 0));
        // The popup is finishing right after the post, with no looper idle, so the "close_grab"
        // event is handled synchronously.
        EventBus.getDefault().post("close_grab");
        assertTrue(other.isFinishing());
    }

    @Test
    public void mapPreviewGrabsAndHandsTheTripIdToPickUp() {
        login(DRIVER);
        // The begin coordinates are overridden here, and the pick-up intent below uses them as its
        // destination latitude, 23.1322.
        ReadMapActivity map = launch(ReadMapActivity.class, trip(ReadMapActivity.class, "2", 0, 23.3924, 113.2988)
                .putExtra("beginLan", 23.1322).putExtra("beginLong", 113.3267));
        waitUntil(() -> text(map, R.id.tv_begin_position).equals("天河城"));
        assertEquals("白云国际机场", text(map, R.id.tv_end_position));
        assertEquals("预览路线", text(map, R.id.tv_header_title));
        click(map, R.id.circleView);
        Intent next = nextStarted(map);
        assertTrip(next, PickUpUserActivity.class, "2", 1, 23.1322);
        assertTrue(map.isFinishing());

        PickUpUserActivity pickUp = launch(PickUpUserActivity.class, next);
        waitUntil(() -> text(pickUp, R.id.tv_begin_position).equals("出发：天河城"));
        // Starting pick-up from this screen records step 2, which the processing trip reports as
        // is_pick_up.
        click(pickUp, R.id.tv_pick_up_user);
        assertTrip(nextStarted(pickUp), NaviRouteActivity.class, "2", 2, 23.1322);
        assertEquals(1, processing().getIs_pick_up());
    }

    @Test
    public void pickUpScreenCallsThePassengerAndMovesTheTripOn() {
        login(DRIVER);
        accept("1");
        PickUpUserActivity toStart = launch(PickUpUserActivity.class, trip(PickUpUserActivity.class, "1", 1, 23.1066, 113.3245));
        waitUntil(() -> text(toStart, R.id.tv_begin_position).equals("出发：广州塔"));
        assertEquals("到达：广州南站", text(toStart, R.id.tv_end_position));
        assertEquals("去接乘客", text(toStart, R.id.tv_pick_up_user));
        // Only clicked to make sure the locate button runs without error; nothing is asserted
        // about it.
        click(toStart, R.id.tv_location);
        click(toStart, R.id.iv_call_customer);
        // On the call prompt the left button confirms. The screen then starts a dial intent with
        // the passenger's number and does not place the call.
        dialog("确认拨打13600000001吗？").findViewById(R.id.tv_dialog_left).performClick();
        Intent dial = nextStarted(toStart);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getDataString());
        click(toStart, R.id.tv_pick_up_user);
        assertTrip(nextStarted(toStart), NaviRouteActivity.class, "1", 2, 23.1066);
        assertTrue(toStart.isFinishing());

        // Step 3 is sent directly over the API so the screen opens at the start-point stage.
        // There, type 3 targets the destination (22.9887) instead of the start.
        assertTrue(api().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), "1", 3).toBlocking().single().isSuccess());
        PickUpUserActivity atStart = launch(PickUpUserActivity.class, trip(PickUpUserActivity.class, "1", 3, 22.9887, 113.2693));
        assertEquals("开始行程", text(atStart, R.id.tv_pick_up_user));
        click(atStart, R.id.tv_pick_up_user);
        assertTrip(nextStarted(atStart), NaviRouteActivity.class, "1", 4, 22.9887);
        assertEquals(1, processing().getIs_started());
    }

    @Test
    public void navigationRoutesRemindsArrivalAndAsksBeforeSettlingOrExiting() {
        login(DRIVER);
        accept("1", 2);
        NaviRouteActivity toStart = launch(NaviRouteActivity.class, trip(NaviRouteActivity.class, "1", 2, 23.1066, 113.3245));
        // The test calls onInit with SUCCESS itself so the screen's speech engine counts as ready
        // before it announces the route.
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Also waits for the private stop_lat, read through reflection, to become non-zero, so the
        // route data has arrived before the button is used.
        waitUntil(() -> "开始导航，全程约6.6公里".equals(voice.getLastSpokenText())
                && (double) ReflectionHelpers.getField(toStart, "stop_lat") != 0);
        assertEquals(View.VISIBLE, toStart.findViewById(R.id.iv_cancel_order).getVisibility());
        // The expected label includes the trailing space the screen sets.
        assertEquals("提醒乘客到达起点 ", text(toStart, R.id.tv_pick_up_user));
        click(toStart, R.id.tv_pick_up_user);
        Intent next = nextStarted(toStart);
        // Reminding the passenger records step 3 and hands pick-up type 3 the destination
        // coordinates.
        assertTrip(next, PickUpUserActivity.class, "1", 3, 22.9887);
        assertEquals(113.2693, next.getDoubleExtra("endLong", 0), 1e-9);
        assertTrue(toStart.isFinishing());
        assertEquals(1, processing().getIs_arrive_depart());

        assertTrue(api().postTripProcess(DApp.getSavedUserId(), DApp.getUserToken(), "1", 4).toBlocking().single().isSuccess());
        NaviRouteActivity inTrip = launch(NaviRouteActivity.class, trip(NaviRouteActivity.class, "1", 4, 22.9887, 113.2693));
        // Once the trip is started (type 4), the cancel button is hidden.
        assertEquals(View.GONE, inTrip.findViewById(R.id.iv_cancel_order).getVisibility());
        click(inTrip, R.id.tv_pick_up_user);
        // On the settle prompt the left button declines: the screen stays, is_started stays 1, and
        // no screen is opened.
        dialog("是否结算车费").findViewById(R.id.tv_dialog_left).performClick();
        assertFalse(inTrip.isFinishing());
        // Calls onKeyDown directly, so the back key reaches the activity's own handler, which asks
        // before leaving.
        inTrip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog("确定退出导航？").findViewById(R.id.tv_dialog_left).performClick();
        assertTrue(inTrip.isFinishing());
        assertEquals(1, processing().getIs_started());
        assertNull(shadowOf(inTrip).getNextStartedActivity());
    }

    @Test
    public void penaltyScreenShowsTheMoneyAndCancelsTheTripOnAccept() {
        login(DRIVER);
        // Steps 2 and 3 put the trip at the start point. Cancelling there goes to the penalty
        // screen instead of the free-cancel prompt.
        accept("1", 2, 3);
        PickUpUserActivity pickUp = launch(PickUpUserActivity.class, trip(PickUpUserActivity.class, "1", 3, 22.9887, 113.2693));
        click(pickUp, R.id.iv_cancel_order);
        Intent next = nextStarted(pickUp);
        assertStarted(DeductMoneyActivity.class, next);
        DeductMoneyActivity back = launch(DeductMoneyActivity.class, next);
        assertEquals("-5.00", text(back, R.id.tv_deduct_money));
        // Going back closes only the penalty screen; pick-up stays open and nothing is cancelled.
        click(back, R.id.tv_back_trip);
        assertTrue(back.isFinishing());
        assertFalse(pickUp.isFinishing());

        // A navigation screen is opened as well, to show that a successful cancel finishes both
        // trip screens.
        NaviRouteActivity navi = launch(NaviRouteActivity.class, trip(NaviRouteActivity.class, "1", 2, 23.1066, 113.3245));
        DeductMoneyActivity deduct = launch(DeductMoneyActivity.class, next);
        click(deduct, R.id.tv_deduct_penalty);
        dialog("取消成功");
        assertTrue(pickUp.isFinishing());
        assertTrue(navi.isFinishing());
        assertEquals(1, status("1"));
        // A penalty of 5 taken from a balance of 100 leaves 95, and the journal's newest entry is
        // -5.
        assertEquals(95.0, balance(), 1e-9);
        assertEquals(-5.0, lastJournal().getChange_amount(), 1e-9);
        // After two more seconds of looper time the penalty screen finishes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(deduct.isFinishing());
    }

    @Test
    public void dispatchedTripPlaysItsSoundAndOpensPickUp() {
        login(DRIVER);
        // Assigns trip 2 to the main driver on the backend before the auto-accept screen opens.
        backend.dispatch("2", DRIVER);
        AutoAcceptOrderActivity auto = launch(AutoAcceptOrderActivity.class, trip(AutoAcceptOrderActivity.class, "2", 0, 0, 0));
        // Finds the intent that started the sound service; get() throws if the screen never
        // started it.
        Intent sound = shadowOf(auto).getAllStartedServices().stream()
                .filter(i -> PlayPointService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Every media source reports a duration of 1000 ms, so playback completes after one second
        // of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // The service is built and started here by hand with the captured intent; the assertions
        // below are made against this instance.
        PlayPointService service = Robolectric.buildService(PlayPointService.class, sound).create().startCommand(0, 1).get();
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // One second of looper time ends playback. The service then stops itself, and the screen
        // has opened pick-up for trip 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrip(nextStarted(auto), PickUpUserActivity.class, "2", 1, 23.1322);
        assertTrue(auto.isFinishing());

        AutoAcceptOrderActivity tapped = launch(AutoAcceptOrderActivity.class, trip(AutoAcceptOrderActivity.class, "2", 0, 0, 0));
        // The start button becomes usable only after the trip has loaded, so the test waits before
        // tapping it.
        waitUntil(() -> tapped.findViewById(R.id.tv_start_trip).isEnabled());
        click(tapped, R.id.tv_start_trip);
        assertTrip(nextStarted(tapped), PickUpUserActivity.class, "2", 1, 23.1322);
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void autoAcceptTakesNoTapWithoutItsTripAndOpensNothingOnceLeft() {
        login(DRIVER);
        // Trip 99 does not exist; the screen shows an error toast and keeps the start button
        // disabled.
        AutoAcceptOrderActivity unknown = launch(AutoAcceptOrderActivity.class, trip(AutoAcceptOrderActivity.class, "99", 0, 0, 0));
        waitToast("订单不存在");
        assertFalse(unknown.findViewById(R.id.tv_start_trip).isEnabled()); // no pickup point to route to

        AutoAcceptOrderActivity left;
        // The launch and finish both happen while the test holds the lock on backendState(), so
        // any trip data can only be handled after the screen has finished.
        synchronized (backendState()) { // the driver leaves before the trip arrives
            left = launch(AutoAcceptOrderActivity.class, trip(AutoAcceptOrderActivity.class, "2", 0, 0, 0));
            left.finish();
        }
        // Leaves time for delayed work to run; the finished screen must still open nothing.
        settle(4000);
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void processStepsMustFollowInOrder() {
        login(DRIVER);
        accept("1");
        // Step 3 sent before step 2 is refused, and the screen stays where it is.
        PickUpUserActivity early = launch(PickUpUserActivity.class, trip(PickUpUserActivity.class, "1", 3, 22.9887, 113.2693));
        click(early, R.id.tv_pick_up_user);
        waitToast("订单状态有误");
        NaviRouteActivity settle = launch(NaviRouteActivity.class, trip(NaviRouteActivity.class, "1", 4, 22.9887, 113.2693));
        click(settle, R.id.tv_pick_up_user);
        // The toast is reset so the next waitToast matches a new toast, not the identical one
        // already shown.
        ShadowToast.reset();
        dialog("是否结算车费").findViewById(R.id.tv_dialog_right).performClick();
        waitToast("订单状态有误");
        assertFalse(settle.isFinishing()); // the driver can settle again
        // Step 2 is the first valid step after acceptance, so this one succeeds.
        PickUpUserActivity pickUp = launch(PickUpUserActivity.class, trip(PickUpUserActivity.class, "1", 1, 23.1066, 113.3245));
        click(pickUp, R.id.tv_pick_up_user);
        assertStarted(NaviRouteActivity.class, nextStarted(pickUp));
        // Sending step 2 again is refused as out of order.
        PickUpUserActivity twice = launch(PickUpUserActivity.class, trip(PickUpUserActivity.class, "1", 1, 23.1066, 113.3245));
        ShadowToast.reset();
        click(twice, R.id.tv_pick_up_user);
        waitToast("订单状态有误");
        for (Activity refused : new Activity[]{early, settle, twice}) {
            assertNull(shadowOf(refused).getNextStartedActivity());
        }
        // Only step 2 got through; is_arrive_depart stays 0.
        assertEquals(1, processing().getIs_pick_up());
        assertEquals(0, processing().getIs_arrive_depart());
    }

    @Test
    public void anotherDriverCannotGrabMoveOrCancelTheTrip() {
        login(DRIVER);
        accept("1");
        // Logging in as a second driver replaces the saved session, so the following calls act as
        // that driver.
        login("13800138001");
        GrabOrderActivity grab = launch(GrabOrderActivity.class, trip(GrabOrderActivity.class, "1", 0, 0, 0));
        waitToast("无权查看该订单");
        click(grab, R.id.tv_grab_order);
        dialog("订单已被抢");
        ShadowToast.reset();
        PickUpUserActivity pickUp = launch(PickUpUserActivity.class, trip(PickUpUserActivity.class, "1", 1, 23.1066, 113.3245));
        waitToast("无权查看该订单");
        ShadowToast.reset();
        click(pickUp, R.id.tv_pick_up_user);
        waitToast("无权操作该订单");
        ShadowToast.reset();
        click(pickUp, R.id.iv_cancel_order);
        waitToast("无权操作该订单");
        assertNull(shadowOf(pickUp).getNextStartedActivity());
        // The second driver has no processing trip, and the main driver's trip shows no recorded
        // step.
        assertNull(processing());
        login(DRIVER);
        assertEquals(0, processing().getIs_pick_up());
        assertEquals("1", processing().getTrip_id());
    }

    @Test
    public void cancellingBeforeTheStartPointIsConfirmedAndFree() {
        login(DRIVER);
        // With only step 2 done, cancelling shows the free-cancel prompt instead of the penalty
        // screen.
        accept("1", 2);
        NaviRouteActivity navi = launch(NaviRouteActivity.class, trip(NaviRouteActivity.class, "1", 2, 23.1066, 113.3245));
        click(navi, R.id.iv_cancel_order);
        // On that prompt the right button keeps the trip, the left button cancels it.
        dialog(NO_PENALTY).findViewById(R.id.tv_dialog_right).performClick();
        assertFalse(navi.isFinishing());
        assertEquals("1", processing().getTrip_id());
        PickUpUserActivity pickUp = launch(PickUpUserActivity.class, trip(PickUpUserActivity.class, "1", 1, 23.1066, 113.3245));
        click(pickUp, R.id.iv_cancel_order);
        dialog(NO_PENALTY).findViewById(R.id.tv_dialog_left).performClick();
        dialog("取消成功");
        assertTrue(pickUp.isFinishing());
        assertNull(shadowOf(pickUp).getNextStartedActivity());
        assertEquals(1, status("1"));
        // A free cancel leaves the balance at 100.
        assertEquals(100.0, balance(), 1e-9);
    }

    @Test
    public void settlingFinishesTheTripAndCreditsTheFare() {
        login(DRIVER);
        // All three steps are sent, so the trip is started and ready to settle.
        accept("1", 2, 3, 4);
        NaviRouteActivity navi = launch(NaviRouteActivity.class, trip(NaviRouteActivity.class, "1", 4, 22.9887, 113.2693));
        click(navi, R.id.tv_pick_up_user);
        // On the settle prompt the right button settles the trip, opens the order detail and
        // finishes navigation.
        dialog("是否结算车费").findViewById(R.id.tv_dialog_right).performClick();
        Intent next = nextStarted(navi);
        assertStarted(OrderDetailActivity.class, next);
        assertEquals("1", next.getStringExtra("trip_id"));
        assertTrue(navi.isFinishing());
        OrderDetailActivity detail = launch(OrderDetailActivity.class, next);
        waitUntil(() -> text(detail, R.id.tv_order_status).equals("已完成"));
        // estimate_distance is divided by 1000, treating it as metres and converting to
        // kilometres.
        double km = api().getTripDetail(DApp.getSavedUserId(), DApp.getUserToken(), "1").toBlocking().single()
                .getContent().getTrip_detail().getEstimate_distance() / 1000;
        // The fare is 10 plus 2.6 per km beyond the first 3 km, rounded to cents. For example,
        // 8000 m gives 8 km, 5 extra km times 2.6 is 13, and the fare is 23.00. Distances of 3 km
        // or less give 10.00.
        double fare = Math.round((10 + Math.max(0, km - 3) * 2.6) * 100) / 100.0;
        assertEquals(String.format("%.2f", fare), text(detail, R.id.tv_order_money));
        // The fare is credited on top of the starting 100 and logged as the newest journal entry.
        assertEquals(100 + fare, balance(), 1e-9);
        assertEquals(fare, lastJournal().getChange_amount(), 1e-9);
        assertEquals("订单收入", lastJournal().getMemo());
    }
}
