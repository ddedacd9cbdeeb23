/*
 * Plays one voice clip at a time through a single shared MediaPlayer. play replaces whatever is
 * playing, pause and resume act only on that shared player, and release frees it so the next play
 * builds a fresh one.
 */
package com.zenvirio.shopApp.voice;

import android.media.MediaPlayer;

/**
 * 语音播放
 */
public class MediaPlayerManager {
    private static MediaPlayer mediaPlayer;
    private static boolean isPause;

    public static void play(String path, MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns the player to idle so a new data source can be set on it.
            mediaPlayer.reset();
        }
        isPause = false;
        try {
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setDataSource(path);
            // prepare blocks until the clip is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // isPause is set only by pause, so resume does nothing after a new play or after a clip
        // completes.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
