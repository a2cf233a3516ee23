/*
 * Shows the user's purchase history in a list and lets them switch into an edit mode to select and
 * delete entries. The activity is its own fetch listener: initActionBar and initData set up
 * handlers, then a history request starts and onFetch fills the list or shows the empty view. The
 * shared complie value decides whether a row tap toggles selection or opens order details.
 * deletHistory sends the selected order ids, and a non-null reply triggers a fresh history request
 * that comes back through onFetch.
 */
package com.kd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.kd.adapter.ShopHistoryAdapter;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.OrderAllDetailActivity;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.ShopHistoryEntity;
import com.bradetor.net_controller_library.model.ShopHistoryItemEntity;

import java.util.ArrayList;

public class ShopHistoryActivity extends BaseActivity implements FetchEntryListener {

    /**
     * The latest fetched history; the positions of its item list are assumed to match list rows
     * and the adapter's selection flags.
     */
    private ShopHistoryEntity shopHistoryEntity;
    private RadioButton rb_del_all;
    private ShopHistoryAdapter adapter;
    private boolean tag;
    /**
     * 1 means edit mode; any other value, including the initial 0, means browse mode. The value is
     * also handed to the adapter.
     */
    private int complie;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.layout_hisory_shop);
        initActionBar();
        initData();
    }

    public void initActionBar(){
        setActionBarTitle("商品购买记录");
        setActionBarRightImg(null);
        // Toggles the mode: first tap goes 0 → 1, shows the delete-all bar and relabels the button
        // "完成"; the next tap goes 1 → 2, hides the bar and restores "编辑".
        setActionBarRightTxt(true, "编辑", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(1 == complie){
                    complie = 2;
                    getView(R.id.rl_del_all).setVisibility(View.GONE);
                    adapter.setComplie(complie);
                    setActionBarRihgtTxt("编辑");
                }else{
                    complie = 1;
                    getView(R.id.rl_del_all).setVisibility(View.VISIBLE);
                    adapter.setComplie(complie);
                    setActionBarRihgtTxt("完成");
                }
                adapter.setData(complie);
                adapter.notifyDataSetChanged();
            }
        });
        // Stays hidden until onFetch has built the adapter, so the edit handler never reaches a
        // null adapter.
        setActionBarRightVis(false);
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        rb_del_all = (RadioButton) getView(R.id.rb_del_all);

        ListView lv_shop_history = (ListView) getView(R.id.lv_shop_history);

        lv_shop_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("devlog+click",position+"");
                // In edit mode, the tapped position goes to the adapter's selection, rows redraw,
                // and the select-all button is resynced.
                if(complie == 1){
                    Log.e("devlog+click1",position+"");
                    adapter.setSelect(position);
                    adapter.notifyDataSetChanged();
                    isSelectAll();
                }else{
                    // Rows whose pay type is the string "-1" open nothing; other rows open the
                    // order detail screen with order_type 6 and the order id as text.
                    if(!"-1".equals(shopHistoryEntity.getShopHistoryItemEntitys().get(position).getPay_type())){
                        Intent intent = new Intent(ShopHistoryActivity.this, OrderAllDetailActivity.class);
                        intent.putExtra("order_type",6);
                        intent.putExtra("orderId",shopHistoryEntity.getShopHistoryItemEntitys().get(position).getOrder_id()+"");
                        startActivity(intent);
                    }
                }
            }
        });

        // The loading indicator stays up until onFetch hides it.
        showLoading(true);
        TaskController.getInstance(this).getShopHistoryDetail(this);

    }

    /**
     * Unchecks the select-all button at the first unselected flag; if every flag is true, or the
     * list is empty, it ends checked.
     */
    public void isSelectAll(){
        ArrayList<Boolean> selected = adapter.getSelect();
        for(int i = 0;i < selected.size();i ++){
            if(!selected.get(i)){
                ((RadioButton) getView(R.id.rb_del_all)).setChecked(false);
                return;
            }
        }

        ((RadioButton) getView(R.id.rb_del_all)).setChecked(true);
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        // A null reply or any other entity type only hides the loading indicator.
        if (entity != null && entity instanceof ShopHistoryEntity) {
            shopHistoryEntity = (ShopHistoryEntity)entity;
            // A null item list shows the empty-state view and hides the edit button.
            if(shopHistoryEntity.getShopHistoryItemEntitys() != null){
                ListView lv_shop_history = (ListView) getView(R.id.lv_shop_history);
                getView(R.id.ll_shop_history).setVisibility(View.VISIBLE);
                getView(R.id.rl_shop_history_none).setVisibility(View.GONE);
                setActionBarRightVis(true);
                // The first successful fetch creates the adapter with the current mode; later
                // fetches, such as the one after a delete, swap new data into the existing
                // adapter.
                if(adapter == null){
                    adapter = new ShopHistoryAdapter(ShopHistoryActivity.this, shopHistoryEntity,complie);

                    lv_shop_history.setAdapter(adapter);
                }else{
                    adapter.setChangeData(shopHistoryEntity);

                    adapter.notifyDataSetChanged();
                }
            }else{
                getView(R.id.ll_shop_history).setVisibility(View.GONE);
                getView(R.id.rl_shop_history_none).setVisibility(View.VISIBLE);
                setActionBarRightVis(false);
            }
        }
    }

    /**
     * 全选按钮
     * @param view
     */
    public void selectAll(View view){

        // The adapter's setAll result drives the button state, keeping both in agreement.
        tag = adapter.setAll();

        rb_del_all.setChecked(tag);

        adapter.notifyDataSetChanged();

    }

    /**
     * 删除购买记录
     */
    public void deletHistory(View view){
        ArrayList<Boolean> selected = adapter.getSelect();
        StringBuffer str_del = new StringBuffer();
        ArrayList<ShopHistoryItemEntity> list = shopHistoryEntity.getShopHistoryItemEntitys();
        /**
         * 选中条目的下标集合
         */
        final ArrayList<Integer> fresh = new ArrayList<Integer>();

        // Joins the order ids of selected rows with commas; for flags [true, false, true] and ids
        // 5, 7, 9 this gives "5,9" and fresh [0, 2].
        for(int i = 0;i < selected.size();i ++){

            if(selected.get(i)){
                // An empty buffer means this is the first id, so no leading comma is added.
                if(!"".equals(""+str_del)){
                    str_del.append(","+list.get(i).getOrder_id());
                }else{
                    str_del.append(""+list.get(i).getOrder_id());
                }
                fresh.add(i);
            }


        }

        // Only the count of collected indexes matters here; with none, a toast is shown and no
        // request is sent.
        if(fresh.size() == 0){
            ToastUtils.shortShow(ShopHistoryActivity.this,"请选择内容");
        }else{

            showLoading(true);

            TaskController.getInstance(this).delShopHistoryDetail(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    Log.e("devlog+sscccd","111111");

                    showLoading(false);
                    // A non-null reply shows its message and requests the history again; a null
                    // reply only hides the loading indicator.
                    if(entity != null){
                        ToastUtils.shortShow(ShopHistoryActivity.this, entity.getErrorMsg());
                        showLoading(true);
                        TaskController.getInstance(ShopHistoryActivity.this).getShopHistoryDetail(ShopHistoryActivity.this);
                    }
                }
            },str_del+"");

        }
    }

}
