/*
 * A splash screen that plays the R.raw.test video on a SurfaceView and then moves on. The surface
 * callbacks drive playback: surfaceChanged plays from 0, surfaceCreated resumes a saved position,
 * and surfaceDestroyed saves the position and stops. When the video completes, setIntent(1) picks
 * the next screen; after a 1 ms timer that screen is started, the player stopped and the activity
 * finished.
 */
package com.zenvirio.shopApp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;

import java.util.Timer;
import java.util.TimerTask;

public class HelloActivity extends BaseActivity {
	
	private final String TAG = "main";
	private SurfaceView sv;
	private int currentPosition = 0;
	private MediaPlayer mediaPlayer;
	boolean isSurfaveCreated = false;
	boolean isfrist = false;
	Intent it;
	
	@Override
	public int setLayout() {
		return R.layout.activity_hello;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sv = (SurfaceView) findViewById(R.id.sv);
		// 通过surfaceview管理器，获得surface，而它是用来显示图像的
		// 给surface添加一个回调监听器
		sv.getHolder().addCallback(callback);
		// Always true after onCreate, so the onPause guard in practice depends only on
		// mediaPlayer.
		isfrist = true;
	}
	
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
		// 当surface的大小被改变的时候执行
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.i(TAG, "SurfaceHolder 大小被改变");
			isSurfaveCreated = true;
			// surfaceChanged also follows surfaceCreated, and play(0) releases any player already
			// running and starts again from the beginning.
			play(0);
		}

		// 当surface第一次创建后会立马执行
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i(TAG, "SurfaceHolder 被创建");
			if (currentPosition > 0) {
				// 说明之前的被播放过
				play(currentPosition);
				// Cleared so a later surface creation without a new saved position does not seek
				// again.
				currentPosition = 0;
			}
		}

		// 当surface被销毁的时候调用
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i(TAG, "SurfaceHolder 被销毁");
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				// Saved in milliseconds, the unit play() passes to seekTo.
				currentPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}
	};

	/**
	 * 播放视频
	 * 
	 * @param msec
	 *            开始播放的位置（毫秒）
	 */
	protected void play(final int msec) {

		// The video comes from R.raw.test. A player from an earlier call is released first.
		if (mediaPlayer != null) {
			// Frees the previous native player before the field is replaced, so only one player
			// exists at a time.
			mediaPlayer.release();
		}

		try {
			// MediaPlayer.create returns null when it fails; the next call then throws, and the
			// catch below logs it.
			mediaPlayer = MediaPlayer.create(HelloActivity.this, R.raw.test);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 设置显示视频显示在SurfaceView上
			sv.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mediaPlayer.setDisplay(sv.getHolder());

			// MediaPlayer.create returns a prepared player, so playback starts here.
			Log.i(TAG, "装载完成");
			// 实现播放视频
			mediaPlayer.start();
			// 按照初始位置播放
			mediaPlayer.seekTo(msec);
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// A 1 ms delay, so the next screen opens almost at once after playback
							// ends.
							setIntent(1);
						}
					});
			mediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							// Returning false makes MediaPlayer also call the completion listener,
							// so an error restarts playback and also schedules the next screen.
							play(0);
							return false;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setIntent(int time) {
		SharedPreferences isFirst = this.getSharedPreferences("isFirstLogin",
				MODE_PRIVATE);
		// Defaults to false when the flag was never stored, which sends the user through
		// afterGuide.
		boolean isFirstEnter = isFirst.getBoolean("isFirstEnter", false);
		// As in HelloActivity2: the guide first, then MainUi or the SMS login.
		if (isFirstEnter) {
			it = new Intent(this, WelcomeActivity.class);
		} else {
			it = HelloActivity2.afterGuide(this);
		}
		// TimerTask runs on the Timer's background thread, not on the UI thread.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				startActivityByAniamtion(it);
				mediaPlayer.stop();
				finish();
			}
		};
		timer.schedule(task, time);
	}

	@Override
	public void initViews() {
		
	}

	@Override
	public void getDatas() {
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(isfrist && mediaPlayer != null)
		{
			mediaPlayer.stop();
			// Registers the callback again so a recreated surface resumes playback through
			// surfaceCreated.
			sv.getHolder().addCallback(callback);
		}
	}
}
