/*
 * Feeds a ListView with Forum rows, each showing the post's content, its creation time and the
 * content of its reply. getView inflates bbs_list_item only when no recycled view is passed in,
 * keeps its three TextViews in a ViewHolder stored as the view's tag, and reads them back from
 * that tag on later calls before binding. setData swaps the backing list, and getCount, getItem
 * and getView all read that same list by position.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Forum;

import java.util.List;

public class BbsListAdapter extends BaseAdapter {
	/**
	 * Context*/
	private Context mContext;
	/**
	 * 适配器要显示的数据集合*/
	private List<Forum> collections;


	/**
	 * 构造方法
	 * @param mContext
	 * @param collections
	 */
	public BbsListAdapter(Context mContext,List<Forum>collections) {
		this.collections=collections;
		this.mContext=mContext;
	}
	/**
	 * 设置、更新适配器数据
	 * @param collection
	 */
	public void setData(List<Forum> collection){
		// Only swaps the reference, so the ListView redraws only after the caller calls
		// notifyDataSetChanged.
		this.collections = collection;
	}

	@Override
	public int getCount() {
		//要显示的长度
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		//该position的对象
		return collections.get(position);
	}

	/**
	 * The row id is the position itself, not an id taken from the Forum.
	 */
	@Override
	public long getItemId(int position) {
		//返回该条数据的id
		return position;
	}

	/**
	 * 布局的载入
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		//获取当前item的View
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.bbs_list_item, parent, false);
			holder = new ViewHolder();
			holder.bbs_list_ask=(TextView)convertView.findViewById(R.id.bbs_list_ask);
			holder.bbs_list_time=(TextView)convertView.findViewById(R.id.bbs_list_time);
			holder.bbs_list_content=(TextView)convertView.findViewById(R.id.bbs_list_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bbs_list_ask.setText(collections.get(position).getContent());
		holder.bbs_list_time.setText(collections.get(position).getCreatetime());
		// getReply() is dereferenced directly, so every Forum in the list needs a non-null reply.
		holder.bbs_list_content.setText(collections.get(position).getReply().getContent());
		
		
		
		return convertView;
	}
	/**
	 * ViewHolder作为一个载入模版，其成员变量为每个模版的item
	 */
	public static class ViewHolder {
		public TextView bbs_list_ask;
		public TextView bbs_list_time;
		public TextView bbs_list_content;
		public TextView bbs_list_edit;
		public Button bbs_list_commit;
		public Button bbs_list_recall;
		
	}

}
