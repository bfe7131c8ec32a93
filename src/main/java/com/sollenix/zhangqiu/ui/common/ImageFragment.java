/*
 * One page of an image pager: it shows either a drawable resource or a remote image with a
 * caption. Remote pages come from an ImageBean. A tap on them reads the bean's detail type, starts
 * the detail activity that type maps to, and passes along the bean's detail id. The two
 * newInstance factories set the fields directly, and onCreateView reads them. Local pages have no
 * bean and no caption, so a tap on them does nothing.
 */
package com.sollenix.zhangqiu.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.ui.home.beauty.Beauty_Detail;
import com.sollenix.zhangqiu.ui.home.car.Car_Detail;
import com.sollenix.zhangqiu.ui.home.coupoun.Coupoun_ShopDetail;
import com.sollenix.zhangqiu.ui.home.district.District_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Acitivity_Detail;
import com.sollenix.zhangqiu.ui.home.guide.Nanny_Detail;
import com.sollenix.zhangqiu.ui.home.house.House_Detail;
import com.sollenix.zhangqiu.ui.home.news.NewsDetail;
import com.sollenix.zhangqiu.ui.home.recruit.Recruit_Detail;
import com.sollenix.zhangqiu.ui.home.sale.Sale_Detail;
import com.sollenix.zhangqiu.ui.home.shop.ShopDetail;
import com.sollenix.zhangqiu.ui.home.welfare.WelfareDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageFragment extends Fragment {
	private String imgUrl;
	/**
	 * Drawable resource id, used only when isLocal is true.
	 */
	private int imgId;
	private String text;
	private DisplayImageOptions options;
	private ImageBean imageBean;
	/**
	 * Set only by the int factory, and it chooses between the resource and the remote URL in
	 * onCreateView.
	 */
	private boolean isLocal=false;

	/**
	 * Fills the URL, caption and bean; isLocal stays false, so the page loads Constant.IMGPATH
	 * plus the bean's image path.
	 */
	public static ImageFragment newInstance(ImageBean img) {
		ImageFragment imageFragment = new ImageFragment();
		imageFragment.imgUrl = img.getImg();
		imageFragment.text = img.getDetails();
		imageFragment.imageBean = img;
		return imageFragment;
	}
	/**
	 * Sets only the resource id, so text and imageBean stay null for this page.
	 */
	public static ImageFragment newInstance(int imgId) {
		ImageFragment imageFragment = new ImageFragment();
		imageFragment.imgId = imgId;
		imageFragment.isLocal=true;
		return imageFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Built once per fragment; the same drawable is used while loading, for an empty URI and
		// on failure, and results are cached in memory and on disk.
		super.onCreate(savedInstanceState);

		// 初始化图片加载参数
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup containter,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_fragment, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.pager_image);
		TextView pager_text = (TextView) view.findViewById(R.id.pager_text);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pages without a bean or without a detail type ignore taps.
				if (imageBean != null && imageBean.getDetailType() != null) {
					int detailType;
					try {
						// A type that is not a number, for example "abc", makes parseInt throw and
						// falls back to 12, which opens Acitivity_Detail; "5" opens
						// Recruit_Detail.
						detailType = Integer.parseInt(imageBean.getDetailType());
					} catch (Exception e) {
						detailType = 12;
					}
					switch (detailType) {
					case 1:
						Intent intent = new Intent(getActivity(),
								ShopDetail.class);
						intent.putExtra("id", imageBean.getDetailId());
						startActivity(intent);
						break;
					case 2:
						Intent intent1 = new Intent(getActivity(),
								Beauty_Detail.class);
						intent1.putExtra("id", imageBean.getDetailId());
						startActivity(intent1);
						break;
					case 3:
						Intent intent2 = new Intent(getActivity(),
								Nanny_Detail.class);
						intent2.putExtra("id", imageBean.getDetailId());
						startActivity(intent2);
						break;
					case 4:
						Intent intent3 = new Intent(getActivity(),
								Sale_Detail.class);
						intent3.putExtra("id", imageBean.getDetailId());
						startActivity(intent3);
						break;
					case 5:
						Intent intent4 = new Intent(getActivity(),
								Recruit_Detail.class);
						intent4.putExtra("id", imageBean.getDetailId());
						startActivity(intent4);
						break;
					case 6:
						Intent intent5 = new Intent(getActivity(),
								House_Detail.class);
						intent5.putExtra("id", imageBean.getDetailId());
						startActivity(intent5);
						break;
					// Types 7 and 8 both open District_Detail with the same id extra.
					case 7:
						Intent intent6 = new Intent(getActivity(),
								District_Detail.class);// 住房
						intent6.putExtra("id", imageBean.getDetailId());
						startActivity(intent6);
						break;
					case 8:
						Intent intent7 = new Intent(getActivity(),
								District_Detail.class);
						intent7.putExtra("id", imageBean.getDetailId());
						startActivity(intent7);
						break;
					case 9:
						Intent intent8 = new Intent(getActivity(),
								WelfareDetail.class);// 福利
						intent8.putExtra("id", imageBean.getDetailId());
						startActivity(intent8);
						break;
					case 10:
						Intent intent9 = new Intent(getActivity(),
								Car_Detail.class);// 代驾
						intent9.putExtra("id", imageBean.getDetailId());
						startActivity(intent9);
						break;
					case 11:
						Intent intent10 = new Intent(getActivity(),
								Coupoun_ShopDetail.class);// 优惠
						intent10.putExtra("id", imageBean.getDetailId());
						startActivity(intent10);
						break;
					case 12:
						Intent intent11 = new Intent(getActivity(),
								Acitivity_Detail.class);// 活动
						intent11.putExtra("id", imageBean.getDetailId());
						startActivity(intent11);
						break;
					// This is the only case that sends the id under "newsId" instead of "id", and
					// it also passes a fixed title.
					case 13:
						Intent intent12 = new Intent(getActivity(),
								NewsDetail.class);// 资讯
						intent12.putExtra("newsId", imageBean.getDetailId());
						intent12.putExtra("title", "资讯");
						startActivity(intent12);
						break;
					// Numeric types outside 1 to 13, such as "0" or "14", start nothing.
					default:
						break;
					}
				}
			}
		});
		// Local pages show the drawable straight away; only remote pages are loaded.
		if(isLocal){
			imageView.setImageResource(imgId);
		} else {
			// The bean stores a path, and it is joined to Constant.IMGPATH to make the full URL
			// given to ImageLoader.
			ImageLoader.getInstance().displayImage(Constant.IMGPATH + imgUrl,
					imageView, options, new SimpleImageLoadingListener() {

					});
		}
		// For local pages text was never set and is still null here.
		pager_text.setText(text);
		return view;
	}

}
