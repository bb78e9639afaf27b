/*
 * Hosts a ReportTimeFragment for one quota over a date range, with a back button and a title
 * showing the range. onCreate reads the platform list, current platform, QUOTA, FROM and TO from
 * the intent. It passes them on unchanged as the fragment's arguments, with HAS_PLATFORM_TABS set
 * to false.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.fragment.ReportTimeFragment;

import java.util.ArrayList;

public class ReportTimeActivity extends FragmentActivity {
    private View btnBack;
    private TextView tvTitle;
    private ArrayList<PlatformAppInfo> mPlatformAppInfos;
    private PlatformAppInfo mCurPlatformAppInfo;
    private int quota;
    private String from;
    private String to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_quato_analysis_line_activity);
        btnBack = findViewById(R.id.btnBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        Intent intent = getIntent();
        mCurPlatformAppInfo = intent.getParcelableExtra("CUR_PLATFROM");
        mPlatformAppInfos = intent.getParcelableArrayListExtra("PLATFORM_LIST");
        // Holds -1 when QUOTA is absent and is passed on as is.
        quota = intent.getIntExtra("QUOTA", -1);
        from = intent.getStringExtra("FROM");
        to = intent.getStringExtra("TO");
        // Joins from and to with a separator character. A missing extra shows as the text null.
        tvTitle.setText(from + "至" + to);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing fragment, and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.container,
                    newReportTimeFragment());
            transaction.commit();
        }
    }

    private ReportTimeFragment newReportTimeFragment() {
        ReportTimeFragment fragment = new ReportTimeFragment();
        Bundle bd = new Bundle();
        bd.putParcelableArrayList("PLATFORM_LIST",
                mPlatformAppInfos);
        bd.putParcelable("CUR_PLATFROM", mCurPlatformAppInfo);

        bd.putInt("QUOTA", quota);
        bd.putString("FROM", from);
        bd.putString("TO", to);
        bd.putBoolean("HAS_PLATFORM_TABS", false);
        fragment.setArguments(bd);
        return fragment;
    }
}
