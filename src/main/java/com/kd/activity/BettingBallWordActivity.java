/*
 * Shows the comment screen for one guessing match: both sides' names and avatars, the match end
 * time, and a list of user comments, with a pop-up panel for writing a new one. initActivity reads
 * the match id and the serialized detail bean from the launching Intent. onResume then posts the
 * id to the comments endpoint, and processData fills the list from the response, while the header
 * comes from the Intent's detail bean. The full-screen mGone button and the mGoneview panel are
 * shown and hidden together, as an overlay and an input sheet. Submitting a trimmed comment of 1
 * to 50 characters posts it with the id, and a zero error_code reloads the list.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kd.domain.BettingBallDetialeBean;
import com.kd.domain.BettingBallWordBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.share.UmengShare;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 竞猜评论页 .
 */
public class BettingBallWordActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Shown only while the comment panel is open; tapping it closes the panel the same way the
	 * cancel button does.
	 */
	private Button mGone;//全屏，用来消失弹出框
	private ImageView mGroup1bg;//左边组image
	private ListView mList;//整个listview
	private EditText mContent;//评论输入框
	private LinearLayout mGoneview;//动态控制评论框的出现于消失
	private TextView mGroup1name;//左边组名字
	private TextView mGroup2name;//右边组名字
	private TextView mCancel;//取消按钮
	private TextView mSubmint;//提交按钮
	private BettingBallWordAdapter adapter;//listview的适配器
	private TextView mGuess;//顶部竞猜按钮
	private TextView mMessage;//顶部评论按钮
	private TextView mTime;//比赛结束时间
	private BitmapUtils bitmapUtils;//异步加载图片
	private ImageView mGroup2bg;//右边组image
	/**
	 * Replaced by the "id" extra in initActivity and sent as "bid" in both the comment list
	 * request and the add-comment request.
	 */
	private String id="";			//竞猜id
	private ImageView nav_back;		//返回
	private UmengShare share;		//友盟分享
	
	private BettingBallWordBean bean;//评论页面实体类
	/**
	 * Taken from the "bet" extra; processData reads the names, avatars and end time from its
	 * getBet(), so the launcher has to supply it.
	 */
	private BettingBallDetialeBean bet;//竞猜详情实体类
	
	/**
	 * color1 is orange and color3 light grey; the two drawables below pass Color.TRANSPARENT
	 * first, one of these colours second and 5 third, are built once when the activity object is
	 * constructed, and initView sets them as the submit and cancel backgrounds.
	 */
	int color1 = Color.rgb(255,141,1);
	int color3 = Color.rgb(220,220,220);//dcdcdc
	GradientDrawable GoldDrawable3 = DrawableUtils.createDrawable(Color.TRANSPARENT, color1, 5);
	GradientDrawable GoldDrawable4 = DrawableUtils.createDrawable(Color.TRANSPARENT, color3, 5);
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.betting_ball_word);
		initView();
		initActionBar();
		share = new UmengShare(this);
		Intent intent = getIntent();
		// Read after initView but before onResume, so the first request() already sends the right
		// bid.
		id = intent.getStringExtra("id");
		bet = (BettingBallDetialeBean)intent.getSerializableExtra("bet");
		// Unlike the list screen, sharing is set up once per creation, with the bet type and this
		// match's id.
		ShareUtils.initShare(this, share, ShareUtils.SHARE_TYPE.bet, id);
		// Used only by processData, which runs after a response to a request started in onResume,
		// so it is always set by then.
		bitmapUtils = new BitmapUtils(this);
	}

	
	private void initView(){
		mGone = (Button) findViewById(R.id.gone11);
		mGroup1bg = (ImageView) findViewById(R.id.group1bg);//左边组image
		mGroup2bg = (ImageView) findViewById(R.id.group2bg);//右边组image
		mList = (ListView) findViewById(R.id.list);
		mContent = (EditText) findViewById(R.id.content);//评论输入框
		mGoneview = (LinearLayout) findViewById(R.id.goneview);//动态控制评论框的出现于消失
		mGroup1name = (TextView) findViewById(R.id.group1name);//左边组名字
		mGroup2name = (TextView) findViewById(R.id.group2name);//右边组名字
		mCancel = (TextView) findViewById(R.id.cancel);//取消按钮
		mSubmint = (TextView) findViewById(R.id.submint);//提交按钮
		mGuess = (TextView) findViewById(R.id.guess);//顶部的竞猜按钮
		mMessage = (TextView) findViewById(R.id.message);//顶部的评论按钮
		mTime = (TextView) findViewById(R.id.time);//比赛结束时间
		mCancel.setBackgroundDrawable(GoldDrawable4);
		mSubmint.setBackgroundDrawable(GoldDrawable3);
		mSubmint.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		mGuess.setOnClickListener(this);
		mGone.setOnClickListener(this);
		nav_back = (ImageView) findViewById(R.id.nav_back);
		nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * 设置顶部actionbar：隐藏，标题，返回按钮
	 */
	private void initActionBar() {
		getActionBar().hide();
		setActionBarTitle("评论");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(null);
	}
	
	/**
	 * 每次回到页面时刷新评论
	 */
	protected void onResume() {
		super.onResume();
		// Reloads the comments on every return to the screen, for example after logging in from
		// the comment button.
		request();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Writing a comment needs a login; otherwise the input panel and its full-screen overlay
		// are shown together.
		case R.id.message:
			if(isLogin == false){
				 startActivity(new Intent(BettingBallWordActivity.this, LoginActivity.class));
			}else {
				mGoneview.setVisibility(View.VISIBLE);
				mGone.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.guess:
			// The guess tab simply finishes this screen, returning to whichever screen is below it
			// on the back stack.
			finish();
			break;
		// Tapping outside the panel discards the draft, hides both views and closes the soft
		// keyboard using the input field's window token.
		case R.id.gone11:
			mGoneview.setVisibility(View.GONE);
			mGone.setVisibility(View.GONE);
			mContent.setText("");
			Log.e("gone", "asdfghj");
			InputMethodManager imms = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imms.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
			break;
		// Same steps as tapping the overlay: draft cleared, panel and overlay hidden, keyboard
		// closed.
		case R.id.cancel:
			mGoneview.setVisibility(View.GONE);
			mGone.setVisibility(View.GONE);
			mContent.setText("");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
			break;
		case R.id.submint:
			// Trimming first means whitespace-only input counts as empty and gets the "评论不能为空"
			// toast.
			String content = mContent.getText().toString().trim();
			if(content != null && !"".equals(content)){
				// length() counts UTF-16 chars, so 50 Chinese characters pass and 51 are rejected;
				// on rejection the panel stays open with the text kept.
				if(content.length()>50){
					Toast.makeText(BettingBallWordActivity.this, "评论内容不能大于50个字符", Toast.LENGTH_SHORT).show();
				}else{
					// The panel closes before the request is sent; the text stays in the field
					// until a successful response clears it.
					mGoneview.setVisibility(View.GONE);
					mGone.setVisibility(View.GONE);
					AddComments(content);
				}
			}else {
				Toast.makeText(BettingBallWordActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 评论按钮的网络请求
	 */
	private void AddComments(String str){
		try {
            com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
            params.addHeader("User-Agent",System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
                // The body is {"bid": id, "content": text} in UTF-8.
                json.put("bid", id);
                json.put("content", str);
                HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);

            HttpUtils http = new HttpUtils();
            
			http.send(HttpRequest.HttpMethod.POST, Constants.BET_ADD_COMMENTS, params, new RequestCallBack<String>() {
				   @Override
				   public void onStart() {
					   showLoading(true);
				   }

				   @Override
				   public void onSuccess(ResponseInfo<String> responseInfo) {
					   showLoading(false);
					  String result = responseInfo.result;
					   Log.e("qqq", result);
					   try {
						int err = ClientRequestUtil.parseInt(result,"error_code");
						   if (err == 0) {
							   // After a successful post the list is fetched again so the new
							   // comment appears, and the draft is cleared; on error the draft is
							   // kept so the panel can be reopened and the comment resent.
							   request();
							   mContent.setText("");
						   } else {
							   Toast.makeText(BettingBallWordActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
						   }
						   
					} catch (Exception e) {
						e.printStackTrace();
					}
				   }
				   @Override
				   public void onFailure(HttpException error, String msg) {
					   showLoading(false);
					   // Network failures show the same "评论失败" toast as a non-zero error_code.
					   Toast.makeText(BettingBallWordActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				   }
			});
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	       
	/**
	 * 网络请求
	 */
	private void request(){
           try {
               com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
               params.addHeader("User-Agent",System.getProperty("http.agent"));
               params.addHeader("Accept-Encoding", "gzip");
               params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
               JSONObject json = new JSONObject();
                   // Only the match id is sent; the server returns that match's comments.
                   json.put("bid", id);
                   HttpEntity entity = new StringEntity(json.toString(), "utf-8");
               params.setBodyEntity(entity);

               HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, Constants.BET_COMMENTS, params, new RequestCallBack<String>() {
				   @Override
				   public void onStart() {
					   showLoading(true);
				   }

				   @Override
				   public void onSuccess(ResponseInfo<String> responseInfo) {
					   showLoading(false);
					  String result = responseInfo.result;
					   Log.e("result", result);
					   try {
						// Only error_code 0 rebuilds the list and header; otherwise the previous
						// content stays.
						int err = ClientRequestUtil.parseInt(result,"error_code");
						   if (err == 0) {
							   processData(result);
						   }
					} catch (Exception e) {
						e.printStackTrace();
					}
				   }

				   @Override
				   public void onFailure(HttpException error, String msg) {
					   showLoading(false);
				   }
			});
           } catch (Exception e) {
               e.printStackTrace();
           }
	}
	       
	/**
	 * 评论页面整个listview的适配器
	 */
	public class BettingBallWordAdapter extends BaseAdapter {
		/**
		 * Holds the activity itself, which is used to get the inflater, the BitmapUtils and, in
		 * getView, the default avatar resource.
		 */
		private Context context;
		/**
		 * listview列表实体类对象
		 */
		private List<BettingBallWordBean.ListEntity> beanlist;
		private LayoutInflater mInflater;
		/**
		 * 异步加载图片
		 */
		private BitmapUtils bitmapUtils;

		public BettingBallWordAdapter(Context c, List<BettingBallWordBean.ListEntity> beanlist) {
			context = c;
			this.beanlist = beanlist;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The adapter keeps its own BitmapUtils, separate from the activity's, for the
			// commenters' avatars.
			bitmapUtils = new BitmapUtils(context);
		}

		public int getCount() {
			return beanlist.size();
		}

		public Object getItem(int position) {
			return beanlist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			// Rows are inflated once and their four views cached in the tag; recycled rows reuse
			// them.
			if (convertView == null) {
				holder = new GridHolder();

				convertView = mInflater.inflate(
						R.layout.betting_word_list_item, null);
				holder.userimg = (ImageView) convertView
						.findViewById(R.id.userimg);
				holder.username = (TextView) convertView
						.findViewById(R.id.username);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.time = (TextView) convertView
						.findViewById(R.id.time);

				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}

			if(beanlist.get(position).getAvatar() != null && !"".equals(beanlist.get(position).getAvatar())){
				String avatarUrl = beanlist.get(position).getAvatar();
				if(!avatarUrl.startsWith("http://") && !avatarUrl.startsWith("https://")){
					avatarUrl = "http://"+avatarUrl;
				}
				bitmapUtils.display(holder.userimg, avatarUrl, new BitmapLoadCallBack<ImageView>() {

					@Override
					public void onLoadCompleted(ImageView container, String s, Bitmap bitmap, BitmapDisplayConfig configs, BitmapLoadFrom bitmapLoadFrom) {//网络请求成功
						// The loaded bitmap is cropped to a circle and drawn on a dark grey
						// (62,62,62) background.
						container.setImageBitmap(Tools.transCircleBitmap(bitmap));
						container.setBackgroundColor(Color.rgb(62,62,62));
					}

					@Override
					public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
					}
				});
			}else{
				// The default image is decoded and made circular on each call for rows without an
				// avatar.
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.login_img);
				bitmap = Tools.transCircleBitmap(bitmap);
				holder.userimg.setImageBitmap(bitmap);
			}
			
			holder.username.setText(beanlist.get(position).getNickname());
			holder.content.setText(beanlist.get(position).getContent());
			holder.time.setText(beanlist.get(position).getDateline());
			return convertView;
		}

		public class GridHolder {

			private ImageView userimg;//评论人图像
			private TextView username;//评论人昵称
			private TextView content;//评论内容
			private TextView time;//评论时间
		}
		
	}
	/**
	 * 评论listview数据装配
	 * @param str
	 */
	private void processData(String str) {
		Gson gson = new Gson();
		bean = gson.fromJson(str, BettingBallWordBean.class);
		// A fresh adapter is attached on each reload, so the list mirrors exactly the latest
		// response.
		adapter = new BettingBallWordAdapter(this, bean.getList());
		mList.setAdapter(adapter);//向listview装配adapter数据
		// The branch is picked by the first side's image alone; the second side's URL is prefixed
		// only when non-null and is otherwise passed to display as is.
		if(bet.getBet().getUimg1() != null && !"".equals(bet.getBet().getUimg1())){
			String avatarUrl1 = bet.getBet().getUimg1();
			String avatarUrl2 = bet.getBet().getUimg2();
			
			if(!avatarUrl1.startsWith("http://") && !avatarUrl1.startsWith("https://")){
				avatarUrl1 = "http://"+avatarUrl1;
			}
			
			if(avatarUrl2 != null && !avatarUrl2.startsWith("http://") && !avatarUrl2.startsWith("https://")){
				avatarUrl2 = "http://"+avatarUrl2;
			}
			
			bitmapUtils.display(mGroup1bg, avatarUrl1, new BitmapLoadCallBack<ImageView>() {//异步加载图片

				@Override
				public void onLoadCompleted(ImageView container, String s, Bitmap bitmap, BitmapDisplayConfig configs, BitmapLoadFrom bitmapLoadFrom) {//网络请求成功
					// Both header avatars are shown as circles on a transparent background, unlike
					// the grey used behind list avatars.
					container.setImageBitmap(Tools.transCircleBitmap(bitmap));
					container.setBackgroundColor(Color.TRANSPARENT);
				}

				@Override
				public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
				}
			});
			bitmapUtils.display(mGroup2bg, avatarUrl2, new BitmapLoadCallBack<ImageView>() {//异步加载图片

				@Override
				public void onLoadCompleted(ImageView container, String s, Bitmap bitmap, BitmapDisplayConfig configs, BitmapLoadFrom bitmapLoadFrom) {//网络请求成功
					container.setImageBitmap(Tools.transCircleBitmap(bitmap));
					container.setBackgroundColor(Color.TRANSPARENT);
				}

				@Override
				public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
				}
			});
		}else{//图片为空
			// When the first side has no image, one circular copy of the default image is decoded
			// and set on both sides.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.login_img);
			bitmap = Tools.transCircleBitmap(bitmap);
			mGroup1bg.setImageBitmap(bitmap);//装配图片
			mGroup2bg.setImageBitmap(bitmap);
		}

		mGroup1name.setText(bet.getBet().getUname1());//左边姓名
		mGroup2name.setText(bet.getBet().getUname2());//右边姓名
		// The end time from the detail bean is followed by "赛事结束" (match ends), for example "…
		// 20:00赛事结束".
		mTime.setText(bet.getBet().getEnd_time()+"赛事结束");//赛事结束时间
	}
}
