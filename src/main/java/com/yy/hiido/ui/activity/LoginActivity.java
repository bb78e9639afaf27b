/*
 * Runs the sign-in screen. On creation, a stored token that verifies against the saved key, MAC
 * address and device ID opens MainActivity directly. Otherwise the login button hides the keyboard
 * and checks that name and password are not empty. It then starts a LoginTask, which calls
 * HimaBussiness.reqLogin in the background with the name, the password, a dynamic token (empty at
 * first), the IMEI and the app version. A failed login by an inside user opens DynamicTokenDialog,
 * whose confirm callback retries login with the entered token. A successful login stores the token
 * and a signed key in the application and then opens MainActivity.
 */
package com.yy.hiido.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.account.session.SessionManager;
import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.bussiness.HimaBussiness;
import com.yy.hiido.entity.LoginInfo;
import com.yy.hiido.parser.CryptoUtils;
import com.yy.hiido.ui.activity.windows.DynamicTokenDialog;
import com.yy.hiido.util.DisplayUtil;

/**
 * @notes 登陆
 */
public class LoginActivity extends BaseActivity implements
        DynamicTokenDialog.DynamicTokenInputListener {
    private Button btnLogin;
    private EditText tvPwd;
    EditText tvName;
    ScrollView sv;
    TextView tvVersion;

    /**
     * Serves as the target of the two postDelayed calls below; handleMessage acts on no message
     * codes.
     */
    Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }

    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks read the token from the application object; only when both pass is
        // MainActivity started and this activity finished.
        if (hasToken() && isLegalKey()) {
            toMain();
        }
        setContentView(R.layout.login);
        init();
    }

    private void initTestData() {
    }

    private void init() {
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tvName = (EditText) findViewById(R.id.tvName);
        tvPwd = (EditText) findViewById(R.id.tvPwd);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        btnLogin.setOnClickListener(new OnViewClickListener(this));
        sv = (ScrollView) findViewById(R.id.sv);
        sv.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // a large height difference means the soft keyboard is open
                        int heightDiff = sv.getRootView().getHeight() - sv.getHeight();
                        // The threshold compares the root view height with the scroll view height.
                        // With a root of 1920 and a scroll view of 1100 the difference is 820, so
                        // the form scrolls to the bottom, the name field takes focus and the
                        // version label is hidden. A difference of 100 or less shows the label
                        // again.
                        if (heightDiff > 100) {
                            sv.fullScroll(ScrollView.FOCUS_DOWN);
                            tvName.requestFocus();
                            tvVersion.setVisibility(View.GONE);
                        } else {
                            tvVersion.setVisibility(View.VISIBLE);
                        }
                    }
                });

        initTestData();
        // Places each cursor after any text already in the field.
        tvName.setSelection(tvName.getText().toString().length());
        tvPwd.setSelection(tvPwd.getText().toString().length());

        tvVersion.setText("版本:V" + DisplayUtil.getVersionName(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void toMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * True only for a non-null, non-empty token; whether the token is valid is checked by
     * isLegalKey.
     */
    public boolean hasToken() {
        boolean result = false;
        String token = ((HiidoApplication) getApplicationContext()).getToken();
        if (token != null && !token.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * Repeats the check that LoginTask's success path signs for: the stored key must verify
     * against the current token, MAC address and device ID, so a key signed for another token or
     * device fails. Any exception from verify leaves the result false.
     */
    public boolean isLegalKey() {
        boolean result = false;
        String token = ((HiidoApplication) getApplicationContext()).getToken();
        String mac = DisplayUtil.getMacAddress(this);
        String deviceID = DisplayUtil.getDeviceId(this);
        String key = ((HiidoApplication) getApplicationContext()).getTokenKey();
        try {
            result = CryptoUtils.verify(key, token, mac, deviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * If no view has focus, getCurrentFocus returns null and the resulting exception is caught, so
     * the call does nothing.
     */
    final void hideSoftInput() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * As in hideSoftInput, any failure is swallowed; SHOW_IMPLICIT requests the keyboard for the
     * currently focused view.
     */
    final void showSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
        }
    }

    static class OnViewClickListener implements View.OnClickListener {
        final LoginActivity activity;

        OnViewClickListener(LoginActivity a) {
            activity = a;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btnLogin: {
                activity.hideSoftInput();
                // The first attempt sends an empty dynamic token; a non-empty one only comes back
                // through onComfirmDynamicTokenInput.
                activity.login("");
            }
                break;
            }
        }

    }

    /**
     * The name is checked before the password, so with both empty only the name toast appears.
     * doInBackground reads the three task parameters by position, so the order here must stay
     * name, password, token.
     */
    final void login(final String dynamicToken) {
        String name = tvName.getText().toString();
        String pwd = tvPwd.getText().toString();
        if (name == null || name.isEmpty()) {
            Toast.makeText(getApplicationContext(), "用户名不能为空！",
                    Toast.LENGTH_SHORT).show();
        } else if (pwd == null || pwd.isEmpty()) {
            Toast.makeText(getApplicationContext(), "密码不能为空！",
                    Toast.LENGTH_SHORT).show();
        } else {
            new LoginTask(this).execute(name, pwd, dynamicToken);
        }
    }

    @Override
    public boolean onComfirmDynamicTokenInput(final String dynamicToken) {
        boolean flag = false;
        if (dynamicToken == null || dynamicToken.trim().length() == 0) {
            Toast.makeText(this, "请输入动态口令", Toast.LENGTH_SHORT).show();
        } else if (dynamicToken == null || dynamicToken.length() < 6) {
            Toast.makeText(this, "动态口令由6位数据字组成", Toast.LENGTH_SHORT).show();
        } else {
            hideSoftInput();

            hanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    login(dynamicToken);
                }
            }, 100);
            flag = true;
        }
        return flag;
    }

    /**
     * Sends the login request off the UI thread between a progress dialog and the result handling.
     * It keeps its own reference to the activity for views, dialogs and the keyboard.
     */
    class LoginTask extends AsyncTask<String, Void, LoginInfo> {
        final LoginActivity activity;

        public LoginTask(LoginActivity activity) {
            super();
            this.activity = activity;
            // The progress dialog is built here, so the task must be constructed with a live
            // activity before execute is called.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("正在登陆,请稍候..");
        }

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog.show();
            activity.hideSoftInput();
        }

        @Override
        protected LoginInfo doInBackground(String... params) {
            String imei = DisplayUtil.getDeviceId(activity);
            String version = DisplayUtil.getVersionName(activity);
            // params arrive in the order login passes them: name, password, dynamic token. The
            // IMEI and app version are read from the device when the request is made.
            return new HimaBussiness().reqLogin(params[0], params[1], params[2], imei, version);
        }

        @Override
        protected void onPostExecute(final LoginInfo result) {
            dialog.dismiss();
            // The result is used without a null check, so reqLogin must return a LoginInfo. For an
            // inside user, a failure opens the dynamic-token dialog with this activity as the
            // listener, which leads back to login with the entered token. Any other failure shows
            // the server message and brings the keyboard back.
            if (!result.isSuccess()) {
                if (result.isInsideUser()) {
                    DynamicTokenDialog.show(activity, activity);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            activity);
                    builder.setMessage(result.msg);
                    builder.setTitle("登录失败");
                    builder.setPositiveButton("确定 ",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    activity.showSoftInput();
                }
            } else {
                // Saves the name as typed in the field, not a value taken from the response.
                SessionManager.getInstance().saveUserName(
                        activity.tvName.getText().toString());
                activity.hideSoftInput();

                hanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((HiidoApplication) activity
                                .getApplicationContext()).setToken(result
                                .getToken());
                        String mac = DisplayUtil.getMacAddress(activity);
                        String deviceID = DisplayUtil.getDeviceId(activity);
                        try {
                            // The key is signed from the same token, MAC address and device ID
                            // that isLegalKey later verifies, which lets the next launch skip this
                            // screen. If signing throws, the stored key is not updated and
                            // MainActivity still opens.
                            String key = CryptoUtils.sign(result.getToken(),
                                    mac, deviceID);
                            ((HiidoApplication) activity
                                    .getApplicationContext()).setTokenKey(key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.toMain();
                    }
                }, 100);
            }
        }

    }

}
