/*
 * Shows the logged-in user's pushed messages in a list, or an empty-state image when there are
 * none. Building the view clears the held items, binds the adapter and, when logged in, requests
 * messages with this fragment as the listener. onFetch adds the results and switches between the
 * list and the image. Resuming stores false for the shared new-message flag that the discovery
 * screen sets.
 */
package com.pelvevex.clientandroid.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.MessageListAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PushMessageListEntity;
import com.bradetor.net_controller_library.model.PushNotificationItemEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息界面，用于显示消息
 */
public class MessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, FetchEntryListener {
    private PullToRefreshListView message_list;
    private MessageListAdapter adapter;
    /**
     * Items given to the adapter; cleared each time the view is built and added to by onFetch.
     */
    private ArrayList<PushNotificationItemEntity> entities ;
    private RelativeLayout message_list_image;

    @Override
    public void initFragment(Bundle savedInstanceState) {
        if (entities == null){
            entities = new ArrayList<>();
        }
    }

    @Override
    protected View processView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = null;
        ret = inflater.inflate(R.layout.fragment_message, container, false);
        init(ret);
        message_list_image = (RelativeLayout) ret.findViewById(R.id.message_list_image);
        // onFetch uses these two fields to switch between the list and the empty-state image.
        message_list = (PullToRefreshListView) ret.findViewById(R.id.message_list);
        return ret;
    }

    private void init(View ret) {
        // A local reference sets up the list; pull mode is DISABLED, so a pull gesture does not
        // trigger either refresh callback.
        PullToRefreshListView message_list = (PullToRefreshListView) ret.findViewById(R.id.message_list);
        message_list.setMode(PullToRefreshBase.Mode.DISABLED);
        if (entities!=null){
            entities.clear();
        }
        if (adapter == null){
            adapter = new MessageListAdapter(mActivity);
        }
        message_list.setOnRefreshListener(this);
        message_list.getRefreshableView().setDividerHeight(0);
        message_list.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Without a login no request is made and only a toast asking the user to log in is shown,
        // leaving the list empty.
        if (mActivity.isLogin){
            TaskController.getInstance(mActivity).getPushMessage(this, "");
        }else {
            mActivity.showToast("请登录");
        }

        if (entities.size() != 0){
            Log.e("developer+shujuss", ""+entities.get(0).toString());
            Log.e("developer+shujuss",""+entities.get(1).toString());
        }
        // The adapter is given the list before any results arrive; onFetch adds to it and then
        // calls notifyDataSetChanged.
        adapter.setData(entities);

        message_list.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onResume() {
        ((MainActivity)mActivity).setMessageHotDot();
        // Opening this screen counts as reading the messages: HAS_NEW_MESSAGE is stored as false
        // so the discovery screen stops showing its marker.
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put(ConstData.HAS_NEW_MESSAGE[0],false);
        SharedPreferenceUtils.storeInfo(mActivity,map);
        super.onResume();
        initActionBar();
    }

    /**
     * Resets the shared activity's action bar for this screen: transparent left and right images,
     * no click listeners on either, and the messages title.
     */
    private void initActionBar() {
        MainActivity activity = ((MainActivity)mActivity);
        activity.getActionBar().show();
        activity.setActionBarLeftImg(new ColorDrawable(Color.TRANSPARENT), false);
        activity.setOnActionBarLeftClickListener(null);
        activity.setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        activity.setOnActionBarRightClickListener(null);
        activity.setActionBarTitle("消息");
    }

    @Override
    public void onFetch(Entity entity) {
        // A null entity counts as no data and shows the empty-state image.
        if (entity != null){
            PushMessageListEntity pushMessageListEntity = (PushMessageListEntity) entity;
            ArrayList<PushNotificationItemEntity> itemEntities = pushMessageListEntity.getPushNotificationItemEntities();
            Log.e("developer+tusong",""+(itemEntities != null ? itemEntities.size() : null));
            Object o = SharedPreferenceUtils.readInfo(mActivity, ConstData.UserInfo[0]);
            if(o != null) {
                String s = (String) o;
            }

            // A null item list returns early, leaving visibility and the adapter unchanged.
            if (itemEntities == null){
                return;
            }

            // Results are added, not replaced, so each answer adds to the items held since the
            // view was last built.
            for (PushNotificationItemEntity itemEntity : itemEntities) {

                entities.add(itemEntity);
            }
            Log.e("developer+aaaentities",""+entities.size());
            // Visibility depends on the total number of items held, not only on this answer.
            if (entities.size() == 0){
                message_list.setVisibility(View.GONE);
                message_list_image.setVisibility(View.VISIBLE);
            }else {
                message_list.setVisibility(View.VISIBLE);
                message_list_image.setVisibility(View.GONE);
            }
        }else {
            message_list.setVisibility(View.GONE);
            message_list_image.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }
}
