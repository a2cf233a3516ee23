/*
 * A full-screen popup holding a search layout, whose collapsed search row is swapped for the input
 * row when tapped. Pressing the keyboard's search action passes the trimmed, non-empty text to the
 * listener, which is invoked directly, so setListener is expected before a search is submitted. A
 * touch on the popup's root view dismisses the window and drops it, and showAsDropDown then builds
 * a new one.
 */
package com.pelvevex.clientandroid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;

@Deprecated
public class SearchPopMenu {

	private PopupWindow popupWindow;
	private Context mContext;
	private final View view;
	private SearchListener listener;
	private final AutoCompleteTextView autoCompleteTextView;
	public AutoCompleteTextView getAutoCompleteTextView() {
		return autoCompleteTextView;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public SearchPopMenu(Context context) {
		mContext = context; 
		view = LayoutInflater.from(mContext).inflate(R.layout.view_search, null);
		final RelativeLayout searchLayout=(RelativeLayout) view.findViewById(R.id.rl_search);
		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_search); 
		autoCompleteTextView=(AutoCompleteTextView) view.findViewById(R.id.et_search);
		autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	String content=autoCompleteTextView.getText().toString().trim();
		        	if(content!=null&&!"".equals(content))
		        	listener.onSearch(content);
		        }
		        // Returning false leaves the editor action to its default handling as well.
		        return false;
		    }
			});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Setting a background drawable lets the window respond to outside touches and the back
		// key on older platforms.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		searchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchLayout.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			}
		});
		//触摸窗口时关闭弹出窗口
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The window is nulled after dismissing so the next showAsDropDown creates a fresh
				// one; false leaves the touch unconsumed.
				if(popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
					popupWindow=null;
				} 
				return false;
			}
		});
	}
	public void showAsDropDown(View parent) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		popupWindow.showAsDropDown(parent);
		// The window is made focusable so the text field can receive keyboard input, and update()
		// applies these flags to the window already showing.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

	} 
	public void dismiss(){
		// Unlike the touch path, this keeps the window reference for reuse.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	
	public void setListener(SearchListener listener){
		this.listener=listener;
	}
	
	public interface SearchListener{
		public void onSearch(String prompt);
	}
}
