/*
 * Sends free-text feedback through HiidoSDK. The OK button rejects text that is empty after
 * trimming and shows a toast. Otherwise it starts a ReportFeedBackTask, which shows a progress
 * dialog, reports the trimmed text in the background with two empty strings for the other
 * arguments, then dismisses the dialog. On success it thanks the user and closes; on failure it
 * asks for a retry and leaves the text in place.
 */
package com.yy.hiido.ui.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiido.R;
import com.yy.hiidostatis.api.HiidoSDK;

/**
 * 反馈意见
 * 
 */
public class FeedBackActivity extends BaseActivity {

	private TextView ivOk;
	EditText etFeedBack;
	private View btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		ivOk = (TextView) findViewById(R.id.ivOk);
		etFeedBack = (EditText) findViewById(R.id.etFeedBack);
		btnBack = findViewById(R.id.btnBack);
		ivOk.setOnClickListener(new OnViewOnClickListener(this));
		btnBack.setOnClickListener(new OnViewOnClickListener(this));

	}

	static class OnViewOnClickListener implements View.OnClickListener {
		final FeedBackActivity activity;

		OnViewOnClickListener(FeedBackActivity a) {
			activity = a;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				activity.finish();
				break;
			case R.id.ivOk:
				if (!"".equals(activity.etFeedBack.getText().toString().trim())) {
					new ReportFeedBackTask(activity).execute();
				} else {
					Toast.makeText(activity, "请输入反馈内容!", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The task keeps the activity so its callbacks can show the dialog and toasts and read the
	 * feedback field. As an AsyncTask it must be started from the UI thread, where onPreExecute
	 * builds the dialog.
	 */
	static class ReportFeedBackTask extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog pd;
		final FeedBackActivity activity;

		ReportFeedBackTask(FeedBackActivity a) {
			activity = a;
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(activity);
			pd.setMessage("正在提交反馈，请稍候..");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The text is read and trimmed again here, so the value sent is whatever the field
			// holds when the background step runs.
			return HiidoSDK.instance().reportFeedBack(activity.etFeedBack.getText().toString().trim(), "", "");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			if (result) {
				Toast.makeText(activity, "提交成功，感谢你的宝贵意见!", Toast.LENGTH_LONG).show();
				activity.finish();
			} else {
				Toast.makeText(activity, "提交失败，请重试!", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
