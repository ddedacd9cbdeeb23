/*
 * Builds a white, rounded confirm dialog entirely in code, with no layout file. Builder collects
 * the texts and listeners through chained setters, and each setter overwrites its earlier value,
 * so the last call wins. create then assembles everything in one pass: an optional title, the
 * message, and a row holding the negative and positive buttons. Nothing is built until create
 * runs, and a button whose text was never set is left out of the row.
 */
package com.zenvirio.shopApp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.R;

/**
 * Confirm dialog: optional title, a message and two buttons, built with Builder. The buttons
 * only call their listeners; the listeners dismiss the dialog.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.dialog);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Sizes are given in dp and converted to pixels with the screen density; at density 3,
			// pad is 48 px and the minimum width is 840 px.
			float density = context.getResources().getDisplayMetrics().density;
			int pad = (int) (16 * density);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setMinimumWidth((int) (280 * density));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(8 * density);
			root.setBackground(bg);
			// With no title set, the message becomes the first row and keeps its full top padding.
			if (title != null) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextSize(18);
				titleView.setTextColor(0xFF333333);
				titleView.setGravity(Gravity.CENTER);
				titleView.setPadding(pad, pad, pad, 0);
				root.addView(titleView);
			}
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setTextSize(16);
			messageView.setTextColor(0xFF666666);
			messageView.setGravity(Gravity.CENTER);
			messageView.setPadding(pad, pad, pad, pad);
			root.addView(messageView);
			// A new LinearLayout is horizontal by default, so the buttons sit side by side.
			LinearLayout buttons = new LinearLayout(context);
			root.addView(buttons);
			// The negative button is added first, so it sits on the left and the positive button
			// on the right.
			addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(root, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text skips the button entirely, so with both texts null the dialog has no
			// buttons at all.
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a null listener the button is still shown, but clicking it has no
					// effect.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			// A width of 0 with weight 1 gives each button an equal share of the row, and a lone
			// button fills the whole row.
			buttons.addView(button, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
