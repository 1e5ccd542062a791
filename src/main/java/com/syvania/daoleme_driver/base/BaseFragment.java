package com.syvania.daoleme_driver.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvania.daoleme_driver.DApp;
import com.syvania.daoleme_driver.R;

import org.simple.eventbus.EventBus;

/*
 * 基类Fragment
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Read once in onCreate. Later login or logout changes do not update these fields.
     */
    protected String user_id;
    protected String user_token;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = DApp.getSavedUserId();
        user_token = DApp.getUserToken();
        // Registered for the fragment's whole life, not only while its view exists, so events
        // posted from another screen in front (car model / colour pickers) still arrive.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Binding comes first so finishCreateView and doBusiness can touch the views. A ViewPager
        // may destroy and recreate the view, and then all three run again.
        unbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
        doBusiness();
        return view;
    }

    @Override
    public void onDestroyView() {
        destroyBusiness();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    protected void startActivity(Class<?> clz, Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), clz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定layout布局
     */
    public abstract int getLayoutResId();

    /**
     * 初始化view（已绑定）
     */
    public abstract void finishCreateView(Bundle state);

    /**
     * 业务逻辑
     */
    protected abstract void doBusiness();

    /**
     * 视图销毁时释放
     */
    protected abstract void destroyBusiness();
}
