/*
 * Pops up a full-screen, transparent filter menu below an anchor view with four choices: all,
 * phone, browser and PC. Each choice forwards its click to the single caller-supplied listener,
 * which can tell the options apart by the clicked view, and then closes the popup. A tap on the
 * root layout outside the items also closes it. Nothing is kept between calls; each call builds a
 * new popup.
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

public class GameFilterWindow {

	public static void showWindow(Context context, View anchor,
			View.OnClickListener listener) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LinearLayout rootLayout = (LinearLayout) layoutInflater
				.inflate(R.layout.game_filter_window, null);
		View all = rootLayout.findViewById(R.id.tvAll);
		View phone = rootLayout.findViewById(R.id.tvPhone);
		View broswer = rootLayout.findViewById(R.id.tvBrowser);
		View pc = rootLayout.findViewById(R.id.tvPc);
		final PopupWindow window = new PopupWindow(context);
		// MATCH_PARENT in both directions with a transparent background lets the root layout catch
		// taps outside the items and dismiss.
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setContentView(rootLayout);
		// The vertical offset below the anchor comes from the integer resource int_53, read in
		// pixels by showAsDropDown.
		window.showAsDropDown(
				anchor,
				0,
				context.getResources().getInteger(
						R.integer.int_53));
		// All four items share one listener class, so the caller receives the clicked view and
		// must branch on it, for example by its id.
		all.setOnClickListener(new ItemOnClickListener(window, listener));
		phone.setOnClickListener(new ItemOnClickListener(window, listener));
		broswer.setOnClickListener(new ItemOnClickListener(window, listener));
		pc.setOnClickListener(new ItemOnClickListener(window, listener));
		rootLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
	}

	/**
	 * Runs the caller's listener first and then closes the popup; a null listener or popup just
	 * skips that step.
	 */
	static class ItemOnClickListener implements View.OnClickListener {
		private PopupWindow popupWindow;
		private View.OnClickListener listener;

		public ItemOnClickListener(PopupWindow popupWindow,
				View.OnClickListener listener) {
			super();
			this.listener = listener;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {

			if (listener != null) {
				listener.onClick(v);
			}

			if (popupWindow != null) {
				popupWindow.dismiss();
			}

		}

	}
}
