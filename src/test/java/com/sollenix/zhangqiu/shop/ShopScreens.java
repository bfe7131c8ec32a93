/*
 * Helpers the shop, coupon and beauty tests share to open the next started screen and to read a
 * PullDownView's rows apart from its header and footer.
 */
package com.sollenix.zhangqiu.shop;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;


/** Opens the screens the app starts and reads their lists, for the tests of shops, coupons and beauty. */
abstract class ShopScreens extends PortalTest {

	/** The screen the intent names, started with it. */
	/** The next screen the app starts, opened. */
	static <T extends Activity> T openNext() throws Exception {
		return open(nextStarted());
	}

	/** The rows of the list below its headers. */
	static ListAdapter rows(ListView list) {
		ListAdapter all = list.getAdapter();
		// Rows come unwrapped, so index 0 is the first data row, unlike positions on the ListView
		// itself.
		return all instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) all).getWrappedAdapter() : all;
	}

	static int count(PullDownView list) {
		// A list with no adapter yet counts as 0 rows.
		return rows(list.getListView()) == null ? 0 : rows(list.getListView()).getCount();
	}

	/** The list's "加载更多" footer. */
	static android.view.View footer(PullDownView list) {
		ListAdapter all = list.getListView().getAdapter();
		// The footer is the full adapter's last item; its first child is the view that shows,
		// hides and takes the click.
		return ((ViewGroup) all.getView(all.getCount() - 1, null, list.getListView())).getChildAt(0);
	}
}
