/*
 * Callback contract with one method per menu slot, each receiving the clicked View.
 */
package com.zenvirio.shopApp.custom;

import android.view.View;

public interface IMenuOnClickListener {
	
	public void setMenu1OnClickListener(View v);
	public void setMenu2OnClickListener(View v);
	public void setMenu3OnClickListener(View v);
	public void setMenu4OnClickListener(View v);
	public void setMenu5OnClickListener(View v);
}
