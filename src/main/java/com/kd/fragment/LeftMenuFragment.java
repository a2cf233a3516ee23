/*
 * Drives the slide-out side menu: the user picks tennis or badminton, sees a nickname and a round
 * avatar, and, once logged in, can replace the avatar from the gallery or the camera. The chosen
 * sport is kept in shared preferences as "0" or "1". Picking a sport also swaps two icons on the
 * home fragment, reached through MainActivity, and closes the sliding menu. The avatar is a left
 * compound drawable on a TextView, sized from the measured height of the head row. A new picture
 * goes from onActivityResult into the shared head.jpg file, then through changeAvatar, which
 * downsamples, rotates and shows it, uploads it, and refreshes the cached copy keyed by the stored
 * image path.
 */
package com.kd.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.fragments.BaseFragment;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.imagedownload.ImgFileManager;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.BitmapUtils;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.FileUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Serves as the click listener for both sport rows. The head view also gets this listener at
 * first, but initData always replaces it.
 */
public class LeftMenuFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout tennisball, badmintonball;
	private MainActivity context;
	private View view;
	/**
	 * Last sport picked in this fragment: "0" is tennis and "1" is badminton. Only onClick sets
	 * it.
	 */
	private String type = "";

	private TextView nickName;
	private TextView userHead;

	private RelativeLayout headPart;
	private Activity activity;
	private HttpUtils utils;

	/**
	 * File the next avatar upload reads; null means there is nothing to upload. It is reset on
	 * each activity result.
	 */
	private File avatarFile;
	private String avadPath;
	private String avad;

	/**
	 * Built lazily by showAvatarChooseDialog. Each of its buttons sets it back to null, so the
	 * next call builds a fresh dialog.
	 */
	private Dialog touxiangDialog;

	/**
	 * Posts the delayed avatar update from changeAvatar.
	 */
	private Handler handler = new Handler();
	private DisplayImageOptions options;

	/**
	 * Resets the stored sport to "0" (tennis) whenever the fragment is initialised, overwriting
	 * any earlier choice.
	 */
	@Override
	public void initFragment(Bundle savedInstanceState) {
		// 初始化数据
		SharedPreferenceUtils.storeInfo(mActivity, ConstData.UserInfo[13], "0");
	}

	/**
	 * Finds the menu rows and builds the image display options, then calls initData, which needs
	 * these views to be found first.
	 */
	@Override
	protected View processView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_blank, container, false);
		/*
		 * 修改控件
		 */
		tennisball = (RelativeLayout) view.findViewById(R.id.rl_tennisball);
		badmintonball = (RelativeLayout) view
				.findViewById(R.id.rl_badmintonball);
		headPart = (RelativeLayout) view.findViewById(R.id.rl_head);
		userHead = (TextView) view.findViewById(R.id.ci_userHead);
		nickName = (TextView) view.findViewById(R.id.tv_nickName);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		initData();
		return view;
	}

	/**
	 * Puts the default round avatar in place, wires the click listeners, highlights the saved
	 * sport and sets the head click to match the login state. It runs from processView and again
	 * on every onResume, so each step must be safe to repeat.
	 */
	public void initData() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.login_img);
		bitmap = Tools.transCircleBitmap(bitmap);
		BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
		// measure(0, 0) passes an UNSPECIFIED spec, so the row reports the height it wants even
		// before layout. The drawable side is four fifths of that, using integer steps: h = 100
		// gives 80, and h = 7 gives 1 * 4 = 4.
		headPart.measure(0, 0);
		int h = headPart.getMeasuredHeight();
		bd.setBounds(0, 0, h / 5 * 4, h / 5 * 4);
		userHead.setCompoundDrawables(bd, null, null, null);
		//初始化httpUtils
		utils = new HttpUtils();

		activity = getActivity();
		tennisball.setOnClickListener(this);
		badmintonball.setOnClickListener(this);
		// This listener is always replaced below by either the login listener or the picker
		// listener.
		userHead.setOnClickListener(this);
		/*
		 * 初始化要跳转的activity
		 */
		context = (MainActivity) activity;
		Object storedSport = SharedPreferenceUtils
				.readInfo(mActivity, ConstData.UserInfo[13]);
		// Any String other than "0" highlights badminton; a null or non-String value leaves both
		// backgrounds unchanged.
		if (storedSport instanceof String) {
			String type = (String) storedSport;
			if ("0".equals(type)) {
				tennisball.setBackgroundResource(R.drawable.menu_select_back);
				badmintonball
						.setBackgroundResource(R.drawable.menu_normal_back);
			} else {
				badmintonball.setBackgroundResource(R.drawable.menu_select_back);
				tennisball.setBackgroundResource(R.drawable.menu_normal_back);
			}
		}

		// Logged out: show a login prompt, and make a head click open LoginActivity.
		if (!mActivity.isLogin) {
			nickName.setText("请登录");
			userHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it2 = new Intent(getActivity(), LoginActivity.class);
					startActivity(it2);
					
				}
			});
		} else {
			// Logged in: the nickname comes from the UserInfo[1] preference.
			nickName.setText((String) SharedPreferenceUtils.readInfo(mActivity,
					ConstData.UserInfo[1]));
			initAvatar();
		}

		initAvatar();
		if (mActivity.isLogin) {
			userHead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showAvatarChooseDialog();
				}
			});
		}
	}

	/**
	 * Refreshes the menu after returning from login or the picker, so the login state, nickname
	 * and avatar follow the latest preferences.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
		initAvatar();
	}

	/**
	 * Each sport row stores its code, swaps the home fragment's two icons, moves the highlight and
	 * toggles the sliding menu. The home fragment's view must already exist, because getView() is
	 * used directly.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 网球
		 */
		case R.id.rl_tennisball:
			type = "0";
			SharedPreferenceUtils.storeInfo(mActivity, ConstData.UserInfo[13],
					"0");
			// 改图标
			((ImageView) context.getContentFragment()
					.getHomeFragment().getView().findViewById(R.id.iv_tennisball))
					.setImageResource(R.drawable.home_order_tennisball);

			((ImageView) context.getContentFragment()
					.getHomeFragment().getView().findViewById(R.id.iv_appointment))
					.setImageResource(R.drawable.tennisball);

			tennisball.setBackgroundResource(R.drawable.menu_select_back);
			badmintonball.setBackgroundResource(R.drawable.menu_normal_back);
			context.slidingMenu.toggle();
			break;
		case R.id.rl_badmintonball:
			type = "1";
			SharedPreferenceUtils.storeInfo(mActivity, ConstData.UserInfo[13],
					"1");

			// 改图标
			((ImageView) context.getContentFragment()
					.getHomeFragment().getView().findViewById(R.id.iv_tennisball))
					.setImageResource(R.drawable.home_badmintonball);

			((ImageView) context.getContentFragment()
					.getHomeFragment().getView().findViewById(R.id.iv_appointment))
					.setImageResource(R.drawable.appointment_bad);

			badmintonball.setBackgroundResource(R.drawable.menu_select_back);
			tennisball.setBackgroundResource(R.drawable.menu_normal_back);
			context.slidingMenu.toggle();
			break;
		default:
			break;
		}
	}

	private void initAvatar() {
		Log.e("leftmenu+chushihua", "2");
		Object obj_path = SharedPreferenceUtils.readInfo(mActivity,
				ConstData.UserInfo[2]);
		// A stored path is ignored while logged out.
		if (!mActivity.isLogin) {
			obj_path = null;
		}
		if (obj_path != null) {
			MyApplication.downloader.download("http://" + obj_path,
					new ImageDownloadStateListener() {

						@Override
						public void loading() {

						}

						// The delivered bitmap is not used. The path is read again and fetched by
						// downloadHeadImage, which sets the drawable when it finishes. Errors are
						// swallowed, leaving the current image.
						@Override
						public void loadSuccess(Bitmap bitmap, String url) {
							try {
								Object obj_path = SharedPreferenceUtils.readInfo(
										mActivity, ConstData.UserInfo[2]);
								downloadHeadImage(mActivity,
										"http://" + obj_path);
							} catch (Exception e) {

							}

						}

						// Falls back to the default round image, with the same four-fifths sizing.
						@Override
						public void loadFailed() {
							try {
								BitmapDrawable defaultDrawable = (BitmapDrawable) mActivity
										.getResources().getDrawable(
												R.drawable.login_img);
								Bitmap defaultBitmap = defaultDrawable.getBitmap();
								defaultBitmap = Tools
										.transCircleBitmap(defaultBitmap);
								BitmapDrawable bd = new BitmapDrawable(getResources(),
										defaultBitmap);
								headPart.measure(0, 0);

								int h = headPart.getMeasuredHeight();
								bd.setBounds(0, 0, h / 5 * 4, h / 5 * 4);
								userHead.setCompoundDrawables(bd, null, null, null);
							} catch (Exception e) {

							}
						}
					});
		} else {

			BitmapDrawable defaultDrawable = (BitmapDrawable) mActivity
					.getResources().getDrawable(R.drawable.login_img);
			Bitmap defaultBitmap = defaultDrawable.getBitmap();
			defaultBitmap = Tools.transCircleBitmap(defaultBitmap);
			BitmapDrawable bd = new BitmapDrawable(getResources(), defaultBitmap);
			headPart.measure(0, 0);

			int h = headPart.getMeasuredHeight();
			bd.setBounds(0, 0, h / 5 * 4, h / 5 * 4);
			userHead.setCompoundDrawables(bd, null, null, null);
		}
	}

	/**
	 * Shows a dialog anchored at the bottom, at 90% opacity, with gallery, camera and cancel
	 * buttons.
	 */
	private void showAvatarChooseDialog() {
		if (touxiangDialog == null) {
			touxiangDialog = new Dialog(mActivity, R.style.NobackDialog);
			WindowManager.LayoutParams lp = touxiangDialog.getWindow()
					.getAttributes();
			lp.alpha = 0.9f;
			lp.gravity = Gravity.BOTTOM;
			touxiangDialog.getWindow().setAttributes(lp);
			touxiangDialog.getWindow().setWindowAnimations(
					R.style.main_menu_animstyle);

			View contentView = mActivity.getLayoutInflater().inflate(
					R.layout.dialog_touxiang_picker, null);
			contentView.findViewById(R.id.touxinag_picker_local)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							// onActivityResult reads request code 1 as a gallery pick.
							Intent it = new Intent(Intent.ACTION_PICK, null);
							it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(it, 1);
							touxiangDialog = null;
						}
					});
			contentView.findViewById(R.id.touxiang_picker_take_phone)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							// Request code 2: the camera writes straight to head.jpg on external
							// storage through EXTRA_OUTPUT, so the result intent carries no image.
							Intent it2 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							it2.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"head.jpg")));
							startActivityForResult(it2, 2);
							touxiangDialog = null;
						}
					});
			contentView.findViewById(R.id.touxiang_picker_cancel)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							touxiangDialog = null;
						}
					});
			touxiangDialog.setContentView(contentView);
		}
		touxiangDialog.show();
	}

	/**
	 * Both sources end with the picture in head.jpg on external storage: a gallery pick is copied
	 * there, and a camera shot is already there. A cancelled result leaves avatarFile null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogHelper.print("== requestCode" + requestCode + " == resultCode"
				+ resultCode);
		// Cleared first, so an earlier file is not uploaded again when this result is cancelled or
		// unknown.
		avatarFile = null;
		switch (requestCode) {
		case 1:
			if (resultCode == mActivity.RESULT_OK) {
				Uri uri = data.getData();
				// An empty path from the URI means the pick is dropped.
				String filePath = Tools.getRealPathFromURI(uri, mActivity);
				if (TextUtils.isEmpty(filePath)) {
					avatarFile = null;
				} else {
					avatarFile = new File(
							Environment.getExternalStorageDirectory()
									+ "/head.jpg");
					File temFile = new File(filePath);
					FileUtils.copyFile(temFile, avatarFile);
				}
			}
			break;
		case 2:
			if (resultCode == mActivity.RESULT_OK) {
				avatarFile = new File(Environment.getExternalStorageDirectory()
						+ "/head.jpg");
			}
			break;
		default:
			break;
		}
		// changeAvatar returns false once an upload has started; otherwise the result is also
		// passed to the superclass.
		if (!changeAvatar()) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Returns true when there is nothing to do and false after starting the upload. Order matters:
	 * the orientation is read before the file is re-encoded, because Bitmap.compress writes no
	 * EXIF data.
	 */
	public boolean changeAvatar() {
		// 执行切换头像操作
		if (avatarFile == null) {
			return true;
		}
		int degree = Tools.readPictureDegree(avatarFile.getAbsolutePath());

		File compressFile = avatarFile;
		if (compressFile.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;

			BitmapFactory.decodeFile(compressFile.getPath(), opts);
			// opts.outWidth和opts.outHeight为原始图片的尺寸
			float widthScale = (opts.outWidth / 300);
			float heightScale = (opts.outHeight / 300);
			int scale = (int) (widthScale > heightScale ? widthScale
					: heightScale);
			if (scale == 0) {
				scale = 1;
			}
			opts.inSampleSize = scale;
			opts.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory
					.decodeFile(compressFile.getPath(), opts);
			OutputStream out = null;
			try {
				if (bm != null) {
					// Overwrites the source file with the downsampled image. The name head.jpg
					// ends in "jpg", so JPEG at quality 100 is used.
					out = new FileOutputStream(compressFile);
					bm.compress(
							(compressFile.getAbsolutePath().endsWith("jpg") ? Bitmap.CompressFormat.JPEG
									: Bitmap.CompressFormat.PNG), 100, out);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		if (avatarFile == null) {
			return true;
		}
		// Decoded again from the rewritten file, then rotated by the degree read earlier. A null
		// result stops before the upload.
		Bitmap head = BitmapFactory.decodeFile(avatarFile
				.getAbsolutePath());

		LogHelper.print("==fuck degree" + degree);
		head = Tools.rotaingImageView(degree, head);
		if (head == null) {
			return true;
		}
		// finalHead is the rotated bitmap saved to the image cache after upload; circleHead, from
		// Tools.transCircleBitmap, is what the menu shows.
		final Bitmap finalHead = Bitmap.createBitmap(head);
		final Bitmap circleHead = Tools.transCircleBitmap(head);

		// The menu image updates after 500 ms, whether or not the upload succeeds.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				BitmapDrawable bd = new BitmapDrawable(getResources(),
						circleHead);
				headPart.measure(0, 0);
				int h = headPart.getMeasuredHeight();
				bd.setBounds(0, 0, h / 5 * 4, h / 5 * 4);
				userHead.setCompoundDrawables(bd, null, null, null);
			}
		}, 500);

		// On a non-null reply, the user info is fetched again. Then the bitmap is saved under the
		// http key built from the stored path, the downloader's entry for that URL is removed, and
		// head.jpg is deleted. A null reply leaves head.jpg in place.
		TaskController.getInstance(mActivity).uploadAvatar(
				new FetchEntryListener() {

					@Override
					public void onFetch(Entity value) {
						if (value != null) {
							mActivity.showToast("上传成功");
							TaskController.getInstance(mActivity).getUserInfo(
									new FetchEntryListener() {

										@Override
										public void onFetch(Entity value) {
											if (value != null) {
												Object obj_path = SharedPreferenceUtils
														.readInfo(
																mActivity,
																ConstData.UserInfo[2]);
												if (obj_path != null) {
													ImgFileManager.saveImage(
															"http://"
																	+ obj_path,
															BitmapUtils
																	.compressToBytes(finalHead));
												}
												// 删除缓存
												MyApplication.downloader
														.remove("http://"
																+ obj_path);
												// 获取SD卡路径
												// 创建一个实例
												File file = new File(
														Environment
																.getExternalStorageDirectory()
																+ "/head.jpg");
												// 判断文件是否存在
												if (file.exists()) {
													// 存在则删除
													file.delete();
												}
											}
										}
									});
						}
					}

				}, avatarFile);
		return false;
	}

	
	//下载头像
	public String downloadHeadImage(final Context context, final String path) {
		// Fetches the path with a GET on a background thread into the app-private file
		// headImage-.png, then sets it as the round avatar in onPostExecute. The method itself
		// returns null at once; the result only reaches the view.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				Bitmap bitmap = BitmapFactory.decodeFile(s);

				bitmap = Tools.transCircleBitmap(bitmap);
				BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
				headPart.measure(0, 0);
				int h = headPart.getMeasuredHeight();
				bd.setBounds(0, 0, h / 5 * 4, h / 5 * 4);
				userHead.setCompoundDrawables(bd, null, null, null);
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected String doInBackground(Void... params) {
				File fileDir = context.getFilesDir();
				HttpClient client = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(path);
				FileOutputStream os = null;
				try {
					HttpResponse hrp = client.execute(httpget);
					// Only a 200 status writes the file; any other status returns an empty path.
					if (hrp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						byte[] imageBytes = EntityUtils.toByteArray(hrp.getEntity());
						os = context.openFileOutput("headImage" + "-" + ".png",
								Context.MODE_PRIVATE);
						os.write(imageBytes, 0, imageBytes.length);

					} else {
						return "";
					}
				} catch (Exception e) {
					// After an exception, the fixed path is still returned, so whatever file is
					// already there, if any, gets decoded.
					e.printStackTrace();
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The client is shut down on every path, including errors.
					client.getConnectionManager().shutdown();
				}
				// openFileOutput writes into getFilesDir, so this path matches the file just
				// written.
				return fileDir.getAbsolutePath() + "/headImage" + "-" + ".png";
			}
		};
		task.execute();
		return null;
	}
}
