package com.syvania.daoleme_driver.base;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * 导航基类Activity
 */

/**
 * BaseActivity's template (params, layout, ButterKnife, EventBus, login-expiry logout, start and
 * finish helpers) for screens that navigate with AMapNavi. The subclass owns its AMapNaviView and
 * its use of AMapNavi; this base is the navigation and view listener and provides mTtsManager, a
 * navigation listener that reads the navigation prompts aloud. mTtsManager exists before
 * initViews runs, and is taken off the navigation and released when the activity is destroyed.
 */
public abstract class BaseNaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

    protected AMapNavi mAMapNavi;
    protected TtsManager mTtsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before BaseActivity.onCreate, which runs initParams, initViews and doBusiness.
        mTtsManager = new TtsManager(getApplicationContext());
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mAMapNavi.removeAMapNaviListener(mTtsManager);
            mTtsManager.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 导航初始化成功，子类在此计算路线
     */
    @Override
    public void onInitNaviSuccess() {
    }

    /**
     * 语音播报：把导航文字交给系统 TextToSpeech 朗读
     * Prompts that arrive before the speech engine is ready are kept and read once it is.
     */
    protected static class TtsManager implements AMapNaviListener, TextToSpeech.OnInitListener {

        private TextToSpeech tts;
        private boolean ready;
        private final List<String> pending = new ArrayList<>();

        public TtsManager(Context context) {
            tts = new TextToSpeech(context, this);
        }

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS && tts != null) {
                tts.setLanguage(Locale.CHINA);
                ready = true;
                for (String text : pending) {
                    speak(text);
                }
            }
            pending.clear();
        }

        @Override
        public void onGetNavigationText(String text) {
            if (ready) {
                speak(text);
            } else {
                pending.add(text);
            }
        }

        private void speak(String text) {
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }

        public void destroy() {
            ready = false;
            pending.clear();
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                tts = null;
            }
        }

        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onCalculateRouteSuccess(int[] ids) {
        }

        @Override
        public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
        }

        @Override
        public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
        }

        @Override
        public void onPlayRing(int type) {
        }
    }
}
