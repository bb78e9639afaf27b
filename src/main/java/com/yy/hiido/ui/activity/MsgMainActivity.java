/*
 * Shows a list of notices taken from the shared DataCache entry stored under "notice", with the
 * title taken from the "msgType" string in the launching intent. Pull-to-refresh and load-more are
 * both switched off, so the list shows only what was cached when the screen opened. The back
 * button closes the screen.
 */
package com.yy.hiido.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.adapter.NoticeAdapter;
import com.yy.hiido.entity.NoticeEntity;
import com.yy.hiido.ui.widget.XListView;
import com.yy.hiido.util.DataCache;

public class MsgMainActivity extends FragmentActivity {
    private static final String TAG = MsgMainActivity.class.getSimpleName();
    private String msgType;
    private NoticeAdapter adapter;
    private NoticeEntity noticeEntity;
    private XListView xListView;
    private View btnBack;
    private ImageButton btnReflesh;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        msgType = getIntent().getStringExtra("msgType");
        Log.d("msgType", msgType);
        // The cached object is cast to NoticeEntity and then dereferenced in initData, so an entry
        // of that type must be stored under "notice" before this activity starts.
        noticeEntity = (NoticeEntity) DataCache.getInstance(
                getApplicationContext()).get("notice");
        setContentView(R.layout.msg_main);
        initView();
        // initView must run first, because initData sets the adapter on the list view that
        // initView looks up.
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tvMsgType)).setText(msgType);
        xListView = (XListView) findViewById(R.id.lvMsgist);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnViewOnClickListener(this));

    }

    private void initData() {
        adapter = new NoticeAdapter(this, noticeEntity.getNoticeInfos());
        xListView.setAdapter(adapter);
    }

    static class OnViewOnClickListener implements View.OnClickListener {
        final MsgMainActivity activity;

        OnViewOnClickListener(MsgMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btnBack:
                activity.finish();
                break;
            }
        }

    }

}
