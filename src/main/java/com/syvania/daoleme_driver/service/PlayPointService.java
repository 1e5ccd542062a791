/*
 * A started service. On a start with no player, it creates a MediaPlayer for the raw sound, sets
 * completion and error to call stopSelf, and starts playback. onDestroy releases the player.
 * START_NOT_STICKY keeps the system from restarting the service after it is killed.
 */
package com.syvania.daoleme_driver.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.syvania.daoleme_driver.R;

/**
 * Plays the dispatched-order sound once, then stops itself when the sound ends or fails. A start
 * while the sound is still playing does not start it again.
 */
public class PlayPointService extends Service {
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mediaPlayer == null) {
            try {
                mediaPlayer = MediaPlayer.create(this, R.raw.real_time);
            } catch (Exception e) {
                mediaPlayer = null;
            }
            // MediaPlayer.create returns null when the sound can't be prepared; the service then
            // stops at once instead of staying idle.
            if (mediaPlayer == null) {
                stopSelf();
                return START_NOT_STICKY;
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSelf();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopSelf();
                    // Returning true marks the error as handled, so the completion listener isn't
                    // also called.
                    return true;
                }
            });
            mediaPlayer.start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            // Frees the native player, and nulls the field so nothing touches a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
