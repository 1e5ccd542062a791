package com.syvania.daoleme_driver.module.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;
import com.syvania.daoleme_driver.base.BaseActivity;
import com.syvania.daoleme_driver.widget.CWebView;

/**
 * Shows one web page under a fixed header title. Extras: "param_title" (header text) and
 * "param_url" (page). Without a network the no-network panel is shown instead of the page. Back
 * (icon or key) steps back through the page history first, then closes the screen.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.iv_header_back)
    ImageView mIvHeaderBack;
    @BindView(R.id.tv_header_title)
    TextView mTvHeaderTitle;
    @BindView(R.id.layout_content)
    RelativeLayout mLayoutContent;
    @BindView(R.id.layout_no_work)
    LinearLayout mLayoutNoWork;

    private String title;
    private String url;
    /**
     * Made in code and added to layout_content, so it can be taken out and destroyed on close.
     */
    private CWebView mWebView;

    @Override
    protected void initParams(Bundle params, Bundle savedInstanceState) {
        title = params.getString("param_title");
        url = params.getString("param_url");
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvHeaderBack.setVisibility(View.VISIBLE);
        mTvHeaderTitle.setText(title);
        if (!DApp.isNetworkConnected()) {
            mLayoutContent.setVisibility(View.GONE);
            mLayoutNoWork.setVisibility(View.VISIBLE);
            return;
        }
        mLayoutNoWork.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.VISIBLE);
        mWebView = new CWebView(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone links (the service hotline page) open the dialer; other links stay here.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        mLayoutContent.addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(url);
    }

    @Override
    protected void doBusiness(Context mContext) {

    }

    /**
     * Bound to iv_header_back by WebViewActivity_ViewBinding.
     */
    @OnClick(R.id.iv_header_back)
    void onBackClick() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is detached before destroy(), which must not run on a view still in a
        // window.
        if (mWebView != null) {
            mLayoutContent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
