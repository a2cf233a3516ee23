/*
 * Base screen that the app's activities extend. onCreate locks portrait, installs the default
 * custom action bar, creates the view cache, reads the login flag and registers with the
 * application, then hands off to initActivity. The action-bar setters work on the title, left,
 * right, second-right and right-text widgets that initActionBar finds in its default layout, so
 * they depend on that layout having been inflated. getView caches findViewById results by id. The
 * lifecycle overrides report resume and pause to the push and analytics libraries, and showLoading
 * keeps one loading dialog that onDestroy dismisses.
 */
package com.pelvevex.clientandroid;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.pelvevex.clientandroid.listener.FetchSearchEditResultListener;
import com.pelvevex.clientandroid.widget.LoadingDialog;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

abstract public class BaseActivity extends FragmentActivity {
    /**
     * Created while the activity is constructed, which is on the main thread, so runnables posted
     * here (as showToast does) run on the UI thread whichever thread posts them.
     */
    protected Handler handler = new Handler();
    /**
     * Read from shared preferences in onCreate and read again on every onResume, so a login or
     * logout made on another screen shows up once this screen returns.
     */
    public boolean isLogin;
	/**
	 * The single loading dialog: showLoading(true) creates it lazily, showLoading(false) cancels
	 * it and nulls it so the next show builds a new one, and onDestroy dismisses it.
	 */
	private Dialog dialog;

    /**
     * Initializes view controller, display data.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this
     *                           Bundle contains the data it most recently supplied.
     */
    public abstract void initActivity(Bundle savedInstanceState);

    /**
     * This is final, so subclasses set up only through initActivity. Any exception from
     * initActivity is printed and the screen is closed, so none stays open half set up.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Null selects the default title layout, which fills the widget fields. This runs before
        // initActivity so subclasses can call the action-bar setters during their setup.
        initActionBar(null);
        // getView reads this map without a null check, so it must exist before initActivity can
        // call getView.
        viewMap = new HashMap<Integer, View>();
        isLogin = SharedPreferenceUtils.isLogin(this);
        ((MyApplication) getApplication()).addActivity(this);
        try {
            initActivity(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Looks up several ids in one call and returns the views in the order of the ids, so {a, b}
     * gives {view a, view b}. An id with no view leaves null in its slot, and a null or empty
     * argument throws.
     */
    public View[] getView(int... resourceId){
        if (resourceId == null || resourceId.length == 0){
            throw new RuntimeException("can not find view by null or empty resourceId");
        }
        View[] views = new View[resourceId.length];
        for (int i = 0; i < resourceId.length; i++) {
            // Called only for its caching side effect; the view is then read back from viewMap.
            getView(resourceId[i]);
            views[i] = viewMap.get(resourceId[i]);
        }
        return views;
    }


    /**
     * Maps resource id to view. Only views that were found are stored, so an id that is missing is
     * searched again on each call.
     */
    private HashMap<Integer, View> viewMap;

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int resourceId) {
        View view = viewMap.get(resourceId);
        // A cached entry is never looked up again, so after the content view changes, an id
        // already cached keeps returning the view it first found.
        if (view == null) {
            View temView = findViewById(resourceId);
            if (temView != null) {
                viewMap.put(resourceId, temView);
            }
        }
        return (T) viewMap.get(resourceId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause, so the push and analytics libraries see each period in
        // which the screen is in front.
        JPushInterface.onResume(this);
        isLogin = SharedPreferenceUtils.isLogin(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The page name is the last segment of the canonical class name, e.g.
        // com.pelvevex.clientandroid.MyActivity gives MyActivity. onPause reports the same name, so
        // start and end pair up.
        MobclickAgent.onPageStart(getClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(getClassName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a still-showing dialog from outliving the window
        // it is attached to.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
    }


    private String getClassName(){
        // getCanonicalName is null for anonymous and local classes, so this needs a named
        // subclass. The dot is escaped because split takes a regular expression. An unescaped dot
        // would match every character and return an empty array.
        String[] split = getClass().getCanonicalName().split("\\.");
        return split[split.length-1];
    }

    /**
     * *********************************ACTION BAR*********************************
     */

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initActionBar(View customView) {
        // getActionBar is null when the theme has no action bar. In that case nothing is set up
        // and all of the widget fields stay null.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // A transparent icon and logo plus an empty title blank out the default bar content,
            // leaving only the custom view visible.
            ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
            actionBar.setIcon(cd);
            actionBar.setLogo(cd);
            actionBar.setTitle("");
            actionBar.setDisplayShowCustomEnabled(true);
            View cv = null;
            // Only the default layout fills the widget fields. With a caller-supplied view they
            // keep the widgets of the layout set up earlier, which is no longer shown.
            if (customView == null) {
                cv = LayoutInflater.from(this).inflate(R.layout.action_bar_title, null);
                txtTitle = (TextView) cv.findViewById(R.id.action_bar_title_txt);
                leftImg = (TextView) cv.findViewById(R.id.action_bar_left_img);
                rightImg = (ImageView) cv.findViewById(R.id.action_bar_right_img);
                rightSecondImg = (ImageView) cv.findViewById(R.id.action_bar_right_second_img);
                txtRight = (TextView) cv.findViewById(R.id.action_bar_right_txt);
                // MATCH_PARENT in both dimensions makes the custom view fill the whole bar.
                actionBar.setCustomView(cv, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));
            } else {
                actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * After this call the setters below still act on the default layout's widgets, not on
     * customView.
     */
    public void setActionCustomView(View customView){
        initActionBar(customView);
    }

    /**
     * Switches the bar to search mode. The search field appears and the title is hidden, the left
     * view becomes a back arrow that finishes the screen, and the right text runs the listener
     * with the trimmed query. Returns the field itself.
     */
    public AutoCompleteTextView setActionBarAsSearchMode(final FetchSearchEditResultListener listener){
        // Looked up through the window rather than the cache. The current window must contain this
        // id as an AutoCompleteTextView, or the next line fails.
        final AutoCompleteTextView editText = (AutoCompleteTextView)findViewById(R.id.action_bar_search_et);
        editText.setVisibility(View.VISIBLE);
        txtTitle.setVisibility(View.GONE);
        // Passing true keeps the left view's existing text beside the arrow.
        setActionBarLeftImg(R.drawable.nav_back,true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightTxt(true, "搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns "  tennis " into "tennis". Input that is only spaces becomes
                // empty, so, like a null listener, it triggers no search.
                String s = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && listener!= null){
                    listener.fetchSearchDate(s);
                }
            }
        });
        return editText;
    }

    /**
     * Passing false changes nothing, and a null listener keeps whatever listener was set earlier.
     */
    public void setActionBarRightTxt(boolean visib,String text,OnClickListener listener){
        if (visib){
            txtRight.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.GONE);
            txtRight.setText(text);
            if (listener != null){
                txtRight.setOnClickListener(listener);
            }
        }
    }

    /**
     * When false, both views become GONE and give up their space.
     */
    public void setActionBarRightVis(boolean visib){
        if (visib){
            txtRight.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.GONE);
        }else{
            txtRight.setVisibility(View.GONE);
            rightImg.setVisibility(View.GONE);
        }
    }
    /**
     * Differs from setActionBarRightVis only when false: the image becomes INVISIBLE and keeps its
     * layout space.
     */
    public void setActionBarRightVisb(boolean visib){
        if (visib){
            txtRight.setVisibility(View.VISIBLE);
            rightImg.setVisibility(View.GONE);
        }else{
            txtRight.setVisibility(View.GONE);
            rightImg.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Changes only the text. The visibility and the listener stay as they are.
     */
    public void setActionBarRihgtTxt(String s){txtRight.setText(s); }

    /**
     * Unlike the first overload, this one hides the image only when a listener is given. With
     * ischg false the current text is kept.
     */
    public void setActionBarRightTxt(boolean visib,OnClickListener listener,boolean ischg,String text){
        if (visib){
            txtRight.setVisibility(View.VISIBLE);
            if (ischg){
            	txtRight.setText(text);
            }
            if (listener != null){
            	rightImg.setVisibility(View.GONE);
            	txtRight.setOnClickListener(listener);
            }
        }
    }
    /**
     * Leaves the image's visibility alone. With a listener it sets the image to resty, but the
     * listener goes on the text.
     */
    public void setActionBarRightTxt(boolean visib,OnClickListener listener,boolean ischg,String text,int resty){
        if (visib){
            txtRight.setVisibility(View.VISIBLE);
            if (ischg){
                txtRight.setText(text);
            }
            if (listener != null){
            	rightImg.setImageResource(resty);
            	txtRight.setOnClickListener(listener);
            }
        }
    }
    /**
     * Null-checked because the title stays null when there is no default action bar.
     */
    public void setActionBarTitle(String title){if (txtTitle != null)txtTitle.setText(title);}

    /**
     * Neither of these click setters checks for null, so they need the default bar to have been
     * inflated.
     */
    public void setOnActionBarLeftClickListener(OnClickListener leftClickListener){leftImg.setOnClickListener(leftClickListener);}
    public void setOnActionBarRightClickListener(OnClickListener rightClickListener){rightImg.setOnClickListener(rightClickListener);}

    /**
     * The bounds must be set because setCompoundDrawables draws nothing for a drawable that has no
     * bounds. The image goes on the left, and false clears the text.
     */
    public void setActionBarLeftImg(int resId,boolean isShowText){
        if (leftImg != null){
            Drawable img = getResources().getDrawable(resId);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            leftImg.setCompoundDrawables(img, null, null, null);
            if (!isShowText){
                leftImg.setText("");
            }
        }
    }
    /**
     * The third argument of setCompoundDrawables is the right side, so the image sits after the
     * text and replaces any left image. A null name keeps the current text.
     */
    public void setActionBarLeftImg(int resId, String name){
        if (leftImg != null){
            Drawable img = getResources().getDrawable(resId);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            leftImg.setCompoundDrawables(null, null, img, null);
            if(name != null){
                leftImg.setText(name);
            }
        }
    }

    /**
     * The bounds are not set here, so the caller's drawable must already have them or nothing is
     * drawn.
     */
    public void setActionBarLeftImg(Drawable img,boolean isShowText){
        if (leftImg != null){
            leftImg.setCompoundDrawables(img, null, null, null);
            if (!isShowText){
                leftImg.setText("");
            }
        }
    }

    public void setActionBarRightImg(int resId){
        if (rightImg != null){
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(resId);
        }
    }


    /**
     * Leaves the visibility unchanged. setMaxWidth and setMaxHeight only take effect with
     * adjustViewBounds on, which is why that is enabled first.
     */
    public void setActionBarRightImg(int resId,int width,int height){
        if (rightImg != null){
            rightImg.setImageResource(resId);
            rightImg.setAdjustViewBounds(true);  
            rightImg.setMaxWidth(width);  
            rightImg.setMaxHeight(height);  
        }
    }
    public void setActionBarRightSecondImg(int resId,OnClickListener listene){
        if (rightSecondImg != null){
            rightSecondImg.setVisibility(View.VISIBLE);
            rightSecondImg.setImageResource(resId);
            rightSecondImg.setOnClickListener(listene);
        }
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws when it is unboxed in the if.
     */
    public void setActionBarRightSecondImgHint(Boolean b){
        if (b){
            rightSecondImg.setVisibility(View.VISIBLE);
        }else {
            rightSecondImg.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setActionBarRightSecondImg except that it keeps the existing click listener.
     */
    public void setActionBarRightSecond(int resId){
        if (rightSecondImg != null){
            rightSecondImg.setVisibility(View.VISIBLE);
            rightSecondImg.setImageResource(resId);
        }
    }

    /**
     * Only swaps the image. The visibility stays as it was.
     */
    public void setActionBarRightImg(Drawable drawable){
        if (rightImg != null){
            rightImg.setImageDrawable(drawable);
        }
    }

    /**
     * *********************************SHOW TOAST*********************************
     */
    public void showToast(int resId) {
        // The resource is turned into its string first, so an empty string resource shows nothing.
        showToast(getString(resId));
    }

    /**
     * Posting through handler builds the toast on the main thread even when a background thread
     * calls this. Every path returns null, so the return value never yields a Toast to cancel.
     */
    public Toast showToast(final String resStr) {
        if (TextUtils.isEmpty(resStr)){
            return null;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, resStr, Toast.LENGTH_SHORT).show();
            }
        });
        return null;
    }


    /**
     * These are set only by initActionBar with the default layout, and are null when the activity
     * has no action bar. leftImg is a TextView that shows its icon as a compound drawable.
     */
    private TextView txtTitle,leftImg;
    private ImageView rightImg,rightSecondImg;
    private TextView txtRight;
    
	/**
	 * Passing true reuses the existing dialog or creates one. Passing false cancels it only when
	 * it is showing; a dialog that exists but is not showing is kept and reused.
	 */
	public void showLoading (boolean isShow)
	{
        try {
            if (isShow)
            {
                if(dialog==null)
                    dialog=new LoadingDialog(this, R.style.lodingDialog);
                // A failure in show is logged and ignored, and the dialog reference is kept.
                try{
                    dialog.show();
                }
                catch(Exception e)
                {
                	LogHelper.print("==dialog Exception"+e.getMessage());
                    e.printStackTrace();
                }
            }
            else
            {
                if (dialog != null && dialog.isShowing())
                {
                    dialog.cancel();
                    dialog = null;
                }
            }
        }catch (Exception e){

        }
	}
	@Override
	public void startActivity(Intent intent) {
		// Failures in starting an activity, such as no activity matching the intent, are logged
		// instead of ending the app.
		try {
			super.startActivity(intent);;
		} catch (Exception e) {
			LogHelper.print("=="+e.toString());
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity receives only touches that no view consumed. On such a down event the
		// keyboard is hidden for the focused view's window, and the event then gets the default
		// handling.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if (this.getCurrentFocus()!=null && this.getCurrentFocus().getWindowToken()!=null) {
			InputMethodManager methodManager=(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			methodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}}
		return super.onTouchEvent(event);
	}
	private float startRawX;
}
