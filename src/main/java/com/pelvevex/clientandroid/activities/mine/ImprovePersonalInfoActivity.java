/*
 * A two-step registration form: nickname, gender and birthday on the first page, then favourite
 * sport, its level and years played on the second, all sent in one editUserInfo request. The same
 * button drives both steps, and its label decides whether a click checks page one and swaps the
 * layouts, or checks page two and submits. The sport grid is built from the shared
 * MyApplication.ballInfoItemEntities list, and the name and type maps built from it fill the level
 * grid and turn the chosen sport name into its type for the request. An avatar picked from the
 * gallery or taken with the camera goes through a fixed head.jpg on external storage, where it is
 * downscaled, rotated, shown as a circle and uploaded.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kd.activity.MainActivity;
import com.kd.utils.CacheUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.widget.PlusableEditText;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.imagedownload.ImgFileManager;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallInfoItemEntity;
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
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 完善个人信息
 * 
 */
public class ImprovePersonalInfoActivity extends BaseActivity {
	// 过生日日期选择
	private String birthDay;
	// 过生日日期选择窗口
	private DatePickerDialog datePickerDialog;
	// 修改昵称
	private String nickname;
	// 修改性别
	private String gender;
	// 获取当前用户修改后的使用球类
	private String changeSportType;
	/**
	 * 所对应的类型
	 */
	private HashMap<String, BallInfoItemEntity> nameEntityMap, typeEntityMap;
	// 修改当前用户的等级
	private String changeUserLevel;
	// 修改当前用户的球龄
	private String sportYear;

	/**
	 * Points at head.jpg after a gallery pick or camera shot; it is set to null when a gallery
	 * pick gives no file path, which skips all image processing and upload.
	 */
	private File avatarFile;

	/**
	 * Built lazily and set back to null by each of its buttons, so the next showAvatarChooseDialog
	 * call builds a fresh dialog.
	 */
	private Dialog touxiangDialog;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		setContentView(R.layout.activity_improve_personal_info);
		initView();
	}

	private void initView() {
		initMySportTyp();// 初始化适宜的运动
		// The level grid starts with the levels of "网球", but changeSportType is not set by this,
		// so the user must still tap a sport before completion passes.
		initSportLevel("网球");// 初始化等级
	}

	private void initActionBar() {
		setActionBarTitle("个人信息");
		setActionBarLeftImg(new ColorDrawable(Color.TRANSPARENT), false);
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 初始化适宜的运动
	 */
	private void initMySportTyp() {
		GridView gv = (GridView) getView(R.id.activity_personal_info_gridview_sport_way);
		// sportNames stays null when the shared list is null or empty; then the maps also stay
		// null and no grid or level list is built.
		String[] sportNames = null;
		for (int i = 0; MyApplication.ballInfoItemEntities != null
				&& i < MyApplication.ballInfoItemEntities.size(); i++) {
			// The array and both maps are created on the first pass only, sized to the shared
			// list.
			if (sportNames == null) {
				sportNames = new String[MyApplication.ballInfoItemEntities.size()];
				nameEntityMap = new HashMap<String, BallInfoItemEntity>();
				typeEntityMap = new HashMap<String, BallInfoItemEntity>();
			}
			// If two entries share a name or a type, the map keeps the last one, while sportNames
			// still lists both.
			nameEntityMap.put(MyApplication.ballInfoItemEntities.get(i)
					.getName(), MyApplication.ballInfoItemEntities.get(i));
			typeEntityMap.put(MyApplication.ballInfoItemEntities.get(i)
					.getType(), MyApplication.ballInfoItemEntities.get(i));
			sportNames[i] = MyApplication.ballInfoItemEntities.get(i).getName();
		}
		if (sportNames != null) {
			// One column per sport puts every sport in a single row.
			gv.setNumColumns(sportNames.length);
			// The adapter and click listener are attached only once, even if this method runs
			// again.
			if (gv.getAdapter() == null) {
				gv.setAdapter(new ArrayAdapter<String>(this,
						R.layout.item_gridview_sport_type,
						R.id.item_gridview_txt_type, sportNames));
				gv.setSelector(R.drawable.none_seletor);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Clear every cell first; each cell is expected to be a LinearLayout whose
						// first child is the TextView, and cells of any other shape are skipped.
						ViewGroup gridViewG = (ViewGroup) view.getParent();
						ViewGroup vg;
						TextView tv;
						for (int i = 0; i < gridViewG.getChildCount(); i++) {
							View v;
							View childView = gridViewG.getChildAt(i);
							if (childView instanceof LinearLayout) {
								v = ((LinearLayout) childView).getChildAt(0);
							} else {
								continue;
							}
							if (v instanceof TextView) {
								tv = (TextView) v;

							} else {
								continue;
							}
							tv.setBackgroundColor(Color.TRANSPARENT);
							tv.setTextColor(getResources().getColor(
									R.color.textNomalColor));
						}
						// Only then is the tapped cell highlighted; a cell of another shape leaves
						// all cells cleared and the chosen sport unchanged.
						if (view instanceof LinearLayout) {
							vg = (ViewGroup) view;
						} else {
							return;
						}

						View v = vg.getChildAt(0);

						if (v instanceof TextView) {
							v.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.nTextWithRed));
						} else {
							return;
						}
						// The cell text is the sport name, which is also the key into
						// nameEntityMap; the old level is cleared because it belonged to the
						// previous sport, so a new level must be picked.
						changeSportType = ((TextView) v).getText().toString();
						changeUserLevel = "";
						initSportLevel(changeSportType);// 修改相应的等级
					}
				});
			}
		}
	}

	/**
	 * 初始化等级
	 * 
	 * @param sportName
	 *            :当前的球名称
	 */
	private void initSportLevel(String sportName) {
		GridView gv = (GridView) getView(R.id.personal_info_gridview_sport_level);
		// If the maps were never built or the name is unknown, the level grid keeps whatever it
		// showed before.
		if (nameEntityMap != null) {
			BallInfoItemEntity bie = nameEntityMap.get(sportName);
			if (bie != null) {
				// Levels come as one comma-separated string, so "A,B,C" gives three cells in three
				// columns.
				String[] levels = bie.getLevel().split("\\,");
				gv.setNumColumns(levels.length);
				// A new adapter replaces the old cells, so any earlier level highlight disappears
				// with them.
				gv.setAdapter(new ArrayAdapter<String>(this,
						R.layout.item_gridview_sport_type,
						R.id.item_gridview_txt_type, levels));
				gv.setSelector(R.drawable.none_seletor);
				gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ViewGroup gridViewG = (ViewGroup) view.getParent();
						ViewGroup vg;
						TextView tv;
						for (int i = 0; gridViewG != null
								&& i < gridViewG.getChildCount(); i++) {
							View v;
							View childView = gridViewG.getChildAt(i);
							if (childView instanceof LinearLayout) {
								v = ((LinearLayout) childView).getChildAt(0);
							} else {
								continue;
							}
							if (v instanceof TextView) {
								tv = (TextView) v;

							} else {
								continue;
							}
							tv.setBackgroundColor(Color.TRANSPARENT);
							tv.setTextColor(getResources().getColor(
									R.color.textNomalColor));
						}
						if (view instanceof LinearLayout) {
							vg = (ViewGroup) view;
						} else {
							return;
						}

						View v = vg.getChildAt(0);

						if (v instanceof TextView) {
							v.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
							((TextView) v).setTextColor(getResources().getColor(
									R.color.nTextWithRed));
						} else {
							return;
						}
						// The level is sent exactly as its cell text reads.
						changeUserLevel = ((TextView) v).getText().toString();
					}
				});
			}
		}
	}

	/**
	 * 下一步
	 */
	public void nextBtnClick(View v) {
		// The button label holds the step: "下一步" runs page one, "完成" runs page two, and any other
		// label does nothing.
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			String con = tv.getText().toString();
			if ("下一步".equals(con)) {// 输入昵称，性别，生日
				nickname = ((TextView) getView(R.id.personal_info_nickname))
						.getText().toString();
				if (TextUtils.isEmpty(nickname)) {
					showToast("请输入您的昵称");
					return;
				}
				RadioGroup genderRg = (RadioGroup) getView(R.id.rg_person_info_gender);
				// First radio button gives "0", second gives "1", neither gives "", which fails
				// the check below.
				gender = ((RadioButton) genderRg.getChildAt(0)).isChecked() ? "0"
						: (((RadioButton) genderRg.getChildAt(1)).isChecked() ? "1"
								: "");
				if (TextUtils.isEmpty(gender)) {
					showToast("请选择您的性别");
					return;
				}

				// birthDay is only set by the date dialog, so an untouched birthday field blocks
				// this step.
				if (TextUtils.isEmpty(birthDay)) {
					showToast("请选择您的生日");
					return;
				}
				// Changing the label moves the button into its second state, so the next click
				// runs the completion branch; page-one values stay in their fields.
				tv.setText("完成");
				tv.invalidate();
				getView(R.id.ll_user_info_first).setVisibility(View.GONE);
				getView(R.id.ll_user_info_second).setVisibility(View.VISIBLE);
			} else if ("完成".equals(con)) {
				PlusableEditText soprtYearPlus = (PlusableEditText) getView(R.id.personal_info_soprt_year);
				sportYear = soprtYearPlus.getText().toString();
				if (TextUtils.isEmpty(sportYear)) {
					showToast("请选择您的球龄");
					return;
				}
				if (TextUtils.isEmpty(changeSportType)) {
					showToast("请选择您的中意运动");
					return;
				}
				if (TextUtils.isEmpty(changeUserLevel)) {
					showToast("请选择您的运动级别");
					return;
				}
				HashMap<String, String> param = new HashMap<String, String>();
				param.put(ConstData.UserInfo[1], nickname);
				param.put(ConstData.UserInfo[4], gender);
				param.put(ConstData.UserInfo[5], birthDay);
				// If the sport name is not in the map, or the map was never built, the lookup
				// throws and the request goes without that key while the other fields are still
				// sent.
				try {
					param.put(ConstData.UserInfo[18], nameEntityMap.get(
							changeSportType).getType());
				} catch (Throwable t) {
				}

				param.put(ConstData.UserInfo[16], changeUserLevel);
				param.put(ConstData.UserInfo[17], sportYear);
				// The loader stays up until the callback below hides it.
				showLoading(true);
				TaskController.getInstance(this).editUserInfo(
						new FetchEntryListener() {

							@Override
							public void onFetch(Entity entity) {
								showLoading(false);
								// A null entity hides the loader without any message and leaves
								// the user on this page to press the button again.
								if (entity != null) {
									showToast("注册成功！");
									// The nickname is cached under "Nickname" before the main
									// screen opens; the user-info fetch that follows ignores its
									// result.
									CacheUtils.putString(
											ImprovePersonalInfoActivity.this,
											"Nickname", nickname);
									startActivity(new Intent(
											ImprovePersonalInfoActivity.this,
											MainActivity.class));
									TaskController.getInstance(
											ImprovePersonalInfoActivity.this)
											.getUserInfo(
													new FetchEntryListener() {

														@Override
														public void onFetch(
																Entity entity) {
														}
													});
								}

							}
						}, param);
			}
		}
	}

	/**
	 * @param v
	 *            头像点击事件
	 */
	public void showAvatarClick(View v) {
		showAvatarChooseDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogHelper.print("== requestCode" + requestCode + " == resultCode"
				+ resultCode);
		switch (requestCode) {
		// Request codes match showAvatarChooseDialog: 1 for the gallery, 2 for the camera.
		case 1:// 选择本地文件

			if (Activity.RESULT_OK == resultCode) {
				Uri uri = data.getData();
				// The content URI is resolved to a file path; an empty path means there is nothing
				// to copy.
				String imgPath = Tools.getRealPathFromURI(uri, this);
				if (TextUtils.isEmpty(imgPath)) {
					avatarFile = null;
					break;
				}
				// The picked image is copied to head.jpg so later steps can rewrite it in place
				// without touching the gallery file.
				avatarFile = new File(Environment.getExternalStorageDirectory()
						+ "/head.jpg");
				File temFile = new File(imgPath);
				FileUtils.copyFile(temFile, avatarFile);
			}
			break;
		case 2:// 拍照
			// The camera was told to write to head.jpg through EXTRA_OUTPUT, so only the path
			// needs setting.
			if (Activity.RESULT_OK == resultCode) {
				avatarFile = new File(Environment.getExternalStorageDirectory()
						+ "/head.jpg");
			}
			break;

		default:
			break;
		}
		if (avatarFile != null) {
			// The degree is read before the file is rewritten below, so it comes from the file as
			// picked or taken.
			int degree = Tools.readPictureDegree(avatarFile.getAbsolutePath());
			if (avatarFile.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();

				// 用来获取宽和高
				options.inJustDecodeBounds = true;
				Bitmap bm = BitmapFactory.decodeFile(avatarFile.getPath(),
						options);

				// 按边长300计算采样比例
				int widthRatio = options.outWidth / 300;
				int heightRatio = options.outHeight / 300;

				// The larger ratio wins, e.g. a 1200x900 image gives 4 and 3, so it is decoded at
				// a quarter size.
				int max = heightRatio;
				if (widthRatio > heightRatio) {
					max = widthRatio;
				}
				// Images under 300 on both sides give 0, which is raised to 1 to decode them at
				// full size.
				if (max == 0) {
					max = 1;
				}
				options.inSampleSize = max;// 默认是1

				options.inJustDecodeBounds = false;
				bm = BitmapFactory.decodeFile(avatarFile.getPath(), options);
				// A file that does not decode as a picture is left as it is.
				if (bm != null) {
					try {
						OutputStream out = new FileOutputStream(avatarFile);
						// The downscaled bitmap overwrites head.jpg at quality 100; every path set
						// above ends in jpg, so JPEG is the format chosen.
						bm.compress(
								avatarFile.getAbsolutePath().endsWith("jpg") ? CompressFormat.JPEG
										: CompressFormat.PNG, 100, out);
						out.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			if (avatarFile != null) {
				Bitmap head = BitmapFactory.decodeFile(avatarFile
						.getAbsolutePath());
				LogHelper.print("==fuck degree" + degree);
				head = Tools.rotaingImageView(degree, head);
				if (head != null) {
					// An uncropped copy is kept for the image cache after upload, while the circle
					// version is only displayed.
					final Bitmap finalHead = Bitmap.createBitmap(head);
					final Bitmap circleHead = head = Tools
							.transCircleBitmap(head);
					// The avatar is shown after 500 ms, with bounds a third of the avatar row
					// height, e.g. a 150 px row gives a 50x50 drawable.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							BitmapDrawable logoBmD = new BitmapDrawable(
									getResources(), circleHead);

							View targetV = getView(R.id.rl_avatar);
							// measure(0, 0) asks for the view's unconstrained size, so a height
							// exists even if layout has not happened yet.
							targetV.measure(0, 0);
							int targetH = targetV.getMeasuredHeight();
							logoBmD.setBounds(0, 0, (targetH / 3) * 1, (targetH / 3) * 1);
							((ImageView) getView(R.id.person_avatar))
									.setImageDrawable(logoBmD);

						}
					}, 500);
					// The rewritten head.jpg is uploaded; on success user info is refreshed before
					// the local cache is updated.
					TaskController.getInstance(this).uploadAvatar(
							new FetchEntryListener() {

								@Override
								public void onFetch(Entity entity) {
									if (entity != null) {

										TaskController
												.getInstance(
														ImprovePersonalInfoActivity.this)
												.getUserInfo(
														new FetchEntryListener() {

															@Override
															public void onFetch(
																	Entity entity) {
																if (entity != null) {
																	// The avatar key is read only after the refresh
																	// callback returns a non-null entity.
																	Object avatarKey = SharedPreferenceUtils
																			.readInfo(
																					ImprovePersonalInfoActivity.this,
																					ConstData.UserInfo[2]);
																	if (avatarKey != null) {
																		ImgFileManager
																				.saveImage(
																						"http://"
																								+ avatarKey,
																						BitmapUtils
																								.compressToBytes(finalHead));
																	}
																	// The downloader entry for the same address is
																	// dropped so it does not hold the earlier image.
																	MyApplication.downloader
																			.remove("http://"
																					+ avatarKey);
																	// head.jpg is deleted only after a successful upload
																	// and refresh; otherwise it stays on storage.
																	File file = new File(
																			Environment
																					.getExternalStorageDirectory()
																					+ "/head.jpg");

																	if (file.exists()) {
																		file.delete();
																	}
																}

															}
														});
									}
								}
							}, avatarFile);
					// The base class gets the result only when a head bitmap was produced.
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}

	}

	/**
	 * 出生日期选择器被点击
	 */
	public void showBirthdayChooseClick(final View clickView) {
		// The dialog opens on 1990 with month index 1; months are zero-based, so that is February.
		if (datePickerDialog == null) {
			datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							datePickerDialog.dismiss();
							// Picking 5 March 1990 gives monthOfYear 2 and birthDay "1990-3-5",
							// with no zero padding.
							birthDay = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
							((TextView) clickView).setText(birthDay);
							// Dropping the dialog makes the next click build a new one, which
							// opens on the default date again rather than on the last pick.
							datePickerDialog = null;
						}
					}, 1990, 1, 1);

		}

		// Bottom gravity and the slide animation are applied on every show, whether the dialog is
		// new or reused.
		WindowManager.LayoutParams WMLP = datePickerDialog.getWindow()
				.getAttributes();
		datePickerDialog.getWindow().setWindowAnimations(
				R.style.main_menu_animstyle);
		WMLP.gravity = Gravity.BOTTOM;
		datePickerDialog.getWindow().setAttributes(WMLP);
		datePickerDialog.show();

	}

	private void showAvatarChooseDialog() {
		if (null == touxiangDialog) {
			touxiangDialog = new Dialog(this, R.style.NobackDialog);
			WindowManager.LayoutParams lp = touxiangDialog.getWindow()
					.getAttributes();
			// The dialog window sits at the bottom at 0.9 opacity.
			lp.alpha = 0.9f;
			lp.gravity = Gravity.BOTTOM;
			touxiangDialog.getWindow().setAttributes(lp);
			touxiangDialog.getWindow().setWindowAnimations(
					R.style.main_menu_animstyle);
			LayoutInflater inflater = getLayoutInflater();
			View tView = inflater
					.inflate(R.layout.dialog_touxiang_picker, null);
			tView.findViewById(R.id.touxinag_picker_local).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_PICK,
									null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							// Request code 1 sends the result to the gallery branch of
							// onActivityResult.
							startActivityForResult(intent, 1);
							touxiangDialog = null;
						}
					});
			tView.findViewById(R.id.touxiang_picker_take_phone)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							Intent intent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							// The camera writes its full image to head.jpg, which the
							// request-code-2 branch then reads.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
									.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"head.jpg")));
							startActivityForResult(intent, 2);
							touxiangDialog = null;
						}
					});
			tView.findViewById(R.id.touxiang_picker_cancel).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							touxiangDialog = null;
						}
					});
			touxiangDialog.setContentView(tView);
		}
		touxiangDialog.show();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back only shows this message and never leaves the screen.
		showToast("请先完成注册信息");
	}

}
