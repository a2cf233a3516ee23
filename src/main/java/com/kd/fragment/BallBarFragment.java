/*
 * Shows an entertainment screen: a user header with name, level, credit count and a round avatar,
 * with a list of entries below it. Each onResume sets up the action bar, turns on the loading
 * indicator and asks TaskController for the data, passing this fragment as the listener. onFetch
 * later hides the indicator, stores the HappyEntity and fills the header and the list. The pay
 * button's click handler reads that same stored entity, so it can only open EShopActivity once a
 * response has arrived.
 */
package com.kd.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kd.activity.EShopActivity;
import com.kd.activity.MainActivity;
import com.kd.adapter.HappyListAdapter;
import com.kd.utils.DrawableUtils;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.fragments.BaseFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.HappyEntity;
import com.bradetor.net_controller_library.util.Tools;

public class BallBarFragment extends BaseFragment implements FetchEntryListener{

	private View ret;
	private TextView tv_name_user;//用户名
	private TextView tv_level_user;//等级
	private TextView tv_pay_user;//金币支付更多
	private TextView tv_pay_num_user;//金币数
	private ImageView iv_image_user;//用户头像
	private ListView lv_happy_ball;//乐天地列表
	private HappyEntity happyEntity;//数据
	/**
	 * Border background for the pay button. It is built once in initFragment and applied again on
	 * every successful fetch.
	 */
	private GradientDrawable GoldDrawable;
	@Override
	public void initFragment(Bundle savedInstanceState) {
		// Color.rgb(205, 149, 12) packs this gold tone into an opaque ARGB int.
		int Goldcolor = Color.rgb(205, 149, 12);
		GoldDrawable = DrawableUtils.createDrawable(Color.TRANSPARENT, Goldcolor, 5);
	}

	@Override
	protected View processView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ret = inflater.inflate(R.layout.activity_ball_bar, container, false);
		init(ret);
		return ret;
	}
	private void init(View ret){
		lv_happy_ball = (ListView)ret.findViewById(R.id.lv_happy_ball);
		tv_name_user = (TextView)ret.findViewById(R.id.tv_name_user);
		tv_level_user =(TextView)ret.findViewById(R.id.tv_level_user);
		tv_pay_num_user = (TextView)ret.findViewById(R.id.tv_pay_num_user);
		tv_pay_user = (TextView)ret.findViewById(R.id.tv_pay_user);
		iv_image_user = (ImageView)ret.findViewById(R.id.iv_image_user);
		lv_happy_ball.setFocusable(false);
		tv_pay_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// happyEntity is only set by onFetch, so a tap before the first response shows a
				// wait toast instead of dereferencing null.
				if(happyEntity==null){
					ToastUtils.shortShow(mActivity, "请等待网络正在加载信息");
				}else{

					// Passes the banner, the rate and the two flags from the last fetched entity
					// under these four keys.
					Intent mIntent = new Intent(mActivity,EShopActivity.class);
					mIntent.putExtra("credit_banner",happyEntity.getCredit_banner());
					mIntent.putExtra("credit_rate", happyEntity.getCredit_rate());
					mIntent.putExtra("is_set", happyEntity.getIs_set());
					mIntent.putExtra("is_auth",happyEntity.getIs_auth());
					mActivity.startActivity(mIntent);
				}
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		initActionBar();
		// Requests again on every resume, so returning to this tab refreshes both the header and
		// the list. The indicator turned on here is turned off in onFetch.
		mActivity.showLoading(true);
		TaskController.getInstance(mActivity).getHappyList(this);
	}
	private void initActionBar(){
		// The cast assumes the host is MainActivity; any other host throws ClassCastException.
		MainActivity activity = (MainActivity) mActivity;
		activity.getActionBar().show();
		activity.setActionBarTitle("娱乐");
		activity.setActionBarLeftImg(new ColorDrawable(Color.TRANSPARENT), false);
		activity.setActionBarRightVisb(false);
		activity.setActionBarRightSecondImgHint(false);
	}
	@Override
	public void onFetch(Entity entity) {
		// The indicator is hidden first, so it goes away even when the result is null or not a
		// HappyEntity. In that case nothing else on screen changes.
		mActivity.showLoading(false);
		if(entity!=null&&entity instanceof HappyEntity){
			happyEntity = (HappyEntity) entity;
			Log.e("devlog+happys", happyEntity.toString());
			// Logged-out users see a fixed label and the level view is hidden, but the credit
			// count and avatar are still filled from the response.
			if (mActivity.isLogin) {
				tv_name_user.setText(happyEntity.getNickname() );
				tv_level_user.setText("Lv"+	happyEntity.getLev());
				tv_level_user.setVisibility(View.VISIBLE);
			}else{
				tv_name_user.setText("未登录");
				tv_level_user.setVisibility(View.GONE);
			}
			tv_pay_user.setBackgroundDrawable(GoldDrawable);
			tv_pay_num_user.setText(happyEntity.getCredit());
			// A new BitmapUtils is created and its cache cleared on each fetch, so the avatar is
			// downloaded again rather than served from the cache.
			BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
			bitmapUtils.clearCache();
			
			// 有头像地址时加载网络头像并裁成圆形,否则使用默认头像
			if (!"".equals(happyEntity.getAvatar())) {
				bitmapUtils.display(iv_image_user, "http://" + happyEntity.getAvatar(),new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView imageView, String url,
							Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
						// The downloaded bitmap is cropped to a circle; onLoadFailed sets nothing,
						// so the earlier image stays.
						imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));
						imageView.setBackgroundColor(Color.WHITE);
					}
					@Override
					public void onLoadFailed(ImageView imageView, String url,
							Drawable drawable) {
					}
				});
			}else{
				Bitmap icon = BitmapFactory.decodeResource(mActivity.getResources(),
						R.drawable.login_img);
				icon = Tools.transCircleBitmap(icon);
				iv_image_user.setImageBitmap(icon);
			}
			// With no entries the adapter is not replaced, so a list from a previous fetch stays
			// on screen.
			if(happyEntity.getList()==null||happyEntity.getList().size()==0){
				return;
			}
			HappyListAdapter adapter = new HappyListAdapter(mActivity, happyEntity.getList());
			lv_happy_ball.setAdapter(adapter);
		}
	}

}
