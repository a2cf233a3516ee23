/*
 * Lists discount coupons fetched with TaskController.getDiscountList for the "discountType" extra,
 * using "-1" when the extra is missing or empty. init binds an initially empty list to the
 * adapter, and the asynchronous callback appends results to that same list object and notifies the
 * adapter. For any type other than "-1", tapping an unexpired coupon whose status is empty or "0"
 * returns its amount and id to the caller through setResult and closes the screen. The activity
 * also finishes itself whenever it is paused.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.DiscountDetailEntity;
import com.bradetor.net_controller_library.model.DiscountListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.DateUtils;

import java.util.ArrayList;

public class FavorableActivity extends BaseActivity {

    public static final String[] PAY_STR = {"0","1","2","3"};
    /**
     * "-1" marks view-only mode: item clicks are wired only for other values.
     */
    private String discountType = "-1";
    private ArrayList<DiscountDetailEntity> discountDetailEntities;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_favorable);
        Intent intent = getIntent();
        if(intent != null) {
            // getStringExtra gives null when the extra is absent, which the isEmpty check below
            // also catches.
            discountType = intent.getStringExtra("discountType");
            if(TextUtils.isEmpty(discountType))
                discountType = "-1";
        }
        initActionBar();
        init();
    }

    public void initActionBar() {
        setActionBarTitle("优惠券");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(0));
    }

    public void init() {
        discountDetailEntities = new ArrayList<>();
        ListView listView = (ListView) getView(R.id.lv_favorable);
        final SimpleListsAdapter<DiscountDetailEntity> adapter = new SimpleListsAdapter<DiscountDetailEntity>(FavorableActivity.this, SimpleListsAdapter.LIST_TYPES.FAVORABLE_LIST);
        // The loading indicator is shown before the request and hidden first thing in the
        // callback, whatever the response.
        showLoading(true);
        // 请求优惠信息
        TaskController.getInstance(FavorableActivity.this).getDiscountList(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                showLoading(false);
                // A null or non-DiscountListEntity response adds nothing, so the list stays empty.
                if(entity != null && entity instanceof DiscountListEntity) {
                    DiscountListEntity temDiscountListEntity = (DiscountListEntity) entity;
                    ArrayList<DiscountDetailEntity> temList = temDiscountListEntity.getDiscountDetailEntities();
                    if(temList != null) {
                        discountDetailEntities.addAll(temList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, discountType);
        // 进行数据绑定
        adapter.bindData(discountDetailEntities);
        listView.setDivider(new ColorDrawable(0));
        // Transparent 10-pixel gaps separate the coupon rows.
        listView.setDividerHeight(10);
        listView.setSelector(new ColorDrawable(0));
        // The adapter holds the list object that the fetch callback fills, so results appear
        // through notifyDataSetChanged without rebinding.
        listView.setAdapter(adapter);
        // 对列表项单击事件进行监听
        if(!TextUtils.isEmpty(discountType) && !"-1".equals(discountType)) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Expiry is compared in milliseconds: the coupon can be chosen while the
                    // current time is at or before the instant DateUtils.getMillis2 derives from
                    // expireTime.
                    long millis2 = DateUtils.getMillis2(discountDetailEntities.get(position).getExpireTime());
                    long now = DateUtils.getNow();
                    if(now <= millis2) {
                        String status = discountDetailEntities.get(position).getStatus();
                        // Only an empty or "0" status counts as usable; any other status ignores
                        // the tap and leaves the screen open.
                        if(TextUtils.isEmpty(status) || "0".equals(status)) {
                            Intent intent = new Intent();
                            intent.putExtra("discount", discountDetailEntities.get(position).getAmount());
                            intent.putExtra("discountId", discountDetailEntities.get(position).getDiscountId());
                            // The caller receives the amount under "discount" and the id under
                            // "discountId".
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means that leaving this screen, even briefly, discards it
        // instead of keeping it on the back stack.
        finish();
    }
}
