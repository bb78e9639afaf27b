/*
 * Hosts a paged list of apps of one `appType` with pull-to-refresh, load-more, a retry button and
 * search. Every network load runs through `AppListAsynTask`, which writes the results back into
 * this fragment's package-visible fields (views, adapter, `curPage`, `totalPage`). Tapping an app
 * opens its platform details. Loads are reported to the fragment tagged "TAB_PRODUCT" through
 * `notifyRefleshStart` and `notifyRefleshEnd`.
 */
package com.yy.hiido.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.yy.hiido.HiidoApplication;
import com.yy.hiido.R;
import com.yy.hiido.adapter.AppListAdapter;
import com.yy.hiido.entity.AppInfo;
import com.yy.hiido.entity.PlatformAppInfo;
import com.yy.hiido.ui.activity.AppMainActivity;
import com.yy.hiido.ui.activity.AppSearchActivity;
import com.yy.hiido.ui.fragment.interfaces.IProductChildFragmentListener;
import com.yy.hiido.ui.fragment.interfaces.IProductFragmentListener;
import com.yy.hiido.ui.widget.XListView;
import com.yy.hiido.util.LogUtil;

import java.util.ArrayList;

public class AppListFragment extends Fragment implements IProductFragmentListener {

	private static final String TAG = AppListFragment.class.getSimpleName();
	FragmentActivity activity;
	View llNoneApp, rl, llNetFailed;
	private Button btnReflesh;// 刷新
	XListView listView;
	AppListAdapter adapter;
	String token;
	String appType;
	/**
	 * Starts at 1 in `onCreate` and is then set from each successful load's current page.
	 */
	int curPage;
	int totalPage;

	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appType = getArguments().getString("appType");
		activity = this.getActivity();
		LogUtil.log(TAG, "AppListFragment onCreate apptype=" + appType);
		// The token is read once, so a token changed later is not seen by loads from this
		// fragment.
		token = ((HiidoApplication) activity.getApplicationContext()).getToken();
		curPage = 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.log(TAG, "AppListFragment onCreateView");
		// The inflated view is kept across view recreation and detached from its old parent before
		// it is returned, so the list and adapter survive.
		if (mView != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		} else {
			mView = inflater.inflate(R.layout.fragment_app_list, null);
			llNoneApp = mView.findViewById(R.id.llNoneApp);
			rl = mView.findViewById(R.id.rl);
			btnReflesh = (Button) mView.findViewById(R.id.btnReflesh);
			llNetFailed = mView.findViewById(R.id.llNetFailed);
			listView = (XListView) mView.findViewById(R.id.lvAppList);
			listView.setPullLoadEnable(true);//打开加载更多功能
			listView.setPullRefreshEnable(true);//打开刷新功能
			listView.setXListViewListener(new OnListViewDragListener(this));
			listView.setRefreshTime("刚刚");
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows whose id is -1, 0 or 1 open nothing; other rows pass their app's
					// platform list to the main screen.
					if (id != -1 && id != 0 && id != 1) {
						ArrayList<PlatformAppInfo> platformAppInfo = ((AppInfo) parent.getAdapter().getItem(position))
								.getPlatformAppInfo();
						Intent intent = new Intent(activity, AppMainActivity.class);
						intent.putParcelableArrayListExtra("PlatformAppInfo", platformAppInfo);
						activity.startActivity(intent);
					}
				}
			});
			btnReflesh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The retry button shares `onRefleshStart`, so a failed retry shows the
					// network-failed view again.
					onRefleshStart();
				}
			});
			// The first load runs only when the view is first inflated, not on later view
			// recreation.
			new AppListAsynTask(this, token, appType, curPage, AppListAsynTask.TYPE_PROGRESS).execute();
		}
		return mView;
	}

	public ArrayList<AppInfo> getAppList() {
		// Returns an empty list before the first successful load, so `onSearch` shows its toast
		// instead of opening search.
		if(adapter == null) {
			return new ArrayList<AppInfo>();
		}
		return (ArrayList<AppInfo>) adapter.getAppItems();
	}

	@Override
	public void onSearch() {
		ArrayList<AppInfo> appList = getAppList();
		if(appList == null || appList.size() <= 0) {
			Toast.makeText(activity, "暂无应用", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, AppSearchActivity.class);
		intent.putParcelableArrayListExtra("APP_LIST", appList);
		activity.startActivity(intent);
	}

	@Override
	public void onRefleshStart() {
		// Reloads from page 1 with the progress dialog, as the loaded list is replaced.
		new AppListAsynTask(this, token, appType, 1, AppListAsynTask.TYPE_PROGRESS).execute();
	}

	public void notifyRefleshEnd() {
		System.out.println("getActivity() == " + getActivity() + "   activity=" + activity);
		// Forwards to the product tab only if that fragment implements
		// `IProductChildFragmentListener`; otherwise nothing happens.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("TAB_PRODUCT");
		if(fragment != null && fragment instanceof IProductChildFragmentListener) {
			((IProductChildFragmentListener) fragment).onRefleshEnd();
		}
	}

	public void notifyRefleshStart() {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("TAB_PRODUCT");
		if(fragment != null && fragment instanceof IProductChildFragmentListener) {
			((IProductChildFragmentListener) fragment).onReceiveRefleshStartMessage();
		}
	}
}
