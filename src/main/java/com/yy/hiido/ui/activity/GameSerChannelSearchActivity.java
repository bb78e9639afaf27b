/*
 * Lets the user narrow a list of server or channel entries, passed in by the caller, by typing a
 * keyword, and pick one to send back. onCreate reads the full list and a type flag from the
 * intent, shows every entry, and wires a text watcher that refilters the full list on each edit.
 * The EntryAdapter is created once; after that, setListViewData only swaps its list reference.
 * Choosing a row ends the activity with result code 20, carrying both a server and a channel
 * entry; cancel ends it with no result set.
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
import com.yy.hiido.entity.GameBaseInfo;
import com.yy.hiido.entity.GameSerChannelInfo;
import com.yy.hiido.entity.GameSerChannelInfo.Entry;

import java.util.ArrayList;
import java.util.Iterator;

public class GameSerChannelSearchActivity extends BaseActivity {
    
    private View tvDel;
    private View tvCancle;
    EditText etKeyword;
    LayoutInflater inflater;
    private ListView lvList;
    private EntryAdapter adapter;
    /**
     * Holds the full, unfiltered list from the intent; every search filters this list, never the
     * one currently shown.
     */
    private ArrayList<Entry> entrys = new ArrayList<GameSerChannelInfo.Entry>();
    private GameBaseInfo mCurGameBaseInfo;
    /**
     * Type flag from the caller, defaulting to -1 when the extra is absent; any value other than
     * the server constant is treated as a channel search.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_search);
        inflater = LayoutInflater.from(this);
        tvDel = findViewById(R.id.tvDel);
        tvCancle = findViewById(R.id.tvCancle);
        etKeyword = (EditText) findViewById(R.id.etKeyword); 
        lvList = (ListView) findViewById(R.id.lvAppList);
        Intent intent = getIntent();
        entrys = intent.getParcelableArrayListExtra("GAME_SER_CHANNEL_ENTRYS");
        type = intent.getIntExtra("GAME_CUR_TYPE", -1);
        mCurGameBaseInfo = intent.getParcelableExtra("GameBaseInfo");
        
        setListViewData(entrys);

        tvDel.setOnClickListener(new ViewOnClickListener());
        tvCancle.setOnClickListener(new ViewOnClickListener());
        lvList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The entry comes from the adapter's current list, so the position refers to the
                // filtered rows, not the full list.
                Entry entry = (Entry) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                // Only the picked side carries the chosen entry; the other side is reset to its
                // header entry. For example, picking a server sends that server plus the channel
                // header entry.
                if (type == GameSerChannelInfo.P_SERVER) {
                    intent.putExtra("CUR_SERVER", entry);
                    intent.putExtra("CUR_CHANNEL", GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_CHANNEL));
                }else {
                    intent.putExtra("CUR_CHANNEL", entry);
                    intent.putExtra("CUR_SERVER", GameSerChannelInfo.getHeaderEntry(GameSerChannelInfo.P_SERVER));
                }
                setResult(20, intent);
                finish();
            }
        });
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit against the full list, so deleting characters
                // widens the results again.
                ArrayList<Entry> list = filterSearchHistory(s.toString());
                setListViewData(list);
            }
        });
    }
    
    final ArrayList<Entry> filterSearchHistory(String keyword){
        ArrayList<Entry> temp = new ArrayList<GameSerChannelInfo.Entry>();
        for (Iterator<Entry> iterator = entrys.iterator(); iterator.hasNext();) {
            Entry entry = iterator.next();
            // The match is a case-insensitive substring test: keyword "AB" matches the name "lab"
            // because "ab" is found at index 1. An empty keyword gives index 0 for every name, so
            // all entries match.
            int index = entry.name.toLowerCase().indexOf(keyword.toLowerCase());
            if(index != -1){
                temp.add(entry);
            }
            
        }
        return temp;
    }
    
    /**
     * The first call creates the adapter and attaches it; later calls reuse it, replacing its list
     * and calling notifyDataSetChanged so the ListView redraws.
     */
    final void setListViewData(ArrayList<Entry> entries){
        if(adapter == null){
            adapter = new EntryAdapter(entries);
            lvList.setAdapter(adapter);
        }else{
            adapter.setAppList(entries);
            adapter.notifyDataSetChanged();
        }
    }
    class EntryAdapter extends BaseAdapter{
        private ArrayList<Entry> list;
        public EntryAdapter(ArrayList<Entry> entries){
            list = entries;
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
            return 0;
        }

        /**
         * Reuses a recycled row when given one and reads its TextView from the tag set when the
         * row was first inflated, so findViewById runs only once per row view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.search_app_list_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.tvProductName);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            Entry entry = list.get(position);
            holder.name.setText(entry.name);
            return convertView;
        }
        public ArrayList<Entry> getAppList() {
            return list;
        }
        public void setAppList(ArrayList<Entry> appList) {
            this.list = appList;
        }
    }
    
    class ViewHolder{
        public TextView name;
    }
    
    class ViewOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch ( v.getId() ) {
            case R.id.tvDel:
                // Clearing the text fires afterTextChanged with an empty keyword, which restores
                // the full list.
                etKeyword.setText("");
                break;
            case R.id.tvCancle:
                finish();
                break;
            }
        }
    }

}
