/*
 * Shows the user's push messages in a pull-to-refresh list whose pull gestures are disabled.
 * initData creates the backing list and the adapter and binds them to the list view. When the user
 * is logged in, it starts a network fetch whose callback reads the messages back into onFetch.
 * onFetch appends the returned items, switches between the list and an empty-state view, and
 * notifies the adapter. Each onResume stores false under the has-new-message preference key and
 * reapplies the action bar.
 */
package com.kd.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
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
 * Both listener roles are served by this activity. Its own onFetch receives the read-back message
 * list.
 */
public class MessgeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, FetchEntryListener {
    private MessageListAdapter adapter;
    private PullToRefreshListView message_list;
    private RelativeLayout message_list_image;
    /**
     * Backing list handed to the adapter. onFetch appends to it and then notifies the adapter.
     */
    private ArrayList<PushNotificationItemEntity> entities;

    @Override
    public void initActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_messge);
        initActionBar();
        initData();
    }

    private void initActionBar() {
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right action-bar slot gets a transparent drawable, so nothing shows there.
        setActionBarRightImg(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setOnActionBarRightClickListener(null);
        setActionBarTitle("消息");
    }

    private void initData() {
        if(entities == null){
            entities = new ArrayList<>();
        }

        message_list_image = (RelativeLayout)findViewById(R.id.message_list_image);
        message_list = (PullToRefreshListView)findViewById(R.id.message_list);
        // This is the same view as message_list. The local variable is used for setup here, and
        // the field is used by onFetch to toggle visibility.
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.message_list);
        // With pulls disabled, gestures do not reach the two refresh callbacks below.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        if(entities != null){
            entities.clear();
        }
        if (adapter == null) {
            adapter = new MessageListAdapter(MessgeActivity.this);
        }
        listView.setOnRefreshListener(this);
        // No dividers, and a transparent selector, so pressed items show no highlight.
        listView.getRefreshableView().setDividerHeight(0);
        listView.getRefreshableView().setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        if(isLogin){
            // New messages are fetched into the message table first; the table is then read back
            // through onFetch on this activity. When not logged in, nothing is fetched.
            TaskController.getInstance(MessgeActivity.this).getPushMessageFromNet(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    // The entity from the network fetch is ignored. The stored messages are read
                    // again and delivered to this activity's onFetch.
                    TaskController.getInstance(MessgeActivity.this).getPushMessage(MessgeActivity.this, "");
                }
            });
        }else{
            ToastUtils.shortShow(MessgeActivity.this,"请登录");
        }
        if(entities.size()!=0){
            Log.e("applog+shujuss", entities.get(0).toString()+"");
            Log.e("applog+shujuss",entities.get(1).toString()+"");
        }
        // The adapter is bound to the list, which is still empty here; rows appear when onFetch
        // fills it and notifies.
        adapter.setData(entities);
        listView.setAdapter(adapter);
    }


    /**
     * 实现网络监听
     */
    @Override
    public void onFetch(Entity entity) {
        // A null entity shows the empty-state view in place of the list.
        if(entity != null) {
            // The cast assumes that the read-back always delivers a PushMessageListEntity.
            PushMessageListEntity pushMessageListEntity= (PushMessageListEntity) entity;
            ArrayList<PushNotificationItemEntity>   list=pushMessageListEntity.getPushNotificationItemEntities();
            Log.e("applog+tusong", (list == null ? 0 : list.size()) + "");
            Object tocken= SharedPreferenceUtils.readInfo(MessgeActivity.this,ConstData.UserInfo[0]);
            if(tocken!=null){
                String token=(String)tocken;
            }
            // A null item list returns early, leaving visibility and the adapter unchanged.
            if(list==null){
                return;
            }
            for (PushNotificationItemEntity pushNotificationItemEntity:
                 list) {
                // Items are appended after whatever the list already holds, so a second callback
                // adds to the first set instead of replacing it.
                entities.add(pushNotificationItemEntity);
            }
            Log.e("applog+aaaentities", entities.size() + "");
            // For example, a reply with zero items and an empty list shows the image. One item or
            // more shows the list.
            if(entities.size()==0){
                message_list.setVisibility(View.GONE);
                message_list_image.setVisibility(View.VISIBLE);
            }else{
                message_list.setVisibility(View.VISIBLE);
                message_list_image.setVisibility(View.GONE);
            }
        }else{
            message_list.setVisibility(View.GONE);
            message_list_image.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        HashMap<String, Object> map = new HashMap<>();
        // Storing false under the has-new-message key marks messages as seen each time this screen
        // resumes.
        map.put(ConstData.HAS_NEW_MESSAGE[0], false);
        SharedPreferenceUtils.storeInfo(this, map);
        initActionBar();
    }
}
