/*
 * Shows a read-only list of betting history entries. Each row gives the two user names, the time,
 * the stake and the draw result. Rows are recycled through a holder tag, and the result text and
 * colour are chosen from the entry's win status.
 */
package com.kd.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.model.BallBarHistoryListEntity;

import java.util.ArrayList;

/**
 * 下注历史
 */

public class BallBarHistoryAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<BallBarHistoryListEntity> list;

    public BallBarHistoryAdapter(Activity activity, ArrayList<BallBarHistoryListEntity> history) {
        super();
        this.activity = activity;
        this.list = history;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Always returns null, and getItemId always returns 0, so callers must read entries from
        // the backing list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        BallBarHistoryHolder mHolder = null;
        // Each bind reads the entry at this position; the list must not shrink between getCount
        // and getView.
        final BallBarHistoryListEntity bean = list.get(position);
        if (convertView == null) {
            mHolder = new BallBarHistoryHolder();
            convertView = View.inflate(activity, R.layout.item_ball_bar_history, null);
            mHolder.tv_history_name1 = (TextView) convertView.findViewById(R.id.tv_history_name1);
            mHolder.tv_history_name2 = (TextView) convertView.findViewById(R.id.tv_history_name2);
            mHolder.tv_history_time = (TextView) convertView.findViewById(R.id.tv_history_time);
            mHolder.tv_history_pay_e = (TextView) convertView.findViewById(R.id.tv_history_pay_e);
            mHolder.tv_history_record = (TextView) convertView.findViewById(R.id.tv_history_record);
            convertView.setTag(mHolder);
        } else {
            mHolder = (BallBarHistoryHolder) convertView.getTag();
        }
        mHolder.tv_history_name1.setText(bean.getUname1());
        mHolder.tv_history_name2.setText(bean.getUname2());
        mHolder.tv_history_time.setText(bean.getDateline());
        // The stake label wraps the credit number, e.g. a credit number of 50 reads "投注50e豆".
        mHolder.tv_history_pay_e.setText("投注" + bean.getCredit_num() + "e豆");
        // Status "0" (awaiting the draw) and "1" (no win) are shown in white, and "2" (won) in
        // #CD950C; any other value sets neither text nor colour, so the recycled view keeps what
        // its previous row showed.
        if ("0".equals(bean.getWin_status())) {
            mHolder.tv_history_record.setText("等待开奖");
            mHolder.tv_history_record.setTextColor(Color.parseColor("#ffffff"));
        } else if ("1".equals(bean.getWin_status())) {
            mHolder.tv_history_record.setText("未中奖");
            mHolder.tv_history_record.setTextColor(Color.parseColor("#ffffff"));
        } else if ("2".equals(bean.getWin_status())) {
            mHolder.tv_history_record.setText("已中奖");
            mHolder.tv_history_record.setTextColor(Color.parseColor("#CD950C"));
        }

        return convertView;
    }


    class BallBarHistoryHolder {
        TextView tv_history_name1;
        TextView tv_history_name2;
        TextView tv_history_time;
        TextView tv_history_pay_e;
        TextView tv_history_record;
    }

}
