/*
 * Inflates a row layout once, stores itself as the root view's tag, and caches child views by id,
 * so later binds of a recycled row skip findViewById.
 */
package com.pelvevex.clientandroid.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

@SuppressLint("UseSparseArrays") 
public class ViewHolder {

	private View convertView;
	private HashMap<Integer,View> viewhMap=new HashMap<Integer, View>();
	
	private ViewHolder(Context context, int layoutId) {
		this.convertView = LayoutInflater.from(context).inflate(layoutId, null);
		this.convertView.setTag(this);
	}		

	public static ViewHolder get(Context context,View convertView,int layoutId) {
		// A convertView with no tag is inflated fresh rather than reused; a tag of another type
		// would fail the cast.
		if(convertView==null||convertView.getTag()==null) {
			return new ViewHolder(context, layoutId);
		}else{
			return (ViewHolder) convertView.getTag();
		}
	}		

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view=viewhMap.get(viewId);
		// Because a null result is cached as null, an id missing from the layout is searched again
		// on every call.
		if(view==null) {
			view=convertView.findViewById(viewId);
			viewhMap.put(viewId,view);
		}
		return (T) view;
	}		

	public View getConvertView() {
		return convertView;
	}	

}
