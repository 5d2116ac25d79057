/*
 * Lets the user pick who holds an authority for the home being edited, and returns the choice to
 * the calling screen as the AUTHORITY_MEMBERS string extra. onCreate reads the incoming value,
 * builds the views and requests the member list. The list arrives by broadcast, and initData then
 * fills the rows and marks who was already chosen. Three modes share the two boolean flags: all
 * members (empty string), admin only ("admin"), or an explicit account list kept as row positions
 * in selectedMap. Both the toolbar back arrow and the hardware back key run saveAndFinish, which
 * writes the result and closes.
 */
package com.sylarex.newthinker.authority;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class AuthorityUserChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;

    private LinearLayout allMembersItem, adminItem;
    private CheckBox allMembersCheck, adminCheck;
    private RecyclerView recyclerView;
    private CommonAdapter<MemberInfo> adapter;
    private List<MemberInfo> members = new ArrayList<>();
    /**
     * Positions in members that are ticked. A position is either present with true or absent, so
     * size() counts the ticked rows.
     */
    private SparseBooleanArray selectedMap = new SparseBooleanArray();
    private TextView emptyTv;
    private String[] memberAccounts;
    /**
     * Value received in AUTHORITY_MEMBERS. Empty means all members, "admin" means admin only, and
     * anything else is a comma-separated account list in the form saveAndFinish writes.
     */
    private String authorityMembers = "";
    /**
     * At most one of these two flags is true at a time; when both are false the explicit list in
     * selectedMap is in force.
     */
    private boolean isAllMembersChecked = false;
    private boolean isOnlyAdminChecked = false;

    /**
     * Runs when the member list broadcast arrives. It reloads members and rebuilds selectedMap
     * from authorityMembers: each account marks the first row with that account, and unknown
     * accounts are skipped. For example, "b2,a1," with members [a1, b2, c3] marks positions 1 and
     * 0. The trailing comma adds no empty element, because split drops trailing empty strings.
     */
    private void initData() {
        members.clear();
        selectedMap.clear();
        members.addAll(GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.editHome.mHomeId));
        Log.e("AuthorityUserChooseActi", "memberList.size() = " + members.size());
        if (members.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
        }
        // In the all-members and admin-only modes no row is marked, and the adapter shows every
        // member checkbox cleared.
        if (isAllMembersChecked) {
            allMembersCheck.setChecked(true);
            adminCheck.setChecked(false);
        } else if (isOnlyAdminChecked){
            allMembersCheck.setChecked(false);
            adminCheck.setChecked(true);
        } else {
            memberAccounts = authorityMembers.split(",");
            for (int i = 0; i < memberAccounts.length; i++) {
                for (int j = 0; j < members.size(); j++) {
                    if (TextUtils.equals(memberAccounts[i], members.get(j).mAccount)) {
                        selectedMap.put(j, true);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        TextView tipTv = (TextView) findViewById(R.id.tip_tv);
        allMembersItem = (LinearLayout) findViewById(R.id.all_members_item);
        adminItem = (LinearLayout) findViewById(R.id.admin_item);
        allMembersCheck = (CheckBox) findViewById(R.id.selected_icon1);
        adminCheck = (CheckBox) findViewById(R.id.selected_icon2);
        emptyTv = (TextView) findViewById(R.id.empty_tv);

        allMembersItem.setOnClickListener(this);
        adminItem.setOnClickListener(this);
        // Shows the mode chosen in onCreate before the member list has loaded.
        allMembersCheck.setChecked(isAllMembersChecked);
        adminCheck.setChecked(isOnlyAdminChecked);

        Log.e("AuthorityUserChooseActi", "initView: isAllMenbersChecked = "+isAllMembersChecked+" ;  isOnlyAdminChecked ="+isOnlyAdminChecked);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_authority_user, members) {
            @Override
            public void convert(ViewHolder h, MemberInfo memberInfo, int position) {
                // The row label is the account, followed by the note in parentheses when one is
                // set, e.g. "a1(note)".
                h.setText(R.id.user_name, TextUtils.isEmpty(memberInfo.mNote) ? memberInfo.mAccount : memberInfo.mAccount + "(" + memberInfo.mNote + ")");
                // The home admin's row shows the identity marker instead of a checkbox, so the
                // admin cannot be toggled here; saveAndFinish adds the admin anyway.
                if (TextUtils.equals(memberInfo.mAccount, GlobalData.editHome.mAdmin)) {
                    h.getView(R.id.user_identify).setVisibility(View.VISIBLE);
                    h.getView(R.id.selected_icon).setVisibility(View.GONE);
                } else {
                    h.getView(R.id.user_identify).setVisibility(View.GONE);
                    h.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
                }
                // While a group mode is active, member ticks are drawn unchecked, but selectedMap
                // keeps them for when the mode is turned off.
                if (isAllMembersChecked || isOnlyAdminChecked) {
                    ((CheckBox) h.getView(R.id.selected_icon)).setChecked(false);
                } else {
                    ((CheckBox) h.getView(R.id.selected_icon)).setChecked(selectedMap.get(position, false));
                }

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the admin row are ignored, which matches its hidden checkbox.
                if (TextUtils.equals(members.get(position).mAccount, GlobalData.editHome.mAdmin)) {
                    return;
                }
                // The limit only applies when adding a member; deselecting is always allowed
                if (selectedMap.size() >= 10 && !selectedMap.get(position, false)) {
                    DialogUtils.showTipDialog(context, getResources().getString(R.string.text_authority_members_out_of_limit),
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    // Toggle: remove the position if it is ticked, otherwise add it, so size()
                    // keeps matching the number of ticked rows.
                    if (selectedMap.get(position, false)) {
                        selectedMap.delete(position);
                    } else {
                        selectedMap.put(position, true);
                    }
                }
                adapter.notifyDataSetChanged();
                // Any non-admin tap, even one stopped by the limit, switches back to explicit-list
                // mode by clearing both group flags and their checkboxes.
                isAllMembersChecked = false;
                allMembersCheck.setChecked(false);
                isOnlyAdminChecked = false;
                adminCheck.setChecked(false);
            }
        }));
        // The toolbar back arrow saves the same way the back key does.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                saveAndFinish();
            }
        });
    }

    /**
     * Handles the two group rows. Each row toggles its own flag, and turning one on turns the
     * other off. Turning a flag off leaves both off, so the screen falls back to the selectedMap
     * ticks. notifyDataSetChanged is needed because convert hides the member ticks while either
     * flag is set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.all_members_item:
                isAllMembersChecked = !isAllMembersChecked;
                allMembersCheck.setChecked(isAllMembersChecked);
                if (isAllMembersChecked) {
                    isOnlyAdminChecked = false;
                    adminCheck.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.admin_item:
                isOnlyAdminChecked = !isOnlyAdminChecked;
                adminCheck.setChecked(isOnlyAdminChecked);
                if (isOnlyAdminChecked) {
                    isAllMembersChecked = false;
                    allMembersCheck.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_user_choose);
        Intent intent = getIntent();
        intent.getIntExtra("AUTHORITY_TYPE", 0);
        authorityMembers = intent.getStringExtra("AUTHORITY_MEMBERS");
        Log.e("AuthorityUserChooseActi", "onCreate: authorityMembers = "+authorityMembers);
        // An empty or missing value means all members, and "admin" means admin only. Any other
        // value leaves both flags false, so initData reads it as an account list.
        if (TextUtils.isEmpty(authorityMembers)) {
            isAllMembersChecked = true;
            isOnlyAdminChecked = false;
        } else if (TextUtils.equals(authorityMembers, "admin")) {
            isAllMembersChecked = false;
            isOnlyAdminChecked = true;
        }
        // The result broadcasts are set up before the member request below is sent, so a quick
        // reply is still received; homeMemberGetOk leads to initData.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberGetFail");
        setBroadcastRegister(filter);
        // initView must run before any broadcast reaches initData, which uses adapter, emptyTv and
        // both checkboxes.
        initView();
        if (GlobalData.editHome != null) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.editHome.mHomeId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            // Back saves the choice rather than closing without a result; returning true consumes
            // the key.
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "homeMemberGetOk":
                initData();
                break;
            case "homeMemberGetFail":
                // On failure the screen only shows a toast; the list keeps whatever it held.
                ToastUtils.show(context, R.string.text_get_member_fial);
                break;
            default:
                break;
        }
    }

    /**
     * 保存授权人并退出
     */
    private void saveAndFinish() {
        // The result uses the same encoding onCreate reads: "" for all members, "admin" for admin
        // only, otherwise a list in which each account is followed by a comma.
        if (isAllMembersChecked) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", ""));
        } else if (isOnlyAdminChecked) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", "admin"));
        } else {
            // Selected non-admin accounts are listed in member order, then the admin is always
            // appended last. For example, with members [a1, adm, b2], adm as the home admin and
            // positions 0 and 2 ticked, the result is "a1,b2,adm,". With nothing ticked it is
            // "adm,".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < members.size(); i++) {
                // selectedMap.get(i) gives false for unmarked positions. The admin check keeps the
                // admin from being listed twice when initData marked its row.
                if (selectedMap.get(i) && !TextUtils.equals(members.get(i).mAccount, GlobalData.editHome.mAdmin)) {
                    builder.append(members.get(i).mAccount).append(",");
                }
            }
            builder.append(GlobalData.editHome.mAdmin).append(",");
            setResult(Activity.RESULT_OK, new Intent().putExtra("AUTHORITY_MEMBERS", builder.toString()));
        }
        finish();
    }
}
