/*
 * Backs a list of WarningEntity rows, each inflated from fragment_mine with six ImageViews found
 * by id and kept in a Holder tag. A freshly inflated view is returned without reading its entity.
 * Only a recycled view is compared with list.get(i), and there the first getter, checked in order,
 * that equals Integer 0 hides its image.
 */
package com.pelvevex.clientandroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradetor.net_controller_library.model.WarningEntity;
import com.pelvevex.clientandroid.R;

import java.util.List;

public class WarningAdapter extends BaseAdapter{

    private List<WarningEntity> list;
    private Context context;

    public WarningAdapter(List<WarningEntity> list, Context context){
        this.list=list;
        this.context= context;
    }

    @Override
    public int getCount() {
        // list must be non-null; its size is the row count.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the WarningEntity, just as getItemId does.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // First bind of a row: inflate it, look up the six images once, and tag the view with the
        // holder.
        if(view==null){
            view=LayoutInflater.from(context).inflate(R.layout.fragment_mine,null);
            holder=new Holder();
            holder.order_0= (ImageView) view.findViewById(R.id.warning_has_cancel);
            holder.order_1= (ImageView) view.findViewById(R.id.warning_wait_pay);
            holder.order_2= (ImageView) view.findViewById(R.id.warning_has_pay);
            holder.foot_0= (ImageView) view.findViewById(R.id.warning_tv_booking);
            holder.foot_1= (ImageView) view.findViewById(R.id.warning_goto_my_activity);
            holder.foot_2= (ImageView) view.findViewById(R.id.warning_tv_participation);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
            WarningEntity w=list.get(i);
            // The else-if chain hides at most one image per bind, checking order_0, order_1,
            // order_2, foot_0, foot_1 and foot_2 in turn; no branch makes an image visible again.
            if(w.getOrder_0().equals(0)){
                holder.order_0.setVisibility(View.GONE);
            }else if(w.getOrder_1().equals(0)) {
                holder.order_1.setVisibility(View.GONE);
            }else if(w.getOrder_2().equals(0)) {
                holder.order_2.setVisibility(View.GONE);
            }else if(w.getFoot_0().equals(0)){
                holder.foot_0.setVisibility(View.GONE);
            }else if(w.getFoot_1().equals(0)) {
                holder.foot_1.setVisibility(View.GONE);
            }else if(w.getFoot_2().equals(0)) {
                holder.foot_2.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Per-row cache of the six image views, stored as the row's tag.
     */
    class Holder{
        ImageView order_0,order_1,order_2,foot_0,foot_1,foot_2;



    }
}
