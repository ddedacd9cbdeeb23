/*
 * A search bar built from the search layout through ZTBaseUi, whose root view getView hands back.
 * Listeners switch between two states, either the delete icon showing or the hint text showing.
 * Typing text or focusing the field shows the delete icon; losing focus, tapping delete or
 * submitting a search shows the hint. Submitting with the Send action or the Enter key checks the
 * trimmed text. Empty text shows a toast; otherwise the keyword is logged and the field is
 * cleared.
 */
package com.zenvirio.shopApp.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.universallist.ui.ZTBaseUi;
import com.zenvirio.shopApp.BaseActivity;
import com.zenvirio.shopApp.BaseUi;
import com.zenvirio.shopApp.R;
import com.zenvirio.shopApp.utils.LogUtils;

public class CustomSearch extends BaseUi {

	private static final String TAG = "CustomSearch";
	private EditText editText1;
	private ZTBaseUi baseUi;
	private Context mContext;
	
	public CustomSearch(BaseActivity context) {
		super(context);
		initView(context);
	}

	public View getView() {
		 return baseUi.getConvertView();
	}
	
	private void initView(Context context) {
		mContext = context;
		baseUi = ZTBaseUi.get(mContext, R.layout.search);
		editText1 = (EditText)baseUi.getView(R.id.editText1_search);
		
		editText1.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Reacts only to non-empty text; deleting characters down to empty does not bring
				// the hint back.
				if(s.length()>0){
					baseUi.getView(R.id.imageView_delete).setVisibility(View.VISIBLE);
					baseUi.getView(R.id.textView_search_txt).setVisibility(View.INVISIBLE);
				}
			}
		});
		
		editText1.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
				// The two states are exclusive: one of the delete icon and the hint is visible,
				// and the other is invisible but keeps its space.
				if(!hasFocus){
					baseUi.getView(R.id.imageView_delete).setVisibility(View.INVISIBLE);
					baseUi.getView(R.id.textView_search_txt).setVisibility(View.VISIBLE);
				}else{
					baseUi.getView(R.id.imageView_delete).setVisibility(View.VISIBLE);
					baseUi.getView(R.id.textView_search_txt).setVisibility(View.INVISIBLE);
				}
            }
        });
		
		// Clears the field and shows the hint again. Turning touch focus off drops the focus; it is
		// turned back on so a later tap can focus the field again.
		baseUi.getView(R.id.imageView_delete).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){ 
				editText1.setFocusableInTouchMode(false);
				editText1.setText("");
				editText1.setFocusableInTouchMode(true);
				baseUi.getView(R.id.imageView_delete).setVisibility(View.INVISIBLE);
				baseUi.getView(R.id.textView_search_txt).setVisibility(View.VISIBLE);
			}
		});
		
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// event is null for plain IME actions, so it is checked before its key code is
				// read.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String s = editText1.getText().toString().trim();
					// Trimming means input of only spaces counts as empty and gets the toast.
					if(s.length() == 0){
						toast("请输入搜索条件");
					}else{
						LogUtils.i(TAG, "搜索的关键字  "+s);
						// Clearing the text triggers afterTextChanged with length 0, which changes
						// nothing, so the hint state is set explicitly below.
						editText1.setText("");
						baseUi.getView(R.id.imageView_delete).setVisibility(View.INVISIBLE);
						baseUi.getView(R.id.textView_search_txt).setVisibility(View.VISIBLE);
					}
				}
				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		});
		
	}
}
