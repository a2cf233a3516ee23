/*
 * Turns a response's "comment_list" array into CommentEntity objects, after BaseListEntity.parse
 * has read the shared list fields.
 */
package com.bradetor.net_controller_library.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsListEntity extends BaseListEntity {

    private ArrayList<CommentEntity> commentEntities;

    public ArrayList<CommentEntity> getCommentEntities() {
        return commentEntities;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null){
            super.parse(jsonObject);
            try {
                // getJSONArray throws when the key is missing or is not an array, and the catch
                // then leaves commentEntities as it was.
                JSONArray jsonArray = jsonObject.getJSONArray("comment_list");
                for (int i = 0;jsonArray != null && i<jsonArray.length();i++){
                    // The list is created lazily, so an empty array leaves the getter returning
                    // null, and a second parse appends to the list instead of replacing it.
                    if (commentEntities == null){
                        commentEntities = new ArrayList<>();
                    }
                    CommentEntity commentEntity = new CommentEntity();
                    commentEntity.parse(jsonArray.getJSONObject(i));
                    commentEntities.add(commentEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
