/*
 * Runs a keyword search for one of six result kinds, chosen by the launching intent, and shows the
 * results in a pull-to-refresh list whose rows open a detail screen. Kinds 0 to 3 call
 * TaskController.search, which answers through onFetch, and append typed entities to a list bound
 * to a SimpleListsAdapter. Kinds 4 and 5 post a JSON request through Volley, and processData
 * builds a TeachSearchAdapter or TeacherSearchAdapter from the returned list. A search started
 * from the keyboard, a suggestion tap or fetchSearchDate resets pageIndex to 0 and clears old
 * rows. Pulling up asks for the next page of the same content until isEnd is set.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradetor.net_controller_library.volley.VolleyUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.TeachDetailActivity;
import com.kd.activity.TrainDetailActivity;
import com.kd.adapter.TeachSearchAdapter;
import com.kd.adapter.TeacherSearchAdapter;
import com.kd.utils.ExitTools;
import com.kd.utils.JsonObjectRequestWithCookie;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallDetailActivity;
import com.pelvevex.clientandroid.activities.competition.MatchDetailActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.listener.FetchSearchEditResultListener;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.model.BaseListEntity;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.model.CompetitionListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PkListEntity;
import com.bradetor.net_controller_library.model.PkListItemEntity;
import com.bradetor.net_controller_library.model.VenueListCacheEntity;
import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.model.VenueListItemEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements FetchSearchEditResultListener,
		View.OnClickListener, FetchEntryListener, PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Search kinds accepted in the SEARCH_FORM extra: 0 to 3 go through TaskController and
	 * onFetch, and 4 and 5 go through getSearchInfo and processData.
	 */
	public static final int[] SEARCH_TYPE = { 0, 1, 2, 3,4,5 };
	public static final String SEARCH_FORM = "searchFrom";
	private int searchType;
	private String cityId;
	private ArrayList<Entity> entities;
	private SimpleListsAdapter<Entity> adapter;
	private PullToRefreshListView listView;
	/**
	 * Zero-based page of the latest request. Each new search resets it to 0, a pull-up raises it,
	 * and a failed JSON request lowers it again.
	 */
	private int pageIndex;
	/**
	 * Set when the last loaded page satisfies page + 1 >= total pages, and it blocks further
	 * pull-up requests until a response clears it.
	 */
	private boolean isEnd;

	private AutoCompleteTextView autoCompleteTextView;
	private ArrayList<String> arrayList;
	/**
	 * Query text of the current search, reused by onPullUpToRefresh when it asks for later pages.
	 */
	private String content;
    /**
     * Every row loaded so far for kind 4 or 5. It is kept so that a tapped list position can be
     * mapped back to its JSON object, because the adapters only receive each page's own array.
     */
    private JSONArray teachList,teacherList;
	private TeachSearchAdapter teachAdapter;
	private TeacherSearchAdapter teacherAdapter;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			// Any value outside 0 to 5 leaves adapter null and makes every search path skip the
			// request. That includes the default of 100 used when the extra is absent.
			searchType = intent.getIntExtra(SEARCH_FORM, 100);
			Log.e("lihua+search", "" + searchType);
		}
		Object o = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
		// Falls back to city id "1" when nothing is stored under that preference key.
		cityId = o != null ? (String) o : "1";
		// The search field lives in the action bar, so it is obtained here and init then attaches
		// all its listeners to it.
		autoCompleteTextView = setActionBarAsSearchMode(this);
		setContentView(R.layout.activity_search);
		init();
	}

	private void init() {
		ExitTools.addActivityToList.add(SearchActivity.this);
		initView();
		listView = (PullToRefreshListView) getView(R.id.search_result_list);
		// Only pulling from the bottom is enabled. It drives paging through onPullUpToRefresh,
		// while onPullDownToRefresh does nothing.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		entities = new ArrayList<Entity>();
		switch (searchType) {
		case 0:
			adapter = new SimpleListsAdapter<Entity>(this, LIST_TYPES.VENUE_LIST);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(SearchActivity.this, VenueDetailActivity.class);
					// List positions are one ahead of entities indexes, so position 1 maps to
					// entities.get(0). The same offset is used by every row listener here.
					intent.putExtra("venue_id", ((VenueListItemEntity) entities.get(position - 1)).getVenueId());
					startActivity(intent);
				}
			});
			break;
		case 1:
			adapter = new SimpleListsAdapter<Entity>(this, LIST_TYPES.APPOINT_BALL_LIST);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(SearchActivity.this, AppointBallDetailActivity.class);
					try {
						ActivityEntity activityEntity = (ActivityEntity) entities.get(position - 1);
						intent.putExtra("activityEntity", activityEntity);
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
						// Both times must be in yyyy-MM-dd HH:mm:ss form. If the cast or a parse
						// throws, the exception is caught and no detail screen opens.
						Date endDate = df.parse(activityEntity.getEndTime());
						Date startDate = df.parse(activityEntity.getStartTime());
						// Only the hours left over after whole days are passed on. A 26-hour span
						// gives l = 93,600,000 ms, then day = 1 and hour = 26 - 24 = 2.
						long l = endDate.getTime() - startDate.getTime();
						long day = l / (24 * 60 * 60 * 1000);
						long hour = (l / (60 * 60 * 1000) - day * 24);
						intent.putExtra("hour", hour + "");
						startActivity(intent);
					} catch (Exception e) {

					}

				}
			});
			break;
		case 2:
			adapter = new SimpleListsAdapter<Entity>(this, LIST_TYPES.COMPETITION_LIST);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(SearchActivity.this, MatchDetailActivity.class);
					try {
						CompetitionEntity competitionEntity = (CompetitionEntity) entities.get(position - 1);
						intent.putExtra("competitionEntity", competitionEntity);
						startActivity(intent);
					} catch (Exception e) {

					}
				}
			});
			break;
		case 3:
			// Kind 3 rows get no click listener, so tapping them does nothing.
			adapter = new SimpleListsAdapter<Entity>(this, LIST_TYPES.PK_LOCATION_LIST);
			break;
		default:
			break;
		}
		if (searchType == 0
				|| searchType == 1
				|| searchType == 2
				|| searchType == 3) {
			// The adapter holds the same entities list that onFetch appends to, so
			// notifyDataSetChanged is enough to show new pages. Kinds 4 and 5 get their adapter
			// later, in processData.
			adapter.bindData(entities);
			listView.getRefreshableView().setDividerHeight(5);
			listView.setAdapter(adapter);
		}



		autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a query. Returning false leaves the
				// event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					content = autoCompleteTextView.getText().toString().trim();
					if (content != null && !"".equals(content)) {
						pageIndex = 0;
						showLoading(true);
						if (entities != null) {
							entities.clear();
						}
						if (searchType == 0
								|| searchType == 1
								|| searchType == 2
								|| searchType == 3) {
							// The page size is fixed at "10". The result arrives in onFetch
							// because this activity is passed as the listener.
							TaskController.getInstance(SearchActivity.this).search(SearchActivity.this, searchType + "", content, cityId, MyApplication.latitude + "", MyApplication.lontitude + "","10", pageIndex + "");
						} else if (searchType == 4 || searchType == 5) {
							Log.e("lihua+searchss1", 1 + "");
							getSearchInfo();
						}
					} else {
						showToast("请输入搜索内容");
					}
				}
				return false;
			}
		});
		//自动补全
		arrayList = new ArrayList<String>();
		// Suggestions are the venue names from the local venue cache, whatever the search kind is.
		TaskController.getInstance(this).getVenueListCacheListFromDB(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                if (entity != null) {
                    VenueListCacheEntity venueListCacheEntity = (VenueListCacheEntity) entity;
                    ArrayList<VenueListCacheEntity.VenueListCacheItemEntity> temEmtities = venueListCacheEntity.getVenueListCacheItemEntities();
                    if (temEmtities != null) {
                        for (VenueListCacheEntity.VenueListCacheItemEntity item : temEmtities) {
                            arrayList.add(item.getVenueName());
                        }
                    }
                }
            }
        }, "", "");


        autoCompleteTextView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList));
        // A threshold of 1 shows suggestions after the first typed character.
        autoCompleteTextView.setThreshold(1);
		//直接点击之后也要搜索
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("lihua+searchss2",""+searchType);
                // Choosing a suggestion runs the same reset-and-search steps as the keyboard
                // action, with the suggestion's text as the query and no empty check.
                if (view instanceof TextView) {
                    content = ((TextView) view).getText().toString();
                    pageIndex = 0;
                    showLoading(true);
                    if (entities != null) {
                        entities.clear();
                    }
                    if (searchType == 0
                            || searchType == 1
                            || searchType == 2
                            || searchType == 3) {
                        TaskController.getInstance(SearchActivity.this).search(SearchActivity.this, searchType + "", content, cityId, MyApplication.latitude + "", MyApplication.lontitude + "","10", pageIndex + "");
                    } else if (searchType == 4 || searchType == 5) {
                        Log.e("lihua+searchss1", 1 + "");
                        getSearchInfo();
                    }
                }
			}
		});
	}
	// 教练搜索
	private void getSearchInfo() {
		// Request body for kinds 4 and 5. It carries the kind, query, city, a page size of 10, the
		// current page and the user's coordinates. The same map becomes the JSON body and is also
		// handed to the request.
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("search_type",searchType) ;
		Log.e("lihua+recon",""+content);
		params.put("check_name", content);
		params.put("city_id",cityId);
		params.put("per_page", "10");
		params.put("page", pageIndex + "");
		params.put("userLat", MyApplication.latitude+"");
		params.put("userLon", MyApplication.lontitude + "");
		// Only doInBackground does work, and it just queues the Volley request. Results come back
		// through the listeners built in uploadUserOp, never through onPostExecute, which receives
		// null.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected String doInBackground(Void... voids) {

				try {
					uploadUserOp(params, UrlMaker.search());
				} catch (AuthFailureError authFailureError) {
					authFailureError.printStackTrace();
				}
				return null;

			}


		}.execute();
	}

	private void uploadUserOp(Map params , String url) throws AuthFailureError {
		RequestQueue queue = VolleyUtils.getVolleyQueue(getApplicationContext());
		JSONObject opJsonObject = new JSONObject(params);
		JsonObjectRequestWithCookie jsonObjectRequestWithCookie = new JsonObjectRequestWithCookie(url, opJsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				showLoading(false);
				// Only an error_code of 0 is processed; any other code just hides the loading
				// view.
				int err = jsonObject.optInt("error_code");
				Log.e("lihua+array", "" + jsonObject);
				if (err == 0){
					int total_page = jsonObject.optInt("total_page");
					String page = jsonObject.optString("page");
					// The page arrives as a string and is parsed here. With page "2" and
					// total_page 3, 2 + 1 >= 3 marks the last page.
					int pages = Integer.parseInt(page);
					if (pages + 1 >= total_page) {
						//是最后一页
						isEnd = true;
					} else {
						isEnd = false;
					}
					processData(jsonObject);
				}


			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				showLoading(false);
				Log.e("lihua+array1", "" + volleyError);
				// Stepping pageIndex back undoes the pull-up increment, so the next pull-up asks
				// for the failed page again.
				if (pageIndex > 0) {
					pageIndex--;
				}
				listView.onRefreshComplete();
			}
		},params);
		// The cookie stored under "Cookie" by JsonObjectPostRequest is attached before the request
		// is queued.
		jsonObjectRequestWithCookie.setCookie(JsonObjectPostRequest.cookies.get("Cookie"));
		queue.add(jsonObjectRequestWithCookie);
	}

	private void processData(JSONObject jsonObject) {
		if (searchType == 4) {
			JSONArray teachArray = jsonObject.optJSONArray("list");
			// The first page (pageIndex 0) starts a fresh accumulated list, and later pages are
			// appended to it.
			if (teachList == null || pageIndex == 0) {
				teachList = new JSONArray();
			}
			for (int i = 0;i < teachArray.length();i++) {
				try {
					teachList.put(teachArray.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Log.e("lihua+array4", ""+teachArray);
			// The first page installs a new adapter on the list, replacing any earlier one. Later
			// pages call addData on the existing teachAdapter, so they depend on page 0 having
			// created it.
			if (pageIndex == 0) {
				teachAdapter = new TeachSearchAdapter(SearchActivity.this, teachArray);
					listView.setAdapter(teachAdapter);
			} else {
				((PullToRefreshListView) getView(R.id.search_result_list)).onRefreshComplete();
				teachAdapter.addData(teachArray);
			}
			//点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Intent intent = new Intent(SearchActivity.this, TeachDetailActivity.class);
					JSONObject json = null;
					try {
						// Position i - 1 indexes the accumulated teachList. If that lookup throws,
						// json stays null and the detail screen is still started, only without the
						// id extras.
						json = (JSONObject) teachList.get(i-1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					//判断是否为空
					if (json != null) {
						Log.e("lihua+teacher_id0",json.optString("id"));
						intent.putExtra("teach_id",json.optString("id"));
						intent.putExtra("where","search");
					}

					startActivity(intent);

				}
			});
		} else if (searchType == 5) {
			JSONArray teacherArray = jsonObject.optJSONArray("list");
			Log.e("lihua+array5", "" + teacherArray);
			// Same accumulation as kind 4: reset on page 0, append otherwise, while the adapter
			// gets only the new page.
			if (teacherList == null || pageIndex == 0) {
				teacherList  = new JSONArray();
			}
			for (int i = 0; i < teacherArray.length();i++) {
				try {
					teacherList.put(teacherArray.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (pageIndex == 0) {
				teacherAdapter = new TeacherSearchAdapter(SearchActivity.this, teacherArray);
					listView.setAdapter(teacherAdapter) ;

			} else {
				((PullToRefreshListView) getView(R.id.search_result_list)).onRefreshComplete();
				teacherAdapter.addData(teacherArray);
			}

			//点击事件
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					Intent intent = new Intent(SearchActivity.this, TrainDetailActivity.class);
					JSONObject json = null;
					Log.e("lihua+teacher_idss",""+i);
					try {
						// Teacher rows pass their user_id as the teacher_id extra, whereas kind 4
						// rows pass id as teach_id.
						json = (JSONObject) teacherList.get(i-1);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (json != null) {
						Log.e("lihua+teacher_id1",json.optString("user_id"));
						intent.putExtra("teacher_id",json.optString("user_id"));
					}
					startActivity(intent);
				}
			});
		}

	}


	private void initView() {
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
		}
	}

	@Override
	public void fetchSearchDate(String result) {
		// pageIndex is reset even when result is empty. In that case nothing is requested and the
		// previous content stays in place for pull-ups.
		pageIndex = 0;
		if (!TextUtils.isEmpty(result)) {
			content = result;
			showLoading(true);
			if (entities != null) {
				entities.clear();
			}
			if (searchType == 0
					|| searchType == 1
					|| searchType == 2
					|| searchType == 3) {
				Log.e("lihua+searchss",""+ searchType);
				TaskController.getInstance(this).search(this,searchType+"",result,cityId,MyApplication.latitude+"",MyApplication.lontitude+"","10",pageIndex+"");
			} else if (searchType == 4 || searchType == 5) {
				getSearchInfo();
			}

		}
	}

    @Override
    public void onFetch(Entity entity) {
        // The refresh indicator is stopped first, so it also ends for responses that are discarded
        // just below.
        listView.onRefreshComplete();
        // A response for a page other than the one last requested belongs to an earlier query.
        if (entity instanceof BaseListEntity && ((BaseListEntity) entity).getPage() != pageIndex) {
            return;
        }
        // The loading view is hidden only for a response that matches the current page.
        showLoading(false);
        Log.e("lihua+search0", "");
        if (entity != null) {
            Log.e("lihua+search1","");
            // isEnd is recomputed for each accepted page from page + 1 >= total pages, so page 0
            // of a one-page result is already the end.
            isEnd = false;
            // Each kind 0 to 3 result is cast to BaseListEntity and then to its own list type.
            // Every case appends rather than replaces, because pages accumulate and a new search
            // clears entities beforehand.
            BaseListEntity baseListEntity = (BaseListEntity) entity;
            if (baseListEntity.getPage() + 1 >= baseListEntity.getTotalPage()) {
                // 是最后一页
                isEnd = true;
            }
            switch (searchType) {
                case 0:
                    VenueListEntity venueListEntity = (VenueListEntity) entity;
                    List<VenueListItemEntity> temEntityList = venueListEntity.getEntities();

                    if (temEntityList != null) {
                        entities.addAll(temEntityList);
                    }
                    break;
                case 1:
                    ActivityListEntity activityListEntity = (ActivityListEntity) entity;
                    ArrayList<ActivityEntity> activityEntities = activityListEntity.getActivityEntities();

                    if (activityEntities != null) {
                        entities.addAll(activityEntities);
                    }
                    break;
                case 2:
                    Log.e("lihua+search2","");
                    CompetitionListEntity competitionListEntity = (CompetitionListEntity) entity;
                    ArrayList<CompetitionEntity> competitionEntities = competitionListEntity.getCompetitionEntities();
                    if (competitionEntities != null) {
                        entities.addAll(competitionEntities);
                    }
                    break;
                case 3:
                    PkListEntity pkListEntity = (PkListEntity) entity;
                    ArrayList<PkListItemEntity> pkListItemEntities = pkListEntity.getPkListItemEntities();
                    if (pkListItemEntities != null) {
                        entities.addAll(pkListItemEntities);
                    }
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
            LogHelper.print("==fuck size = " + entities.size());
        }
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// A new page is requested only if the last page hasn't been reached and a query exists.
		// pageIndex is raised before the call, so the page check in onFetch accepts the matching
		// response.
		if (!isEnd && !TextUtils.isEmpty(content)) {
			pageIndex++;
			if (searchType != 4 && searchType != 5) {
				TaskController.getInstance(this).search(this,searchType+"",content,cityId,MyApplication.latitude+"",MyApplication.lontitude+"","10",pageIndex+"");
			} else {
				getSearchInfo();
			}
		} else {

			// Otherwise the handler is created once, and after 100 ms it closes the indicator and
			// shows a toast saying there are no more pages.
			if(handler == null) {
				handler = new Handler();
			}

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					((PullToRefreshListView) getView(R.id.search_result_list)).onRefreshComplete();
					showToast("已经是最后一页了");

				}
			}, 100);



		}
	}
}
