/*
 * Builds and shows a bottom-anchored Dialog for entering a six-digit payment password. All typing
 * goes into one EditText, pass, and a TextWatcher copies its text into six box EditTexts by length
 * and clears the boxes past the current length. Tapping any box brings the soft keyboard up for
 * pass instead of moving input to that box. The back image dismisses the dialog.
 */
package com.zenvirio.shopApp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.listener.SelectIndexListener;

/**
 * 输入密码
 */
public class PayPassPop {

    public static void initPayPassPop(final BaseActivity context, final SelectIndexListener listener) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(BaseActivity.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pay_password_pop, null);
        // An oversized minimum width makes the layout stretch across the full width of the dialog
        // window.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);
        final EditText pass = (EditText) layout.findViewById(R.id.pass_et);
        final EditText pass1 = (EditText) layout.findViewById(R.id.pass1_et);
        final EditText pass2 = (EditText) layout.findViewById(R.id.pass2_et);
        final EditText pass3 = (EditText) layout.findViewById(R.id.pass3_et);
        final EditText pass4 = (EditText) layout.findViewById(R.id.pass4_et);
        final EditText pass5 = (EditText) layout.findViewById(R.id.pass5_et);
        final EditText pass6 = (EditText) layout.findViewById(R.id.pass6_et);
        LinearLayout pay_pass_lay = (LinearLayout) layout.findViewById(R.id.pay_pass_lay);
        ImageView back = (ImageView) layout.findViewById(R.id.back);
        // 点击任一密码框时弹出键盘
        setViewOnClickListener(context, pass1, pass);
        setViewOnClickListener(context, pass2, pass);
        setViewOnClickListener(context, pass3, pass);
        setViewOnClickListener(context, pass4, pass);
        setViewOnClickListener(context, pass5, pass);
        setViewOnClickListener(context, pass6, pass);

        // The keyboard is aimed at pass, the only field whose text drives the boxes.
        BaseActivity.ShowKeyboard(pass);
        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable edi) {

                // Each box receives the whole string at its length, not one character: typing 1,
                // 2, 3 leaves box 1 holding "1", box 2 "12", box 3 "123" and boxes 4 to 6 empty.
                // Deleting back to "12" rewrites box 2 and clears boxes 3 to 6, and an empty field
                // clears all six. Lengths over six match no branch and change nothing.
                if (edi.toString().length() == 0) {
                    pass1.setText(null);
                    pass2.setText(null);
                    pass3.setText(null);
                    pass4.setText(null);
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (edi.toString().length() == 1) {
                    pass1.setText(edi.toString());
                    pass2.setText(null);
                    pass3.setText(null);
                    pass4.setText(null);
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (edi.toString().length() == 2) {
                    pass2.setText(edi.toString());
                    pass3.setText(null);
                    pass4.setText(null);
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (edi.toString().length() == 3) {
                    pass3.setText(edi.toString());
                    pass4.setText(null);
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (edi.toString().length() == 4) {
                    pass4.setText(edi.toString());
                    pass5.setText(null);
                    pass6.setText(null);
                } else if (edi.toString().length() == 5) {
                    pass5.setText(edi.toString());
                    pass6.setText(null);
                } else if (edi.toString().length() == 6) {
                    pass6.setText(edi.toString());
                }
            }
        });

        // The handler does nothing; it only makes the password area clickable.
        pay_pass_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        // Bottom gravity anchors the sheet to the lower edge; the attributes go through
        // onWindowAttributesChanged before the content is set and the dialog is shown.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);

        dlg.show();

    }

    /**
     * Shows the keyboard for pass rather than the tapped box, so text still enters pass and
     * reaches the watcher that fills the boxes.
     */
    public static void setViewOnClickListener(final BaseActivity context, final EditText view, final EditText pass) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(pass, InputMethodManager.SHOW_FORCED);
            }
        });
    }
}
