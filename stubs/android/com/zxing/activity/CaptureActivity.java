/*
 * Lays out a text field and a button in code; the click broadcasts the typed text, empty or not,
 * then finishes the activity.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the camera QR scanner: the scanned text is typed in, and on "确定" it is handed on as
 * the scanner does, by a broadcast to the app's own package (receiver.QRScanReceiver) with the
 * String extra "result".
 */
public class CaptureActivity extends Activity {

	public static final String ACTION_SCAN_RESULT = "com.zxing.activity.SCAN_RESULT";

	EditText etResult;

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, CaptureActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		etResult = new EditText(this);
		etResult.setHint("扫描内容");
		Button btnOk = new Button(this);
		btnOk.setText("确定");
		ll.addView(etResult);
		ll.addView(btnOk);
		setContentView(ll);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ACTION_SCAN_RESULT);
				intent.setPackage(getPackageName());
				intent.putExtra("result", etResult.getText().toString());
				sendBroadcast(intent);
				finish();
			}
		});
	}
}
