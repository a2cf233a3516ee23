/*
 * Shows full-size images in a ViewPager with the action bar hidden, taking the image paths from
 * the "path" Intent extra and keeping a "current/total" counter up to date as pages change.
 */
package com.kd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.kd.adapter.ImagePagerAdapter;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 显示大图
 */
public class ImageShowActivity extends BaseActivity{
	private ViewPager viewpager;
	private ImagePagerAdapter madapter;
	private TextView tv_show_image;
	private String path;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_image_show);
		initActionBar();
		initView();
		initData();
	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		getActionBar().hide();
	}
	
	private void initView(){
		viewpager=(ViewPager) findViewById(R.id.vp_image_show);
		tv_show_image=(TextView) findViewById(R.id.tv_show_image);
		
	}
	
	private void initData(){
		Intent intent=getIntent();
		if(intent!=null){
			path=intent.getStringExtra("path");
		}
		// The escapes make the separator the literal ",*|". For example, "a.jpg,*|b.jpg" gives two
		// entries and the counter "1/2", and a path with no separator gives one entry.
		final String[] images = path.split("\\,\\*\\|");
		madapter=new ImagePagerAdapter(images, this);
		viewpager.setAdapter(madapter);
		if(images.length!=0){
			tv_show_image.setText("1"+"/"+images.length);
		}
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so 1 is added to get the page number shown.
				tv_show_image.setText((position+1)+"/"+images.length);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}
}
