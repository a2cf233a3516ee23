package com.pelvevex.clientandroid.activities.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.widget.PlusableEditText;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.BallInfoItemEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen for editing the user's profile. Fields are filled from values stored under
 * ConstData.UserInfo keys, and on 完成 only the fields whose trimmed text differs from the stored
 * value are sent to editUserInfo.
 */
public class PersonalInfoActivity extends BaseActivity implements
		FetchEntryListener {

	private String sex;
	private DatePickerDialog datePickerDialog;
	/**
	 * Pending changes, keyed by ConstData.UserInfo entries. Cleared at the start of each press
	 * of 完成.
	 */
	HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Nickname returned by ModifyNicknameActivity. While non-null, onResume leaves the nickname
	 * view alone. onActivityResult runs before onResume, so the returned name is not overwritten
	 * by the stored one.
	 */
	private String setName;
	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		setContentView(R.layout.activity_personal_info);
		init();// 性别方法,表单初始内容
	}

	/*
	 * 表单初始内容
	 */
	private void init() {
		
		Object temO = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[2]);
		if (temO != null) {
			MyApplication.downloader.download((String) temO, new ImageDownloadStateListener() {
				
				@Override
				public void loading() {
				}
				
				@Override
				public void loadSuccess(Bitmap bitmap, String imageUrl) {
					bitmap = Tools.transCircleBitmap(bitmap);
					ImageView touxiang = (ImageView) getView(R.id.personal_info_touxiang);
					touxiang.setImageBitmap(bitmap);
				}
				
				@Override
				public void loadFailed() {
				}
			});
		}
		plusableEditText=(PlusableEditText) getView(R.id.personal_info_soprt_year);
		temO = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[18]);
		userSportType=temO==null ? "" : (String) temO;
		temO = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[16]);
		userlevel=temO==null ? "" : (String) temO;
		temO = SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[17]);
		userYear=temO==null ? "" : (String) temO;
		plusableEditText.setText(userYear);
		initMySportTyp();//设置运动方式
		// Both maps are built by initMySportTyp, so it must run first. initView (gender and
		// professional listeners) always runs.
		if(typeEntityMap!=null){
			BallInfoItemEntity itemEntity= typeEntityMap.get(userSportType);
			if(itemEntity!=null){
				initSportLevel(itemEntity.getName());//设置运动水平
			}
		}
		initView();//设置信息是否完
	}
	
	private Map<String, BallInfoItemEntity> nameEntityMap;
	private HashMap<String,  BallInfoItemEntity> typeEntityMap;
	private void initMySportTyp(){
		final GridView gridView= (GridView) getView(R.id.activity_personal_info_gridview_sport_way);
		String [] names=null;
		// The arrays and maps are created on the first element. With a null or empty list, names
		// stays null, no adapter is set and both maps stay null.
		for (int i = 0; MyApplication.ballInfoItemEntities!=null && i <  MyApplication.ballInfoItemEntities.size(); i++) {
			if(names==null){
				names= new String[MyApplication.ballInfoItemEntities.size()];
				nameEntityMap=new HashMap<String, BallInfoItemEntity>();
				typeEntityMap=new HashMap<String, BallInfoItemEntity>();
			}
			// Duplicate names or types keep the last entity.
			nameEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getName(),  MyApplication.ballInfoItemEntities.get(i));
			typeEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getType(),  MyApplication.ballInfoItemEntities.get(i));
			names[i]=MyApplication.ballInfoItemEntities.get(i).getName();
		}
		// The adapter check keeps repeated calls from replacing the adapter and listener.
		if(names!=null&&gridView.getAdapter()==null){
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
					R.layout.item_gridview_sport_type,R.id.item_gridview_txt_type, names);
			gridView.setAdapter(adapter);
			gridView.setSelector(R.drawable.none_seletor);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Every item layout is taken to be a LinearLayout whose first child is the
					// TextView. All siblings are reset first, then only the clicked one is
					// highlighted.
					ViewParent viewParent=view.getParent();
					ViewGroup viewGroup = (ViewGroup) viewParent;
					for (int i = 0;  i<viewGroup.getChildCount(); i++) {
						View view2 = viewGroup.getChildAt(i);
						if(view2 instanceof  LinearLayout){
							view2 = ((LinearLayout)view2).getChildAt(0);
							if(view2 instanceof TextView){
								view2.setBackgroundColor(0);
								((TextView)view2).setTextColor(getResources().getColor(R.color.textNomalColor));
							}
						}
					}

					if(view instanceof LinearLayout){
						viewGroup= (ViewGroup) view;
						view = viewGroup.getChildAt(0);
						if(view instanceof TextView){
							view.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
							((TextView)view).setTextColor(getResources().getColor(R.color.nTextWithRed));
							changeSportType=((TextView)view).getText().toString();
							// A new sport type invalidates the chosen level, so it is cleared and
							// the level grid is rebuilt for that sport.
							changeUserLevel="";
							initSportLevel(changeSportType);
						}
					}
				}
			});
			// "-1" means no stored sport type. The click is delayed 500 ms because the grid has no
			// child views until it is laid out, and getChildAt returns null before that.
			if(!"-1".equals(userSportType)){
				//performItemClick方法延迟执行
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// The stored type doubles as the grid position, so the right item is
							// selected only when the entity at position n has type n. getChildAt
							// counts visible children, so it also assumes the grid is scrolled to
							// the top. A parse or click failure is ignored.
							int stoi = ParseUtil.stoi(userSportType);
							gridView.performItemClick(gridView.getChildAt(stoi), stoi, gridView.getItemIdAtPosition(stoi));
						} catch (Exception e) {
						}
					}
				}, 500);
			}
		}
	}
	private String changeSportType,changeUserLevel,changeUserYear;
	private String userSportType,userlevel,userYear;
	private File avatarFile;

	/**
	 * @param name 名字
	 */
	private void initSportLevel(String name){
		final GridView gridView= (GridView) getView(R.id.personal_info_gridview_sport_level);
		BallInfoItemEntity nameEntity;
		if(nameEntityMap!=null&&(nameEntity=nameEntityMap.get(name))!=null){
			// The level string is comma separated. For example, "a,b,c" gives three cells.
			String [] names=nameEntity.getLevel().split("\\,");
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
					R.layout.item_gridview_sport_type,R.id.item_gridview_txt_type, names);
			gridView.setAdapter(adapter);
			gridView.setSelector(R.drawable.none_seletor);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ViewParent viewParent=view.getParent();
					ViewGroup viewGroup = (ViewGroup) viewParent;
					for (int i = 0; viewGroup!=null&& i<viewGroup.getChildCount(); i++) {
						View view2 = viewGroup.getChildAt(i);
						if(view2 instanceof  LinearLayout){
							view2 = ((LinearLayout)view2).getChildAt(0);
							if(view2 instanceof TextView){
								view2.setBackgroundColor(0);
								((TextView)view2).setTextColor(getResources().getColor(R.color.textNomalColor));
							}
						}
					}
					if(view instanceof LinearLayout){
						viewGroup= (ViewGroup) view;
						view = viewGroup.getChildAt(0);
						if(view instanceof TextView){
							view.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
							((TextView)view).setTextColor(getResources().getColor(R.color.nTextWithRed));
							changeUserLevel=((TextView)view).getText().toString();
						}
					}
				}
			});
			// The stored level is restored only when the name passed in is that of the stored
			// sport type.
			final BallInfoItemEntity itemEntity= typeEntityMap.get(userSportType);
			if(!TextUtils.isEmpty(userlevel)&&itemEntity!=null&&itemEntity.getLevel()!=null&&TextUtils.equals(name, itemEntity.getName())){
				//performItemClick方法延迟执行
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						String v=userlevel;
						String [] values=itemEntity.getLevel().split("\\,");
						int selectIndex=0;
						for (int i = 0; i < values.length; i++) {
							// The first level ending with the stored value wins. With no match,
							// index 0 is clicked, so the first level gets selected.
							if(values[i].endsWith(v)){
								selectIndex=i;
								break;
							}
						}
						try {
							gridView.performItemClick(gridView.getChildAt(selectIndex), selectIndex, gridView.getItemIdAtPosition(selectIndex));
						} catch (Exception e) {
						}
					}
				}, 500);
			}

		}
	}
	/*
	 * 性别方法
	 */
	 private RadioGroup rg_professional;
	private LinearLayout ll_man;
	private  void initView()  {
		rg_professional = (RadioGroup)findViewById(R.id.rg_professional);
		ll_my_info=(LinearLayout) findViewById(R.id.ll_my_info);
		// Index 0 of the group hides the extra info block and empties the address, unit name and
		// certificate fields. Those empty values are then sent on submit if they were stored
		// non-empty. Index 1 shows the block.
		rg_professional.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				for(int i=0;i<rg_professional.getChildCount();i++){
					View vvv1 = rg_professional.getChildAt(i);
					if(vvv1  instanceof  RadioButton && ((RadioButton)vvv1).isChecked()){
						if(i==0){
							ll_my_info.setVisibility(View.GONE);
							EditText et_info_address = (EditText) findViewById(R.id.et_info_address);
							EditText et_info_name = (EditText) findViewById(R.id.et_info_name);
							EditText et_info_reward = (EditText) findViewById(R.id.et_info_reward);
							Log.e("devtag+clear",et_info_address.toString()+"-----");

							if("".equals(et_info_address.getText().toString()) && "".equals(et_info_name.getText().toString()) && "".equals(et_info_reward.getText().toString()) ){
								Log.e("devtag+clear","0");
							}else{
								Log.e("devtag+clear","1");
								et_info_address.setText("");
								et_info_name.setText("");
								et_info_reward.setText("");
							}
						}else if(i==1){
							ll_my_info.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});


		ll_man = (LinearLayout)findViewById(R.id.ll_man);
		ll_girl = (LinearLayout)findViewById(R.id.ll_girl);
		final	ImageView iv_is_man = (ImageView) getView(R.id.iv_is_man);
		final	ImageView iv_is_girl = (ImageView) getView(R.id.iv_is_girl);
		ll_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_is_man.setBackgroundResource(R.drawable.pin_mo);
				iv_is_girl.setBackgroundResource(R.drawable.pin_ma3);
				// Gender code "0" goes with ll_man and "1" with ll_girl. onResume and submitInfo
				// use the same codes.
				sex = "0";
			}
		});
		ll_girl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_is_man.setBackgroundResource(R.drawable.pin_mo3);
				iv_is_girl.setBackgroundResource(R.drawable.pin_ma);
				sex = "1";
			}
		});
		// This must come after the listener is attached, so that the checked state also sets the
		// block's visibility and clearing.
		setIsCompetion();
	}
	private void setIsCompetion(){
		Object temO26= SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[27]);
		temO26 = temO26 == null ? "" : (String) temO26;
		Object temO27= SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[28]);
		temO27 = temO27 == null ? "" : (String) temO27;
		Object temO28=SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[29]);
		temO28 = temO28 == null ? "" : (String) temO28;
		// The second button is checked when any of unit name, address or certificate is stored.
		if("".equals(temO26) && "".equals(temO27) && "".equals(temO28) ){
			Log.e("devtag+annniu","1");
			((RadioButton)rg_professional.getChildAt(0)).setChecked(true);
			((RadioButton)rg_professional.getChildAt(1)).setChecked(false);
		}else{
			Log.e("devtag+annniu","2");
			((RadioButton)rg_professional.getChildAt(0)).setChecked(false);
			((RadioButton)rg_professional.getChildAt(1)).setChecked(true);
		}
	}


	private LinearLayout ll_girl,ll_my_info;
	private PlusableEditText plusableEditText;

	/**
	 * 初始化 actionBar
	 */
	private void initActionBar() {
		setActionBarTitle("个人信息");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
		setActionBarRightTxt(true, "完成", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitInfo();
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so stored values overwrite unsaved edits in these fields,
		// including sex, after returning from another screen.
		TextView txtNickname = (TextView) getView(R.id.personal_info_nickname);// 获取用户输入的昵称
		TextView txtBirthday = (TextView) getView(R.id.personal_info_birthday);// 获取用户输入的日期
		
		Object temO = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[4]);
		temO = temO == null ? "" : (String) temO;
		sex = (String) temO;
		temO = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[1]);
		temO = temO == null ? "" : (String) temO;
		Object temO2 = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[5]);
		temO2 = temO2 == null ? "" : (String) temO2;
		Object temO3 = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[10]);
		temO3 = temO3 == null ? "" : (String) temO3;
		Object temO4 = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[9]);
		temO4 = temO4 == null ? "" : (String) temO4;

		ImageView iv_is_man = (ImageView) getView(R.id.iv_is_man);
		ImageView iv_is_girl = (ImageView) getView(R.id.iv_is_girl);
		if("0".equals(sex)){
			iv_is_man.setBackgroundResource(R.drawable.pin_mo);
			iv_is_girl.setBackgroundResource(R.drawable.pin_ma3);
		}else if("1".equals(sex)){
			iv_is_man.setBackgroundResource(R.drawable.pin_mo3);
			iv_is_girl.setBackgroundResource(R.drawable.pin_ma);
		}
		// A stored "null" string counts as no nickname. The name then falls back to "KD" plus the
		// value stored under UserInfo[10].
		if (temO != null && !((String) temO).trim().equals("")
				&& !((String) temO).trim().equals("null")) {// 昵称没有则取用户名
			if (setName==null){
				txtNickname.setText((String) temO);
				setName=null;
			}

		} else {
			if (!"".equals(temO3)) {
				if (setName==null){
					txtNickname.setText("KD" + ((String) temO3));
				}
				// ----返回接口
				TaskController.getInstance(this).getUserInfo(
						new FetchEntryListener() {
							@Override
							public void onFetch(Entity fetchedEntity) {

							}
						});
			}
		}
		// Empty or "null" birthdays show 未知, which submitInfo treats as empty.
		if ("".equals(temO2) || "null".trim().equals(temO2)) {// 获取
			txtBirthday.setText("未知");
		} else {
			txtBirthday.setText(((String) temO2) + "");
		}
		if ("".equals(temO4) || "null".trim().equals(temO4)) {

		}
		//职业信息
		EditText et_info_job = (EditText) getView(R.id.et_info_job);
		//身高信息
		EditText et_info_high = (EditText) getView(R.id.et_info_high);
		//体重信息
		EditText et_info_weigh = (EditText) getView(R.id.et_info_weigh);
		//高度信息
		Object temO22 = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[22]);
		temO22 = temO22 == null ? "" : (String) temO22;
		Log.e("devtag+ssssshigh",temO22+"");
		et_info_high.setText((String)temO22);
		//体重信息
		Object temO23 = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[23]);
		temO23 = temO23 == null ? "" : (String) temO23;
		Log.e("devtag+high1",temO23+"");
		et_info_weigh.setText((String)temO23);
		//职业
		Object temO25 = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[25]);
		temO25 = temO25 == null ? "" : (String) temO25;
		Log.e("devtag+high2",temO25+"");
		et_info_job.setText((String)temO25);
		//邮箱
		EditText et_info_email = (EditText) findViewById(R.id.et_info_email);
		//地址
		EditText et_info_address = (EditText) findViewById(R.id.et_info_address);
		//单位名称
		EditText et_info_name = (EditText) findViewById(R.id.et_info_name);
		//证书名称
		EditText et_info_reward = (EditText) findViewById(R.id.et_info_reward);

		Object temO24 = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[24]);
		temO24 = temO24 == null ? "" : (String) temO24;
		et_info_email.setText((String)temO24);

		Object temO26= SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[27]);
		temO26 = temO26 == null ? "" : (String) temO26;
		et_info_name.setText((String)temO26);

		Object temO27= SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[28]);
		temO27 = temO27 == null ? "" : (String) temO27;
		et_info_address.setText((String)temO27);

		Object temO28=SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[29]);
		temO28 = temO28 == null ? "" : (String) temO28;
		et_info_reward.setText((String)temO28);
		super.onResume();
	}

	/**
	 * 点击修改昵称 <修改个人信息的按钮，点击事件>
	 */
	public void modifyNickNameClick(View view) {
		Intent intent = new Intent(this, ModifyNicknameActivity.class);
		startActivityForResult(intent, 101);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 matches the request code used in modifyNickNameClick.
		if (resultCode == RESULT_OK&&requestCode==101){
			setName=data.getStringExtra("name");
			TextView et_info_name = (TextView) getView(R.id.personal_info_nickname);
			et_info_name.setText(setName);
		}
	}

	/**
	 * 点击修改生日<修改个人信息的按钮，点击事件>
	 */
	public void modifyBirthdayClick(View view) {
		// The dialog is reused until a date is set. After that it is dropped, so the next opening
		// starts again at the initial date. Months are 0-based, so 1, 1 opens on 1 February 1990.
		if (datePickerDialog == null) {
			datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							datePickerDialog.dismiss();
							((TextView) getView(R.id.personal_info_birthday))
									.setText(year + "-" + (monthOfYear + 1)
											+ "-" + dayOfMonth);
							datePickerDialog = null;
						}
					}, 1990, 1, 1);
		}

		WindowManager.LayoutParams wl = datePickerDialog.getWindow()
				.getAttributes();
		datePickerDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);

		// 设置显示位置
		wl.gravity = Gravity.BOTTOM;
		datePickerDialog.getWindow().setAttributes(wl);
		datePickerDialog.show();
	}

	/**
	 * 点击修改个性签名<修改个人信息的按钮，点击事件>
	 */
	public void modifyPersonalSentenceClick(View view) {
		Intent intent = new Intent(this, PersonalSentenceActivity.class); // 跳转 个性签名界面
		startActivity(intent);
	}

	/**
	 * 回调
	 */
	@Override
	public void onFetch(Entity fetchedEntity) {
	}

	private Dialog genderDialog;
	/*
	 * 提交信息
	 */
	private void submitInfo() {
		map.clear();
		TextView txtNickname = (TextView) getView(R.id.personal_info_nickname);// 获取用户输入的昵称
		String nickname0=txtNickname.getText().toString().trim();
		Object temO = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[1]);// 以前的昵称
		temO = temO == null ? "" : (String) temO;
		if (TextUtils.isEmpty(nickname0)) {
			ToastUtils.shortShow(PersonalInfoActivity.this, "姓名不能为空");	// 弹出提示框
		} else {
			if (!((String) temO).equals(nickname0)) {
				map.put(ConstData.UserInfo[1], nickname0);
			}

			Object tem1 = SharedPreferenceUtils.readInfo(this,
					ConstData.UserInfo[4]);// 以前的性别
			tem1 = tem1 == null ? "" : (String) tem1;
			if (TextUtils.isEmpty(sex)) {
				ToastUtils.shortShow(PersonalInfoActivity.this, "性别不能为空");
			} else {
				if (!((String) tem1).equals(sex)) {
					map.put(ConstData.UserInfo[4], sex);
				}

				TextView txtBirthday = (TextView) getView(R.id.personal_info_birthday);// 获取用户输入的日期
				String birthday0=txtBirthday.getText().toString().trim();
				Object tem2 = SharedPreferenceUtils.readInfo(this,
						ConstData.UserInfo[5]);// 以前的日期
				tem2 = tem2 == null ? "" : (String) tem2;
				if (TextUtils.isEmpty(birthday0) || "未知".equals(birthday0)) {
					ToastUtils.shortShow(PersonalInfoActivity.this, "出生年月不能为空");
				} else {
					if (!((String) tem2).equals(birthday0)) {
						map.put(ConstData.UserInfo[5], birthday0);
					}


					EditText et_info_high = (EditText) getView(R.id.et_info_high);// 获取用户输入的身高
					String height0=et_info_high.getText().toString().trim();
					Object tem3 = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[22]);// 以前的身高
					tem3 = tem3 == null ? "" : (String) tem3;
					if (!((String) tem3).equals(height0)) {
						Log.e("devtag+map2","key = " + tem3 + " and value = " + height0);
						map.put(ConstData.UserInfo[22], height0);
					}

					EditText et_info_weigh = (EditText) getView(R.id.et_info_weigh);// 获取用户输入的体重
					String weight0=et_info_weigh.getText().toString().trim();
					Object tem4 = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[23]);// 以前的体重
					tem4 = tem4 == null ? "" : (String) tem4;
					if (!((String) tem4).equals(weight0)) {
						map.put(ConstData.UserInfo[23], weight0);
					}

					EditText et_info_job = (EditText) getView(R.id.et_info_job);// 获取用户输入的职业
					String job0=et_info_job.getText().toString().trim();
					Object tem5 = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[25]);// 以前的职业
					tem5 = tem5 == null ? "" : (String) tem5;
					if (!((String) tem5).equals(job0)) {
						map.put(ConstData.UserInfo[25], job0);
					}

					// The name came from the sport grid, so nameEntityMap holds it. The stored
					// type is compared with that entity's type, not with the name.
					if (changeSportType!=null && !userSportType.equals(nameEntityMap.get(changeSportType).getType())){
						map.put(ConstData.UserInfo[18], nameEntityMap.get(changeSportType).getType());
					}
					// The sport year is sent untrimmed, unlike the other text fields.
					changeUserYear=plusableEditText.getText().toString();
					if (userYear != null && !userYear.equals(changeUserYear) ){
						map.put(ConstData.UserInfo[17], changeUserYear);
					}
					if (changeUserLevel != null && !userlevel.equals(changeUserLevel) ){
						map.put(ConstData.UserInfo[16], changeUserLevel);
					}
					EditText et_info_address = (EditText)getView(R.id.et_info_address);// 获取用户输入的地址
					String address0=et_info_address.getText().toString().trim();
					Object temO22 = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[28]);// 以前的地址
					temO22 = temO22 == null ? "" : (String) temO22;
					if (address0 != null && !((String) temO22).equals(address0)) {
						map.put(ConstData.UserInfo[28], address0);
					}


					//单位名称
					EditText et_info_name = (EditText)getView(R.id.et_info_name);
					String name0 = et_info_name.getText().toString().trim();
					Object temO23 = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[27]);
					temO23 =temO23 == null ? "" : (String)temO23;
					if (name0 != null && !((String) temO23).equals(name0)) {
						map.put(ConstData.UserInfo[27], name0);
					}


					//证书名称
					EditText et_info_reward = (EditText)getView(R.id.et_info_reward);
					String reward0 = et_info_reward.getText().toString().trim();
					Object temO24 = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[29]);
					temO24 =temO24 == null ? "" : (String)temO24;
					if (reward0 != null && !((String) temO24).equals(reward0 )) {
						map.put(ConstData.UserInfo[29], reward0);
					}


					//邮箱
					EditText et_info_email = (EditText)getView(R.id.et_info_email);// 获取Email
					String email0 = et_info_email.getText().toString().trim();
					Object temO25 = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[24]);
					temO25 =temO25 == null ? "" : (String)temO25;
					if (email0 != null && !((String) temO25).equals(email0 )) {
						map.put(ConstData.UserInfo[24], email0);
					}


					// Nothing differs from the stored values, so no request is made.
					if (map.size() == 0) {
						ToastUtils.shortShow(PersonalInfoActivity.this, "无修改信息");
					} else {
						for (Map.Entry<String, String> entry : map.entrySet()) {
							Log.e("devtag+map","key = " + entry.getKey() + " and value = " + entry.getValue());
						}
						showLoading(true);
						TaskController e=TaskController.getInstance(this);// 调用接口
						e.editUserInfo(new FetchEntryListener() {// 回调
							@Override
							public void onFetch(Entity fetchedEntity) {
								showLoading(false);
								// A null result hides the loading state but keeps the screen open
								// with map still filled.
								if (fetchedEntity!=null){
									showToast("修改成功");
									finish();
								}
							}
						},map);
					}
				}
			}
		}

	}
}
