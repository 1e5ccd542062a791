/*
 * Robolectric tests feed Umeng-style JSON messages straight to PushIntentService.onMessage, then
 * check the notifications posted, the screens started and MainActivity's page changes. The extra
 * field i holds a type and a message id split by a comma: type 2 and 3 orders are handled only
 * while the driver is online, type 2 opening grab screens, while types 1, 4 and 5 notify even
 * offline. Notification clicks go through NotificationClickReceiver, which the tests also reach
 * directly by broadcast. Trip ids already shown are kept in RefreshOrderService's static
 * showedTripIds set, which login clears.
 */
package com.syvania.daoleme_driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.module.common.VerifyActivity;
import com.syvania.daoleme_driver.module.main.AutoAcceptOrderActivity;
import com.syvania.daoleme_driver.module.main.GrabOrderActivity;
import com.syvania.daoleme_driver.module.main.MainActivity;
import com.syvania.daoleme_driver.module.main.MsgDetailActivity;
import com.syvania.daoleme_driver.module.user.WithdrawalListActivity;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.receiver.NotificationClickReceiver;
import com.syvania.daoleme_driver.utils.common.SPUtil;
import com.umeng.message.UmengMessageCallbackHandlerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Umeng pushes handed to PushIntentService as the SDK does, their notifications and clicks, and the message page. */
public class PushTest extends AppTestBase {

    /**
     * PHONE is both the login used here and the driver the backend dispatches a trip to.
     */
    private static final String PHONE = "13800138000";
    private final DApp app = DApp.getInstance();

    private void login(boolean online) {
        app.saveInfo(RetrofitHelper.jsonApi().postLogin(PHONE, "123456", "", 2, 1, "")
                .toBlocking().first().getContent());
        // The push handling reads this flag: 1 for online, 0 for offline.
        SPUtil.put(app, "sp_online_status", online ? 1 : 0);
        // showedTripIds is static, so it is cleared to keep trips from an earlier test from
        // counting as already shown.
        RefreshOrderService.showedTripIds.clear();
    }

    /** What UmengMessageService.onHandleIntent does with the SDK's intent: onMessage(this, intent). */
    private void push(String i, String displayType) {
        // A null i leaves out the extra object; push("2,1", "custom") adds an extra whose i is
        // 2,1.
        Intent intent = new Intent().putExtra("body", "{\"msg_id\":\"uu1\",\"display_type\":\"" + displayType
                + "\",\"body\":{\"ticker\":\"订单提醒\",\"title\":\"订单提醒\",\"text\":\"新消息\"}"
                + (i == null ? "" : ",\"extra\":{\"i\":\"" + i + "\"}") + "}");
        // The service is built through Robolectric so it has a context, and is then passed to
        // onMessage as that context.
        PushIntentService service = Robolectric.buildService(PushIntentService.class, intent).create().get();
        service.onMessage(service, intent);
        waitUntil(() -> true);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification onlyNotification() {
        // Fails unless exactly one notification is posted.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    private Intent started() {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent; each poll consumes one queued start,
        // and the first non-null one is returned.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The two grab screens one order fetch opens (real-time, then reservation), started last-first. */
    private Intent[] grabs() {
        // The first call yields the reservation screen's intent and the second the real-time one,
        // as the trip_type checks of 1 and 0 confirm; the array is returned real-time first.
        Intent booked = started(), real = started();
        assertStarted(GrabOrderActivity.class, real);
        assertEquals(0, real.getIntExtra("trip_type", -1));
        assertEquals(1, booked.getIntExtra("trip_type", -1));
        return new Intent[]{real, booked};
    }

    private void click(String type, String msgId) {
        // The broadcast carries the same type and msg_id extras as a notification's click intent.
        app.sendBroadcast(new Intent(app, NotificationClickReceiver.class).putExtra("type", type).putExtra("msg_id", msgId));
        waitUntil(() -> true);
    }

    @Test
    public void appRegistersPushAndStoresTheDeviceToken() {
        // The SDK hands its registration result to the callback DApp gave PushAgent.register.
        Intent result = new Intent("com.umeng.messge.registercallback.action")
                .putExtra("registration_id", "device-token-1").putExtra("status", true);
        Robolectric.buildService(UmengMessageCallbackHandlerService.class, result).create().startCommand(0, 1);
        // The wait ends once the token from the registration intent is stored under
        // sp_device_token.
        waitUntil(() -> "device-token-1".equals(SPUtil.get(app, "sp_device_token", "")));
    }

    @Test
    public void newOrderPushNotifiesWithItsSoundAndOpensGrab() {
        login(true);
        push("2,1", "custom");
        Notification n = onlyNotification();
        // A type 2 order plays the real_time raw sound resource.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.real_time), n.sound);
        ShadowPendingIntent click = shadowOf(n.contentIntent);
        // The click intent is a broadcast to NotificationClickReceiver, with the i value split
        // into type 2 and msg_id 1.
        assertTrue(click.isBroadcast());
        assertEquals(NotificationClickReceiver.class.getName(), click.getSavedIntent().getComponent().getClassName());
        assertEquals("2", click.getSavedIntent().getStringExtra("type"));
        assertEquals("1", click.getSavedIntent().getStringExtra("msg_id"));
        for (Intent grab : grabs()) {
            // Each opened trip has been recorded as shown.
            assertTrue(RefreshOrderService.showedTripIds.contains(grab.getStringExtra("trip_id")));
        }
    }

    @Test
    public void notificationClickOpensTheMessage() throws Exception {
        push("1,2", "custom");
        // Sending the pending intent delivers its broadcast; with type 1 and msg_id 2 the click
        // must start the message detail.
        onlyNotification().contentIntent.send();
        Intent detail = started();
        assertStarted(MsgDetailActivity.class, detail);
        assertEquals("2", detail.getStringExtra("msg_id"));
    }

    @Test
    public void messagePageLoadsSharesAndHidesOffline() {
        login(false);
        String url = "https://msg.example/client/message-details?msg_id=2";
        MsgDetailActivity page = launch(MsgDetailActivity.class, new Intent(app, MsgDetailActivity.class).putExtra("msg_id", "2"));
        WebView web = page.findViewById(R.id.webView);
        // The page loads the message-details URL for the given msg_id.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("消息详情", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        page.findViewById(R.id.iv_header_option).performClick();
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The circle share choice closes the popup without starting any screen.
        share.getContentView().findViewById(R.id.layout_circle).performClick();
        assertFalse(share.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A null active network makes the device look offline for the next launch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page = launch(MsgDetailActivity.class, new Intent(app, MsgDetailActivity.class).putExtra("msg_id", "2"));
        web = page.findViewById(R.id.webView);
        // Offline, the web view is set to use its cache before the network.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        // Reporting a load error for the URL through the page's WebViewClient hides the web view.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", url);
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void orderPushesWaitForOnlineOtherKindsNotifyAtOnce() {
        login(false);
        push("2,1", "custom");
        push("3,1", "custom");
        // Offline, both order types post nothing and open nothing.
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        for (String type : new String[]{"1", "4", "5"}) {
            push(type + ",7", "custom");
            // Each of types 1, 4 and 5 posts a notification carrying its type, and the count stays
            // at one, so each push replaces the one before.
            assertEquals(type, shadowOf(onlyNotification().contentIntent).getSavedIntent().getStringExtra("type"));
        }
        push(null, "notification");
        // A plain notification message without an extra gets no click intent.
        assertNull(onlyNotification().contentIntent);
        SPUtil.put(app, "sp_online_status", 1);
        push("3,1", "custom");
        // Once online, a type 3 order posts with the book_time sound.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.book_time), onlyNotification().sound);
    }

    @Test
    public void orderFetchOpensEachTripOnceThenTheDispatchedOne() {
        login(true);
        push("2,1", "custom");
        Intent[] first = grabs();
        push("2,1", "custom");
        Intent[] second = grabs();
        for (int k = 0; k < 2; k++) {
            // The second fetch opens different trips in both slots, since the first ones are
            // marked shown.
            assertNotEquals(first[k].getStringExtra("trip_id"), second[k].getStringExtra("trip_id"));
        }
        // After trip 1 is dispatched to this driver, the next fetch opens only the auto-accept
        // screen for it.
        backend.dispatch("1", PHONE);
        push("2,1", "custom");
        Intent auto = started();
        assertStarted(AutoAcceptOrderActivity.class, auto);
        assertEquals("1", auto.getStringExtra("trip_id"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void takenOrdersAndClicksSwitchTabsOrOpenTheirScreens() {
        login(false);
        // MainActivity opens while offline; the online flag is then set directly so later order
        // pushes are handled.
        ViewPager pager = launch(MainActivity.class).findViewById(R.id.vp_main);
        SPUtil.put(app, "sp_online_status", 1);
        push("3,2", "custom");
        // A type 3 push switches the pager to page 1 and a type 2 push back to page 0.
        assertEquals(1, pager.getCurrentItem());
        push("2,2", "custom");
        assertEquals(0, pager.getCurrentItem());
        // Clicks of types 3 and 2 switch pages the same way, 4 and 5 open their screens, 1 selects
        // page 2, and 6 does nothing.
        click("3", "1");
        assertEquals(1, pager.getCurrentItem());
        click("2", "1");
        assertEquals(0, pager.getCurrentItem());
        click("4", "");
        assertStarted(VerifyActivity.class, started());
        click("5", "");
        assertStarted(WithdrawalListActivity.class, started());
        click("1", "");
        assertEquals(2, pager.getCurrentItem());
        click("6", "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void readingAMessageDropsTheUnreadBadge() {
        login(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // The unread badge belongs to the tab at index 2.
            TextView badge = ((SlidingTabLayout) main.get().findViewById(R.id.sliding_tabs)).getMsgView(2);
            waitUntil(() -> badge.getVisibility() == View.VISIBLE);
            assertEquals("1", badge.getText().toString());
            launch(MsgDetailActivity.class, new Intent(app, MsgDetailActivity.class).putExtra("msg_id", "2"));
            // The wait polls the backend until reading the message has brought its unread count to
            // zero.
            waitUntil(() -> RetrofitHelper.jsonApi().getMessageList(DApp.getSavedUserId(), DApp.getUserToken())
                    .toBlocking().first().getContent().getMsg_unread_num() == 0);
            // Pausing and resuming MainActivity makes it reload the count, which hides the badge.
            main.pause().resume();
            waitUntil(() -> badge.getVisibility() == View.GONE);
        } finally {
            // The finally block tears the activity down even when a check fails.
            main.pause().stop().destroy();
        }
    }
}
