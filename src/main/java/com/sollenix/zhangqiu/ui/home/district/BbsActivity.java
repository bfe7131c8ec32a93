/*
 * Shows a paged list of forum posts for one forum type, with a header image pager, keyword search,
 * all/hot/mine tabs, post creation and likes. Reloads go through the pull-to-refresh list. A
 * pull-down resets currentPage to 1 and replaces the rows, while a scroll load raises the page and
 * appends, and both call getData. Each reply from getData fills both the header image list and the
 * post list. The fields where, type, forumType, currentPage and userId form the query state, and
 * clicks change them before starting a refresh; login-gated actions reread the user id from
 * AppHolder and send an empty one to the login screen.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrolio.arad.utils.JsonUtil;
import com.norrolio.arad.utils.MessageUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.BBS;
import com.sollenix.zhangqiu.bean.ImageBean;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.tools.UnitTools;
import com.sollenix.zhangqiu.ui.adapter.MyBaseAdapter;
import com.sollenix.zhangqiu.ui.common.ImageViewPagerFragment;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.utils.MyToast;
import com.sollenix.zhangqiu.utils.QLParser;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshBase;
import com.sollenix.zhangqiu.view.pullrefreshview.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 社区论坛
 */
public class BbsActivity extends FragmentActivity {

	/**
	 * Refilled in place on each successful reply rather than replaced, because this same list
	 * instance is handed to the header fragment at creation.
	 */
	List<ImageBean> imageList = new ArrayList<ImageBean>();
	ImageViewPagerFragment imageViewPagerFragment;
	private List<BBS.BBsForum> bbsLists;
	private BBS bbs;
	/**
	 * One-based page sent as currentPage; raised before a scroll load and lowered again if that
	 * load fails.
	 */
	private int currentPage = 1;
	 private DisplayImageOptions optionshead;  
	 private String point_zan="";
	private String forumId = "";
	private BbsAdapter bbsAdapter;
	/**
	 * Search text sent as where; copied from the search box at each pull-down, so a cleared box
	 * takes effect only on the next refresh.
	 */
	private String where = "";
	/**
	 * True while the pending request is a next-page load, so the reply's rows are appended rather
	 * than replacing the list.
	 */
	private boolean tag = false;
	/**
	 * Tab filter sent as type: 1 all, 2 hot, 3 the user's own posts.
	 */
	private String type="1";
	/**
	 * Current user id, empty when not logged in; reread from AppHolder before each login-gated
	 * action.
	 */
	private String userId = "";
	
	@ViewInject(R.id.bbs_back)
	private Button bbs_back;// 返回按钮
	@ViewInject(R.id.bbs_search)
	private ImageView bbs_search;// 搜索按钮
	@ViewInject(R.id.bbs_lv)
	private PullToRefreshListView bbs_lv;// 列表
	@ViewInject(R.id.bbs_search_view)
	private LinearLayout bbs_search_view;// 搜索框布局
	@ViewInject(R.id.bbs_search_content)
	private EditText bbs_search_content;// 搜索框内容
	@ViewInject(R.id.bbs_search_btn)
	private Button bbs_search_btn;// 搜索框按钮
	@ViewInject(R.id.bbs_add)
	private ImageView bbs_add;// 添加按钮
	@ViewInject(R.id.bbs_all)
	private Button bbs_all;//全部
	@ViewInject(R.id.bbs_hot)
	private Button bbs_hot;//热帖
	@ViewInject(R.id.bbs_my)
	private Button bbs_my;//我的
	
	
	/**
	 * Forum section read from the launching intent, sent with every list request and passed on to
	 * the add-post screen.
	 */
	String forumType;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs);
		ViewUtils.inject(this);
		forumType=getIntent().getStringExtra("forumType");
		intView();
	}

	private void intView() {
		// 显示头像
		optionshead = new DisplayImageOptions.Builder()  
	    .showImageOnLoading(R.drawable.head)  //设置图片在下载期间显示的图片  
	    .showImageForEmptyUri(R.drawable.head)//设置图片Uri为空或是错误的时候显示的图片  
	    .showImageOnFail(R.drawable.head)  //设置图片加载/解码过程中错误时候显示的图片  
	    .cacheInMemory(true)//设置下载的图片是否缓存在内存中  
	    .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中  
	    .bitmapConfig(Bitmap.Config.RGB_565)    
	    .build();  
		//获取用户id
		AppHolder.getInstance();
		// Read once here for the first list request; the login-gated handlers read it again, so a
		// later login is picked up.
		userId = AppHolder.getUser().getId();
		
		// 设置广告图片列表
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		// The fragment receives imageList itself, so getData can update the banner by refilling
		// that list and notifying the fragment's adapter.
		imageViewPagerFragment = new ImageViewPagerFragment(imageList);
		ft.add(R.id.viewpager_layout, imageViewPagerFragment);
		ft.commit();

		bbsLists = new ArrayList<BBS.BBsForum>();
		// Further pages are meant to arrive by scrolling to the end, handled by onPullUpToRefresh
		// below, not by pulling up.
		bbs_lv.setPullLoadEnabled(false);
		bbs_lv.setScrollLoadEnabled(true);
		// getData is called only from the refresh listener below, so this first load, like every
		// later refresh in the class, starts from onPullDownToRefresh at page 1.
		bbs_lv.doPullRefreshing(true, 500);// 首次加载数据
		bbs_lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BbsActivity.this, BbsDetailsActivity.class);
				// The tapped row is read from the adapter, which keeps the rows shown until a
				// refresh's reply binds the new list.
				BBS.BBsForum forum = (BBS.BBsForum) parent.getItemAtPosition(position);
				intent.putExtra("id", forum.id);
				String title = forum.title;
				String content = forum.content;
				// Title and content arrive URL-encoded and are decoded in turn. Any exception
				// keeps the raw text for whatever is not yet decoded: a good title with a content
				// holding a bad percent escape goes through as decoded title and raw content.
				try {
					// 解码 中文
					title = URLDecoder.decode(title, "utf-8");
					content = URLDecoder.decode(content, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}
				intent.putExtra("title", title);
				intent.putExtra("content", content);
				intent.putExtra("head", forum.head);
				startActivity(intent);
			}
		});
		bbs_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				where = bbs_search_content.getText().toString().trim();
				bbsLists = new ArrayList<BBS.BBsForum>();
				// A pull-down always restarts at page 1 with tag false, so the reply replaces the
				// rows instead of appending.
				currentPage = 1;
				tag = false;
				getData(tag);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载更多
				Logg.v("加载更多...");
				// For example, a failed load of page 3 leaves currentPage at 2 after getData rolls
				// it back, so the next scroll load asks for 3 again.
				currentPage++;
				tag = true;
				getData(tag);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** ---------------------------------------- 点击事件 ---------------------------------------- */
	@OnClick({ R.id.bbs_search_btn, R.id.bbs_back, R.id.bbs_search, R.id.bbs_add,R.id.bbs_all,R.id.bbs_hot,R.id.bbs_my })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bbs_back:// 返回按钮
				// Back first closes an open search bar, restoring the header buttons and clearing
				// the box, and finishes the screen only when no search is open; onBackPressed
				// repeats this rule.
				if (bbs_search_view.getVisibility() == View.VISIBLE) {
					bbs_back.setVisibility(View.VISIBLE);
					bbs_add.setVisibility(View.VISIBLE);
					bbs_search.setVisibility(View.VISIBLE);
					bbs_search_view.setVisibility(View.GONE);
					// Clearing the box does not reload; the old where stays in effect until the
					// next pull-down rereads the now empty box.
					bbs_search_content.setText("");
				} else this.finish();

				break;
			case R.id.bbs_search:// 搜索按钮
				// Only the search icon is hidden; back and add stay visible while the bar is open.
				bbs_search.setVisibility(View.GONE);
				bbs_search_view.setVisibility(View.VISIBLE);
				break;
			case R.id.bbs_search_btn:// 搜索框按钮
				where = bbs_search_content.getText().toString().trim();
				// A blank or all-space query is refused, because where is trimmed first.
				if(TextUtils.isEmpty(where)){
					MessageUtils.showShortToast(this, "请输入搜索内容");
				}else{
					bbsLists = new ArrayList<BBS.BBsForum>();
					currentPage = 1;
					bbs_lv.doPullRefreshing(true, 500);
				}
				break;
			case R.id.bbs_add://添加帖子按钮
				//判断用户是否登录
				AppHolder.getInstance();
				// Reread here so a login finished since the screen opened counts; an empty id
				// opens the login screen instead of the add screen.
				userId = AppHolder.getUser().getId();
				if(TextUtils.isEmpty(userId)){
					//未登录 跳转到登录 activity
					Intent logIntent = new Intent(this,Login.class);
					startActivity(logIntent);
				}else{
					//登录
					Intent intent = new Intent(this, BbsAddActivity.class);
					intent.putExtra("forumType", forumType);
					// The add screen gets this forum section; onActivityResult reloads the list
					// when it returns result code 20.
					startActivityForResult(intent, 1001);
				}
				break;
			case R.id.bbs_all://全部按钮
				bbs_all.setTextColor(getResources().getColor(R.color.text_blue));
				bbs_hot.setTextColor(getResources().getColor(R.color.text_gray1));
				bbs_my.setTextColor(getResources().getColor(R.color.text_gray1));
				// Colours and type change first, and the refresh then loads this tab starting
				// again at page 1.
				type="1";
				bbs_lv.doPullRefreshing(true, 500);
				break;
			case R.id.bbs_hot://热帖按钮
				bbs_hot.setTextColor(getResources().getColor(R.color.text_blue));
				bbs_all.setTextColor(getResources().getColor(R.color.text_gray1));
				bbs_my.setTextColor(getResources().getColor(R.color.text_gray1));
				type="2";
				bbs_lv.doPullRefreshing(true, 500);
				break;
			case R.id.bbs_my://我的按钮
				//判断用户是否登录
				AppHolder.getInstance();
				// The mine tab needs a user; without one the login screen opens and the tab,
				// colours and type stay as they were.
				userId = AppHolder.getUser().getId();
				if(TextUtils.isEmpty(userId)){
					//未登录 跳转到登录 activity
					Intent logIntent = new Intent(this,Login.class);
					startActivity(logIntent);
				}else{
					//登录
					bbs_my.setTextColor(getResources().getColor(R.color.text_blue));
					bbs_hot.setTextColor(getResources().getColor(R.color.text_gray1));
					bbs_all.setTextColor(getResources().getColor(R.color.text_gray1));
					type="3";
					bbs_lv.doPullRefreshing(true, 500);
				}
				break;
			default:
				break;
		}
	}

	/** ---------------------------------------- 获取活动页面返回的数据 ---------------------------------------- */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so a code of 20 from any started activity reloads the
		// list from page 1.
		switch (resultCode) {
			case 20:
				tag = false;
				bbs_lv.doPullRefreshing(true, 500);
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Same rule as the back button: an open search bar is closed and cleared before back can
		// leave the screen.
		if (bbs_search_view.getVisibility() == View.VISIBLE) {
			bbs_back.setVisibility(View.VISIBLE);
			bbs_add.setVisibility(View.VISIBLE);
			bbs_search.setVisibility(View.VISIBLE);
			bbs_search_view.setVisibility(View.GONE);
			bbs_search_content.setText("");
		}else {
			super.onBackPressed();
		}
	}
	
	/** ---------------------------------------- 获取数据 ---------------------------------------- */
	 public void getData(final boolean tag) {

		// Posts one page request. Page, search text, tab and section come from fields, while the
		// tag argument decides append or replace when the reply arrives.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("act", "forum");
		params.addQueryStringParameter("userId", userId);
		
		params.addQueryStringParameter("type", type);// 类型 全部 最热 ，个人  1 2 3
		params.addQueryStringParameter("where", where);// 搜索帖子内容
		params.addQueryStringParameter("forumType", forumType);// 版块类型
		params.addQueryStringParameter("currentPage", String.valueOf(currentPage));// 页码
		params.addQueryStringParameter("rowCountPerPage", Constant.RowCountPerPage);// 每页记录数

		// The log line expects the parameter list to print as [a=1, b=2]. Commas become & without
		// changing the length, so substring with the original length drops both brackets, and
		// removing spaces gives a=1&b=2.
		String paramsString = params.getQueryStringParams().toString();
		Logg.v("44、论坛列表:" + Constant.URL + "?"
				+ paramsString.replaceAll(",", "&").substring(1, paramsString.length() - 1).replaceAll(" ", ""));

		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params, new RequestCallBack<String>() {

			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// 解析 json数据
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Status "000" is success, "002" means no rows, and anything else is treated
					// as a server error shown to the user.
					if ("000".equals(jsonObject.getString("succeed"))) {
						//解析论坛 头部 广告图 数据
						String imageArray = jsonObject.getString("dataList");
						JsonNode imageNode =JsonUtil.json2node(imageArray);
						
						imageList.clear();
						imageList.addAll(JsonUtil.node2pojo(imageNode,
								new TypeReference<ArrayList<ImageBean>>() {
						}));
						imageViewPagerFragment.getImageViewPagerAdapter().notifyDataSetChanged();
						
						
						//解析论坛 列表 数据
						bbs = QLParser.parse(responseInfo.result, BBS.class);
						// A next-page reply is appended to the rows on screen. A refresh reply
						// becomes the new list under a new adapter, which also drops the old rows
						// kept visible during the pull-down.
						if (tag) {
							bbsLists.addAll(bbs.forum);
							bbsAdapter.notifyDataSetChanged();
						} else {
							bbsLists = bbs.forum;
							bbsAdapter = new BbsAdapter(BbsActivity.this, bbsLists);
							bbs_lv.getRefreshableView().setAdapter(bbsAdapter);
						}
						// Both indicators are stopped because the request may have come from
						// either kind of refresh.
						bbs_lv.onPullUpRefreshComplete();
						bbs_lv.onPullDownRefreshComplete();
						// More-data is judged on the whole list's size: a first page of 7 rows
						// turns it off, while 10 or more rows leave it on.
						if (bbsLists.size() < 10) {
							bbs_lv.setHasMoreData(false);
						}else{
							bbs_lv.setHasMoreData(true);
						}
						bbs_lv.setLastUpdatedLabel(getStringDate());
					} else if("002".equals(jsonObject.getString("succeed"))){// 无数据 
						// An empty next page keeps the shown rows and turns off further loading;
						// an empty refresh binds an empty adapter so the old rows disappear.
						if(tag){
							bbsAdapter.notifyDataSetChanged();
							bbs_lv.onPullUpRefreshComplete();
							bbs_lv.onPullDownRefreshComplete();
							bbs_lv.setHasMoreData(false);
						}else{
							bbsLists=new ArrayList<BBS.BBsForum>();
							bbsAdapter = new BbsAdapter(BbsActivity.this, bbsLists);
							bbs_lv.getRefreshableView().setAdapter(bbsAdapter);
							bbs_lv.onPullUpRefreshComplete();
							bbs_lv.onPullDownRefreshComplete();
							bbs_lv.setHasNoneData(false);
						}
						bbs_lv.setLastUpdatedLabel(getStringDate());
					}else{//请求失败
						bbs_lv.onPullUpRefreshComplete();
						// Failure paths stop both refresh indicators and leave more-data on; a
						// failed next page is asked for again by the next load.
						if (tag)
							currentPage--;
						bbs_lv.onPullDownRefreshComplete();
						bbs_lv.setHasMoreData(true);
						bbs_lv.setLastUpdatedLabel(getStringDate());
						MessageUtils.showShortToast(BbsActivity.this, "服务器异常 请联系系统管理人员");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logg.e("44、论坛列表:-e:", e);
				} catch (JsonProcessingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(HttpException error, String message) {
				// On a network failure the page rolls back as in the server-error branch, and
				// more-data stays on so scrolling can retry; no message is shown.
				if (tag)
					currentPage--;
				bbs_lv.onPullUpRefreshComplete();
				bbs_lv.onPullDownRefreshComplete();
				bbs_lv.setHasMoreData(true);
				Logg.e("44、论坛列表:-onFailure-e:", error);
			}
		});

	}
	 
	/**--------------------获取当前时间-------------------------- */
	private String getStringDate() {
        // Formats the current local time with the pattern yyyy-MM-dd HH:mm:ss for the list's
        // last-updated label.
        Date currentTime = new Date();  
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        String dateString = formatter.format(currentTime);
        return dateString;
	}
	
	/**
	 *  -----------点赞接口----------
	 */
	 public void zan(final int point){
			// The liked row is the one the shown adapter holds at that point.
			final BBS.BBsForum forum = (BBS.BBsForum) bbsAdapter.getItem(point);
			forumId = forum.id;
			HttpUtils http = new HttpUtils();
			// Unlike the list request, this one names UTF-8 as the parameter charset.
			RequestParams params = new RequestParams("UTF-8");
			params.addQueryStringParameter("act", "addFavour");
			params.addQueryStringParameter("userId", userId);
			params.addQueryStringParameter("forumId", forumId);
			
			String paramsString = params.getQueryStringParams().toString();
			Logg.v("92点赞:" + Constant.URL + "?" + paramsString.replaceAll(",", "&").substring(1, paramsString.length() - 1));
			
			http.send(HttpRequest.HttpMethod.POST, Constant.URL, params, new RequestCallBack<String>() {
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// On "000" the captured row's favour text is raised in place and the list
						// redrawn, so "12" becomes "13". A non-numeric count throws after the
						// toast and is caught below.
						if ("000".equals(jsonObject.getString("succeed"))) {
							MyToast.showShortToast(BbsActivity.this, "    +1");
							int num = Integer.valueOf(forum.favour);
							forum.favour = String.valueOf(num+1);
							bbsAdapter.notifyDataSetChanged();
						} else if("004".equals(jsonObject.getString("succeed"))) {
							MyToast.showShortToast(BbsActivity.this, "已点赞！");
						}else {
							MyToast.showShortToast(BbsActivity.this, "只能赞一次哦！");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Logg.e("92点赞-e:", e);
					}
				}

				public void onFailure(HttpException error, String msg) {
				}
			});
		 
	 }
	
	/**
	 * -------------------------------------------------------------------------
	 * 论坛列表 适配器
	 */
	private class BbsAdapter extends MyBaseAdapter<BBS.BBsForum,ListView> {

		public BbsAdapter(Context context, List<BBS.BBsForum> list) {
			super(context, list);
		}

		/**
		 * Rows are recycled through a ViewHolder stored as the view's tag, so each child view is
		 * looked up once per inflated row.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.bbs_lv_item, null);
				holder.bbs_lv_item_title = (TextView) convertView.findViewById(R.id.bbs_lv_item_title);// 标题
				holder.bbs_lv_item_user = (TextView) convertView.findViewById(R.id.bbs_lv_item_user);// 用户名
				holder.bbs_lv_item_time = (TextView) convertView.findViewById(R.id.bbs_lv_item_time);// 时间
				holder.bbs_lv_item_zan = (TextView) convertView.findViewById(R.id.bbs_lv_item_zan);// 点赞
				holder.bbs_lv_item_num = (TextView) convertView.findViewById(R.id.bbs_lv_item_num);// 评论只数
				holder.bbs_lv_item_share = (TextView) convertView.findViewById(R.id.bbs_lv_item_share);// 分享
				holder.bbs_lv_item_head= (ImageView) convertView.findViewById(R.id.bbs_lv_item_head);// 头像
				holder.bbs_lv_item_zd= (ImageView) convertView.findViewById(R.id.bbs_lv_item_zd);// 置顶
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 判断是否置顶
			if("1".equals(list.get(position).choice)){
				holder.bbs_lv_item_title.setTextColor(Color.RED);
				holder.bbs_lv_item_zd.setVisibility(View.VISIBLE);
			}else{
				holder.bbs_lv_item_title.setTextColor(BbsActivity.this.getResources().getColor(R.color.text_gray1));
				holder.bbs_lv_item_zd.setVisibility(View.GONE);
			}
			holder.bbs_lv_item_title.setText(list.get(position).title);// 标题
			holder.bbs_lv_item_user.setText(list.get(position).name);// 用户名
			holder.bbs_lv_item_time.setText(list.get(position).createtime);// 时间
			holder.bbs_lv_item_zan.setText(list.get(position).favour);// 点赞
			// New listeners are attached on every bind with the current position, so a recycled
			// row's like and share views act on the post it now shows.
			holder.bbs_lv_item_zan.setOnClickListener(new myOnClickListener(position));
			holder.bbs_lv_item_num.setText(list.get(position).replyCount);// 评论只数
			// Head paths are relative to Constant.IMGPATH; while loading, for an empty path and
			// after a failed load, optionshead shows the default head drawable.
			ImageLoader.getInstance().displayImage(Constant.IMGPATH+list.get(position).head, holder.bbs_lv_item_head,optionshead, null);  
			holder.bbs_lv_item_share.setOnClickListener(new myOnClickListener(position));// 分享

			return convertView;
		}

		class ViewHolder {
			TextView bbs_lv_item_title;// 标题
			TextView bbs_lv_item_user;// 用户名
			TextView bbs_lv_item_time;// 时间
			TextView bbs_lv_item_zan;// 点赞
			TextView bbs_lv_item_num;// 评论只数
			ImageView bbs_lv_item_head;// 头像
			ImageView bbs_lv_item_zd;// 置顶
			TextView bbs_lv_item_share;// 分享
		}

		/**
		 * --------------------------------- 点赞、分享 点击事件 ---------------------------------
		 */
		private class myOnClickListener implements View.OnClickListener {
			private int point;

			public myOnClickListener(int position) {
				this.point = position;
			}
			public void onClick(View v) {
				// One listener class serves both the like and share views, told apart by view id.
				switch (v.getId()) {
					case R.id.bbs_lv_item_zan:
						//判断用户是否登录
						AppHolder.getInstance();
						// Reread on each tap, so a like after logging in uses the new id, and an
						// empty id opens login instead of sending the like.
						userId = AppHolder.getUser().getId();
						if(TextUtils.isEmpty(userId)){
							//未登录 跳转到登录 activity
							Intent logIntent = new Intent(BbsActivity.this,Login.class);
							startActivity(logIntent);
						}else{
							zan(point);
						}
						
						break;
					case R.id.bbs_lv_item_share:
						// Shares a fixed text with the app name and a web address; nothing from
						// the tapped post is included.
						UnitTools.share(BbsActivity.this,"章丘通分享给您 http://www.share.example/live/index.html");
						break;
					default:
						break;
				}

			}
		}

	}
	
}
