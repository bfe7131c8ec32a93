/*
 * Feeds a ListView with Preferential rows, each with a title, a distance label, a clickable shop
 * area that opens Coupoun_ShopDetail, and up to three combo sub-rows that each open
 * Coupoun_Detail. The row itself is reused through a ViewHolder in its tag, but the combo sub-rows
 * are inflated fresh into coupoun_lin_add on every getView call. The image options are built once
 * in the constructor and shared by all combo images. myLayoutInflater is taken from mContext at
 * the start of each getView, before the combo loops use it.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_Detail;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_ShopDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.util.List;

public class CoupounListAdapter extends BaseAdapter {

	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * 适配器要显示的数据集合
	 */
	private List<Preferential> collections;
	private LayoutInflater myLayoutInflater;
	private DisplayImageOptions options;

	public CoupounListAdapter(Context mContext, List<Preferential> collections) {
		this.collections = collections;
		this.mContext = mContext;
		// default_img_big stands in while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk and drawn with square corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * 设置、更新适配器数据
	 * 
	 * @param collection
	 */
	public void setData(List<Preferential> collection) {
		// Swaps only the reference, so notifyDataSetChanged must follow for the list to refresh.
		this.collections = collection;
	}

	@Override
	public int getCount() {
		// 要显示的长度
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		// 该position的对象
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// 返回该条数据的id
		return position;
	}

	/**
	 * 布局的载入
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Kept for the combo sub-views; taken here as screens build this adapter before their context is ready.
		myLayoutInflater = LayoutInflater.from(mContext);
		ViewHolder holder = null;
		// 获取当前item的View
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.coupoun_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.lin_coupoun_shop = (LinearLayout) convertView
					.findViewById(R.id.lin_coupoun_shop);
			holder.title = (TextView) convertView
					.findViewById(R.id.coupoun_list_title);

			holder.text = (TextView) convertView
					.findViewById(R.id.coupoun_list_discript);
			holder.coupoun_lin_add = (LinearLayout) convertView
					.findViewById(R.id.coupoun_lin_add);

			holder.coupoun_lin_other = (LinearLayout) convertView
					.findViewById(R.id.coupoun_lin_other);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(collections.get(position).getTitle());
		// Distance arrives as a string in metres. Above 1000 it is divided by 1000 and rounded
		// half-up to whole kilometres: "2600" gives 2.6 and shows "3 km", and "1499" shows "1 km".
		// Otherwise, including exactly 1000, the raw string gets "m" appended, e.g. "850m". A null
		// or non-numeric value throws, the exception is printed, and the text is not set.
		try {
			Double distance = Double.parseDouble(collections.get(position)
					.getDistance());
			if (distance > 1000) {

				holder.text.setText((new BigDecimal(distance / 1000.0))
						.setScale(0, BigDecimal.ROUND_HALF_UP) + " km");

			} else {

				holder.text.setText(collections.get(position).getDistance()
						+ "m");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The listener is rebuilt on every bind so that a recycled row opens the shop for its
		// current position. The Preferential id goes out as the extra "id".
		holder.lin_coupoun_shop.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(mContext, Coupoun_ShopDetail.class);
				intent.putExtra("id", collections.get(position).getId());
				mContext.startActivity(intent);
			}
		});

		// Recycled rows still hold the previous item's combo views, so those are cleared before
		// new ones are added.
		holder.coupoun_lin_add.removeAllViews();
		// 最多显示前三个套餐
		if (collections.get(position).getComboList().size() > 3) {
			// Exactly three sub-rows are built when the list has more than three. Otherwise the
			// else branch builds one per combo, and none when the list is empty.
			for (int i = 0; i < 3; i++) {
				final View myView = myLayoutInflater.inflate(
						R.layout.coupoun_list_item_citem, null);
				ImageView coupoun_list_img = (ImageView) myView
						.findViewById(R.id.coupoun_list_img);
				TextView coupoun_list_title = (TextView) myView
						.findViewById(R.id.coupoun_list_title);
				TextView coupoun_list_price = (TextView) myView
						.findViewById(R.id.coupoun_list_price);
				TextView coupoun_list_original = (TextView) myView
						.findViewById(R.id.coupoun_list_original);
				TextView coupoun_list_sale = (TextView) myView
						.findViewById(R.id.coupoun_list_sale);

				// The image URL is Constant.IMGPATH plus the combo's image path, and the empty
				// listener adds no behaviour.
				ImageLoader.getInstance().displayImage(
						 Constant.IMGPATH+ collections.get(position).getComboList()
								.get(i).getImg(), coupoun_list_img,// 锁定目标ImageView控件
						options, new SimpleImageLoadingListener() {
						});

				coupoun_list_title.setText(collections.get(position)
						.getComboList().get(i).getTitle());
				coupoun_list_price.setText("￥"
						+ collections.get(position).getComboList().get(i)
								.getCurrentPrice());
				coupoun_list_original.setText("￥"
						+ collections.get(position).getComboList().get(i)
								.getOriginalPrice());
				// setFlags replaces the paint's flags with strike-through alone, which crosses out
				// the original price.
				coupoun_list_original.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				coupoun_list_sale.setText("已售"
						+ collections.get(position).getComboList().get(i)
								.getSales());

				// The tag stores the combo index, which onClick reads back through getTag and
				// Integer.parseInt to pick the combo. For example, the second sub-row carries 1.
				myView.setTag(i);
				myView.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						int temp = Integer.parseInt(myView.getTag() + "");

						 // Coupoun_Detail receives the combo id as "id" and the parent
						 // Preferential id as "pid".
						 Intent intent = new Intent(mContext,
						 Coupoun_Detail.class);
						 intent.putExtra("id",
						 collections.get(position).getComboList().get(temp).getId());
						 intent.putExtra("pid",collections.get(position).getId());
						 mContext.startActivity(intent);
					}
				});
				holder.coupoun_lin_add.addView(myView);

			}
		} else {
			// Same binding as the branch above, but for every combo; this branch runs when there
			// are three or fewer.
			for (int i = 0; i < collections.get(position).getComboList()
					.size(); i++) {
				final View myView = myLayoutInflater.inflate(
						R.layout.coupoun_list_item_citem, null);
				ImageView coupoun_list_img = (ImageView) myView
						.findViewById(R.id.coupoun_list_img);
				TextView coupoun_list_title = (TextView) myView
						.findViewById(R.id.coupoun_list_title);
				TextView coupoun_list_price = (TextView) myView
						.findViewById(R.id.coupoun_list_price);
				TextView coupoun_list_original = (TextView) myView
						.findViewById(R.id.coupoun_list_original);
				TextView coupoun_list_sale = (TextView) myView
						.findViewById(R.id.coupoun_list_sale);

				ImageLoader.getInstance().displayImage(
						 Constant.IMGPATH+ collections.get(position).getComboList()
								.get(i).getImg(), coupoun_list_img,// 锁定目标ImageView控件
						options, new SimpleImageLoadingListener() {
						});

				coupoun_list_title.setText(collections.get(position)
						.getComboList().get(i).getTitle());
				coupoun_list_price.setText("￥"
						+ collections.get(position).getComboList().get(i)
								.getCurrentPrice());
				coupoun_list_original.setText("￥"
						+ collections.get(position).getComboList().get(i)
								.getOriginalPrice());
				coupoun_list_original.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				coupoun_list_sale.setText("已售"
						+ collections.get(position).getComboList().get(i)
								.getSales());

				// As above, the tag carries the combo index that onClick reads back.
				myView.setTag(i);
				myView.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						  int temp=Integer.parseInt(myView.getTag()+"");
						 
	
						 Intent intent = new Intent(mContext,
						 Coupoun_Detail.class);
						 intent.putExtra("id",
						 collections.get(position).getComboList().get(temp).getId());
						 intent.putExtra("pid",collections.get(position).getId());
						 mContext.startActivity(intent);
					}
				});
				holder.coupoun_lin_add.addView(myView);

			}
		}
		return convertView;
	}

	/**
	 * ViewHolder作为一个载入模版，其成员变量为每个模版的item
	 */
	public static class ViewHolder {
		/**
		 * text holds the distance label, and coupoun_lin_add is the container that receives the
		 * combo sub-rows.
		 */
		public TextView title, text;
		public LinearLayout lin_coupoun_shop, coupoun_lin_add,
				coupoun_lin_other;

	}

}
