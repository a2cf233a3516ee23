/*
 * Shows a member shop screen that loads shop data through TaskController on every resume and fills
 * the layout when onFetch receives a ShopInfoEntity. That data feeds a row of group-buy tiles
 * separated by dividers, a row of coupon tiles, a goods grid and a one-second countdown driven by
 * handler. The countdown needs shopInfoEntity set, so onFetch starts it, onResume restarts it only
 * once data exists, and onPause stops it. Most tap handlers open the target screen when
 * mActivity.isLogin is true and the login screen otherwise.
 */
package com.kd.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.activity.GoodsQuanActivity;
import com.kd.activity.MainActivity;
import com.kd.activity.NextForeshowActivity;
import com.kd.activity.ShopCarActivity;
import com.kd.activity.ShopHistoryActivity;
import com.kd.activity.TuanGoodsDetail;
import com.kd.adapter.ShopGridAdapter;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.fragments.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.ShopInfoEntity;
import com.bradetor.net_controller_library.model.ShopInfoItemEntity;
import com.bradetor.net_controller_library.util.Tools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewShopFragment extends BaseFragment implements FetchEntryListener, OnClickListener {


    /**
     * Stays null until the first ShopInfoEntity arrives in onFetch; the countdown handler and the
     * next-preview click both read it.
     */
    private ShopInfoEntity shopInfoEntity;
    /**
     * Built lazily by whichever tile method runs first, then shared by both tile types.
     */
    private DisplayImageOptions options;
    /**
     * Root view from processView; handler and onFetch look up child views through it.
     */
    private View ret;
    // Refreshes the group-buy countdown once per second
    private Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    // Started from onFetch, or from onResume once shopInfoEntity is set, so it is non-null here.
	    ((TextView) ret.findViewById(R.id.tv_tuan_time)).setText(getTimeOffsetDesc(shopInfoEntity.getTuan_time()));
	    // Reposting message 10 keeps the loop alive until removeMessages(10) in onPause or
	    // onFetch. Each tick recomputes the text from the current clock rather than counting down
	    // a stored value.
	    handler.sendEmptyMessageDelayed(10, 1000);
	}
    };

    @Override
    public void initFragment(Bundle savedInstanceState) {

    }

    @Override
    protected View processView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// attachToRoot is false: the container only supplies layout params, and the returned view is
	// added by the caller.
	ret = inflater.inflate(R.layout.activity_new_shop, container, false);
	init(ret);
	return ret;
    }

    private void init(View ret) {
	TextView tv_next_pre = (TextView) ret.findViewById(R.id.tv_next_pre);
	tv_next_pre.setOnClickListener(this);
    }

    @Override
    public void onResume() {
	super.onResume();
	// The countdown reads shopInfoEntity, so it restarts here only when a previous fetch has
	// already set it.
	if (shopInfoEntity != null) {
	    // Clearing pending messages first keeps a single one-second loop running instead of two.
	    handler.removeMessages(10);
	    handler.sendEmptyMessage(10);
	}
	initActionBar();
	showLoading(mActivity, true);
	// Data is fetched again on every resume; onFetch receives the result and hides the loading
	// indicator shown above.
	TaskController.getInstance(mActivity).getShopInfo(this);
    }

    @Override
    public void onPause() {
	super.onPause();
	// Stops the countdown while the fragment is not visible; onResume or the next onFetch starts
	// it again.
	handler.removeMessages(10);
    }

    private void initActionBar() {
	// The cast requires the hosting activity to be MainActivity, or a ClassCastException is thrown
	// here.
	final MainActivity activity = (MainActivity) mActivity;
	activity.getActionBar().show();
	activity.setActionBarTitle("会员商城");
	// A transparent drawable, so the left slot shows nothing.
	activity.setActionBarLeftImg(new ColorDrawable(Color.TRANSPARENT), false);
	activity.setActionBarRightImg(R.drawable.shop_menu_three_dot);
	activity.setOnActionBarRightClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (mActivity.isLogin) {
		    Intent intent = new Intent(activity, ShopHistoryActivity.class);
		    activity.startActivity(intent);
		} else {
		    Intent intent = new Intent(activity, LoginActivity.class);
		    activity.startActivity(intent);
		}
	    }
	});
	activity.setActionBarRightSecondImg(R.drawable.shopping_cart,
		new OnClickListener() {
		    public void onClick(View view) {
			if (mActivity.isLogin) {
			    Intent intent = new Intent(activity,
				    ShopCarActivity.class);
			    startActivity(intent);
			} else {
			    Intent intent = new Intent(activity,
				    LoginActivity.class);
			    activity.startActivity(intent);
			}
		    }
		});

    }

    /**
     * Returns the time left until date, formatted "yyyy-MM-dd HH:mm:ss", as hours, minutes and
     * seconds with whole days folded into the hours. A past or equal time gives the all-zero
     * string, and a parse failure gives the same zeros because the counters stay 0.
     */
    public static String getTimeOffsetDesc(String date) {
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	long days = 0, hours = 0, minutes = 0, sec = 0;
	try {
	    Date d = df.parse(date);
	    long time = System.currentTimeMillis();
	    // Formatting now and parsing it back drops milliseconds, so diff is always a whole number
	    // of seconds.
	    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String ss = sf.format(time);
	    Date now = df.parse(ss);
	    long diff = d.getTime() - now.getTime();
	    if (diff <= 0) {
		return "0小时0分0秒";
	    }
	    // Example: diff = 90,061,000 ms gives days 1, hours 1, minutes 1, sec 1, printed as 25
	    // hours, 1 minute, 1 second.
	    days = diff / (1000 * 60 * 60 * 24);
	    hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
	    minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
		    / (1000 * 60);
	    sec = (diff - days * (1000 * 60 * 60 * 24) - hours
		    * (1000 * 60 * 60) - minutes
		    * (1000 * 60))
		    / (1000);
	} catch (Exception e) {
	}
	return (hours + days * 24) + "小时" + minutes + "分" + sec + "秒";
    }

    /**
     * Builds one group-buy tile, half the screen wide, whose tap opens TuanGoodsDetail with
     * goods_id passed as a String.
     */
    private LinearLayout addImageView(final ShopInfoItemEntity shopInfoItemEntity) {
	LinearLayout view = (LinearLayout) View.inflate(mActivity,
		R.layout.item_tuan_layout, null);
	view.setLayoutParams(new LayoutParams(MyApplication.width / 2,
		LayoutParams.WRAP_CONTENT));
	view.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View view) {
		if (mActivity.isLogin) {
		    Intent intent = new Intent(mActivity, TuanGoodsDetail.class);
		    intent.putExtra("goods_id", "" + shopInfoItemEntity.getGoods_id());
		    startActivity(intent);
		} else {
		    Intent intent = new Intent(mActivity, LoginActivity.class);
		    mActivity.startActivity(intent);
		}
	    }
	});
	ImageView imageView = (ImageView) view.findViewById(R.id.iv_tuan_img);
	RelativeLayout rl_goods_have = (RelativeLayout) view
		.findViewById(R.id.rl_goods_have);
	TextView tv_goods_have = (TextView) view.findViewById(R.id.tv_goods_have);
	TextView tv_tuan_old_price = (TextView) view
		.findViewById(R.id.tv_tuan_old_price);
	// A max_num of exactly "0" shows tv_goods_have in place of the sold-count block; any other
	// value shows saled_num with its unit.
	if ("0".equals(shopInfoItemEntity.getMax_num())) {
	    rl_goods_have.setVisibility(View.GONE);
	    tv_goods_have.setVisibility(View.VISIBLE);
	} else {
	    rl_goods_have.setVisibility(View.VISIBLE);
	    tv_goods_have.setVisibility(View.GONE);
	    tv_tuan_old_price.setText(shopInfoItemEntity.getSaled_num() + "件");
	}
	if (options == null) {
	    options = new DisplayImageOptions.Builder()
		    .showStubImage(R.drawable.defaultpic)
		    .showImageForEmptyUri(R.drawable.defaultpic)
		    .showImageOnFail(R.drawable.defaultpic).cacheInMemory(true)
		    .cacheOnDisc(true)
		    .displayer(new RoundedBitmapDisplayer(5)).build();
	}
	if (!"".equals(shopInfoItemEntity.getList_image())) {
	    ImageLoader.getInstance().displayImage(
		    "http://" + shopInfoItemEntity.getList_image(), imageView,
		    options);
	} else {
	    imageView.setImageResource(R.drawable.defaultpic);
	}
	// A square image one third of the screen wide, cropped to fill it.
	imageView.setLayoutParams(new LinearLayout.LayoutParams(
		MyApplication.width / 3, MyApplication.width * 1 / 3));
	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	return view;
    }

    /**
     * Builds one coupon tile, a third of the screen wide. Only tv_tuan_type reacts to taps, and
     * its goods_id extra keeps the type getGoods_id returns, whereas the other handlers send it as
     * a String.
     */
    private LinearLayout addImageView2(final ShopInfoItemEntity shopInfoItemEntity) {
	LinearLayout view = (LinearLayout) View.inflate(mActivity,
		R.layout.item_quan_layout, null);
	view.setLayoutParams(new LayoutParams(MyApplication.width / 3,
		LayoutParams.WRAP_CONTENT));
	ImageView imageView = (ImageView) view.findViewById(R.id.iv_quan_img);
	TextView tv_tuan_type = (TextView) view.findViewById(R.id.tv_tuan_type);
	tv_tuan_type.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View view) {
		if (mActivity.isLogin) {
		    Intent intent = new Intent(mActivity, GoodsQuanActivity.class);
		    intent.putExtra("goods_id", shopInfoItemEntity.getGoods_id());
		    startActivity(intent);
		} else {
		    Intent intent = new Intent(mActivity, LoginActivity.class);
		    mActivity.startActivity(intent);
		}
	    }
	});
	if (options == null) {
	    options = new DisplayImageOptions.Builder()
		    .showStubImage(R.drawable.defaultpic)
		    .showImageForEmptyUri(R.drawable.defaultpic)
		    .showImageOnFail(R.drawable.defaultpic).cacheInMemory(true)
		    .cacheOnDisc(true)
		    .displayer(new RoundedBitmapDisplayer(5)).build();
	}
	// An empty image path falls back to favorable_dingchang here, not the default picture.
	if (!"".equals(shopInfoItemEntity.getList_image())) {
	    ImageLoader.getInstance().displayImage(
		    "http://" + shopInfoItemEntity.getList_image(), imageView,
		    options);
	} else {
	    imageView.setImageResource(R.drawable.favorable_dingchang);
	}
	// Coupon images are stretched with FIT_XY into a width/3 by width/5 box, so aspect ratio is
	// not kept.
	imageView.setLayoutParams(new LinearLayout.LayoutParams(
		MyApplication.width / 3, MyApplication.width * 1 / 5));
	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	return view;
    }

    /**
     * Returns a new divider view; it is placed after every group-buy tile.
     */
    private TextView addImageView1() {
	TextView textView = new TextView(mActivity);
	// A 1 dp wide divider that spans the row height.
	textView.setLayoutParams(new LinearLayout.LayoutParams(Tools.dp2px(
		mActivity, 1), LayoutParams.MATCH_PARENT));
	textView.setBackgroundColor(Color.parseColor("#f8f2f2"));
	return textView;
    }

    /**
     * Null or non-ShopInfoEntity results only hide the loading indicator and leave the screen as
     * it was.
     */
    @Override
    public void onFetch(Entity entity) {
	showLoading(mActivity, false);
	if (entity != null && entity instanceof ShopInfoEntity) {
	    shopInfoEntity = (ShopInfoEntity) entity;
	    LinearLayout ll = (LinearLayout) ret.findViewById(R.id.ll_img_add);
	    // Starts the countdown loop in handler, replacing the one a previous fetch started.
	    handler.removeMessages(10);
	    handler.sendEmptyMessage(10);

	    ((TextView) ret.findViewById(R.id.tv_e_num)).setText("当前："
		    + shopInfoEntity.getUser_credit());

	    ArrayList<ShopInfoItemEntity> tuan_list = shopInfoEntity
		    .getTuan_list();

	    // A null list leaves the previous tiles in place; otherwise old views are cleared so a
	    // refetch does not duplicate them.
	    if (tuan_list != null) {
		ll.removeAllViews();
		// Each tile is followed by a divider, so n items add 2n children, with a divider after the
		// last tile too.
		for (int i = 0; i < tuan_list.size(); i++) {
		    ll.addView(addImageView(tuan_list.get(i)));
		    ll.addView(addImageView1());
		}
	    }

	    LinearLayout ll_quan = (LinearLayout) ret
		    .findViewById(R.id.ll_youhui_add);
	    ArrayList<ShopInfoItemEntity> quan_list = shopInfoEntity.getQuan_list();
	    // Coupon tiles are added with no dividers between them.
	    if (quan_list != null) {
		ll_quan.removeAllViews();
		for (int i = 0; i < quan_list.size(); i++) {
		    ll_quan.addView(addImageView2(quan_list.get(i)));
		}
	    }

	    GridView gridView = (GridView) ret.findViewById(R.id.gv_good_sale);
	    gridView.setFocusable(false);
	    final ArrayList<ShopInfoItemEntity> goods_list = shopInfoEntity
		    .getGoods_list();
	    // Without a goods list the grid keeps its previous adapter and click listener.
	    if (goods_list != null) {
		ShopGridAdapter adapter = new ShopGridAdapter(mActivity,
			goods_list);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> adapterView,
			    View view, int i, long l) {
			if (mActivity.isLogin) {

			    Intent intent = new Intent(mActivity,
				    TuanGoodsDetail.class);
			    // The position i indexes the same goods_list given to the adapter, so the tapped
			    // cell and the extra match.
			    intent.putExtra("goods_id",
				    "" + goods_list.get(i).getGoods_id());
			    startActivity(intent);
			} else {
			    Intent intent = new Intent(mActivity,
				    LoginActivity.class);
			    mActivity.startActivity(intent);
			}
		    }
		});
	    }
	}
    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.tv_next_pre:
	    // Shows a toast instead of opening the preview when no data has loaded yet or the
	    // next-round time is null or empty.
	    if (shopInfoEntity == null || shopInfoEntity.getTuan_next_time() == null || shopInfoEntity.getTuan_next_time().length() == 0) {
		ToastUtils.shortShow(mActivity, "暂无下期预告商品");
		return;
	    }
	    Intent intent = new Intent(mActivity, NextForeshowActivity.class);
	    // Both extras come from the most recent fetch held in shopInfoEntity.
	    intent.putExtra("list", shopInfoEntity.getNext_tuan_list());
	    intent.putExtra("time", shopInfoEntity.getTuan_next_time());
	    mActivity.startActivity(intent);
	    break;
	default:
	    break;
	}
    }
}
