/*
 * Shows one message's detail page in a WebView and lets the user share a link to it. initParams
 * reads msg_id from the launch Bundle, and both initViews and getMsgDetail depend on it. initViews
 * sets up the header and loads the detail URL for that id, and the page's own title replaces the
 * header text once it arrives. The detail request (run from doBusiness) keeps only the message
 * title, which the header share button later uses as the share description. onDestroy releases the
 * WebView and nulls it, and WebView callbacks check for that before touching it.
 */
package com.syvania.daoleme_driver.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseAction;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.entity.MsgDetailBean;
import com.syvania.daoleme_driver.network.RetrofitHelper;
import com.syvania.daoleme_driver.utils.common.ToastUtil;
import com.syvania.daoleme_driver.widget.CWebView;
import com.syvania.daoleme_driver.widget.SharePopWin;
import com.syvania.daoleme_driver.wxapi.WeChat;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MsgDetailActivity extends BaseActivity {

    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.iv_header_option)
    ImageView mIvHeaderOption;
    @BindView(R.id.tv_header_option)
    TextView mTvHeaderOption;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.webView)
    CWebView mWebView;
    @BindView(R.id.layout_msg_detail)
    LinearLayout mLayoutMsgDetail;
    private Context mContext;
    /**
     * Defaults to an empty string when the Bundle has no id, so the URL concatenations never
     * insert the text "null".
     */
    private String msg_id;
    /**
     * A new popup is built on every share-button click; the field lets its own click listener
     * dismiss it.
     */
    private SharePopWin sharePopWin;
    /**
     * Stays null until getMsgDetail succeeds, so a share made before then passes null as the
     * description.
     */
    private String title;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        mContext = this;
        msg_id = params.getString("msg_id", "");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_msg_detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, which can leave the header or
        // WebView only partly configured.
        try {
            mIvHeaderBack.setVisibility(View.VISIBLE);
            mIvHeaderOption.setVisibility(View.VISIBLE);
            mIvHeaderOption.setImageResource(R.drawable.ic_share);
            mTvHeaderTitle.setText("消息详情");
            // JavaScript is enabled for the detail page; the SuppressLint annotation above
            // silences the lint warning this call raises.
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl("https://msg.example/client/message-details?msg_id=" + msg_id);
            // With a network, the cache mode is LOAD_DEFAULT; offline, it is
            // LOAD_CACHE_ELSE_NETWORK, so an earlier copy of the page can still be shown.
            if (DApp.isNetworkConnected()) {//网络正常
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//正常加载
            } else {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先从缓存加载
            }
            //设置Web视图
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                    super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                }

                // A failed load hides the WebView entirely; the null check is there because
                // onDestroy nulls mWebView and a callback can still arrive afterwards.
                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    if (null != mWebView) {
                        mWebView.setVisibility(View.GONE);
                    }
                }

                // Returning true after loading the URL in the same view keeps link navigation
                // inside this screen rather than passing it to another app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);    //使用当前WebView处理跳转
                    return true;          //true表示此事件在此处被处理
                }
            });
            WebChromeClient wvcc = new WebChromeClient() {
                // Empty titles are ignored, so the header keeps its fixed text until the page
                // reports a real title; the null check covers a cleared binding.
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (!TextUtils.isEmpty(title) && null != mTvHeaderTitle) {
                        mTvHeaderTitle.setText(title);
                    }
                }
            };
            //设置WebChromeClient类
            mWebView.setWebChromeClient(wvcc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doBusiness(Context mContext) {
        getMsgDetail();
    }

    /**
     * Runs the request on the io scheduler and delivers callbacks on the main thread. BaseAction
     * routes a server response to onSuc or onFail, while the second Action1 handles stream errors
     * with a generic network message.
     */
    private void getMsgDetail() {
        try {
            RetrofitHelper.jsonApi().getMessageDetail(user_id, user_token, msg_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseAction<MsgDetailBean>() {
                        @Override
                        protected void onSuc(String msg, MsgDetailBean msgDetailBean) {
                            title = msgDetailBean.getMsg_detail().getTitle();
                        }

                        @Override
                        protected void onFail(String msg) {
                            ToastUtil.showShort(mContext, msg);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DApp.showNetWorkError();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to both header image views through the view binding. The back button closes the
     * screen, and the option button opens the share popup centred on the root layout.
     */
    @OnClick({R.id.iv_header_back, R.id.iv_header_option})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.iv_header_option:
                sharePopWin = new SharePopWin(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // layout_wechat shares with flag 0 and layout_circle with flag 1; any
                        // other id shares nothing, but the popup is still dismissed below.
                        switch (v.getId()) {
                            case R.id.layout_wechat:
                                share2WeiXin(title, 0);
                                break;
                            case R.id.layout_circle:
                                share2WeiXin(title, 1);
                                break;
                            default:
                                break;
                        }
                        if (null != sharePopWin) {
                            sharePopWin.dismiss();
                        }
                    }
                });
                sharePopWin.showAtLocation(mLayoutMsgDetail, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * The app name becomes the share title, the message title the description, and the same detail
     * URL the link. The thumbnail is decoded from a drawable on each call, and flag is passed
     * through unchanged.
     */
    private void share2WeiXin(String description, int flag) {

        String title = mContext.getString(R.string.app_name);
        String webPageUrl = "https://msg.example/client/message-details?msg_id=" + msg_id;
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_share_logo);

        WeChat.share(mContext, title, description, thumb, webPageUrl, flag);
    }

    /**
     * Destroys the WebView to free its resources, then nulls the field so late client callbacks
     * skip it. System.gc only requests a collection.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            if (null != mWebView) {
                mWebView.destroy();
                mWebView = null;
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
