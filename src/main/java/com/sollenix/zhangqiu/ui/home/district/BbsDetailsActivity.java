/*
 * Shows one forum post and its replies in a pull-to-refresh list, and lets a logged-in user reply,
 * with an optional image, or report the post. The post body sits in a header view that is inflated
 * separately and added to the list only after the first successful load. getData(boolean) fetches
 * the post and one page of replies; the boolean chooses between rebuilding the adapter and
 * appending to the shared bbsLists. After a reply is posted, the no-argument getData reloads the
 * post and scrolls to the bottom. Login state is re-read from AppHolder before each send or
 * report, so a login finished in the Login screen takes effect when the user returns.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.BbsDetails;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.ImageCacheUtil;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.adapter.MyBaseAdapter;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.user.Login;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;
import com.sollenix.zhangqiu.utils.MyToast;
import com.sollenix.zhangqiu.utils.QLParser;
import com.sollenix.zhangqiu.utils.ShareUtils;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsDetailsActivity extends MyActivity implements View.OnClickListener {
	@ViewInject(R.id.bbsdetails_lv)
	private PullToRefreshListView bbsdetails_lv;
	@ViewInject(R.id.bbsdetails_send)
	private TextView bbsdetails_send;
	@ViewInject(R.id.bbsdetails_addimg)
	private ImageView bbsdetails_addimg;
	/**
	 * Parsed response of the latest successful details request; both getData variants overwrite it
	 * on success.
	 */
	private BbsDetails bbsDetails;
	private List<BbsDetails.ReplayAll> addLists;
	private BbsDetailsAdapter bbsDetailsAdapter;
	/**
	 * Page sent to the server: reset to 1 on pull-down and incremented before each pull-up load.
	 */
	private int currentPage = 1;
	/**
	 * True while the pending request should append a further page, false when it should replace
	 * the list; getData receives it as a parameter.
	 */
	private boolean tag = false;
	/**
	 * addimgurl is the "path" extra from the image picker and is sent as the reply's img
	 * parameter; addimgurl_ is the "picPath" extra, used only to load the thumbnail.
	 */
	private String addimgurl = "", addimgurl_ = "";
	private List<BbsDetails.ReplayAll> bbsLists;
	/**
	 * Scaled thumbnail of the chosen image, shown on the add-image button.
	 */
	private Bitmap bm;
	private String id = "", title = "", content = "", username = "", head = "",
			forumUserId = "";
	private String userId = ""; // 区分是否含有登录状态
	// 邻里帖子详情部分
	@ViewInject(R.id.bbsdetails_head_head)
	private ImageView bbsdetails_head_head;
	@ViewInject(R.id.bbsdetails_head_user)
	private TextView bbsdetails_head_user;
	@ViewInject(R.id.bbsdetails_head_content)
	private TextView bbsdetails_head_content;
	@ViewInject(R.id.bbsdetails_head_time)
	private TextView bbsdetails_head_time;
	@ViewInject(R.id.bbsdetails_img)
	private ImageView bbsdetails_img;
	@ViewInject(R.id.bbsdetails_head_title)
	private TextView bbsdetails_head_title;
	@ViewInject(R.id.bbsdetails_head_img)
	private ImageView bbsdetails_head_img;
	@ViewInject(R.id.bbsdetails_delete)
	private ImageView bbsdetails_delete;
	@ViewInject(R.id.bbsdetails_imgview)
	private RelativeLayout bbsdetails_imgview;
	@ViewInject(R.id.bbsdetails_head_inform)
	private TextView bbsdetails_head_inform;
	@ViewInject(R.id.bbsdetails_content)
	private EditText bbsdetails_content;
	/**
	 * Display options that fall back to the default head drawable while loading, on empty URI and
	 * on failure.
	 */
	private DisplayImageOptions optionshead;
	/**
	 * Header layout with the post's title, author, time, body and image; it lives outside the
	 * content view until getData adds it to the list.
	 */
	private View headeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before injection so the annotated fields in the activity layout
		// can be found.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbsdetails);
		// Inflated with a null parent because ListView.addHeaderView attaches it later.
		headeView = LayoutInflater.from(this).inflate(
				R.layout.bbsdetails_head, null);
		ViewUtils.inject(this);
		// The second injection resolves fields whose views are in the header layout; listeners are
		// set only after both calls, because the fields are null until then.
		ViewUtils.inject(this, headeView);
		bbsdetails_head_inform.setOnClickListener(this);
		bbsdetails_delete.setOnClickListener(this);
		setActionBarTitle("帖子详情");
		// id identifies the post in every request, and head is the author's avatar path that
		// getData shows; a failure while reading the extras is swallowed, so the fields keep their
		// empty defaults.
		try {
			id = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title");
			content = getIntent().getStringExtra("content");
			head = getIntent().getStringExtra("head");
			bbsdetails_head_title.setText(title);
		} catch (Exception e) {

		}

		AppHolder.getInstance();
		userId = AppHolder.getUser().getId();

		// Wires the buttons and starts the first refresh, which performs the first load.
		intView();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bbsdetails_addimg: // 添加图片
			intent = new Intent(BbsDetailsActivity.this,
					ImageUploadActivity.class);
			// Request code 1004; onActivityResult does not check it and reads the picker's extras
			// from any result that has data.
			this.startActivityForResult(intent, 1004);
			break;
		case R.id.bbsdetails_send: // 发帖
			// userId is read again here rather than reused from onCreate, so a login done after
			// this screen opened is seen.
			AppHolder.getInstance();
			userId = AppHolder.getUser().getId();
			if (TextUtils.isEmpty(userId)) {
				Intent logIntent = new Intent(BbsDetailsActivity.this,
						Login.class);
				startActivity(logIntent);
			} else {
				commitBbs();
			}
			break;
		// Hides the image preview and clears the upload path, so the next reply carries an empty
		// img parameter.
		case R.id.bbsdetails_delete:
			bbsdetails_imgview.setVisibility(View.GONE);
			addimgurl = "";
			break;
		case R.id.bbsdetails_head_inform:
			AppHolder.getInstance();
			userId = AppHolder.getUser().getId();
			if (TextUtils.isEmpty(userId)) {
				Intent logIntent = new Intent(BbsDetailsActivity.this,
						Login.class);
				startActivity(logIntent);
			} else {
				inform();
			}
			break;
		default:
			break;
		}
	}

	private void intView() {
		bbsdetails_send.setOnClickListener(this);
		bbsdetails_addimg.setOnClickListener(this);
		// options is not declared in this class; it is assigned here before any reply row or post
		// image can be drawn with it.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_small)
				.showImageForEmptyUri(R.drawable.default_img_small)
				.showImageOnFail(R.drawable.default_img_small).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		optionshead = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head)
				.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		bbsLists = new ArrayList<BbsDetails.ReplayAll>();
		// Pull-up and scroll loading are switched off before the first refresh is triggered.
		bbsdetails_lv.setPullLoadEnabled(false);
		bbsdetails_lv.setScrollLoadEnabled(false);
		bbsdetails_lv.doPullRefreshing(true, 500L);
		bbsdetails_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down always starts over: a fresh empty list, page 1, and replace mode.
				bbsLists = new ArrayList<BbsDetails.ReplayAll>();
				currentPage = 1;
				tag = false;
				getData(tag);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Logg.v("加载更多...");
				// The page is advanced before the request, so currentPage already names the page
				// being fetched.
				currentPage++;
				tag = true;
				getData(tag);
			}
		});
	}

	/**
	 * tag true appends the fetched replies to bbsLists and notifies the existing adapter; false
	 * sets up the header if needed and installs a new adapter over the response's reply list. The
	 * server status "000" means data, "002" means no rows, and anything else shows a server-error
	 * toast.
	 */
	public void getData(final boolean tag) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("act", "forumDetails");
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("currentPage", currentPage + "");
		params.addQueryStringParameter("rowCountPerPage", Constant.RowCountPerPage);
		// The query list prints in bracketed form; each comma becomes one ampersand, so the length
		// stays the same and substring(1, length - 1) with the original length still strips
		// exactly the brackets, e.g. "[act=forumDetails, id=7]" logs as "act=forumDetails&id=7".
		String paramsString = params.getQueryStringParams().toString();
		Logg.v("91、论坛详情:" + Constant.URL
				+ "?"
				+ paramsString.replaceAll(",", "&")
						.substring(1, paramsString.length() - 1)
						.replaceAll(" ", ""));
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							Logg.v("91、论坛详情:" + arg0.result);
							JSONObject jsonObject = new JSONObject(arg0.result);
							String succeed = jsonObject.getString("succeed");
							if ("000".equals(succeed)) {
								bbsDetails = QLParser.parse(arg0.result,
										BbsDetails.class);
								bbsdetails_head_user.setText(bbsDetails.forum.name);
								bbsdetails_head_content.setText(Html.fromHtml(bbsDetails.forum.content));
								bbsdetails_head_time
										.setText(bbsDetails.forum.createtime);
								// The share link in
								// setActionBarRightButton uses it and stays "" until a load
								// succeeds.
								forumUserId = bbsDetails.forum.forumUserId;
								// The avatar comes from the head extra passed to this screen, not
								// from the response.
								ImageLoader.getInstance().displayImage(
										Constant.IMGPATH + head,
										bbsdetails_head_head, optionshead, null);
								// Visibility is set in both branches, so a reload whose post has
								// no image hides the view left visible by an earlier load.
								if (TextUtils.isEmpty(bbsDetails.forum.img)) {
									bbsdetails_head_img.setVisibility(View.GONE);
								} else {
									Logg.v("bbsDetails.forum.img--"
											+ Constant.IMGPATH
											+ bbsDetails.forum.img);
									bbsdetails_head_img
											.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(
											Constant.IMGPATH
													+ bbsDetails.forum.img,
											bbsdetails_head_img, options, null);
								}
								username = bbsDetails.forum.name;
								
								if (tag) {
									bbsLists.addAll(bbsDetails.forum.replyAll);
									bbsDetailsAdapter.notifyDataSetChanged();
								} else {
									// The header is added only once, because every refresh runs
									// this branch again; it is added before setAdapter, which
									// older ListView versions require.
									if (bbsdetails_lv.getRefreshableView()
											.getHeaderViewsCount() < 1) {
										bbsdetails_lv
												.getRefreshableView()
												.addHeaderView(headeView);
									}
									bbsLists = bbsDetails.forum.replyAll;
									bbsDetailsAdapter = new BbsDetailsAdapter(
											BbsDetailsActivity.this, bbsLists);
									bbsdetails_lv
											.getRefreshableView()
											.setAdapter(bbsDetailsAdapter);
								}
								// Both refresh indicators are completed, because either a
								// pull-down or a pull-up may have started this request.
								bbsdetails_lv.onPullUpRefreshComplete();
								bbsdetails_lv.onPullDownRefreshComplete();
								// Each page that returns data leaves loading enabled; only a "002"
								// on an appended page turns it off.
								bbsdetails_lv.setHasMoreData(true);
								bbsdetails_lv
										.setLastUpdatedLabel(getStringDate());
							} else if ("002".equals(succeed)) {
								if (tag) {
									bbsDetailsAdapter.notifyDataSetChanged();
									bbsdetails_lv.onPullUpRefreshComplete();
									bbsdetails_lv.onPullDownRefreshComplete();
									bbsdetails_lv.setHasMoreData(false);
								}
								else {
									bbsDetailsAdapter = new BbsDetailsAdapter(
											BbsDetailsActivity.this, bbsLists);
									bbsdetails_lv
											.getRefreshableView()
											.setAdapter(bbsDetailsAdapter);
									bbsdetails_lv.onPullUpRefreshComplete();
									bbsdetails_lv.onPullDownRefreshComplete();
									bbsdetails_lv.setHasNoneData(false);
								}
								bbsdetails_lv.setLastUpdatedLabel(getStringDate());
							} else {
								MessageUtils.showShortToast(
										BbsDetailsActivity.this,
										"服务器异常 请联系系统管理人员");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logg.e("91、论坛详情:-e:", e);
						}
					}

					// Ends both indicators so the spinner stops, and leaves more data enabled so
					// the user can retry.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						bbsdetails_lv.onPullUpRefreshComplete();
						bbsdetails_lv.onPullDownRefreshComplete();
						bbsdetails_lv.setHasMoreData(true);
						Logg.e("91、论坛详情:-onFailure-e:", arg0);
					}
				});
	}
	/**
	 * Reload after a reply is posted: it requests whatever page currentPage holds, always replaces
	 * the list, and then jumps to the end. Unlike getData(boolean), it does not refresh the avatar
	 * or forumUserId, and it has no "002" branch.
	 */
	public void getData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("act", "forumDetails");
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("currentPage", currentPage + "");
		params.addQueryStringParameter("rowCountPerPage", Constant.RowCountPerPage);
		String paramsString = params.getQueryStringParams().toString();
		Logg.v("91、论坛详情-getData():" + Constant.URL
				+ "?"
				+ paramsString.replaceAll(",", "&")
						.substring(1, paramsString.length() - 1)
						.replaceAll(" ", ""));
		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String succeed = jsonObject.getString("succeed");
							if ("000".equals(succeed)) {
								bbsDetails = QLParser.parse(arg0.result,
										BbsDetails.class);
								bbsdetails_head_user.setText(bbsDetails.forum.name);
								bbsdetails_head_content.setText(Html.fromHtml(bbsDetails.forum.content));
								bbsdetails_head_time
										.setText(bbsDetails.forum.createtime);
								if (TextUtils.isEmpty(bbsDetails.forum.img)) {
									bbsdetails_head_img.setVisibility(View.GONE);
								} else {
									Logg.v("bbsDetails.forum.img--"
											+ Constant.IMGPATH
											+ bbsDetails.forum.img);
									bbsdetails_head_img
											.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(
											Constant.IMGPATH
													+ bbsDetails.forum.img,
											bbsdetails_head_img, optionshead, null);
								}
								username = bbsDetails.forum.name;
								if (bbsdetails_lv.getRefreshableView()
										.getHeaderViewsCount() < 1) {
									bbsdetails_lv
											.getRefreshableView()
											.addHeaderView(headeView);
								}
								// The adapter is rebuilt rather than appended to, so the replies
								// shown after this are only the ones in this response.
								bbsLists = bbsDetails.forum.replyAll;
								bbsDetailsAdapter = new BbsDetailsAdapter(
										BbsDetailsActivity.this, bbsLists);
								bbsdetails_lv
										.getRefreshableView()
										.setAdapter(bbsDetailsAdapter);
								// ListView positions count the header view, so with one header and
								// an adapter reporting one row per reply, index getCount() is the
								// final reply row.
								bbsdetails_lv
										.getRefreshableView()
										.setSelection(bbsDetailsAdapter.getCount());
								bbsdetails_lv.onPullUpRefreshComplete();
								bbsdetails_lv.onPullDownRefreshComplete();
								bbsdetails_lv.setHasMoreData(true);
								bbsdetails_lv
										.setLastUpdatedLabel(getStringDate());
							} else {
								MessageUtils.showShortToast(
										BbsDetailsActivity.this,
										"服务器异常 请联系系统管理人员");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Logg.e("91、论坛详情-getData():-e:", e);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						bbsdetails_lv.onPullUpRefreshComplete();
						bbsdetails_lv.onPullDownRefreshComplete();
						bbsdetails_lv.setHasMoreData(true);
						Logg.e("91、论坛详情:-onFailure-e:", arg0);
					}
				});
	}

	/*
	 * 发布
	 */
	private void commitBbs() {
		// This local shadows the field of the same name, which holds the content extra; only the
		// typed reply is sent.
		String content = bbsdetails_content.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			MyToast.showLongToast(BbsDetailsActivity.this, "请填写回复内容");
		} else {
			// If encoding throws, content keeps the unencoded text and the request still goes out.
			try {
				content = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams("UTF-8");
			params.addQueryStringParameter("act", "addReply"); // 添加回复
			params.addQueryStringParameter("id", id); // 帖子id
			params.addQueryStringParameter("userId", userId); // 回复人id
			params.addQueryStringParameter("content", content); // 回复内容
			params.addQueryStringParameter("img", addimgurl); // 图片
			String paramsString = params.getQueryStringParams().toString();
			Logg.v("46、添加论坛回复:"
					+ Constant.URL
					+ "?"
					+ paramsString.replaceAll(",", "&")
							.substring(1, paramsString.length() - 1)
							.replaceAll(" ", ""));

			http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							try {
								JSONObject jsonObject = new JSONObject(
										arg0.result);
								String succeed = jsonObject.getString("succeed");
								// On success the input, the add-image button and the upload path
								// are reset before reloading, so the same image is not attached to
								// the next reply.
								if ("000".equals(succeed)) {
									MyToast.showLongToast(
											BbsDetailsActivity.this, "发送成功!");
									bbsdetails_content.setText("");
									bbsdetails_addimg.setImageResource(R.drawable.btn_posts_add_n);
									addimgurl = "";
									// Reloads so the new reply appears, then scrolls to it.
									getData();
								} else {
									MyToast.showLongToast(
											BbsDetailsActivity.this,
											"发送失败，请重试！");
								}
							} catch (Exception e) {
								e.printStackTrace();
								Logg.e("46、添加论坛回复-e:", e);
							}
						}

						// A network failure is only logged; the typed text stays in the box.
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Logg.e("46、添加论坛回复-onFailure-e:", arg0);
						}
					});
		}
	}

	/*
	 * 举报
	 */
	private void inform() {
		// Reports the current post for the current userId; status "000" is success, "004" means
		// this user already reported it, and any other code shows a retry toast.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("act", "addReport"); // 举报
		params.addQueryStringParameter("forumId", id); // 帖子
		params.addQueryStringParameter("userId", userId); // 人id
		String paramsString = params.getQueryStringParams().toString();
		Logg.v("92、举报:"
				+ Constant.URL
				+ "?"
				+ paramsString.replaceAll(",", "&")
						.substring(1, paramsString.length() - 1)
						.replaceAll(" ", ""));

		http.send(HttpRequest.HttpMethod.POST, Constant.URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							String succeed = jsonObject.getString("succeed");
							if ("000".equals(succeed)) {
								MyToast.showLongToast(BbsDetailsActivity.this,
										"举报成功!");
							} else if ("004".equals(succeed)) {
								MyToast.showLongToast(BbsDetailsActivity.this,
										"已举报！");
							} else {
								MyToast.showLongToast(BbsDetailsActivity.this,
										"举报失败，请重试！");
							}
						} catch (Exception e) {
							e.printStackTrace();
							Logg.e("92、举报-e:", e);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Logg.e("92、举报-onFailure-e:", arg0);
					}
				});
	}

	/**
	 * 论坛列表详情item
	 * 
	 */
	private class BbsDetailsAdapter extends
			MyBaseAdapter<BbsDetails.ReplayAll, ListView> {

		private int size;

		/**
		 * Rows come from the list handed in; getData replaces the whole adapter on each fresh
		 * load.
		 */
		public BbsDetailsAdapter(Context context,
				List<BbsDetails.ReplayAll> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Standard view-holder reuse: a new row caches its child views in the tag, and a
			// recycled row reads them back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.bbs_details_item,
						null);
				holder.bbs_details_item_content = (TextView) convertView
						.findViewById(R.id.bbs_details_item_content);
				holder.bbs_details_item_visitors = (TextView) convertView
						.findViewById(R.id.bbs_details_item_visitors);
				holder.bbs_details_item_user = (TextView) convertView
						.findViewById(R.id.bbs_details_item_user);
				holder.img = (ImageView) convertView
						.findViewById(R.id.bbs_details_item_img);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The visitors field shows the replier's name, while every row's user field shows
			// username, the post author's name from the last load.
			String visitors = list.get(position).name;
			String user = username;
			String content = "回复: " + list.get(position).content;
			SpannableString sp = new SpannableString(visitors + content);
			sp.setSpan(
					new ForegroundColorSpan(getResources().getColor(
							R.color.text_blue)), 0, visitors.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.bbs_details_item_content
					.setText(list.get(position).content);
			holder.bbs_details_item_visitors.setText(visitors);
			holder.bbs_details_item_user.setText(user);
			// Both branches set visibility, because a recycled row may still show the previous
			// row's image.
			if (TextUtils.isEmpty(list.get(position).imgReply)) {
				holder.img.setVisibility(View.GONE);
			} else {
				holder.img.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						Constant.IMGPATH + list.get(position).imgReply,
						holder.img, options, null);
			}

			return convertView;
		}

		class ViewHolder {
			TextView bbs_details_item_visitors, bbs_details_item_user,
					bbs_details_item_content;
			ImageView img;
		}
	}

	/**
	 * 获取系统时间
	 * 
	 */
	private String getStringDate() {
		// A new formatter is made on each call; it formats the current time as year-month-day and
		// 24-hour zero-padded time in the device's default zone, for the list's last-updated
		// label.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 接收选择的图片，显示缩略图
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a null data intent is rejected; a cancelled pick that returns data still overwrites
		// both paths with whatever extras it carries.
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// A missing "path" extra makes addimgurl null, which commitBbs passes as the img
		// parameter.
		addimgurl = data.getStringExtra("path");
		addimgurl_ = data.getStringExtra("picPath");
		// The thumbnail is replaced only when a local file path came back; otherwise the button
		// keeps its current image.
		if (!TextUtils.isEmpty(addimgurl_)) {
			bm = ImageCacheUtil.getResizedBitmap(addimgurl_, null,
					BbsDetailsActivity.this, null, false);
			bbsdetails_addimg.setImageBitmap(bm);
		}
	}
	
	/**
	 * 分享
	 */
	@Override
	protected boolean setActionBarRightButton(ImageView rightButton) {
		// The button shares the title from the launching intent and a link built from forumUserId
		// and id, both as they stand at the moment of the click.
		rightButton.setImageResource(R.drawable.icon_share);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link carries the author's user id and the post id. Before the
				// first load succeeds, forumUserId is empty.
				ShareUtils.showShare(BbsDetailsActivity.this, "章丘通", title, "http://www.city-portal.example/zqweb.do?act=forumShare&userId=" + forumUserId	+ "&forumId=" + id);
			}
		});
		return true;
	}
}
