/*
 * Lists the user's orders for one status, given by the orderStatus extra. The list is reloaded
 * from UrlMaker.orderAllList with that status each time the screen resumes or is pulled down.
 * onFetch copies a successful result into the list the adapter was given, or shows an empty-state
 * image instead of the list when no orders come back. Pulling up never loads more; it only ends
 * the refresh with a last-page message. Tapping a row opens OrderAllDetailActivity with that
 * order's signup id and type.
 */
package com.pelvevex.clientandroid.activities.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.OrderListNewAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderAllNewListEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListNewActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, FetchEntryListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView pListView;

    /**
     * List handed to the adapter in init; onFetch refills this same object rather than replacing
     * it.
     */
    private ArrayList<OrderAllNewListEntity.OrderAllNewItemEntity> orderAllNewItemEntities = new ArrayList<>();
    private OrderListNewAdapter adapter;

    private int pageIndex;
    /**
     * -1 when the extra is absent. Only 0, 1 and 2 set an action-bar title, and every value is
     * sent as the status request parameter.
     */
    private int orderStatus;
    public static final String STATUS_OF_ORDER = "orderStatus";


    @Override
    public void initActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            orderStatus = intent.getIntExtra(STATUS_OF_ORDER,-1);
        }
        // Runs after orderStatus is read because its title switch depends on that value.
        initActionBar();
        setContentView(R.layout.activity_order_list_new);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initActivity reloads the list every time the screen comes
        // back to the foreground.
        showLoading(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "" + orderStatus);
        TaskController.getInstance(this).normalRequest(UrlMaker.orderAllList(), this, params, OrderAllNewListEntity.class);

    }

    private void init() {
        pListView = (PullToRefreshListView) getView(R.id.order_new_list);
        // BOTH enables pull-down, which reloads, and pull-up, which only shows the last-page
        // message.
        pListView.setMode(PullToRefreshBase.Mode.BOTH);
        pListView.setOnRefreshListener(this);
        pListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        pListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pListView.setOnItemClickListener(this);
        // Besides the data, the adapter receives the status and the list view itself.
        adapter = new OrderListNewAdapter(this, orderStatus, pListView);


        adapter.setData(orderAllNewItemEntities);
        pListView.setAdapter(adapter);
    }

    /**
     * init actionbar
     */
    private void initActionBar() {
        setActionBarLeftImg(R.drawable.nav_back, true);
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        setOnActionBarRightClickListener(null);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        switch (orderStatus) {
            case 0:
                setActionBarTitle("已取消");
                break;
            case 1:
                setActionBarTitle("待付款");
                break;
            case 2:
                setActionBarTitle("已付款");
            default:
                break;
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        showLoading(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "" + orderStatus);
        TaskController.getInstance(this).normalRequest(UrlMaker.orderAllList(), this, params, OrderAllNewListEntity.class);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.e("orderlist+fresh", "fresh");
        // The handler is created on first use.
        if (handler == null) {
            handler = new Handler();
        }
        // No page is requested. After 100 ms the pull is ended and the last-page toast is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pListView.onRefreshComplete();
                showToast("已经是最后一页了");
            }
        }, 100);
    }

    @Override
    public void onFetch(Entity result) {
        showLoading(false);
        // The spinner and the pull state are both ended before the result is checked, so a null or
        // failed response still releases them.
        pListView.onRefreshComplete();
        if (result != null) {
            // The server message is toasted for every non-null result, successful or not.
            showToast(result.getErrorMsg());
            if (result.getErrorCode() == 0) {
                if (result instanceof OrderAllNewListEntity) {
                    OrderAllNewListEntity listEntity = (OrderAllNewListEntity) result;
                    ArrayList<OrderAllNewListEntity.OrderAllNewItemEntity> items = listEntity.getOrderAllNewItemEntities();

                    ImageView imageView = (ImageView) findViewById(R.id.order_new_list_pay);
                    PullToRefreshListView list = (PullToRefreshListView) findViewById(R.id.order_new_list);

                    // A null or empty list shows the order_new_list_pay image in place of the
                    // list.
                    if (items == null || items.size() == 0) {
                        imageView.setVisibility(View.VISIBLE);
                        list.setVisibility(View.GONE);

                    } else {
                        Log.e("orderlist+sies", "" + items.size());
                        imageView.setVisibility(View.GONE);
                        list.setVisibility(View.VISIBLE);
                    }

                    // A null list leaves the old rows in place, while an empty one clears them.
                    if (items != null) {
                        orderAllNewItemEntities.clear();
                        orderAllNewItemEntities.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (orderAllNewItemEntities != null && !orderAllNewItemEntities.isEmpty()) {
            Intent intent = new Intent(this, OrderAllDetailActivity.class);
            // The clicked position is treated as one past the data index, because the
            // pull-to-refresh list counts a header row first.
            intent.putExtra("orderId", orderAllNewItemEntities.get(position - 1).getSignupId());
            intent.putExtra("order_type", orderAllNewItemEntities.get(position - 1).getOrderType());
            startActivity(intent);
        }
    }
}
