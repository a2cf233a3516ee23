/*
 * Collects a comment for one venue and submits it. The venue id arrives through the "venue_id"
 * intent extra and is kept until the action bar's right button sends the text from the input field
 * with it through TaskController. The screen closes only when the server reply reports success.
 */
package com.pelvevex.clientandroid.activities;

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

public class CommentSubmitActivity extends BaseActivity {

    private String venueId;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves venueId null, and that null is passed on unchanged
            // to submitComment.
            venueId = intent.getStringExtra("venue_id");
        }
        setContentView(R.layout.activity_comment_submit);
        init();
    }

    private void init() {
    }

    private void initActionBar() {
        setActionBarTitle("回复");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Submitting needs a login: without one the user is sent to the login screen by its action
        // string and nothing is sent.
        setActionBarRightTxt(true, "发表", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (!isLogin) {
                   startActivity(new Intent("com.pelvevex.clientandroid.activities.LoginActivity"));
                   return;
               }
               String comment = ((EditText)getView(R.id.personal_sentence_input_et)).getText().toString();
               // Null or zero-length text only shows a hint toast; text made only of spaces is not
               // empty to TextUtils and is submitted.
               if (TextUtils.isEmpty(comment)) {
                    showToast("请输入评论内容");
               } else {
                   CommentEntity entity = new CommentEntity();
                   entity.setVenueComment(comment);
                   TaskController.getInstance(CommentSubmitActivity.this).submitComment(new FetchEntryListener() {
                       @Override
                       public void onFetch(Entity entity) {
                           // The reply is read as a StatusEntity. A null reply, or one without
                           // success, leaves the screen open with no message, so the user can tap
                           // again.
                           if (entity != null) {
                               StatusEntity statusEntity = (StatusEntity)entity;
                               if (statusEntity.success) {
                                   showToast("评论成功");
                                   finish();
                               }
                           }
                       }
                   }, entity, venueId);
               }
            }
        });
    }
}
