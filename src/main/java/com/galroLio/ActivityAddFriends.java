/*
 * Lets the user pick a venue from a locally cached list, grouped by the uppercase first pinyin
 * letter plus a "HOT" group, with a letter sidebar and a pinned group header. initActivity reads
 * venueType, and initViews wires the views and asks TaskController for the cached venues with this
 * activity as the FetchEntryListener. onFetch turns the returned entities into GroupMemberBean
 * rows through filledData, sorts them with PinyinComparator and feeds the shared SourceDateList to
 * the adapter. Typing in the filter box clears SourceDateList and queries again with the text, and
 * tapping a row returns that venue's name, id and type with RESULT_OK.
 */
package com.galroLio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.VenueListCacheEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityAddFriends extends BaseActivity implements
		SectionIndexer, FetchEntryListener {
	/**
	 * Backing list for the adapter, the sidebar lookup and the pinned header; filterData clears it
	 * and onFetch replaces it.
	 */
	private List<GroupMemberBean> SourceDateList;

	private SortGroupMemberAdapter adapter;
	private EditText mClearEditText;
	/**
	 * 上次第一个可见元素，用于滚动时记录标识。
	 */
	private int lastFirstVisibleItem = -1;
	private TextView title; // 顶部分组首字母textview

	/**
	 * 右侧边栏导航区域
	 */
	private SideBar sideBar;
	/**
	 * 显示字母
	 */
	private TextView dialog;

	// 汉字 转换成 ASCLL码 排序 工具类
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * ListView
	 */
	private ListView sortListView;
	private LinearLayout titleLayout;

	private TextView tvNofriends;

	/**
	 * Last filter text sent to the database query; filterData compares lengths against it.
	 */
	private String searchText = "";
	private ArrayList<VenueListCacheEntity.VenueListCacheItemEntity> venueListCacheItemEntities;
	// 场馆类型，默认为 "0"
	private String venueType;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		if (getIntent() != null) {
			venueType = getIntent().getStringExtra("venueType");
			LogHelper.print("== venueType" + venueType);
			if (TextUtils.isEmpty(venueType)) {
				venueType = "0";
			}
		}
		initActionBar();
		// setContentView must run before initViews, whose findViewById calls would otherwise
		// return null.
		setContentView(R.layout.activity_add_friends);
		initViews();
	}

	private void initActionBar() {
		setActionBarTitle("选择场馆");
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initViews() {

		SourceDateList = new ArrayList<GroupMemberBean>();
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);

		title = (TextView) this.findViewById(R.id.title_layout_catalog);
		tvNofriends = (TextView) this
				.findViewById(R.id.title_layout_no_friends);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter != null) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// -1 means no venue starts with the touched letter, so the list stays where it
					// is; touching "#" jumps to the first venue with a non-letter initial.
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}

			}
		});

		mClearEditText = (EditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				titleLayout.setVisibility(View.GONE);
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// ListView中第一个Item的分组首字母
				int section = getSectionForPosition(firstVisibleItem);
				// ListView中第二个Item的分组首字母
				int nextSection = getSectionForPosition(firstVisibleItem + 1);
				// 第二个Item所在分组首次出现的位置，找不到时为-1
				int nextSecPosition = getPositionForSection(nextSection);
				// When the first visible row changes, the header snaps back to margin 0 and shows
				// that row's group letter. With an empty list getPositionForSection gives -1,
				// get(-1) throws, and the empty catch leaves the old text.
				if (firstVisibleItem != lastFirstVisibleItem) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
							.getLayoutParams();
					params.topMargin = 0;
					titleLayout.setLayoutParams(params);
					try {
						title.setText(SourceDateList.get(
								getPositionForSection(section))
								.getSortLetters());
					} catch (Exception e) {

					}
				}
				if (nextSecPosition == firstVisibleItem + 1) {
					// 第二个Item是新分组的开头，则标题栏被自下而上地推动
					View childView = view.getChildAt(0);
					if (childView != null) {
						int titleHeight = titleLayout.getHeight();
						// 第一个Item底部距离顶部的距离
						int bottom = childView.getBottom();
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
								.getLayoutParams();
						// For example, with a 60px header and the first row's bottom at 20px,
						// topMargin becomes -40 and the header slides 40px up. Once bottom reaches
						// 60 or more, the margin returns to 0.
						if (bottom < titleHeight) {
							// 标题栏被下一分组向上推出的距离
							float pushedDistance = bottom - titleHeight;

							params.topMargin = (int) pushedDistance;
							titleLayout.setLayoutParams(params);
						} else {
							if (params.topMargin != 0) {
								// 恢复位置
								params.topMargin = 0;
								titleLayout.setLayoutParams(params);
							}
						}
					}
				}
				// Recorded after the checks, so the letter and margin reset above runs once per
				// change of first visible row, not on every scroll callback.
				lastFirstVisibleItem = firstVisibleItem;
			}
		});

		/**
		 * 选中场馆后，返回场馆信息
		 */
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				GroupMemberBean groupMemberBean = ((GroupMemberBean) adapter
						.getItem(position));
				VenueListCacheEntity.VenueListCacheItemEntity venueListCacheItemEntity = groupMemberBean
						.getVenueListCacheItemEntity();
				String venueName = venueListCacheItemEntity.getVenueName();
				String venueId = venueListCacheItemEntity.getVenueId();
				
				// The caller receives the venue name under "address", plus "venueId" and
				// "venueType", and finish() closes the picker.
				Intent data = new Intent();
				data.putExtra("address", venueName);
				data.putExtra("venueId", venueId);
				data.putExtra("venueType",
						venueListCacheItemEntity.getVenueType());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// The initial load uses an empty filter, the same query filterData makes when the box is
		// cleared.
		TaskController.getInstance(this).getVenueListCacheListFromDB(this, "",
				venueType);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<GroupMemberBean> filledData(List<VenueListCacheEntity.VenueListCacheItemEntity> date) {
		List<GroupMemberBean> mSortList = new ArrayList<GroupMemberBean>();

		for (int i = 0; i < date.size(); i++) { // 进行数据转换和封装，获得拼音等
			GroupMemberBean sortModel = new GroupMemberBean();

			String venueName = date.get(i).getVenueName();

			sortModel.setVenueListCacheItemEntity(date.get(i));

			// Venues whose getHot() is "1" go into the "HOT" group whatever their name.
			if ("1".equals(sortModel.getVenueListCacheItemEntity().getHot())) {
				sortModel.setSortLetters("HOT");
			} else {
				// 获取汉字的首字母的大写
				String sortString = characterParser.getSelling(venueName)
						.substring(0, 1).toUpperCase();

				// Only a plain A–Z initial becomes the group, and anything else maps to "#". For
				// example, a first pinyin character "b" gives "B", while "3" gives "#".
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {

		SourceDateList.clear();
		LogHelper.print("==str" + filterStr);
		// Empty text reloads everything. Any other text, longer or shorter than the previous
		// text, is recorded and queries the database again.
		if (filterStr.length() == 0) {
			searchText = filterStr;
			// Each branch shows the loading indicator, which onFetch hides again.
			showLoading(true);
			TaskController.getInstance(this).getVenueListCacheListFromDB(this,
					filterStr, venueType);
		} else if (searchText.length() > filterStr.length()) {
			searchText = filterStr;
			showLoading(true);
			TaskController.getInstance(this).getVenueListCacheListFromDB(this,
					filterStr, venueType);
		} else {
			searchText = filterStr;
			showLoading(true);
			TaskController.getInstance(this).getVenueListCacheListFromDB(this,
					filterStr, venueType);
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// A position past the list end throws inside the try and leaves 0. That matches no group
		// label from filledData, so getPositionForSection then returns -1.
		char firstChar = 0;
		try {
			firstChar = SourceDateList.get(position).getSortLetters().charAt(0);
		} catch (Exception e) {

		}
		return firstChar;
	}

	/**
	 * 根据分类首字母的char值获取其第一次出现的位置，找不到时返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan in list order that returns the first match, which relies on the sort having
		// put each group together. "HOT" rows and venues filed under "H" share the char 'H', and
		// whichever comes first is returned.
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onFetch(Entity entity) {
		showLoading(false);

		ArrayList<VenueListCacheEntity.VenueListCacheItemEntity> temItemEntities = null;
		if (entity instanceof VenueListCacheEntity) {
			temItemEntities = ((VenueListCacheEntity) entity).getVenueListCacheItemEntities();
		}
		// An empty or missing result, or a query with no rows (null, error_code -128 from the
		// database), pushes SourceDateList as it stands, which filterData has already cleared. This
		// happens only once an adapter is attached.
		if (temItemEntities != null && temItemEntities.size() > 0) {
			// Replaces the reference rather than refilling it. The adapter is created once with
			// the first list and is later handed each new list through updateListView.
			SourceDateList = filledData(temItemEntities);
			Collections.sort(SourceDateList, pinyinComparator);
			if(adapter == null){
				adapter = new SortGroupMemberAdapter(this, SourceDateList);
			}else{
				adapter.updateListView(SourceDateList);
			}
			// setAdapter runs only on the first non-empty result; later results just notify the
			// adapter.
			if (sortListView.getAdapter() == null) {
				sortListView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			tvNofriends.setVisibility(View.GONE);
		} else {
			tvNofriends.setVisibility(View.VISIBLE);
			if (sortListView.getAdapter() != null) {
				adapter.updateListView(SourceDateList);
			}
		}
	}
}
