/*
 * Shows the match-guessing list screen: a banner image, the user's credit count under an "e豆"
 * label, and a list of matches, each tagged amateur or professional by colour. Every onResume
 * posts an empty JSON body to the list endpoint with the session cookie. On error_code 0 the
 * response is parsed by Gson into the bean field, which then feeds the banner, the credit text and
 * a fresh adapter. Tapping a row reads the bid from that same bean at the tapped position and
 * opens the detail screen. The history and ranking entries send users who are not logged in to the
 * login screen first.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kd.domain.BettingBallListBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.share.UmengShare;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 竞猜列表
 */
public class BettingBallListActivity extends BaseActivity {

	private ImageView mImg;//竞猜列表背景图
	private ListView mList;//赛事列表
	private TextView mE_num;//文字 e豆：
	private BettingBallListAdapter adapter;//赛事列表-listview适配器
	private ImageView venue_sharebutton;
	private LinearLayout mGuesslog;
	private LinearLayout mRanging;

	/**
	 * Created in initActivity, configured again in every onResume, and handed every activity
	 * result, so one instance serves the whole lifetime of the screen.
	 */
	private UmengShare shares;//友盟分享
	/**
	 * Replaced on each successful response; the row click handler reads its list, so row positions
	 * line up with the adapter built from that same list.
	 */
	private BettingBallListBean bean;//网络请求的数据对象
	/**
	 * Memory and disk caching with RGB_565, which stores 16 bits per pixel instead of the 32 of
	 * ARGB_8888, halving the banner bitmap's memory.
	 */
	private DisplayImageOptions options;//图片加载配置对象
	private ImageView nav_back; //返回

	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		// Must run before initView, since every findViewById there looks inside this layout.
		setContentView(R.layout.betting_ball_list_layout);
		initView();
		initActionBar();
		shares = new UmengShare(this);//友盟分享
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();//图片加载配置
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its requestCode, is passed on to the share helper after the base
		// class has handled it.
		shares.handleResult(requestCode,resultCode,data);

	}
	
	private void initView(){
		mImg = (ImageView) findViewById(R.id.img);//竞猜列表-背景图
		venue_sharebutton = (ImageView) findViewById(R.id.venue_sharebutton);//分享按钮
		nav_back = (ImageView) findViewById(R.id.nav_back);
		nav_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		venue_sharebutton.setOnClickListener(new View.OnClickListener() {//分享按钮监听
			
			@Override
			public void onClick(View v) {//开启友盟分享
				// Opens the share panel with whatever ShareUtils.initShare set up in the latest
				// onResume.
				shares.showCustomUI(true);
			}
		});
		
		mE_num = (TextView) findViewById(R.id.e_num);//e豆个数
		mGuesslog = (LinearLayout) findViewById(R.id.guesslog);//竞猜记录入口
		mRanging = (LinearLayout) findViewById(R.id.ranging);//冠军排行入口
		mList = (ListView) findViewById(R.id.list);//赛事列表
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {//listview监听-跳转详情页面
				Intent intent = new Intent(BettingBallListActivity.this,BettingBallDetialeActivity.class);
				// The position indexes bean.getList() directly because the adapter shows that list
				// in order; the detail screen receives the match's bid as the "id" extra.
				intent.putExtra("id", bean.getList().get(position).getBid());
				startActivity(intent);
			}
		});
		mGuesslog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isLogin comes from BaseActivity; when it is false the login screen is pushed on
				// top, and returning here runs onResume, which reloads the list.
				if(isLogin == false){
					 startActivity(new Intent(BettingBallListActivity.this, LoginActivity.class));
				}else {//点击跳入竞猜记录页面
					Intent intent = new Intent(BettingBallListActivity.this,BallBarHistoryActivity.class);
					startActivity(intent);
				}
			}
		});
		mRanging.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isLogin == false){
					 startActivity(new Intent(BettingBallListActivity.this, LoginActivity.class));
				}else {//点击跳入冠军排行页面
					Intent intent = new Intent(BettingBallListActivity.this,BallBarRankingActivity.class);
					startActivity(intent);
				}
				
			}
		});
	}
	
	/**
	 * 隐藏顶部actionbar
	 */
	private void initActionBar() {
		getActionBar().hide();
	}
	
	
	/**
	 * 每次回到页面时初始化分享并刷新数据
	 */
	protected void onResume() {
		super.onResume();
		// Sharing is reset to the app type with id "0" on each resume, and the list is fetched
		// again so credit and matches reflect changes made on other screens.
		ShareUtils.initShare(this, shares, ShareUtils.SHARE_TYPE.APP, "0");
		request();
	}
	
	private void request(){//请求网络数据
		try {
            com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
            // The cookie is read from the shared cookie map of the Volley request class, so this
            // xUtils request carries the same session as the rest of the app.
            params.addHeader("User-Agent",System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject json = new JSONObject();
            // The body is the empty JSON object "{}" in UTF-8; this endpoint is sent no fields.
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            params.setBodyEntity(entity);

            HttpUtils http = new HttpUtils();
            
			http.send(HttpRequest.HttpMethod.POST, Constants.BET_LIST, params, new RequestCallBack<String>() {
				   @Override
				   public void onStart() {
					   showLoading(true);
				   }

				   @Override
				   public void onSuccess(ResponseInfo<String> responseInfo) {
					   showLoading(false);
					  String result = responseInfo.result;
					   System.out.println("------"+result+"------");
					   try {
						// Only error_code 0 reaches processData; any other code, or an exception
						// while parsing, leaves the banner, credit and list from the last
						// successful load on screen.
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
	 * 赛事列表-listview适配器
	 */
	public class BettingBallListAdapter extends BaseAdapter {

		/**
		 * Orange, used for professional matches (type "1"); color2 below is green, used for
		 * amateur matches (type "0").
		 */
		int color1 = Color.rgb(255,141,1);

		int color2 = Color.rgb(6,201,2);
		private Context context;
		/**
		 * 赛事列表-对象数据组
		 */
		private List<BettingBallListBean.ListEntity> beanlist;
		private LayoutInflater mInflater;

		public BettingBallListAdapter(Context c, List<BettingBallListBean.ListEntity> beanlist) {
			context = c;
			this.beanlist = beanlist;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// A row is inflated only when no recycled view is offered; its three TextViews are
			// cached in the tag so later calls skip findViewById.
			if (convertView == null) {
				holder = new GridHolder();

				convertView = mInflater.inflate(
						R.layout.betting_list_item, null);
				holder.type = (TextView) convertView
						.findViewById(R.id.type);
				holder.name1 = (TextView) convertView
						.findViewById(R.id.name1);
				holder.name2 = (TextView) convertView
						.findViewById(R.id.name2);

				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}

			// 复用的条目可能被隐藏过，先恢复显示
			holder.type.setVisibility(View.VISIBLE);
			// Type "0" gives a green amateur tag and "1" an orange professional tag; any other
			// value, null included, hides the tag with INVISIBLE so it still takes up space and
			// the names stay aligned.
			if("0".equals(beanlist.get(position).getType())){
				holder.type.setText("业余赛");
				holder.type.setBackgroundDrawable(DrawableUtils.createDrawable(color2, color2, 0));
			}else if("1".equals(beanlist.get(position).getType())){
				holder.type.setText("职业赛");
				holder.type.setBackgroundDrawable(DrawableUtils.createDrawable(color1, color1, 0));
			}else{
				holder.type.setVisibility(View.INVISIBLE);
			}
			holder.name1.setText(beanlist.get(position).getUname1());
			holder.name2.setText(beanlist.get(position).getUname2());
			return convertView;
		}

		public class GridHolder {

			private TextView type;
			private TextView name1;
			private TextView name2;
		}
		
	}
	/**
	 * 处理数据
	 * @param str
	 */
	private void processData(String str) {
		Gson gson = new Gson();
		bean = gson.fromJson(str, BettingBallListBean.class);
		if(bean.getBet_banner() != null && !"".equals(bean.getBet_banner())){
			ImageLoader.getInstance().displayImage("http://"+bean.getBet_banner() , mImg, options);
		}
		mE_num.setText("e豆:"+bean.getCredit());
		// A new adapter is built on every load rather than updating the old one, so the list
		// always shows exactly the latest response.
		adapter = new BettingBallListAdapter(this, bean.getList());
		mList.setAdapter(adapter);
	}

}
