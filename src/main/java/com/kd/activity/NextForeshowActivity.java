/*
 * Lists the next group-buy period. initActivity reads a serialized ShopInfoItemEntity list from
 * the "list" extra and a start time from "time", as NewShopActivity sends them, and hands the list
 * to MyAdapter. MyAdapter recycles rows through a GridHolder kept in each row's tag. It fills each
 * row with the item's image, name, price and total count, plus a grey-bordered label.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.domain.TrainListView;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradetor.net_controller_library.model.ShopInfoItemEntity;

import java.util.ArrayList;

/**
 * 下期预告
 */
public class NextForeshowActivity extends BaseActivity
{
	private TrainListView next_foreshow_lv;
	private TextView start_time;
	private MyAdapter adapter;

	/**
	 * Grey 192,192,192, used for the label border in getView.
	 */
	private int silvercolor = Color.rgb(192, 192, 192);

	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_next_foreshow);
		Intent intent = getIntent();
		initActionBar();
		initView();
		// The cast is unchecked; the adapter keeps this list as is, and getCount calls size on it.
		ArrayList<ShopInfoItemEntity> list = (ArrayList<ShopInfoItemEntity>) intent.getSerializableExtra("list");
		adapter = new MyAdapter(list);
		next_foreshow_lv.setAdapter(adapter);
		// The time is shown exactly as received.
		start_time.setText(intent.getStringExtra("time"));
	}

	private void initView()
	{
		next_foreshow_lv = (TrainListView) findViewById(R.id.next_foreshow_lv);
		start_time = (TextView) findViewById(R.id.start_time);
	}

	private void initActionBar()
	{
		setActionBarTitle("会员商城");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		setActionBarRightImg(null);
	}

	/**
	 * 下期预告商品列表的适配器
	 */
	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		private DisplayImageOptions options;
		/**
		 * The adapter reads this list directly for count, items and row contents.
		 */
		ArrayList<ShopInfoItemEntity> list;

		public MyAdapter(ArrayList<ShopInfoItemEntity> beanlist)
		{
			list = beanlist;
			mInflater = (LayoutInflater) NextForeshowActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// RGB_565 stores two bytes per pixel instead of four and drops alpha, which lowers
			// image memory.
			options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row position doubles as its id.
			return position;
		}

		/** holder类保存要保存的控件 */
		public class GridHolder
		{
			ImageView commodity_img;// 商品图片
			TextView commodity_info;// 商品信息
			TextView price;// 商品价格
			TextView number;// 商品份数
			TextView tuan;// 拼团
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			GridHolder holder = null;
			// A holder is made only when a row is inflated and is kept in its tag; recycled rows
			// fetch it back, so findViewById runs once per row view.
			if (convertView == null)
			{
				holder = new GridHolder();

				// This local holds the same grey as the field it shadows.
				int silvercolor = Color.rgb(192, 192, 192);
				GradientDrawable silverDrawable = DrawableUtils.createDrawable(Color.TRANSPARENT, silvercolor, 10);

				convertView = mInflater.inflate(R.layout.vip_shop_list_item, null);
				holder.commodity_img = (ImageView) convertView.findViewById(R.id.commodity_img);
				holder.commodity_info = (TextView) convertView.findViewById(R.id.commodity_info);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.tuan = (TextView) convertView.findViewById(R.id.tuan);
				holder.tuan.setBackgroundDrawable(silverDrawable);// 设置边框为灰色
				convertView.setTag(holder);
			} else
			{
				holder = (GridHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage("http://" + list.get(position).getList_image(),
					holder.commodity_img, options);
			holder.commodity_info.setText(list.get(position).getGoods_name());
			// The price is prefixed with ￥, and the count is shown as 共N件 using max_num.
			holder.price.setText("￥" + list.get(position).getShop_price());
			holder.number
					.setText("共" + list.get(position).getMax_num() + "件");
			// Replaces the drawable set at creation with a fresh one, so no two rows share an
			// instance.
			holder.tuan.setBackgroundDrawable(DrawableUtils.createDrawable(Color.TRANSPARENT, silvercolor, 10));// 设置边框为灰色
			return convertView;
		}

	}
}
