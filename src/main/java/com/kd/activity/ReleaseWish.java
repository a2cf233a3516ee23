/*
 * Collects a new wish (title, description, target amount, supporter count, deadline, a cover image
 * and optional reward details) and submits it through TaskController.addWish. Text watchers clamp
 * the numeric and length inputs as the user types and keep the per-supporter amount field equal to
 * the target amount divided by the supporter count. The deadline comes from a date dialog that
 * opens a time dialog; images come from the gallery or camera via onActivityResult, which shrinks
 * them with handleImage and keeps them as Base64 strings in fields read at submit. signupOnClick
 * validates in a fixed order, maps the checked radio button to is_back, and on a ReleaseWishEntity
 * result opens WishConm with the new wid.
 */
package com.kd.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.ReleaseWishEntity;
import com.bradetor.net_controller_library.util.FileUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;

/**
 * 发布新的心愿
 */
public class ReleaseWish extends BaseActivity {


    /**
     * 回报图片， 心愿首屏图片， 截止日期
     */
    private String imgWishBackBase64, imgWishForeBase64, deadline;
    /**
     * Created lazily by chooseBirthDayClick and set back to null once a date is chosen, so the
     * next tap builds a new dialog seeded with the time of that tap.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Built only inside the date callback, starting at the hour and minute captured when the date
     * dialog was created; cleared again after a time is set.
     */
    private TimePickerDialog timePickerDialog;
    /**
     * Set true on each deadline tap and consumed by the date callback, so the time dialog is shown
     * at most once per tap.
     */
    private Boolean isShowTime;

    /**
     * Image-source dialog; each of its buttons and its dismiss listener set this to null, so the
     * next showPicDialog call builds a fresh one whose listeners capture the new isFore value.
     */
    private Dialog touxiangDialog;
    /**
     * Recomputed on each submit from the position of the checked child in rg_release_wish; keeps
     * its previous value if no radio button is checked.
     */
    private String is_back = "";//是否回报，0为无回报，1为部分回报，2为全部回报
    // 回报内容
    private String back_content = "";
    /**
     * Read from et_reward_num only in the partial-reward branch of signupOnClick; otherwise it
     * keeps whatever an earlier submit left, initially empty.
     */
    private String back_num = "";

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The layout must be set before initActionBar and initData, because both look up views in
        // it.
        setContentView(R.layout.activity_release_wish);
        initActionBar();
        initData();
    }

    /**
     * 初始化Actionbar
     */
    private void initActionBar() {
        setActionBarTitle("发布心愿");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(null);
    }

    private void initData() {
        // Registers this activity in the shared list held by ExitTools.
        ExitTools.addActivityToList.add(this);
        //筹集金额控件监听
        ((EditText) getView(R.id.et_get_price)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Empty text is skipped, so clearing the amount leaves the per-supporter field
                // unchanged; Integer.parseInt throws on text that is not an int, such as a number
                // beyond int range.
                if (!"".equals(charSequence.toString())) {
                    int price = Integer.parseInt(charSequence.toString());
                    // Setting "1000" re-enters this watcher with 1000, which passes; price is also
                    // set to 1000 so this outer call computes with the clamped value. Typing 1500
                    // leaves 1000 in the field and shows 1000 divided by the supporter count.
                    if (price > 1000) {
                        ((EditText) getView(R.id.et_get_price)).setText("1000");
                        ToastUtils.shortShow(ReleaseWish.this, "金额不能超过1000");
                        price = 1000;

                    } else if (price == 0) {
                        ToastUtils.shortShow(ReleaseWish.this, "金额不能为0");
                        ((TextView) getView(R.id.et_support_price)).setText("");
                        return;
                    }

                    String num = ((EditText) getView(R.id.et_support_num)).getText().toString().trim();
                    // An empty or zero supporter count blanks the result instead of dividing by
                    // it.
                    if ("".equals(num) || "0".equals(num)) {
                        ((TextView) getView(R.id.et_support_price)).setText("");
                    } else {
                        // Widened to double so the division keeps its fraction before
                        // Tools.getMathInteger; an amount of 1000 with 3 supporters passes 333.33…
                        // to it.
                        double prices = price;
                        int nums = Integer.parseInt(num);
                        ((TextView) getView(R.id.et_support_price)).setText("" + Tools.getMathInteger(prices / nums));
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //支持人数
        ((EditText) getView(R.id.et_support_num)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The amount is read first so the share can be recomputed whenever the count
                // changes.
                String price = ((EditText) getView(R.id.et_get_price)).getText().toString().trim();
                if (!"".equals(charSequence.toString())) {
                    int num = Integer.parseInt(charSequence.toString());

                    // Same clamping as the amount: typing 150 rewrites the field to "100", and
                    // this call goes on with num = 100.
                    if (num > 100) {
                        ((EditText) getView(R.id.et_support_num)).setText("100");
                        ToastUtils.shortShow(ReleaseWish.this, "人数不能超过100");
                        num = 100;
                    } else if (num == 0) {
                        ((TextView) getView(R.id.et_support_price)).setText("");
                        ToastUtils.shortShow(ReleaseWish.this, "人数不能等于0");
                        return;
                    }

                    // Only a non-empty, non-"0" amount is divided; an amount of 500 with 4
                    // supporters passes 125.0 to Tools.getMathInteger.
                    if (!"".equals(price) && !"0".equals(price)) {
                        double prices = Integer.parseInt(price);
                        ((TextView) getView(R.id.et_support_price)).setText("" + Tools.getMathInteger(prices / num));
                    } else {
                        ((TextView) getView(R.id.et_support_price)).setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 心愿主题输入控制
        ((EditText) getView(R.id.et_wish_them)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Length is checked on the trimmed text, so leading and trailing spaces don't
                // count toward the 15-character limit; writing the cut text back re-enters the
                // watcher, which then sees 15 characters and stops.
                String cha = charSequence.toString().trim();
                if (!"".equals(cha)) {
                    if (cha.length() > 15) {
                        ((EditText) getView(R.id.et_wish_them)).setText(cha.substring(0, 15));
                        ToastUtils.shortShow(ReleaseWish.this, "字数不能超过15个字!");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //输入回报人数控制
        ((EditText) getView(R.id.et_reward_num)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!"".equals(charSequence.toString())) {
                    // Values above 20 are replaced by "20", and the rewritten text passes when the
                    // watcher runs again; zero is allowed here and rejected only at submit.
                    if (Integer.parseInt(charSequence.toString()) > 20) {
                        ((EditText) getView(R.id.et_reward_num)).setText("20");
                        ToastUtils.shortShow(ReleaseWish.this, "回报人数不能超过20");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //设置回报填写
        final RadioButton rb_all_reward = (RadioButton) getView(R.id.rb_all_reward);
        final RadioButton rb_part_reward = (RadioButton) getView(R.id.rb_part_reward);
        final RadioButton rb_no_reward = (RadioButton) getView(R.id.rb_no_reward);
        ((RadioGroup) getView(R.id.rg_release_wish))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        // All reward hides the count row but shows the reward content; partial
                        // shows both; none hides both. These match the fields signupOnClick reads
                        // when is_back is "2", "1" and "0".
                        if (checkedId == rb_all_reward.getId()) {
                            getView(R.id.ll_reward_num).setVisibility(View.GONE);
                            getView(R.id.rl_reward_thing).setVisibility(View.VISIBLE);
                        } else if (checkedId == rb_part_reward.getId()) {
                            getView(R.id.ll_reward_num).setVisibility(View.VISIBLE);
                            getView(R.id.rl_reward_thing).setVisibility(View.VISIBLE);
                        } else if (checkedId == rb_no_reward.getId()) {
                            getView(R.id.ll_reward_num).setVisibility(View.GONE);
                            getView(R.id.rl_reward_thing).setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 选择截止日期
     *
     * @param view
     */
    public void chooseBirthDayClick(View view) {
        // Armed on every tap; the date callback clears it after showing the time dialog.
        isShowTime = true;
        long time = System.currentTimeMillis();
        // The current time is formatted and split into date and time parts to give both pickers
        // their starting values; the month string is 1-based, so one is subtracted for the picker.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String[] date = sf.format(time).split(" ");
        final String[] days = date[0].split("-");
        final String[] hours = date[1].split(":");
        // An existing dialog is reused; since the date callback nulls it, a new one with fresh
        // starting values is built after each selection.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                    datePickerDialog.dismiss();
                    timePickerDialog = new TimePickerDialog(ReleaseWish.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                            String hourText, minuteText;
                            // Hour and minute are padded to two digits, so 9 and 5 become "09:05";
                            // month and day are not padded.
                            if (hourOfDay >= 10) {
                                hourText = hourOfDay + "";
                            } else {
                                hourText = "0" + hourOfDay;
                            }
                            if (minute >= 10) {
                                minuteText = minute + "";
                            } else {
                                minuteText = "0" + minute;
                            }
                            // monthOfYear is zero-based, hence the +1: month index 2, day 7 at
                            // 14:30 gives "<year>-3-7 14:30", which is both shown and later sent
                            // as the deadline.
                            deadline = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hourText + ":" + minuteText;
                            ((TextView) getView(R.id.et_data_wish)).setText(deadline);
                            timePickerDialog = null;
                        }
                    }, Integer.parseInt(hours[0]), Integer.parseInt(hours[1]), true);
                    // Cleared before showing the time dialog, so the next tap creates a new date
                    // dialog.
                    datePickerDialog = null;
                    // isShowTime keeps the time dialog from being shown again if onDateSet runs
                    // more than once for one tap.
                    if (isShowTime) {
                        timePickerDialog.show();
                        isShowTime = false;
                    }
                }
            }, Integer.parseInt(days[0]), Integer.parseInt(days[1]) - 1, Integer.parseInt(days[2]));
        }

        // Places the date dialog at the bottom of the screen with the menu animation each time it
        // is shown.
        WindowManager.LayoutParams attributes = datePickerDialog.getWindow().getAttributes();
        datePickerDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        attributes.gravity = Gravity.BOTTOM;
        datePickerDialog.getWindow().setAttributes(attributes);
        datePickerDialog.show();
    }

    /**
     * 选择回报图片
     *
     * @param view
     */
    public void chooseImageBackClick(View view) {
        showPicDialog(false);
    }

    /**
     * 选择心愿首屏图片
     *
     * @param view
     */
    public void chooseImageWishClick(View view) {
        showPicDialog(true);
    }


    /**
     * isFore picks request codes and file names: the cover image uses 1 (gallery) or 3 (camera)
     * and wishf.jpg, the reward image uses 2 or 4 and wishb.jpg; onActivityResult treats even
     * codes as the reward image.
     */
    private void showPicDialog(final boolean isFore) {


        // Built only when null; since every exit path nulls it, a new dialog holding the current
        // isFore is normally built on each call.
        if (touxiangDialog == null) {
            touxiangDialog = new Dialog(this, R.style.NobackDialog);
            WindowManager.LayoutParams lp = touxiangDialog.getWindow().getAttributes();
            lp.alpha = 0.9f;
            lp.gravity = Gravity.BOTTOM; // 此处可以设置dialog显示的位置
            touxiangDialog.getWindow().setAttributes(lp);
            touxiangDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_touxiang_picker, null);

            // 本地相册
            contentView.findViewById(R.id.touxinag_picker_local).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    touxiangDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, isFore ? 1 : 2);
                    touxiangDialog = null;
                }
            });
            //拍照
            contentView.findViewById(R.id.touxiang_picker_take_phone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    touxiangDialog.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to a fixed file in the external storage root, which
                    // onActivityResult reads back under the same name.
                    File file = new File(Environment.getExternalStorageDirectory(), isFore ? "wishf.jpg" : "wishb.jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, isFore ? 3 : 4);
                    touxiangDialog = null;
                }
            });
            // 取消操作
            contentView.findViewById(R.id.touxiang_picker_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    touxiangDialog.dismiss();
                    touxiangDialog = null;
                }
            });
            touxiangDialog.setContentView(contentView);
            touxiangDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The field is cleared only while it still refers to this dialog, so a dialog
                    // built later is not dropped by an older one's dismissal.
                    if (touxiangDialog == dialog) {
                        touxiangDialog = null;
                    }
                }
            });
        }
        touxiangDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // imageFile stays null for cancelled results and unknown codes, which skips all image
        // handling below.
        File imageFile = null;
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A gallery result is resolved to a file path and copied over wishf.jpg; an
                    // empty path leaves imageFile null.
                    Uri uri = data.getData();
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        imageFile = null;
                    } else {
                        imageFile = new File(Environment.getExternalStorageDirectory() + "/wishf.jpg");
                        File temFile = new File(realPathFromURI);
                        FileUtils.copyFile(temFile, imageFile);
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // Same as the cover case, but the copy goes to wishb.jpg for the reward image.
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        imageFile = null;
                    } else {
                        imageFile = new File(Environment.getExternalStorageDirectory() + "/wishb.jpg");
                        File temFile = new File(realPathFromURI);
                        FileUtils.copyFile(temFile, imageFile);
                    }
                }
                break;
            case 3:
                // 拍摄图片
                if (resultCode == RESULT_OK) {
                    // The camera has already written the file, so only its name is needed here.
                    imageFile = new File(Environment.getExternalStorageDirectory() + "//wishf.jpg");
                }
                break;
            case 4:
                // 拍摄图片
                if (resultCode == RESULT_OK) {
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/wishb.jpg");
                }
                break;
            default:
                break;
        }
        if (imageFile != null) {
            byte[] bytes = handleImage(imageFile);
            // handleImage returns null when the file is missing or cannot be decoded, and then
            // nothing is stored or shown.
            if (null != bytes && bytes.length != 0) {
                // The orientation read from the file rotates only the preview bitmap; the Base64
                // string is built from the unrotated bytes.
                int degree = Tools.readPictureDegree(imageFile.getAbsolutePath());
                Bitmap bm;
                // Even codes 2 and 4 are the reward image, odd codes 1 and 3 the cover image.
                if (requestCode % 2 == 0) {
                    // NO_WRAP already leaves out line breaks; the '=' padding characters are
                    // stripped before the string is stored for submission.
                    imgWishBackBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("[\\n]", "").replaceAll("=", "");
                    bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    bm = Tools.rotaingImageView(degree, bm);
                    ((ImageView) getView(R.id.iv_wish_back)).setImageBitmap(bm);
                    ((ImageView) getView(R.id.iv_wish_back)).setBackgroundColor(Color.WHITE);
                } else {
                    imgWishForeBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                            .replaceAll("[\\n]", "").replaceAll("=", "");
                    bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    bm = Tools.rotaingImageView(degree, bm);
                    ((ImageView) getView(R.id.iv_wish_pic)).setImageBitmap(bm);
                    ((ImageView) getView(R.id.iv_wish_pic)).setBackgroundColor(Color.WHITE);
                }
                super.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * Decodes the file at reduced size and re-encodes it, returning the encoded bytes, or null if
     * the file is missing or no bitmap was decoded.
     */
    private byte[] handleImage(File imageFile) {
        byte[] bs = null;
        if (imageFile.exists()) {
            // 加载图片尺寸以决定缩放几分之几
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions, without allocating pixels, so the scale can be
            // chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getPath(), options);
            // The factor is the larger of width/300 and height/200 in integer division; a 1200×900
            // image gives 4 and 4, so be is 4.
            int zW = options.outWidth / 300;
            int zH = options.outHeight / 200;
            int be = zH > zW ? zH : zW;
            // Images smaller than 300 wide and 200 high give 0, so 1 keeps them at full size.
            if (be == 0) {
                be = 1;
            }
            options.inSampleSize = be;
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath(), options);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (bm != null) {
                bm.copy(Bitmap.Config.ARGB_8888, false);
                // Paths ending in "jpg" are re-encoded as JPEG, others as PNG, at quality 100;
                // both file names used in this activity end in jpg.
                bm.compress(imageFile.getAbsolutePath().endsWith("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, outputStream);
                bs = outputStream.toByteArray();
            }
        }
        return bs;
    }

    /**
     * 隐藏键盘
     *
     * @param v
     */
    public void hitEdite(View v) {
        // Hides the soft keyboard for the window that holds v.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    //发布心愿
    public void signupOnClick(View view) {
        final String wish_theme = ((EditText) getView(R.id.et_wish_them)).getText().toString().trim();//心愿主题
        final String wish_content = ((EditText) getView(R.id.et_wish_content)).getText().toString().trim();//心愿内容
        final String target_money = ((EditText) getView(R.id.et_get_price)).getText().toString().trim();//筹集金额

        final String raise_person = ((EditText) getView(R.id.et_support_num)).getText().toString().trim();//支持人数

        // The checked child's index maps to is_back: 0 gives "2" (all), 1 gives "1" (partial), any
        // other gives "0"; this relies on the layout order of the buttons, and the index counts
        // every child, not only radio buttons.
        RadioGroup rg = (RadioGroup) getView(R.id.rg_release_wish);
        for (int i = 0; i < rg.getChildCount(); i++) {
            View childAt = rg.getChildAt(i);
            if (childAt instanceof RadioButton) {
                if (((RadioButton) childAt).isChecked()) {
                    if (i == 0) {
                        is_back = 2 + "";
                    } else if (i == 1) {
                        is_back = 1 + "";
                    } else {
                        is_back = "0";
                    }
                    break;
                }
            }
        }
        //验证输入参数是否合法
        if (null == wish_theme || "".equals(wish_theme)) {
            ToastUtils.shortShow(this, "心愿标题不能为空");
            return;
        } else if (null == wish_content || "".equals(wish_content)) {
            ToastUtils.shortShow(this, "愿望不能为空");
            return;
        } else if (null == target_money || "".equals(target_money)) {
            ToastUtils.shortShow(this, "筹集金额不能为空");
            return;
        } else if (null == raise_person || "".equals(raise_person)) {
            ToastUtils.shortShow(this, "支持人数不能为空");
            return;
        }  else if (imgWishForeBase64 == null || "".equals(imgWishForeBase64)) {
            ToastUtils.shortShow(this, "首屏图不能为空");
            return;
        }else if (deadline == null || "".equals(deadline)) {
            ToastUtils.shortShow(this, "截止日期不能为空");
            return;
        } else if ("0".equals(target_money)) {
            ToastUtils.shortShow(this, "筹集金额不能0");
        } else if ("0".equals(target_money)) {
            ToastUtils.shortShow(this, "筹集金额不能为0");
            return;
        }
        else if ("0".equals(raise_person)){
            ToastUtils.shortShow(this,"支持人数不能为0");
            return;
        }else {
            //处理回报内容
            if ("2".equals(is_back)) {
                back_content = ((EditText) getView(R.id.ev_reward)).getText().toString().trim();
                if (null == back_content || "".equals(back_content)) {
                    ToastUtils.shortShow(this, "回报内容不能为空");
                    return;
                }
                if (imgWishBackBase64 == null || "".equals(imgWishBackBase64)) {
                    ToastUtils.shortShow(this, "回报图片不能为空");
                    return;
                }
            } else if ("1".equals(is_back)) {
                // Partial reward also needs a count from 1 to 20 that does not exceed the
                // supporter count: with 10 supporters, 15 is rejected by the last check, and 25 is
                // rejected by the 20 limit first.
                back_content = ((EditText) getView(R.id.ev_reward)).getText().toString().trim();
                back_num = ((EditText) getView(R.id.et_reward_num)).getText().toString().trim();
                if (null == back_content || "".equals(back_content)) {
                    ToastUtils.shortShow(this, "回报内容不能为空");
                    return;
                }
                if (null == back_num || "".equals(back_num)) {
                    ToastUtils.shortShow(this, "回报人数为空");
                    return;
                }
                if ("0".equals(back_num)) {
                    ToastUtils.shortShow(this, "回报人数不能为0");
                    return;
                }
                if ("0".equals(back_num)) {
                    ToastUtils.shortShow(this, "回报人数不能为0");
                    return;
                }
                if (Integer.parseInt(back_num) > 20) {
                    ToastUtils.shortShow(this, "回报人数不能大于20");
                    return;
                }
                String num = ((EditText) getView(R.id.et_support_num)).getText().toString().trim();
                // raise_person has already passed the empty check above, so this is the same value
                // read again.
                int nums = Integer.parseInt(num);
                if (Integer.parseInt(back_num) > nums) {
                    ToastUtils.shortShow(this, "回报人数不能大于支持人数");
                    return;
                }
                if (imgWishBackBase64 == null || "".equals(imgWishBackBase64)) {
                    ToastUtils.shortShow(this, "回报图片不能为空");
                    return;
                }
            }
            //提交心愿
            TaskController.getInstance(ReleaseWish.this).addWish(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    // A null entity shows nothing; a ReleaseWishEntity opens WishConm with type
                    // "0" and its wid and shows its message; any other entity only shows its error
                    // message, and this activity stays open either way.
                    if (null != entity) {
                        if (entity instanceof ReleaseWishEntity) {
                            ReleaseWishEntity releaseWishEntity = (ReleaseWishEntity) entity;
                            Intent intent = new Intent(ReleaseWish.this, WishConm.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("wid", releaseWishEntity.getWid());
                            startActivity(intent);
                            ToastUtils.shortShow(ReleaseWish.this, releaseWishEntity.getErrorMsg());
                        } else {
                            ToastUtils.shortShow(ReleaseWish.this, entity.getErrorMsg());
                        }
                    }
                }
            }, imgWishForeBase64, wish_theme, wish_content, "0", target_money, raise_person,
                    MyApplication.address, is_back, back_content, imgWishBackBase64, deadline, back_num);
        }
    }

}
