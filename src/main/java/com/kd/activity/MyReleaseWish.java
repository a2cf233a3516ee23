/*
 * Shows the user's released or supported wishes, chosen by the "type" intent extra. On each
 * onResume the screen posts an empty JSON body with the shared session cookie to one of two URLs.
 * When the reply's error_code is 0, processData parses it with Gson into bean and either fills the
 * list or replaces it with an empty-state image. The type field decides the title, the URL, which
 * list of bean is shown and what a row click sends. The click listener reads bean, so a row
 * position maps to the list the adapter was given.
 */
package com.kd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.kd.adapter.ReleaseSupportAdapter;
import com.kd.domain.Rel_Sup_ListBean;
import com.kd.utils.ClientRequestUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 我发布的 / 我支持的心愿列表
 */
public class MyReleaseWish extends BaseActivity
{
	private ListView release_wish_list;
	private ImageView img;
	private ReleaseSupportAdapter adapter;
	private Rel_Sup_ListBean bean;
	/**
	 * "release" selects the released list; request and processData treat every other value as the
	 * supported list, while a title is set only for "release" and "support".
	 */
	private String type = "";
	/**
	 * Holds the wid of the last clicked row; it is read only inside the click handler that sets
	 * it.
	 */
	private String Wid = "";

	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		setContentView(R.layout.my_reslease_wish_activity);
		// Read before initActionBar and before any request, since both branch on it.
		type = getIntent().getStringExtra("type");
		initView();
		initActionBar();
	}

	private void initView()
	{
		release_wish_list = (ListView) findViewById(R.id.release_wish_list);
		img = (ImageView) findViewById(R.id.img);
	}

	private void initActionBar()
	{
		if (type.equals("release"))
		{
			setActionBarTitle("我发布的");
		} else if (type.equals("support"))
		{
			setActionBarTitle("我支持的");
		}
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		setActionBarRightImg(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads on every resume, including the return from WishDetailActivity, so changes made
		// there appear.
		request();
	}

	private void request()
	{
		try
		{
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			// The cookie comes from the static map in JsonObjectPostRequest, so this request
			// reuses whatever session those requests stored.
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			// An empty JSONObject serializes to "{}", so the POST body carries no fields.
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);

			HttpUtils utils = new HttpUtils();

			String url = "";

			if (type.equals("release"))
			{
				url = Constants.MY_WISH_LIST;
			} else
			{
				url = Constants.MY_SUPPORT_WISH;
			}
			utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>()
			{
				@Override
				public void onStart()
				{
					showLoading(true);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
					showLoading(false);
					String result = responseInfo.result;
					try
					{
						// Only error_code 0 is drawn; any other code, or a parse exception caught
						// below, leaves the list as it was.
						int err = ClientRequestUtil.parseInt(result, "error_code");
						if (err == 0)
						{
							processData(result);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
					// A failed request only hides the spinner; the screen keeps its previous
					// content.
					showLoading(false);
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void processData(String str)
	{
		Gson gson = new Gson();
		// bean is replaced on each successful response and read again at click time.
		bean = gson.fromJson(str, Rel_Sup_ListBean.class);
		if (type.equals("release"))
		{
			// A null or empty list hides the ListView and shows a background image chosen by type.
			if (bean.getWish_list() != null && bean.getWish_list().size() > 0)
			{
				adapter = new ReleaseSupportAdapter(MyReleaseWish.this, bean.getWish_list());
				release_wish_list.setAdapter(adapter);
			} else
			{
				release_wish_list.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.released_backimage));
			}
		} else
		{
			if (bean.getSupport_list() != null && bean.getSupport_list().size() > 0)
			{
				adapter = new ReleaseSupportAdapter(MyReleaseWish.this, bean.getSupport_list());
				release_wish_list.setAdapter(adapter);
			} else
			{
				release_wish_list.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
				img.setBackgroundDrawable(getResources().getDrawable(R.drawable.support_backimage));
			}
		}
		release_wish_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
			{
				if (type.equals("release"))
				{
					// position indexes the same list that was handed to the adapter from this
					// bean.
					Wid = bean.getWish_list().get(position).getWid();
				} else
				{
					Wid = bean.getSupport_list().get(position).getWid();
				}
				Intent intent = new Intent(MyReleaseWish.this, WishDetailActivity.class);
				intent.putExtra("wid", Wid);
				System.out.println("Wid" + Wid);
				// The detail screen gets "1" for a released wish and "2" for a supported one.
				if (type.equals("release"))
				{
					intent.putExtra("type", "1");
				} else
				{
					intent.putExtra("type", "2");
				}
				startActivity(intent);
			}
		});
	}
}
