/*
 * Feeds a ViewPager banner by building one full-size ImageView per page from the entity list,
 * which must hold BannarItemEntity objects despite the generic T. Each page first shows a
 * placeholder drawable and then asks the application's shared downloader for the banner image.
 * Pages whose type is nonzero open a venue, match, ball-appointment or web screen when tapped.
 * Each page view is added to and removed from the container directly, and that same view is
 * returned as the page key.
 */
package com.pelvevex.clientandroid.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallDetailActivity;
import com.pelvevex.clientandroid.activities.competition.MatchDetailActivity;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.bradetor.net_controller_library.model.BannarItemEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;

import java.util.List;

public class HeaderPagerAdapter<T> extends PagerAdapter
{
	private List<T> entities;
	private Context context;

	public HeaderPagerAdapter(List<T> entities, Context context){
		this.context = context;
		this.entities = entities;
	}

	/**
	 * 开启图片的业务处理
	 */
	@Override
	public Object instantiateItem(final ViewGroup container, int position){
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.discover_introduce);
		// The cast fails for any other element type, and position must be below getCount.
		final BannarItemEntity bannarItemEntity = (BannarItemEntity) entities.get(position);
		MyApplication.downloader.download(imageView, bannarItemEntity.getPimage(), R.drawable.discover_introduce, ImageView.ScaleType.FIT_XY,1);
		// A page with an empty or "0" type gets no click listener, so tapping it does nothing.
		if(!TextUtils.isEmpty(bannarItemEntity.getPtype()) && !"0".equals(bannarItemEntity.getPtype())){
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int type = ParseUtil.stoi(bannarItemEntity.getPtype());
					LogHelper.print("==" + type);
					Intent intent = null;
					// Types outside 1 to 5 leave intent null, so the tap starts nothing.
					switch (type){
						case 1:   //场馆
							intent = new Intent(context, VenueDetailActivity.class);
							intent.putExtra("venue_id", bannarItemEntity.getActId());
							break;
						case 2:   //比赛
							intent = new Intent(context, MatchDetailActivity.class);
							intent.putExtra("competitionId", bannarItemEntity.getActId());
							break;
						case 3:   //约球
							intent = new Intent(context, AppointBallDetailActivity.class);
							intent.putExtra("activityId",bannarItemEntity.getActId());
							break;
						case 4: //url地址
							intent = new Intent(context,WebActivity.class);
							// Type 4 sends getPicUrl and type 5 sends getActUrl, both to
							// WebActivity under the same "actUrl" extra.
							intent.putExtra("actUrl", bannarItemEntity.getPicUrl());
							break;
						case 5: //活动地址
							intent = new Intent(context,WebActivity.class);
							intent.putExtra("actUrl", bannarItemEntity.getActUrl());
							break;
					}
					if(intent != null) {
						context.startActivity(intent);
					}
				}
			});
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public int getCount(){
		return entities.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		// Here object is the ImageView that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object){
		// instantiateItem returns the page view itself as the key, so an identity check pairs each
		// view with its page.
		return view == object;
	}
}
