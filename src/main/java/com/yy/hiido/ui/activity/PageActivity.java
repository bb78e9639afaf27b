/*
 * Shows one analysis page for a date range. It reads the platform list, the current platform, a
 * quota and from/to strings from the launching intent, and titles the screen "from至to". It then
 * hosts a PageFragment that receives the same values as arguments, together with a flag telling it
 * not to show platform tabs.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.fragment.PageFragment;

import java.util.ArrayList;

public class PageActivity extends FragmentActivity {

    private TextView tvTitle;
    private View btnBack;

    private String from;
    private String to;
    private ArrayList<PlatformAppInfo> mPlatformAppInfos;
    private PlatformAppInfo mCurPlatformAppInfo;
    private int quota;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_quato_analysis_line_activity);
        btnBack = findViewById(R.id.btnBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        Intent intent = getIntent();

        mCurPlatformAppInfo = intent.getParcelableExtra("CUR_PLATFROM");
        mPlatformAppInfos = intent
                .getParcelableArrayListExtra("PLATFORM_LIST");
        // A missing QUOTA extra yields -1, which is passed to the fragment unchanged.
        quota = intent.getIntExtra("QUOTA", -1);
        from = intent.getStringExtra("FROM");
        to = intent.getStringExtra("TO");
        tvTitle.setText(from + "至" + to);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, newPageFragment());
            ft.commit();
        }
    }

    private PageFragment newPageFragment() {
        PageFragment fragment = new PageFragment();
        Bundle arguments = new Bundle();
        // The argument keys reuse the intent extra names, including the "CUR_PLATFROM" spelling.
        arguments.putParcelableArrayList("PLATFORM_LIST",
                mPlatformAppInfos);
        arguments.putParcelable("CUR_PLATFROM", mCurPlatformAppInfo);
        arguments.putInt("QUOTA", quota);
        arguments.putString("FROM", from);
        arguments.putString("TO", to);
        arguments.putBoolean("HAS_PLATFORM_TABS", false);
        fragment.setArguments(arguments);
        return fragment;
    }

}
