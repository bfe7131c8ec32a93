/*
 * An order screen for one group-buy item, which arrives as the "coupoun" extra. The quantity
 * starts at 1. The minus and plus buttons change num and show the total again as num times the
 * current price. The minus button gets the coloured drawable once num is above 1 and the grey one
 * again at 1. The big button posts a "sendPreferCode" request. A reply whose "succeed" is "001"
 * shows a daily-limit message and any other reply shows a success toast. onCreate expects a user
 * in AppHolder and the intent extra to be present.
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
import com.sollenix.zhangqiu.utils.JSONUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class Coupoun_Buy extends MyActivity {
	TextView coupoun_buy_title, coupoun_buy_price, coupoun_buy_sum;
	EditText coupoun_buy_num;
	Button coupoun_buy_num_minus, coupoun_buy_num_plus,
			coupoun_detail_bigbutton;
	/**
	 * Quantity being ordered. The minus handler keeps it at 1 or more, and the plus handler sets
	 * no upper limit.
	 */
	int num = 1;
	Preferential coupoun;
	private String userName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupoun_buy);
		setActionBarTitle("团购下单");
		// 数据持有者,拿user对象
		AppHolder.getInstance();
		// The user's username is sent later as the "userMobile" parameter.
		userName = AppHolder.getUser().getUsername();
		coupoun = (Preferential) getIntent().getSerializableExtra("coupoun");
		coupoun_buy_price = (TextView) findViewById(R.id.coupoun_buy_price);
		coupoun_buy_title = (TextView) findViewById(R.id.coupoun_buy_title);
		coupoun_buy_num = (EditText) findViewById(R.id.coupoun_buy_num);
		coupoun_buy_sum = (TextView) findViewById(R.id.coupoun_buy_sum);
		coupoun_buy_num_minus = (Button) findViewById(R.id.coupoun_buy_num_minus);
		// Starts with the grey minus drawable because the quantity begins at 1.
		coupoun_buy_num_minus.setBackgroundResource(R.drawable.coupoun_minus);
		coupoun_buy_num_plus = (Button) findViewById(R.id.coupoun_buy_num_plus);
		coupoun_detail_bigbutton = (Button) findViewById(R.id.coupoun_detail_bigbutton);

		coupoun_buy_title.setText(coupoun.getTitle());
		// If reading the price throws, all three fields show "0", but num stays 1 for the buttons.
		try {
			coupoun_buy_price.setText(String.valueOf(coupoun.getCurrentPrice()));
			coupoun_buy_num.setText(String.valueOf(num));
			coupoun_buy_sum.setText(String.valueOf(coupoun.getCurrentPrice()));
		} catch (Exception e) {
			coupoun_buy_price.setText("0");
			coupoun_buy_num.setText("0");
			coupoun_buy_sum.setText("0");
		}

		coupoun_buy_num_minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The value only goes down while it is above 1. With num 3 and price 25, one tap
				// makes num 2 and the sum 2*25.
				if (num > 1) {
					num--;
					coupoun_buy_num.setText(String.valueOf(num));
					coupoun_buy_sum.setText(String.valueOf(num
							* coupoun.getCurrentPrice()));

				}
				// Checked after the decrement, so the tap that takes num from 2 to 1 also puts the
				// grey drawable back.
				if (num == 1) {
					coupoun_buy_num_minus
							.setBackgroundResource(R.drawable.coupoun_minus);
				}

			}
		});

		coupoun_buy_num_plus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With num 1, one tap makes it 2, the minus button turns coloured, and the sum
				// becomes twice the price.
				num++;
				if (num > 1) {
					coupoun_buy_num_minus
							.setBackgroundResource(R.drawable.coupoun_minus_color);
				}
				coupoun_buy_num.setText(String.valueOf(num));
				coupoun_buy_sum.setText(String.valueOf(num
						* coupoun.getCurrentPrice()));

			}
		});

		coupoun_detail_bigbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The parameters come from num and the item at click time, so they match the count
				// and sum shown by the buttons.
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.add("act", "sendPreferCode");
				params.add("counts", num + "");
				params.add("userMobile", userName);
				params.add("partnerMobile", coupoun.getTel());
				params.add("combo", coupoun.getTitle());
				params.add("address", coupoun.getAddress());
				// The total is computed again from num and the current price, not read from the
				// sum TextView.
				params.add("totalPrice", num * coupoun.getCurrentPrice() + "");

				Logg.v("12、团购列表-params:" + Constant.URL + "?" + params.toString());

				Arad.http.post(Constant.URL, params,
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								Logg.v("13、团购下单返回1:" + response.toString());
								String succeed = JSONUtils.getString(response.toString(), "succeed", "");
								// Comparing the constant with equals copes with a missing field.
								// JSONUtils then returns "", which goes to the success branch.
								if ("001".equals(succeed))
								{
									MessageUtils.showShortToast(Coupoun_Buy.this, "预约失败，您今天预定次数已超过2次");
								}
								else
								{
									MessageUtils.showShortToast(Coupoun_Buy.this, "恭喜您预定成功！稍后会有短信通知~" );
									String preferCode= JSONUtils.getString(response.toString(), "preferCode", "");
								}

								super.onSuccess(statusCode, headers, response);
							}

						});
			}
		});
	}
}
