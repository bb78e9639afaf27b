/*
 * Hosts three fragment tabs (product, message and setting) in a FragmentTabHost whose own tab bar
 * is hidden. Tab switching is therefore driven by a RadioGroup, with each checked radio button
 * mapped to a tab tag. The product tab and its radio button are both selected at start.
 */
package com.yy.hiido.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;

import com.yy.hiido.R;
import com.yy.hiido.ui.fragment.MsgFragment;
import com.yy.hiido.ui.fragment.ProductFragment;
import com.yy.hiido.ui.fragment.SettingFragment;
import com.yy.hiido.util.LogUtil;

public class MainActivity extends BaseFragmentActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private RadioGroup rgTabs;
    FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        LogUtil.log(TAG, "MainActivity onCreate..");
        rgTabs = (RadioGroup) this.findViewById(R.id.rgTabs);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab; the tab fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.addTab(
                mTabHost.newTabSpec("TAB_PRODUCT").setIndicator("TAB_PRODUCT"),
                ProductFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("TAB_MSG").setIndicator("TAB_MSG"),
                MsgFragment.class, null);
        mTabHost.addTab(
                mTabHost.newTabSpec("TAB_SETTING").setIndicator("TAB_SETTING"),
                SettingFragment.class, null);
        mTabHost.setCurrentTabByTag("TAB_PRODUCT");
        mTabHost.getTabWidget().setVisibility(View.GONE);
        // The radio button is checked before the listener is attached, so the initial selection
        // triggers no tab switch; both already point at the product tab.
        rgTabs.check(R.id.rbProduct);
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These tags must match the ones given to newTabSpec exactly; an id not listed
                // here leaves the current tab shown.
                switch (checkedId) {
                case R.id.rbProduct:
                    mTabHost.setCurrentTabByTag("TAB_PRODUCT");
                    break;
                case R.id.rbMsg:
                    mTabHost.setCurrentTabByTag("TAB_MSG");
                    break;
                case R.id.rbSetting:
                    mTabHost.setCurrentTabByTag("TAB_SETTING");
                    break;
                }
            }
        });
    }

}
