/*
 * Shows PK entries for the stored city as markers on a Baidu map, with entries that share
 * coordinates grouped under one marker. Each onResume and each search clears latLngMap and the
 * map, then requests a list through TaskController with the activity as listener. onFetch fills
 * latLngMap under string keys built from the parsed coordinates and adds one marker per key. A
 * marker click rebuilds the same key from the marker's position and shows that group in a list
 * overlay. Three buttons toggle the menu overlay and open other screens; two of them need a login
 * and otherwise open the login screen.
 */
package com.pelvevex.clientandroid.activities.pk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.utils.RankingActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PkListEntity;
import com.bradetor.net_controller_library.model.PkListItemEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PKMapModeActivity extends BaseActivity implements FetchEntryListener {
    private MapView mapView;
    private BaiduMap baiduMap;
    private PopupWindow mPop;

    private String userId;
    private String cityId;
    private String venueType; // 场馆参数

    /**
     * Maps a "latitude+longitude" key to every entry at that point; it is emptied before each
     * request, so lookups match the markers of the latest reply.
     */
    private HashMap<String, ArrayList<PkListItemEntity>> latLngMap;


    @Override
    public void initActivity(Bundle savedInstanceState) {
        // getActionBar() can return null when the theme has no action bar; the exception is
        // swallowed so the screen still opens.
        try {
            getActionBar().hide();
        } catch (Exception e) {
            // do nothing
        }
        // The Baidu SDK must be initialised before a layout holding a MapView is inflated, so this
        // comes before setContentView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_pk_map_mode);
        initView();
    }

    private void initView() {
        latLngMap = new HashMap<String, ArrayList<PkListItemEntity>>();

        Object userIdObj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[0]);
        userId = userIdObj == null ? "" : (String) userIdObj;
        Object cityIdObj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
        cityId = cityIdObj == null ? "1" : (String) cityIdObj;
        Object venueTypeObj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
        // The stored venue type, or "-1" when absent, goes through ParseUtil.stoi and back to
        // text, so requests carry the parsed integer's text, not the raw stored string.
        venueType = new StringBuilder().append(ParseUtil.stoi(venueTypeObj == null ? "-1" : ((String) venueTypeObj))).append("").toString();

        EditText searchET = (EditText) getView(R.id.pk_map_et_search);
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads; old groups and markers are dropped first so
                // onFetch builds them from the filtered reply alone. Returning false leaves the
                // editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searText = v.getText().toString().trim();
                    latLngMap.clear();
                    baiduMap.clear();
                    showLoading(true);
                    TaskController.getInstance(PKMapModeActivity.this).getPkList(PKMapModeActivity.this, searText, cityId, venueType);
                }
                return false;
            }
        });

        getView(R.id.pk_map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getView(R.id.pk_map_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu button toggles ll_menu_dialog like showMenu: GONE becomes VISIBLE,
                // VISIBLE becomes GONE, and INVISIBLE is left as it is.
                View ll_menu_dialog = getView(R.id.ll_menu_dialog);
                if (ll_menu_dialog.getVisibility() == View.GONE) {
                    ll_menu_dialog.setVisibility(View.VISIBLE);
                } else if (ll_menu_dialog.getVisibility() == View.VISIBLE) {
                    ll_menu_dialog.setVisibility(View.GONE);
                }

                // 判断是否登陆
                if (!isLogin) {
                    // isLogin comes from BaseActivity; without a login the login screen opens
                    // instead of StartPKActivity.
                    startActivity(new Intent(PKMapModeActivity.this, LoginActivity.class));
                } else
                    startActivity(new Intent(PKMapModeActivity.this, StartPKActivity.class));
            }
        });
        getView(R.id.pk_map_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View ll_menu_dialog = getView(R.id.ll_menu_dialog);
                if (ll_menu_dialog.getVisibility() == View.GONE) {
                    ll_menu_dialog.setVisibility(View.VISIBLE);
                } else if (ll_menu_dialog.getVisibility() == View.VISIBLE) {
                    ll_menu_dialog.setVisibility(View.GONE);
                }

                // 判断是否登陆
                if (!isLogin) {
                    startActivity(new Intent(PKMapModeActivity.this, LoginActivity.class));
                } else
                    startActivity(new Intent(PKMapModeActivity.this, MyPKListActivity.class));
            }
        });
        getView(R.id.pk_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View ll_menu_dialog = getView(R.id.ll_menu_dialog);
                if (ll_menu_dialog.getVisibility() == View.GONE) {
                    ll_menu_dialog.setVisibility(View.VISIBLE);
                } else if (ll_menu_dialog.getVisibility() == View.VISIBLE) {
                    ll_menu_dialog.setVisibility(View.GONE);
                }

                // Rankings need no login; RankingActivity receives the pkMode extra set to true.
                Intent rankIntent = new Intent(PKMapModeActivity.this, RankingActivity.class);
                rankIntent.putExtra("pkMode", true);
                startActivity(rankIntent);
            }
        });

        initBaiduMap();
    }

    /**
     * Public with a single View parameter, the signature Android needs for a layout onClick
     * handler; it toggles the same overlay as the buttons.
     */
    public void showMenu(View view) {
        View ll_menu_dialog = getView(R.id.ll_menu_dialog);
        if (ll_menu_dialog.getVisibility() == View.GONE) {
            ll_menu_dialog.setVisibility(View.VISIBLE);
        } else if (ll_menu_dialog.getVisibility() == View.VISIBLE) {
            ll_menu_dialog.setVisibility(View.GONE);
        }
    }

    private void initBaiduMap() {
        mapView = (MapView) findViewById(R.id.pk_map_mapView);
        baiduMap = mapView.getMap(); // 获取到BaiduMap对象后，对于地图的非常丰富的操作基本上都是通过BaiduMap对象来属性的
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL); // 设置地图模式为普通模式
        baiduMap.setTrafficEnabled(false);
        // The location marker is placed in onResume, after the map is cleared for each reload.
        setPointListener();
    }

    /**
     * 往地图上添加定位点
     *
     * @param latitude
     * @param lontitude
     * @param resourceId
     * @param title
     * @param bundle
     * @throws Exception
     */
    private void setOnePointToMap(double latitude, double lontitude, int resourceId, String title, Bundle bundle) throws Exception {
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(resourceId);
        // 定义Marker坐标点，构建MarkerOption，用于在地图上添加Marker
        LatLng point = new LatLng(latitude, lontitude);
        // The bundle rides on the marker as extra info; onFetch stores the group size in it under
        // "size".
        OverlayOptions overOption = new MarkerOptions().title(title).extraInfo(bundle)
                .icon(bitmap).position(point);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLng(point);
        // The camera moves to every point added, so after onFetch the view rests on the last
        // marker placed, which follows HashMap iteration order.
        baiduMap.animateMapStatus(mapStatusUpdate);// 地图移动到该点
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(overOption);
    }

    private void setPointListener() {
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng position = marker.getPosition();
                /**
                 * 按经纬度拼成的key取出该点上的约战列表
                 */
                String key = position.latitude + "+" + position.longitude;
                // The lookup needs the same text onFetch builds from Double values; the location
                // marker has no entry unless a group shares its coordinates, so its click gets
                // null and no list is shown.
                showPkListDialog(latLngMap.get(key));

                return false;
            }
        });
    }

    /**
     * 显示所有结果
     *
     * @param entities
     */
    private void showPkListDialog(ArrayList<PkListItemEntity> entities) {
        if (entities == null || entities.size() == 0) // 不显示dialog
            return;
        getView(R.id.ll_dialog_bg).setVisibility(View.VISIBLE);
        getView(R.id.ll_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView(R.id.ll_dialog_bg).setVisibility(View.GONE);
            }
        });
        ListView contentView = (ListView) getView(R.id.pk_map_list);
        RelativeLayout.LayoutParams params = null;
        // Width is four fifths of MyApplication.width with integer division first: 1080 gives 1080
        // / 5 = 216, times 4 = 864 px. Height is 100 dp for one entry and 200 dp for more.
        if (entities.size() == 1) {
            params = new RelativeLayout.LayoutParams(MyApplication.width / 5 * 4, Tools.dp2px(this, 100));
        } else
            params = new RelativeLayout.LayoutParams(MyApplication.width / 5 * 4, Tools.dp2px(this, 200));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.setLayoutParams(params);

        // A new adapter is built over the tapped group's own list on each call.
        SimpleListsAdapter<PkListItemEntity> adapter = new SimpleListsAdapter<>(this, LIST_TYPES.PK_LOCATION_LIST);
        adapter.bindData(entities);
        contentView.setAdapter(adapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No impl
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MapView must get the activity's lifecycle calls; onResume and onPause forward theirs the
        // same way.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // Every return to the screen hides both overlays and drops all groups and markers, and the
        // field's search text is not reused.
        getView(R.id.ll_dialog_bg).setVisibility(View.GONE);
        getView(R.id.ll_menu_dialog).setVisibility(View.GONE);
        latLngMap.clear();
        baiduMap.clear();
        // clear() also drops the location marker, so it is placed again. A failure is only logged.
        try {
            setOnePointToMap(MyApplication.latitude, MyApplication.lontitude, R.drawable.location_position, "", new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoading(true);
        TaskController.getInstance(this).getPkList(this, "", cityId, venueType);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        // A null or other entity only hides the spinner, leaving the map empty apart from the
        // location marker.
        if (entity != null && entity instanceof PkListEntity) {
            PkListEntity pkListEntity = (PkListEntity) entity;
            ArrayList<PkListItemEntity> temEntities = pkListEntity.getPkListItemEntities();
            for (int i = 0; temEntities != null && i < temEntities.size(); i++) {
                PkListItemEntity itemEntity = temEntities.get(i);
                // 查看经纬度是否存在,或者mapHash中是否存在

                // The key is built from the parsed coordinates, as the marker click builds it, so
                // "39.9000" and "39.9" share one key.
                String latitude = "" + ParseUtil.stod(itemEntity.getLatitude());
                String longitude = "" + ParseUtil.stod(itemEntity.getLongitude());

                String latLong = "";
                // Entries with either parsed coordinate equal to 0.0 get no key and so no marker.
                if (0.0 != ParseUtil.stod(latitude) && 0.0 != ParseUtil.stod(longitude))  // 只有当经纬度均不为0.0时才赋值
                    latLong = latitude + "+" + longitude;

                if (!TextUtils.isEmpty(latLong)) {
                    // Entries sharing a key are collected in arrival order; the put in the else
                    // branch stores the same list object again.
                    ArrayList<PkListItemEntity> pkListItemEntities = latLngMap.get(latLong);
                    if (pkListItemEntities == null) {
                        pkListItemEntities = new ArrayList<>();
                        pkListItemEntities.add(itemEntity);
                        latLngMap.put(latLong, pkListItemEntities);
                    } else {
                        pkListItemEntities.add(itemEntity);
                        latLngMap.put(latLong, pkListItemEntities);
                    }
                }
            }

            // latLngMap was cleared before the request, so this adds one marker for each distinct
            // coordinate pair in the reply.
            Set<Map.Entry<String, ArrayList<PkListItemEntity>>> entries = latLngMap.entrySet();
            for (Map.Entry<String, ArrayList<PkListItemEntity>> entry : entries) {
                // The plus is escaped because split takes a regex: "39.9+116.4" gives "39.9" and
                // "116.4", and a minus sign in either part is kept.
                String[] split = entry.getKey().split("\\+");
                Bundle bundle = new Bundle();
                bundle.putInt("size", entry.getValue().size());
                try {
                    // Only the group's first entry picks the icon: pType "0" gives location_tns,
                    // anything else location_bmt. A failure for one marker is printed and the loop
                    // continues.
                    setOnePointToMap(ParseUtil.stod(split[0]), ParseUtil.stod(split[1]),
                            "0".equals(entry.getValue().get(0).getpType()) ? R.drawable.location_tns : R.drawable.location_bmt, "", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after every PkListEntity reply, once all markers are placed.
            ShareUtils.share(this, ShareUtils.SHARE_TYPE.PK);
        }
    }
}
