/*
 * Shows a dialog that reports transfer progress as a bar, a percentage and a "KB/KB" line, sized
 * to 80% of BaseActivity.screenwidth. Callers get the handler from getHandler() and send it
 * messages with what == 1, arg1 = bytes done and arg2 = total bytes. The handler then updates the
 * three views. setMax should be called with the total divided by 1000, the same unit the bar is
 * fed in.
 */
package com.zenvirio.shopApp.View;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;

public class EmbellishProgressDialog extends Dialog {
	/**
	 * Created without a Looper argument, so the handler binds to the thread that builds the
	 * dialog. Messages sent from a worker thread therefore update the views on that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler()
	{
		@Override
        public void handleMessage(Message msg) {
           if(msg.what==1)	
           {
        	   int currentsize=msg.arg1;
        	   int filesize=msg.arg2;
        	   // The bar takes thousands of bytes, e.g. 2,500,000 done gives progress 2500, to
        	   // match a setMax(total/1000).
        	   progressBar_dialog4.setProgress(currentsize/1000);
        	   // The float product avoids int overflow. For example, 512000 of 1024000 gives
        	   // 51200000/1024000 = 50%.
        	   tv_dialog4_percent.setText(((int)((float)currentsize*100/filesize))+"%");
        	   // Integer division truncates, so 1536 bytes shows as 1 KB.
        	   tv_dialog4_progress.setText(currentsize/1024+" KB/"+filesize/1024+" KB");
           }
       }
	};
	private EmbellishProgressDialog myDialog = this;
	private TextView tv_dialog4_percent;
	private TextView tv_dialog4_progress;
	private ProgressBar progressBar_dialog4;
	private View views;

	public EmbellishProgressDialog(Context context) {
		super(context, R.style.dialog);
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(false);
		views = LayoutInflater.from(context).inflate(R.layout.dialog4, null);
        tv_dialog4_percent=(TextView) views.findViewById(R.id.tv_dialog4_percent);
        tv_dialog4_progress=(TextView) views.findViewById(R.id.tv_dialog4_progress);
        progressBar_dialog4=(ProgressBar) views.findViewById(R.id.progressBar_dialog4);
		setContentView(views);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (BaseActivity.screenwidth*0.8);
		getWindow().setAttributes(params);
	}
	
	public Handler getHandler()
	{
		return handler;
	}
	
	public void setMax(int max)
	{
		progressBar_dialog4.setMax(max);
	}

	public void showDialog() {
		// Guards against calling show() on an already visible dialog.
		if (!myDialog.isShowing())
			myDialog.show();
	}
}
