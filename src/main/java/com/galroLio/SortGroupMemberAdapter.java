package com.galroLio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevex.clientandroid.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the venue picker, already sorted by group. The first row of each group shows the
 * group letter above the venue name. The adapter keeps its own copy of the rows, so the
 * caller's list may be cleared before the next result arrives.
 */
public class SortGroupMemberAdapter extends BaseAdapter {

    private List<GroupMemberBean> list;
    private Context mContext;

    public SortGroupMemberAdapter(Context mContext, List<GroupMemberBean> list) {
        this.mContext = mContext;
        this.list = new ArrayList<GroupMemberBean>(list);
    }

    public void updateListView(List<GroupMemberBean> list) {
        this.list = new ArrayList<GroupMemberBean>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_member_item,
                    parent, false);
        }
        GroupMemberBean bean = list.get(position);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        if (position == 0
                || !bean.getSortLetters().equals(list.get(position - 1).getSortLetters())) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(bean.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.name)).setText(bean.getVenueListCacheItemEntity()
                .getVenueName());
        return view;
    }

    /**
     * The first row whose group starts with the given char, or -1; "HOT" answers to 'H'.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
