/*
 * Shows a dialog for typing a dynamic token, sized to the screen with the soft keyboard forced
 * open. The caller's listener decides whether the entered text is accepted: the dialog closes on
 * OK only when the listener returns true, and Cancel always closes it.
 */
package com.yy.hiido.ui.activity.windows;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.yy.hiido.R;

public class DynamicTokenDialog {

	public interface DynamicTokenInputListener {

		public boolean onComfirmDynamicTokenInput(String dtoken);
	}

	public static void show(final Context context,
			final DynamicTokenInputListener listener) {
		// The buttons and text field are looked up in this inflated view, which becomes the
		// window's content below, so their click handlers are the ones the user reaches.
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dynamic_token_input_dialog, null);
		final View tvCancle = dialogView.findViewById(R.id.tvCancle);
		final View tvOk = dialogView.findViewById(R.id.tvOk);
		final EditText etDynamicToken = (EditText) dialogView
				.findViewById(R.id.etDynamicToken);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setView(LayoutInflater.from(context).inflate(
				R.layout.dynamic_token_input_dialog, null));
		dialog.show();
		Window window = dialog.getWindow();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Converts 16 dp to pixels with densityDpi / 160, e.g. 320 dpi gives 32 px, so the dialog
		// is screen width minus 32 px and 170 dp (340 px) tall.
		int padding = (int) (16 * (dm.densityDpi / 160f));
		window.setLayout(dm.widthPixels - padding,
				(int) (dm.densityDpi / 160f * 170));
		// Replaces the content set through setView with dialogView, the view whose buttons get the
		// listeners below.
		window.setContentView(dialogView);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null listener or a false return leaves the dialog open, so the caller can
				// reject the token and let the user retry.
				if (listener != null
						&& listener.onComfirmDynamicTokenInput(etDynamicToken
								.getText().toString())) {
					dialog.dismiss();
				}
			}
		});

	}
}
