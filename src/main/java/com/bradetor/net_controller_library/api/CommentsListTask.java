/*
 * Requests one page of comments for a venue; venue_id, page and per_page are sent as given, with
 * null or empty values sent as empty. An error_code of 0 fills a CommentsListEntity as the result,
 * while other codes or a missing code leave entity unset.
 */
package com.bradetor.net_controller_library.api;

import com.bradetor.net_controller_library.model.CommentsListEntity;
import com.bradetor.net_controller_library.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsListTask extends BaseTask {

	private CommentsListEntity commentsListEntity;

	public CommentsListTask(String venue_id, String page, String per_page) {
		addPostParams("venue_id", venue_id);
		addPostParams("page", page);
		addPostParams("per_page", per_page);
	}

	@Override
	protected void handler(JSONObject jsonObject) {
		try {
			// toString(2) can throw JSONException, which the catch below also handles.
			LogHelper.print("==CommentsListTask" + jsonObject.toString(2));
			int err = jsonObject.getInt(errorCodeStr);
			if(err == 0){
				entity = commentsListEntity = new CommentsListEntity();
				commentsListEntity.parse(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getUrl() {
		return UrlMaker.commentsList();
	}

}
