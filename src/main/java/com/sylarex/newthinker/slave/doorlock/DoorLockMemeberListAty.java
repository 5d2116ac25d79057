/*
 * Lists one kind of door-lock password, chosen by the "passType" extra: 0 for app passwords, 1 for
 * temporary ones, anything else for the lock's physical passwords. The matching presenter does the
 * work: it sets up the toolbar and list, provides the adapter, loads data, handles row taps and
 * handles every intent this activity receives. The activity only wires these calls together and
 * runs pull-to-refresh.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.password.PhysicalPasswordListPage;
import com.sylarex.newthinker.view.CommonToolbar;

public class DoorLockMemeberListAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private com.sylarex.newthinker.slave.doorlock.password2.PasswordSetupBase presenter;
    private int passType;

    @Override public void finish() {
        // Relies on the presenter set in initView. For the app-password list it also reports
        // RESULT_OK to the caller.
        presenter.refresh();
        if (passType == 0) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.history_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        ViewStub tip = findViewById(R.id.ws_ll_pass_tip);
        // A ViewStub can be inflated only once; that holds because initView runs once per
        // onCreate.
        tip.inflate();

        passType = getIntent().getIntExtra("passType", 0);
        switch (passType) {
            case 0://App
                presenter =
                        new com.sylarex.newthinker.slave.doorlock.password.AppPasswordList(this,
                                GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, handler);
                break;
            case 1://临时
                presenter =
                        new com.sylarex.newthinker.slave.doorlock.password.TempPasswordListPage(this,
                                GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, handler);
                break;
            default://设备
                presenter =
                        new PhysicalPasswordListPage(this, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                handler);
                break;
        }

        presenter.setupToolbar(toolbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        presenter.setupRecyclerView(recyclerView);

        recyclerView.setAdapter(presenter.createAdapter());
        recyclerView.addOnItemTouchListener(
                new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // The tapped row position goes to the presenter, which decides what the
                        // tap does.
                        presenter.setPassType(pos);
                    }
                }));
        refreshLayout.setOnRefreshListener(this);
        // The first load happens here; later loads come from onRefresh.
        presenter.loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Has no action check: every intent that reaches onMyReceive goes to the presenter.
        presenter.handleIntent(intent);
    }

    @Override
    public void onRefresh() {
        presenter.loadData();
        // The spinner stops after 2000 ms whether or not loading has finished.
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setRefreshing(false);
                                }
                            }, 2000
        );
    }
}
