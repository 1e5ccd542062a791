/*
 * Receives WeChat's pay result: onCreate and onNewIntent both hand the incoming intent to an
 * IWXAPI built with WeChat.APP_ID, which calls onResp back on this handler. onResp shows a toast
 * for the outcome, posts "wechat_pay_success" on the EventBus only for ERR_OK, and finishes in
 * every case. An intent the API can't handle finishes the screen at once.
 */
package com.syvania.daoleme_driver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * WeChat opens this screen with the pay result. A successful payment posts "wechat_pay_success"
 * (RechargeActivity closes on it); the screen has no layout and closes once the result is read.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is kept in a field so onNewIntent can reuse it when a further result arrives at
        // this same instance.
        api = WXAPIFactory.createWXAPI(this, WeChat.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for the reused instance before the new result is
        // handled.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type show no toast, but they still reach the finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.showShort(this, "充值成功");
                EventBus.getDefault().post("wechat_pay_success");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showShort(this, "充值已取消");
            } else {
                ToastUtil.showShort(this, "充值失败");
            }
        }
        finish();
    }
}
