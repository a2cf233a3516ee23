/*
 * Lets a user publish a new ball-game appointment or edit one they started, depending on whether
 * an ActivityEntity arrives in the launching intent. initActivity builds option grids for sport
 * type, gender, level and way from the application-wide ball info list. Two maps from it, keyed by
 * name and by type code, let later steps move between display names and codes. A new appointment
 * is prefilled from a fetch answered in onFetch. An edited one is filled by init and by delayed
 * simulated grid clicks. Venue and time choices come back through onActivityResult and the picker
 * dialogs into shared string fields. The 发布 button runs startAppointBall, which checks the form in
 * a fixed order and then calls either startActivity or updateMyActivity.
 */
package com.pelvevex.clientandroid.activities.appointball;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.utils.LocationActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.pelvevex.clientandroid.widget.PlusableEditText;
import com.galroLio.ActivityAddFriends;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.BallInfoItemEntity;
import com.bradetor.net_controller_library.model.CitiesEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StartActivityEntity;
import com.bradetor.net_controller_library.model.StartActivityParams;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 发起约球界面
 */
public class StartAppointBallActivity extends BaseActivity implements FetchEntryListener {


    /**
     * Sent as the detail value on every submission, whatever the user typed; the typed text goes
     * out separately as the introduce value.
     */
    private String defaultIntroduce = "我发起了约球，小伙伴们快来吧！";
    /**
     * Rewritten on every submit from the computed end millis; the submit method also builds a
     * local string of the same name, so the field is reached through
     * StartAppointBallActivity.this.
     */
    private String endTime="";
    /**
     * Set during submit from the computed end millis, as the date half of the end time.
     */
    private String endDate="";
    /**
     * Time half of the start, as "H:m:00" without zero padding (9:05 becomes "9:5:00"), set by the
     * time picker or by the prefill fetch; stays empty in edit mode until the user picks a time.
     */
    private String startTime="";
    /**
     * Date half of the start, as year-month-day with a 1-based month and no padding, from the date
     * picker or the prefill fetch.
     */
    private String startDate="";
    /**
     * Optional signup deadline date; it is only sent when both it and signupEndTime are non-empty.
     */
    private String signupEndDate = "";
    /**
     * Optional signup deadline time in the same "H:m:00" form as startTime.
     */
    private String signupEndTime = "";
    /**
     * Filled from the edited activity, the prefill fetch or a picker result, and cleared whenever
     * the user picks a different sport type; an empty value blocks publishing.
     */
    private String venueId;//场馆id
    /**
     * Ball info entries keyed by display name; sportType and the grid labels are looked up here.
     */
    private Map<String,BallInfoItemEntity> nameEntityMap;
    /**
     * Same entries keyed by type code, used in edit mode to turn the stored activity type back
     * into a name and its level and way lists.
     */
    private HashMap<String,BallInfoItemEntity> typeEntityMap;
    /**
     * Holds the display name of the chosen sport (the grid label), not its type code; submit
     * converts it through nameEntityMap.
     */
    private String sportType;
    /**
     * Text of the selected level cell; reset to empty when the sport changes, so a level must be
     * picked again.
     */
    private String sportLevel;
    /**
     * Comma-joined multi-selection of ways. It starts as "" rather than null because the way click
     * handler calls length() on it.
     */
    private String sportWay="";
    /**
     * Label of the selected gender cell (男, 女 or 不限); submit maps it to a code.
     */
    private String gender;
    /**
     * Comes from stored user info, falling back to "1", and is replaced when a city is picked from
     * the dialog.
     */
    private String cityId;
    /**
     * Kept after the city fetch so a tapped list index can be mapped back to a city id.
     */
    private CitiesEntity citiesEntity;
    /**
     * City names in the same order as citiesEntity.getCities(), so one index addresses both; empty
     * means not fetched yet.
     */
    private ArrayList<String> cities = new ArrayList<String>();
    /**
     * Non-null puts the screen in edit mode: title, prefill path, diff-style submission and the
     * update call all depend on it.
     */
    private ActivityEntity activityEntity;
    /**
     * Assigned during submit before any network call, and later read by the success callbacks and
     * the dialog to pass the hour count to the detail screen.
     */
    PlusableEditText plusableEditText;

    /**
     * Reads the optional activity to edit, sets up the action bar and content view, builds the
     * option grids, and then either requests prefill data (new) or fills the form fields (edit).
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The activity is only accepted when the extra really is an ActivityEntity; anything else
        // leaves the screen in create mode.
        Intent data = getIntent();
        if(data!=null){
            Serializable serializableExtra = data.getSerializableExtra("activityEntity");
            if(serializableExtra!=null && serializableExtra instanceof ActivityEntity){
                activityEntity = (ActivityEntity) serializableExtra;
            }
        }
        // Has to run after activityEntity is read, because the title depends on it.
        initActionBar();
        // No stored city id falls back to "1".
        Object objectCityId = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[14]);
        cityId = objectCityId!=null ? (String) objectCityId : "1";

        // Layout must be set before any getView call in the init methods below.
        setContentView(R.layout.activity_start_appoint_ball);
        // Without the shared ball info list no grids are built and nothing is fetched; the user
        // only sees the failure toast.
        if(MyApplication.ballInfoItemEntities==null){
            showToast("获取数据失败，请重试");
        }else {
            // initSportType must come first: it creates nameEntityMap and typeEntityMap, which the
            // level and way builders read.
            initSportType();
            initSportGender();
            // In edit mode the stored type code is turned into its display name, so the level and
            // way grids match the activity's sport.
            if(activityEntity!=null&&typeEntityMap!=null){
                initSportLevel(typeEntityMap.get(activityEntity.getActivityType()).getName());
                initSportWay(typeEntityMap.get(activityEntity.getActivityType()).getName());
            }else{
                // A new appointment starts with the level and way options of the entry named 网球;
                // if no entry has that name the level grid stays empty.
                initSportLevel("网球");
                initSportWay("网球");
            }
            // Only a new appointment asks the server for prefill data; the answer arrives in this
            // activity's onFetch.
            if(activityEntity==null){
                showLoading(true);
                TaskController.getInstance(this).getStartActivityMessage(this);
            }
            // Fills the text fields from the activity being edited; the grids are selected
            // separately by their delayed clicks.
            if(activityEntity!=null){
                init();
            }
        }
    }

    /**
     * Description: 初始化活动相关数据
     */
    private void init(){
        ((EditText)getView(R.id.start_appoint_ball_title)).setText(activityEntity.getActivityName());
        // The first radio button is checked when the stored equipment is exactly "是", otherwise
        // the second; the group must have at least two RadioButton children.
        RadioGroup rgIsOfferBall = (RadioGroup) getView(R.id.start_appoint_ball_is_offer_ball_rg);
        ((RadioButton)rgIsOfferBall.getChildAt(("是".equals(activityEntity.getEquipment()) ? 0 : 1))).setChecked(true);
        ((EditText)getView(R.id.start_appoint_ball_detail)).setText(activityEntity.getIntroduce());
        ((TextView)getView(R.id.start_appoint_ball_sport_address)).setText(activityEntity.getAddress());
        ((EditText)getView(R.id.start_appoint_ball_number)).setText(activityEntity.getSignupNumber());
        ((EditText)getView(R.id.start_appoint_ball_sport_price)).setText(activityEntity.getPrice());
        // Only the display text is set here; signupEndDate and signupEndTime stay empty, so the
        // deadline is sent empty unless the user picks a new one.
        TextView txtSignupEndTime = (TextView)getView(R.id.start_appoint_ball_signup_end_time);
        txtSignupEndTime.setText(DateUtils.formatDateTime(activityEntity.getSignupEndTime()));
        // Display only. startDate and startTime stay empty, which makes submit fall back to
        // activityEntity.getStartTime().
        TextView txtStartTime = (TextView)getView(R.id.start_appoint_ball_start_time);
        txtStartTime.setText(DateUtils.formatDateTime(activityEntity.getStartTime()));
        ((PlusableEditText)getView(R.id.appoint_ball_hours)).setText(""+activityEntity.getHour());
        // Keeps the existing venue so the venue check in submit passes without picking it again.
        venueId = activityEntity.getVenueId();
    }

    /**
     * Description: 初始化ActionBar
     */
    public void initActionBar() {
        // Title shows whether the screen creates a new appointment or edits an existing one.
        setActionBarTitle(activityEntity==null ? "发起约球" : "修改我发起的约球");
        setActionBarLeftImg(R.drawable.nav_back, true);
        // Back arrow just closes the screen; no form data is kept.
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Right slot gets a transparent drawable, so only the 发布 text is visible; tapping it runs
        // the full submit.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setActionBarRightTxt(true, "发布", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAppointBall();
            }
        });
    }

    /**
     * Description: 跳到手动选择场地
     */
    public void gotoChooseAddress(View v){
        // Venue picker screen; its result comes back under request code 200, the same code the map
        // picker uses.
        Intent intent = new Intent(this,ActivityAddFriends.class);
        // The sport's type code is passed as venueType only when a sport is selected and found in
        // nameEntityMap; otherwise the picker opens without it.
        if(nameEntityMap!=null) {
            BallInfoItemEntity ballInfoItemEntity = nameEntityMap.get(sportType);
            if (ballInfoItemEntity != null) {
                intent.putExtra("venueType",ballInfoItemEntity.getType());
                Log.e("appdev+changguan",""+ballInfoItemEntity.getType());
            }
        }
        // onActivityResult reads the address and venueId extras of this request.
        startActivityForResult(intent, 200);
    }

    /**
     * Description: 发起约球
     */
    public void startAppointBall(){
        // isLogin is an inherited field that is refreshed here, so a login finished elsewhere
        // counts at once.
        isLogin = SharedPreferenceUtils.isLogin(this);
        if(!isLogin){
            // Not logged in: the login screen opens and nothing is checked or sent.
            startActivity(new Intent(this,LoginActivity.class));
        }else {
            // Checks run in a fixed order (venue, level, way, gender, address, count, price,
            // time); the first failure shows one toast and stops, so no request is made.
            StartActivityParams sEntity = new StartActivityParams();
            if(TextUtils.isEmpty(venueId)){
                showToast("请选择场馆");
            }else{
                sEntity.setVenueId(venueId);
                // Detail is always the default text; what the user typed is sent as introduce
                // further down.
                sEntity.setDetail(defaultIntroduce);
                if(TextUtils.isEmpty(sportLevel)){
                    showToast("请选择级别");
                }else {
                    // In edit mode a value equal to the stored one is sent as "", so only changed
                    // fields carry content; the same rule is applied to each field below.
                    sEntity.setLevel(activityEntity!=null && sportLevel.equals(activityEntity.getLevel()) ? "" : sportLevel);
                    if(TextUtils.isEmpty(sportWay)){
                        showToast("请选择方式");
                    }else {
                        // The comma-joined way list must match the stored one exactly, order
                        // included, to count as unchanged.
                        sEntity.setWay(activityEntity!=null && sportWay.equals(activityEntity.getWay()) ? "" : sportWay);
                        if(TextUtils.isEmpty(gender)){
                            showToast("请选择性别");
                        }else {
                            // Gender labels map to codes: 男 to "0", 女 to "1", anything else (不限)
                            // to "2".
                            String sex = "";
                            if ("男".equals(gender)) {
                                sex = "0";
                            } else if ("女".equals(gender)) {
                                sex = "1";
                            }else{
                                sex = "2";
                            }
                            // The code is compared to the stored sex code, not the label, for the
                            // unchanged check.
                            if(activityEntity!=null && sex.equals(activityEntity.getSex())){
                                sex = "";
                            }
                            sEntity.setSex(sex);
                            RadioGroup rgIsOfferBall = (RadioGroup) getView(R.id.start_appoint_ball_is_offer_ball_rg);
                            // Sends the text of the first checked button. If index 1 is reached
                            // with nothing checked yet, equipment is set to "" and the loop goes
                            // on without breaking.
                            for(int i = 0 ; i<rgIsOfferBall.getChildCount(); i++){
                                RadioButton radioButton = (RadioButton) rgIsOfferBall.getChildAt(i);
                                if (radioButton.isChecked()) {
                                    String text = radioButton.getText().toString();
                                    if (activityEntity != null && text.equals(activityEntity.getEquipment())) {
                                        text = "";
                                    }
                                    sEntity.setEquipment(text);
                                    break;
                                } else if (i == 1) {
                                    sEntity.setEquipment("");
                                }
                            }

                            // Whatever the user typed goes out as introduce, or "" if it equals
                            // the stored introduce in edit mode.
                            String detail = ((EditText)getView(R.id.start_appoint_ball_detail)).getText().toString();
                            if(activityEntity!=null && detail.equals(activityEntity.getIntroduce())){
                                detail="";
                            }
                            sEntity.setIntroduce(detail);
                            String activityType = "";
                            // sportType is a display name; its type code is what goes out. With no
                            // matching entry, activityType stays "".
                            BallInfoItemEntity ballInfoItemEntity = nameEntityMap.get(sportType);
                            if(ballInfoItemEntity!=null){
                                activityType= ballInfoItemEntity.getType();
                            }
                            if(activityEntity!=null && activityType.equals(activityEntity.getActivityType())){
                                activityType = "";
                            }
                            sEntity.setActivityType(activityType);
                            TextView address = (TextView)getView(R.id.start_appoint_ball_sport_address);
                            // Only an empty address view is rejected here.
                            if(TextUtils.isEmpty(address.getText())){
                                showToast("请输入活动地点");
                            }else{
                                String addr = address.getText().toString();
                                if(activityEntity!=null && addr.equals(activityEntity.getAddress())){
                                    addr = "";
                                }
                                sEntity.setAddress(addr);
                                String signupNumber = ((EditText)getView(R.id.start_appoint_ball_number)).getText().toString();
                                // Count must be at least 2; "1" or "0" gives the minimum-size
                                // toast. The text is parsed with Integer.parseInt.
                                if(signupNumber==null||TextUtils.isEmpty(signupNumber)||signupNumber.equals("")){
                                    showToast("请输入参与人数");
                                }else{
                                    // parseInt compares the number, while the unchanged check
                                    // below compares the raw text.
                                    if(Integer.parseInt(signupNumber)<=1){
                                        showToast("约球人数不得小于2人");
                                    }else {
                                        if(activityEntity!=null && signupNumber.equals(activityEntity.getSignupNumber())){
                                            signupNumber = "";
                                        }
                                        sEntity.setSignupNumber(signupNumber);
                                        String price = ((EditText)getView(R.id.start_appoint_ball_sport_price)).getText().toString();
                                        // Only the exact text "0" or an empty field counts as no
                                        // price.
                                        if("0".equals(price)||TextUtils.isEmpty(price)){
                                            showToast("请填写人均费用");
                                        }else{
                                            if(activityEntity!=null && price.equals(activityEntity.getPrice())){
                                                price = "";
                                            }
                                            sEntity.setPrice(price);
                                            String title = ((EditText)getView(R.id.start_appoint_ball_title)).getText().toString();
                                            // A blank or whitespace-only title is sent as "".
                                            if(TextUtils.isEmpty(title.trim())){
                                                title="";
                                            }
                                            if(activityEntity!=null && title.equals(activityEntity.getActivityName())){
                                                title = "";
                                            }
                                            sEntity.setActivityName(title);
                                            // A new appointment needs a chosen start date and
                                            // time; an edited one may keep its stored start.
                                            if(activityEntity==null&&(TextUtils.isEmpty(startDate)||TextUtils.isEmpty(startTime))){
                                                showToast("请选择时间");
                                            }else{
                                                // Current hour and minute are taken now and used
                                                // later to build the signup start time.
                                                Calendar mc = Calendar.getInstance();
                                                final int hour = mc.get(Calendar.HOUR_OF_DAY);
                                                final int min = mc.get(Calendar.MINUTE);
                                                // Local startTime shadows the field; the field is
                                                // reached through StartAppointBallActivity.this
                                                // below.
                                                String startTime = "";
                                                plusableEditText = (PlusableEditText) getView(R.id.appoint_ball_hours);
                                                // Duration in hours comes from the plus/minus field
                                                // and is added to the start millis below.
                                                String hours = plusableEditText.getText();
                                                long temp=0 ;
                                                // A start picked in the dialogs takes precedence
                                                // over the stored one in edit mode.
                                                if (!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(StartAppointBallActivity.this.startTime)) {
                                                    startTime = startDate+" "+ StartAppointBallActivity.this.startTime;
                                                    temp = DateUtils.getMillis(startDate, StartAppointBallActivity.this.startTime);
                                                }else if(activityEntity!=null){
                                                    // Stored start is split at the single space into
                                                    // date and time parts, which assumes a "date time"
                                                    // string.
                                                    startTime = activityEntity.getStartTime();
                                                    String [] s= startTime.split("\\ ");
                                                    temp = DateUtils.getMillis(s[0], s[1]);
                                                }
                                                LogHelper.print("== startDate" + startDate + "startTime" + StartAppointBallActivity.this.startTime);

                                                // End millis = start millis + hours × 3,600,000;
                                                // with a start at 14:00 and hours "2", 7,200,000 ms
                                                // is added and the end falls at 16:00.
                                                temp += ParseUtil.stoi(hours) * 60 * 60 * 1000;
                                                // endDate and the endTime field are overwritten
                                                // here, then joined into the local end string that
                                                // is sent.
                                                endDate = DateUtils.getDate(temp);
                                                StartAppointBallActivity.this.endTime = DateUtils.getHour(temp)+":"+DateUtils.getMinute(temp)+":00";
                                                String endTime = endDate+" "+ StartAppointBallActivity.this.endTime;
                                                LogHelper.print("== signupEndDate ==" + signupEndDate + "signupEndTime" + signupEndTime);

                                                // Deadline is sent only when both a date and a time
                                                // were picked; otherwise it stays "".
                                                String signupEndTime = "";
                                                if(!TextUtils.isEmpty(StartAppointBallActivity.this.signupEndDate)&&!TextUtils.isEmpty(StartAppointBallActivity.this.signupEndTime)){
                                                    signupEndTime = signupEndDate+" "+ StartAppointBallActivity.this.signupEndTime;
                                                }
                                                LogHelper.print("==signupEndT ==" + signupEndTime);
                                                // Start must be strictly before end, so a duration
                                                // of 0 hours is rejected.
                                                if (DateUtils.getMillis2(startTime) >= DateUtils.getMillis2(endTime)) {
                                                    showToast("开始结束时间不规范，请重新选择");
                                                } else if (DateUtils.getMillis2(startTime) < DateUtils.getNow()) {
                                                    showToast("活动开始时间不可以小于当前时间");
                                                } else {
                                                    // Unchanged-field blanking is applied only after
                                                    // both time checks, because those checks need the
                                                    // real values.
                                                    if (activityEntity != null && startTime.equals(activityEntity.getStartTime())) {
                                                        startTime = "";
                                                    }
                                                    sEntity.setStartTime(startTime);

                                                    if (activityEntity != null && endTime.equals(activityEntity.getEndTime())) {
                                                        endTime = "";
                                                    }
                                                    sEntity.setEndTime(endTime);
                                                    if (activityEntity != null && signupEndTime.equals(activityEntity.getSignupEndTime())) {
                                                        signupEndTime = "";
                                                    }
                                                    sEntity.setSignupEndTime(signupEndTime);
                                                    // Signup opens today at the current hour and minute
                                                    // captured above, in unpadded "H:m:00" form (9:05
                                                    // becomes "9:5:00").
                                                    sEntity.setSignupStartTime(DateUtils.getTodayDate()+" "+hour+":"+min+":"+"00");
                                                    sEntity.setCityId(cityId);
                                                    // Each of the two callbacks below hides the loading
                                                    // view first.
                                                    showLoading(true);
                                                    if(activityEntity==null) {
                                                        // Create request; any entity that is not a
                                                        // StatusEntity is ignored once loading is hidden.
                                                        TaskController.getInstance(this).startActivity(new FetchEntryListener() {
                                                            @Override
                                                            public void onFetch(Entity entity) {
                                                                showLoading(false);
                                                                if (entity != null && entity instanceof StatusEntity) {
                                                                    StatusEntity ret = (StatusEntity) entity;
                                                                    if (ret.success) {
                                                                        showToast("发布成功");
                                                                        // Without prefill data no venue booking is known, so
                                                                        // the booking prompt is always shown.
                                                                        if(startActivityEntity==null){
                                                                            showOrderVenueDialog(ret);
                                                                        }else{
                                                                            // Local venueId is the prefilled one; the field of
                                                                            // the same name holds the user's current choice.
                                                                            final String venueId = startActivityEntity.getVenueId();
                                                                            //当venueId不为空，表示已经预定了场馆
                                                                            if (!TextUtils.isEmpty(venueId) && venueId.equals(StartAppointBallActivity.this.venueId)) {
                                                                                // 设置发起活动成功标志位
                                                                                AppointBallListActivity.isStartNewActivity = true;
                                                                                // Booking exists: go straight to the detail screen
                                                                                // of the new appointment with its id and the hour
                                                                                // count, and close this screen.
                                                                                Intent intent = new Intent(StartAppointBallActivity.this, AppointBallDetailActivity.class);
                                                                                intent.putExtra("activityId", ret.orderGroupId);
                                                                                intent.putExtra("hour", plusableEditText.getText());
                                                                                // Prints the hour count passed on.
                                                                                System.out.println("传似的时间----------" + plusableEditText.getText());
                                                                                startActivity(intent);
                                                                                StartAppointBallActivity.this.finish();
                                                                            } else {
                                                                                // Venue changed from the prefilled one, so the user
                                                                                // is offered booking.
                                                                                showOrderVenueDialog(ret);
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // A failure with no message shows nothing apart from
                                                                        // hiding the loading view.
                                                                        if (!TextUtils.isEmpty(ret.errorMessage)) {
                                                                            showToast(ret.errorMessage);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }, sEntity);
                                                    }else{//更新约球
                                                        // Update request for the existing activity id, sent
                                                        // with the diff-style params built above.
                                                        TaskController.getInstance(this).updateMyActivity(new FetchEntryListener() {
                                                            @Override
                                                            public void onFetch(Entity entity) {
                                                                showLoading(false);
                                                                if (entity != null && entity instanceof StatusEntity) {
                                                                    StatusEntity ret = (StatusEntity) entity;
                                                                    if (ret.success) {
                                                                        // Static flag read by the list screen to know it
                                                                        // should reload; RESULT_OK tells the caller the edit
                                                                        // went through.
                                                                        MyAppointBallListActivity.isRefresh = true;//加载我的约球列表
                                                                        showToast("修改成功");
                                                                        setResult(RESULT_OK);
                                                                        finish();
                                                                    } else {
                                                                        if (!TextUtils.isEmpty(ret.errorMessage)) {
                                                                            showToast(ret.errorMessage);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }, sEntity, activityEntity.getActivityId());
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Description: 提示用户去订场
     */
    private void showOrderVenueDialog(final StatusEntity result){
        //没有预定场馆的友好提示
        new AlertDialog.Builder(this).setCancelable(false).setTitle("去订场").setMessage("您还没有订场哦")
                .setPositiveButton("去订场", new DialogInterface.OnClickListener() {
                    // Positive choice: open the detail page of the chosen venue so the user can
                    // book it, and close this screen.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The venue id is read from the field when the button is tapped, not when
                        // the dialog is built.
                        Intent intent = new Intent(StartAppointBallActivity.this,
                                VenueDetailActivity.class);
                        intent.putExtra("venue_id", venueId);
                        startActivity(intent);
                        StartAppointBallActivity.this.finish();
                    }
                }).setNegativeButton("不用了", new DialogInterface.OnClickListener() {
            // Negative choice mirrors the booked path: set the new-activity flag and open the
            // appointment detail with the new id and hour count.
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppointBallListActivity.isStartNewActivity = true;
                Intent intent = new Intent(StartAppointBallActivity.this, AppointBallDetailActivity.class);
                intent.putExtra("activityId", result.orderGroupId);
                // plusableEditText is non-null here because submit assigns it before sending.
                intent.putExtra("hour", plusableEditText.getText());
                System.out.println("传似的时间----------" + plusableEditText.getText());
                startActivity(intent);
                StartAppointBallActivity.this.finish();
            }
        }).show();
    }

    /**
     * Description: 跳到手动选择地址界面
     */
    public void gotoMapMode(View v){
        // Map picker; venueType is the index of sportType in ConstData.VENUE_TYPE as a string, so
        // a match at index 2 sends "2". With no match the extra is left out.
        Intent intent = new Intent(this,LocationActivity.class);
        for( int  i=0;i<ConstData.VENUE_TYPE.length;i++){
            if(ConstData.VENUE_TYPE[i].equals(sportType)){
                intent.putExtra("venueType",""+i);
                break;
            }
        }
        // Same request code 200 as the venue picker, so one result handler serves both.
        startActivityForResult(intent, 200);
    }

    /**
     * Description: onActivityResult在此处为回调显示比赛地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result of request 200 counts; a cancelled picker keeps the current
        // venue and address.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra("address");
            // Overwritten even when the extra is absent; the resulting null is treated as empty by
            // the venue check.
            venueId = data.getStringExtra("venueId");
            // An empty address keeps the current text, though the venue id was still replaced.
            if(!TextUtils.isEmpty(address)) {
                TextView txt = (TextView) getView(R.id.start_appoint_ball_sport_address);
                txt.setText(address);
            }
        }
    }

    /**
     * Description: 非动态选择城市
     */
    public void chooseCityOnClick(View v){
        // Any exception in building or showing the city dialog is caught and dropped.
        try{
            final ListView dialogView = new ListView(this);
            // Adapter wraps the cities list itself, so names added later show up after
            // notifyDataSetChanged.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
            dialogView.setAdapter(adapter);
            // Cities are fetched only on the first open; later opens reuse the filled list.
            if(cities.size()==0) {
                TaskController.getInstance(this).getCityList(new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {
                        if (entity != null) {
                            // The result is cast without a type check, and kept for mapping tapped
                            // indexes to ids.
                            citiesEntity = (CitiesEntity) entity;
                            // Names are appended in server order, which keeps each index of cities
                            // in step with citiesEntity.getCities().
                            for (int i=0;i<citiesEntity.getCities().size(); i++) {
                                String city = citiesEntity.getCities().get(i).getCity();
                                cities.add(city);
                            }
                            if(adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
            // Dialog is shown at once and may stay empty until the fetch callback fills the list.
            final Dialog dialog = new Dialog(this);
            dialog.setTitle("选择城市");
            dialog.setContentView(dialogView);
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
            dialog.show();
            dialogView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    ((TextView) getView(R.id.start_appoint_ball_address_city)).setText(cities.get(i) + "市");
                    cityId = citiesEntity.getCities().get(i).getCityId();
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Description: 动态添加运动类型
     */
    public void initSportType(){
        // Builds the sport type grid and both lookup maps from the shared ball info list.
        final GridView gridView = (GridView)getView(R.id.start_appoint_ball_gridview_sport_type);
        String [] strings = null;
        // Loop condition re-checks the shared list, so a null list skips the loop.
        for(int i=0 ;MyApplication.ballInfoItemEntities!=null && i<MyApplication.ballInfoItemEntities.size();i++){
            // Array and maps are created on the first element only, so an empty list leaves the
            // maps null and no adapter is set.
            if(strings==null){
                strings = new String[MyApplication.ballInfoItemEntities.size()];
                nameEntityMap = new HashMap<String, BallInfoItemEntity>();
                typeEntityMap = new HashMap<String, BallInfoItemEntity>();
            }
            // Duplicate names or type codes keep the later entry in the maps, while the label
            // array keeps every entry.
            nameEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getName(), MyApplication.ballInfoItemEntities.get(i));
            typeEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getType(),MyApplication.ballInfoItemEntities.get(i));
            strings[i] = MyApplication.ballInfoItemEntities.get(i).getName();
        }
        // Adapter and listener are installed only once, even if this method runs again.
        if(strings!=null && gridView.getAdapter()==null){
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.item_gridview_sport_type,R.id.item_gridview_txt_type,strings);
            gridView.setAdapter(adapter);
            gridView.setSelector(R.drawable.none_seletor);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Every cell is reset to the normal look before the tapped one is highlighted;
                    // cells are LinearLayouts whose first child is the label TextView.
                    ViewGroup parent = (ViewGroup) view.getParent();
                    View cView;
                    for (int k = 0; k < parent.getChildCount(); k++) {
                        cView = parent.getChildAt(k);
                        if (cView instanceof LinearLayout) {
                            cView = ((LinearLayout) cView).getChildAt(0);
                            if (cView instanceof TextView) {
                                cView.setBackgroundColor(Color.TRANSPARENT);
                                ((TextView) cView).setTextColor(getResources().getColor(R.color.textNomalColor));
                            }
                        }
                    }
                    if(view instanceof LinearLayout){
                        view = ((ViewGroup)view).getChildAt(0);
                        if(view instanceof TextView){
                            view.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                            ((TextView)view).setTextColor(getResources().getColor(R.color.nTextWithRed));
                            // Selecting a sport resets level and way, because their options depend
                            // on the sport.
                            sportType = ((TextView) view).getText().toString();
                            sportLevel = "";
                            sportWay = "";
                            TextView sportAddressView = (TextView) getView(R.id.start_appoint_ball_sport_address);
                            //如果是修改约球，运动类型地址第一次显示地址
                            if (activityEntity != null && ! TextUtils.isEmpty(activityEntity.getAddress()) && isFirst) {
                                // First click in edit mode keeps the stored address, grids and
                                // venue; isFirst then goes false, so any later sport change goes
                                // to the reset branch.
                                isFirst = false;
                                sportAddressView.setText(activityEntity.getAddress());
                            }else{
                                // Address goes back to its prompt, level and way grids are rebuilt
                                // for the new sport, and venueId is cleared so a venue must be
                                // picked again.
                                sportAddressView.setText("请选择详细地址");
                                initSportLevel(sportType);
                                initSportWay(sportType);
                                venueId="";
                            }
                        }
                    }
                }
            });
            // Edit mode preselects the stored sport by clicking the cell whose position equals the
            // type code parsed as an int.
            if(activityEntity!=null){
                // 500 ms delay gives the grid time to lay out its cells, since performItemClick is
                // given the cell view from getChildAt.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = ParseUtil.stoi(activityEntity.getActivityType());

                        gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
                    }
                },500);
            }
        }
    }

    /**
     *Description: 是否 第一次修改约球
     */
    private boolean isFirst=true;
    /**
     * Description: 动态添加性别选择
     */
    public void initSportGender(){
        // Three fixed labels whose positions 0, 1, 2 match the sex codes used on submit.
        final GridView gridView = (GridView)getView(R.id.start_appoint_ball_gridview_gender);
        // Adapter and listener are installed once; the edit-mode preselection below runs on every
        // call.
        if(gridView.getAdapter()==null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_gridview_sport_type, R.id.item_gridview_txt_type, new String[]{"男", "女", "不限"});
            gridView.setAdapter(adapter);
            gridView.setSelector(R.drawable.none_seletor);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    LogHelper.print("== parentonItemClick position == "+i);
                    ViewGroup parent = (ViewGroup) view.getParent();
                    View cView;
                    // parent is checked for null, so a click with no cell view does not reach the
                    // reset loop.
                    for (int k = 0; parent!=null && k < parent.getChildCount(); k++) {
                        cView = parent.getChildAt(k);
                        if (cView instanceof LinearLayout) {
                            cView = ((LinearLayout) cView).getChildAt(0);
                            if (cView instanceof TextView) {
                                cView.setBackgroundColor(Color.TRANSPARENT);
                                ((TextView) cView).setTextColor(getResources().getColor(R.color.textNomalColor));
                            }
                        }
                    }

                    if (view instanceof LinearLayout) {
                        view = ((ViewGroup) view).getChildAt(0);
                        if (view instanceof TextView) {
                            view.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                            ((TextView) view).setTextColor(getResources().getColor(R.color.nTextWithRed));
                            // Stores the label; submit turns it into a code.
                            gender = ((TextView) view).getText().toString();
                        }
                    }
                }
            });
        }
       // Stored sex "0" selects 男, "1" selects 女, anything else selects 不限, through a delayed
       // simulated click.
       if(activityEntity!=null) {
           handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   int position = 0;
                   if ("0".equals(activityEntity.getSex())) {
                       position = 0;
                   } else if ("1".equals(activityEntity.getSex())) {
                       position = 1;
                   } else {
                       position = 2;
                   }
                   gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
               }
           }, 500);
       }
    }

    /**
     * Description: 动态添加级别选择
     */
    public void initSportLevel(String name){
        // Replaces the level grid with the levels of the named sport; an unknown name leaves the
        // previous grid as it was.
        final GridView gridView = (GridView)getView(R.id.start_appoint_ball_gridview_sport_level);
        if(nameEntityMap!=null) {
            BallInfoItemEntity ballInfoItemEntity = nameEntityMap.get(name);
            if (ballInfoItemEntity != null) {
                // Levels come from a comma-separated string, so "A,B,C" gives three cells in that
                // order.
                String[] levels = ballInfoItemEntity.getLevel().split("\\,");
                gridView.setAdapter(new ArrayAdapter<String>(StartAppointBallActivity.this, R.layout.item_gridview_sport_type, R.id.item_gridview_txt_type, levels));
                gridView.setSelector(R.drawable.none_seletor);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        View cView;
                        for (int k = 0; parent != null && k < parent.getChildCount(); k++) {
                            cView = parent.getChildAt(k);
                            if (cView instanceof LinearLayout) {
                                cView = ((LinearLayout) cView).getChildAt(0);
                                if (cView instanceof TextView) {
                                    cView.setBackgroundColor(Color.TRANSPARENT);
                                    ((TextView) cView).setTextColor(getResources().getColor(R.color.textNomalColor));
                                }
                            }
                        }
                        if (view instanceof LinearLayout) {
                            view = ((ViewGroup) view).getChildAt(0);
                            if (view instanceof TextView) {
                                view.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                                ((TextView) view).setTextColor(getResources().getColor(R.color.nTextWithRed));
                                // Only one level is kept: the handler resets every cell and stores
                                // the tapped label.
                                sportLevel = ((TextView) view).getText().toString();
                            }
                        }
                    }
                });
                // In edit mode every call schedules a delayed preselection of the stored level.
                if (activityEntity != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Levels are taken from the activity's own type, not from the name
                            // passed in; the first level ending with the stored level wins, and
                            // position 0 is the fallback.
                            String level = activityEntity.getLevel();
                            BallInfoItemEntity ballInfoItemEntity = typeEntityMap.get(activityEntity.getActivityType());
                            String[] str = ballInfoItemEntity.getLevel().split("\\,");
                            int position = 0;
                            for (int i=0 ; i<str.length ; i++){
                                if(str[i].endsWith(level)){
                                    position = i;
                                    break;
                                }
                            }
                            // A failing simulated click is caught and dropped, leaving no level
                            // selected.
                            try {
                                gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
                            } catch (Exception e) {
                            }

                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Description: 动态添加方式选择
     */
    public void initSportWay(String name){
        // Replaces the way grid with the named sport's ways, which allow several selections.
        final GridView gridView = (GridView)getView(R.id.start_appoint_ball_gridview_sport_way);
        if(nameEntityMap!=null) {
            BallInfoItemEntity ballInfoItemEntity = nameEntityMap.get(name);
            // Ways come from a comma-separated string, one cell each.
            String[] ways = ballInfoItemEntity.getWay().split("\\,");
            gridView.setAdapter(new ArrayAdapter<String>(StartAppointBallActivity.this, R.layout.item_gridview_sport_type, R.id.item_gridview_txt_type, ways));
            gridView.setSelector(R.drawable.none_seletor);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View viewC, int i, long l) {
                    if (viewC instanceof LinearLayout) {
                        ViewGroup parent = (ViewGroup) viewC;
                        viewC = parent.getChildAt(0);
                        if (viewC instanceof TextView) {
                            TextView txt = (TextView) viewC;
                            // Tapping toggles: from "" tapping A gives "A", tapping B gives "A,B",
                            // tapping A again removes "A," and leaves "B". A lone "," counts as
                            // empty.
                            if (sportWay.length() == 0 || ",".equals(sportWay)) {
                                sportWay = txt.getText().toString();
                                txt.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                                txt.setTextColor(getResources().getColor(R.color.nTextWithRed));
                            } else {
                                // Membership is a substring test on the joined string.
                                if (!sportWay.contains(txt.getText().toString())) {
                                    sportWay += "," + txt.getText().toString();
                                    txt.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                                    txt.setTextColor(getResources().getColor(R.color.nTextWithRed));
                                } else {
                                    // Removal tries "X," first, then ",X", then X alone, so the
                                    // remaining list keeps its commas between items.
                                    if (sportWay.contains(txt.getText().toString() + ",")) {
                                        sportWay = sportWay.replace(txt.getText().toString() + ",", "");
                                    } else if (sportWay.contains("," + txt.getText().toString())) {
                                        sportWay = sportWay.replace("," + txt.getText().toString(), "");
                                    } else {
                                        sportWay = sportWay.replace(txt.getText().toString(), "");
                                    }
                                    // A removed way is shown unselected again.
                                    txt.setBackgroundColor(Color.TRANSPARENT);
                                    txt.setTextColor(getResources().getColor(R.color.textNomalColor));
                                }
                            }
                        }
                    }
                }
            });
            // Edit mode clicks each stored way that matches an option, after a delay; each click
            // adds it to sportWay through the toggle above.
            if (activityEntity != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stored ways and the sport's options are split on commas and matched by
                        // exact equality; a stored way with no matching option is skipped.
                        String[] selectedWays = activityEntity.getWay().split("\\,");
                        BallInfoItemEntity ballInfoItemEntity = typeEntityMap.get(activityEntity.getActivityType());
                        String[] allWays = ballInfoItemEntity.getWay().split("\\,");
                        for (int i = 0; i < selectedWays.length; i++) {
                            for (int j = 0; j < allWays.length; j++) {
                                if (selectedWays[i].equals(allWays[j])) {

                                    // A failing simulated click is caught and dropped for that way
                                    // only.
                                    try {
                                        gridView.performItemClick(gridView.getChildAt(j), j, gridView.getItemIdAtPosition(j));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Description: 显示选择起始时间点击事件
     */
    public void chooseStartTimeOnClick(View v){
        // Picker result fills startDate and startTime.
        showDateTimePickerDialog(true);
    }

    /**
     * Description: 显示选择报名截止时间点击事件
     */
    public void chooseSignupEndTimeOnClick(View v){
        // Picker result fills signupEndDate and signupEndTime.
        showDateTimePickerDialog(false);
    }

    /**
     * Description: 添加日期和时间分别显示到TextView中
     */
    public void showDateTimePickerDialog(final boolean isStartDate){
        // Shows a date dialog then a time dialog, writing the chosen values into either the start
        // or the signup-end fields.
        Calendar c = Calendar.getInstance();

        // Today's date opens the date dialog; the current hour, with minute 0, opens the time
        // dialog.
        final int year = c.get(Calendar.YEAR);//年
        final int month = c.get(Calendar.MONTH);//月
        final int day = c.get(Calendar.DAY_OF_MONTH);//日
        final int hour = c.get(Calendar.HOUR_OF_DAY);//时
        final int min = c.get(Calendar.MINUTE);//分
        // onDateSet's parameters shadow the outer year, month and day.
        final Dialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Display text uses the 1-based month, since DatePicker months start at 0.
                final String dateStr = year+"年"+(month + 1) + "月" + day + "日";
                if(isStartDate) {
                    TextView txtStartTime = (TextView) getView(R.id.start_appoint_ball_start_time);
                    txtStartTime.setText(dateStr);
                    // Stored as year-month-day with no padding, which DateUtils.getMillis later
                    // reads together with startTime.
                    startDate = year+"-"+(month + 1) + "-" + day ;
                }else{
                    TextView txtSignupEndTime = (TextView) getView(R.id.start_appoint_ball_signup_end_time);
                    txtSignupEndTime.setText(dateStr);
                    signupEndDate = year+"-"+(month + 1) + "-" + day ;
                }

                // A time dialog that is not showing is rebuilt on each date pick, bound to its own
                // dateStr and target.
                if(timeDialog==null || !timeDialog.isShowing()){
                    // Listener captures this date pick's dateStr and target, and writes the time
                    // both to the view and to the field.
                    timeDialog = new TimePickerDialog(StartAppointBallActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hour, int min) {
                            if(isStartDate) {
                                TextView txtStartTime = (TextView) getView(R.id.start_appoint_ball_start_time);
                                txtStartTime.setText(dateStr+hour + "时" + min +"分");
                                // Stored as "H:m:00" with no padding, so 9:05 becomes "9:5:00".
                                startTime = hour + ":" + min + ":00";
                            }else{
                                TextView txtSignupEndTime = (TextView) getView(R.id.start_appoint_ball_signup_end_time);
                                txtSignupEndTime.setText(dateStr+ hour + "时" + min +"分");
                                signupEndTime = hour + ":" + min + ":00";
                            }
                            // Cleared after a time is set so the next date pick builds a new
                            // dialog for its own target.
                            timeDialog = null;
                        }
                    }, hour, 0, true);
                }

                // Time dialog is anchored to the bottom of the screen before it is shown.
                WindowManager.LayoutParams wl = timeDialog.getWindow().getAttributes();
                wl.gravity = Gravity.BOTTOM;
                timeDialog.getWindow().setAttributes(wl);
                // A time dialog already on screen is not shown again.
                if (timeDialog!=null && !timeDialog.isShowing()) {
                    timeDialog.show();
                }
            }
        }, year, month, day);

        // Date dialog is also anchored to the bottom.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(wl);
        dialog.show();
    }

    /**
     * Time dialog shared between date picks; null or not showing means the next date pick builds a
     * fresh one.
     */
    private Dialog timeDialog;
    /**
     * Prefill result for a new appointment, null until onFetch runs; submit uses its venue id to
     * tell whether a venue is already booked.
     */
    private StartActivityEntity startActivityEntity;

    /**
     * Receives the prefill data for a new activity. The fetched venue, sport type and booked time
     * are applied only when the fetch returns a venue id.
     */
    @Override
    public void onFetch(Entity entity) {
        // Loading was shown in initActivity before the prefill request.
        showLoading(false);
        // Only a StartActivityEntity is kept; any other result leaves the form empty.
        if(entity!=null && entity instanceof StartActivityEntity){
            startActivityEntity = (StartActivityEntity)entity;
            // Without a prefill venue id none of the venue, sport or time data is applied.
            if(!TextUtils.isEmpty(startActivityEntity.getVenueId())){
                venueId = startActivityEntity.getVenueId();
                try {
                    // Sport cell is clicked after 500 ms so the grid has laid out its cells.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GridView gridView = (GridView) getView(R.id.start_appoint_ball_gridview_sport_type);
                            // Venue type code is parsed and used directly as the sport grid
                            // position.
                            int position = ParseUtil.stoi(startActivityEntity.getVenueType());
                            gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
                            // Venue name is written after the click, because the click handler
                            // overwrites the address text.
                            String venueName = startActivityEntity.getVenueName();
                            if (!TextUtils.isEmpty(venueName)) {
                                TextView txtAddress = (TextView) getView(R.id.start_appoint_ball_sport_address);
                                txtAddress.setText(venueName);
                            }
                        }
                    }, 500);
                }catch (Exception e){

                }
                // A booked date and time become the start, used both for the form and for submit.
                String orderDate = startActivityEntity.getOrderDate();
                String orderTime = startActivityEntity.getOrderTime();
                if(!TextUtils.isEmpty(orderDate)&&!TextUtils.isEmpty(orderTime)){//预定的日期和时间
                    TextView txtStartTime = (TextView) getView(R.id.start_appoint_ball_start_time);
                    String [] tempDate = orderDate.split("\\-");
                    String [] tempTime = orderTime.split(":");
                    // Fields get the raw server strings before the display text is built, so they
                    // are set even if formatting fails.
                    startTime = orderTime;
                    startDate = orderDate;
                    try {
                        // Display is built from the date split on "-" and the time split on ":",
                        // so "14:30" shows as 14时30分; too few parts throw and are dropped, leaving
                        // the view unchanged.
                        txtStartTime.setText(tempDate[0] + "年" + tempDate[1] + "月" + tempDate[2] + "日");
                        txtStartTime.append(" " + tempTime[0] + "时" + tempTime[1] + "分");
                    }catch (Throwable t){

                    }
                }
            }
        }
    }

}
