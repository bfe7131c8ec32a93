/*
 * Image carousel fragment that shows a list of ImageBeans in a ViewPager with a circle indicator.
 * Each created view starts a background thread that sends the current page index to a Handler,
 * then moves the shared AtomicInteger forward and sleeps for three seconds. The Handler then turns
 * to that page. onDestroyView clears the thread field, and the loop of the thread that is running
 * checks that field, so it ends.
 */
package com.sollenix.zhangqiu.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.ui.adapter.ImageViewPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageViewPagerFragment extends Fragment {
	private ViewPager mViewPager;
	private ImageViewPagerAdapter imageViewPagerAdapter;
	private List<ImageBean> imgList = new ArrayList<ImageBean>();
	private CirclePageIndicator mIndicator;
	private Boolean isContinue = true;
	/**
	 * Index of the next page to show. The background thread reads and advances it, and the value
	 * is sent in the Handler message's what field.
	 */
	private AtomicInteger atomicInteger =new AtomicInteger(0);
	/** The thread of the current view; onDestroyView clears it, which ends that thread's loop. */
	private volatile Thread thread;
	/**
	 * The no-argument constructor leaves imgList as an empty list.
	 */
	public ImageViewPagerFragment() {
	}

	public ImageViewPagerFragment(List<ImageBean> list) {
		super();
		this.imgList = list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.image_viewpager_fragment, null);
		// 启动viewPager
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		imageViewPagerAdapter = new ImageViewPagerAdapter(
				getChildFragmentManager(), imgList);
		mViewPager.setAdapter(imageViewPagerAdapter);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
		thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Each new view starts a new thread, and the field points at it, so an older
				// thread fails this test and stops once it returns from its sleep.
				while(thread == Thread.currentThread()){
					if (isContinue) {
						viewHandler.sendEmptyMessage(atomicInteger.get());
						whatOption();
					}
				}
			}
		});
		thread.start();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		thread = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public ImageViewPagerAdapter getImageViewPagerAdapter() {
		return imageViewPagerAdapter;
	}
	/**
	 * The Handler is made without a Looper, so it binds to the thread that constructs the
	 * fragment, and setCurrentItem runs there rather than on the background thread.
	 */
	private final Handler viewHandler = new  Handler(){
        @Override
        public void handleMessage(Message msg) {
        	mViewPager.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };
    /**
     * 定时
     */
    private void whatOption() {
		// With 3 images the sent indexes run 0, 1, 2, then 3 becomes 3 - 1 - 3 = -1, then 0 again.
		// With an empty list, 1 becomes 1 - 1 - 0 = 0, so the index stays 0.
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imgList.size()-1) {
			atomicInteger.getAndAdd(-1-imgList.size());
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

}
