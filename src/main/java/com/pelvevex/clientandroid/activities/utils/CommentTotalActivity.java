/*
 * Lists all comments for one venue, with an optional row of tag chips above them. initActivity
 * reads venue_id and a serializable list of tag strings, finds the views, then init builds the
 * chips and binds an empty comment list to the adapter. Each onResume clears that list and
 * requests the first page from TaskController with this activity as listener, and onFetch appends
 * whatever arrives. Tapping any comment opens CommentDetailActivity for the same venue.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kd.domain.venueDetailbean;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.pelvevex.clientandroid.widget.FlowLayout;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.CommentsListEntity;
import com.bradetor.net_controller_library.model.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论
 */
public class CommentTotalActivity extends BaseActivity implements AdapterView.OnItemClickListener, FetchEntryListener{
    private ListView listView;
    private SimpleListsAdapter<CommentEntity> adapter;
    /**
     * Shared by onResume, which empties it, and onFetch, which appends to it; created in init, so
     * init must run before the first onResume.
     */
    private List<CommentEntity> commentEntities;
    private int pageIndex;
    private String venueId;
    private venueDetailbean bean;
    /**
     * Tag texts from the "list" extra; every element is cast to String when the chips are built.
     */
    private List list;
    private ScrollView scroll;
    private ImageView image;
    private LinearLayout ll;

    @Override
    public void initActivity(Bundle savedInstanceState) {

        setContentView(R.layout.venue_all_comment);
        Intent intent = getIntent();
        if(intent != null){
            venueId = intent.getStringExtra("venue_id");
            list = (List) intent.getSerializableExtra("list");
        }
        listView = (ListView) findViewById(R.id.venue_detail_comments_list);
        image = (ImageView) findViewById(R.id.image);
        scroll = (ScrollView) findViewById(R.id.scroll);
        ll = (LinearLayout) findViewById(R.id.ll);
        initActionBar();
        init();
    }

    private void initActionBar(){
        setActionBarTitle("全部评论");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Passes false as the first flag, where the other screens pass true; clicking still opens
        // the submit screen with venueId.
        setActionBarRightTxt(false, "发表", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommentTotalActivity.this, CommentSubmitActivity.class);
                intent.putExtra("venue_id", venueId);
                startActivity(intent);
            }
        });

        setActionBarRightImg(null);
    }

    private void init(){
        commentEntities = new ArrayList<>();
        adapter = new SimpleListsAdapter<CommentEntity>(this, LIST_TYPES.COMMENT_LIST);

        // commentEntities was just created empty, so this test depends only on list: with no tags
        // the scroll view is hidden and the image shown, and comments fetched later do not reverse
        // it.
        if(commentEntities.size()<1&&(list==null||list.size()<1)){
            scroll.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
        }

        FlowLayout group=new FlowLayout(this);
        if(list!=null&&list.size() > 0){
            for(int i=0;i<list.size();i++){
                // Each chip gets its own drawable built from rgb(253, 228, 226) for both colours
                // passed, so chips do not share drawable state.
                int yellowcolor= Color.rgb(253, 228, 226);
                GradientDrawable gradientDrawable = DrawableUtils.createDrawable(yellowcolor, yellowcolor , 12);
                String content=(String) list.get(i);
                TextView btn = new TextView(this);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
                btn.setGravity(Gravity.CENTER);
                btn.setText(content);
                // Black at alpha 120 of 255, about 47% opaque.
                btn.setTextColor(Color.argb(120 , 0 ,0 ,0));
                // setPadding takes pixels, so this is 15 px left and right and 10 px top and
                // bottom whatever the screen density.
                btn.setPadding(15, 10, 15, 10);
                btn.setBackgroundDrawable(gradientDrawable);
                group.addView(btn);
            }
            ll.addView(group);
        }

        adapter.bindData(commentEntities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageIndex is reset on every resume, so each resume asks for page "0" again, 10 comments,
        // and the new results replace the previous ones.
        pageIndex = 0;
        commentEntities.clear();
        adapter.notifyDataSetChanged();
        // The post-increment sends "0" and leaves pageIndex at 1.
        TaskController.getInstance(this).getCommentList(this, venueId , (pageIndex++)+"", "10");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CommentDetailActivity.class);
        intent.putExtra("venue_id", venueId);
        startActivity(intent);
    }

    @Override
    public void onFetch(Entity entity) {
        // A null entity is taken as end of data and only shows a toast; a non-null one must be a
        // CommentsListEntity, and a null inner list adds nothing.
        if(entity != null){
            CommentsListEntity commentsListEntity = (CommentsListEntity) entity;
            if(commentsListEntity.getCommentEntities() != null){
                commentEntities.addAll(commentsListEntity.getCommentEntities());
                adapter.notifyDataSetChanged();
            }
        }else{
            showToast("没有更多数据了");
        }
    }
}
