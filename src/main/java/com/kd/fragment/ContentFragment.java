/*
 * Hosts the main bottom tab bar, a RadioGroup whose checked button decides which fragment fills
 * fragment_container. The root view is inflated once and reused. initData runs from
 * onActivityCreated, registers the listener and checks the home tab, which drives onCheckedChanged
 * to show HomePagerFragment. Only the home tab keeps a single instance and a tag, so
 * getHomeFragment can find it. The other tabs get a fresh fragment on each selection and turn off
 * the sliding menu's swipe. On each resume the fragment refreshes a reminder icon from the server
 * and honours a one-shot "checkmain" preference that returns the user to the first tab.
 */
package com.kd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.kd.activity.MainActivity;
import com.kd.utils.ClientRequestUtil;
import com.kd.view.SlidingMenu;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.fragments.MineFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;
import com.kd.utils.Constants;

//主界面RadioGroup
public class ContentFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Root view cached across onCreateView calls, so the same inflated tab bar is returned when
	 * the view is recreated.
	 */
	private View view;
	private RadioGroup mRadioGroup;
	private MainActivity mActivity;
	/**
	 * Home tab fragment, created lazily and reused, so switching back does not build a new one.
	 */
	private HomePagerFragment fragment;
	private ImageView image;
	/**
	 * Set through setstr and only printed in onCreate.
	 */
	public String str;
	public void setstr(String str){
		this.str=str;
	}
	public String getStr(){
		return str;
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		System.out.println("ContentFragment------"+str);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view != null) {
			// 缓存的rootView需要判断是否已经被加过parent, 如果有parent需要从parent删除
			ViewGroup parent = (ViewGroup) view.getParent();
			// A cached view still attached to its old container would throw IllegalStateException
			// when added again, so it is detached first.
			if (parent != null) {
				parent.removeView(view);
			}
		}else{
			view = inflater.inflate(R.layout.fragment_content, null, false);
			initView();
		}
		Log.e("devlog+view0",view+"");
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	public void initView(){
		mRadioGroup = (RadioGroup) view.findViewById(R.id.main_radioGroup);
		// Resets the return-to-home flag that onResume reads, so a "1" left over from before is
		// cleared when the view is first built.
		SharedPreferenceUtils.storeInfo(getActivity(), "checkmain", "0");
	}
	public void initData(){
		mActivity = (MainActivity) getActivity();
		// The listener must be registered before check; otherwise checking the home button would
		// not reach onCheckedChanged and the container would stay empty.
		mRadioGroup.setOnCheckedChangeListener( this);
		mRadioGroup.check(R.id.rb_content_fragment_home);
		Log.e("devlog+content", "zzzzzz");
		getFragmentManager().beginTransaction();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_content_fragment_home:
			if (fragment == null) {
				fragment = new HomePagerFragment();
			}
			// The tag lets getHomeFragment find this instance, and replace removes whichever tab
			// fragment was shown before.
			getFragmentManager().
			beginTransaction().
			replace(R.id.fragment_container, fragment, "HOME_FRAGMENT")
			.commit();
			isEnableMenu(true);
			break;

		case R.id.rb_content_fragment_newscenter:
			// Non-home tabs build a new fragment on every selection, so their state is not kept
			// between visits.
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.fragment_container, new NewShopFragment()).commit();
			isEnableMenu(false);
			break;

		case R.id.rb_content_fragment_wish:
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.fragment_container, new BallBarFragment()).commit();
			isEnableMenu(false);
			break;

		case R.id.rb_content_fragment_smartservice:
			getFragmentManager()
			.beginTransaction()
			.replace(R.id.fragment_container, new MineFragment()).commit();
			isEnableMenu(false);
			break;

		default:
			break;
		}
	}
	public void setCheck(){
		// Checking the first child fires onCheckedChanged with that button's id through the
		// group's listener.
		if (fragment == null) {
			fragment = new HomePagerFragment();
		}
		((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
	}
	// 只有首页允许滑出侧边菜单
	private void isEnableMenu(boolean flag) {
		// The home tab passes 1 to setTouchModeAbove and the other tabs pass 2. This relies on
		// mActivity, which initData sets.
		SlidingMenu menu = mActivity.slidingMenu;
		if (flag) {
			menu.setTouchModeAbove(1);
		} else {
			menu.setTouchModeAbove(2);
		}
	}
	public HomePagerFragment getHomeFragment() {
		// Returns null if the home tab has never been shown, because no fragment carries the tag
		// yet.
		return (HomePagerFragment) getFragmentManager()
				.findFragmentByTag("HOME_FRAGMENT");
	}
	@Override
	public void onResume() {
		super.onResume();
		// mActivity is assigned in onActivityCreated, which runs before onResume, so it is set by
		// the time it is used here.
		showCancelPay();
		Log.e("devlog+xuncheck","1");
		String check = (String) SharedPreferenceUtils.readInfo(mActivity, "checkmain");
		// Storing "1" asks for a switch back to the first tab. It is reset to "0" right after, so
		// each request switches only once.
		if ("1".equals(check)) {
	    	setCheck();
	    	SharedPreferenceUtils.storeInfo(mActivity, "checkmain", "0");
		}
	}
	// 请求提醒状态,根据 is_all 显示或隐藏提示图标
	private void showCancelPay(){
				try {
					final ImageView image = (ImageView) view.findViewById(R.id.main_has_new_version_layout);
					RequestParams params = new RequestParams();
					params.addHeader("User-Agent", System.getProperty("http.agent"));
					params.addHeader("Accept-Encoding", "gzip");
					// Sends the session cookie held in JsonObjectPostRequest.cookies, so this
					// xUtils request carries the same session as the Volley ones.
					params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
					HttpUtils httpUtils = new HttpUtils();
					httpUtils.send(HttpRequest.HttpMethod.POST, Constants.MY_WRRNING, params,new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							 String result=responseInfo.result;
							 try {
								int errorCode = ClientRequestUtil.parseInt(result, "error_code");
								// Any non-zero error_code leaves the icon as it is.
								if (errorCode!=0) {
									return;
								}
								String warning =ClientRequestUtil.parse(result, "warning");
								String isAll =ClientRequestUtil.parse(warning, "is_all");
								// is_all is read from inside the warning object. "1" shows the
								// icon, "0" hides it but keeps its space, and any other value
								// leaves it unchanged.
								if ("1".equals(isAll)) {
									image.setVisibility(View.VISIBLE);
								}else if ("0".equals(isAll)) {
									image.setVisibility(View.INVISIBLE);
								}
								 
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
	}
	
	
}
