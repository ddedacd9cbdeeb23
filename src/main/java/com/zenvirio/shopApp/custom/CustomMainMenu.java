/*
 * A bottom menu view that inflates custom_main_menu into itself and keeps its radio group of
 * buttons. The first button is checked at creation. setMenuOnClickListener gives each of the first
 * five children a click handler. The handler calls setBackgroundPress with its index and then the
 * matching method on the caller's listener. setBackgroundPress recolours the text of five buttons
 * and swaps their top icons, so only the chosen button shows the highlighted colour and the icon
 * ending in _1. The group must have at least five RadioButton children, because setBackgroundPress
 * reaches indexes 0 to 4 unconditionally.
 */
package com.zenvirio.shopApp.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirio.shopApp.R;

public class CustomMainMenu extends RelativeLayout {
	/**
	 * Public so callers can set this label's text directly.
	 */
	public TextView TextView_menu_three;
	private RadioGroup group;

	/**
	 * Both constructors call initui, so the layout is inflated whether the view comes from XML or
	 * from code.
	 */
	public CustomMainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initui(context);
	}

	public CustomMainMenu(Context context) {
		super(context);
		initui(context);
	}

	private void initui(Context context) {
		// Passing this with attachToRoot true adds the layout's views as children here, which lets
		// the findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.custom_main_menu, this,
				true);
		group = (RadioGroup) findViewById(R.id.radioGroup02);
		// Only the radio check is set here; setBackgroundPress is not called, so the starting
		// colours and icons come from the layout itself.
		RadioButton rade = (RadioButton) group.getChildAt(0);
		rade.setChecked(true);
		TextView_menu_three = (TextView) findViewById(R.id.TextView_menu_three);
	}

	/**
	 * Returns the group so the caller can work with it further. Children past index 4 get no
	 * handler, and with fewer than five children only the existing ones are wired. Each handler
	 * updates the highlight before the listener runs, so the callback already sees the new
	 * selection.
	 */
	public RadioGroup setMenuOnClickListener(final IMenuOnClickListener listener) {

		for (int i = 0; i < group.getChildCount(); i++) {
			if (i == 0) {
				group.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setBackgroundPress(0);
						listener.setMenu1OnClickListener(v);
					}
				});
			} else if (i == 1) {
				group.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setBackgroundPress(1);
						listener.setMenu2OnClickListener(v);
					}
				});
			} else if (i == 2) {
				group.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setBackgroundPress(2);
						listener.setMenu3OnClickListener(v);
					}
				});
			} else if (i == 3) {
				group.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setBackgroundPress(3);
						listener.setMenu4OnClickListener(v);
					}
				});
			} else if (i == 4) {
				group.getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setBackgroundPress(4);
						listener.setMenu5OnClickListener(v);
					}
				});

			}
		}
		return group;
	}

	/**
	 * Expects num from 0 to 4; for example, num=2 colours button 2 with c1 and gives it
	 * new_menu_3_1, while the other four get c3 and their plain icons. Any other value sets all
	 * five texts to c3 and leaves every icon unchanged, because the switch default does nothing.
	 */
	public void setBackgroundPress(int num) {
		// The count is fixed at five rather than read from the group, and each child is cast to
		// RadioButton.
		for (int i = 0; i < 5; i++) {
			if (i == num) {
				((RadioButton) group.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.c1));
			} else {
				((RadioButton) group.getChildAt(i)).setTextColor(getResources()
						.getColor(R.color.c3));
			}
		}

		// One variable is reused for each of the five icons in turn.
		Drawable img_off;
		switch (num) {
		// Each case sets all five icons, not just the chosen one, so the button that was
		// highlighted before gets its plain icon back.
		case 0:
			img_off = getResources().getDrawable(R.drawable.new_menu_1_1);
			// setCompoundDrawables draws with the bounds the drawable already has, so the bounds
			// are set to its minimum size first; without this the icon would not get its size.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(0)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_2);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(1)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_3);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(2)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_4);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(3)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_5);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(4)).setCompoundDrawables(null,
					img_off, null, null);
			break;
		// Button 1 gets the highlighted icon and the others get plain ones.
		case 1:
			img_off = getResources().getDrawable(R.drawable.new_menu_1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(0)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_2_1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(1)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_3);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(2)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_4);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(3)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_5);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(4)).setCompoundDrawables(null,
					img_off, null, null);
			
			break;
		// Button 2 gets the highlighted icon and the others get plain ones.
		case 2:
			img_off = getResources().getDrawable(R.drawable.new_menu_1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(0)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_2);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(1)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_3_1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(2)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_4);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(3)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_5);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(4)).setCompoundDrawables(null,
					img_off, null, null);
			break;
		// Button 3 gets the highlighted icon and the others get plain ones.
		case 3:
			img_off = getResources().getDrawable(R.drawable.new_menu_1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(0)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_2);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(1)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_3);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(2)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_4_1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(3)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_5);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(4)).setCompoundDrawables(null,
					img_off, null, null);
			break;
		// Button 4 gets the highlighted icon and the others get plain ones.
		case 4:
			img_off = getResources().getDrawable(R.drawable.new_menu_1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(0)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_2);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(1)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_3);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(2)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_4);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(3)).setCompoundDrawables(null,
					img_off, null, null);
			img_off = getResources().getDrawable(R.drawable.new_menu_5_1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			((RadioButton) group.getChildAt(4)).setCompoundDrawables(null,
					img_off, null, null);
			break;

		default:
			break;
		}
	}
}
