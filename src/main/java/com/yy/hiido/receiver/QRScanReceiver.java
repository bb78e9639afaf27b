/*
 * Receives a broadcast whose "result" extra holds scanned text and routes it. Text containing both
 * ".stats.example" and "param" is passed on to RegTestInformationActivity. Any other text shows an
 * error toast and is opened as a URI with ACTION_VIEW.
 */
package com.yy.hiido.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.yy.hiido.ui.activity.RegTestInformationActivity;

/**
 * 
 * 注册测试二维码扫描结果广播接收器
 *
 */
public class QRScanReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String data = intent.getStringExtra("result");
			if(data != null && data.contains(".stats.example") && data.contains("param")){
				Intent intentTo = new Intent(context, RegTestInformationActivity.class);
				// The flag is needed because a receiver's context is not an activity, and starting
				// an activity from it without a new task throws.
				intentTo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentTo.putExtra("result", data);
				context.startActivity(intentTo);
			}else{
				// Failures are swallowed silently, such as a null result that Uri.parse rejects or
				// no app handling the view intent.
				try {
					Toast.makeText(context, "扫描到注册测试设备的数据不正确！", Toast.LENGTH_SHORT).show();
					Uri uri = Uri.parse(data);
					Intent intentUrl = new Intent(
							Intent.ACTION_VIEW, uri);
					intentUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentUrl);
				} catch (Throwable e) {
				}
			}
		}
	}
}
