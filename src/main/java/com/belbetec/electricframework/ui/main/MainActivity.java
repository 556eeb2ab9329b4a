/*
 * Runs the home screen: a four-column grid of AppItem tiles fetched from the server, an edit mode
 * for reordering, adding and removing tiles, and the exit and logout paths. onCreate binds the
 * views, then initView builds the adapter and the drag helper. initAppList then fills mAppItems,
 * the list given to the adapter, and may open the default app on its own. A confirmed back press
 * and a RESULT_OK from the web app both go through logout and doLogoutEnd. mIsExitOrLogout decides
 * whether the process is killed or LoginActivity is shown. GPS starts in onCreate and stops in
 * doLogoutEnd.
 */
package com.belbetec.electricframework.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.belbetec.electricframework.R;
import com.belbetec.electricframework.apps.courtsmanage.api.ApiClient;
import com.belbetec.electricframework.datautil.DataModel;
import com.belbetec.electricframework.location.LocationModel;
import com.belbetec.electricframework.model.AppItem;
import com.belbetec.electricframework.networking.base.ResponseListener;
import com.belbetec.electricframework.ui.LoginActivity;
import com.belbetec.electricframework.ui.base.BaseActivity;
import com.belbetec.electricframework.ui.dialogs.DialogAddApp;
import com.belbetec.electricframework.ui.iscp.IscpService;
import com.belbetec.electricframework.views.TntIconText;
import com.belbetec.electricframework.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private String                TAG        = "MainActivity";
    @BindView(R.id.layout)
    RelativeLayout                mLayout;
    @BindView(R.id.grid_function)
    RecyclerView mGridFunction;
    @BindView(R.id.text_add_app)
    TntIconText                   mViewAddApp;
    @BindView(R.id.text_edit_model)
    TextView                      mTextEditModel;
    /**
     * Shared with AppAdapter, so web apps opened from either the tile grid or the default-app
     * launch report back to onActivityResult.
     */
    public static final int       REQUEST_WEB_APP = 12345;
    /**
     * Backing data handed to the adapter; every change made here is followed by
     * notifyDataSetChanged.
     */
    private List<AppItem>         mAppItems       = new ArrayList<>();
    private Boolean               mIsEditModel    = false;
    private AppAdapter            mMainAdapter;
    private KProgressHUD          mProgressHUD;
    /**
     * True when the user is leaving the app and the process is killed; false when returning to
     * LoginActivity. Only doLogoutEnd reads it.
     */
    private boolean               mIsExitOrLogout;
    private ItemTouchHelper       mItemTouchHelper;
    /**
     * Set in initData before the grid and listeners are built, since they use it to start
     * activities and dialogs.
     */
    private Context               mContext;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long                  mExitTime       = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Order matters: initData sets mContext first, and initView creates mMainAdapter before
        // initAppList's callback can notify it.
        initData();
        initView();
        initAppList();

        LocationModel.getInstance()
                     .startGps();
    }

    @Override
    public void onBackPressed() {
        // Double-press exit: a press at 10000 ms with mExitTime 0 shows the hint and stores 10000.
        // Another press at 11500 is 1500 ms later, within 2000, so the app exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            showMessage("再按一次退出" + getString(R.string.app_name));
            mExitTime = System.currentTimeMillis();
        } else {
            mIsExitOrLogout = true;
            // The server logout is tried only when a token exists; otherwise the local cleanup
            // runs directly.
            if (DataModel.INSTANCE.getToken() != null) {
                logout();
            } else {
                doLogoutEnd();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the web app logs out to the login screen instead of exiting. Other
        // results and request codes only reach super.
        if (requestCode == REQUEST_WEB_APP) {
            if (resultCode == RESULT_OK) {
                mIsExitOrLogout = false;
                if (DataModel.INSTANCE.getToken() != null) {
                    logout();
                } else {
                    doLogoutEnd();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        mContext = this;
    }

    private void initAppList() {
        // Without a token nothing is fetched and the grid stays empty.
        if (DataModel.INSTANCE.getToken() == null) {
            return;
        }

        // Also needs DataModel's user info and its inner info object to be set, because their id
        // is read here.
        ApiClient.Companion.getApps(DataModel.INSTANCE.getToken(), DataModel.INSTANCE.getUserInfo().getInfo().getId(), this, new ResponseListener<List<AppItem>>() {

            @Override
            public void onSuccess(String message, List<AppItem> response) {
                // Appends rather than replaces, so the result is added to whatever the list
                // already holds.
                mAppItems.addAll(response);
                mMainAdapter.notifyDataSetChanged();
                // Only the first item with the default flag is opened, because break ends the scan
                // once its launch is scheduled.
                for (AppItem item : mAppItems) {
                    if (item.getDefaultFlag()) {
                        // The launch is posted through mLayout to run 200 ms later, after the grid
                        // has been notified.
                        mLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent webViewIntent = new Intent();
                                webViewIntent.setClassName(mContext, WebActivity.class.getName());
                                webViewIntent.putExtra("web_app", item);
                                ((Activity) mContext).startActivityForResult(webViewIntent, MainActivity.REQUEST_WEB_APP);
                            }
                        }, 200);
                        break;
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // A failed fetch only shows the server's message; the list is left as it was.
                showMessage(message);
            }
        });

    }

    private void initView() {
        mProgressHUD = KProgressHUD.create(this)
                                   .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                   .setLabel("正在连接vpn")
                                   .setCancellable(false);
        // Four tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mGridFunction.setLayoutManager(gridLayoutManager);
        mMainAdapter = new AppAdapter(mAppItems);
        mGridFunction.setAdapter(mMainAdapter);

        mGridFunction.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {

            }
        });

        // Must run after mMainAdapter exists, since the drag callback is built on it.
        initDragable();
        // The add button of edit mode opens the add dialog, whose app becomes a new tile.
        mViewAddApp.setOnClickListener(v -> DialogAddApp.showDialog(mContext, (dialogPlus, title, url, iconUrl) -> {
            // The dialog title fills both the full and short name; the tile shows the short name.
            AppItem item = new AppItem();
            item.setAppName(title);
            item.setShortName(title);
            item.setUrlAddress(url);
            item.setIcon(iconUrl);
            mAppItems.add(item);
            mMainAdapter.notifyDataSetChanged();
            dialogPlus.dismiss();
        }));
    }

    private void initDragable() {
        // Dragging stays off until doEdit calls enableDragItem with this helper.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mMainAdapter);
        mItemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mGridFunction);
        mMainAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });
    }

    private void logout() {
        // Both outcomes end in doLogoutEnd, so the local logout and exit happen even when the
        // server call fails.
        ApiClient.Companion.loginout(DataModel.INSTANCE.getToken(), this, new ResponseListener<Integer>() {
            @Override
            public void onSuccess(String msg, Integer response) {
                doLogoutEnd();
            }

            @Override
            public void onFail(String message) {
                doLogoutEnd();
            }
        });
    }

    private void doLogoutEnd() {
        // Clearing the token makes the later token checks treat the user as logged out.
        DataModel.INSTANCE.setToken(null);
        LocationModel.getInstance()
                     .stopGps();
        // finish runs before the branch, so this activity closes in both the exit case and the
        // login case.
        finish();
        if (mIsExitOrLogout) {
            Intent startIntent = new Intent(this, IscpService.class);
            // Sends IscpService its STOPFOREGROUND_ACTION intent before the process ends.
            startIntent.setAction("STOPFOREGROUND_ACTION");
            startService(startIntent);
            // The kill is posted to the main thread queue, so it runs after this method returns
            // rather than partway through it.
            mLayout.post(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());   //获取PID
                }
            });
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing LoginActivity in the task and
            // removes the activities above it, instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @OnClick(R.id.layout_edit)
    void doEdit() {
        // Entering edit mode switches the label to done, shows the add button, makes tile taps do
        // nothing and enables dragging on each tile's main_layout.
        if (!mIsEditModel) {
            mIsEditModel = true;
            mTextEditModel.setText("完成");
            mViewAddApp.setVisibility(View.VISIBLE);
            mMainAdapter.setIsEditModel(true);
            mMainAdapter.enableDragItem(mItemTouchHelper, R.id.main_layout, true);
            mMainAdapter.notifyDataSetChanged();
        } else {
            // Leaving edit mode reverses each step; INVISIBLE keeps the add button's space in the
            // layout.
            mIsEditModel = false;
            mTextEditModel.setText("编辑");
            mViewAddApp.setVisibility(View.INVISIBLE);
            mMainAdapter.setIsEditModel(false);
            mMainAdapter.disableDragItem();
            mMainAdapter.notifyDataSetChanged();
        }
    }

}
