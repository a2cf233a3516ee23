/*
 * Shows a list of history records fetched from the server. initData registers this screen in
 * ExitTools.addActivityToList and sets the row click handler, then requests the history with this
 * activity as listener. onFetch stores the BallBarHistoryEntity and fills the list only when it
 * has entries. Tapping row i opens BallBarResultActivity with that row's id as the "id" extra.
 */
package com.kd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kd.adapter.BallBarHistoryAdapter;
import com.kd.utils.ExitTools;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.BallBarHistoryEntity;
import com.bradetor.net_controller_library.model.Entity;

public class BallBarHistoryActivity extends BaseActivity implements FetchEntryListener {
    /**
     * Null until onFetch stores it; the click handler indexes its list by row position, which
     * lines up because the adapter is built from the same list.
     */
    private BallBarHistoryEntity historyEntity;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ball_bar_history);
        initActionBar();
        initData();
    }

    private void initActionBar() {
        setActionBarTitle("竞猜记录");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BallBarHistoryActivity.this.finish();
            }
        });
        setActionBarRightImg(null);

    }

    private void initData() {
        // Adds this screen to the static list in ExitTools; BallBarResultActivity.signupOnClick
        // later calls ExitTools.exit and clearList on that list.
        ExitTools.addActivityToList.add(this);
        ((ListView) getView(R.id.lv_ball_bar_history)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BallBarHistoryActivity.this, BallBarResultActivity.class);
                // Rows exist only after onFetch has set the adapter, so historyEntity is non-null
                // here and i is in range of its list.
                intent.putExtra("id", historyEntity.getList().get(i).getId());
                startActivity(intent);
            }
        });
        showLoading(true);
        TaskController.getInstance(this).ballBarHistory(this);
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if (entity != null) {
            if (entity instanceof BallBarHistoryEntity) {
                historyEntity = (BallBarHistoryEntity) entity;
                Log.e("history+entity", historyEntity.toString());
                // A null or empty list leaves the ListView without an adapter, so nothing is shown
                // and no row can be clicked.
                if (historyEntity.getList() != null && historyEntity.getList().size() != 0) {
                    BallBarHistoryAdapter adpter = new BallBarHistoryAdapter(this, historyEntity.getList());
                    ((ListView) getView(R.id.lv_ball_bar_history)).setAdapter(adpter);
                }
            }
        }
    }
}
