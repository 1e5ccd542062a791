/*
 * Robolectric tests of the wallet screens: balance, journal and entry detail, recharge through
 * WeChat and Alipay, withdrawal and the withdrawal list. They reuse ProfileTest's static helpers
 * for sign-in, taps, list rows and pulls, and at times call the backend directly through
 * RetrofitHelper to change or read state beside the screens. The signed-in driver's balance starts
 * at 100.00 in each test, and a withdrawal lowers it by its amount, as the checks after each one
 * show.
 */
package com.syvania.daoleme_driver.module.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syvania.daoleme_driver.AppTestBase;
import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static com.syvania.daoleme_driver.module.user.ProfileTest.clickDialog;
import static com.syvania.daoleme_driver.module.user.ProfileTest.firstRow;
import static com.syvania.daoleme_driver.module.user.ProfileTest.pullToRefresh;
import static com.syvania.daoleme_driver.module.user.ProfileTest.rows;
import static com.syvania.daoleme_driver.module.user.ProfileTest.signIn;
import static com.syvania.daoleme_driver.module.user.ProfileTest.tap;
import static com.syvania.daoleme_driver.module.user.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 9: the wallet, its journal, recharge (unpaid here) and withdrawal. */
public class WalletTest extends AppTestBase {

    /**
     * Sets the field's text without tapping anything.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string while no dialog has been shown, so waits can poll it before the
        // dialog appears.
        return dialog == null ? "" : ((TextView) dialog.findViewById(R.id.tv_dialog_text)).getText().toString();
    }

    @Test
    public void walletShowsBalanceOnEveryResumeAndOpensItsRows() {
        signIn();
        // The activity is built through an ActivityController rather than launch, so the same
        // instance can be paused and resumed below.
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        MyWalletActivity wallet = controller.get();
        waitUntil(() -> text(wallet, R.id.tv_account_balance).equals("100.00"));
        assertTrue(text(wallet, R.id.tv_balance_desc).contains("10.00元保证金"));
        // a withdrawal made meanwhile on another device shows once the wallet comes back
        RetrofitHelper.jsonApi().postWithdraw(DApp.getSavedUserId(), DApp.getUserToken(), "20", 2).toBlocking().first();
        // Pausing and resuming the same screen makes it reload, so the balance drops from 100.00
        // to 80.00 after the 20 withdrawn above.
        controller.pause().resume();
        waitUntil(() -> text(wallet, R.id.tv_account_balance).equals("80.00"));
        // The two arrays are parallel: the view at index i must start the screen at index i.
        int[] rows = {R.id.tv_header_option, R.id.layout_recharge, R.id.layout_withdrawal};
        Class<?>[] screens = {MoneyAccountActivity.class, RechargeActivity.class, WithdrawalActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(wallet.findViewById(rows[i]));
            assertStarted(screens[i], nextStarted(wallet));
        }
        // Tears the controller's activity down through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void journalOpensTheEntryDetail() {
        signIn();
        MoneyAccountActivity journal = launch(MoneyAccountActivity.class);
        // Pulls the journal of five entries, then waits again for five rows after the reload
        // before tapping the first.
        pullToRefresh(rows(journal, R.id.recycler_account, 5));
        tap(rows(journal, R.id.recycler_account, 5).findViewHolderForAdapterPosition(1).itemView);
        Intent next = nextStarted(journal);
        assertStarted(AccountDetailActivity.class, next);
        AccountDetailActivity detail = launch(AccountDetailActivity.class, next);
        // The first journal entry is an outgoing one, shown as a negative amount in its detail.
        waitUntil(() -> text(detail, R.id.tv_money).equals("-30.00"));
        assertEquals("出账金额（元）|2024-05-06 12:00:00|100.00|微信|提现", text(detail, R.id.title_type) + "|"
                + text(detail, R.id.tv_account_date) + "|" + text(detail, R.id.tv_account_balance) + "|"
                + text(detail, R.id.tv_account_pay) + "|" + text(detail, R.id.tv_account_reason));
    }

    @Test
    public void wechatRechargeClosesOnWechatsSuccessResult() {
        signIn();
        RechargeActivity recharge = launch(RechargeActivity.class);
        type(recharge, R.id.et_recharge_money, "50");
        // No pay method row is tapped before commit, and the checks below show the WeChat SDK is
        // the one reached; the Alipay test taps its row first.
        tap(recharge.findViewById(R.id.tv_commit));
        // WeChat is not installed: its SDK gets the pay request made from the backend's answer and declines it
        String tag = "MicroMsg.SDK.WXApiImplV10";
        // The SDK logs under this tag; the wait ends once a line starting with sendReq failed
        // appears.
        waitUntil(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith("sendReq failed")));
        // The first log line under the tag must carry the app id taken from the backend's answer.
        assertTrue(ShadowLog.getLogsForTag(tag).get(0).msg.contains("appId = wx0000000000000001"));
        // A declined request leaves the recharge screen open.
        assertFalse(recharge.isFinishing());

        // errCode 0 is the SDK's success code; toBundle writes the response into the bundle that
        // goes into the intent's extras.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The result intent targets WXPayEntryActivity directly and carries the response bundle
        // beside the SDK's message extras for the WeChat package.
        Intent result = new Intent(DApp.getInstance(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, result);
        assertEquals("充值成功", lastToast());
        // A successful result closes both the entry screen and the recharge screen.
        assertTrue(entry.isFinishing() && recharge.isFinishing());
    }

    @Test
    public void withdrawalCapsAsksBelowTheMinimumAndSubmits() {
        signIn();
        WithdrawalActivity withdraw = launch(WithdrawalActivity.class);
        EditText money = withdraw.findViewById(R.id.et_withdraw_money);
        // The hint shows the available balance once the screen has loaded it, and the input checks
        // below depend on that load.
        waitUntil(() -> "可提现余额：100.00元".equals(String.valueOf(money.getHint())));
        money.setText("500");
        // An entry above the balance is replaced by the balance itself, so 500 becomes 100.00.
        assertEquals("100.00", money.getText().toString());
        money.setText("95");
        tap(withdraw.findViewById(R.id.tv_confirm_withdraw));
        // 95 of 100.00 would leave 5.00, and the screen asks first through a dialog naming the
        // deposit; 40 in a later test goes through without it.
        assertTrue(dialogText().contains("10.00元保证金"));
        // Confirming with the left button sends the request, whose answer shows in a new dialog.
        clickDialog(R.id.tv_dialog_left);
        waitUntil(() -> dialogText().equals("提现申请已提交，请等待审核"));
        tap(withdraw.findViewById(R.id.tv_header_option));
        assertStarted(WithdrawalListActivity.class, nextStarted(withdraw));
    }

    @Test
    public void withdrawalListOpensTheDetail() {
        signIn();
        WithdrawalListActivity list = launch(WithdrawalListActivity.class);
        // One withdrawal is expected in the list.
        RecyclerView rows = rows(list, R.id.recycler_withdrawal, 1);
        pullToRefresh(rows);
        assertEquals("提现到微信|已到账|30.00", firstRow(rows, R.id.tv_account_title, R.id.tv_account_remark, R.id.tv_account_money));
        tap(rows.findViewHolderForAdapterPosition(1).itemView);
        Intent next = nextStarted(list);
        assertStarted(WithdrawDetailActivity.class, next);
        // The detail intent carries the job id of the tapped row.
        assertEquals("1", next.getStringExtra("job_id"));
        WithdrawDetailActivity detail = launch(WithdrawDetailActivity.class, next);
        waitUntil(() -> text(detail, R.id.tv_money).equals("30.00"));
        assertEquals("已到账|2024-05-06 15:00:00|提现到微信", text(detail, R.id.tv_account_status) + "|"
                + text(detail, R.id.tv_account_date) + "|" + text(detail, R.id.tv_account_pay));
    }

    @Test
    public void rechargeRulesEmptyAmountAndUnpaidAlipayBill() {
        signIn();
        RechargeActivity recharge = launch(RechargeActivity.class);
        tap(recharge.findViewById(R.id.tv_commit));
        // An empty amount is refused with a toast at once, without waiting.
        assertEquals("请输入充值金额", lastToast());
        // Tapping the Alipay row switches the pay method before the amount is typed.
        tap(recharge.findViewById(R.id.layout_alipay));
        type(recharge, R.id.et_recharge_money, "50");
        tap(recharge.findViewById(R.id.tv_commit));
        waitUntil(() -> "充值失败".equals(lastToast()));
        // The unpaid bill ends with a failure toast and the recharge screen closing.
        assertTrue(recharge.isFinishing());
        MyWalletActivity wallet = launch(MyWalletActivity.class);
        // The balance is still 100.00, so nothing was credited.
        waitUntil(() -> text(wallet, R.id.tv_account_balance).equals("100.00"));
    }

    @Test
    public void withdrawalRulesJournalEntryAndAmountAboveBalance() {
        signIn();
        WithdrawalActivity withdraw = launch(WithdrawalActivity.class);
        EditText money = withdraw.findViewById(R.id.et_withdraw_money);
        waitUntil(() -> String.valueOf(money.getHint()).startsWith("可提现余额"));
        tap(withdraw.findViewById(R.id.tv_confirm_withdraw));
        // An empty amount is refused at once, before any request.
        assertEquals("请输入大于0的提现金额", lastToast());
        money.setText("40");
        tap(withdraw.findViewById(R.id.tv_confirm_withdraw));
        // 40 leaves 60.00, so the request goes out without the deposit dialog.
        waitUntil(() -> dialogText().equals("提现申请已提交，请等待审核"));
        MoneyAccountActivity journal = launch(MoneyAccountActivity.class);
        // The journal now holds six entries, five at the start plus the new withdrawal, which
        // comes first.
        assertEquals("提现|-40.00", firstRow(rows(journal, R.id.recycler_account, 6), R.id.tv_account_title, R.id.tv_account_money));
        // the screen still counts the balance it loaded (100.00); the backend holds 60.00
        money.setText("70");
        tap(withdraw.findViewById(R.id.tv_confirm_withdraw));
        // 70 is under the screen's 100.00, so the screen's own balance check passes and the dialog
        // waited for reports the backend's refusal.
        waitUntil(() -> dialogText().equals("提现金额不能大于可提现余额"));
    }
}
