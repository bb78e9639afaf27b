/*
 * Handles clicks on the settings screen, dispatching on the clicked view's id. It opens the
 * feedback, capture, welcome or about screen, starts a version check, or confirms logout. The
 * SettingFragment passed in supplies the context for starting activities and building dialogs, and
 * ids not listed do nothing.
 */
package com.yy.hiido.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.yy.account.session.SessionManager;
import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.ui.activity.AboutActivity;
import com.yy.hiido.ui.activity.FeedBackActivity;
import com.yy.hiido.ui.activity.LoginActivity;
import com.yy.hiido.ui.activity.WelActivity;
import com.zxing.activity.CaptureActivity;

/**
 * 处理设置页面的所有功能点击事件
 */
class ViewOnClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ViewOnClickListener(SettingFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlFeedback:
            // 跳到意见反馈的页面
            fragment.startActivity(new Intent(fragment.getActivity(), FeedBackActivity.class));
            break;
        case R.id.rlTestReg:
            // Uses the activity cached in the fragment's onCreate rather than calling
            // getActivity().
            CaptureActivity.launch(fragment.activity);
            break;
        case R.id.rlCheckVersion:
            // 检查版本信息任务
            new CheckVersionTask(fragment).execute();
            break;
        // 检查版本信息任务
        case R.id.ivVersion:
            // A new task is built on each click because an AsyncTask instance can be executed only
            // once; the version label and the check-version row start the same check.
            new CheckVersionTask(fragment).execute();
            break;
        case R.id.rlWel:
            // 跳到欢迎页面
            Intent intent = new Intent(fragment.activity, WelActivity.class);
            // The extra tells the welcome screen it was opened from settings.
            intent.putExtra("isFromSetting", true);
            fragment.startActivity(intent);
            break;
        case R.id.rlAbout:
            // 跳到关于我们的界面
            fragment.startActivity(new Intent(fragment.getActivity(), AboutActivity.class));
            break;
        case R.id.btnLogout:
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("\u4fe1\u606f");
            builder.setMessage("\u786e\u5b9a\u9000\u51fa\u5f53\u524d\u5e10\u53f7\u5417?");
            builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Context context = fragment.getActivity();
                    // The token is cleared on the shared HiidoApplication, where CheckVersionTask
                    // reads it, before this activity finishes and the session logs out.
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((HiidoApplication) context.getApplicationContext()).setToken(null);
                    fragment.getActivity().finish();

                    // 退出登录
                    SessionManager.getInstance().logout();

                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            break;
        default:
            break;
        }
    }

}
