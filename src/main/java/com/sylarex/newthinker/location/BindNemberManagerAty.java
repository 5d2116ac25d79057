/*
 * Shows the current home's members and lets the user bind the part held in GlobalData.editHost to
 * one of them. It binds by writing that part's mMd5 into the member's mAccessory and sending a
 * modify request through homeHandle. The member already bound to this part is found while rows are
 * drawn and kept in bindMember. Rebinding takes two requests: the old member is cleared first,
 * pendingBind and pendingMember hold the second step, and the homeMemberSetOk broadcast triggers
 * it. A loading HUD and a 3 s timeout cover the exchange; the final success closes the screen and
 * a failure reloads the list.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MemberInfo;

import java.util.List;

public class BindNemberManagerAty extends BaseActivity implements CommonToolbar.RightListener {

    private RecyclerView memberList;

    private List<MemberInfo> members;
    private CommonAdapter<MemberInfo> adapter;
    /**
     * Member whose mAccessory matches this part; set in convert and reset to null whenever the
     * list is reloaded, so it is only valid after rows have been drawn.
     */
    private MemberInfo bindMember;
    /**
     * True between sending the unbind of bindMember and binding pendingMember; while it is true,
     * setMemberAccessory shows no HUD and arms no new timeout.
     */
    private boolean pendingBind;
    private MemberInfo pendingMember;
    private NetTimeoutNotifier timeoutTask;

    /**
     * Installed as the static SimpleHUD dismiss listener; when the HUD goes away the pending
     * second step is dropped, so a later homeMemberSetOk closes the screen instead of binding
     * pendingMember.
     */
    class HudDismissListener implements SimpleHUD.DialogDismissListener {

        @Override
        public void dialogDismissListener(DialogInterface d) {
            if (pendingBind) {
                pendingBind = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_bind_menber_manager_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberSetFail");
        intentFilter.addAction("homeMemberSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The static listener is an inner-class instance that holds this activity; clearing it
        // drops that reference.
        SimpleHUD.dialogDismissListener = null;
        super.onDestroy();
    }

    @Override
    public void initView() {
        memberList = (RecyclerView) findViewById(R.id.member_list);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);

        members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        // An empty cached list triggers a fetch; its result arrives as homeMemberGetOk, which
        // swaps the new list into the adapter.
        if (members.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }

        memberList.setLayoutManager(new LinearLayoutManager(context));
        memberList.addItemDecoration(new TopSpacingDecoration(2));
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.part_bind_manager_list_item, members) {
            @Override
            public void convert(ViewHolder holder, final MemberInfo member, int position) {
                TextView memberAccount = (TextView) holder.getView(R.id.member_account);
                TextView bindState = (TextView) holder.getView(R.id.bind_state);

                memberAccount.setText(member.mAccount);
                if (TextUtils.isEmpty(member.mAccessory)) {
                    bindState.setText("");
                    memberAccount.setTextColor(getResources().getColor(R.color.theme_font_black));
                } else if (member.mAccessory.equals(GlobalData.editHost.mMd5)) {
                    bindMember = member;
                    bindState.setText(R.string.text_current_part_bind);
                    memberAccount.setTextColor(getResources().getColor(R.color.theme_font_black));
                    bindState.setTextColor(getResources().getColor(R.color.theme_font_black));
                } else {
                    bindState.setText(R.string.text_other_part_bind);
                    memberAccount.setTextColor(
                            getResources().getColor(R.color.ios7_darkwhite));
                    bindState.setTextColor(getResources().getColor(R.color.ios7_darkwhite));
                }
            }

        };

        memberList.addOnItemTouchListener(new GestureItemTouchListener(context, memberList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                final MemberInfo member = members.get(position);
                // Only unbound members respond; taps on members bound here or elsewhere do
                // nothing.
                if (TextUtils.isEmpty(member.mAccessory)) {
                    DialogUtils.showTipDialog(context, getString(R.string.text_bind_sure_tip) + member.mAccount + "?", new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            super.onClick(dialog, whichButton);
                            // With a member already bound, the unbind is sent first; pendingBind
                            // is set after the call, so that call still shows the HUD and arms the
                            // timeout, and the bind of pendingMember follows on homeMemberSetOk.
                            if (bindMember != null) {
                                pendingMember = member;
                                setMemberAccessory(bindMember, "");
                                pendingBind = true;
                            } else {
                                setMemberAccessory(member, GlobalData.editHost.mMd5);
                            }
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }));
        memberList.setAdapter(adapter);
        toolbar.setRightClick(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberGetOk":
                //成员列表更新
                members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
                // The field is reassigned too, so item clicks index the same list the adapter
                // shows.
                adapter.setDatas(members);
                // Cleared so that convert recomputes it from the fresh data.
                bindMember = null;
                adapter.notifyDataSetChanged();
                break;
            case "homeMemberSetFail":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                // mAccessory was changed on the object before the request was sent, so the list is
                // reread from homeHandle.
                members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
                adapter.setDatas(members);
                bindMember = null;
                adapter.notifyDataSetChanged();
                break;
            case "homeMemberSetOk":
                // First half of a rebind: send the bind for pendingMember under the existing HUD
                // and timeout, then clear the flag so the next success closes the screen;
                // otherwise cancel the timeout, hide the HUD and close.
                if (pendingBind) {
                    setMemberAccessory(pendingMember, GlobalData.editHost.mMd5);
                    pendingBind = false;
                } else {
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        //解绑部件
        if (bindMember != null) {
            // Plain unbind: pendingBind is false, so its success closes the screen; nothing
            // happens if no member is bound to this part.
            setMemberAccessory(bindMember,"");
        }
    }

    //设置 设置成员绑定状态
    private void setMemberAccessory(MemberInfo member, String accessory) {
        // Only the first request of an exchange shows the HUD and posts the timeout; the notifier
        // and dismiss listener are created once and reused.
        if (!pendingBind) {
            if (timeoutTask == null) {
                timeoutTask = new NetTimeoutNotifier(context);
                SimpleHUD.dialogDismissListener = new HudDismissListener();
            }
            handler.postDelayed(timeoutTask, 3000);
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        }
        // The member object is changed in place before the request goes out.
        member.mAccessory = accessory;
        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", member);
    }

}
