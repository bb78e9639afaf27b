/*
 * Shows and uploads this device's test registration details: a product label, the MAC address, the
 * device id, and a param value read from the query of the result string in the intent. onCreate
 * works out these fields, fills the text views and at once starts ReportRegInfoTask. The task
 * reads the same fields from the activity in the background, then shows a success toast or the
 * server message.
 */
package com.yy.hiido.ui.activity;

import android.app.ProgressDialog;
import android.net.UrlQuerySanitizer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.R;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.TestDeviceInfo;
import com.yy.hiido.util.CryptoHelper;
import com.yy.hiido.util.DisplayUtil;

public class RegTestInformationActivity extends BaseActivity {

	private View btnBack;
	private TextView tvProduct;
	private TextView tvMac;
	private TextView tvImei;
	String mac;
	String product;
	String imei;
	/**
	 * Keeps its empty default only when parsing throws. Otherwise it takes whatever getValue
	 * returns.
	 */
	String param = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.reg_test_infomation);

		String data = getIntent().getStringExtra("result");

		// Any Throwable while parsing the result string is printed, and onCreate carries on.
		try {
			UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(data);
			param = sanitizer.getValue("param");
		} catch (Throwable e) {
			e.printStackTrace();
		}

		mac = DisplayUtil.getMacAddress(this);
		imei = DisplayUtil.getDeviceId(this);

		try {
			product = DisplayUtil.getProductName(this);
			// The label is the product name, a dash, and the first 8 characters of the digest of
			// imei followed by mac. For example, name X and a digest starting abcdef12 give
			// X-abcdef12. If this step throws, product keeps the bare name.
			product += "-" + CryptoHelper.digest(imei + mac).substring(0, 8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnBack = findViewById(R.id.btnBack);
		tvProduct = (TextView) findViewById(R.id.tvProduct);
		tvMac = (TextView) findViewById(R.id.tvMAC);
		tvImei = (TextView) findViewById(R.id.tvIMEI);

		tvProduct.setText(product);
		tvMac.setText(mac);
		tvImei.setText(imei);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		new ReportRegInfoTask(this).execute();
	}

	static class ReportRegInfoTask extends AsyncTask<Void, Void, TestDeviceInfo> {

		private ProgressDialog pd;
		final RegTestInformationActivity activity;

		ReportRegInfoTask(RegTestInformationActivity activity){
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(activity);
			pd.setMessage("正在上报您的测试设备信息..");
			pd.show();
		}

		@Override
		protected TestDeviceInfo doInBackground(Void... params) {

			return new HimaBussiness().reportTestDeviceInfo(activity.mToken, activity.product, activity.imei, activity.mac,
					activity.param);
		}

		@Override
		protected void onPostExecute(TestDeviceInfo info) {
			// Dismisses the dialog only if it exists and is still showing.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (info.isSuccess()) {
				Toast.makeText(activity, "测试设备信息上传成功", Toast.LENGTH_SHORT).show();
			} else {
				// Prefixing an empty string turns a null msg into the text null instead of passing
				// null to makeText.
				Toast.makeText(activity, "" + info.msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}


}
