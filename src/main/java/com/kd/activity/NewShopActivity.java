/*
 * Member shop screen: on every onResume it shows the spinner and asks TaskController for shop
 * info, which arrives in onFetch as a ShopInfoEntity. onFetch stores it, restarts the group-buy
 * countdown and rebuilds three sections: a row of group-buy items with dividers, a row of coupon
 * items and a grid of hot goods. Each item opens its own detail screen. The countdown is a Handler
 * loop on message 10 that re-posts itself every second; onPause removes it, and onResume or
 * onFetch restarts it. shopInfoEntity is shared by the countdown, the next-preview click and
 * onResume, and stays null until the first fetch.
 */
package com.kd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.adapter.ShopGridAdapter;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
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

/**
 * 全部商城界面（新）
 */
public class NewShopActivity extends BaseActivity implements FetchEntryListener, View.OnClickListener
{
	/**
	 * Null until onFetch receives a ShopInfoEntity; each later fetch replaces it.
	 */
	private ShopInfoEntity shopInfoEntity;// 从网络获取的信息

	/**
	 * Built lazily by whichever of addImageView or addImageView2 runs first, then shared by all
	 * later items; both build identical options.
	 */
	private DisplayImageOptions options; // 图片有圆角

	private Handler handler = new Handler()
	{
		// Each message-10 tick redraws the countdown from the stored end time and posts the next
		// tick, so one sent message keeps the loop running until removeMessages(10).
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// 刷新拼团剩余时间
			((TextView) getView(R.id.tv_tuan_time)).setText(getTimeOffsetDesc(shopInfoEntity.getTuan_time()));

			handler.sendEmptyMessageDelayed(10, 1000);// 一秒发一次消息
		}
	};

	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_new_shop);
		initActionBar();
		initData();
	}

	private void initActionBar()
	{
		setActionBarTitle("会员商城");
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		setActionBarRightImg(R.drawable.shop_menu_three_dot);
		setOnActionBarRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(NewShopActivity.this, ShopHistoryActivity.class);
				startActivity(intent);
			}
		});
		setActionBarRightSecondImg(R.drawable.shopping_cart, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(NewShopActivity.this, ShopCarActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initData()
	{
		TextView tv_next_pre = (TextView) getView(R.id.tv_next_pre);
		tv_next_pre.setOnClickListener(this);
	}

	/**
	 * 添加拼团商品
	 * 
	 * @return
	 */
	private LinearLayout addImageView(final ShopInfoItemEntity shopInfoItemEntity)
	{
		LinearLayout view = (LinearLayout) View.inflate(this, R.layout.item_tuan_layout, null);

		// On a 1080px-wide screen each item is 540px wide and its image
		// 360x360.
		view.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.width / 2, LinearLayout.LayoutParams.WRAP_CONTENT));

		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(NewShopActivity.this, TuanGoodsDetail.class);
				// The id is concatenated with "" so the extra is sent as a String, as in the grid
				// click below.
				intent.putExtra("goods_id", "" + shopInfoItemEntity.getGoods_id());
				NewShopActivity.this.startActivity(intent);
			}
		});

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_tuan_img);
		RelativeLayout rl_goods_have = (RelativeLayout) view.findViewById(R.id.rl_goods_have);
		TextView tv_goods_have = (TextView) view.findViewById(R.id.tv_goods_have);
		TextView tv_tuan_old_price = (TextView) view.findViewById(R.id.tv_tuan_old_price);
		// 商品数量
		if ("0".equals(shopInfoItemEntity.getMax_num()))
		{
			rl_goods_have.setVisibility(View.GONE);
			tv_goods_have.setVisibility(View.VISIBLE);
		} else
		{
			rl_goods_have.setVisibility(View.VISIBLE);
			tv_goods_have.setVisibility(View.GONE);
			tv_tuan_old_price.setText(shopInfoItemEntity.getSaled_num() + "件");
		}

		if (options == null)
		{
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic)
					.showImageForEmptyUri(R.drawable.defaultpic).showImageOnFail(R.drawable.defaultpic)
					.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).build();
		}

		if (!"".equals(shopInfoItemEntity.getList_image()))
		{
			Log.e("shoplog+kaituan", shopInfoItemEntity.getList_image());
			ImageLoader.getInstance().displayImage("http://" + shopInfoItemEntity.getList_image(), imageView, options);
		} else
		{
			imageView.setImageResource(R.drawable.defaultpic);
		}
		imageView.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.width / 3,
				MyApplication.width * 1 / 3));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
	}

	/**
	 * 添加每期优惠商品
	 * 
	 * @param shopInfoItemEntity
	 * @return
	 */
	private LinearLayout addImageView2(final ShopInfoItemEntity shopInfoItemEntity)
	{
		LinearLayout view = (LinearLayout) View.inflate(this, R.layout.item_quan_layout, null);

		// Coupon items take a third of the screen width; their image is width/3 by width/5, e.g.
		// 360x216 on a 1080px screen, stretched with FIT_XY.
		view.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.width / 3, LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView imageView = (ImageView) view.findViewById(R.id.iv_quan_img);

		TextView tv_tuan_type = (TextView) view.findViewById(R.id.tv_tuan_type);
		// Only the type label opens GoodsQuanActivity; the coupon item itself has no click
		// listener, unlike group-buy items.
		tv_tuan_type.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(NewShopActivity.this, GoodsQuanActivity.class);
				// Here the id is passed without the "" prefix, so the extra has whatever type
				// getGoods_id returns.
				intent.putExtra("goods_id", shopInfoItemEntity.getGoods_id());
				NewShopActivity.this.startActivity(intent);
			}
		});

		if (options == null)
		{
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.defaultpic)
					.showImageForEmptyUri(R.drawable.defaultpic).showImageOnFail(R.drawable.defaultpic)
					.cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(5)).build();
		}
		if (!"".equals(shopInfoItemEntity.getList_image()))
		{
			ImageLoader.getInstance().displayImage("http://" + shopInfoItemEntity.getList_image(), imageView, options);
		} else
		{
			// An empty image falls back to a coupon-specific drawable rather than defaultpic.
			imageView.setImageResource(R.drawable.favorable_dingchang);
		}

		imageView.setLayoutParams(new LinearLayout.LayoutParams(MyApplication.width / 3,
				MyApplication.width * 1 / 5));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return view;
	}

	/**
	 * 添加一条分隔线
	 * 
	 * @return
	 */
	private TextView addImageView1()
	{
		TextView textView = new TextView(this);
		// One dp wide and as tall as its parent, it serves as a vertical divider between group-buy
		// items.
		textView.setLayoutParams(new LinearLayout.LayoutParams(Tools.dp2px(this, 1), ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setBackgroundColor(Color.parseColor("#f8f2f2"));
		return textView;
	}

	@Override
	public void onFetch(Entity entity)
	{
		showLoading(false);
		// A null or non-ShopInfoEntity result only hides the spinner; the previous content stays.
		if (entity == null || !(entity instanceof ShopInfoEntity))
		{
			return;
		}

		this.shopInfoEntity = (ShopInfoEntity) entity;

		Log.e("shoplog+shopen", shopInfoEntity.toString());
		final LinearLayout ll = (LinearLayout) getView(R.id.ll_img_add);
		// 拼团时间
		handler.removeMessages(10);
		handler.sendEmptyMessage(10);
		// 我的忠诚度
		((TextView) getView(R.id.tv_e_num)).setText("当前：" + shopInfoEntity.getUser_credit());
		// 拼团商品列表

		ArrayList<ShopInfoItemEntity> tuan_list = shopInfoEntity.getTuan_list();
		// A null list leaves the old views in place; otherwise clearing first keeps repeated
		// fetches from duplicating items. Each item, the last one included, is followed by a
		// divider.
		if (tuan_list != null)
		{
			ll.removeAllViews();
			for (int i = 0; i < tuan_list.size(); i++)
			{
				ll.addView(addImageView(tuan_list.get(i)));

				ll.addView(addImageView1()); // 分隔线
			}
		}
		// 每期优惠商品列表
		LinearLayout ll_quan = (LinearLayout) getView(R.id.ll_youhui_add);
		ArrayList<ShopInfoItemEntity> quan_list = shopInfoEntity.getQuan_list();
		if (quan_list != null)
		{
			// Cleared for the same reason as the group-buy row, but no dividers are added.
			ll_quan.removeAllViews();
			for (int i = 0; i < quan_list.size(); i++)
			{
				ll_quan.addView(addImageView2(quan_list.get(i)));
			}
		}

		// 热销新榜商品列表
		GridView gridView = (GridView) getView(R.id.gv_good_sale);
		gridView.setFocusable(false); // 不抢占焦点
		// Declared final so the click listener can read it; index i matches the list the adapter
		// was built from.
		final ArrayList<ShopInfoItemEntity> goods_list = shopInfoEntity.getGoods_list();
		if (goods_list != null)
		{
			ShopGridAdapter adapter = new ShopGridAdapter(this, goods_list);
			gridView.setAdapter(adapter);

			// 添加点击事件
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
				{
					Intent intent = new Intent(NewShopActivity.this, TuanGoodsDetail.class);
					intent.putExtra("goods_id", "" + goods_list.get(i).getGoods_id());
					NewShopActivity.this.startActivity(intent);
				}
			});

		}

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_next_pre:// 下期预告
				// The preview opens only after a fetch with a non-empty tuan_next_time; before the
				// first fetch, or without a time, a toast is shown.
				if (shopInfoEntity != null && shopInfoEntity.getTuan_next_time() != null
						&& shopInfoEntity.getTuan_next_time().length() != 0)
				{
					Intent intent = new Intent(this, NextForeshowActivity.class);
					intent.putExtra("list", shopInfoEntity.getNext_tuan_list());
					intent.putExtra("time", shopInfoEntity.getTuan_next_time());
					startActivity(intent);
				} else
				{
					ToastUtils.shortShow(this, "暂无下期预告商品");
				}
				break;

		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The spinner appears on every resume and is hidden in onFetch.
		showLoading(true);
		// With data from an earlier fetch, the countdown stopped in onPause restarts at once,
		// before the new fetch returns.
		if (shopInfoEntity != null)
		{
			handler.removeMessages(10);
			handler.sendEmptyMessage(10);
		}
		// Results reach onFetch through this activity, which is passed as the FetchEntryListener.
		TaskController.getInstance(this).getShopInfo(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops the countdown loop while the screen is not in front.
		handler.removeMessages(10);
	}

	/**
	 * Returns the time left until endTime ("yyyy-MM-dd HH:mm:ss", default time zone) as hours,
	 * minutes and seconds, with days folded into hours. A past time, or text that fails to parse,
	 * gives "0小时0分0秒".
	 */
	public static String getTimeOffsetDesc(String endTime)
	{
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long day = 0;
		long hour = 0;
		long min = 0;
		long second = 0;
		try
		{
			Date end = df.parse(endTime); // 拼团结束的时间
			// The current time is formatted and parsed with the same pattern, which drops
			// milliseconds, so both times are whole seconds and diff is a multiple of 1000.
			long time = System.currentTimeMillis();
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String s = sf.format(time);
			Date now = df.parse(s); // 当前时间

			long diff = end.getTime() - now.getTime();
			if (diff <= 0)
			{
				return "0小时0分0秒";
			}

			// For diff = 90,061,000 ms (1 day, 1 h, 1 min, 1 s): day = 1, hour = 25 - 24 = 1, min
			// = 1501 - 1440 - 60 = 1, second = 90061 - 86400 - 3600 - 60 = 1, which gives
			// "25小时1分1秒".
			day = diff / (24 * 60 * 60 * 1000);
			hour = (diff / (60 * 60 * 1000) - day * 24);
			min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

		} catch (Exception ignored)
		{

		}
		return (24 * day + hour) + "小时" + min + "分" + second + "秒";
	}

}
