/*
 * Shows a pull-to-refresh list that switches between two server lists, teach items and teacher
 * items. Each list is fetched by an HTTP POST carrying the stored cookie and a JSON body, parsed
 * with Gson and bound through a newly built adapter. A SharedPreferences entry under "teacher"
 * records the active list ("teachList" or "teacherList"): onClick writes it and pull-down refresh
 * reads it to pick which request to repeat. A popup menu fills the level, crowd and price_sort
 * filters that only the teach request sends. Pull-up loads nothing and just ends the refresh with
 * a toast.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.adapter.TeachAdapter;
import com.kd.adapter.TeacherAdapter;
import com.kd.domain.TeachBean;
import com.kd.domain.TeacherBean;
import com.kd.utils.ClientRequestUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.SearchActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.model.TeachParams;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class TeachActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView teach_px;
	private TextView teach_jl;
	private PullToRefreshListView listview;
	private Context appContext;

	private PopupWindow popupWindow;
	private int pageIndex;
	/**
	 * Index into SearchActivity.SEARCH_TYPE for gotoSearchTeachOnClick: 4 while the teach list is
	 * active, 5 for the teacher list.
	 */
	private int numble;
	/**
	 * Replaced by a new list on each successful teach response; item click listeners read it with
	 * position - 1.
	 */
	private List<TeachBean.Teach> teachList;
	private TeachAdapter teachAdapter;

	private List<TeacherBean.Teacher> teacherList;
	private TeacherAdapter teacherAdapter;
	private View contentView;

	protected HttpUtils utils;
	private TeachParams params;
	/**
	 * Teach filters sent in the request body; an empty string means no filter. onPopClick sets
	 * them, and reopening the popup clears them.
	 */
	private String level = "";
	private String crowd = "";
	private String price_sort = "";
	/**
	 * Set from the intent here, but requestAndParseTeach overwrites it with the stored user value
	 * before each request.
	 */
	private String type = "";
	
	private TextView pop_high_to_low;
	private TextView pop_low_to_high;
	private TextView pop_cj;
	private TextView pop_zj;
	private TextView pop_gj;
	private TextView pop_et;
	private TextView pop_qsn;
	private TextView pop_cr;
	private ImageView iv_pop_high_to_low;
	private ImageView iv_pop_low_to_high;
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		type = getIntent().getStringExtra("type");
		initActionBar();
		// The layout must be set before initView looks up views, and initData needs the listview
		// and appContext that initView assigns.
		setContentView(R.layout.activity_teach);
		initView();
		initData();
	}

	private void initView() {
		listview = (PullToRefreshListView) findViewById(R.id.teach_list);
		appContext = getApplicationContext();
		// The teach list is the starting mode, so the search screen index matches it.
		numble = 4;
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(appContext, TeachDetailActivity.class);
				// Positions count the pull-to-refresh header row, so position 1 maps to teachList
				// index 0.
				intent.putExtra("teach_id", teachList.get(position - 1).id);
				intent.putExtra("where", "peixun");
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Marks the teach list as active so a pull-down refresh repeats the teach request until
		// the teacher tab is chosen.
		SharedPreferenceUtils.storeInfo(appContext, "teacher", "teachList");
		listview.getRefreshableView().setDivider(
				new ColorDrawable(getResources().getColor(
						R.color.appDefaultBackground)));
		listview.getRefreshableView().setDividerHeight(5);
		// BOTH enables pull-down to reload and pull-up, which only ends the refresh with a toast.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(this);
		requestAndParseTeach();
	}

	// 请求解析培训
	private void requestAndParseTeach() {
		try {
			RequestParams params = new RequestParams();
			// The Cookie header reuses the value kept in JsonObjectPostRequest's shared cookie
			// map, so this xUtils request carries the same cookie as the volley requests.
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));

			 JSONObject  json=new JSONObject();
			 json.put("level", level);
			 json.put("crowd", crowd);
			 // The type field is replaced by the stored user info entry at index 13 on every call.
			 type = (String)SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
			 json.put("type", type);
			 json.put("price_sort", price_sort);
			 // The body is the JSON text encoded as UTF-8, e.g.
			 // {"level":"","crowd":"","type":<stored value>,"price_sort":"1"} after choosing high
			 // to low.
			 HttpEntity entity = new StringEntity(json.toString(),"utf-8");
			 params.setBodyEntity(entity);
			
			utils = new HttpUtils();
			
			utils.send(HttpRequest.HttpMethod.POST, Constants.TEACH_LIST, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showLoading(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showLoading(false);
							// Stopping the refresh indicator before parsing means it stops even
							// when error_code is nonzero or parsing throws.
							listview.onRefreshComplete();

							String result = responseInfo.result;
							System.out.println("列表結果----------"+result);

							try {
								int err = ClientRequestUtil.parseInt(result,
										"error_code");
								// Only error_code 0 rebuilds the list; any other code leaves the
								// current rows on screen.
								if (err == 0) {
									ClientRequestUtil.parse(result, "list");
									processTeachData(result);
									listview.onRefreshComplete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On network failure the spinner and refresh indicator stop and the
							// existing list is kept.
							showLoading(false);
							listview.onRefreshComplete();

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 请求解析教练
	private void requestAndParseTeacher() {
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			 JSONObject  json=new JSONObject();
			 // sport_type uses the same stored user value as the teach request's type, and empty
			 // page fields send no paging.
			 json.put("sport_type", SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]));
			 json.put("per_page", "");
			 json.put("page", "");
			 HttpEntity entity = new StringEntity(json.toString(),"utf-8");
			 params.setBodyEntity(entity);
			
			utils = new HttpUtils();
			
			utils.send(HttpRequest.HttpMethod.POST, Constants.TEACHER_LIST, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showLoading(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showLoading(false);
							// As in the teach request, the indicator stops before the body is
							// checked.
							listview.onRefreshComplete();

							String result = responseInfo.result;
							Log.e("tag_teacher", "result = " + result);

							try {
								int err = ClientRequestUtil.parseInt(result,
										"error_code");
								// A nonzero error_code leaves the list unchanged.
								if (err == 0) {
									ClientRequestUtil.parse(result,
											"teacher_list");
									processTeacherData(result);
									listview.onRefreshComplete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showLoading(false);
							listview.onRefreshComplete();

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null instead of throwing when Gson fails, so the caller sees either a bean or null.
	 */
	private TeachBean parserTeachJson(String json) {
		try {
			Gson gson = new Gson();
			TeachBean teachBean = gson.fromJson(json,TeachBean.class);
			Log.e("tag_teacher", "teachBean = " + teachBean.toString());
			return teachBean;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Has no catch, so a Gson failure propagates to processTeacherData's try block.
	 */
	private TeacherBean parseTeacherJson(String json) {
		Gson gson = new Gson();

		TeacherBean teacherBean = gson.fromJson(json, TeacherBean.class);
		Log.e("tag_teacher", "teacherBean = " + teacherBean.toString());

		return teacherBean;
	}

	/**
	 * Builds a fresh copy of the parsed list and a new TeachAdapter on every response instead of
	 * updating the old one; any exception in parsing or binding is printed and the previous
	 * adapter stays.
	 */
	private void processTeachData(String result) {
		try {
			TeachBean bean = parserTeachJson(result); 
			Log.e("devlog+pxcs2", "" + bean.toString()); 
			List<TeachBean.Teach> listBean = bean.list;
			Log.e("devlog+pxcs3", "" + listBean.toString());
			if (bean != null) {
				if (listBean != null) {
					teachList=new ArrayList<TeachBean.Teach>();
					teachList.clear();
					teachList.addAll(listBean);
					teachAdapter = new TeachAdapter(this, teachList);
					// setAdapter replaces whichever adapter was attached, including a
					// TeacherAdapter, so the list switches to teach rows.
					listview.setAdapter(teachAdapter);
					teachAdapter.notifyDataSetChanged();
					Log.e("devlog+pxcs4","" );
				} else if (listBean != null && listBean.size() == 0) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors processTeachData for the teacher list; it binds only when both the bean and
	 * teacher_list are non-null.
	 */
	private void processTeacherData(String result) {
		try {
			TeacherBean bean = parseTeacherJson(result);
			List<TeacherBean.Teacher> listBean = bean.teacher_list;
			Log.e("tag_teacher", "bean.list = " + bean.teacher_list);
			if (bean != null && listBean != null) {
				teacherList = new ArrayList<TeacherBean.Teacher>();
				teacherList.clear();
				teacherList.addAll(listBean);
				teacherAdapter = new TeacherAdapter(this, teacherList);
				// Replaces any TeachAdapter, so the list switches to teacher rows.
				listview.setAdapter(teacherAdapter);
				teacherAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initActionBar() {
		// The platform action bar is hidden; the title, back image and filter image go through
		// BaseActivity's setters, and the left click finishes the screen.
		getActionBar().hide();
		setActionBarTitle("培训");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setActionBarRightImg(R.drawable.menu_saixuan_list);
	}

	/**
	 * The first call inflates the menu, binds its views and creates a focusable full-width popup.
	 * Later calls reuse that popup and reset every filter to empty and every option to grey, so
	 * choices not applied through menu_search are dropped.
	 */
	private void showPopupWindow(View view) {
		if (null == contentView) {
			contentView = LayoutInflater.from(this).inflate(
					R.layout.pop_menu_teach_list, null);
			initPopWindowView();
			popupWindow = new PopupWindow(contentView,
					LinearLayout.LayoutParams.MATCH_PARENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT, true);
		} else {
			// 再次打开时重置筛选条件
			level = "";
			crowd = ""; 
			price_sort = "";
			pop_high_to_low.setTextColor(Color.parseColor("#a5a5a5"));
			pop_low_to_high.setTextColor(Color.parseColor("#a5a5a5"));
			pop_cj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_zj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_gj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_cj.setBackgroundResource(R.drawable.times_unselect);
			pop_zj.setBackgroundResource(R.drawable.times_unselect);
			pop_gj.setBackgroundResource(R.drawable.times_unselect);
			pop_et.setTextColor(Color.parseColor("#a5a5a5"));
			pop_qsn.setTextColor(Color.parseColor("#a5a5a5"));
			pop_cr.setTextColor(Color.parseColor("#a5a5a5"));
			pop_et.setBackgroundResource(R.drawable.times_unselect);
			pop_qsn.setBackgroundResource(R.drawable.times_unselect); 
			pop_cr.setBackgroundResource(R.drawable.times_unselect);
			iv_pop_high_to_low.setImageResource(R.drawable.menu_item_high_to_low);
			iv_pop_low_to_high.setImageResource(R.drawable.low_to_high);
		}
		// The popup appears just below the clicked view.
		popupWindow.showAsDropDown(view);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A translucent black background (alpha 0xb0) is set together with outside touch so that
		// touching outside the popup can dismiss it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);

		// Tapping the popup's own background, outside any option, also closes it.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Must run after contentView is inflated; the reset in showPopupWindow and every branch of
	 * onPopClick use these fields.
	 */
	private void initPopWindowView() {
		pop_high_to_low = (TextView) contentView.findViewById(R.id.pop_high_to_low);
		pop_low_to_high = (TextView) contentView.findViewById(R.id.pop_low_to_high);
		pop_cj = (TextView) contentView.findViewById(R.id.pop_cj);
		pop_zj = (TextView) contentView.findViewById(R.id.pop_zj);
		pop_gj = (TextView) contentView.findViewById(R.id.pop_gj);
		pop_et = (TextView) contentView.findViewById(R.id.pop_et);
		pop_qsn = (TextView) contentView.findViewById(R.id.pop_qsn);
		pop_cr = (TextView) contentView.findViewById(R.id.pop_cr);
		iv_pop_high_to_low = (ImageView) contentView.findViewById(R.id.iv_pop_high_to_low);
		iv_pop_low_to_high = (ImageView) contentView.findViewById(R.id.iv_pop_low_to_high);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		showLoading(true);
		Log.e("devlog+shuxin00", "");
		String tag = (String) SharedPreferenceUtils.readInfo(appContext,
				"teacher");
		if ("teachList".equals(tag)) {
			requestAndParseTeach();
		} else if ("teacherList".equals(tag)) {
			requestAndParseTeacher();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("devlog+jiaolian","没有更多执行了" );
		// The handler field comes from BaseActivity and is created on first use.
		if (handler == null) {
			handler = new Handler();
		}
		// No page is fetched: after 100 ms the refresh ends and a toast reports the last page.
		handler.postDelayed(new Runnable() {
			public void run() { 
				listview.onRefreshComplete();
				showToast("已经是最后一页了");
			}
		}, 100);

	}

	/**
	 * The two tab views are looked up again on every click. Each tab stores its list tag, sends
	 * its request, restyles both tabs and installs the matching item click listener.
	 */
	public void onClick(View view) {
		teach_px = (TextView) findViewById(R.id.teach_px);
		teach_jl = (TextView) findViewById(R.id.teach_jl);
		switch (view.getId()) {
		case R.id.teach_back:
			finish();
			break;
		case R.id.teach_px:
			// Back to teach mode: search index 4, tag "teachList", and the filter button shown
			// again.
			numble = 4;
			SharedPreferenceUtils
					.storeInfo(appContext, "teacher", "teachList");
			requestAndParseTeach();
			getView(R.id.teach_showpop).setVisibility(View.VISIBLE);
			teach_px.setTextColor(Color.parseColor("#f04430"));
			teach_px.setBackgroundResource(R.drawable.left2);
			teach_jl.setTextColor(Color.parseColor("#FFFFFF"));
			teach_jl.setBackgroundResource(R.drawable.right);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent = new Intent(appContext,
							TeachDetailActivity.class);
					intent.putExtra("teach_id", teachList.get(position - 1).id);
					intent.putExtra("where", "peixun");
					startActivity(intent);
				}
			});
			break;

		case R.id.teach_jl:
			// Teacher mode hides the filter button, since the filters only go into the teach
			// request.
			numble = 5;
			SharedPreferenceUtils.storeInfo(appContext, "teacher",
					"teacherList");
			requestAndParseTeacher();
			getView(R.id.teach_showpop).setVisibility(View.GONE);
			teach_jl.setTextColor(Color.parseColor("#f04430"));
			teach_jl.setBackgroundResource(R.drawable.right2);
			teach_px.setTextColor(Color.parseColor("#FFFFFF"));
			teach_px.setBackgroundResource(R.drawable.left);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent = new Intent(appContext,
							TrainDetailActivity.class);
					// The teacher detail screen receives the row's user_id, with the same header
					// offset of one.
					intent.putExtra("teacher_id", teacherList.get(position - 1).user_id);
					startActivity(intent);
				}
			});
			break;
		case R.id.teach_showpop:
			// The popup opens only when the filter button is not in the selected state.
			if (getView(R.id.teach_showpop).isSelected()) {

			} else {
				showPopupWindow(view);
			}
			break;

		default:
			break;
		}
	}

	public void gotoSearchTeachOnClick(View view) {
		Intent intent = new Intent(this, SearchActivity.class);
		// numble is 4 or 5 depending on the active tab, so the search screen gets the matching
		// SEARCH_TYPE entry.
		intent.putExtra("searchFrom", SearchActivity.SEARCH_TYPE[numble]);
		startActivity(intent);
	}

	
	/**
	 * Option clicks only change fields and highlighting; nothing is sent until menu_search fires
	 * the teach request with the current level, crowd and price_sort and closes the popup. Within
	 * each group, picking one option greys the others, so only one value per group is kept.
	 */
	public void onPopClick(View view) {
		switch (view.getId()) {
		// 搜索
		case R.id.menu_search:
			requestAndParseTeach();
			popupWindow.dismiss();
			break;
		// 低至高
		case R.id.pop_low_to_high:
			// price_sort is "0" for low to high, "1" for high to low, and empty when no sort is
			// chosen.
			price_sort = "0";
			pop_low_to_high.setTextColor(Color.parseColor("#FF8C03"));
			pop_high_to_low.setTextColor(Color.parseColor("#a5a5a5"));
			iv_pop_high_to_low.setImageResource(R.drawable.menu_item_high_to_low);
			iv_pop_low_to_high.setImageResource(R.drawable.low_to_high_selected);
			break;
		// 高至低
		case R.id.pop_high_to_low:
			price_sort = "1";
			pop_high_to_low.setTextColor(Color.parseColor("#FF8C03"));
			pop_low_to_high.setTextColor(Color.parseColor("#a5a5a5"));
			iv_pop_high_to_low.setImageResource(R.drawable.high_to_low_selected);
			iv_pop_low_to_high.setImageResource(R.drawable.low_to_high);
			break;
		// 初级
		case R.id.pop_cj:
			// Sets the level value sent in the request; the other two level options are greyed
			// out.
			level = "初级";
			pop_cj.setTextColor(Color.parseColor("#FF8C03"));
			pop_zj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_gj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_cj.setBackgroundResource(R.drawable.times_selected);
			pop_zj.setBackgroundResource(R.drawable.times_unselect);
			pop_gj.setBackgroundResource(R.drawable.times_unselect);
			break;
		// 中级
		case R.id.pop_zj:
			level = "中级";
			pop_cj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_zj.setTextColor(Color.parseColor("#FF8C03"));
			pop_gj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_cj.setBackgroundResource(R.drawable.times_unselect);
			pop_zj.setBackgroundResource(R.drawable.times_selected);
			pop_gj.setBackgroundResource(R.drawable.times_unselect);
			break;
		// 高级
		case R.id.pop_gj:
			level = "高级";
			pop_cj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_zj.setTextColor(Color.parseColor("#a5a5a5"));
			pop_gj.setTextColor(Color.parseColor("#FF8C03"));
			pop_cj.setBackgroundResource(R.drawable.times_unselect);
			pop_zj.setBackgroundResource(R.drawable.times_unselect);
			pop_gj.setBackgroundResource(R.drawable.times_selected);
			break;
		// 儿童
		case R.id.pop_et:
			// Sets the crowd value; the other two crowd options are greyed out.
			crowd = "儿童";
			pop_et.setTextColor(Color.parseColor("#FF8C03"));
			pop_qsn.setTextColor(Color.parseColor("#a5a5a5"));
			pop_cr.setTextColor(Color.parseColor("#a5a5a5"));
			pop_et.setBackgroundResource(R.drawable.times_selected);
			pop_qsn.setBackgroundResource(R.drawable.times_unselect);
			pop_cr.setBackgroundResource(R.drawable.times_unselect);
			break;
		// 青少年
		case R.id.pop_qsn:
			crowd = "青少年";
			pop_et.setTextColor(Color.parseColor("#a5a5a5"));
			pop_qsn.setTextColor(Color.parseColor("#FF8C03"));
			pop_cr.setTextColor(Color.parseColor("#a5a5a5"));
			pop_et.setBackgroundResource(R.drawable.times_unselect); 
			pop_qsn.setBackgroundResource(R.drawable.times_selected);
			pop_cr.setBackgroundResource(R.drawable.times_unselect);
			break;
		// 成人
		case R.id.pop_cr:
			crowd = "成人";
			pop_et.setTextColor(Color.parseColor("#a5a5a5"));
			pop_qsn.setTextColor(Color.parseColor("#a5a5a5"));
			pop_cr.setTextColor(Color.parseColor("#FF8C03"));
			pop_et.setBackgroundResource(R.drawable.times_unselect);
			pop_qsn.setBackgroundResource(R.drawable.times_unselect);
			pop_cr.setBackgroundResource(R.drawable.times_selected);
			break;

		default:
			break;
		}
	}
}
