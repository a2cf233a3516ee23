/*
 * Popup menu with two entries. "My competition" sends a logged-out user to the login screen and
 * leaves the popup open; otherwise it opens the order list with TYPE_OF_ORDER[1] and closes the
 * popup. "My ranking" always opens the ranking URL in WebActivity and closes the popup.
 */
package com.pelvevex.clientandroid.widget;

import android.content.Intent;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.order.OrderListActivity;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.util.ConstData;

public class CompetitionListPopMenu extends BasePopMenu {

	public CompetitionListPopMenu(final BaseActivity activity) {
		super(activity, R.layout.pop_menu_competition_list);
		View contentView = getContentView();
		if (null != contentView) {
			contentView.findViewById(R.id.my_competition).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isLogin is read at tap time, so logging in while the popup is open changes
					// the result.
					if (!activity.isLogin) {
						activity.startActivity(new Intent(activity, LoginActivity.class));						
					}					
					else {
						Intent intent = new Intent(mContext, OrderListActivity.class);
						intent.putExtra("typeOfOrder", ConstData.TYPE_OF_ORDER[1]);
						mContext.startActivity(intent);
						dismiss();
					}
				}
			});

			contentView.findViewById(R.id.my_ranking).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, WebActivity.class);
					intent.putExtra("actUrl", UrlMaker.competitionRankingList());
					mContext.startActivity(intent);
					dismiss();
				}
			});
		}
	}
}
