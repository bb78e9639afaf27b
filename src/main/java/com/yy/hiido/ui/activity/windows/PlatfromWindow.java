/*
 * Shows a full-screen, transparent dropdown list below an anchor, filled by the caller's adapter.
 * A chosen row is read from the adapter as a BaseAnalysisInfo, the popup is closed, and the item
 * is handed to the caller together with the popup. Tapping the root outside the list closes it
 * without a callback.
 */
package com.yy.hiido.ui.activity.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.yy.hiido.R;
import com.yy.hiido.entity.BaseAnalysisInfo;

public class PlatfromWindow {

	public interface OnItemClickListner {

		public void onItemClick(PopupWindow window, BaseAnalysisInfo baseAnalysisInfo);
	}

	public static void showWindow(Context context, View anchor,
			final BaseAdapter adapter, final OnItemClickListner listner) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LinearLayout rootLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.spinner_dropdown, null);
		ListView listView = (ListView) rootLayout.findViewById(R.id.listView);
		// The adapter's getItem must return BaseAnalysisInfo objects, since the click handler
		// casts them; any other type throws ClassCastException.
		listView.setAdapter(adapter);
		final PopupWindow window = new PopupWindow(context);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setContentView(rootLayout);
		int y =context.getResources().getInteger(
				R.integer.int_29);
		// The resource value read above is overwritten, so the list always opens 1 px below the
		// anchor.
		y = 1;
		window.showAsDropDown(anchor, 0, y);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				BaseAnalysisInfo baseAnalysisInfo = (BaseAnalysisInfo) adapter
						.getItem(index);
				// The popup is closed before the callback, so the window the listener receives is
				// already dismissed.
				window.dismiss();
				if (listner != null) {
					listner.onItemClick(window, baseAnalysisInfo);
				}
			}
		});
		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}
}
