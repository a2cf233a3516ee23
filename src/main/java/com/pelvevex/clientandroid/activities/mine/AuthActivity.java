/*
 * Real-name verification form for one competition. On start it requests the user's existing
 * verification data, and onFetch fills the form with it; when is_auth is "1" or "3", onFetch
 * disables the fields and the confirm button. Gender and birthday come from bottom dialogs. The
 * fore and back ID images come from the gallery (request codes 1 and 2) or the camera (3 and 4),
 * and each ends up in a fixed external-storage file that onActivityResult shrinks, previews and
 * keeps as Base64. submitOnClick checks every field and posts them, and onFetch tells the two
 * responses apart by entity type.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.AuthMsgEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.FileUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

/**
 * 实名认证界面
 */

public class AuthActivity extends BaseActivity implements FetchEntryListener
{

    /**
     * Built lazily. Every button in it sets this field back to null, so the next click builds a
     * new dialog.
     */
    private Dialog           genderDialog;
    /**
     * Read from the "competition_id" extra and sent as com_id in both requests. It stays null if
     * the extra is absent.
     */
    private String           competitionId;
    /**
     * "0" for the man button and "1" for the women button, matching how onFetch maps sex "1" to 女.
     * It starts as "0", so the gender check in submit passes even if no gender was picked. onFetch
     * overwrites it with the server's sex, which may be null.
     */
    private String           genderCode     = "0";
    /**
     * Picture-source dialog shared by both image slots. It keeps the isFore flag it was built with
     * until this field is set back to null.
     */
    private Dialog           touxiangDialog;
    /**
     * Unpadded Base64 of the back image, filled by even request codes. Sent as id_img01.
     */
    private String           imgBackBase64;
    /**
     * Unpadded Base64 of the fore image, filled by odd request codes. Sent as id_img02.
     */
    private String           imgForeBase64;
    /**
     * Stays null until the load response arrives. The checkbox listener reads it to decide whether
     * confirm may be enabled.
     */
    private AuthMsgEntity    authMsgEntity;
    private DatePickerDialog datePickerDialog;
    /**
     * Stored as year-month-day, with a 1-based month and no zero padding. For example, picking 5
     * March 1995 gives monthOfYear 2 and the string "1995-3-5". It may also hold the server's
     * value, including the text "null".
     */
    private String           birthDayDate;

    /**
     * The competition id must be read before initAuthMsg sends it, and setContentView must run
     * before init and onFetch look views up.
     */
    @Override public void initActivity(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        if (intent != null) {
            competitionId = intent.getStringExtra("competition_id");
        }
        initActionBar();
        setContentView(R.layout.activity_auth);
        init();
        initAuthMsg();
    }

    /**
     * Passing AuthMsgEntity.class makes the response reach onFetch as an AuthMsgEntity, where the
     * first branch handles it.
     */
    private void initAuthMsg()
    {
        showLoading(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("com_id", competitionId);
        TaskController.getInstance(this)
                      .normalRequest(UrlMaker.getAuthMsg(), this, params, AuthMsgEntity.class);
    }

    /**
     * The confirm button starts disabled and only the checkbox turns it on. onResume checks the
     * box, which fires this listener.
     */
    private void init()
    {
        getView(R.id.auth_confirm).setEnabled(false);
        ((CheckBox) getView(R.id.auth_cb)).setChecked(false);
        ((CheckBox) getView(R.id.auth_cb)).setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener()
            {
                @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // Once verification succeeded ("1") or is in progress ("3"), toggling the box
                    // leaves confirm as it is, so it stays disabled.
                    if (authMsgEntity == null || (!"1".equals(authMsgEntity.getis_auth())
                                                  && !"3".equals(authMsgEntity.getis_auth()))) {
                        if (isChecked) {
                            getView(R.id.auth_confirm).setEnabled(true);
                        }
                        else {
                            getView(R.id.auth_confirm).setEnabled(false);
                        }
                    }
                }
            });
    }

    /**
     * The back arrow goes through onBackPressed, the same path the successful submit uses to
     * leave.
     */
    private void initActionBar()
    {
        setActionBarTitle("实名认证");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                onBackPressed();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 弹出框选择性别
     *
     * @param view
     */
    public void chooseGenderOnClick(View view)
    {
        // Built once and reused until one of its buttons clears the field.
        if (genderDialog == null) {
            genderDialog = new Dialog(this, R.style.NobackDialog);
            // The window is shown at 80% opacity and anchored to the bottom of the screen.
            WindowManager.LayoutParams lp = genderDialog.getWindow().getAttributes();
            lp.alpha = 0.8f;
            lp.gravity = Gravity.BOTTOM;
            genderDialog.getWindow().setAttributes(lp);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_gender_picker, null);
            genderDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
            contentView.findViewById(R.id.gender_picker_man)
                       .setOnClickListener(new View.OnClickListener()
                       {
                           @Override public void onClick(View v)
                           {
                               genderDialog.dismiss();
                               genderDialog = null;
                               ((TextView) getView(R.id.txt_gender)).setText(
                                   ((Button) v).getText()
                                               .toString());
                               // The TextView shows the button's label, while the code sent to the
                               // server is fixed here.
                               genderCode = "0";
                           }
                       });
            contentView.findViewById(R.id.gender_picker_women)
                       .setOnClickListener(new View.OnClickListener()
                       {
                           @Override public void onClick(View v)
                           {
                               genderDialog.dismiss();
                               genderDialog = null;
                               ((TextView) getView(R.id.txt_gender)).setText(
                                   ((Button) v).getText()
                                               .toString());
                               genderCode = "1";
                           }
                       });
            contentView.findViewById(R.id.gender_picker_cancel)
                       .setOnClickListener(new View.OnClickListener()
                       {
                           @Override public void onClick(View v)
                           {
                               genderDialog.dismiss();
                               genderDialog = null;
                           }
                       });
            genderDialog.setContentView(contentView);
        }
        // Shows either the reused dialog or the one just built.
        genderDialog.show();
    }

    /**
     * 前往用户须知页面
     *
     * @param view
     */
    public void gotoCRTH5Click(View view)
    {
        // WebActivity receives the notice page address under the "actUrl" extra.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("actUrl", UrlMaker.userShouldKnow());
        startActivity(intent);
    }

    /**
     * 点击选择生日
     * 生日那个 弹框
     */
    public void chooseBirthDayClick(View view)
    {
        // DatePickerDialog months are zero-based, so the initial date 1990, 1, 1 is 1 February
        // 1990. Clearing the field after a pick means the next click starts from that date again.
        if (datePickerDialog == null) {
            datePickerDialog =
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        datePickerDialog.dismiss();
                        // monthOfYear + 1 converts the zero-based month to the calendar month for
                        // both the stored value and the label.
                        birthDayDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                        ((TextView) getView(R.id.txt_birthday)).setText(
                            year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        datePickerDialog = null;
                    }
                }, 1990, 1, 1);
        }
        // The window attributes are applied on every show, so both a reused dialog and a new one
        // appear at the bottom with the menu animation.
        WindowManager.LayoutParams attributes = datePickerDialog.getWindow()
                                                                .getAttributes();
        datePickerDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        attributes.gravity = Gravity.BOTTOM;
        datePickerDialog.getWindow().setAttributes(attributes);
        datePickerDialog.show();
    }

    /**
     * Request codes 1 and 2 are gallery picks, and 3 and 4 are camera shots for fore and back. Any
     * result other than OK leaves imageFile null, so nothing changes.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        File imageFile = null;
        LogHelper.print("== requestCode" + requestCode + " == resultCode" + resultCode);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // For gallery picks the chosen image is copied into fore.jpg or back.jpg. If
                    // the path cannot be resolved, the method returns without touching the current
                    // image.
                    Uri uri = data.getData();
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        return;
                    }
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/fore.jpg");
                    File temFile = new File(realPathFromURI);
                    FileUtils.copyFile(temFile, imageFile);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        return;
                    }
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/back.jpg");
                    File temFile = new File(realPathFromURI);
                    FileUtils.copyFile(temFile, imageFile);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera was told through EXTRA_OUTPUT to write straight into this file,
                    // so only the path has to be rebuilt here.
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/fore.jpg");
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/back.jpg");
                }
                break;
            default:
                break;
        }
        // An empty or failed decode returns early, so the stored Base64 and the preview keep their
        // old values.
        if (imageFile != null) {
            byte[] bytes = handleImage(imageFile);
            if (bytes == null || bytes.length == 0) {
                return;
            }
            // The rotation only turns the preview bitmap. The Base64 is made from the bytes before
            // rotation.
            int degree = Tools.readPictureDegree(imageFile.getAbsolutePath());
            // Even codes (2 and 4) fill the back slot and odd codes (1 and 3) fill the fore slot.
            if (requestCode % 2 == 0) {
                // Trailing '=' padding is removed. For example, 10 bytes encode to
                // "AAAAAAAAAAAAAA==" and are sent as 14 characters.
                imgBackBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                                      .replaceAll("[\\n]", "")
                                      .replaceAll("=", "");
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bm = Tools.rotaingImageView(degree, bm);
                ((ImageView) getView(R.id.img_back)).setImageBitmap(bm);
            }
            else {
                imgForeBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                                      .replaceAll("[\\n]", "")
                                      .replaceAll("=", "");
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bm = Tools.rotaingImageView(degree, bm);
                ((ImageView) getView(R.id.img_fore)).setImageBitmap(bm);
            }
            // The super call only happens when an image was actually processed.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 根据File处理原图信息
     */
    private byte[] handleImage(File imageFile)
    {
        // Returns null when the file is missing or cannot be decoded. The caller treats null and
        // an empty array the same way.
        byte[] bs = null;
        if (imageFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;// 只读取尺寸,不读取数据
            // The first pass only fills outWidth and outHeight and decodes no pixels.
            BitmapFactory.decodeFile(imageFile.getPath(), options);
            // The sample size is the larger of width/300 and height/200. A 3000×2000 photo gives
            // 10 and 10, so 10 is used. A 200×100 image gives 0 and 0, which becomes 1 so it is
            // decoded at full size.
            int zW = options.outWidth / 300;
            int zH = options.outHeight / 200;
            int be = (zW > zH) ? zW : zH;
            if (be == 0) be = 1;
            options.inSampleSize = be;
            options.inJustDecodeBounds = false;// 读取数据进行压缩
            Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath(), options);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (bm != null) {
                bm.copy(Bitmap.Config.ARGB_8888, false);
                // Paths ending in "jpg" are encoded as JPEG at quality 100 and anything else as
                // PNG. Both files used here are .jpg, so this path always yields JPEG.
                bm.compress(!imageFile.getAbsolutePath()
                                       .endsWith("jpg") ? Bitmap.CompressFormat.PNG
                                                        : Bitmap.CompressFormat.JPEG, 100,
                            outputStream);
                bs = outputStream.toByteArray();//把图片转换成字节流
            }
        }
        return bs;
    }

    /**
     * 点击提交认证信息
     *
     * @param view
     */
    public void submitOnClick(View view)
    {
        // 1.获取个人信息
        // 2.获取证件照
        HashMap<String, String> params = new HashMap<>();
        // 姓名
        String realName = ((TextView) getView(R.id.auth_realname)).getText()
                                                                   .toString();
        // The checks run in form order, and the first failure shows its toast and stops the
        // submit.
        if (TextUtils.isEmpty(realName)) {
            showToast("请填写姓名");
            return;
        }
        // 身份证号
        String idCard = ((TextView) getView(R.id.auth_id_card)).getText()
                                                               .toString();
        if (TextUtils.isEmpty(idCard)) {
            showToast("请填写身份证号");
            return;
        }
        // The ID number must be exactly 18 characters. Its contents are not checked.
        if (idCard.length() != 18) {
            showToast("请填写正确的身份证号");
            return;
        }
        // 市
        String city = ((TextView) getView(R.id.auth_city)).getText()
                                                          .toString();
        if (TextUtils.isEmpty(city)) {
            showToast("请填写城市");
            return;
        }
        // 国籍
        String country = ((TextView) getView(R.id.auth_country)).getText()
                                                                .toString();
        if (TextUtils.isEmpty(country)) {
            showToast("请填写国籍");
            return;
        }
        // 性别
        if (TextUtils.isEmpty(genderCode)) {
            showToast("请选择性别");
            return;
        }
        // 生日
        if (TextUtils.isEmpty(birthDayDate) || "null".equals(birthDayDate)) {
            showToast("请选择生日");
            return;
        }
        // 身份证照片
        if (TextUtils.isEmpty(imgBackBase64) || TextUtils.isEmpty(imgForeBase64)) {
            showToast("请上传图片");
            return;
        }
        params.put("birthday", birthDayDate);
        // The fore image is sent as id_img02 and the back image as id_img01.
        params.put("id_img02", imgForeBase64);
        params.put("com_id", competitionId);
        params.put("sex", genderCode);
        params.put("realname", realName);
        params.put("id_card", idCard);
        params.put("belong", city);
        params.put("id_img01", imgBackBase64);
        params.put("country", country);
        showLoading(true);
        // The response is parsed as a plain Entity and handled by the second branch of onFetch.
        TaskController.getInstance(this)
                      .normalRequest(UrlMaker.authCompetition(), this, params, Entity.class);
    }

    /**
     * 选择后反面 弹出框
     */
    public void chooseImageBackClick(View view)
    {
        // Passes isFore false, which selects request codes 2 and 4 and the back.jpg file.
        showPicDialog(false);
    }

    /**
     * 选择照片正面时 弹出框
     */
    public void chooseImageForeClick(View view)
    {
        // Passes isFore true, which selects request codes 1 and 3 and the fore.jpg file.
        showPicDialog(true);
    }

    /**
     * 弹出框
     */
    private void showPicDialog(final boolean isFore)
    {
        // isFore is captured when the dialog is built. The field must become null before a click
        // on the other slot, or that click would reuse the dialog with the wrong flag.
        if (touxiangDialog == null) {
            touxiangDialog = new Dialog(this, R.style.NobackDialog);
            WindowManager.LayoutParams lp = touxiangDialog.getWindow().getAttributes();
            lp.alpha = 0.9f;
            lp.gravity = Gravity.BOTTOM;
            touxiangDialog.getWindow().setAttributes(lp);
            touxiangDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
            // This also covers dismissal by the back key or an outside tap. Without it, the old
            // dialog and its old flag would be shown again. The identity check keeps a newer
            // dialog from being cleared.
            touxiangDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override public void onDismiss(DialogInterface dialog)
                {
                    if (touxiangDialog == dialog) {
                        touxiangDialog = null;
                    }
                }
            });
            View contentView = getLayoutInflater().inflate(R.layout.dialog_touxiang_picker, null);
            contentView.findViewById(R.id.touxinag_picker_local)
                       .setOnClickListener(new View.OnClickListener()
                       {
                           @Override public void onClick(View v)
                           {
                               touxiangDialog.dismiss();
                               // A gallery pick returns with code 1 for fore and 2 for back. The
                               // result is copied into the fixed file in onActivityResult.
                               Intent intent = new Intent("android.intent.action.PICK", null);
                               intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                     "image/*");
                               startActivityForResult(intent, isFore ? 1 : 2);
                               touxiangDialog = null;
                           }
                       });
            contentView.findViewById(R.id.touxiang_picker_take_phone)
                       .setOnClickListener(new View.OnClickListener()
                       {
                           @Override public void onClick(View v)
                           {
                               touxiangDialog.dismiss();
                               // A camera shot returns with code 3 for fore and 4 for back. The
                               // photo is written to fore.jpg or back.jpg in external storage.
                               Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                               File
                                   file =
                                   new File(Environment.getExternalStorageDirectory(),
                                            isFore ? "fore.jpg" : "back.jpg"); // 调用默认相机
                               intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                               startActivityForResult(intent, isFore ? 3 : 4);
                               touxiangDialog = null;
                           }
                       });
            contentView.findViewById(R.id.touxiang_picker_cancel)
                       .setOnClickListener(new View.OnClickListener()
                       {
                           @Override public void onClick(View v)
                           {
                               // Cancel starts nothing, so onActivityResult is never reached.
                               touxiangDialog.dismiss();
                               touxiangDialog = null;
                           }
                       });
            touxiangDialog.setContentView(contentView);
        }
        touxiangDialog.show();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        // Only the superclass handling runs.
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Receives the responses to both requests. A null entity from either shows the submit-failure
     * toast.
     */
    @Override public void onFetch(Entity entity)
    {
        showLoading(false);
        if (entity == null) {
            showToast("提交失败，请重试");
            return;
        }
        //初始化加载
        if (entity instanceof AuthMsgEntity) {
            authMsgEntity = (AuthMsgEntity) entity;
            if (authMsgEntity.getrealname() != null) {
                ((TextView) getView(R.id.auth_realname)).setText(authMsgEntity.getrealname());
            }
            if (authMsgEntity.getid_card() != null) {
                ((TextView) getView(R.id.auth_id_card)).setText(authMsgEntity.getid_card());
            }
            if (authMsgEntity.getbelong() != null) {
                ((TextView) getView(R.id.auth_city)).setText(authMsgEntity.getbelong());
            }
            if (authMsgEntity.getcountry() != null) {
                ((TextView) getView(R.id.auth_country)).setText(authMsgEntity.getcountry());
            }
            // Any non-null sex other than "1" is shown as 男.
            if (authMsgEntity.getsex() != null) {
                ((TextView) getView(R.id.txt_gender)).setText(
                    "1".equals(authMsgEntity.getsex()) ? "女" : "男");
            }
            // Birthday and sex are copied as they are, so submitOnClick later runs its checks
            // against the server's values.
            birthDayDate = authMsgEntity.getbirthday();
            if (!TextUtils.isEmpty(birthDayDate) && !"null".equals(birthDayDate)) {
                ((TextView) getView(R.id.txt_birthday)).setText(birthDayDate);
            }
            genderCode = authMsgEntity.getsex();
            // Both locked states disable confirm and change its label. The block below disables
            // every input and the checkbox.
            if ("1".equals(authMsgEntity.getis_auth())) {     //"认证成功"
                getView(R.id.auth_confirm).setEnabled(false);
                ((Button) getView(R.id.auth_confirm)).setText("认证成功");
            }
            else if ("3".equals(authMsgEntity.getis_auth())) { //"认证中"
                getView(R.id.auth_confirm).setEnabled(false);
                ((Button) getView(R.id.auth_confirm)).setText("认证中");
            }
            if ("1".equals(authMsgEntity.getis_auth()) || "3".equals(authMsgEntity.getis_auth())) {
                getView(R.id.auth_realname).setEnabled(false);
                getView(R.id.auth_id_card).setEnabled(false);
                getView(R.id.img_fore).setEnabled(false);
                getView(R.id.img_back).setEnabled(false);
                getView(R.id.txt_gender).setEnabled(false);
                getView(R.id.txt_birthday).setEnabled(false);
                getView(R.id.auth_city).setEnabled(false);
                getView(R.id.auth_country).setEnabled(false);
                getView(R.id.auth_cb).setEnabled(false);
                getView(R.id.ll_gender).setEnabled(false);
                getView(R.id.ll_birthday).setEnabled(false);
            }
            // 图片加载
            try {
                // id_img holds two addresses split on '#': the first goes to the back view and the
                // second to the fore view. If it is null or has one part, the error is swallowed;
                // with one part, only the back image loads.
                String[] imgs = authMsgEntity.getid_img()
                                             .split("#");
                MyApplication.downloader.download(getView(R.id.img_back), imgs[0]);
                MyApplication.downloader.download(getView(R.id.img_fore), imgs[1]);
            } catch (Throwable e) {
            }
        }
        //提交认证
        else if (entity instanceof Entity) {
            // An error code of 0 means success. The two temporary image files are deleted and the
            // screen closes. Any other code shows the server's message.
            if (entity.getErrorCode() == 0) {
                showToast("提交成功，将于24小时内进行处理，请注意查看");
                File backImageFile = new File(Environment.getExternalStorageDirectory() + "/back.jpg");
                if (backImageFile.exists() && backImageFile.isFile()) backImageFile.delete();
                File
                    foreImageFile =
                    new File(Environment.getExternalStorageDirectory() + "/fore.jpg");
                if (foreImageFile.exists() && foreImageFile.isFile()) foreImageFile.delete();
                onBackPressed();
            }
            else {
                showToast(entity.getErrorMsg());
            }
        }
    }

    /**
     * Checking the box here fires the listener, which enables confirm unless the loaded status is
     * "1" or "3".
     */
    @Override protected void onResume()
    {
        super.onResume();
        ((CheckBox) findViewById(R.id.auth_cb)).setChecked(true);
    }
}
