/*
 * Lists the members of GlobalData.editHome, narrowed by a search box, and lets the user pick an
 * accepted, non-admin member to become the new admin. initView requests the member list. The
 * "homeMemberGetOk" broadcast loads it into memberList and copies it into llMembers, the list the
 * adapter shows. Picking a member sends a homeSetReq UPDATE whose HomeInfo copies editHome except
 * for the admin, and posts a 5-second timeout. On "homeSetOk", the chosen account is written into
 * editHome.mAdmin and the screen closes.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.HomeInfo;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择新的管理员
 */
public class NewAdminChooseActivity extends BaseActivity implements TextWatcher {

    /**
     * Full member list from the last "homeMemberGetOk"; the filter always reads from here.
     */
    private List<MemberInfo> memberList = new ArrayList<>();
    /**
     * Subset currently shown; the adapter binds to it and item clicks index into it, so positions
     * follow the active filter.
     */
    private List<MemberInfo> llMembers = new ArrayList<>();
    private RecyclerView lvMember;
    private TextView tvMemberNum;
    private CommonAdapter<MemberInfo> adapter;
    private EditText textSearch;
    private NetTimeoutNotifier timeoutTask;
    /**
     * Set only after the user confirms a choice, so "homeSetOk" knows which account became admin.
     */
    private String newAdminAccount;

    @Override
    public void initView() {
        lvMember = (RecyclerView) findViewById(R.id.member_list);
        tvMemberNum = (TextView) findViewById(R.id.member_num);
        textSearch = (EditText) findViewById(R.id.text_search);
        // Sent before the adapter exists; the list itself arrives later through the
        // "homeMemberGetOk" broadcast.
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
        lvMember.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.divider));
        lvMember.addItemDecoration(itemDecoration);
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.family_member_list_item, llMembers) {
            @Override
            public void convert(ViewHolder holder, MemberInfo bean, int position) {
                // Marks the current admin's row with the authority badge.
                if (bean.mAccount.equals(GlobalData.editHome.getAdmin())) {
                    holder.getView(R.id.member_authority).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.member_authority).setVisibility(View.GONE);
                }
                // The label is the account alone, or "account(note)" when a note exists, e.g.
                // "user1(Mother)".
                if (TextUtils.isEmpty(bean.mNote)) {
                    holder.setText(R.id.member_note, bean.mAccount);
                } else {
                    holder.setText(R.id.member_note, bean.mAccount + "(" + bean.mNote + ")");
                }
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                // member has accepted.
                if (!bean.mValid) {
                    holder.getView(R.id.text_not_mvalid).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.text_not_mvalid).setVisibility(View.INVISIBLE);
                }
            }
        };
        lvMember.setAdapter(adapter);
        textSearch.addTextChangedListener(this);
        lvMember.addOnItemTouchListener(new GestureItemTouchListener(context, lvMember, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Final so the confirm listener can read the chosen member after the click
                // returns.
                final MemberInfo member = llMembers.get(position);
                if (member.mAccount.equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, R.string.text_you_are_an_administrator);
                    return;
                } else if (!member.mValid) {
                    ToastUtils.show(context, R.string.text_you_cannot_invite_this_member);
                    return;
                }
                StringBuffer msg = new StringBuffer().append(getResources().getString(R.string.text_is_set))
                        .append(member.mNote).append(getResources().getString(R.string.text_set_admin_tip));

                DialogUtils.showTipDialog(context, msg.toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Same home id, name, image and control center; only the admin field
                        // becomes the chosen account.
                        HomeInfo homeInfo = new HomeInfo(GlobalData.editHome.mHomeId, GlobalData.editHome.mName,
                                GlobalData.editHome.mImgId, member.mAccount, GlobalData.editHome.mCtrlCenter);
                        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, homeInfo);
                        newAdminAccount = member.mAccount;
                        if (timeoutTask == null) {
                            timeoutTask = new NetTimeoutNotifier(context);
                        }
                        // The timeout waits 5000 ms, longer than the 3000 ms used for member
                        // requests.
                        handler.postDelayed(timeoutTask, 5000);
                        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_admin_choose_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        filter.addAction("homeMemberGetOk");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Only a reply to the admin change cancels its timeout; a member-list reply leaves it.
        switch (intent.getAction()) {
            case "homeSetOk":
                handler.removeCallbacks(timeoutTask);
                // If no choice was confirmed on this screen, a "homeSetOk" just closes it without
                // changing editHome.
                if (!TextUtils.isEmpty(newAdminAccount)) {
                    GlobalData.editHome.mAdmin = newAdminAccount;
                }
                finish();
                break;
            case "homeSetFail":
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "homeMemberGetOk":
                // A fresh list resets the shown rows to every member, whatever text is in the
                // search box.
                memberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId);
                llMembers.clear();
                llMembers.addAll(memberList);
                // The count is the number of shown rows followed by the unit text, e.g. 3 and the
                // unit.
                tvMemberNum.setText(llMembers.size() + getResources().getString(R.string.text_member_unit));
                adapter.refreshData(llMembers);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on every change to the search text.
        filterMembers(s.toString());
    }

    /**
     * 搜索过滤
     */
    private void filterMembers(String filterStr) {
        llMembers.clear();
        if (TextUtils.isEmpty(filterStr)) {
            llMembers.addAll(memberList);
        } else {
            for (MemberInfo member : memberList) {
                if (member.mNote.indexOf(filterStr.toString()) != -1
                        || member.mAccount.indexOf(filterStr.toString()) != -1) {
                    llMembers.add(member);
                }
            }
        }
        tvMemberNum.setText(llMembers.size() + getResources().getString(R.string.text_member_unit));
        adapter.refreshData(llMembers);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
