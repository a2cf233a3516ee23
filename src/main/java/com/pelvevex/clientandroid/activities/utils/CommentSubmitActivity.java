/*
 * Lets a user write a comment for a venue and submit it through TaskController. The venue id
 * arrives as the venue_id extra. Pressing the action bar's publish text either sends a user who is
 * not logged in to the login screen by intent action, or sends the input field's text with that id
 * and closes the screen once the server reports success.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;

/**
 * 提交评论
 */
public class CommentSubmitActivity extends BaseActivity{
    private String venueId;
    @Override
    public void initActivity(Bundle savedInstanceState) {

        initActionBar();
        Intent intent = getIntent();
        if(intent!= null){
            // May stay null if the extra is missing; it is passed unchanged to submitComment.
            venueId = intent.getStringExtra("venue_id");
        }
        setContentView(R.layout.activity_comment_submit);
        init();
    }

    private void init(){

    }

    private void initActionBar(){
        setActionBarTitle("回复");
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
                //check
                if(!isLogin){
                    // Starts the login screen by an implicit action string, so an activity with a
                    // matching intent filter must be declared for it to resolve.
                    startActivity(new Intent("com.pelvevex.clientandroid.activities.mine.LoginActivity"));
                } else {
                    String content = ((EditText) getView(R.id.personal_sentence_input_et)).getText().toString();
                    // isEmpty is true only for null or zero length, so whitespace-only text is
                    // still sent.
                    if(TextUtils.isEmpty(content)){
                        showToast("请输入评论内容");
                    } else {
                        CommentEntity commentEntity = new CommentEntity();
                        commentEntity.setVenueComment(content);
                        TaskController.getInstance(CommentSubmitActivity.this).submitComment(new FetchEntryListener() {
                            @Override
                            public void onFetch(Entity entity) {
                                if (entity != null) {
                                    // Assumes the submit call reports a StatusEntity; on a null
                                    // entity or success false the screen stays open with no
                                    // message.
                                    StatusEntity statusEntity = (StatusEntity) entity;
                                    if (statusEntity.success) {
                                        showToast("评论成功");
                                        finish();
                                    }
                                }
                            }
                        }, commentEntity, venueId);

                    }
                }
            }
        });
    }
}
