/*
 * Shows and edits the user's profile: avatar, nickname, gender, birthday, signature, sport, sport
 * level and years of play. Stored values come from SharedPreferenceUtils. init builds the
 * sport-type grid from MyApplication.ballInfoItemEntities and a level grid for the chosen sport,
 * while onResume rereads the text fields each time the screen comes back. Gender and birthday are
 * sent through TaskController as soon as they are picked, and nickname and signature are edited in
 * other activities. Sport type, level and years are held in change fields and sent only when the
 * user leaves through onBackPressed.
 */
package com.pelvevex.clientandroid.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.widget.PlusableEditText;
import com.bradetor.net_controller_library.api.EditUserInfoTask;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.BallInfoItemEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：个人信息
 */
public class PersonalInfoActivity extends BaseActivity implements FetchEntryListener {

    /**
     * Built on first use and set back to null after a gender choice or cancel, so the next tap
     * builds a new dialog; a dialog closed any other way keeps its instance and is shown again.
     */
    private Dialog genderDialog;
    /**
     * Built lazily and cleared after a date is set, so each pick opens again at the initial date
     * given in modifyBirthdayClick.
     */
    private DatePickerDialog datePickerDialog;
    //头像地址
    private File avatarFile;
    /**
     * Stored sport type, level and years, read in init; each is "" when the preference is missing,
     * and onBackPressed compares the pending values against them.
     */
    private String userSportType, userlevel, userYear;
    /**
     * Pending choices: changeSportType holds the display name of the highlighted sport cell, which
     * onBackPressed maps back to a type through nameEntityMap; changeUserLevel holds the
     * highlighted level text, and changeUserYear is read from the years field on back.
     */
    private String changeSportType, changeUserLevel, changeUserYear;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_personal_info);
        // init runs after setContentView because it looks up views in the inflated layout.
        init();
    }

    //初始化
    private void init() {
        // UserInfo[2] holds the avatar URL; with no stored value the image view keeps its layout
        // default.
        Object avatarObj = SharedPreferenceUtils.readInfo(PersonalInfoActivity.this, ConstData.UserInfo[2]);
        if (avatarObj != null) {
            String avatarUrl = (String) avatarObj;
            MyApplication.downloader.download(avatarUrl, new ImageDownloadStateListener() {
                @Override
                public void loading() {

                }

                @Override
                public void loadSuccess(Bitmap bitmap, String url) {
                    // The downloaded image is cropped to a circle before display; a failed load
                    // leaves the current image in place.
                    bitmap = Tools.transCircleBitmap(bitmap);
                    ((ImageView) getView(R.id.personal_info_touxiang)).setImageBitmap(bitmap);
                }

                @Override
                public void loadFailed() {

                }
            });
        }
        plusableEditText = (PlusableEditText) getView(R.id.personal_info_soprt_year);
        // Sport type, level and years come from UserInfo[18], [16] and [17]; a missing entry
        // becomes "" so the later equals calls never run on null.
        Object obj = SharedPreferenceUtils.readInfo(PersonalInfoActivity.this, ConstData.UserInfo[18]);
        userSportType = obj == null ? "" : (String) obj;
        obj = SharedPreferenceUtils.readInfo(PersonalInfoActivity.this, ConstData.UserInfo[16]);
        userlevel = obj == null ? "" : (String) obj;
        obj = SharedPreferenceUtils.readInfo(PersonalInfoActivity.this, ConstData.UserInfo[17]);
        userYear = obj == null ? "" : (String) obj;
        plusableEditText.setText(userYear);
        //初始化我的运动
        initMySportTyp();
        // typeEntityMap stays null when the sport list was null or empty, so the level grid is
        // built here only when the list contains the stored type.
        if (typeEntityMap != null) {
            BallInfoItemEntity itemEntity = typeEntityMap.get(userSportType);
            if (itemEntity != null) {
                //初始运动水平
                initSportLevel(itemEntity.getName());
            }
        }
    }

    //存储转换数据
    private Map<String, BallInfoItemEntity> nameEntityMap;
    /**
     * Keyed by sport type, used to turn the stored type back into its entry; nameEntityMap is
     * keyed by display name, which is what the grid cells show.
     */
    private HashMap<String, BallInfoItemEntity> typeEntityMap;
    /**
     * Years-of-play field, filled from the stored value in init and read again in onBackPressed.
     */
    private PlusableEditText plusableEditText;

    //初始化  运动类型
    private void initMySportTyp() {
        // Fills the sport grid with one cell per entry of MyApplication.ballInfoItemEntities, in
        // list order, and fills both lookup maps in the same pass.
        final GridView gridView = (GridView) getView(R.id.activity_personal_info_gridview_sport_way);
        String[] strings = null;
        // The array and both maps are created only on the first entry; a null or empty list leaves
        // strings null, and then no adapter is set.
        for (int i = 0; MyApplication.ballInfoItemEntities != null && i < MyApplication.ballInfoItemEntities.size(); i++) {
            if (strings == null) {
                strings = new String[MyApplication.ballInfoItemEntities.size()];
                nameEntityMap = new HashMap<>();
                typeEntityMap = new HashMap<>();
            }
            nameEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getName(), MyApplication.ballInfoItemEntities.get(i));
            typeEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getType(), MyApplication.ballInfoItemEntities.get(i));
            strings[i] = MyApplication.ballInfoItemEntities.get(i).getName();
        }
        // The adapter and listener are installed only while the grid has no adapter, so calling
        // this again refreshes the maps but not the cells.
        if (strings != null && gridView.getAdapter() == null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PersonalInfoActivity.this, R.layout.item_gridview_sport_type, R.id.item_gridview_txt_type, strings);
            gridView.setAdapter(arrayAdapter);
            gridView.setSelector(R.drawable.none_seletor);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Clears the highlight on every sibling cell (a LinearLayout whose first child
                    // is a TextView) before marking the tapped one, so among the laid-out cells
                    // only the tapped sport stays marked.
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    ViewGroup vd;
                    for (int ii = 0; ii < viewGroup.getChildCount(); ii++) {
                        View v = viewGroup.getChildAt(ii);
                        if (v instanceof LinearLayout) {
                            v = ((LinearLayout) v).getChildAt(0);
                            if (v instanceof TextView) {
                                v.setBackgroundColor(0);
                                ((TextView) v).setTextColor(getResources().getColor(R.color.textNomalColor));
                            }
                        }
                    }
                    if (view instanceof LinearLayout) {
                        vd = (ViewGroup) view;
                        View v = vd.getChildAt(0);
                        if (v instanceof TextView) {
                            v.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.nTextWithRed));
                            // Choosing a sport clears the pending level, because levels belong to
                            // one sport; the level grid is then rebuilt for the new name.
                            changeSportType = ((TextView) v).getText().toString();
                            changeUserLevel = "";
                            //初始化运动水平
                            initSportLevel(changeSportType);
                        }
                    }
                }

            });

            // The stored type is parsed as an integer and used as the grid position to click, so a
            // stored "2" selects the third cell; the click is skipped when the stored type is
            // "-1".
            if (!"-1".equals(userSportType)) {
                // Delayed 500 ms because getChildAt returns views only after the grid has laid out
                // its cells. The programmatic click runs the listener above, which sets
                // changeSportType and rebuilds the level grid.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int i = 0;
                        // Any exception, from parsing or from clicking a position with no child
                        // view, is swallowed and leaves nothing highlighted.
                        try {
                            i = ParseUtil.stoi(userSportType);
                            gridView.performItemClick(gridView.getChildAt(i), i, gridView.getItemIdAtPosition(i));
                        } catch (Exception e) {

                        }
                    }
                }, 500);
            }
        }
    }

    //初始化运动水平
    private void initSportLevel(String name) {
        // Rebuilds the level grid for the sport with this display name; an unknown name or a null
        // map leaves the grid as it was.
        final GridView grigDview = (GridView) getView(R.id.personal_info_gridview_sport_level);
        if (nameEntityMap != null) {
            BallInfoItemEntity itemEntity = nameEntityMap.get(name);
            if (itemEntity != null) {
                // Levels are stored as one comma-separated string, so "A,B,C" gives three cells in
                // that order; a new adapter replaces the cells of the previous sport.
                final String[] levels = itemEntity.getLevel().split("\\,");
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PersonalInfoActivity.this, R.layout.item_gridview_sport_type, R.id.item_gridview_txt_type, levels);
                grigDview.setAdapter(arrayAdapter);
                grigDview.setSelector(R.drawable.none_seletor);
                grigDview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ViewGroup viewGroup = (ViewGroup) view.getParent();
                        ViewGroup vd;
                        for (int ii = 0; viewGroup != null && ii < viewGroup.getChildCount(); ii++) {
                            View v = viewGroup.getChildAt(ii);
                            if (v instanceof LinearLayout) {
                                v = ((LinearLayout) v).getChildAt(0);
                                if (v instanceof TextView) {
                                    v.setBackgroundColor(0);
                                    ((TextView) v).setTextColor(getResources().getColor(R.color.textNomalColor));
                                }
                            }
                        }
                        if (view instanceof LinearLayout) {
                            vd = (ViewGroup) view;
                            View v = vd.getChildAt(0);
                            if (v instanceof TextView) {
                                v.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
                                ((TextView) v).setTextColor(getResources().getColor(R.color.nTextWithRed));
                                // changeUserLevel is set only by a tap or a programmatic click
                                // here; after a sport change clears it, onBackPressed sends no
                                // level until one is picked.
                                changeUserLevel = ((TextView) v).getText().toString();
                            }
                        }
                    }

                });
                // The stored level is highlighted only when one exists and the stored sport is shown.
                if (!TextUtils.isEmpty(userlevel) && userSportType.equals(itemEntity.getType())) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Picks the first level whose text ends with the stored level: with
                            // levels "A1,B2" and a stored "2", index becomes 1. When nothing
                            // matches, index stays 0 and the first level is clicked.
                            final String level = userlevel;
                            int index = 0;
                            BallInfoItemEntity itemEntity = typeEntityMap.get(userSportType);
                            String[] levels = itemEntity.getLevel().split("\\,");
                            for (int i = 0; i < levels.length; i++) {
                                if (levels[i].endsWith(level)) {
                                    index = i;
                                    break;
                                }
                            }
                            // As with the sport grid, the delay gives the cells time to exist, and
                            // a failed click is swallowed.
                            try {
                                grigDview.performItemClick(grigDview.getChildAt(index), index, grigDview.getItemIdAtPosition(index));
                            } catch (Exception e) {
                            }

                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * Receives the replies to the edits sent from onBackPressed; they are ignored.
     */
    @Override
    public void onFetch(Entity entity) {

    }

    //初始化标题栏
    private void initActionBar() {
        setActionBarTitle("个人信息");
        setActionBarLeftImg(R.drawable.nav_back, true);
        // The back arrow goes through onBackPressed, so pending sport, level and years changes are
        // sent on this path too.
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the values are reread from preferences each time the screen
        // returns from the nickname or signature screens.
        TextView nicknameTxt = (TextView) getView(R.id.personal_info_nickname);
        TextView genderTxt = (TextView) getView(R.id.personal_info_gender);
        TextView brithdayTxt = (TextView) getView(R.id.personal_info_birthday);
        TextView sentenceTxt = (TextView) getView(R.id.personal_info_sentence);
        // Gender, nickname, birthday, phone and signature come from UserInfo[4], [1], [5], [10]
        // and [9]; each missing entry becomes "".
        Object obj = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[4]);
        if (obj == null) {
            obj = "";
        } else {
            obj = (String) obj;
        }
        Object nickname = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[1]);
        if (nickname == null) {
            nickname = "";
        } else {
            nickname = (String) nickname;
        }
        Object birthday = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[5]);
        if (birthday == null) {
            birthday = "";
        } else {
            birthday = (String) birthday;
        }
        Object phone = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[10]);
        if (phone == null) {
            phone = "";
        } else {
            phone = (String) phone;
        }

        Object sentence = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[9]);
        if (sentence == null) {
            sentence = "";
        } else {
            sentence = (String) sentence;
        }
        // obj为0时，女。1时，男。其他未知
        if ("0".equals(obj)) {
            genderTxt.setText("女");
        } else if ("1".equals(obj)) {
            genderTxt.setText("男");
        } else {
            genderTxt.setText("未知");
        }
        // A nickname that is blank or the text "null" is replaced only when a phone number is
        // stored; with no phone the nickname view is left untouched.
        if (nickname == null || ((String) nickname).trim().equals("") ||
                ((String) nickname).trim().equals("null")) {
            if (!"".equals(phone)) {
                // The screen shows "KD" plus the full number, while the server gets a masked form.
                // A run of eleven digits such as 12345678901 splits into 123, 4567 and 8901 and is
                // sent as "123*8901"; text with no such run is sent unchanged.
                nicknameTxt.setText("KD" + (String) phone);
                //更改个人信息
                TaskController.getInstance(this).editUserInfo(new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {

                    }
                }, EditUserInfoTask.USER_INFOMATIONS.USER_NICK_NAME, ((String) phone).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1*$2"));

                //重新拉取数据
                TaskController.getInstance(this).getUserInfo(new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {

                    }

                });
            }
        } else {
            nicknameTxt.setText((String) nickname);
        }
        // A birthday of "" or the text "null" shows as unknown; "null".trim() is still "null".
        if ("".equals(birthday) || "null".trim().equals(birthday)) {
            brithdayTxt.setText("未知");
        } else {
            brithdayTxt.setText(((String) birthday) + "");
        }
        if ("".equals(sentence) || "null".trim().equals(sentence)) {
            sentenceTxt.setText("未知");
        } else {
            sentenceTxt.setText(((String) sentence) + "");
        }
        super.onResume();
    }

    //修改昵称
    public void modifyNickNameClick(View v) {
        Intent intent = new Intent(this, ModifyNicknameActivity.class);
        startActivity(intent);
    }

    //修改性别
    public void modifyGenderClick(View v) {
        if (genderDialog == null) {
            genderDialog = new Dialog(this, R.style.NobackDialog);
            //设置透明度
            WindowManager.LayoutParams lp = genderDialog.getWindow().getAttributes();
            lp.alpha = 0.8f;
            lp.gravity = Gravity.BOTTOM;
            genderDialog.getWindow().setAttributes(lp);
            View view = getLayoutInflater().inflate(R.layout.dialog_gender_picker, null);
            genderDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);//设置窗口弹出动画
            //男
            view.findViewById(R.id.gender_picker_man).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    genderDialog.dismiss();
                    genderDialog = null;
                    //显示性别
                    TextView genderTxt = (TextView) getView(R.id.personal_info_gender);
                    // The gender view shows the button's own text, while the server gets "1" for
                    // this button and "0" for the other, the same codes onResume maps to 男 and 女.
                    genderTxt.setText(((Button) view).getText().toString());
                    //发送性别 1男
                    TaskController.getInstance(PersonalInfoActivity.this).editUserInfo(new FetchEntryListener() {
                        @Override
                        public void onFetch(Entity entity) {
                            // A null reply shows the failure toast; a non-null status that is not
                            // a success shows no toast at all.
                            if (entity != null) {
                                StatusEntity status = (StatusEntity) entity;
                                if (status.success) {
                                    showToast("修改成功");
                                }
                            } else {
                                showToast("修改失败");
                            }
                        }
                    }, EditUserInfoTask.USER_INFOMATIONS.USER_SEX, "1");
                }
            });
            //女
            view.findViewById(R.id.gender_picker_women).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    genderDialog.dismiss();
                    genderDialog = null;
                    //显示性别
                    TextView genderTxt = (TextView) getView(R.id.personal_info_gender);
                    genderTxt.setText(((Button) view).getText().toString());
                    //发送性别 0女
                    TaskController.getInstance(PersonalInfoActivity.this).editUserInfo(new FetchEntryListener() {
                        @Override
                        public void onFetch(Entity entity) {
                            if (entity != null) {
                                StatusEntity status = (StatusEntity) entity;
                                if (status.success) {
                                    showToast("修改成功");
                                }
                            } else {
                                showToast("修改失败");
                            }
                        }
                    }, EditUserInfoTask.USER_INFOMATIONS.USER_SEX, "0");
                }
            });
            //取消
            view.findViewById(R.id.gender_picker_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    genderDialog.dismiss();
                    genderDialog = null;
                }
            });
            genderDialog.setContentView(view);
        }
        genderDialog.show();
    }

    //修改出生日期
    public void modifyBirthdayClick(View v) {
        if (datePickerDialog == null) {
            // DatePickerDialog months are zero-based, so the month argument 1 opens on the second
            // month of 1990.
            datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            datePickerDialog.dismiss();
                            //修改出生年月
                            TaskController.getInstance(PersonalInfoActivity.this).editUserInfo(new FetchEntryListener() {
                                @Override
                                public void onFetch(Entity entity) {
                                    if (entity != null) {
                                        StatusEntity status = (StatusEntity) entity;
                                        if (status.success) {
                                            showToast("修改成功");
                                        }
                                    } else {
                                        showToast("修改失败");
                                    }
                                }
                            }, EditUserInfoTask.USER_INFOMATIONS.USER_BIRTHDAY, year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            ((TextView) getView(R.id.personal_info_birthday)).setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            // Cleared so the next tap builds a new dialog that starts at the
                            // initial date again.
                            datePickerDialog = null;
                        }
                    }, 1990, 1, 1);
        }
        // Window attributes and the animation are applied before every show, including when a kept
        // dialog is shown again.
        WindowManager.LayoutParams lp = datePickerDialog.getWindow().getAttributes();
        datePickerDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);//设置窗口弹出动画
        lp.gravity = Gravity.BOTTOM;
        datePickerDialog.getWindow().setAttributes(lp);
        datePickerDialog.show();
    }

    //修改个人语
    public void modifyPersonalSentenceClick(View v) {
        Intent intent = new Intent(this, PersonalSentenceActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Each pending value is sent only when it is non-empty and differs from the stored one;
        // the sport is sent as the type looked up from its display name.
        if (!TextUtils.isEmpty(changeSportType) && !userSportType.equals(changeSportType)) {
            TaskController.getInstance(PersonalInfoActivity.this).editUserInfo(PersonalInfoActivity.this, EditUserInfoTask.USER_INFOMATIONS.USER_SPORT_TYPE, nameEntityMap.get(changeSportType).getType());
        }
        if (!TextUtils.isEmpty(changeUserLevel) && !userlevel.equals(changeUserLevel)) {
            TaskController.getInstance(PersonalInfoActivity.this).editUserInfo(PersonalInfoActivity.this, EditUserInfoTask.USER_INFOMATIONS.USER_LEVEL, changeUserLevel);
        }
        // The years field is read only here, so typed years are sent only when leaving by the back
        // key or the back arrow.
        changeUserYear = plusableEditText.getText().toString();
        if (!TextUtils.isEmpty(changeUserYear) && !userYear.equals(changeUserYear)) {
            // Replies go to this activity's empty onFetch, and the screen closes without waiting
            // for them.
            TaskController.getInstance(PersonalInfoActivity.this).editUserInfo(PersonalInfoActivity.this, EditUserInfoTask.USER_INFOMATIONS.USER_YEAR, changeUserYear);
        }
        super.onBackPressed();
    }
}
