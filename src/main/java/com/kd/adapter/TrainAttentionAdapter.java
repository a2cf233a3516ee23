/*
 * Binds a list of followed-teacher entries into rows of R.layout.item_teacher_attention and lets
 * the user drop a follow from a row. getView fills each row through a TrainViewHolder kept in the
 * view's tag, loads the avatar with xUtils BitmapUtils and rounds it, and wires the row's button
 * to showCancelDialog. Confirming the dialog calls setFollowing, which posts a JSON body to
 * Constants.DEL_FOLLOW with the stored cookie. When the response carries error code 0, the row is
 * removed from the shared list and the adapter refreshed. The list, the single cancelDialog field
 * and activity are shared by all these steps.
 */
package com.kd.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kd.domain.TrainAttentionBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradetor.net_controller_library.util.Tools;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class TrainAttentionAdapter extends BaseAdapter {
	/**
	 * Loads avatar images for rows; built from whichever Activity or Context the constructor
	 * received.
	 */
	private BitmapUtils bitmapUtils;
    private Map<Integer, Integer> map;
       /**
        * Backing rows, held by reference; getView reads it by position and a successful unfollow
        * removes from it, so the caller's list object is changed in place.
        */
       private List<TrainAttentionBean.Attention> list;
        private DisplayImageOptions options;
	     /**
	      * Holds at most one confirmation dialog; it is set to null after each dismiss so the next
	      * click builds a fresh one with the current row's id and position.
	      */
	     private Dialog cancelDialog;
    private HttpUtils utils ;
		/**
		 * Used for inflating rows, loading resources, building the dialog, showing toasts and
		 * starting LoginActivity.
		 */
		private Activity activity;
	   private Context context;

	/**
	 * The list is stored as given, so removals made later in setFollowing show up in the caller's
	 * list as well.
	 */
	public TrainAttentionAdapter(Activity activity, List<TrainAttentionBean.Attention> list) {
		this.activity = activity;
		this.list = list;
		utils = new HttpUtils();
		map = new HashMap<Integer,Integer>();

		bitmapUtils = new BitmapUtils(activity);
    

	}
	 /**
	  * activity stays null when context is not an Activity, while getView, the dialog and the
	  * request callback all read activity; context itself is only passed to BitmapUtils here.
	  */
	 public TrainAttentionAdapter(Context context,List<TrainAttentionBean.Attention> list) {
		this.context = context;
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
		bitmapUtils = new BitmapUtils(context);
        this.list = list;
        utils = new HttpUtils();
        map = new HashMap<Integer,Integer>();
         Log.e("tag", "adapter.list="+list);
    }


	/**
	 * The old list object is emptied before the field switches to the new one; no
	 * notifyDataSetChanged is called here, so the rows redraw only when the caller triggers it.
	 */
	public void setData(List<TrainAttentionBean.Attention> list) {
		this.list.clear();
		this.list = list;
	}
	@Override
	public int getCount() {
       Log.e("Tag", "listSize="+list.size());
		return list.size();
       
	}

	/**
	 * Returns the position itself, boxed as an Integer, not the bean at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when given, taking its TrainViewHolder from the tag, so only a fresh
	 * inflate runs findViewById; since a recycled row still shows its previous bean, each field
	 * must be set again here or it keeps the old value.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {	
		
		final TrainAttentionBean.Attention bean = list.get(position);
		TrainViewHolder mHolder;
         
         Log.e("Tag", "准备进入适配器的getView");

		if (convertView == null) {
			mHolder = new TrainViewHolder();
			convertView = View.inflate(activity,
					R.layout.item_teacher_attention, null);
            
			mHolder.teacher_image = (ImageView) convertView.findViewById(R.id.teacher_image);
            mHolder.teacher_is_auth = (ImageView) convertView.findViewById(R.id.teacher_is_auth);
            mHolder.teacher_sex = (ImageView) convertView.findViewById(R.id.teacher_sex);
            mHolder.teacher_name = (TextView) convertView.findViewById(R.id.teacher_name);
            mHolder.teacher_level = (TextView) convertView.findViewById(R.id.teacher_level);
            mHolder.item_venue_reserve = (TextView) convertView.findViewById(R.id.item_venue_reserve);

           
            Log.e("Tag", "进了适配器的getView");
			
			convertView.setTag(mHolder);
		} else {
			mHolder = (TrainViewHolder) convertView.getTag();
		}
        mHolder.teacher_name.setText(bean.getRealname());
         mHolder.teacher_level.setText(bean.getLevel());


       
         Log.e("devuser+avaa", bean.getAvatar());
        if (!"".equals(bean.getAvatar())){

            final ImageView imageView  =  mHolder.teacher_image;
            // On success the loaded bitmap is swapped for the circled version from
            // Tools.transCircleBitmap; a failed load changes nothing, so a recycled row keeps
            // whatever image it showed before.
            bitmapUtils.display(imageView,"http://"+bean.getAvatar(),new BitmapLoadCallBack() {

                @Override
                public void onLoadCompleted(View v, String imageUri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom loadedFrom) {
                    //转换圆形图片
                    imageView.setImageBitmap(Tools.transCircleBitmap(bitmap));

                }

                @Override
                public void onLoadFailed(View v, String imageUri, Drawable drawable) {
                }
            });
        }else{
            //设置默认头像
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.venue_list_item_detail_pic);
            bitmap = Tools.transCircleBitmap(bitmap);
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            mHolder.teacher_image.setImageBitmap(bitmap);
        }
       
       
         //显示性别
        if ("0".equals(bean.sex)){
          mHolder.teacher_sex.setImageResource(R.drawable.pin_mo);
        }else if("1".equals(bean.sex)){
          mHolder.teacher_sex.setImageResource(R.drawable.pin_ma);
        }
        
     // 显示认证状态
        if ("0".equals(bean.getIs_auth())){
            mHolder.teacher_is_auth.setImageResource(R.drawable.pin_mo2);
        }else if("1".equals(bean.getIs_auth())){
            mHolder.teacher_is_auth.setImageResource(R.drawable.pin_mas);
        }

        // 点击取消关注按钮
        mHolder.item_venue_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                  showCancelDialog(bean.getTeacher_id(),position);
            }
        });


        return convertView;
	}
   /**
    *
    * 显示是否取消关注的dialog
    */
    private void showCancelDialog(final String id, final int itemId) {
        // A dialog that exists but is not showing is dropped so a new one gets built; one that is
        // still showing is shown again with the listeners from its first build.
        if (cancelDialog != null && !cancelDialog.isShowing()) {
            cancelDialog = null;
        }
        if (cancelDialog == null) {
            cancelDialog = new Dialog(activity, R.style.NobackDialog);
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_cancel_order, null);
            ((TextView)view.findViewById(R.id.call_phone_number)).setText("是否要取消关注");
            view.findViewById(R.id.call_phone_call).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 确认取消关注并关闭对话框
                            setFollowing(id, itemId);
                            if (cancelDialog != null) {
                                cancelDialog.dismiss();
                                cancelDialog = null;
                            }

                        }
                    }
            );
            // 取消
            view.findViewById(R.id.call_phone_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cancelDialog != null) {
                                cancelDialog.dismiss();
                                cancelDialog = null;
                            }
                        }
                    }
            );
            cancelDialog.setContentView(view);

        }
        cancelDialog.show();
    }

    // 取消对该教练的关注
    private void setFollowing( String id,final int itemId) {
    // Builds a POST with a JSON body; for example id 42 gives {"type":"1","tid":"42"}, and the ""
    // + id concatenation turns a null id into the text null. Any exception while building or
    // sending is printed and no row changes.
    try{
        RequestParams reqparams = new RequestParams();


        reqparams.addHeader("User-Agent", System.getProperty("http.agent"));
        reqparams.addHeader("Accept-Encoding", "gzip");
        // Reuses the value stored under key Cookie in JsonObjectPostRequest's static cookies map,
        // so this request carries the session held there.
        reqparams.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));




            JSONObject json = new JSONObject();
            json.put("type","1");
            json.put("tid", "" + id );
            // The utf-8 charset fixes how the JSON text is encoded into the body bytes.
            HttpEntity entity = new StringEntity(json.toString(), "utf-8");
            Log.e("devuser+order1", json.toString());
            System.out.println("json:::::::::::::::::::::::::::::::::::::::" + json.toString());
            reqparams.setBodyEntity(entity);


        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                Constants.DEL_FOLLOW,
                reqparams, new RequestCallBack<String>() {


                    //取消关注请求返回后的处理
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String result;
                        result = responseInfo.result;
                        try {

                            // Reads error_code and error_message from the response through
                            // ClientRequestUtil; an exception here is printed and the list is left
                            // as it was.
                            int error_code = ClientRequestUtil.parseInt(result, "error_code");
                            String message = ClientRequestUtil.parse(result, "error_message");
                            Log.e("devuser+error_aaa3", error_code + "----" + message.toString());
                            if (error_code == 0) {

                                ToastUtils.shortShow(activity, message.toString());
                                // itemId is the position captured when the row was bound; removing
                                // that index and calling notifyDataSetChanged redraws the list
                                // without the row.
                                list.remove(itemId);
                                notifyDataSetChanged();

                            } else if (error_code == 20007) {
                                // Error code 20007 opens LoginActivity instead of showing the
                                // message.
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            } else {

                                ToastUtils.shortShow(activity, message);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                    @Override

                    public void onFailure(HttpException error, String msg) {
                        // A network failure only prints a console line; the row stays and the user
                        // sees no message.
                        System.out.print("进入HttpUtils失败");
                    }
                });
    } catch (Exception e) {
        e.printStackTrace();
    }
    }

	//每个对象
	class TrainViewHolder {

	        /**
	         * Views looked up once per inflated row and kept in its tag, so rebinding skips
	         * findViewById.
	         */
	        ImageView teacher_image;

            ImageView teacher_is_auth;

            ImageView teacher_sex;

            TextView teacher_name;

            TextView teacher_level;

            TextView item_venue_reserve;

		}

    /**
     * Hands out the live map field itself.
     */
    public Map<Integer, Integer> getMap() {
        return map;
    }
}
