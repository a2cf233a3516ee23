/*
 * Crops a picture passed in as bytes and uploads it as the user's avatar. The crop view gets the
 * decoded bitmap and a side padding derived from the screen width. The confirm button clips the
 * image, writes it to head.jpg on external storage and uploads that file. After a successful
 * upload the user info is fetched again, and on a non-null reply the cropped image is saved under
 * the stored avatar address and the downloader entry for it is removed. The temporary file is then
 * deleted and the screen closes.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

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

/**
 * 头像加载
 */
public class ClipImageActivity extends BaseActivity {

	private Bitmap bitmap;
	private ClipImageLayout clipImageLayout;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		Intent intent = getIntent();
		if (intent != null) {
			byte[] bitmapBytes = intent.getByteArrayExtra("clipBitmap");
			// Decodes the "clipBitmap" byte-array extra into the bitmap shown for cropping.
			bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
		}

		setContentView(R.layout.activity_clip_image);
		clipImageLayout = (ClipImageLayout) getView(R.id.id_clipImageLayout);
		clipImageLayout.setBitmapResource(bitmap);
		LogHelper.print("== " + MyApplication.width);
		// Equal padding on each side leaves a 300-wide crop area: a width of 1080 gives (1080 -
		// 300) / 2 = 390.
		clipImageLayout.setHorizontalPadding((MyApplication.width - 300) / 2);
	}

	private void initActionBar() {
		setActionBarTitle("选择头像");

		// The left slot is transparent and the bar sets no back listener here.
		setActionBarLeftImg(new ColorDrawable(Color.TRANSPARENT), false);
		setActionBarRightTxt(true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeAvatar();
			}
		}, true, "确定");
	}

	private void changeAvatar() {
		final Bitmap tmpBitmap = clipImageLayout.clip();
		File file = new File(Environment.getExternalStorageDirectory() + "/head.jpg");

		OutputStream ops = null;
		try {
			// If the file cannot be opened, the stack trace is printed and nothing is uploaded.
			ops = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// The path ends in "jpg", so JPEG at quality 100 is chosen.
		tmpBitmap.compress(
				file.getAbsolutePath().endsWith("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100,
				ops);
		try {
			ops.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		/**
		 * 更换头像操作
		 */
		TaskController.getInstance(ClipImageActivity.this).uploadAvatar(new FetchEntryListener() {
			@Override
			public void onFetch(Entity entity) {

				if (entity != null) {
					// The user info is then requested again, and the local avatar update waits for
					// that reply.
					showToast("上传成功");

					TaskController.getInstance(ClipImageActivity.this).getUserInfo(new FetchEntryListener() {

						@Override
						public void onFetch(Entity entity) {
							if (entity != null) {
								
								// 将头像存储在本地
								Object obj = SharedPreferenceUtils.readInfo(ClipImageActivity.this,
										ConstData.UserInfo[2]);
								if (obj != null) {
									ImgFileManager.saveImage("http://" + (String) obj,
											BitmapUtils.compressToBytes(tmpBitmap));
								}
								// Drops the downloader's entry for that same address.
								MyApplication.downloader.remove("http://" + (String) obj);

								// 删除临时头像文件
								File file = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
								if (file.exists()) {
									file.delete();
								}
								// The screen closes only when both replies are non-null; otherwise
								// it stays open.
								finish();
							}
						}
					});
				}
			}
		}, file);
	}
}
