/*
 * Collects the inputs for a new match-up (sport, level, start date and time, address, price,
 * duration and city) and sends them with TaskController.addPk, with the reply coming back into
 * this activity's own onFetch. init reads a stored city id and venue type, builds the sport grid
 * from MyApplication.ballInfoItemEntities, and then a delayed click selects the sport cell at the
 * venueType position, which clears the address and rebuilds the level grid. The date dialog chains
 * into a time dialog that fills startDate and startTime. Both address pickers return through
 * onActivityResult with request code 200. The confirm button runs startPK, and a successful reply
 * sets static ShareUtils fields before PKMapModeActivity opens.
 */
package com.pelvevex.clientandroid.activities.pk;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.LocationActivity;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.pelvevex.clientandroid.widget.PlusableEditText;
import com.galroLio.ActivityAddFriends;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallInfoItemEntity;
import com.bradetor.net_controller_library.model.CitiesEntity;
import com.bradetor.net_controller_library.model.CityEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implements FetchEntryListener so the addPk request reports back to onFetch below, while the city
 * list uses its own anonymous listener.
 */
public class StartPKActivity extends BaseActivity implements FetchEntryListener{

    /**
     * Year, month and day joined with hyphens, with month and day not zero-padded, and set only by
     * the date dialog.
     */
    private String startDate;
    /**
     * Hour and minute without padding plus ":00" seconds, so 9:05 is stored as "9:5:00".
     */
    private String startTime;
    private String startDateTime;
    private String address;
    private String venueId;
    private String price;
    private String actHour;
    /**
     * Numeric string sent with the request and also parsed by ParseUtil.stoi as the sport grid
     * position to auto-select.
     */
    private String venueType;
    /**
     * Display name of the selected sport, used as the key into nameEntityMap.
     */
    private String sportType;
    /**
     * Cleared whenever the sport changes, and startPK refuses to send while it is empty.
     */
    private String sportLevel;
    /**
     * Replaced by a new dialog each time a date is picked.
     */
    private Dialog timePickerDialog;
    private String cityId;
    /**
     * Filled once, lazily, by chooseCityOnClick, and index-aligned with citiesEntity.getCities()
     * so a list position maps back to a city id.
     */
    private ArrayList<String> cities = new ArrayList<String>();
    private CitiesEntity citiesEntity;
    /**
     * Both maps stay null until initSportType finds at least one entity; one is keyed by getName
     * and the other by getType.
     */
    private HashMap<String, BallInfoItemEntity> nameEntityMap;
    private HashMap<String, BallInfoItemEntity> typeEntityMap;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_start_pk);

        // Runs after setContentView because initSportType and initSportLevel look up grid and
        // label views by id.
        init();
    }

    private void init(){
        // City id comes from the stored user-info entry at index 14 and falls back to "1" when
        // nothing is stored.
        Object tempObject = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
        if(tempObject != null){
            cityId = (String)tempObject;
        }else{
            cityId = "1";
        }
        tempObject = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[13]);
        if(tempObject != null){
            venueType = (String)tempObject;
        }else{
            // With the default "0", the delayed auto-click in initSportType selects the first
            // sport cell.
            venueType = "0";
        }
        // Must run before initSportLevel, which reads nameEntityMap and does nothing while that
        // map is null.
        initSportType();
        // Fills the level grid for the sport with this name. If no entity has that name the grid
        // stays empty until the auto-click or a user click picks a sport.
        initSportLevel("网球");
    }

    private void initActionBar(){
        setActionBarTitle("发起约战");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A transparent image leaves only the confirm text visible in the right slot.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setActionBarRightTxt(true, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPK();
            }
        });
    }

    /**
     * Passes the selected sport's type as the "venueType" extra, or no extra when no sport is
     * selected or it isn't in the map. It shares request code 200 with gotoMapMode, so both
     * results take the same path.
     */
    public void gotoChooseAddress(View view){
        Intent it = new Intent(this, ActivityAddFriends.class);
        if(nameEntityMap != null){
            BallInfoItemEntity tempEntity = nameEntityMap.get(sportType);
            if(tempEntity != null){
                it.putExtra("venueType", tempEntity.getType());
            }
        }
        startActivityForResult(it, 200);
    }

    public void gotoMapMode(View view){
        Intent it = new Intent(this, LocationActivity.class);
        startActivityForResult(it, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fields are overwritten from the returned extras even when they are absent, and
        // getStringExtra then gives null. The label changes only for a non-empty address.
        if(requestCode == 200 && resultCode == Activity.RESULT_OK){
            address = data.getStringExtra("address");
            venueId = data.getStringExtra("venueId");
            venueType = data.getStringExtra("venueType");
            if(!TextUtils.isEmpty(address)){
                TextView etAddress = (TextView) getView(R.id.start_appoint_ball_sport_address);
                etAddress.setText(address);
            }
        }
    }

    /**
     * Checks in order: time, level, address, price, duration, then a future start. The first
     * failure shows a toast and returns before any request is sent.
     */
    private void startPK(){
        if(TextUtils.isEmpty(startDate) || TextUtils.isEmpty(startTime)){
            showToast("请选择时间");
            return;
        }
        if(TextUtils.isEmpty(sportLevel)){
            showToast("请选择级别");
            return;
        }
        TextView etAddress = (TextView) getView(R.id.start_appoint_ball_sport_address);
        // Address is re-read from the label, so the text shown there is what is sent.
        address = etAddress.getText().toString();
        if(TextUtils.isEmpty(address)){
            showToast("请输入地址");
            return;
        }
        EditText etPrice = (EditText) getView(R.id.start_appoint_ball_sport_price);
        price = etPrice.getText().toString();
        if(TextUtils.isEmpty(price)){
            showToast("请输入价格");
            return;
        }
        PlusableEditText ple = (PlusableEditText) getView(R.id.appoint_ball_hours);
        actHour = ple.getText();
        // A duration of "0" counts as not chosen.
        if(TextUtils.isEmpty(actHour) || "0".equals(actHour)){
            showToast("请选择时长");
            return;
        }
        // For example, a date string plus a space plus "9:5:00".
        startDateTime = startDate + " " + startTime;
        // A start earlier than now is rejected, while one equal to now passes.
        if(DateUtils.getNow() > DateUtils.getMillis(startDate, startTime)){
            showToast("开始时间必须大于当前时间");
            return;
        }
        // The loading indicator shown here is hidden at the start of onFetch.
        showLoading(true);
        // venueId may be empty after a sport change, or null if no picker ever returned one.
        TaskController.getInstance(this).addPk(this, this, startDateTime, actHour, venueId, address, price, sportLevel, venueType, cityId);
    }

    public void chooseStartTimeOnClick(View view){
        showDateTimePickerDialog();
    }

    /**
     * Builds a fresh list and dialog on each call. On the first call the cached cities list is
     * empty, so it is fetched asynchronously and the adapter is refreshed when the reply arrives.
     * Until then the dialog can show an empty list.
     */
    public void chooseCityOnClick(View view){
        try{
            final ListView lv = new ListView(this);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
            lv.setAdapter(adapter);
            if(cities.size() == 0){
                TaskController.getInstance(this).getCityList(new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {
                        if(entity != null){
                            citiesEntity = (CitiesEntity) entity;
                            // Names are appended in response order, which keeps list position i
                            // matching getCities().get(i), the lookup the item click depends on.
                            for(int i = 0; i < citiesEntity.getCities().size(); i++){
                                String city = citiesEntity.getCities().get(i).getCity();
                                cities.add(city);
                            }
                            if(adapter != null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            final Dialog dialog = new Dialog(this);
            dialog.setTitle("选择城市");
            dialog.setContentView(lv);
            final WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER_HORIZONTAL;
            dialog.show();
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    TextView citytTextView = (TextView) getView(R.id.start_appoint_ball_address_city);
                    // Adds the "市" suffix to the shown name and takes cityId from the same index
                    // in citiesEntity.
                    citytTextView.setText(cities.get(i) + "市");
                    cityId = citiesEntity.getCities().get(i).getCityId();
                }
            });
        }catch (Exception e){
        }

    }

    /**
     * Builds one grid cell per entity in MyApplication.ballInfoItemEntities. When that list is
     * null or empty, typeTxts stays null, the maps stay null, and neither the adapter nor the
     * auto-select is set up.
     */
    public void initSportType(){
        final GridView typeGridView = (GridView) getView(R.id.start_appoint_ball_gridview_sport_type);
        String[] typeTxts = null;
        for (int i = 0; MyApplication.ballInfoItemEntities != null && i < MyApplication.ballInfoItemEntities.size() ; i++) {
            // The array and both maps are allocated on the first iteration only, sized to the full
            // list.
            if(typeTxts == null){
                typeTxts = new String[MyApplication.ballInfoItemEntities.size()];
                nameEntityMap = new HashMap<String, BallInfoItemEntity>();
                typeEntityMap = new HashMap<String, BallInfoItemEntity>();
            }
            // With duplicate names, the later entity replaces the earlier one in the map, yet both
            // still appear in the grid.
            nameEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getName(), MyApplication.ballInfoItemEntities.get(i));
            typeEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getType(), MyApplication.ballInfoItemEntities.get(i));
            typeTxts[i] = MyApplication.ballInfoItemEntities.get(i).getName();
        }
        if(typeTxts != null){
            // The adapter and click listener are installed only once per grid, but the delayed
            // auto-select below is posted on every call.
            if(typeGridView.getAdapter() == null){
                typeGridView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_gridview_sport_type, R.id.item_gridview_txt_type, typeTxts));
                typeGridView.setSelector(R.drawable.none_seletor);
                typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Resets every laid-out cell by clearing the first TextView inside each
                        // LinearLayout child, then highlights the clicked cell. Cells without a
                        // current view are not touched.
                        ViewGroup gView = (ViewGroup) view.getParent();
                        for(int i = 0; i < gView.getChildCount(); i++){
                            View tempView = gView.getChildAt(i);
                            if(tempView instanceof LinearLayout){
                                View txtView = ((LinearLayout)tempView).getChildAt(0);
                                if(txtView instanceof TextView){
                                    txtView.setBackgroundColor(Color.TRANSPARENT);
                                    ((TextView)txtView).setTextColor(getResources().getColor(R.color.textNomalColor));
                                }
                            }
                        }
                        if(view instanceof LinearLayout){
                            ViewGroup v = (ViewGroup)view;
                            View txtView = v.getChildAt(0);
                            if(txtView instanceof TextView){
                                txtView.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                                ((TextView)txtView).setTextColor(getResources().getColor(R.color.nTextWithRed));
                                // Changing sport clears venueId, address and the address label,
                                // sets venueType from the entity's type, empties sportLevel and
                                // rebuilds the level grid for the new name.
                                sportType = ((TextView)txtView).getText().toString();
                                venueId = "";
                                address = "";
                                TextView etAddress = (TextView) getView(R.id.start_appoint_ball_sport_address);
                                etAddress.setText("");
                                etAddress.setHint("请选择详细地址");
                                if(nameEntityMap != null){
                                    BallInfoItemEntity tempEntity = nameEntityMap.get(sportType);
                                    if(tempEntity != null){
                                        venueType = tempEntity.getType();
                                    }
                                }
                                sportLevel = "";
                                initSportLevel(sportType);
                            }
                        }
                    }
                });
            }
            // After 1000 ms the grid has had time to lay out children. The venueType number is
            // used directly as the position, so "2" with first visible position 0 clicks child
            // index 2. When that child is null, nothing is selected.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int p = ParseUtil.stoi(venueType);
                    View child = typeGridView.getChildAt(p - typeGridView.getFirstVisiblePosition());
                    if(child != null){
                        typeGridView.performItemClick(child, p, typeGridView.getItemIdAtPosition(p));
                    }
                }
            }, 1000);

        }
    }



    /**
     * Opens a date dialog at today's date. On a chosen date it writes the label and startDate,
     * then opens a time dialog. startTime changes only when a time is set, so cancelling the time
     * dialog keeps the earlier startTime while the label shows the new date.
     */
    public void showDateTimePickerDialog() {
        // 实例化一个日历
        Calendar calendar = Calendar.getInstance();
        // 拿到现在的年份
        int nowYear = calendar.get(Calendar.YEAR);

        // 拿到现在的月份
        int nowMonth = calendar.get(Calendar.MONTH);

        // 拿到今天是几号
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);


        // 拿到现在是几点
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);

        // 拿到现在是几分
        int nowMinute = calendar.get(Calendar.MINUTE);


        Dialog dilg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                final TextView txtStartTime = (TextView) getView(R.id.start_appoint_ball_start_time);

                // monthOfYear counts from zero, so a value of 2 is shown and stored as month 3.
                String dateStr = year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
                txtStartTime.setText(dateStr);
                startDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;


                // 实例化一个时间对话框，使其显示本次选择的日期
                timePickerDialog = new TimePickerDialog(StartPKActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {

                                TextView txtStartTime = (TextView) getView(R.id.start_appoint_ball_start_time);
                                // Appends hour and minute to the date text captured from the
                                // enclosing callback.
                                txtStartTime.setText(dateStr + hourOfDay + "时" + minute + "分");
                                startTime = hourOfDay + ":" + minute + ":" + "00";
                            }
                        }, nowHour, 0, true);

                WindowManager.LayoutParams params = timePickerDialog.getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                timePickerDialog.getWindow().setAttributes(params);


                // Shows the time dialog only if it is not already visible.
                if (timePickerDialog != null && !timePickerDialog.isShowing()) {
                    timePickerDialog.show();
                }

            }

        }, nowYear, nowMonth, nowDay);

        // Places the date dialog at the bottom of the screen before showing it.
        WindowManager.LayoutParams params = dilg.getWindow().getAttributes();

        params.gravity = Gravity.BOTTOM;
        dilg.getWindow().setAttributes(params);
        dilg.show();
    }


    /**
     * Looks up the entity by sport name and splits its getLevel string on commas, so "A,B,C" gives
     * three cells. An unknown name or a null map leaves the grid's existing adapter in place.
     */
    public void initSportLevel(String sportType){
        GridView levelGridView = (GridView) getView(R.id.start_appoint_ball_gridview_sport_level);
        if(nameEntityMap != null){
            BallInfoItemEntity tempEntity = nameEntityMap.get(sportType);
            if(tempEntity != null){
                String[] levels = tempEntity.getLevel().split("\\,");
                levelGridView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_gridview_sport_type, R.id.item_gridview_txt_type, levels));
                levelGridView.setSelector(R.drawable.none_seletor);
                levelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ViewGroup gView = (ViewGroup) view.getParent();
                        // The parent is null-checked here before its children are walked, then
                        // cells are reset and the clicked one highlighted as in the sport grid.
                        for(int i = 0; gView  != null && i < gView.getChildCount(); i++){
                            View tempView = gView.getChildAt(i);
                            if(tempView instanceof LinearLayout){
                                View txtView = ((LinearLayout)tempView).getChildAt(0);
                                if(txtView instanceof TextView){
                                    txtView.setBackgroundColor(Color.TRANSPARENT);
                                    ((TextView)txtView).setTextColor(getResources().getColor(R.color.textNomalColor));
                                }
                            }
                        }
                        if(view instanceof LinearLayout){
                            ViewGroup v = (ViewGroup)view;
                            View txtView = v.getChildAt(0);
                            if(txtView instanceof TextView){
                                txtView.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                                ((TextView)txtView).setTextColor(getResources().getColor(R.color.nTextWithRed));
                                // The chosen level is the cell's displayed text, sent as-is by
                                // startPK.
                                sportLevel = ((TextView)txtView).getText().toString();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if(entity != null && entity instanceof StatusEntity){
            StatusEntity statusEntity = (StatusEntity) entity;
            if(statusEntity.success){
                showToast("发起约战成功");
                // Marks this user as the starter, stores orderGroupId as payId and resets
                // payFinish in static ShareUtils fields before opening PKMapModeActivity. This
                // activity stays open.
                ShareUtils.isStartPeople = true;
                ShareUtils.payId = statusEntity.orderGroupId;
                ShareUtils.payFinish = false;
                startActivity(new Intent(this, PKMapModeActivity.class));

            }
        }
    }
}
