/*
 * Registers a new account from a phone number, SMS verification code, nickname, sex and password,
 * with an optional avatar. The verification-code request is a direct HTTP POST, and it stores the
 * phone number so onResume can refill it later. The avatar comes from the gallery or the camera
 * and ends up in head.jpg in external storage. changeAvatar shrinks that file, then shows a round
 * preview. Registration goes through TaskController. On success it logs in with the same
 * credentials, then changImage uploads the stored avatar. The fields sex and avatarFile carry the
 * user's choices between these steps.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.pelvevex.clientandroid.utils.WidgetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.imagedownload.ImgFileManager;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.BitmapUtils;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.FileUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.StringUtils;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegistrationActivity extends BaseActivity {
	/**
	 * ll_register is measured only to size the avatar preview; the two sex rows take clicks.
	 */
	private LinearLayout ll_man,ll_girl,ll_register;
	private ImageView iv_is_man,iv_is_girl,iv_register_pic;
	/**
	 * Holds "" until a sex row is tapped, then "0" for the man row or "1" for the girl row;
	 * registerBtnClick refuses an empty value.
	 */
	private String sex;
	/**
	 * Points at head.jpg in external storage once a picture is chosen or taken, and stays null if
	 * the gallery path cannot be resolved.
	 */
	private File avatarFile;
	/**
	 * Built lazily by showAvatarChooseDialog and set back to null by each of its buttons, so the
	 * next call builds a new dialog.
	 */
	private Dialog touxiangDialog;

	@Override
	public void initActivity(Bundle bundle) {
		initActionBar();
		setContentView(R.layout.activity_registration);
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		// Starting empty means no sex is selected until the user taps a row.
		sex="";
		iv_register_pic = (ImageView) findViewById(R.id.iv_register_pic);
		ll_register = (LinearLayout) findViewById(R.id.ll_register);
		// The default login_img picture is cut to a circle, so it looks like the preview that
		// changeAvatar sets later.
		Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_img);
		srcBitmap = Tools.transCircleBitmap(srcBitmap);
		iv_register_pic.setImageBitmap(srcBitmap);
		ll_man=(LinearLayout)findViewById(R.id.ll_man);
		ll_girl=(LinearLayout)findViewById(R.id.ll_girl);
		iv_is_man=(ImageView)findViewById(R.id.iv_is_man);
		iv_is_girl=(ImageView)findViewById(R.id.iv_is_girl);
		// Each row swaps the images of both indicators and sets sex, so only the last tapped row
		// counts.
		ll_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_is_man.setBackgroundResource(R.drawable.pin_mo);
				iv_is_girl.setImageResource(R.drawable.pin_ma3);
				sex = "0";
			}
		});
		ll_girl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_is_man.setBackgroundResource(R.drawable.pin_mo3);
				iv_is_girl.setImageResource(R.drawable.pin_ma);
				sex = "1";
			}
		});
		iv_register_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAvatarChooseDialog();
			}
		});
	}

	/**
	 * Opens WebActivity with the page address from UrlMaker.userShouldKnow() under the "actUrl"
	 * extra.
	 */
	public void gotoUserShouldKnowOnClick(View v){
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("actUrl", UrlMaker.userShouldKnow());
		startActivity(intent);
	}
	
	/**
	 * 设置actionbar
	 */
	private void initActionBar() {
		setActionBarTitle("注册");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getVerificationCodeClick stores the phone under UserInfo[10]. Reading it back here
		// refills the username field each time the screen resumes, including after the gallery or
		// camera returns.
		Object storedPhone = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[10]);
		if (storedPhone != null) {
			((EditText) getView(R.id.register_username))
					.setText((String) storedPhone);
		}
	}

	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void registerBtnClick(View view) {
		// None of the four inputs is trimmed, so spaces count as content and are sent as typed.
		final String nick= ((EditText) getView(R.id.register_nickname)).getText().toString();
		final String name = ((EditText) getView(R.id.register_username)).getText()
				.toString();
		final String code = ((EditText) getView(R.id.register_verificationCode))
				.getText().toString();
		final String password = ((EditText) getView(R.id.register_password))
				.getText().toString();
		
		// Checks run in a fixed order: empty phone, code or password first, then the phone format,
		// nickname, sex and password length. Only the first failing check shows its message.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)
				|| TextUtils.isEmpty(password)) {
			showToast("请输入正确的信息");
		} else {
			if(!StringUtils.isPhone(name)){
				showToast("请输入正确的手机号");
			}else if(StringUtils.isEmpty(nick)){
				showToast("请输入昵称");
			}
			else if(("").equals(sex)){
				showToast("请选择性别");
			}
			else if(password.length()<6){
				showToast("登陆密码不能小于6位");
			}
			else{
				Log.e("devtag+nick",""+nick);
				System.out.println("devtag+nick"+nick);
				// Arguments after the listener go in the order password, code, phone, nickname,
				// sex.
				TaskController.getInstance(this).register(new FetchEntryListener() {
					@Override
					public void onFetch(Entity entity) {
						if (entity != null && entity instanceof StatusEntity) {
							StatusEntity temEntity = (StatusEntity) entity;
							if (temEntity.success) {
								// loginAct runs asynchronously and finishes this screen from its
								// own callback, so changImage below still starts before that
								// happens.
								loginAct(name, password);
								Object storedPhone = SharedPreferenceUtils.readInfo(RegistrationActivity.this,ConstData.UserInfo[10]);
								if (storedPhone != null) {
									String mobileNum=(String) storedPhone;
								}
								ExitTools.exit();
								ExitTools.clearList();
								// Uploads the avatar for the new account; it does nothing if no
								// avatar was picked.
								changImage();
							} else {
								// A failed registration shows the server's errorMessage. A null or
								// non-status response shows nothing.
								showToast(temEntity.errorMessage);
							}
						}
					}
				}, password, code, name, nick,sex);
			}
		}
	}

	/**
	 * Uploads avatarFile after registration, and does nothing when no avatar was chosen or the
	 * file does not decode. After a successful upload it reloads the user info and stores the
	 * local bitmap under the new avatar address, so the new picture can show without downloading
	 * it. Then it deletes head.jpg.
	 */
	private void changImage() {
		if(avatarFile!=null){
			// The rotation is read from the file as it is now, and the decoded bitmap is turned by
			// that many degrees.
			int degree = Tools.readPictureDegree(avatarFile.getAbsolutePath());
			Bitmap	srcBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
			LogHelper.print("==fuck degree" + degree);
			srcBitmap = Tools.rotaingImageView(degree, srcBitmap);
			if(srcBitmap!=null){
				// finalSrcBitmap is final so the nested callbacks can use it once the upload has
				// finished.
				final Bitmap finalSrcBitmap = Bitmap.createBitmap(srcBitmap);
				TaskController.getInstance(this).uploadAvatar(new FetchEntryListener() {
					@Override
					public void onFetch(Entity entity) {
						if(entity!=null){
							showToast("上传头像成功");
							// User info is fetched again so the avatar address under UserInfo[2]
							// reflects the upload before it is read.
							TaskController.getInstance(RegistrationActivity.this).getUserInfo(new FetchEntryListener() {
								@Override
								public void onFetch(Entity entity) {
									if (entity != null) {
										Object avatarUrl = SharedPreferenceUtils.readInfo(RegistrationActivity.this,	ConstData.UserInfo[2]);
										if(avatarUrl!=null){
											ImgFileManager.saveImage("http://"+avatarUrl, BitmapUtils.compressToBytes(finalSrcBitmap));
										}
										MyApplication.downloader.remove("http://" + avatarUrl);
										// head.jpg is deleted only after the image has been
										// cached; before this it was the upload source.
										File file = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
										if(file.exists()){
											file.delete();
										}
									}
								}
							});
						}
					}
				},avatarFile);
			}
		}
	}

	/**
	 * Logs in, then fetches user info, and only then shows the success toast and finishes the
	 * screen. The loading indicator appears before the login request and is hidden as soon as the
	 * login answer arrives.
	 */
	public void loginAct(final String name, final String password) {
		Log.e("devtag+sss",""+name);
		TaskController taskController = TaskController.getInstance(this);
		showLoading(true);
		taskController.login(new FetchEntryListener() {
			@Override
			public void onFetch(Entity entity) {
				showLoading(false);
				// A null or non-status login response hides the loading indicator and does nothing
				// more.
				if (entity != null && entity instanceof StatusEntity) {
					StatusEntity temEntity = (StatusEntity) entity;
					if (temEntity.success) {
						TaskController.getInstance(RegistrationActivity.this).getUserInfo(new FetchEntryListener() {
							@Override
							public void onFetch(Entity entity) {
								// The user-info result is not checked: any answer counts as logged
								// in and closes the screen.
								showLoading(false);
								showToast("登录成功");
								finish();
							}
						});
					} else {
						showToast(temEntity.errorMessage);
					}
				}
			}
		}, name, password);

	}

	/**
	 * 获得验证码
	 * 
	 * @param view
     */
	public void getVerificationCodeClick(View view) {
		// Requests an SMS code for the typed phone number, after checking only that it has at
		// least 11 characters. The full phone check happens later, in registerBtnClick.
		String name = ((EditText) getView(R.id.register_username)).getText()
				.toString();
		if(TextUtils.isEmpty(name) || (name.toString()).length()<11){
			showToast("请输入正确的手机号");
		}else{
			// Storing the number before sending lets onResume restore it when the screen comes
			// back.
			SharedPreferenceUtils.storeInfo(RegistrationActivity.this,
					ConstData.UserInfo[10], name);
			// The countdown starts before the request is sent, so it runs even if the request
			// fails.
			WidgetUtils.CountDown(view, 60, true);
			try {
				// Headers send the system user agent, accept gzip, and reuse the cookie that
				// JsonObjectPostRequest keeps, so this request shares that session.
				RequestParams params = new RequestParams();
				// 加入头部
				params.addHeader("User-Agent", System.getProperty("http.agent"));
				params.addHeader("Accept-Encoding", "gzip");
				params.addHeader("Cookie",
						JsonObjectPostRequest.cookies.get("Cookie"));
				// The body is JSON with the phone under "username" and type "0", sent as a UTF-8
				// string entity.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", name);
				jsonObject.put("type", "0");
				HttpEntity entity = new StringEntity(jsonObject.toString(),
						"utf-8");
				Log.e("devtag+order1", "" + (jsonObject.toString()));
				System.out.println("json:::::::::::::::::::::::::::::::::::::::"+jsonObject.toString());
				params.setBodyEntity(entity);
				Log.e("devtag+error_aaa0","----00000");
				HttpUtils utils = new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, UrlMaker.getVerification(), params,
						new RequestCallBack<String>() {


							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								try {
									// error_code 0 shows a success toast. 20007 opens
									// LoginActivity. Any other value shows a failure toast. A
									// response that cannot be parsed is only logged.
									int error_code = ClientRequestUtil.parseInt(result, "error_code");
									Log.e("devtag+error_aaa1",""+error_code);
									Log.e("devtag+error_aaa1",""+result);
									if(error_code==0){
										showToast("验证码发送成功");
									}else if(error_code==20007){
										Intent intent = new Intent(RegistrationActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
									else{
										showToast("验证码发送失败");
									}
								}catch (Exception exception){
									exception.printStackTrace();
									Log.e("devtag+error_aaa2",exception.toString());
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								System.out.print("进入HttpUtils失败");
								showToast("请求网络失败，请检查网络");
								Log.e("devtag+error_aaa3",msg.toString());
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置头像
	 */
	private void showAvatarChooseDialog() {
		// Window attributes are set once when the dialog is built: 0.9 alpha, pinned to the
		// bottom, with the menu animation.
		if (touxiangDialog == null) {
			touxiangDialog = new Dialog(this, R.style.NobackDialog);
			WindowManager.LayoutParams lp = touxiangDialog.getWindow().getAttributes();
			lp.alpha = 0.9f;
			lp.gravity = Gravity.BOTTOM;
			touxiangDialog.getWindow().setAttributes(lp);
			touxiangDialog.getWindow().setWindowAnimations(
					R.style.main_menu_animstyle);
			View view = getLayoutInflater().inflate(
					R.layout.dialog_touxiang_picker, null);
			view.findViewById(R.id.touxinag_picker_local).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							// Gallery pick uses request code 1, which onActivityResult copies into
							// head.jpg.
							Intent intent = new Intent(Intent.ACTION_PICK,
									null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, 1);
							touxiangDialog = null;
						}
					});
			view.findViewById(R.id.touxiang_picker_take_phone)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							// The camera writes straight into head.jpg in external storage under
							// request code 2, so the result intent carries no data and only
							// resultCode is checked.
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
									.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"head.jpg")));
							startActivityForResult(intent, 2);
							touxiangDialog = null;
						}
					});
			view.findViewById(R.id.touxiang_picker_cancel)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							touxiangDialog.dismiss();
							touxiangDialog = null;
						}
					});
			touxiangDialog.setContentView(view);
		}
		touxiangDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogHelper.print("== requestCode" + requestCode + " == resultCode"
				+ resultCode);
		// Codes 1 and 2 share head.jpg as their target. When resultCode is not RESULT_OK, case 1
		// falls into case 2, whose check also fails, so default ends the switch and avatarFile
		// keeps its earlier value.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String filePath = Tools.getRealPathFromURI(uri,this);
				// An unresolved gallery path clears avatarFile, so changeAvatar returns true and
				// nothing is shown or uploaded.
				if (TextUtils.isEmpty(filePath)) {
					avatarFile = null;
					break;
				} else {
					avatarFile = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
					File file = new File(filePath);
					// Copying keeps the user's gallery file untouched; later shrinking and
					// deletion act only on head.jpg.
					FileUtils.copyFile(file,avatarFile);
					break;
				}
			}
		case 2:
			if (resultCode == RESULT_OK) {
				avatarFile = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
				break;
			}
		default:
			break;
		}

		// super.onActivityResult runs only when changeAvatar returns true, that is, when no
		// preview was scheduled.
		if (!changeAvatar()) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Returns false after it has scheduled a new preview, and true when there is nothing to show:
	 * no file, or a bitmap that cannot be decoded or rotated. It rewrites avatarFile in place at a
	 * reduced size first, so both the preview and the later upload use the smaller file.
	 */
	public boolean changeAvatar() {
		if (avatarFile == null) {
			return true;
		} else {
			// The rotation is read before the file is rewritten below, because a bitmap saved with
			// compress carries no EXIF orientation.
			int degree = Tools.readPictureDegree(avatarFile.getAbsolutePath());
			if (avatarFile.exists()) {
				//图片压缩
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The bounds-only pass reads the width and height without decoding the pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(avatarFile.getPath(), options);
				int zoomWidth = options.outWidth / 300;
				int zoomHeight = options.outHeight / 300;
				// The sample size is the larger of width/300 and height/300, and at least 1. A
				// 1200x900 image gives 4 and 3, so it decodes at 300x225. A 200x150 image gives 0,
				// so it uses 1 and keeps its full size.
				int inSampleSize = (zoomWidth > zoomHeight ? zoomWidth: zoomHeight) == 0 ? 1: (zoomWidth > zoomHeight ? zoomWidth: zoomHeight);
				options.inSampleSize = inSampleSize;
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getPath(),options);
				// A file that does not decode as a picture is left as it is.
				if (bitmap != null) {
					try {
						OutputStream output = new FileOutputStream(avatarFile);
						// head.jpg ends with "jpg", so it is written as JPEG at quality 100. A
						// file with any other ending is written as PNG.
						bitmap.compress(avatarFile.getAbsolutePath().endsWith("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, output);
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(avatarFile==null){
				return true;
			}else{
				// Decodes the shrunk file again and applies the rotation read earlier, before
				// cutting it to a circle.
				Bitmap srcBitmap = BitmapFactory.decodeFile(avatarFile.getAbsolutePath());
				LogHelper.print("==fuck degree" + degree);
				srcBitmap = Tools.rotaingImageView(degree, srcBitmap);
				if(srcBitmap==null){
					return true;
				}else{
					Bitmap.createBitmap(srcBitmap);
					srcBitmap = Tools.transCircleBitmap(srcBitmap);			// 裁剪为圆形
					final Bitmap circleBitmap = srcBitmap;

					// 设置头像
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The preview is set after a 500 ms delay on the handler.
							BitmapDrawable bd = new BitmapDrawable(getResources(), circleBitmap);
							// measure(0, 0) passes an UNSPECIFIED spec, so it returns the layout's
							// natural height even when it has not been laid out yet.
							ll_register.measure(0, 0);
							int heigth = ll_register.getMeasuredHeight();
							// Bounds are four fifths of that height, divided first: 252 gives
							// 252/5 = 50, then 50*4 = 200 px square.
							bd.setBounds(0, 0, (heigth / 5) * 4, (heigth / 5) * 4);
							iv_register_pic.setImageDrawable(bd);
						}
					}, 500);
					return false;
				}
			}

		}
	}

}
