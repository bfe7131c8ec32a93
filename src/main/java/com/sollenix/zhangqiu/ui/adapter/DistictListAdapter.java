/*
 * Feeds a ListView with University rows, giving each row one of four styled blocks in the
 * distict_list_item layout. Every block's title and content are filled with the item's name and
 * summary, and then all four blocks are hidden. Position modulo 4 then picks the single block that
 * is shown and receives the logo image. Rows are reused through a ViewHolder in the view's tag,
 * and the image options are built once in the constructor and shared by every row.
 */
package com.sollenix.zhangqiu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.University;
import com.sollenix.zhangqiu.common.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class DistictListAdapter extends BaseAdapter {
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * 适配器要显示的数据集合
	 */
	private List<University> collections;
	private DisplayImageOptions options;

	/**
	 * 构造方法
	 * 
	 * @param mContext
	 * @param collections
	 */
	public DistictListAdapter(Context mContext, List<University> collections) {
		this.collections = collections;
		this.mContext = mContext;
		// All three placeholder cases use default_img_big. Images are cached in memory and on
		// disk, EXIF orientation applies, and the radius of 0 keeps corners square.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	/**
	 * 设置、更新适配器数据
	 * 
	 * @param collection
	 */
	public void setData(List<University> collection) {
		// Only the reference changes, so call notifyDataSetChanged to make the ListView rebind.
		this.collections = collection;
	}

	/**
	 * size() is read straight from the list, so the list must be non-null before the ListView asks
	 * for a count.
	 */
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

	/**
	 * The id returned is the position, not an id taken from the University.
	 */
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
		ViewHolder holder = null;
		// 获取当前item的View
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.distict_list_item, parent,
					false);
			holder = new ViewHolder();
			
			// Each of the four part_N blocks has its own image, title and content views. All of
			// them are looked up once here and kept in the holder.
			holder.part_1 = (LinearLayout) convertView.findViewById(R.id.part_1);
			holder.part_2 = (LinearLayout) convertView.findViewById(R.id.part_2);
			holder.part_3 = (LinearLayout) convertView.findViewById(R.id.part_3);
			holder.part_4 = (LinearLayout) convertView.findViewById(R.id.part_4);
			
			holder.part_1_image = (ImageView) convertView.findViewById(R.id.part_1_image);
			holder.part_2_image = (ImageView) convertView.findViewById(R.id.part_2_image);
			holder.part_3_image = (ImageView) convertView.findViewById(R.id.part_3_image);
			holder.part_4_image = (ImageView) convertView.findViewById(R.id.part_4_image);
			
			holder.part_1_title = (TextView) convertView.findViewById(R.id.part_1_title);
			holder.part_2_title = (TextView) convertView.findViewById(R.id.part_2_title);
			holder.part_3_title = (TextView) convertView.findViewById(R.id.part_3_title);
			holder.part_4_title = (TextView) convertView.findViewById(R.id.part_4_title);
			
			holder.part_1_content = (TextView) convertView.findViewById(R.id.part_1_content);
			holder.part_2_content = (TextView) convertView.findViewById(R.id.part_2_content);
			holder.part_3_content = (TextView) convertView.findViewById(R.id.part_3_content);
			holder.part_4_content = (TextView) convertView.findViewById(R.id.part_4_content);
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Name and summary go into all four blocks, so whichever block the switch shows already
		// has its text.
		holder.part_1_title.setText(collections.get(position).getName());
		holder.part_2_title.setText(collections.get(position).getName());
		holder.part_3_title.setText(collections.get(position).getName());
		holder.part_4_title.setText(collections.get(position).getName());
		
		holder.part_1_content.setText(collections.get(position).getSummary());
		holder.part_2_content.setText(collections.get(position).getSummary());
		holder.part_3_content.setText(collections.get(position).getSummary());
		holder.part_4_content.setText(collections.get(position).getSummary());
		
		// Hiding every block first matters for recycled rows, which may still show the block
		// chosen for an earlier position.
		holder.part_1.setVisibility(View.GONE);
		holder.part_2.setVisibility(View.GONE);
		holder.part_3.setVisibility(View.GONE);
		holder.part_4.setVisibility(View.GONE);
		
		// 按位置轮流使用四种样式之一
		switch (position%4) {
		// Positions 0, 4, 8 and so on use part_1; position 6, for example, gives 6 % 4 = 2 and
		// lands on part_3. Only the shown block's ImageView is handed to the loader, with the URL
		// Constant.IMGPATH plus the logo path.
		case 0:
			
			ImageLoader.getInstance().displayImage(Constant.IMGPATH+collections.get(position).getLogo(),
					holder.part_1_image, options, new SimpleImageLoadingListener() {

					});
			holder.part_1.setVisibility(View.VISIBLE);
			break;
		case 1:
			ImageLoader.getInstance().displayImage(Constant.IMGPATH+collections.get(position).getLogo(),
					holder.part_2_image, options, new SimpleImageLoadingListener() {

					});
			holder.part_2.setVisibility(View.VISIBLE);
			break;
		case 2:
			ImageLoader.getInstance().displayImage(Constant.IMGPATH+collections.get(position).getLogo(),
					holder.part_3_image, options, new SimpleImageLoadingListener() {

					});
			holder.part_3.setVisibility(View.VISIBLE);
			break;
		case 3:
			ImageLoader.getInstance().displayImage(Constant.IMGPATH+collections.get(position).getLogo(),
					holder.part_4_image, options, new SimpleImageLoadingListener() {

					});
			holder.part_4.setVisibility(View.VISIBLE);
			break;
		}
		
		

		return convertView;
	}

	/**
	 * ViewHolder作为一个载入模版，其成员变量为每个模版的item
	 */
	public static class ViewHolder {
		/**
		 * There is one image, container and title/content pair per style, numbered 1 to 4 to match
		 * position % 4 plus one.
		 */
		public ImageView part_1_image,part_2_image,part_3_image,part_4_image ;
		public LinearLayout part_1,part_2,part_3,part_4 ;
		public TextView part_1_title, part_1_content,part_2_title, part_2_content,part_3_title, part_3_content,part_4_title, part_4_content;
	}
}
