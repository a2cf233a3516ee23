/*
 * Shows a comment list under a header built from the venue comment layout, with a reply button in
 * the action bar. The list is filled with three fixed strings through SimpleListsAdapter in
 * comment mode, so three rows appear below the header.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter.LIST_TYPES;

import java.util.ArrayList;

/**
 * 评论列表页面
 */
public class CommentDetailActivity extends BaseActivity {

	private ListView listView;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		setContentView(R.layout.activity_comment_detail);
		init();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		setActionBarTitle("评论列表");

		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back only finishes this screen.
				finish();
			}
		});
		
		// The reply button opens the submit screen with the venue id this screen was given.
		setActionBarRightTxt(true, "回复", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				Intent intent = new Intent(CommentDetailActivity.this, CommentSubmitActivity.class);
				intent.putExtra("venue_id", getIntent().getStringExtra("venue_id"));
				startActivity(intent);
			}
		});
	}

	private void init() {
		ListView listView = (ListView) getView(R.id.comment_detail_list);

		// Inflating with the list as parent but without attaching gives the header layout params
		// from the list; it is added before setAdapter, which older ListView versions require.
		View headerView = getLayoutInflater().inflate(R.layout.item_venue_detail_comments, listView, false);
		listView.addHeaderView(headerView);

		SimpleListsAdapter<String> adapter = new SimpleListsAdapter<String>(this, LIST_TYPES.COMMENT_LIST);
		ArrayList<String> entities = new ArrayList<String>();
		entities.add("1");
		entities.add("2");
		entities.add("3");
		adapter.bindData(entities);
		listView.setAdapter(adapter);
	}

}
