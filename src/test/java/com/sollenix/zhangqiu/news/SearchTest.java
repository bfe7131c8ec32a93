/*
 * Runs searches from the main screen's action bar and reads the results of the SearchList each
 * search starts. results() builds that screen under the server's lock, so a data-set observer is
 * registered before the answer arrives; it then waits for the first change.
 */
package com.sollenix.zhangqiu.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sollenix.zhangqiu.MainActivity;
import com.sollenix.zhangqiu.PortalTest;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Fav;
import com.sollenix.zhangqiu.tools.listviewloadmore.PullDownView;
import com.sollenix.zhangqiu.ui.home.SearchList;
import com.sollenix.zhangqiu.ui.home.news.NewsDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends PortalTest {

	@Test
	public void homeSearchListsMatchingNewsAndOpensOneOrShowsNone() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View bar = main.getSupportActionBar().getCustomView();
		((Spinner) bar.findViewById(R.id.actionbar_search_title)).setSelection(2);
		((EditText) bar.findViewById(R.id.actionbar_search_editor)).setText("城区 改造");
		bar.findViewById(R.id.actionbar_search_button).performClick();
		Intent search = nextStarted();
		assertEquals("3", search.getStringExtra("type"));
		ListView list = results(search);
		assertEquals(2, rowCount(list));
		assertEquals("城区道路改造完成 主干道全线通车", ((Fav) list.getItemAtPosition(1)).getTitle());
		assertEquals("老城区供暖管网改造本月启动", ((Fav) list.getItemAtPosition(2)).getTitle());
		// Position 2 is the second result, news n2.
		list.performItemClick(null, 2, 2);
		Intent detail = nextStarted();
		assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("n2", detail.getStringExtra("newsId"));

		((EditText) bar.findViewById(R.id.actionbar_search_editor)).setText("城区 地铁");
		bar.findViewById(R.id.actionbar_search_button).performClick();
		// results() returns only after the adapter reports a change, so an empty answer still has
		// to notify it.
		assertEquals(0, rowCount(results(nextStarted())));
	}

	/** The result list of SearchList started with the intent, once the answer is shown. */
	private ListView results(Intent search) throws InterruptedException {
		assertEquals(SearchList.class.getName(), search.getComponent().getClassName());
		// A one-element array lets the anonymous observer set a flag that the lambda below can
		// read.
		boolean[] shown = new boolean[1];
		ListView list;
		// The server answers only once the lock is free, so the watcher is in place before the answer.
		synchronized (server) {
			SearchList screen = Robolectric.buildActivity(SearchList.class, search).setup().get();
			list = ((PullDownView) screen.findViewById(R.id.list_listview)).getListView();
			list.getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					shown[0] = true;
				}
			});
		}
		// Waiting for the first change rather than for a row count also works when the answer is
		// empty.
		assertTrue(waitFor(() -> shown[0]));
		return list;
	}
}
