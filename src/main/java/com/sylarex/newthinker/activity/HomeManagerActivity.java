/*
 * Lists the user's homes from GlobalData.homeInfoList, with a footer holding add-home and
 * invitation buttons and a badge with the invitation count. Tapping a home row stores it in
 * GlobalData.editHome and opens HomeInfoActivity, and finish clears editHome. Broadcasts keep the
 * list current: a successful delete triggers homeGetReq, and homeGetOk rebinds the adapter.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.HomeManagerAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.view.CommonToolbar;

public class HomeManagerActivity extends BaseActivity {

    private HomeManagerAdapter homeAdapter;
    private RecyclerView homeListView;
    private CommonToolbar toolbar;
    private HeaderAndFooterWrapper wrapperAdapter;
    private TextView newInvitationTip;

    private void refreshInvitationTip() {
        // The reply is not awaited. The badge reflects whatever GlobalData.inviteHomeList holds at
        // call time: two invites show "2", and none hides the badge.
        GlobalData.soLib.homeHandle.homeInviteGetReq();
        if (GlobalData.inviteHomeList.size() == 0) {
            newInvitationTip.setVisibility(View.GONE);
        } else {
            newInvitationTip.setText(GlobalData.inviteHomeList.size() + "");
            newInvitationTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_manager_aty_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeInviteSetOk");
        this.setBroadcastRegister(filter);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge updates after returning from HomeInviteListActivity.
        refreshInvitationTip();
    }

    @Override
    public void finish() {
        // Cleared before closing; HomeInfoActivity reads editHome, and this screen sets it on a
        // row tap.
        GlobalData.editHome = null;
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_setting));
        homeListView = (RecyclerView) findViewById(R.id.home_list);
        homeAdapter = new HomeManagerAdapter(context, GlobalData.homeInfoList);
        // The wrapper appends the footer after the home rows, so the footer's position equals
        // homeInfoList.size().
        wrapperAdapter = new HeaderAndFooterWrapper<>(homeAdapter);
        homeListView.setHasFixedSize(true);
        homeListView.setItemAnimator(new DefaultItemAnimator());
        homeListView.setLayoutManager(new LinearLayoutManager(context));
        homeListView.setAdapter(wrapperAdapter);
        // The footer's buttons route to this activity's onClick, and its badge is kept for
        // refreshInvitationTip.
        View addHomeView =  LayoutInflater.from(context).inflate(R.layout.home_manager_footer_layout, homeListView, false);
        wrapperAdapter.addFootView(addHomeView);
        addHomeView.findViewById(R.id.btn_add_home).setOnClickListener(this);
        addHomeView.findViewById(R.id.btn_invite_home).setOnClickListener(this);
        newInvitationTip = (TextView) addHomeView.findViewById(R.id.new_invitation_tip);
        homeListView.addOnItemTouchListener(new GestureItemTouchListener(context, homeListView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // The guard skips the footer row. With three homes, positions 0–2 open
                        // details and position 3 is the footer.
                        if (position < GlobalData.homeInfoList.size()) {
                            GlobalData.editHome = GlobalData.homeInfoList.get(position);
                            startActivity(new Intent(context, HomeInfoActivity.class));
                        }

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_home:
                Intent toAddHome = new Intent(context, AddNewHomeActivity.class);
                startActivity(toAddHome);
                break;

            case R.id.btn_invite_home:
                Intent homeInviteList = new Intent(context, HomeInviteListActivity.class);
                startActivity(homeInviteList);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeSetOk":
                String action = intent.getStringExtra("action");
                // Only a delete reloads the home list here; homeGetOk then refreshes the rows.
                switch (action) {
                    case "delete":
                        GlobalData.soLib.homeHandle.homeGetReq();
                        break;
                }
                break;
            case "homeGetOk":
                // Data is set on the inner adapter, but the notify goes to the wrapper because the
                // RecyclerView is attached to the wrapper.
                homeAdapter.setDatas(GlobalData.homeInfoList);
                wrapperAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

}
