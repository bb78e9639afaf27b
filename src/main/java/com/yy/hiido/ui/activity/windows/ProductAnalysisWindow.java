/*
 * Opens a full-screen, transparent dropdown below an anchor with two entries, app analysis and
 * game analysis, each wired to its own caller listener. The vertical offset comes from the integer
 * resource int_29. Tapping the root outside the entries closes the popup.
 */
package com.yy.hiido.ui.activity.windows;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.yy.hiido.R;

public class ProductAnalysisWindow {

	public static void showWindow(Context context, View anchor,
			final View.OnClickListener appAnalysisListener,
			final View.OnClickListener gameAnalysisListener) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LinearLayout rootLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.product_analysis_dropdown, null);
		View appAnalysis = rootLayout.findViewById(R.id.llAppAnalysis);
		View gameAnalysis = rootLayout.findViewById(R.id.llGameAnalysis);
		final PopupWindow window = new PopupWindow(context);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setContentView(rootLayout);
		window.showAsDropDown(
				anchor,
				0,
				context.getResources().getInteger(
						R.integer.int_29));
		// The popup closes only after a non-null listener runs; if that entry's listener is null,
		// clicking it does nothing and the popup stays open.
		appAnalysis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (appAnalysisListener != null) {
					appAnalysisListener.onClick(v);
					window.dismiss();
				}

			}
		});

		gameAnalysis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gameAnalysisListener != null) {
					gameAnalysisListener.onClick(v);
					window.dismiss();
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
