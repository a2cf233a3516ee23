/*
 * Shows a bitmap passed in as encoded bytes inside a ClipImageLayout, lets the user confirm a crop
 * from the action bar, and uploads the cropped image as the new avatar. On confirm, the crop is
 * written to a file on external storage and that file is uploaded. Only after the upload and a
 * following user-info fetch both return non-null entities does the code cache the crop under the
 * stored avatar URL, delete the file and close the screen. A null result at either step leaves the
 * screen open with the file in place.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.widget.ClipImageLayout;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.imagedownload.ImgFileManager;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.BitmapUtils;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@Deprecated
public class ClipImageActivity extends BaseActivity{
    /**
     * Decoded from the intent bytes in initActivity and handed to the clip layout; changeAvatar
     * works on the layout's clipped result instead.
     */
    private Bitmap bitmap;

    private ClipImageLayout clipImageLayout;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        Intent intent = getIntent();
        if(intent != null){
            // The extra must hold bytes BitmapFactory can decode; the whole array, from offset 0
            // to its length, is decoded.
            byte[] clipBitmaps = intent.getByteArrayExtra("clipBitmap");
            bitmap = BitmapFactory.decodeByteArray(clipBitmaps, 0, clipBitmaps.length);
        }
        setContentView(R.layout.activity_clip_image);
        clipImageLayout = (ClipImageLayout) getView(R.id.id_clipImageLayout);
        clipImageLayout.setBitmapResource(bitmap);
        LogHelper.print("== " + MyApplication.width);
        // Each side gets half of what remains after 300 px, so the clip window is centred and 300
        // px wide: a MyApplication.width of 1080 gives (1080 - 300) / 2 = 390 px on each side.
        clipImageLayout.setHorizontalPadding((MyApplication.width - 300)/2);

    }

    private void initActionBar(){
        setActionBarTitle("选择头像");
        setActionBarLeftImg(new ColorDrawable(Color.TRANSPARENT), false);
        setActionBarRightTxt(true, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                changeAvatar();
            }
        }, true, "确定");
    }

    private void changeAvatar(){
        // Declared final so the nested upload and user-info callbacks can read it after this
        // method returns.
        final Bitmap bitmap = clipImageLayout.clip();
        File file = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // The file name ends in jpg, so this picks JPEG here; quality 100 is the highest the
        // compressor accepts.
        bitmap.compress(file.getAbsolutePath().endsWith("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, outputStream);
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        TaskController.getInstance(this).uploadAvatar(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                if (entity != null) {
                    showToast("上传成功");

                    TaskController.getInstance(ClipImageActivity.this).getUserInfo(new FetchEntryListener() {
                        @Override
                        public void onFetch(Entity entity) {
                            if (entity != null) {
                                Object avatarUrl = SharedPreferenceUtils.readInfo(ClipImageActivity.this, ConstData.UserInfo[2]);
                                if (avatarUrl != null) {
                                    ImgFileManager.saveImage("http://" + avatarUrl, BitmapUtils.compressToBytes(bitmap));
                                }
                                MyApplication.downloader.remove("http://" + avatarUrl);
                                File file = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                                if (file.exists()) {
                                    file.delete();
                                }
                                finish();
                            }
                        }
                    });

                }
            }
        }, file);
    }
}
