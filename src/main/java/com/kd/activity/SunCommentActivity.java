/*
 * Builds a review-with-photos screen for one wish. The wish passed in the starting intent fills
 * the header, and the user can attach up to five photos plus some text, which are sent through
 * TaskController. Photo slots unlock one at a time. A tap on an unlocked slot opens a bottom
 * picker dialog, and its gallery or camera choice starts another activity with a request code that
 * encodes the slot. onActivityResult turns that code back into a slot, has handleImage downscale
 * and recompress the file, stores the bytes as padding-free Base64 in the slot's field and shows a
 * preview. sunComment later sends the wid, the text and all five Base64 fields, with null for any
 * slot never filled.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.SunWishEntity;
import com.bradetor.net_controller_library.model.WishInfoEntity;
import com.bradetor.net_controller_library.util.FileUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Implements the click listener itself so initData can register this one instance on all five
 * photo slots.
 */
public class SunCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each flag unlocks the slot with the same number. onActivityResult sets it when the slot
     * before receives an image, so slots fill strictly in order and slot 1 needs no flag.
     */
    private Boolean isAddImage2 = false;
    private Boolean isAddImage3 = false;
    private Boolean isAddImage4 = false;
    private Boolean isAddImage5 = false;
    /**
     * Picker dialog is kept only while it is on screen; every button and the dismiss listener set
     * this back to null, so the next tap builds a fresh one.
     */
    private Dialog touxiangDialog;
    private DisplayImageOptions options;
    /**
     * Base64 of each slot's recompressed image, null until that slot is filled; sunComment sends
     * them as they are.
     */
    private String imgWishSunBase64_1, imgWishSunBase64_2, imgWishSunBase64_3, imgWishSunBase64_4, imgWishSunBase64_5;
    /**
     * Wish id read from the intent in initData and sent with the review.
     */
    private String wid;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The layout must be set before initData looks up its views.
        setContentView(R.layout.activity_sun_comment);
        initActionBar();
        initData();
    }

    private void initActionBar() {
        setActionBarTitle("评价晒单");
        setActionBarLeftImg(R.drawable.nav_back, false);
        // The back arrow only closes the screen; text and photos entered so far are not kept.
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(null);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The starting intent is expected to carry a WishInfoEntity under the key wishinfo;
            // its wid is kept for submission and its other fields only fill the header.
            WishInfoEntity wishInfo = (WishInfoEntity) intent.getSerializableExtra("wishinfo");
            wid = wishInfo.getWid();
            ((TextView) getView(R.id.tv_comment_nickname)).setText(wishInfo.getNickname());
            ((TextView) getView(R.id.tv_comment_num)).setText(wishInfo.getRaise_person());
            ((TextView) getView(R.id.tv_comment_total_price)).setText("￥" + wishInfo.getTarget_money());
            // All five slots get this listener, but onClick ignores taps on slots 2 to 5 until
            // their flags are set.
            getView(R.id.iv_sun_comment1).setOnClickListener(SunCommentActivity.this);
            getView(R.id.iv_sun_comment2).setOnClickListener(SunCommentActivity.this);
            getView(R.id.iv_sun_comment3).setOnClickListener(SunCommentActivity.this);
            getView(R.id.iv_sun_comment4).setOnClickListener(SunCommentActivity.this);
            getView(R.id.iv_sun_comment5).setOnClickListener(SunCommentActivity.this);

            // These options serve only the avatar load below: cached in memory and on disk, and
            // decoded as RGB_565, which uses two bytes per pixel instead of four.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Target decode size for the avatar, 100 by 80 dp converted to pixels for this
            // screen's density.
            ImageSize mImageSize1 = new ImageSize(Tools.dp2px(this, 100), Tools.dp2px(this, 80));
            if (wishInfo.getAvatar() == null || "".equals(wishInfo.getAvatar())) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_img);
                ((ImageView) getView(R.id.iv_sun_comment)).setImageBitmap(bitmap);
            } else {
                // loadImage hands the bitmap to the listener rather than binding a view, so the
                // callback sets it on the avatar view itself.
                ImageLoader.getInstance().loadImage("http://" + wishInfo.getAvatar(), mImageSize1, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView) getView(R.id.iv_sun_comment)).setImageBitmap(loadedImage);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Slot N passes N to showPicDialog, where it becomes the request code; a tap on a locked
        // slot does nothing.
        switch (v.getId()) {
            case R.id.iv_sun_comment1:
                showPicDialog(1);
                break;
            case R.id.iv_sun_comment2:
                if (isAddImage2) {
                    showPicDialog(2);
                }
                break;
            case R.id.iv_sun_comment3:
                if (isAddImage3) {
                    showPicDialog(3);
                }
                break;
            case R.id.iv_sun_comment4:
                if (isAddImage4) {
                    showPicDialog(4);
                }
                break;
            case R.id.iv_sun_comment5:
                if (isAddImage5) {
                    showPicDialog(5);
                }
                break;
        }
    }

    // 选择晒单图片：本地相册或拍照
    private void showPicDialog(final int num) {
        // Reuse happens only while the field is non-null, that is while the dialog is showing.
        // Because every path resets it, each new tap builds a dialog whose handlers capture the
        // current num.
        if (touxiangDialog == null) {
            touxiangDialog = new Dialog(this, R.style.NobackDialog);
            WindowManager.LayoutParams lp = touxiangDialog.getWindow().getAttributes();
            // Slightly translucent and anchored to the bottom of the window.
            lp.alpha = 0.9f;
            lp.gravity = Gravity.BOTTOM;
            touxiangDialog.getWindow().setAttributes(lp);
            touxiangDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_touxiang_picker, null);
            contentView.findViewById(R.id.touxinag_picker_local).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    touxiangDialog.dismiss();
                    // A gallery pick uses request code num, so 1 to 5.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, num);
                    // Cleared after starting the pick so the next slot tap rebuilds the dialog
                    // with its own num.
                    touxiangDialog = null;
                }
            });
            contentView.findViewById(R.id.touxiang_picker_take_phone).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    touxiangDialog.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full photo to wishN.jpg in the external storage root.
                    // onActivityResult reopens the same name, since it reads the file rather than
                    // the returned intent.
                    File file = new File(Environment.getExternalStorageDirectory(), "//wish" + num + ".jpg");
                    Log.e("devtag+xiangji1111", file + "----");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    // Camera requests use num + 5, so 6 to 10; for example, slot 3 gives 8.
                    startActivityForResult(intent, num + 5);
                    touxiangDialog = null;
                }
            });
            contentView.findViewById(R.id.touxiang_picker_cancel).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    touxiangDialog.dismiss();
                    touxiangDialog = null;
                }
            });
            touxiangDialog.setContentView(contentView);
            // Remembers which dialog this listener belongs to, so that a late dismissal of an old
            // dialog cannot clear a newer one stored in the field.
            final Dialog builtDialog = touxiangDialog;
            touxiangDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (touxiangDialog == builtDialog) {
                        touxiangDialog = null;
                    }
                }
            });
        }
        touxiangDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File imageFile = null;
        Log.e("devtag+xiangji", requestCode + "----" + resultCode);
        // Codes 1 to 5 are gallery picks and 6 to 10 are camera shots for the same slots. Any
        // other code, or a result that is not OK, leaves imageFile null and the method does
        // nothing.
        switch (requestCode) {
            case 1:// 本地
                if (resultCode == RESULT_OK) {
                    // Resolves the picked content URI to a file path; an empty path leaves the
                    // slot unchanged.
                    Uri uri = data.getData();
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        imageFile = null;
                        break;
                    }
                    // The picked image is copied, not read in place, into a fixed file for this
                    // slot. Slots 1 to 3 use wishlocalN.jpg, while slots 4 and 5 use the camera's
                    // wishN.jpg names.
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/wishlocal1.jpg");
                    File temFile = new File(realPathFromURI);
                    FileUtils.copyFile(temFile, imageFile);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        imageFile = null;
                        break;
                    }
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/wishlocal2.jpg");
                    File temFile = new File(realPathFromURI);
                    FileUtils.copyFile(temFile, imageFile);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        imageFile = null;
                        break;
                    }
                    imageFile = new File(Environment.getExternalStorageDirectory() + "/wishlocal3.jpg");
                    File temFile = new File(realPathFromURI);
                    FileUtils.copyFile(temFile, imageFile);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        imageFile = null;
                        break;
                    }
                    imageFile = new File(Environment.getExternalStorageDirectory() + "//wish4.jpg");
                    File temFile = new File(realPathFromURI);
                    FileUtils.copyFile(temFile, imageFile);
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    String realPathFromURI = Tools.getRealPathFromURI(uri, this);
                    if (TextUtils.isEmpty(realPathFromURI)) {
                        imageFile = null;
                        break;
                    }
                    imageFile = new File(Environment.getExternalStorageDirectory() + "//wish5.jpg");
                    File temFile = new File(realPathFromURI);
                    FileUtils.copyFile(temFile, imageFile);
                }
                break;
            case 6://相机
                if (resultCode == RESULT_OK) {
                    // This is the same file the camera was told to write in showPicDialog for slot
                    // 1.
                    imageFile = new File(Environment.getExternalStorageDirectory() + "//wish1.jpg");
                    Log.e("devtag+xiangji0", imageFile + "----");
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    imageFile = new File(Environment.getExternalStorageDirectory() + "//wish2.jpg");
                }
                break;
            case 8:
                if (resultCode == RESULT_OK) {
                    imageFile = new File(Environment.getExternalStorageDirectory() + "//wish3.jpg");
                }
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    imageFile = new File(Environment.getExternalStorageDirectory() + "//wish4.jpg");
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    imageFile = new File(Environment.getExternalStorageDirectory() + "//wish5.jpg");
                }
                break;
        }
        Log.e("devtag+xiangji1", imageFile + "----");
        if (imageFile != null) {
            // handleImage returns null for a missing or undecodable file; both null and empty
            // bytes abandon the slot with nothing changed.
            byte[] bytes = handleImage(imageFile);
            if (bytes != null) {
                Log.e("devtag+xiangji2", bytes.length + "----");
            }
            if (bytes == null || bytes.length == 0) {
                return;
            }
            // The rotation angle is applied only to the preview bitmap; the Base64 upload keeps
            // the unrotated bytes.
            int degree = Tools.readPictureDegree(imageFile.getAbsolutePath());
            // requestCode % 5 maps both request families back to a slot: 1 and 6 give 1, 4 and 9
            // give 4, and 5 and 10 give 0, which stands for slot 5.
            if (requestCode % 5 == 1) {
                // NO_WRAP already omits line breaks; the second replace strips the = padding, so
                // four bytes encode to six characters instead of eight ending in ==.
                imgWishSunBase64_1 = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("[\\n]", "").replaceAll("=", "");
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The preview is decoded from the recompressed bytes, not from the original file,
                // so it matches what will be uploaded apart from rotation.
                bm = Tools.rotaingImageView(degree, bm);
                ((ImageView) getView(R.id.iv_sun_comment1)).setImageBitmap(bm);
                ((ImageView) getView(R.id.iv_sun_comment1)).setBackgroundColor(Color.WHITE);
                // Filling slot 1 unlocks and shows slot 2. Each branch below does the same for the
                // next slot, and slot 5 unlocks nothing.
                isAddImage2 = true;
                getView(R.id.iv_sun_comment2).setVisibility(View.VISIBLE);
            } else if (requestCode % 5 == 2) {
                imgWishSunBase64_2 = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("[\\n]", "").replaceAll("=", "");
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bm = Tools.rotaingImageView(degree, bm);
                ((ImageView) getView(R.id.iv_sun_comment2)).setImageBitmap(bm);
                ((ImageView) getView(R.id.iv_sun_comment2)).setBackgroundColor(Color.WHITE);
                isAddImage3 = true;
                getView(R.id.iv_sun_comment3).setVisibility(View.VISIBLE);
            } else if (requestCode % 5 == 3) {
                imgWishSunBase64_3 = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("[\\n]", "").replaceAll("=", "");
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bm = Tools.rotaingImageView(degree, bm);
                ((ImageView) getView(R.id.iv_sun_comment3)).setImageBitmap(bm);
                ((ImageView) getView(R.id.iv_sun_comment3)).setBackgroundColor(Color.WHITE);
                isAddImage4 = true;
                getView(R.id.iv_sun_comment4).setVisibility(View.VISIBLE);
            } else if (requestCode % 5 == 4) {
                imgWishSunBase64_4 = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("[\\n]", "").replaceAll("=", "");
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bm = Tools.rotaingImageView(degree, bm);
                ((ImageView) getView(R.id.iv_sun_comment4)).setImageBitmap(bm);
                ((ImageView) getView(R.id.iv_sun_comment4)).setBackgroundColor(Color.WHITE);
                isAddImage5 = true;
                getView(R.id.iv_sun_comment5).setVisibility(View.VISIBLE);
            } else if (requestCode % 5 == 0) {
                imgWishSunBase64_5 = Base64.encodeToString(bytes, Base64.NO_WRAP).replaceAll("[\\n]", "").replaceAll("=", "");
                Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                bm = Tools.rotaingImageView(degree, bm);
                ((ImageView) getView(R.id.iv_sun_comment5)).setImageBitmap(bm);
                ((ImageView) getView(R.id.iv_sun_comment5)).setBackgroundColor(Color.WHITE);
            }
            // The base class is called only when a slot was actually filled.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Downscales the image to roughly 300 by 200 or less and recompresses it; returns null when
     * the file does not exist or cannot be decoded.
     */
    private byte[] handleImage(File imageFile) {
        byte[] bs = null;
        Log.e("devtag+xiangji4", "----");
        if (imageFile.exists()) {// 如果文件存在
            Log.e("devtag+xiangji5", "----");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getPath(), options);
            // The sample factor is the larger of width/300 and height/200, floored, with a minimum
            // of 1. For example, 4000x3000 gives 13 and 15, so 15, about 266x200; 200x150 gives 0
            // and 0, so 1.
            int zW = options.outWidth / 300;
            int zH = options.outHeight / 200;
            int be = zH;
            if (zW > be) {
                be = zW;
            }
            if (be == 0) {
                be = 1;
            }
            options.inSampleSize = be;
            options.inJustDecodeBounds = false;
            Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath(), options);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            if (bm != null) {
                bm.copy(Bitmap.Config.ARGB_8888, false);
                // Every path this class passes ends in jpg, so the result is JPEG at quality 100.
                bm.compress(
                        imageFile.getAbsolutePath().endsWith("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100,
                        o);
                Log.e("devtag+xiangji6", "----");
                bs = o.toByteArray();
            }
        } else {
            Log.e("devtag+xiangji7", "----");
        }
        return bs;
    }

    /**
     * Sends the review. It returns early with a toast when the text is empty and slot 1 has no
     * image; since slots fill in order, any attached image means slot 1 is set.
     */
    public void sunComment(View v) {
        String content = ((EditText) getView(R.id.et_sun_comment)).getText().toString();
        // Only an exactly empty string fails this check; whitespace-only text counts as content.
        if ("".equals(content)) {
            if (imgWishSunBase64_1 == null) {
                ToastUtils.shortShow(SunCommentActivity.this, "请填写晒单内容或上传至少一张图片");
                return;
            }
        }
        // The request always carries all five slot fields, so slots never filled go out as null.
        TaskController.getInstance(SunCommentActivity.this).addSunWish(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                // A null result or another entity type is ignored and the screen stays open.
                if (entity != null && entity instanceof SunWishEntity) {
                    SunWishEntity sunWishEntity = (SunWishEntity) entity;
                    if (sunWishEntity.getErrorCode() == 0) {
                        // An amount of "0" means no reward. Any other value is shown as the reward
                        // in the success toast before the screen closes.
                        if ("0".equals(sunWishEntity.getAmount())) {
                            ToastUtils.shortShow(SunCommentActivity.this, "晒单成功");
                        } else {
                            ToastUtils.shortShow(SunCommentActivity.this, "晒单成功，奖励" + sunWishEntity.getAmount() + "e豆");
                        }
                        finish();
                    } else {
                        // A non-zero error code shows the entity's error message and keeps the
                        // screen open with the user's input intact.
                        ToastUtils.shortShow(SunCommentActivity.this, entity.getErrorMsg());
                    }
                }

            }
        }, wid, content, imgWishSunBase64_1, imgWishSunBase64_2, imgWishSunBase64_3, imgWishSunBase64_4, imgWishSunBase64_5);
    }
}
