/*
 * Shows a comment list screen whose ListView has a header inflated from the venue-comment item
 * layout and an adapter bound to three fixed strings; the action bar offers back and a reply
 * button that opens CommentSubmitActivity.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;

import java.util.ArrayList;

/**
 * 评论列表
 */
public class CommentDetailActivity extends BaseActivity{
    private ListView listView;
    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_comment_detail);
        init();
    }

    private void initActionBar(){
        setActionBarTitle("评论列表");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setActionBarRightTxt(true, "回复", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommentDetailActivity.this, CommentSubmitActivity.class);
                // Forwards the venue_id extra this screen was started with, read at click time; if
                // it is absent the submit screen gets null.
                intent.putExtra("venue_id", getIntent().getStringExtra("venue_id"));
                startActivity(intent);
            }
        });
    }

    private void init(){
        ListView listView = (ListView) getView(R.id.comment_detail_list);
        // Inflated with the list as parent but attachToRoot false, so the header gets the list's
        // layout params and is added only by addHeaderView.
        View headerView= getLayoutInflater().inflate(R.layout.item_venue_detail_comments, listView, false);
        listView.addHeaderView(headerView);
        SimpleListsAdapter<String> adapter = new SimpleListsAdapter<String>(this, LIST_TYPES.COMMENT_LIST);
        ArrayList<String> entities = new ArrayList<String>();
        entities.add("1");
        entities.add("2");
        entities.add("3");
        adapter.bindData(entities);
        listView.setAdapter(adapter);
    }
}
