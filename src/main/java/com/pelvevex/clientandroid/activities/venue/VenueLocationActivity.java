/*
 * Shows venues as markers on a Baidu map, either as a list filtered by sport type or as a single
 * venue opened from its detail screen. initActivity reads the intent to pick the mode and fills
 * entities and venueType. It then builds the action bar, sets the layout and calls initView, which
 * adds the spinner in list mode and draws every marker through setOnePointToMap. The spinner
 * listener refetches venues for the chosen type and redraws the map, and the marker listener reads
 * venueType to place its info window. The navigation dialog reads the first entity and
 * currentLatLng, and the map view follows the activity's resume, pause and destroy calls.
 */
package com.pelvevex.clientandroid.activities.venue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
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

/**
 * 展示场馆的位置的Activity
 *
 */
public class VenueLocationActivity extends BaseActivity {

    /**
     * Only looked up and shown in list mode; in detail mode it stays null.
     */
    private   Spinner                   spinner;
    private   BaiduMap                  baiduMap;//百度地图对象
    private   MapView                   mapView;
    /**
     * Index into pointImg: values 0 to 3 match the types entries and spinner positions, and 4
     * marks detail mode. It also picks the drawable whose width offsets info windows.
     */
    private   int                       venueType;
    /**
     * Venues to draw. It is null when the activity has no intent or the list extra is missing, and
     * then initBaiduMap draws no markers and sets no click listener.
     */
    private          ArrayList<VenuePositionEntity> entities;
    /**
     * Start point for navigation. It is set only in detail mode when both the lat and lng extras
     * are nonzero, so otherwise the navigation confirm button launches nothing.
     */
    private          LatLng                         currentLatLng;
    /**
     * Built on the first tap of the navigation button and reset to null whenever either dialog
     * button dismisses it, so the next tap builds a fresh one.
     */
    private          Dialog                         callBaiduMapDialog;
    private          boolean                        isDetail;
    /**
     * Spinner labels; position i is both the venue type sent to the server and the index of that
     * type's icon in pointImg.
     */
    private   static String[]                       types     = {"网球", "羽毛球", "足球", "篮球"};
    /**
     * Marker icons for types 0 to 3, followed by a fifth own-position icon at index 4.
     */
    private   static int[]                          pointImg  = {R.drawable.map_tennis, R.drawable.map_badminton,
            R.drawable.map_football, R.drawable.map_baskball, R.drawable.location_position};

    /**
     * Intent parsing must finish before initActionBar runs, because the navigation button is only
     * added when isDetail is already true.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        Intent intent = getIntent();
        if(intent!=null){
            String from = intent.getStringExtra("from");//获取从哪儿来？
            entities = new ArrayList<>();
            if(!TextUtils.isEmpty(from)){
                if("venueList".equals(from)){
                    isDetail = false;
                    venueType = intent.getIntExtra("type", 0);
                    // A type of -1 is treated as 0, the first spinner entry.
                    if (venueType == -1) venueType = 0;
                    // Replaces the empty list; if the extra is absent, entities becomes null.
                    entities = (ArrayList<VenuePositionEntity>) intent.getSerializableExtra("venueListMessage");
                }else if("venueDetail".equals(from)){
                    isDetail = true;
                    // Type 4 selects the last pointImg entry (location_position) and makes
                    // setOnePointToMap pan the map to each venue marker it adds.
                    venueType = 4;
                    VenuePositionEntity entity = (VenuePositionEntity) intent.getSerializableExtra("venueMessage");
                    entities.add(entity);
                    Log.e("Tag_location", "entities = " + entities.toString());
                    double lat = intent.getDoubleExtra("lat", 0.0);
                    double lng = intent.getDoubleExtra("lng", 0.0);
                    // A zero coordinate counts as unknown: lat 31.2 with lng 0.0 leaves
                    // currentLatLng null.
                    if(lat!=0.0&&lng!=0.0) {
                        currentLatLng = new LatLng(lat, lng);//我的位置
                        Log.e("Tag_location", "lat = " + lat);
                        Log.e("Tag_location", "lng = " + lng);

                    }
                }
            }
        }
        // The action bar is set up before setContentView; initView comes after it because it looks
        // up the spinner and map view in that layout.
        initActionBar();
        setContentView(R.layout.activity_venue_location);
        initView();
    }

    private void initView() {
        if(!isDetail){
            initSpinner();
        }
        initBaiduMap();
    }

    private void initBaiduMap() {
        mapView = (MapView) findViewById(R.id.venue_location_mapView);
        //获取地图控制器
        baiduMap = mapView.getMap();
        //普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //不显示交通图
        baiduMap.setTrafficEnabled(false);
        // When entities is null, nothing is drawn, not even the own-position marker, and marker
        // clicks get no listener.
        if(entities!=null){
            if(entities!=null){
                for (VenuePositionEntity entity : entities) {
                    LogHelper.print("==fuck"+entity.getType()+"+ "+entity.getLat()+" fuck "+entity.getLang());
                    Bundle bundle = new Bundle();
                    bundle.putString("address", entity.getAddress() );
                    try {
                        // The icon index falls back to 0 when the type exceeds the last index, so
                        // type 2 gives the football icon and type 7 the tennis one. Any exception
                        // thrown here is caught below, so the remaining venues are still drawn.
                        setOnePointToMap(entity.getLat(), entity.getLang(),
                                pointImg[entity.getType() > (pointImg.length - 1) ? 0 : entity.getType()],
                                entity.getTitle(), bundle);
                        Log.e("Tag_location", "entity.getTitle() = " +entity.getTitle() +
                                "\nentity.getType = " +entity.getType () +
                                "\nentity.getLang = " +entity.getLang() +
                                "\nentity.getLat = " +entity.getLat ());

                    }catch (Throwable t){

                    }
                }
            }
            // The own-position marker is added last, from the application's stored coordinates and
            // address. Its title is the string setOnePointToMap checks to skip panning.
            Bundle bundle = new Bundle();
            bundle.putString("address", MyApplication.address );
            setOnePointToMap(MyApplication.latitude, MyApplication.lontitude, R.drawable.location_position,
                    "我的位置", bundle);

            setPointListener();
        }
    }


    /**
     * This method will set marker listener.
     * 设置点击地图覆盖物的监听
     */
    private void setPointListener() {
        // One listener serves every marker; it shows the marker's title and the address stored in
        // its extra bundle.
        baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker arg0) {
                LinearLayout ll = new LinearLayout(getApplicationContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.setBackgroundColor(Color.WHITE);
                TextView txtTitle = new TextView(getApplicationContext());
                txtTitle.setText(arg0.getTitle());
                txtTitle.setTextSize(20f);
                TextView txtAddress = new TextView(getApplicationContext());
                Bundle data = arg0.getExtraInfo();
                // A marker without an extra bundle shows no info window at all.
                if (data != null) {
                    txtAddress.setText(data.getString("address"));

                    txtAddress.setTextSize(15f);
                    ll.addView(txtTitle);
                    ll.addView(txtAddress);
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                            .fromView(ll);

                    // The window sits offsetY pixels above the marker position. That offset is the
                    // width of the current venueType's icon, so it follows venueType rather than
                    // the clicked marker's own icon.
                    int      offsetY     = getResources().getDrawable(pointImg[venueType]).getMinimumWidth();
                    InfoWindow infoWindow = new InfoWindow(bitmapDescriptor, arg0.getPosition(), -offsetY, new OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick() {
                            // Tapping the info window closes it.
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
     * This method will set a point to map.
     * 根据信息设置一个地图点
     * @param lat
     * @param lng
     * @param iconID
     */
    private void setOnePointToMap(double lat, double lng, int iconID,String title,Bundle bundle) {
        // Each call adds one new marker; the title and bundle given here are what the click
        // listener later shows.
        Log.e("进来了setOnePointToMap方法","aaaaaaaaaaaaaaaaaaa");
        //BitmapDescriptor是对要使用的图片进行描述的类
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconID);
        LatLng ll = new LatLng(lat, lng);

        OverlayOptions option = new MarkerOptions().title(title).extraInfo(bundle)
                .icon(bitmap).position(ll);
        // In detail mode every venue marker requests a pan. The own-position marker, added last,
        // does not.
        if(venueType == 4 && !"我的位置".equals(title)){
            //描述地图状态将要发生的变化
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(ll);
            baiduMap.animateMapStatus(statusUpdate);
        }
        Log.e("Tag", "完事");
        baiduMap.addOverlay(option);
        Log.e("Tag_location", "lat = " + lat +
                "\nlng = " +lng +
                "\niconId = " +iconID +
                "\ntitle = " +title +
                "\nbundle = " +bundle.toString());
    }


    /**
     * The back arrow closes the activity and the right slot gets a transparent image. Only detail
     * mode also gets the navigation text button.
     */
    private void initActionBar() {
        setActionBarTitle("场馆位置");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        if(isDetail){
            setActionBarRightTxt(true, "导航", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callBaiduMapDialog == null) {
                        callBaiduMapDialog = new Dialog(VenueLocationActivity.this, R.style.NobackDialog);
                        // The dialog window is drawn at 0.8 alpha and anchored to the bottom of
                        // the screen.
                        WindowManager.LayoutParams lp = callBaiduMapDialog.getWindow().getAttributes();
                        lp.alpha = 0.8f;
                        lp.gravity = Gravity.BOTTOM;
                        callBaiduMapDialog.getWindow().setAttributes(lp);
                        View view = getLayoutInflater().inflate(R.layout.dialog_ditu_picker, null);
                        view.findViewById(R.id.picker_do).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed and dropped before navigating, so a
                                // later tap builds a new one.
                                callBaiduMapDialog.dismiss();
                                callBaiduMapDialog = null;
                                // Without a known current position nothing is launched. The
                                // destination is entities index 0, the single venue added in
                                // detail mode.
                                if (currentLatLng != null) {
                                    // 构造终点
                                    LatLng endLatLng = new LatLng(
                                            entities.get(0).getLat(),
                                            entities.get(0).getLang());
                                    BaiduMapTools.startBaiduMapApp(VenueLocationActivity.this, currentLatLng, endLatLng);
                                }
                            }
                        });
                        view.findViewById(R.id.picker_cancel).setOnClickListener(new OnClickListener() {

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
     * Only called in list mode, after setContentView, because it looks up the spinner in the
     * layout.
     */
    private void initSpinner() {
        spinner=(Spinner)findViewById(R.id.map_spinner);
        spinner.setVisibility(View.VISIBLE);
        //创建一个适配器(BaseAdapter)
        spinner.setAdapter(new BaseAdapter() {

            @Override
            public View getView(final int position, View view, ViewGroup arg2) {
                // A new TextView is built on every call; the view passed in for reuse is ignored.
                TextView msg=new TextView(VenueLocationActivity.this);
                msg.setText(types[position]);
                msg.setBackgroundResource(R.drawable.spiner_bg);
                msg.setTextColor(Color.WHITE);
                msg.setPadding(0, 10, 0, 10);
                msg.setGravity(Gravity.CENTER);
                msg.setTextSize(20f);
                return msg;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return types[position];
            }

            @Override
            public int getCount() {
                return types.length;
            }
        });// -->设置数据
        // Selection is set only for an index inside types, so an out-of-range type leaves the
        // spinner on its first entry.
        if (venueType >= 0 && venueType < types.length) {
            spinner.setSelection(venueType);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setPopupBackgroundDrawable is only available from Jelly Bean (API 16), hence the
            // version check.
            spinner.setPopupBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //为Spinner设置选择监听器
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            // Spinner also reports its initial selection, so list mode loads the passed type once on open.
            // This replaces the markers built from the intent.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The position serves both as the type sent to the server and as the icon index
                // for the new markers. venueType is updated before the fetch returns so the
                // callback and the info-window offset use the new type.
                VenueListParams params = new VenueListParams();
                params.setVenueType(position+"");
                venueType = position;
                TaskController.getInstance(VenueLocationActivity.this).getVenueList(new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {
                        // A null result leaves the current markers on the map.
                        if (entity != null) {
                            // This removes every overlay, including the own-position marker, which
                            // is redrawn below. The list is replaced so markers from the
                            // previous type are not added again.
                            baiduMap.clear();
                            entities = new ArrayList<>();
                       VenueListEntity venueListEntity = (VenueListEntity) entity;
                            List<VenueListItemEntity> temEntities = venueListEntity.getEntities();
                            for (int i=0;temEntities!=null&&i<temEntities.size();i++) {
                                VenuePositionEntity venuePositionEntity = new VenuePositionEntity();
                                VenueListItemEntity venueListItemEntity = temEntities.get(i);
                                // The address is the district followed by the area. The type field
                                // is not filled here, so icons come from venueType instead.
                                venuePositionEntity.setAddress(venueListItemEntity.getDistrict()+venueListItemEntity.getArea());
                                venuePositionEntity.setTitle(venueListItemEntity.getVenueName());
                                venuePositionEntity.setLat(venueListItemEntity.getLatitude());
                                venuePositionEntity.setLang(venueListItemEntity.getLongitude());
                                entities.add(venuePositionEntity);
                            }

                            for (VenuePositionEntity temEntity : entities) {
                                Bundle bundle = new Bundle();
                                bundle.putString("address", temEntity.getAddress());
                                setOnePointToMap(temEntity.getLat(), temEntity.getLang(), pointImg[venueType], temEntity.getTitle(), bundle);
                            }
                            // Redrawn last because clear removed it along with the venue markers.
                            Bundle bundle = new Bundle();
                            bundle.putString("address", MyApplication.address );
                            setOnePointToMap(MyApplication.latitude, MyApplication.lontitude, R.drawable.location_position,
                                    "我的位置", bundle);

                        }
                    }
                }, params, VenueListTask.VENUE_LIST_TYPE.NORMAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Each lifecycle override calls the superclass first and then forwards the same event to
     * mapView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }

}
