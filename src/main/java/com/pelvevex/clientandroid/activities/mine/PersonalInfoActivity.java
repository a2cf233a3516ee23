/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, gender, birthday, body
 * and job details, sport type, level and years, and optional professional details. Stored values
 * are read through SharedPreferenceUtils in two places: init sets up the sport grids, gender and
 * professional controls once, and onResume refills the text fields on every resume. Sport names
 * come from MyApplication.ballInfoItemEntities, and picking a sport rebuilds the level grid. The
 * gender listeners, onResume and submitInfo share the sex field, and setName keeps a newly chosen
 * nickname from being overwritten. Pressing 完成 runs submitInfo, which compares each field with its
 * stored value and sends only the differing keys through TaskController.editUserInfo.
 */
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

public class PersonalInfoActivity extends BaseActivity implements
		FetchEntryListener {

	/**
	 * Gender code: the ll_man row sets "0" and the ll_girl row sets "1". It stays null until the
	 * first onResume loads the stored value, and an empty value makes submitInfo stop with a
	 * toast.
	 */
	private String sex;
	private DatePickerDialog datePickerDialog;
	/**
	 * Pending changes, keyed by ConstData.UserInfo entries. Cleared at the start of each press
	 * of 完成.
	 */
	HashMap<String, String> map = new HashMap<String, String>();

	/**
	 * Nickname returned by ModifyNicknameActivity. Once it is non-null, onResume no longer writes
	 * the stored nickname over the text view.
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
		
		// The stored value under UserInfo[2] is used as an image URL and downloaded
		// asynchronously. Only a successful load replaces the avatar view; a failed load leaves it
		// as it was.
		Object temO = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[2]);
		if (temO != null) {
			MyApplication.downloader.download((String) temO, new ImageDownloadStateListener() {
				
				@Override
				public void loading() {
				}
				
				@Override
				public void loadSuccess(Bitmap bitmap, String imageUrl) {
					// The bitmap is cropped to a circle before it is shown.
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
		// Missing stored values become "" so the later equals checks in init and submitInfo can
		// call methods on these strings.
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
			// typeEntityMap turns the stored type code into an entity, and that entity's display
			// name is what initSportLevel looks up in nameEntityMap.
			BallInfoItemEntity itemEntity= typeEntityMap.get(userSportType);
			if(itemEntity!=null){
				initSportLevel(itemEntity.getName());//设置运动水平
			}
		}
		initView();//设置信息是否完
	}
	
	private Map<String, BallInfoItemEntity> nameEntityMap;
	private HashMap<String,  BallInfoItemEntity> typeEntityMap;
	/**
	 * Builds parallel lookups from the global sport list: display name to entity and type code to
	 * entity, plus a names array for the grid. If the list is null or empty, names stays null, no
	 * adapter is set and both maps stay null. When two entries share a name or type, the later one
	 * wins in the map, but both still appear in the grid.
	 */
	private void initMySportTyp(){
		final GridView gridView= (GridView) getView(R.id.activity_personal_info_gridview_sport_way);
		String [] names=null;
		for (int i = 0; MyApplication.ballInfoItemEntities!=null && i <  MyApplication.ballInfoItemEntities.size(); i++) {
			if(names==null){
				names= new String[MyApplication.ballInfoItemEntities.size()];
				nameEntityMap=new HashMap<String, BallInfoItemEntity>();
				typeEntityMap=new HashMap<String, BallInfoItemEntity>();
			}
			nameEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getName(),  MyApplication.ballInfoItemEntities.get(i));
			typeEntityMap.put(MyApplication.ballInfoItemEntities.get(i).getType(),  MyApplication.ballInfoItemEntities.get(i));
			names[i]=MyApplication.ballInfoItemEntities.get(i).getName();
		}
		// Because the adapter is only set when the grid has none, the click listener and the
		// delayed restore are installed only once for this grid.
		if(names!=null&&gridView.getAdapter()==null){
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
					R.layout.item_gridview_sport_type,R.id.item_gridview_txt_type, names);
			gridView.setAdapter(adapter);
			gridView.setSelector(R.drawable.none_seletor);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each cell is a LinearLayout whose first child is a TextView. Every visible
					// cell is reset to the normal style before the clicked one is highlighted, so
					// only one cell looks selected.
					ViewGroup viewGroup = (ViewGroup) view.getParent();
					for (int i = 0;  i<viewGroup.getChildCount(); i++) {
						View child = viewGroup.getChildAt(i);
						if(child instanceof  LinearLayout){
							child = ((LinearLayout)child).getChildAt(0);
							if(child instanceof TextView){
								child.setBackgroundColor(Color.TRANSPARENT);
								((TextView)child).setTextColor(getResources().getColor(R.color.textNomalColor));
							}
						}
					}

					if(view instanceof LinearLayout){
						viewGroup= (ViewGroup) view;
						view = viewGroup.getChildAt(0);
						if(view instanceof TextView){
							view.setBackgroundResource(R.drawable.reserve_confirm_button_bg);
							((TextView)view).setTextColor(getResources().getColor(R.color.nTextWithRed));
							// Picking a sport records its display name and resets the level choice
							// to "". The level grid is then rebuilt for the new sport. If a stored
							// level exists and no new level is picked, submitInfo will send an
							// empty level.
							changeSportType=((TextView)view).getText().toString();
							changeUserLevel="";
							initSportLevel(changeSportType);
						}
					}
				}
			});
			// The stored type code is used directly as the grid position. For example, a stored
			// "2" clicks the third cell. The click is posted 500 ms later, and any exception it
			// throws is swallowed.
			if(!"-1".equals(userSportType)){
				//performItemClick方法延迟执行
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							int position = ParseUtil.stoi(userSportType);
							gridView.performItemClick(gridView.getChildAt(position), position, gridView.getItemIdAtPosition(position));
						} catch (Exception e) {
						}
					}
				}, 500);
			}
		}
	}
	/**
	 * Unsaved picks made on this screen; null means the user has not touched that control.
	 */
	private String changeSportType,changeUserLevel,changeUserYear;
	/**
	 * Values loaded from storage in init, each "" when nothing was stored.
	 */
	private String userSportType,userlevel,userYear;
	private File avatarFile;

	/**
	 * @param name 名字
	 */
	private void initSportLevel(String name){
		// Finds the entity by its display name and fills the level grid from its comma-separated
		// level string; for example "A,B,C" gives three cells. An unknown name or null maps leaves
		// the grid unchanged.
		final GridView gridView= (GridView) getView(R.id.personal_info_gridview_sport_level);
		BallInfoItemEntity nameEntity;
		if(nameEntityMap!=null&&(nameEntity=nameEntityMap.get(name))!=null){
			// String.split drops trailing empty pieces, so a string such as "A,B," yields only two
			// cells.
			String [] names=nameEntity.getLevel().split("\\,");
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,
					R.layout.item_gridview_sport_type,R.id.item_gridview_txt_type, names);
			gridView.setAdapter(adapter);
			gridView.setSelector(R.drawable.none_seletor);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ViewGroup viewGroup = (ViewGroup) view.getParent();
					for (int i = 0; viewGroup!=null&& i<viewGroup.getChildCount(); i++) {
						View child = viewGroup.getChildAt(i);
						if(child instanceof  LinearLayout){
							child = ((LinearLayout)child).getChildAt(0);
							if(child instanceof TextView){
								child.setBackgroundColor(Color.TRANSPARENT);
								((TextView)child).setTextColor(getResources().getColor(R.color.textNomalColor));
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
			// Restoring only happens when a stored level exists and the sport shown is the stored
			// sport, so switching sports never preselects a level.
			if(!TextUtils.isEmpty(userlevel)&&itemEntity!=null&&itemEntity.getLevel()!=null&&TextUtils.equals(name, itemEntity.getName())){
				//performItemClick方法延迟执行
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Selects the first level whose text ends with the stored level. For
						// example, levels "1级,2级" with a stored "2级" give index 1. If nothing
						// matches, index 0 is clicked.
						String v=userlevel;
						String [] values=itemEntity.getLevel().split("\\,");
						int selectIndex=0;
						for (int i = 0; i < values.length; i++) {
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
	/**
	 * Wires the professional radio group and the gender rows, then chooses the initial radio state
	 * from stored data.
	 */
	private  void initView()  {
		rg_professional = (RadioGroup)findViewById(R.id.rg_professional);
		ll_my_info=(LinearLayout) findViewById(R.id.ll_my_info);
		// Checking the first radio hides the professional block and clears its address, company
		// and certificate fields, so submitInfo later sends empty values for any that were stored.
		// Checking the second radio shows the block.
		rg_professional.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				for(int i=0;i<rg_professional.getChildCount();i++){
					View child = rg_professional.getChildAt(i);
					if(child  instanceof  RadioButton && ((RadioButton)child).isChecked()){
						if(i==0){
							ll_my_info.setVisibility(View.GONE);
							EditText et_info_address = (EditText) findViewById(R.id.et_info_address);
							EditText et_info_name = (EditText) findViewById(R.id.et_info_name);
							EditText et_info_reward = (EditText) findViewById(R.id.et_info_reward);
							Log.e("devtag+clear",et_info_address.toString()+"-----");

							// The fields are cleared only when at least one of them holds text.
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


		// The gender rows only swap the two icons and set sex; the stored value is compared later
		// in submitInfo.
		ll_man = (LinearLayout)findViewById(R.id.ll_man);
		ll_girl = (LinearLayout)findViewById(R.id.ll_girl);
		final	ImageView iv_is_man = (ImageView) getView(R.id.iv_is_man);
		final	ImageView iv_is_girl = (ImageView) getView(R.id.iv_is_girl);
		ll_man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_is_man.setBackgroundResource(R.drawable.pin_mo);
				iv_is_girl.setBackgroundResource(R.drawable.pin_ma3);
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
		// This runs after the radio listener is attached, so setChecked fires the listener and
		// sets the professional block's visibility to match.
		setIsCompetion();
	}
	/**
	 * The second (professional) radio starts checked when any of the stored company, address or
	 * certificate values is non-empty; otherwise the first starts checked.
	 */
	private void setIsCompetion(){
		Object storedCompany= SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[27]);
		storedCompany = storedCompany == null ? "" : (String) storedCompany;
		Object storedCompanyAddress= SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[28]);
		storedCompanyAddress = storedCompanyAddress == null ? "" : (String) storedCompanyAddress;
		Object storedCertificate=SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[29]);
		storedCertificate = storedCertificate == null ? "" : (String) storedCertificate;
		if("".equals(storedCompany) && "".equals(storedCompanyAddress) && "".equals(storedCertificate) ){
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
		// The right action-bar text 完成 is the only trigger for submitInfo.
		setActionBarRightTxt(true, "完成", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitInfo();
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so stored values overwrite unsaved edits in these fields after
		// returning from another screen. Sex is read from storage only on the first resume, so a
		// gender picked since then stays.
		TextView txtNickname = (TextView) getView(R.id.personal_info_nickname);// 获取用户输入的昵称
		TextView txtBirthday = (TextView) getView(R.id.personal_info_birthday);// 获取用户输入的日期
		
		// The sex value is read first; temO is then reused for the stored nickname under
		// UserInfo[1].
		Object temO = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[4]);
		temO = temO == null ? "" : (String) temO;
		// Only the first resume copies the stored gender, so a choice made on this screen survives
		// later resumes.
		if (sex == null) {
			sex = (String) temO;
		}
		temO = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[1]);
		temO = temO == null ? "" : (String) temO;
		Object storedBirthday = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[5]);
		storedBirthday = storedBirthday == null ? "" : (String) storedBirthday;
		Object storedUsername = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[10]);
		storedUsername = storedUsername == null ? "" : (String) storedUsername;
		Object storedSentence = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[9]);
		storedSentence = storedSentence == null ? "" : (String) storedSentence;

		ImageView iv_is_man = (ImageView) getView(R.id.iv_is_man);
		ImageView iv_is_girl = (ImageView) getView(R.id.iv_is_girl);
		// Any value other than "0" or "1" leaves both gender icons as they are in the layout.
		if("0".equals(sex)){
			iv_is_man.setBackgroundResource(R.drawable.pin_mo);
			iv_is_girl.setBackgroundResource(R.drawable.pin_ma3);
		}else if("1".equals(sex)){
			iv_is_man.setBackgroundResource(R.drawable.pin_mo3);
			iv_is_girl.setBackgroundResource(R.drawable.pin_ma);
		}
		// A nickname that is blank or the literal "null" counts as missing. In that case the
		// stored username prefixed with "KD" is shown, and a user-info fetch is started whose
		// callback does nothing.
		if (temO != null && !((String) temO).trim().equals("")
				&& !((String) temO).trim().equals("null")) {// 昵称没有则取用户名
			if (setName==null){
				txtNickname.setText((String) temO);
				setName=null;
			}

		} else {
			if (!"".equals(storedUsername)) {
				if (setName==null){
					txtNickname.setText("KD" + ((String) storedUsername));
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
		if ("".equals(storedBirthday) || "null".trim().equals(storedBirthday)) {// 获取
			txtBirthday.setText("未知");
		} else {
			txtBirthday.setText(((String) storedBirthday) + "");
		}
		if ("".equals(storedSentence) || "null".trim().equals(storedSentence)) {

		}
		//职业信息
		EditText et_info_job = (EditText) getView(R.id.et_info_job);
		//身高信息
		EditText et_info_high = (EditText) getView(R.id.et_info_high);
		//体重信息
		EditText et_info_weigh = (EditText) getView(R.id.et_info_weigh);
		//高度信息
		Object storedHeight = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[22]);
		storedHeight = storedHeight == null ? "" : (String) storedHeight;
		Log.e("devtag+ssssshigh",storedHeight+"");
		// Height, weight, job, email, company, address and certificate fields are refilled from
		// storage on every resume.
		et_info_high.setText((String)storedHeight);
		//体重信息
		Object storedWeight = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[23]);
		storedWeight = storedWeight == null ? "" : (String) storedWeight;
		Log.e("devtag+high1",storedWeight+"");
		et_info_weigh.setText((String)storedWeight);
		//职业
		Object storedJob = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[25]);
		storedJob = storedJob == null ? "" : (String) storedJob;
		Log.e("devtag+high2",storedJob+"");
		et_info_job.setText((String)storedJob);
		//邮箱
		EditText et_info_email = (EditText) findViewById(R.id.et_info_email);
		//地址
		EditText et_info_address = (EditText) findViewById(R.id.et_info_address);
		//单位名称
		EditText et_info_name = (EditText) findViewById(R.id.et_info_name);
		//证书名称
		EditText et_info_reward = (EditText) findViewById(R.id.et_info_reward);

		Object storedEmail = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[24]);
		storedEmail = storedEmail == null ? "" : (String) storedEmail;
		et_info_email.setText((String)storedEmail);

		Object storedCompany= SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[27]);
		storedCompany = storedCompany == null ? "" : (String) storedCompany;
		et_info_name.setText((String)storedCompany);

		Object storedCompanyAddress= SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[28]);
		storedCompanyAddress = storedCompanyAddress == null ? "" : (String) storedCompanyAddress;
		et_info_address.setText((String)storedCompanyAddress);

		Object storedCertificate=SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[29]);
		storedCertificate = storedCertificate == null ? "" : (String) storedCertificate;
		et_info_reward.setText((String)storedCertificate);
		// super.onResume is called only after all views have been filled.
		super.onResume();
	}

	/**
	 * 点击修改昵称 <修改个人信息的按钮，点击事件>
	 */
	public void modifyNickNameClick(View view) {
		// Request code 101 is the value that onActivityResult checks for.
		Intent intent = new Intent(this, ModifyNicknameActivity.class);
		startActivityForResult(intent, 101);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 101 is handled. The "name" extra is shown at once and kept
		// in setName so the next onResume does not replace it.
		if (resultCode == RESULT_OK&&requestCode==101){
			setName=data.getStringExtra("name");
			TextView txtNickname = (TextView) getView(R.id.personal_info_nickname);
			txtNickname.setText(setName);
		}
	}

	/**
	 * 点击修改生日<修改个人信息的按钮，点击事件>
	 */
	public void modifyBirthdayClick(View view) {
		// The dialog is created lazily and opens at year 1990, month index 1. DatePicker months
		// are zero-based, so that index is February 1st.
		if (datePickerDialog == null) {
			datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The date is written as year-month-day with the month shifted by one
							// and no zero padding. For example, 5 March gives "1990-3-5". A stored
							// value formatted any other way therefore counts as changed.
							datePickerDialog.dismiss();
							((TextView) getView(R.id.personal_info_birthday))
									.setText(year + "-" + (monthOfYear + 1)
											+ "-" + dayOfMonth);
							// The dialog is dropped after a date is set, so the next tap builds a
							// new one that starts again at the default date.
							datePickerDialog = null;
						}
					}, 1990, 1, 1);
		}

		// The window animation and bottom gravity are applied again each time the dialog is shown.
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
		// Nickname, sex and birthday are checked in that order. The first one that is missing
		// shows a toast and ends the method, and nothing is sent. The remaining fields are
		// optional and are only compared with their stored values.
		map.clear();
		TextView txtNickname = (TextView) getView(R.id.personal_info_nickname);// 获取用户输入的昵称
		String nickname=txtNickname.getText().toString().trim();
		Object storedNickname = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[1]);// 以前的昵称
		storedNickname = storedNickname == null ? "" : (String) storedNickname;
		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.shortShow(PersonalInfoActivity.this, "姓名不能为空");	// 弹出提示框
		} else {
			// Only a value that differs from its stored copy is added to map. Both sides are
			// trimmed text, and a missing stored value counts as "".
			if (!((String) storedNickname).equals(nickname)) {
				map.put(ConstData.UserInfo[1], nickname);
			}

			Object storedSex = SharedPreferenceUtils.readInfo(this,
					ConstData.UserInfo[4]);// 以前的性别
			storedSex = storedSex == null ? "" : (String) storedSex;
			if (TextUtils.isEmpty(sex)) {
				ToastUtils.shortShow(PersonalInfoActivity.this, "性别不能为空");
			} else {
				if (!((String) storedSex).equals(sex)) {
					map.put(ConstData.UserInfo[4], sex);
				}

				TextView txtBirthday = (TextView) getView(R.id.personal_info_birthday);// 获取用户输入的日期
				String birthday=txtBirthday.getText().toString().trim();
				Object storedBirthday = SharedPreferenceUtils.readInfo(this,
						ConstData.UserInfo[5]);// 以前的日期
				storedBirthday = storedBirthday == null ? "" : (String) storedBirthday;
				// "未知" is the placeholder onResume shows for an absent birthday, so it is rejected
				// in the same way as empty text.
				if (TextUtils.isEmpty(birthday) || "未知".equals(birthday)) {
					ToastUtils.shortShow(PersonalInfoActivity.this, "出生年月不能为空");
				} else {
					if (!((String) storedBirthday).equals(birthday)) {
						map.put(ConstData.UserInfo[5], birthday);
					}


					EditText et_info_high = (EditText) getView(R.id.et_info_high);// 获取用户输入的身高
					String height=et_info_high.getText().toString().trim();
					Object storedHeight = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[22]);// 以前的身高
					storedHeight = storedHeight == null ? "" : (String) storedHeight;
					// An emptied field differs from a non-empty stored value, so "" is sent and
					// the value is cleared on the server.
					if (!((String) storedHeight).equals(height)) {
						Log.e("devtag+map2","key = " + storedHeight + " and value = " + height);
						map.put(ConstData.UserInfo[22], height);
					}

					EditText et_info_weigh = (EditText) getView(R.id.et_info_weigh);// 获取用户输入的体重
					String weight=et_info_weigh.getText().toString().trim();
					Object storedWeight = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[23]);// 以前的体重
					storedWeight = storedWeight == null ? "" : (String) storedWeight;
					if (!((String) storedWeight).equals(weight)) {
						map.put(ConstData.UserInfo[23], weight);
					}

					EditText et_info_job = (EditText) getView(R.id.et_info_job);// 获取用户输入的职业
					String job=et_info_job.getText().toString().trim();
					Object storedJob = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[25]);// 以前的职业
					storedJob = storedJob == null ? "" : (String) storedJob;
					if (!((String) storedJob).equals(job)) {
						map.put(ConstData.UserInfo[25], job);
					}

					// The grid stores display names, so the chosen name is converted back to its
					// entity's type code before it is compared and sent.
					if (changeSportType!=null && !userSportType.equals(nameEntityMap.get(changeSportType).getType())){
						map.put(ConstData.UserInfo[18], nameEntityMap.get(changeSportType).getType());
					}
					// userYear is never null after init, so the current year text is always
					// compared with the stored one.
					changeUserYear=plusableEditText.getText().toString();
					if (userYear != null && !userYear.equals(changeUserYear) ){
						map.put(ConstData.UserInfo[17], changeUserYear);
					}
					// changeUserLevel is null until a level cell or a sport cell is clicked. After
					// a sport click it is "", which differs from any non-empty stored level.
					if (changeUserLevel != null && !userlevel.equals(changeUserLevel) ){
						map.put(ConstData.UserInfo[16], changeUserLevel);
					}
					EditText et_info_address = (EditText)getView(R.id.et_info_address);// 获取用户输入的地址
					String address=et_info_address.getText().toString().trim();
					Object storedCompanyAddress = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[28]);// 以前的地址
					storedCompanyAddress = storedCompanyAddress == null ? "" : (String) storedCompanyAddress;
					if (address != null && !((String) storedCompanyAddress).equals(address)) {
						map.put(ConstData.UserInfo[28], address);
					}


					//单位名称
					EditText et_info_name = (EditText)getView(R.id.et_info_name);
					String companyName = et_info_name.getText().toString().trim();
					Object storedCompany = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[27]);
					storedCompany =storedCompany == null ? "" : (String)storedCompany;
					if (companyName != null && !((String) storedCompany).equals(companyName)) {
						map.put(ConstData.UserInfo[27], companyName);
					}


					//证书名称
					EditText et_info_reward = (EditText)getView(R.id.et_info_reward);
					String certificate = et_info_reward.getText().toString().trim();
					Object storedCertificate = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[29]);
					storedCertificate =storedCertificate == null ? "" : (String)storedCertificate;
					if (certificate != null && !((String) storedCertificate).equals(certificate )) {
						map.put(ConstData.UserInfo[29], certificate);
					}


					//邮箱
					EditText et_info_email = (EditText)getView(R.id.et_info_email);// 获取Email
					String email = et_info_email.getText().toString().trim();
					Object storedEmail = SharedPreferenceUtils.readInfo(this,
							ConstData.UserInfo[24]);
					storedEmail =storedEmail == null ? "" : (String)storedEmail;
					if (email != null && !((String) storedEmail).equals(email )) {
						map.put(ConstData.UserInfo[24], email);
					}


					// If no field changed, only a toast is shown and no request is made.
					if (map.size() == 0) {
						ToastUtils.shortShow(PersonalInfoActivity.this, "无修改信息");
					} else {
						for (Map.Entry<String, String> entry : map.entrySet()) {
							Log.e("devtag+map","key = " + entry.getKey() + " and value = " + entry.getValue());
						}
						// The loading indicator is hidden whichever way the request ends. Only a
						// non-null entity counts as success: a toast is shown and the screen
						// closes. A null result leaves the screen open, and the next press of 完成
						// rebuilds map from scratch.
						showLoading(true);
						TaskController e=TaskController.getInstance(this);// 调用接口
						e.editUserInfo(new FetchEntryListener() {// 回调
							@Override
							public void onFetch(Entity fetchedEntity) {
								showLoading(false);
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
