/*
 * Shows a screen titled "我参与的" whose back button finishes it; initView and initData have empty
 * bodies, so only the inflated layout is displayed.
 */
package com.kd.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 我的行程表详情界面
 */
public class MyVenueDetailActivity extends BaseActivity
{

	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		initActionBar();
		setContentView(R.layout.activity_my_venue_detail);
		initView();
		initData();
	}

	private void initView()
	{
	}

	private void initData()
	{
	}

	private void initActionBar()
	{
		setActionBarTitle("我参与的");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// A transparent drawable fills the right action-bar slot, so nothing visible appears
		// there.
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

}
