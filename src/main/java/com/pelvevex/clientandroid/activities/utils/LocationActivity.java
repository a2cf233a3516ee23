/*
 * Shows a Baidu map centred on the position stored in MyApplication, requests the venue list for
 * one venue type through TaskController, and keeps the venues it gets back in latLngMap, keyed by
 * "latitude+longitude". Each touch on the overlay view above the map redraws the venue markers
 * from that map. Tapping a marker finds its venue by rebuilding the same key from the marker's
 * position, shows the venue name in a popup and remembers the name and id. Going back, by either
 * action bar button, returns address and venueId to the caller.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.widget.CenterIconView;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.VenueListCacheEntity;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 地图显示界面
 * 
 */
public class LocationActivity extends BaseActivity implements FetchEntryListener {

	/**
	 * Screen point that is projected to a map coordinate on touch; it is set to half of the stored
	 * screen width and height, e.g. 1080x1920 gives (540, 960).
	 */
	private Point point;
	private MapView mapView;
	private String venueId;
	private String address;
	/**
	 * Marker icon for every venue marker, picked once from venueType: "0" gives location_tns and
	 * any other value gives location_bmt.
	 */
	private int resId;
	private String venueType;
	private CenterIconView centerIconView;
	private BaiduMap baiduMap;
	private GeoCoder geoCoder;
	private ReverseGeoCodeOption reverseGeoCodeOption;
	/**
	 * Venues keyed by their parsed latitude and longitude joined with "+"; two venues at the same
	 * coordinates share a key, so the later one replaces the earlier.
	 */
	private HashMap<String, VenueListCacheEntity.VenueListCacheItemEntity> latLngMap;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		// A missing or empty extra falls back to venue type "0".
		venueType = getIntent().getStringExtra("venueType");
		if (TextUtils.isEmpty(venueType)) {
			venueType = "0";
		}
		resId = "0".equals(venueType) ? R.drawable.location_tns
				: R.drawable.location_bmt;
		// The Baidu SDK has to be initialised before setContentView inflates the layout that holds
		// the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_location);
		initView();
	}

	/**
	 * init view
	 */
	private void initView() {
		// The map is created before the fetch request so onFetch always has somewhere to put the
		// venues.
		latLngMap = new HashMap<String, VenueListCacheEntity.VenueListCacheItemEntity>();
		TaskController.getInstance(this).getVenueListCacheListFromDB(this, "",
				venueType);

		mapView = (MapView) getView(R.id.location_map);
		initMapView();

		// Starts as the current location's address, so leaving without tapping a marker returns
		// that address and a null venueId.
		address = MyApplication.address;
		((TextView) getView(R.id.location_address))
				.setText("地址:" + address);

		// 把中心点移到定位点
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
				MyApplication.latitude, MyApplication.lontitude));
		mapView.getMap().animateMapStatus(u);

		// 计算点在地图中的位置(图标)
		point = new Point();
		point.x = MyApplication.width / 2;
		point.y = MyApplication.height / 2;
		centerIconView = new CenterIconView(this);
		// The icon view covers the whole window and receives the touches used to redraw markers.
		getWindow().addContentView(centerIconView,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT));

		centerIconView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The screen centre is the position that gets projected here.
				point = new Point(MyApplication.width / 2, MyApplication.height / 2);
				// Uses the map projection to turn the screen centre into the map coordinate now
				// under the centre icon.
				LatLng latLng = mapView.getMap().getProjection()
						.fromScreenLocation(point);

				// 获取当前点及周围场地信息
				if (latLngMap != null) {
					// Every touch event, including each move, clears all overlays and redraws the
					// markers from latLngMap.
					baiduMap.clear();
					for (Map.Entry<String, VenueListCacheEntity.VenueListCacheItemEntity> entry : latLngMap
							.entrySet()) {
						// The key is split on a literal "+", escaped because split takes a regex;
						// part 0 is latitude and part 1 longitude, as built in onFetch.
						String[] keyList = entry.getKey().split("\\+");
						double latitude = ParseUtil.stod(keyList[0]);
						double lontitude = ParseUtil.stod(keyList[1]);
						LogHelper.print("==lat lon" + latitude + "== "
								+ lontitude);
						// place point to map
						if (1 < DistanceUtil.getDistance(latLng, new LatLng(
								latitude, lontitude))) {
							// Markers get an empty title and no bundle, so the popup text comes
							// from the latLngMap lookup in the click handler.
							setOnePointToMap(latitude, lontitude, resId, "",
									null);
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * 初始化mapView
	 */
	private void initMapView() {
		// baiduMap must be set before setPointListener, which registers the listener on it.
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setTrafficEnabled(false);
		setPointListener();
	}

	/**
	 * 添加监听点
	 */
	private void setPointListener() {
		BaiduMap.OnMarkerClickListener listener = new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// 为给定的LatLng设置popup
				LatLng latLng = marker.getPosition();
				// The marker was built from the same parsed doubles as the key in onFetch, so
				// rebuilding the string this way finds the venue again.
				String mapKey = latLng.latitude + "+" + latLng.longitude;
				VenueListCacheEntity.VenueListCacheItemEntity itemEntity = latLngMap.get(mapKey);
				LinearLayout linearLayout = new LinearLayout(
						getApplicationContext());
				linearLayout.setPadding(0, 0, 0,
						Tools.dp2px(LocationActivity.this, 5));
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setBackgroundColor(Color.TRANSPARENT);
				// With no matching venue, address and venueId keep their earlier values; the popup
				// then shows that old address, or the marker title if address is empty.
				if (itemEntity != null) {
					address = itemEntity.getVenueName();
					venueId = itemEntity.getVenueId();
				}
				TextView txtAddress = new TextView(getApplicationContext());
				txtAddress.setTextColor(Color.BLACK);
				txtAddress.setText(TextUtils.isEmpty(address) ? marker
						.getTitle() : address);
				txtAddress.setTextSize(20);
				linearLayout.addView(txtAddress);

				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromView(linearLayout);
				// The negative width of this drawable is used as the popup's vertical offset,
				// lifting it above the marker icon.
				int width = getResources().getDrawable(
						R.drawable.vs_location_tennis)
						.getMinimumWidth();
				InfoWindow infoWindow = new InfoWindow(bitmap,
						marker.getPosition(), -width,
						new InfoWindow.OnInfoWindowClickListener() {
							// popup点击监听
							@Override
							public void onInfoWindowClick() {
								// Tapping the popup just hides it.
								baiduMap.hideInfoWindow();
							}
						});
				baiduMap.showInfoWindow(infoWindow);
				return false;
			}
		};
		baiduMap.setOnMarkerClickListener(listener);
	}

	private void initActionBar() {
		setActionBarTitle("选择位置");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationActivity.this.onBackPressed();
			}
		});
		// Both the back and the confirm buttons go through onBackPressed, so each returns the
		// selected address and venueId to the caller.
		setActionBarRightTxt(true, "确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives it.
		Intent data = new Intent();
		data.putExtra("address", address);
		data.putExtra("venueId", venueId);
		data.putExtra("sportType", address);
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The MapView is tied to the activity lifecycle, so onDestroy, onResume and onPause are
		// passed on to it.
		super.onDestroy();
		// 在activity执行onDestroy时执行mapView.onDestroy()
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mapView.onResume()
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mapView.onPause()
		mapView.onPause();
	}

	@Override
	public void onFetch(Entity entity) {
		// A null entity or null list leaves latLngMap unchanged. No markers are drawn here; they
		// appear on the next touch.
		if (entity != null) {
			VenueListCacheEntity venueListCacheEntity = (VenueListCacheEntity) entity;
			ArrayList<VenueListCacheEntity.VenueListCacheItemEntity> list = venueListCacheEntity
					.getVenueListCacheItemEntities();
			if (list != null) {
				for (VenueListCacheEntity.VenueListCacheItemEntity temp : list) {
					double latitude = ParseUtil.stod(temp.getLatitude());
					double lontitude = ParseUtil.stod(temp.getLongitude());
					latLngMap.put(latitude + "+" + lontitude, temp);
				}
			}
		}
	}

	/**
	 * 地图上打点
	 * 
	 * @param latitude
	 *            纬度
	 * @param lontitude
	 *            经度
	 * @param resId
	 *            图标ID
	 * @param infoTitle
	 *            信息标题
	 * @param bundle
	 *            传递参数
	 */
	private void setOnePointToMap(double latitude, double lontitude, int resId,
			String infoTitle, Bundle bundle) {
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(resId);
		LatLng latLng = new LatLng(latitude, lontitude);
		OverlayOptions overlayOptions = new MarkerOptions().title(infoTitle)
				.extraInfo(bundle).icon(bitmapDescriptor).position(latLng);

		// Only the location_big icon also animates the map to centre on the point at zoom level 14
		// before the marker is added.
		if (resId == R.drawable.location_big) {
			// 将地图居中
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLngZoom(latLng, 14);
			baiduMap.animateMapStatus(mapStatusUpdate);
		}

		// 向地图加入标志物
		baiduMap.addOverlay(overlayOptions);
	}

}
