/*
 * Lists all comments for one venue and links to writing and viewing them. The list view is built
 * in code, and init binds the adapter to the commentEntities list. Every onResume clears that list
 * and requests the first page of ten comments. The reply arrives in onFetch, which appends to the
 * same list and refreshes the adapter. Because the reload happens on each resume, coming back from
 * CommentSubmitActivity requests the list again.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.CommentsListEntity;
import com.bradetor.net_controller_library.model.Entity;

import java.util.ArrayList;
import java.util.List;

public class CommentTotalActivity extends BaseActivity implements AdapterView.OnItemClickListener, FetchEntryListener {

    private ListView listView;
    private SimpleListsAdapter<CommentEntity> adapter;
    private List<CommentEntity> commentEntities;
    /**
     * Holds the next page to ask for. It is advanced after each request, but this class only ever
     * requests page 0.
     */
    private int pageIndex;
    private String venueId;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(getResources().getColor(R.color.appDefaultBackground));
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView = new ListView(CommentTotalActivity.this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(listView);
        initActionBar();
        setContentView(frameLayout);
        Intent intent = getIntent();
        if (intent != null) {
            venueId = intent.getStringExtra("venue_id");
        }
        init();
    }

    private void initActionBar() {
        setActionBarTitle("全部评论");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setActionBarRightTxt(true, "发表", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommentTotalActivity.this, CommentSubmitActivity.class);
                // The venue id is forwarded so the submit screen posts to the same venue.
                intent.putExtra("venue_id", venueId);
                startActivity(intent);
            }
        });
    }

    private void init() {
        commentEntities = new ArrayList<CommentEntity>();
        adapter = new SimpleListsAdapter<CommentEntity>(this, SimpleListsAdapter.LIST_TYPES.COMMENT_LIST);
        // onFetch fills this same list object after binding and then calls notifyDataSetChanged,
        // so the list is changed in place and never reassigned.
        adapter.bindData(commentEntities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on init having run first, since commentEntities is created there.
        commentEntities.clear();
        pageIndex = 0;
        // The post-increment sends page "0" and leaves pageIndex at 1; the page size "10" is sent
        // as text.
        TaskController.getInstance(this).getCommentList(this, venueId, (pageIndex++) + "" ,"10");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the venue id is passed; the tapped row's position and id are not used.
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("venue_id", venueId);
        startActivity(intent);
    }

    @Override
    public void onFetch(Entity entity) {
        // A null reply is taken as no more data and shown as a toast. A reply whose comment list
        // is null adds nothing and shows nothing.
        if (entity != null) {
            CommentsListEntity commentsListEntity = (CommentsListEntity)entity;
           if (commentsListEntity.getCommentEntities() != null) {
               commentEntities.addAll(commentsListEntity.getCommentEntities());
               adapter.notifyDataSetChanged();
           }
        } else {
           showToast("没有更多数据了");
        }
    }
}
