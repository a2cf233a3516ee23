/*
 * Fetches a list of wishes with their comment counts from the server each time the screen resumes,
 * and shows them in a list whose rows open a detail screen. request() posts an empty JSON object,
 * along with the shared session cookie, to Constants.COMMENTS_LIST. When the reply's error_code is
 * 0, processData() parses it with Gson into bean, installs a fresh WishCommentAdapter and wires
 * item clicks. A click reads the tapped entry's Wid from bean and starts WishCommentDetail with
 * it. The adapter recycles row views through a GridHolder kept as each row's tag.
 */
package com.kd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kd.domain.WishCommentBean;
import com.kd.utils.ClientRequestUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class WishCommentActivity extends BaseActivity {
    private WishCommentAdapter adapter;
    /**
     * Holds the last parsed reply; the click listener reads its list when a click happens, so
     * positions always map to the list currently shown.
     */
    private WishCommentBean bean;
    private ListView release_wish_list;
    /**
     * Only keeps the Wid of the most recently tapped row; it is passed on through the intent extra
     * "Wid".
     */
    private String Wid="";
    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The layout must be set before initView() looks up release_wish_list, or findViewById
        // would find nothing.
        setContentView(R.layout.coungoodsview);
        initView();
        initActionBar();
    }

    private void initView() {
        release_wish_list= (ListView) findViewById(R.id.release_wish_list);
        
    }

    private void initActionBar() {
        setActionBarTitle("评论列表");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen reloads the list and
        // replaces the adapter.
        request();
    }

    private void request() {
        try{
            RequestParams params = new RequestParams();
            params.addHeader("User-Agent", System.getProperty("http.agent"));
            params.addHeader("Accept-Encoding", "gzip");
            // Reuses the cookie stored by the Volley request helper so this call carries the same
            // session as the app's other requests.
            params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
            JSONObject sendjson = new JSONObject();
            HttpEntity entity = null;
            // The body is the empty object "{}" in UTF-8; the StringEntity constructor declares
            // UnsupportedEncodingException, which the outer catch handles.
            entity = new StringEntity(sendjson.toString(), "utf-8");
            params.setBodyEntity(entity);
            HttpUtils utils=new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, Constants.COMMENTS_LIST, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    showLoading(true);
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Loading is hidden on both success and failure, so the indicator shown in
                    // onStart never stays up.
                    showLoading(false);
                    String data = responseInfo.result;
                    System.out.println("------" + data + "------");
                    try {
                        int code=ClientRequestUtil.parseInt(data,"error_code");
                        // Any nonzero code leaves the list as it was; parse errors are caught and
                        // printed below.
                        if (code==0){
                            processData(data);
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
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void processData(String data) {
        Gson gson=new Gson();
        bean=gson.fromJson(data,WishCommentBean.class);
        // A new adapter is built on each successful load rather than updating the old one.
        adapter=new WishCommentAdapter(this,bean.getList());
        release_wish_list.setAdapter(adapter);

        release_wish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view has no header rows, so the click position indexes bean's list
                // directly.
                Wid=bean.getList().get(position).getWid();
                Intent intent=new Intent(WishCommentActivity.this,WishCommentDetail.class);
                intent.putExtra("Wid",Wid);
                startActivity(intent);
            }
        });
    }

    public class WishCommentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private List<WishCommentBean.ListEntity> beanlist;
        private DisplayImageOptions options;
        public WishCommentAdapter(Context context,List<WishCommentBean.ListEntity> beanlist){
            this.context=context;
            this.beanlist=beanlist;
            mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 100x100 image
            // takes 20,000 bytes rather than 40,000; memory and disk caching avoid re-downloading
            // when rows scroll back.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public int getCount() {
            return beanlist.size();
        }

        @Override
        public Object getItem(int position) {
            return beanlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change if the list contents change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridHolder holder;
            // Inflation and view lookups happen only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView== null){
                holder=new GridHolder();
                convertView=mInflater.inflate(R.layout.wish_comment_item,null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.theme = (TextView) convertView.findViewById(R.id.theme);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                holder.content= (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            }else{
                holder=(GridHolder) convertView.getTag();
            }
            if (beanlist.get(position).getWish_image()!=null&&!"".equals(beanlist.get(position).getWish_image())){
                ImageLoader.getInstance().displayImage("http://"+beanlist.get(position).getWish_image(),
                        holder.img,options);
            }else{
                // Cancelling the pending load and clearing the drawable stops a recycled row from
                // showing the previous row's picture.
                ImageLoader.getInstance().cancelDisplayTask(holder.img);
                holder.img.setImageDrawable(null);
            }
            holder.theme.setText(beanlist.get(position).getWish_theme());
            holder.name.setText(beanlist.get(position).getNickname());
            holder.content.setText(beanlist.get(position).getWish_content());
            // Only the exact string "0" hides the count; null or any other value is shown as text.
            if (beanlist.get(position).getComments_num()!=null&&"0".equals(beanlist.get(position).getComments_num())){
                holder.num.setVisibility(View.GONE);
            }else{
                holder.num.setText(beanlist.get(position).getComments_num());
                // Visibility is restored explicitly because a recycled row may have been hidden
                // for an earlier zero count.
                holder.num.setVisibility(View.VISIBLE);
            }
           
            return convertView;
        }

        /**
         * Caches the row's child views so getView skips findViewById on recycled rows.
         */
        public class GridHolder {
            private ImageView img;
            private TextView theme;
            private TextView name;
            private TextView num;
            private TextView content;
        }
    }
}
