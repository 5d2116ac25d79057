/*
 * Shows the members of the home held in GlobalData.editHome and lets an admin open a member's
 * settings or invite new members. Members come from the native home handle: the cached list is
 * shown at once, then a fresh list is requested and the reply arrives as a broadcast that reloads
 * the adapter. The list is wrapped in a header/footer wrapper whose footer is the invite row,
 * visible only to admins. onCreate must register the broadcasts and work out admin status before
 * initView runs, because initView sends the first request and reads the admin flag.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FamilyMamberAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.MemberInfo;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberManagerActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView memberListView;

    private FamilyMamberAdapter memberAdapter;
    private HeaderAndFooterWrapper headerWrapper;

    /**
     * Replaced as a whole on each load rather than edited in place, so every reload passes the new
     * list to the adapter through setDatas; the tap handler reads this field, which keeps its
     * positions in step with what is drawn.
     */
    private List<MemberInfo> memberList = new ArrayList<>();
    private List<String> actionItems = new ArrayList<>();
    /**
     * Set from the home handle in onCreate before initView; it decides whether the invite footer
     * is shown and whether taps on rows do anything.
     */
    private boolean isAdmin = false;

    private void showActionDialog() {
        // The options are rebuilt on every call, and clearing first stops them from piling up when
        // the dialog is opened again.
        actionItems.clear();
        actionItems.add(getResources().getString(R.string.text_scan_invite));
        actionItems.add(getResources().getString(R.string.text_normal_invite));
        DialogUtils.showItemListDialog(context, actionItems, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                if (position == 0) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    // The scanner is told what the scan is for through the ordinal of
                    // ScanType.INVITE, not the enum itself.
                    intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                    startActivity(intent);
                } else if (position == 1) {
                    startActivity(new Intent(context, MemberInviteActivity.class));
                }
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        memberListView = (RecyclerView) findViewById(R.id.member_list);

        memberAdapter = new FamilyMamberAdapter(context, memberList);
        // The RecyclerView gets the wrapper, not the member adapter, so change notifications go to
        // the wrapper to cover the footer row as well.
        headerWrapper = new HeaderAndFooterWrapper(memberAdapter);
        memberListView.setHasFixedSize(true);
        memberListView.setLayoutManager(new LinearLayoutManager(context));

        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        memberListView.addItemDecoration(divider);

        memberListView.setAdapter(headerWrapper);

        //添加尾部
        View foot = LayoutInflater.from(context).inflate(R.layout.home_member_invite_layout, memberListView, false);
        // The footer is always added so the row positions stay the same; only its visibility
        // depends on admin status.
        headerWrapper.addFootView(foot);
        if (isAdmin) {
            foot.setVisibility(View.VISIBLE);
        } else {
            foot.setVisibility(View.GONE);
        }

        //item的监听
        memberListView.addOnItemTouchListener(new GestureItemTouchListener(context, memberListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                if (!isAdmin) {
                    return;
                }
                // No header is added, so positions 0 to size-1 are members and position size is
                // the footer; with 3 members, a tap at position 3 opens the invite dialog.
                if (position == memberList.size()) {
                    showActionDialog();
                } else {
                    // The chosen member is handed to MemberSetActivity through GlobalData instead
                    // of intent extras.
                    GlobalData.editMember = memberList.get(position);
                    startActivity(new Intent(context, MemberSetActivity.class));
                }
            }
        }));

        // The locally held list is shown first, and the request below fetches a fresh one whose
        // reply comes back as homeMemberGetOk.
        memberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
        memberAdapter.setDatas(memberList);
        headerWrapper.notifyDataSetChanged();
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped after a fixed 3 seconds whether or not the reply has
                // arrived.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
                GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_room_manager:
                startActivity(new Intent(context, NewAdminChooseActivity.class));
                break;
            case R.id.rl_member_invite:
                showActionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_member_manager_layout);

        //注册监听
        IntentFilter intentFilter = new IntentFilter();
        // Registered before initView, which sends the first member request, so its reply is not
        // missed.
        intentFilter.addAction("homeMemberSetOk");
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberGetFail");
        intentFilter.addAction("memberInfoChanged");
        setBroadcastRegister(intentFilter);
        //初始化
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "homeMemberSetOk":
                // A successful member change only triggers a new fetch; the list is redrawn when
                // homeMemberGetOk follows.
                GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
                break;
            case "homeMemberGetOk":
                memberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
                memberAdapter.setDatas(memberList);
                headerWrapper.notifyDataSetChanged();
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "homeMemberGetFail":
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
            default:
                break;
        }
    }
}
