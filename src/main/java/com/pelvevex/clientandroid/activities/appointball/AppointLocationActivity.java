/*
 * Shows sports venues as markers on a Baidu map, in one of two modes chosen by the "fromAPP"
 * intent extra. In list mode ("appList") a spinner picks a venue type, and each pick fetches that
 * type's venues through TaskController and redraws the markers. In detail mode ("appDetail") one
 * venue is shown with the user's position, and an action bar "导航" button opens a dialog that hands
 * both points to the Baidu Map app. The intent is parsed into isDetail, venueType, entities and
 * currentLatLng before the action bar and views are built, because both read those fields. Tapping
 * any marker opens an info window with its title and stored address.
 */
package com.pelvevex.clientandroid.activities.appointball;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.BaiduMapTools;
import com.lidroid.xutils.http.RequestParams;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.VenueListTask;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.VenueListEntity;
import com.bradetor.net_controller_library.model.VenueListItemEntity;
import com.bradetor.net_controller_library.model.VenueListParams;
import com.bradetor.net_controller_library.model.VenuePositionEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class AppointLocationActivity extends BaseActivity{
	/**
	 * Spinner labels; a label's position is the venueType sent to the server and the index into
	 * pointImg.
	 */
	private static String[] types={"网球","羽毛球","足球","篮球"};
	/**
	 * The first four icons line up with types; index 4 (location_position) is used for the user
	 * marker and as the detail-mode venueType.
	 */
	private static int[] pointImg={R.drawable.map_tennis,R.drawable.map_badminton,R.drawable.map_football,R.drawable.map_baskball,R.drawable.location_position};
	private MapView mapView;
	private Spinner spinner;
	private BaiduMap baiduMap;
	private RequestParams request;
	private ArrayList<VenuePositionEntity> entities;
	private Dialog callBaiduMapDialog;
	private boolean isDetail;
	private int venueType;
	private LatLng currentLatLng;
	@Override
	public void initActivity(Bundle bundle) {
		// Runs before setContentView, because the Baidu SDK has to be initialized before the
		// layout's MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		Intent intent = this.getIntent();
		if(intent!=null){
			String fromApp = intent.getStringExtra("fromAPP");
			entities = new ArrayList<VenuePositionEntity>();
			if (!TextUtils.isEmpty(fromApp)){
				if("appList".equals(fromApp)){
					isDetail=false;
					venueType = intent.getIntExtra("type", 0);
					// A type of -1 is mapped to 0, so the first icon and label are used.
					if(venueType ==-1){
						venueType=0;
					}
					// This replaces the empty list. It is null when the extra is absent, and
					// initBaiduMap then draws nothing and sets no marker listener.
					entities=(ArrayList<VenuePositionEntity>) intent.getSerializableExtra("venueListMessage");
				}else if("appDetail".equals(fromApp)){
					isDetail=true;
					// 4 marks detail mode in setOnePointToMap, which then centres the map on every
					// added point, and it picks the location icon width in the info-window offset.
					venueType=4;
					VenuePositionEntity position = (VenuePositionEntity) intent.getSerializableExtra("appMessage");
					entities.add(position);
					double lat = intent.getDoubleExtra("lat",0);
					double lng = intent.getDoubleExtra("lng", 0);
					// Missing extras read as 0, so the start point is set only when both are
					// nonzero; otherwise currentLatLng stays null and the navigate button does
					// nothing.
					if(lat!=0&&lng!=0){
						currentLatLng = new LatLng(lat, lng);
					}
				}
			}
		}
		// Must follow the intent parsing, since the navigate button is added only when isDetail is
		// already true.
		initActionBar();
		this.setContentView(R.layout.activity_venue_location);
		initView();
	}
	private void initView() {
		if(!isDetail){
			initSpinner();
		}
		initBaiduMap();

	}
	private void initBaiduMap() {
		mapView = (MapView) this.findViewById(R.id.venue_location_mapView);
		baiduMap = mapView.getMap();
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setTrafficEnabled(false);
		if(entities!=null){
			if(entities!=null){
				for (VenuePositionEntity tmpEntity : entities) {
					LogHelper.print("==fuck"+tmpEntity.getType()+"+ "+tmpEntity.getLat()+" fuck "+ tmpEntity.getLang());
					Bundle b = new Bundle();
					b.putString("address",tmpEntity.getAddress() );
					try {
						// Types above the last icon index fall back to icon 0, e.g. type 7 with
						// five icons gives pointImg[0]. Any exception for one entity is swallowed
						// so the rest are still drawn.
						setOnePointToMap(tmpEntity.getLat(), tmpEntity.getLang(), pointImg[tmpEntity.getType()>pointImg.length-1?0:tmpEntity.getType()], tmpEntity.getTitle(), b);
					} catch (Throwable e) {}
				}
			}
			Bundle b = new Bundle();
			b.putString("address",MyApplication.address);
			// The user marker is added after the venues; in detail mode setOnePointToMap animates
			// to it, so the next step centres the map back on the venue.
			setOnePointToMap(MyApplication.latitude, MyApplication.lontitude, R.drawable.location_position, "我的位置", b);
			if(isDetail&&!entities.isEmpty()&&entities.get(0)!=null){
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(entities.get(0).getLat(), entities.get(0).getLang())));
			}
			setPointListener();
		}
	}
	/**
	 * 设置标记点击监听器
	 */
	private void setPointListener() {
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				LinearLayout layout = new LinearLayout(getApplicationContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setBackgroundColor(Color.WHITE);
				TextView txtTitle = new TextView(getApplicationContext());
				txtTitle.setText(marker.getTitle());
				txtTitle.setTextSize(20);
				TextView txtAddress = new TextView(getApplicationContext());
				Bundle b = marker.getExtraInfo();
				// Markers without extra info get no window; every marker this class adds carries
				// an address bundle.
				if(b!=null){
					txtAddress.setText(b.getString("address"));
					txtAddress.setTextSize(15);
					layout.addView(txtTitle);
					layout.addView(txtAddress);
					BitmapDescriptor bd = BitmapDescriptorFactory.fromView(layout);
					// The icon's width serves as the vertical offset, so a 40-pixel-wide icon puts
					// the window 40 pixels above the marker point. It uses the current venueType's
					// icon, not the tapped marker's.
					int offsetY = getResources().getDrawable(pointImg[venueType]).getMinimumWidth();
					InfoWindow infoWindow = new InfoWindow(bd, marker.getPosition(), -offsetY, new InfoWindow.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							baiduMap.hideInfoWindow();
						}
					});
					baiduMap.showInfoWindow(infoWindow);
				}
				return false;
			}
		});
	}
	/**
	 * Builds a marker whose bundle holds the "address" string that the click listener shows.
	 */
	private void setOnePointToMap(double lat, double lng,int icon,String title,Bundle p) {
		BitmapDescriptor otherMap = BitmapDescriptorFactory
				.fromResource(icon);
		LatLng loPoint = new LatLng(lat, lng);
		OverlayOptions options = new MarkerOptions().title(title).extraInfo(p).icon(otherMap).position(loPoint);
		// 详情模式下将地图中心移到该点
		if(venueType==4){
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(loPoint);
			baiduMap.animateMapStatus(msu);
		}
		baiduMap.addOverlay(options);
	}
	/**
	 * 初始化actionBar
	 */
	private void initActionBar() {
		setActionBarTitle("场馆位置");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
		// Only detail mode gets the navigate button, since navigation ends at entities.get(0).
		if(isDetail){
			 setActionBarRightTxt(true,"导航",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is built lazily, and both buttons null it after
							// dismissing, so the next tap builds a fresh one.
							if (callBaiduMapDialog == null) {
								callBaiduMapDialog = new Dialog(AppointLocationActivity.this,
										R.style.NobackDialog);
								WindowManager.LayoutParams lp = callBaiduMapDialog
										.getWindow().getAttributes();
								// Semi-transparent and attached to the bottom edge of the window.
								lp.alpha = 0.8f;
								lp.gravity = Gravity.BOTTOM;
								callBaiduMapDialog.getWindow().setAttributes(lp);
								View view = getLayoutInflater().inflate(
										R.layout.dialog_ditu_picker, null);
								view.findViewById(R.id.picker_do)
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												callBaiduMapDialog.dismiss();
												callBaiduMapDialog = null;
												// 打开手机百度客户端坐标页
												if (currentLatLng != null) {
													// The destination is the single detail-mode venue;
													// the origin is the position passed in the intent.
													LatLng endLatLng = new LatLng(
															entities.get(0).getLat(),entities.get(0).getLang());
													BaiduMapTools.startBaiduMapApp(
															AppointLocationActivity.this,
															currentLatLng,endLatLng);
												}
											}
										});
								view.findViewById(R.id.picker_cancel)
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												callBaiduMapDialog.dismiss();
												callBaiduMapDialog = null;
											}
										});
								callBaiduMapDialog.setContentView(view);
							}
							callBaiduMapDialog.show();
						}
					});
		}
	}
	/**
	 * 初始化场馆类型选择框，非详情模式下显示
	 */
	private void initSpinner() {
		spinner = (Spinner) findViewById(R.id.map_spinner);
		spinner.setVisibility(View.VISIBLE);
		// Each row is a new white, centred TextView with no view reuse; the same view serves the
		// closed spinner and the popup rows.
		spinner.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return types.length;
			}
			@Override
			public Object getItem(int position) {
				return types[position];
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView txt =new TextView(AppointLocationActivity.this);
				txt.setText(types[position]);
				txt.setBackgroundResource(R.drawable.spiner_bg);
				txt.setTextColor(Color.WHITE);
				txt.setPadding(0, 10, 0, 10);
				txt.setGravity(Gravity.CENTER);
				txt.setTextSize(20);
				return txt;
			}
		});
		// setPopupBackgroundDrawable exists only from API 16, so older devices keep the default
		// popup background.
		if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			spinner.setPopupBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int position, long id) {
				// Stored first so the response callback and the marker click listener use this
				// selection's icon.
				venueType =position;
				VenueListParams params=new VenueListParams();
				// The type goes to the server as the position in decimal text, e.g. "2" for the
				// third label.
				params.setVenueType(position+"");
				TaskController.getInstance(AppointLocationActivity.this).getVenueList(new FetchEntryListener() {
					@Override
					public void onFetch(Entity entity) {
						if (entity != null) {
							// Clearing removes every overlay, including the user marker from
							// initBaiduMap, so after a fetch only the fetched venues are shown. A
							// null entity leaves the old markers in place.
							baiduMap.clear();
							// The list can be null if the launching intent had no venueListMessage
							// extra.
							if(entities==null){
								entities=new ArrayList<VenuePositionEntity>();
							}
							entities.clear();
							VenueListEntity venueListEntity = (VenueListEntity) entity;
							List<VenueListItemEntity> temEntities = venueListEntity.getEntities();
							VenueListItemEntity venueListItemEntity;
							VenuePositionEntity venuePositionEntity;
							for(int j =0;temEntities!=null&&j<temEntities.size();j++){
								venuePositionEntity=new VenuePositionEntity();
								venueListItemEntity= temEntities.get(j);
								// District and area are joined with no separator to form the shown
								// address.
								venuePositionEntity.setAddress(venueListItemEntity.getDistrict()+venueListItemEntity.getArea());
								venuePositionEntity.setTitle(venueListItemEntity.getVenueName());
								venuePositionEntity.setLat(venueListItemEntity.getLatitude());
								venuePositionEntity.setLang(venueListItemEntity.getLongitude());
								entities.add(venuePositionEntity);
							}
							for (VenuePositionEntity tmpEntity : entities) {
								Bundle b = new Bundle();
								b.putString("address",tmpEntity.getAddress() );
								// venueType is read when the response arrives, so it is the
								// spinner value at that moment.
								setOnePointToMap(tmpEntity.getLat(), tmpEntity.getLang(), pointImg[venueType], tmpEntity.getTitle(), b);
							}
						}
					}
				},params,VenueListTask.VENUE_LIST_TYPE.NORMAL);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}
	/**
	 * The three lifecycle overrides forward destroy, resume and pause to the MapView, which the
	 * Baidu SDK needs in order to manage the map's rendering and resources.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
}
