/*
 * Records from the microphone as AMR while the button is held, using a new file for each press. A
 * down event starts a recorder; an up event stops it and hands the length in seconds and the file
 * path to the callback; a cancel event stops it and discards the file. The recorder field doubles
 * as the state: it is null whenever no recording is running, so a stop with nothing started does
 * nothing.
 */
package com.zenvirio.shopApp.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.zenvirio.shopApp.utils.FilePath;

import java.io.File;

/**
 * 按住录音（amr），松开结束并回调时长和文件路径
 */
public class AudioRecorderButton extends Button {

    public interface AudioFinishRecorderCallBack {
        void onFinish(float seconds, String filePath);
    }

    private AudioFinishRecorderCallBack callBack;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_UP:
                stop(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stop(false);
                break;
        }
        // Passing the event on keeps the button's pressed state and its normal click handling.
        return super.onTouchEvent(event);
    }

    private void start() {
        file = new FilePath(getContext()).getFile_video();
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, format, encoder and output file set in this order before
        // prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            setText("松开 结束");
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    private void stop(boolean finish) {
        if (recorder == null) {
            return;
        }
        setText("按住 说话");
        // The length is measured before stop; holding for 2500 ms gives 2.5.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 会失败
            finish = false;
        }
        recorder.release();
        recorder = null;
        // The file is kept only when the recording finished, stop succeeded and a callback is set;
        // in every other case it is deleted.
        if (finish && callBack != null) {
            callBack.onFinish(seconds, file.getAbsolutePath());
        } else {
            file.delete();
        }
    }
}
