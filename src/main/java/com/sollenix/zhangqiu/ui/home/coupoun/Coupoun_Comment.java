/*
 * A screen for writing a review of the group-buy item passed as the "coupoun" extra, with an
 * optional "pid" string. It shows the item title and price. On submit, text that is empty after
 * trimming shows a prompt. Otherwise it posts "addComment" with pid as preferId, the user id, the
 * trimmed text and the item id as comboId. A successful reply shows thanks and closes the screen.
 */
package com.sollenix.zhangqiu.ui.home.coupoun;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norrolio.arad.Arad;
import com.norrolio.arad.utils.MessageUtils;
import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.Preferential;
import com.sollenix.zhangqiu.common.AppHolder;
import com.sollenix.zhangqiu.common.Constant;
import com.sollenix.zhangqiu.tools.Logg;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class Coupoun_Comment extends MyActivity {
	TextView coupoun_buy_title, coupoun_buy_price;
	EditText coupoun_comment;
	Button coupoun_detail_bigbutton;
	Preferential coupoun;
	/**
	 * Taken from the user held by AppHolder in onCreate, which needs a user to be present.
	 */
	private String userId = "";
	String pid="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupoun_comment);
		setActionBarTitle("团购评价");
		// 数据持有者,拿user对象
		AppHolder.getInstance();
		userId = AppHolder.getUser().getId();
		try {
			// getStringExtra returns null when there is no "pid" extra, so pid can change from ""
			// to null.
			pid=getIntent().getStringExtra("pid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		coupoun = (Preferential) getIntent().getSerializableExtra("coupoun");
		coupoun_buy_price = (TextView) findViewById(R.id.coupoun_buy_price);
		coupoun_buy_title = (TextView) findViewById(R.id.coupoun_buy_title);
		coupoun_comment = (EditText) findViewById(R.id.coupoun_comment);
		coupoun_detail_bigbutton = (Button) findViewById(R.id.coupoun_detail_bigbutton);
		coupoun_buy_title.setText(coupoun.getTitle());
		// If reading the price throws, the price field shows "0" and the screen carries on.
		try {
			coupoun_buy_price.setText(String.valueOf(coupoun.getCurrentPrice()));
		} catch (Exception e) {
			coupoun_buy_price.setText("0");
		}

		coupoun_detail_bigbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so input made only of spaces counts as
				// empty and is not sent.
				if (coupoun_comment.getText().toString().trim().equals("")) {
				
					MessageUtils.showShortToast(Coupoun_Comment.this,
							"您未输入任何评价");
				}else{
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.add("act", "addComment");
				params.add("preferId", pid);
				params.add("userId", userId);
				// The same trimmed text is sent that passed the emptiness check.
				params.add("content", coupoun_comment.getText().toString().trim());
				params.add("comboId",  coupoun.getId());
				
					Arad.http.post(Constant.URL, params,
							new JsonHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									Logg.v("13、团购下单详情:" + response.toString());
									MessageUtils.showShortToast(Coupoun_Comment.this,
											"感谢您的评价");
									try {
										// Closes the review screen after the thank-you toast and
										// returns to the screen that opened it.
										finish();
									} catch (Exception e) {
										e.printStackTrace();
									}

								
									super.onSuccess(statusCode, headers, response);

								}

							});
				

				}
			}
		});
	}
}
