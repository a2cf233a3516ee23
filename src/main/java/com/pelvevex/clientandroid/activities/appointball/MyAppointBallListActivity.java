/*
 * Lists the ball games the user started in a pull-to-refresh list and lets the user delete one
 * that nobody has signed up for. init binds the adapter to the activityEntities list and requests
 * it with getMyActivityTask(this, 1). onFetch appends the response to that same list and notifies
 * the adapter, so every reload path clears the list first. The static isRefresh flag lets other
 * code ask for a reload on the next onResume. Deletion goes through a confirmation dialog that
 * calls deleteOrder and removes the row on success.
 */
package com.pelvevex.clientandroid.activities.appointball;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.ActivityListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.UserEntity;

import java.util.ArrayList;

public class MyAppointBallListActivity extends BaseActivity implements FetchEntryListener, PullToRefreshBase.OnRefreshListener2<ListView> {


   /**
    * Static, so it is shared by all instances; onResume reloads the list when it is true and then
    * resets it.
    */
   public static boolean isRefresh=false;

    private PullToRefreshListView listView;
    /**
     * Set by onFetch when page + 1 >= totalPage; it decides whether a pull-up reloads the list or
     * only shows the last-page toast.
     */
    private boolean isEnd;
    /**
     * The adapter holds this same list object, so changes to it show only after
     * notifyDataSetChanged.
     */
    private ArrayList<ActivityEntity> activityEntities;
    private SimpleListsAdapter<ActivityEntity> adapter;
    private Dialog cancelDialog;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_my_appointball_list);
        init();
    }

    private void initActionBar() {
        setActionBarTitle("我发起的约球");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A transparent drawable leaves the right slot showing nothing.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(isRefresh){
            // Cleared before the request because onFetch appends rather than replaces.
            activityEntities.clear();
            showLoading(true);
            TaskController.getInstance(MyAppointBallListActivity.this).getMyActivityTask(this, 1);
            isRefresh=false;
        }
    }

    private void init() {
        listView = (PullToRefreshListView) getView(R.id.my_appoint_ball_list);
        activityEntities = new ArrayList<>();
        adapter = new SimpleListsAdapter<ActivityEntity>(this, LIST_TYPES.MY_APPOINT_BALL_LIST);
        adapter.bindData(activityEntities);
        listView.setAdapter(adapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.appDefaultBackground)));
        listView.getRefreshableView().setDividerHeight(15);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyAppointBallListActivity.this, MyAppointBallDetailActivity.class);
                // The click position is offset by one from the list index; for example, position 3
                // opens activityEntities.get(2).
                ActivityEntity activityEntity = activityEntities.get(i - 1);
                intent.putExtra("activityEntity", activityEntity);
                startActivity(intent);
            }
        });

        showLoading(true);
        TaskController.getInstance(this).getMyActivityTask(this, 1);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's entity is read from the clicked view's tag. A tag of any other type,
                // or any exception thrown here, makes the click do nothing.
                Object tag = view.getTag();
                try {
                    if (tag != null && tag instanceof ActivityEntity) {
                        ActivityEntity activityEntity = (ActivityEntity) tag;
                        ArrayList<UserEntity> signupedUsers = activityEntity.getSignupedUsers();
                        if(signupedUsers==null||signupedUsers.size()<=0)
                        {
                            showCancelDialog(activityEntity);
                        }else{
                            showToast("已有人报名，不能删除约球活动");
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    private void showCancelDialog(final ActivityEntity activityEntity) {
        // The dialog is built lazily. Every close path sets cancelDialog back to null, which
        // matters because the confirm listener captures the activityEntity passed at build time; a
        // reused dialog would delete the wrong game.
        if (cancelDialog == null) {
            cancelDialog = new Dialog(this, R.style.NobackDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null);
            TextView tvMessage = (TextView) view.findViewById(R.id.call_phone_number);
            tvMessage.setText("是否要删除约球");
            view.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                        cancelDialog = null;
                        showLoading(true);
                        // Any non-null response counts as success; the captured entity is then
                        // removed from the list and the adapter is told to redraw.
                        TaskController.getInstance(MyAppointBallListActivity.this).deleteOrder(new FetchEntryListener() {
                            @Override
                            public void onFetch(Entity entity) {
                                showLoading(false);
                                if (entity != null) {
                                    showToast("删除记录成功！");
                                    activityEntities.remove(activityEntity);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    showToast("删除记录失败＝＝！");
                                }
                            }
                        }, 3, activityEntity.getActivityId());
                    }
                }
            });
            view.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelDialog != null) {
                        cancelDialog.dismiss();
                        cancelDialog = null;
                    }
                }
            });
            cancelDialog.setContentView(view);
            cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The identity check keeps the dismissal of an older dialog from clearing a
                    // newer one.
                    if (cancelDialog == dialog) {
                        cancelDialog = null;
                    }
                }
            });
        }
        cancelDialog.show();
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        // Ends the pull indicator whichever gesture started this fetch.
        if (((PullToRefreshListView) getView(R.id.my_appoint_ball_list)).isRefreshing()) {
            ((PullToRefreshListView) getView(R.id.my_appoint_ball_list)).onRefreshComplete();
        }

        // Reset on every response, so a null or other-type response re-enables pull-up reloading.
        isEnd = false;
        if (entity != null && entity instanceof ActivityListEntity) {
            ActivityListEntity activityListEntity = (ActivityListEntity) entity;
            // For example, page 2 with totalPage 3 gives 3 >= 3, which marks the end; page 0 with
            // totalPage 3 does not.
            if (activityListEntity.getPage() + 1 >= activityListEntity.getTotalPage()) {
                isEnd = true;
            }
            ArrayList<ActivityEntity> temActivityEntities = activityListEntity.getActivityEntities();
            if (temActivityEntities != null && temActivityEntities.size() > 0) {
                // Appends only; an empty or null list in the response leaves the current rows
                // unchanged, apart from the notify below.
                activityEntities.addAll(temActivityEntities);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The list is null only before init has run; in that case the pull ends after 100 ms with
        // the last-page toast.
        if (activityEntities == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.my_appoint_ball_list)).onRefreshComplete();
                    showToast("已经是最后一页了");
                }
            }, 100);
        } else {
            // Reload empties the list before requesting it again (ftype 1), so the results replace
            // the list rather than add to it.
            activityEntities.clear();
            TaskController.getInstance(MyAppointBallListActivity.this).getMyActivityTask(this, 1);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull up finishes the indicator at once. It then either loads the list again or, once
        // isEnd is set, posts a second completion and the last-page toast 100 ms later.
        listView.onRefreshComplete();
        if (!isEnd) {
            // my_foot/my_list is not paged: the int argument is ftype (1 = games I started), so the
            // whole list is fetched again in place of the one shown.
            activityEntities.clear();
            // The adapter is notified right after clearing, so the old rows disappear before the
            // new response arrives.
            adapter.notifyDataSetChanged();
            TaskController.getInstance(MyAppointBallListActivity.this).getMyActivityTask(MyAppointBallListActivity.this, 1);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((PullToRefreshListView) getView(R.id.my_appoint_ball_list)).onRefreshComplete();
                    showToast("已经是最后一页了");
                }
            }, 100);
        }

    }
}
