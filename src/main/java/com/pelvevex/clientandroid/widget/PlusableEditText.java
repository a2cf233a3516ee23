/*
 * A horizontal number stepper: a left image that decrements, a read-only numeric field, an
 * optional label and a right image that increments, keeping the value between 0 and 99. The layout
 * attributes can supply the label text, the three drawables and a starting number, and whether the
 * middle drawable is set picks one of two layouts. Every change to the field's text, from a button
 * click or from setText, is passed as a string to the callback registered with setCallBack.
 */
package com.pelvevex.clientandroid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.util.Tools;

public class PlusableEditText extends LinearLayout implements View.OnClickListener {

	private ImageView ivLeft,ivRight;
	private EditText editText;
	private TextView textView;
	
	private TextResultCallBack callBack;
	
	/**
	 * These stay null when the attribute is absent, and null selects the built-in images;
	 * middleRes also switches between the two layouts.
	 */
	private Drawable leftRes,rightRes,middleRes;
	
	/**
	 * innerText is the label text, where "-1" means a blank label; defaultNumber, when not empty,
	 * replaces the layout's starting value.
	 */
	private String innerText,defaultNumber;
	
	public PlusableEditText(Context context) {
		super(context);
		init(context,null,0);
	}
	
	
	 public PlusableEditText(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 init(context,attrs, 0);
	 }

	 public PlusableEditText(Context context, AttributeSet attrs, int defStyle) {
		 super(context, attrs, defStyle);
		 init(context,attrs, defStyle);
	 }
	 
	 @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	public void init(Context context, AttributeSet attrs, int defStyle){
		 // attrs is null when the view is built in code, so every attribute field stays null and
		 // the defaults below apply.
		 if (attrs != null) {
				TypedArray a = getContext().obtainStyledAttributes(attrs,
						R.styleable.PlusableEditText, 0, 0);
				innerText = a.getString(0);
				leftRes = a.getDrawable(1);
				rightRes = a.getDrawable(2);
				middleRes = a.getDrawable(3);
				defaultNumber = a.getString(4);
				a.recycle();
		  }
		 setGravity(Gravity.CENTER_VERTICAL);
		 setOrientation(LinearLayout.HORIZONTAL);
		 ivLeft = new ImageView(context);
		 ivLeft.setOnClickListener(this);
		 if(leftRes==null){
				ivLeft.setImageResource(R.drawable.start_activity_jian);
			}else{
				ivLeft.setImageDrawable(leftRes);
		 	}
		 addView(ivLeft);
		 editText = new EditText(context);
		 editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
		}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
		}

			@Override
			public void afterTextChanged(Editable s) {
			    // The callback is always null while init runs, so the starting value set during
			    // construction is never reported.
			    if(callBack!=null){
			    	callBack.callBack(s.toString());
			    }
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Without a middle drawable the field starts at "2" with a 5dp left margin; with one it
		// starts at "0" and is 51 pixels high.
		if(middleRes==null){
			editText.setText("2");
			params.setMargins(Tools.dp2px(context, 5), 0, 0, 0);
			editText.setBackgroundResource(R.drawable.input_bg);
			editText.setTextSize(12);
		}else{
			editText.setBackground(middleRes);
			editText.setText("0");
			editText.setTextSize(12);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, 51);
		}
		if(!TextUtils.isEmpty(defaultNumber)){
			editText.setText(""+defaultNumber);
		}
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The field cannot be focused or edited, so only the two images and setText change it; the
		// two-character filter is installed after the starting text, so it limits only later text.
		editText.setFocusable(false);
		editText.setEnabled(false);
		editText.setTextColor(context.getResources().getColor(R.color.textNomalColor));
		editText.setGravity(Gravity.CENTER);
		editText.setPadding(0, 5, 0, 0);
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
		addView(editText,params);
		LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if(middleRes==null){
			labelParams.setMargins(Tools.dp2px(context, 5), 0, 0, 0);
		}
		textView = new TextView(context);
		textView.setTextColor(context.getResources().getColor(R.color.textNomalColor));
		// An empty or null innerText shows a fixed default label, "-1" shows nothing, and any
		// other value is shown as given.
		textView.setText(TextUtils.isEmpty(innerText)?"小时":("-1".equals(innerText)?"":innerText));
		if(middleRes!=null){
			addView(textView,labelParams);
		}
		LayoutParams plusParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if(middleRes==null){
			plusParams.setMargins(Tools.dp2px(context, 5), 0, 0, 0);
		}
		ivRight = new ImageView(context);
		ivRight.setOnClickListener(this);
		if(rightRes==null){
		 ivRight.setImageResource(R.drawable.start_activity_add);
		}else{
			ivRight.setImageDrawable(rightRes);
		}
		addView(ivRight,plusParams);
		clearFocus();
	}
	 
	public String getText(){
		String s = editText.getText().toString();
		if(!TextUtils.isEmpty(s)){
			s=s.trim();
		}
		// Trimming happens only for non-empty text, so an empty field returns "".
		System.out.println("+++++++++++++++++++++---------------"+s);
		return  s;
	}

	@Override
	public void onClick(View v) {
		// The current text is parsed first; left on 0 stays 0, left on 5 gives 4, right on 5 gives
		// 6, and right on 99 rewrites "99", which still reaches the callback.
		int number = Integer.parseInt(editText.getText().toString());
		if(v==ivLeft){
		    if(number>0)
		    	editText.setText((number-1)+"");
		}else if(v==ivRight){
				if(number==99){
					editText.setText("99");
				}else{
					editText.setText((number+1)+"");
				}
		}
}
	
	 /**
	  * Only the images change state, since the field is already disabled in init.
	  */
	 public void setEnable(boolean enable){
		 ivRight.setEnabled(enable);
		 ivLeft.setEnabled(enable);
	 }
	 
	/**
	 * Null or empty input is ignored, so the field cannot be cleared through this method.
	 */
	public void setText(String s){
		if(!TextUtils.isEmpty(s)){
			editText.setText(s);
			this.invalidate();
		}
	}
	 
	 public interface TextResultCallBack{
	   void callBack(String result);
    }
	 
	 public void setCallBack(TextResultCallBack callBack){
		 this.callBack = callBack;
	 }
}
