/*
 * Sorts each BaseModel response into three outcomes: success goes to onSuc with message and
 * content, an expired token shows a toast and broadcasts a logout event, and anything else goes to
 * onFail.
 */
package com.syvania.daoleme_driver.base;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.utils.common.ToastUtil;

import org.simple.eventbus.EventBus;

import rx.functions.Action1;

public abstract class BaseAction<T> implements Action1<BaseModel<T>> {

    @Override
    public void call(BaseModel<T> baseModel) {
        if (baseModel.isSuccess()) {
            //请求成功
            onSuc(baseModel.getMsg(), baseModel.getContent());
        } else if (baseModel.isOverDue()) {//token过期
            ToastUtil.showShort(DApp.getInstance().getApplicationContext(), baseModel.getMsg());
            // BaseActivity.TokenOverDue matches this exact string, so the two literals must stay
            // identical.
            EventBus.getDefault().post("login_token_event");
        } else {
            onFail(baseModel.getMsg());
        }
    }

    protected abstract void onSuc(String msg, T content);

    protected abstract void onFail(String msg);
}
