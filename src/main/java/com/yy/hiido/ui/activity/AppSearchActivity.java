/*
 * Takes the app list from the APP_LIST extra, shows it, and filters it again on every change of
 * the keyword field. setListViewData creates the adapter on its first call and after that only
 * swaps the adapter's list and notifies, so the ListView keeps one adapter. Tapping a row sends
 * that app's platform products to AppMainActivity and closes the search. The delete button clears
 * the keyword, which brings back the full list, and cancel just closes.
 */
package com.yy.hiido.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.hiido.R;
import com.yy.hiido.entity.AppInfo;

import java.util.ArrayList;

/**
 * Filters the app list passed in APP_LIST by name. Picking an app opens its main screen, as the
 * app list does.
 */
public class AppSearchActivity extends BaseActivity {

    private View tvDel;
    private View tvCancle;
    EditText etKeyword;
    LayoutInflater inflater;
    private ListView lvList;
    private AppAdapter adapter;
    /**
     * Replaced in onCreate by the intent's list; filtering always starts from it and never from an
     * earlier result.
     */
    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_search);
        inflater = LayoutInflater.from(this);
        tvDel = findViewById(R.id.tvDel);
        tvCancle = findViewById(R.id.tvCancle);
        etKeyword = (EditText) findViewById(R.id.etKeyword);
        lvList = (ListView) findViewById(R.id.lvAppList);
        // The extra must be present: a null list fails as soon as the adapter asks for its size.
        apps = getIntent().getParcelableArrayListExtra("APP_LIST");

        setListViewData(apps);

        tvDel.setOnClickListener(new ViewOnClickListener());
        tvCancle.setOnClickListener(new ViewOnClickListener());
        lvList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from the adapter, so the position points into the list shown now, filtered
                // or not.
                AppInfo app = (AppInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(AppSearchActivity.this, AppMainActivity.class);
                intent.putParcelableArrayListExtra("PlatformAppInfo", app.getPlatformAppInfo());
                startActivity(intent);
                // The search screen closes once the app screen is started.
                finish();
            }
        });
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change filters the full list again, so deleting characters widens the
                // result.
                setListViewData(filterApps(s.toString()));
            }
        });
    }

    /**
     * Case-insensitive substring match on the app name, in the original order.
     */
    final ArrayList<AppInfo> filterApps(String keyword) {
        ArrayList<AppInfo> temp = new ArrayList<AppInfo>();
        for (AppInfo app : apps) {
            // An empty keyword matches every app, since indexOf("") is 0; "GA" matches "MyGame"
            // because both sides are lower-cased; appName must not be null.
            if (app.appName.toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                temp.add(app);
            }
        }
        return temp;
    }

    final void setListViewData(ArrayList<AppInfo> list) {
        if (adapter == null) {
            adapter = new AppAdapter(list);
            lvList.setAdapter(adapter);
        } else {
            // The same adapter shows the new list; only the list reference changes.
            adapter.list = list;
            adapter.notifyDataSetChanged();
        }
    }

    class AppAdapter extends BaseAdapter {
        ArrayList<AppInfo> list;

        AppAdapter(ArrayList<AppInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only the name is set, so a recycled row just gets new text.
                convertView = inflater.inflate(R.layout.search_app_list_item, null);
            }
            ((TextView) convertView.findViewById(R.id.tvProductName)).setText(list.get(position).appName);
            return convertView;
        }
    }

    class ViewOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tvDel:
                // Clearing the text fires afterTextChanged with an empty keyword, which brings
                // back the full list.
                etKeyword.setText("");
                break;
            case R.id.tvCancle:
                finish();
                break;
            }
        }
    }
}
