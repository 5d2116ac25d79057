/*
 * Lists a door lock's app passwords, one row per home member, and lets the home admin set, modify
 * or delete them. The constructor registers broadcasts and requests the home member list. When
 * homeMemberGetOk arrives, the members are stored and loadData asks for the passwords under a
 * timeout. When the passwords arrive, members without an entry are appended as empty-password
 * rows. After a set or delete succeeds, the list reloads one second later. The header callbacks
 * draw separator lines that indent within a group and run full width where a password row is
 * followed by an empty one.
 */
package com.sylarex.newthinker.slave.doorlock.password;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.HeaderDecoration;
import com.sylarex.newthinker.decoration.MemberHeaderDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.SetDoorLockAppPasswordAty;
import com.sylarex.newthinker.slave.doorlock.password2.PasswordSetupBase;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class AppPasswordList extends PasswordSetupBase<DoorLockAppPassword> implements HeaderDecoration.HeaderCallback {
    private CommonAdapter<DoorLockAppPassword> adapter;
    private Handler handler;
    private MemberHeaderDecoration decoration;
    private NetTimeoutNotifier timeoutTask;
    private int tipWidth;

    /**
     * Registers its actions through the host activity, so replies come in via handleIntent. The
     * member request is sent right away, and the password request waits for its reply.
     */
    public AppPasswordList(BaseActivity activity, String homeId, int subId, Handler handler) {
        super(activity, homeId, subId);
        this.handler = handler;
        String warm = activity.getString(R.string.text_warm_prompt);
        String options = activity.getString(R.string.text_app_pass_tip);
        tipText.setText(warm + options);

        typeIcon.setImageResource(R.drawable.app_password_img);

        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockAppPwdGetOk");
        filter.addAction("fromDeviceDoorLockAppPwdSetOk");
        filter.addAction("homeMemberGetOk");
        activity.setBroadcastRegister(filter);

        // 58dp converted to pixels, used as the width of the indented left part of in-group
        // separators.
        tipWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, activity.getResources().getDisplayMetrics());
        GlobalData.soLib.homeHandle.homeMemberGetReq(homeId);
        timeoutTask = new NetTimeoutNotifier(activity);
    }

    @Override
    public void refresh() {
        // Only clears the cached list. No new request is sent here.
        GlobalData.appPasswordList = null;
    }

    /**
     * For each member, scans the items by account and appends a placeholder with id 0 and an empty
     * password if none matches. Adapter and decoration must already exist, and items must be
     * non-null. Always returns false.
     */
    protected boolean mergeMembersIntoList() {

        for (MemberInfo result : members) {
            boolean serched = false;
            for (DoorLockAppPassword temp : items) {
                if (temp.mAccount.equals(result.mAccount)) {
                    serched = true;
                    break;
                }
            }
            if (!serched) {
                DoorLockAppPassword password = new DoorLockAppPassword(0, result.mAccount, "");
                items.add(password);
            }
        }
        // The decoration and adapter are both given the merged list, so their positions match the
        // rows.
        decoration.setPasswords(items);
        adapter.setDatas(items);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public CommonAdapter<DoorLockAppPassword> createAdapter() {
        adapter = new CommonAdapter<DoorLockAppPassword>(activity, R.layout.door_lock_member_item, items) {
            @Override
            public void convert(ViewHolder holder, DoorLockAppPassword doorLockPassWord, int p) {
                // The label is the admin string for the home admin, otherwise the member note,
                // followed by " (account)".
                final StringBuilder builder = new StringBuilder();
                if (GlobalData.currentHome.mAdmin.equals(doorLockPassWord.mAccount)) {
                    builder.append(AppPasswordList.this.activity.getString(R.string.text_admin_account));
                } else {
                    builder.append(getMemberNote(doorLockPassWord.mAccount));
                }
                builder.append(" ").append("(").append(doorLockPassWord.mAccount).append(")");
                String member = builder.toString();
                if (TextUtils.isEmpty(doorLockPassWord.mPassword)) {
                    holder.setText(R.id.text_account, builder.toString());
                } else {
                    builder.append("\n").append(AppPasswordList.this.activity.getString(R.string.text_wifi_password)).append(":").append(doorLockPassWord.mPassword);
                    Spannable spannable = new SpannableString(builder.toString());
                    // Starts one past the member label to skip the "\n", so only the password line
                    // is 13dp. For example, a label "Tom (a1)" of length 8 has the newline at
                    // index 8, so the span starts at 9.
                    spannable.setSpan(new AbsoluteSizeSpan(13, true), member.length() + 1,
                            builder.toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ((TextView) holder.getView(R.id.text_account)).setText(spannable);
                }
            }
        };
        return adapter;
    }

    /**
     * Posts the timeout task 100 s ahead and shows the HUD before requesting. The task is removed
     * only when the password list arrives.
     */
    @Override
    public void loadData() {
        //启动超时机制
        handler.postDelayed(timeoutTask, 100000);
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_requesting), true);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdGet(userName, passId);
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_app_password);
    }

    @Override
    public void handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberGetOk":
                // Members are stored before loadData, so mergeMembersIntoList has them when the
                // passwords arrive.
                members = GlobalData.soLib.homeHandle.getHomeMemberList(userName);
                loadData();
                break;
            case "fromDeviceDoorLockAppPwdGetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                // Items are replaced by the globally cached list and the new list is merged with
                // the members.
                items = GlobalData.appPasswordList;
                mergeMembersIntoList();
                break;
            case "fromDeviceDoorLockAppPwdSetOk":
                // Reloads one second after a set or delete succeeds, instead of updating the row
                // locally.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
                break;
        }
    }

    /**
     * Accounts that hold a password but are no longer members get the "member deleted" text.
     */
    private String getMemberNote(String account) {
        for (MemberInfo info : members) {
            if (info.mAccount.equals(account)) {
                return info.mNote;
            }
        }
        return activity.getString(R.string.text_member_deleted);
    }

    @Override
    public void setPassType(final int position) {
        // Non-admin taps do nothing.
        if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(userName)) {
            return;
        }
        final DoorLockAppPassword item = items.get(position);
        // An empty password means no password exists yet, so the set screen opens directly without
        // the choice dialog.
        if (TextUtils.isEmpty(item.mPassword)) {
            openSetPassword(item.mPasswordId, item.mAccount, item.mPassword);
        } else {
            List<String> list = new ArrayList<>();
            list.add(activity.getString(R.string.text_modify_safelock));
            list.add(activity.getString(R.string.text_del_app_pass));
            DialogUtils.showItemListDialog(activity, list, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int i) {
                    super.onItemClick(view, i);
                    // Choice 0 modifies the password, and any other choice sends a delete. The
                    // delete's result arrives as the same set-ok broadcast that triggers a reload.
                    if (i == 0) {
                        openSetPassword(item.mPasswordId, item.mAccount, item.mPassword);
                    } else {
                        DoorLockAppPassword password = new DoorLockAppPassword(item.mPasswordId, item.mAccount, item.mPassword);
                        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, ActionFullType.DELETE, password);
                    }
                }
            });
        }
    }

    /**
     * The bundle keys match those read by SetDoorLockAppPasswordAty.onCreate.
     */
    private void openSetPassword(int passId, String account, String passWord) {
        Bundle bundle = new Bundle();
        bundle.putInt("passId", passId);
        bundle.putString("account", account);
        bundle.putString("passWord", passWord);
        Intent intent = new Intent(activity, SetDoorLockAppPasswordAty.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // The decoration is built with the current items reference. mergeMembersIntoList later
        // hands it the merged list.
        decoration = new MemberHeaderDecoration(activity, items);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void drawHeader(int position, int left, int right, View view, Canvas canvas, Paint paint) {
        // Row 0, and an empty row after a password row, get a full-width top line. Other rows get
        // an indented line: a white stroke 10px wider hides the left tipWidth, then a black line
        // runs to the right edge. For example, with [A pw, B pw, C none, D none], A and C get full
        // lines while B and D are indented.
        if (position != 0 && (!TextUtils.isEmpty(items.get(position).mPassword)
                || TextUtils.isEmpty(items.get(position - 1).mPassword))) {//同组内的头部绘制
            // 将画笔设为白色, 遮住原来的线条
            paint.setColor(Color.WHITE);
            // 加宽画笔以完全遮住左侧一段
            int strokeWidth = (int) paint.getStrokeWidth();
            paint.setStrokeWidth(strokeWidth + 10);
            canvas.drawLine(left, view.getTop(), left + tipWidth, view.getTop(), paint);

            //将画笔设为黑色并恢复原来宽度
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(left + tipWidth, view.getTop(), right, view.getTop(), paint);
        } else {
            canvas.drawLine(left, view.getTop(), right, view.getTop(), paint);
        }

        // 绘制最后一项及分组末尾的底部线
        if ((position == items.size() - 1) || (!TextUtils.isEmpty(items.get(position).mPassword)
                && TextUtils.isEmpty(items.get(position + 1).mPassword))) {
            // The bottom line closes the last row and each password row followed by an empty one.
            // In the example above, B and D get one.
            canvas.drawLine(left, view.getBottom(), right, view.getBottom(), paint);
        }

    }

    @Override
    public void getHeaderOffsets(int itemPosition, int headerHeight, Rect rect) {
        // Reserves headerHeight above every in-range position. Out-of-range or empty cases leave
        // rect unchanged.
        if (itemPosition >= 0 && (items != null) && !items.isEmpty() && (itemPosition <= items.size() - 1)) {
            rect.set(0, headerHeight, 0, 0);
        }
    }
}
