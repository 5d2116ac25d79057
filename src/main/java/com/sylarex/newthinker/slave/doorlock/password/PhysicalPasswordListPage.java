/*
 * Shows a door lock user's physical passwords in a list grouped by password type, and lets the
 * home admin open a row to edit its note. loadData sends a request to the lock and arms a
 * 10-second timeout. handleIntent reacts to the get reply by cancelling that timeout and
 * rebuilding the rows from GlobalData.physicalPasswords, and to the set reply by requesting again.
 * drawHeader and getHeaderOffsets rely on the type order that loadPasswordList produces to draw
 * dividers between type groups. createAdapter must run before the first reply, because
 * loadPasswordList notifies the adapter it creates.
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
import com.sylarex.newthinker.decoration.DoorLockPasswordHeaderDecoration;
import com.sylarex.newthinker.decoration.HeaderDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.doorlock.ChangeDoorLockMemberMarksAty;
import com.sylarex.newthinker.slave.doorlock.password2.PasswordSetupBase;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DoorLockPhysicalPassword;

public class PhysicalPasswordListPage extends PasswordSetupBase<DoorLockPhysicalPassword> implements HeaderDecoration.HeaderCallback {
    private CommonAdapter<DoorLockPhysicalPassword> passwordAdapter;
    private Handler handler;
    /**
     * Left inset in pixels of the divider between two rows of the same type: 58dp converted with
     * the display density.
     */
    private int dividerInset;
    /**
     * Runnable posted in loadData and removed when the list reply arrives, so it runs only if no
     * reply comes within the delay.
     */
    private final NetTimeoutNotifier timeoutTask;
    private DoorLockPasswordHeaderDecoration decoration;

    public PhysicalPasswordListPage(BaseActivity activity, String userName, int passId, Handler handler) {
        super(activity, userName, passId);
        this.handler = handler;

        String tip1 = activity.getString(R.string.text_warm_prompt);//提示
        String contentstr = activity.getString(R.string.text_physical_pass_tip);//物理密码
        tipText.setText(tip1 + contentstr);

        typeIcon.setImageResource(R.drawable.physics_password_img);

        //获取到密码回来
        IntentFilter filter = new IntentFilter();
        // The get action carries the fetched list, while the set action only triggers a fresh
        // request in handleIntent.
        filter.addAction("fromDeviceDoorLockPhysicalPwdGetOk");
        filter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        activity.setBroadcastRegister(filter);

        dividerInset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58,
                activity.getResources().getDisplayMetrics());
        timeoutTask = new NetTimeoutNotifier(activity);
    }

    @Override
    public CommonAdapter<DoorLockPhysicalPassword> createAdapter() {
        passwordAdapter = new CommonAdapter<DoorLockPhysicalPassword>(activity, R.layout.door_lock_member_item, items) {
            @Override
            public void convert(ViewHolder holder, DoorLockPhysicalPassword password, int position) {
                holder.setText(R.id.text_account, password.mNote);
                StringBuilder builder = new StringBuilder();
                // An empty or null note is replaced by the no-remark string, so the first line of
                // a row is never blank.
                if (TextUtils.isEmpty(password.mNote)) {
                    builder.append(PhysicalPasswordListPage.this.activity.getString(R.string.text_none_remark));
                } else {
                    builder.append(password.mNote);
                }
                String noteText = builder.toString();
                // The builder still holds noteText, so idText is the note line, a newline and the
                // ID; for example, note "Front" and ID 3 give "Front\nID:3".
                String idText = builder.append("\n").append("ID:").append(password.mPasswordId).toString();

                Spannable spanStr = new SpannableString(idText);
                // The span starts one past the note's length, just after the newline, so only the
                // ID line is drawn at 13dp; for "Front\nID:3" it covers indexes 6 to 10.
                spanStr.setSpan(new AbsoluteSizeSpan(13, true), noteText.length() + 1, idText.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) holder.getView(R.id.text_account)).setText(spanStr);
            }
        };
        return passwordAdapter;
    }

    @Override
    public void refresh() {
        // Discards only the shared cache; the shown rows stay until the next get reply rebuilds
        // them.
        GlobalData.physicalPasswords = null;
    }

    protected boolean loadPasswordList() {
        items.clear();
        // 按密码类型的顺序排列
        for (int i = 0; i < 4; i++) {
            for (DoorLockPhysicalPassword password : GlobalData.physicalPasswords) {
                if (password.mType.ordinal() == i) {
                    items.add(password);
                }
            }
        }
        passwordAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void loadData() {
        // The timeout is armed before the request is sent, so even a reply that arrives at once
        // can cancel it.
        handler.postDelayed(timeoutTask, 10000);
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_requesting), true);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockPhysicalPwdGet(userName, passId);
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_physice_password);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Any action other than the get reply is the set reply registered in the constructor, and
        // it is answered by requesting the list again.
        if (intent.getAction().equals("fromDeviceDoorLockPhysicalPwdGetOk")) {
            handler.removeCallbacks(timeoutTask);
            SimpleHUD.dismiss();
            loadPasswordList();
        } else {
            loadData();
        }
    }

    @Override
    public void setPassType(int position) {
        //只有管理员才能修改
        if(!GlobalData.soLib.homeHandle.getHomeAdminIsMe(userName)) {
            return;
        }
        DoorLockPhysicalPassword password = items.get(position);
        Intent intent = new Intent(activity, ChangeDoorLockMemberMarksAty.class);
        Bundle bundle = new Bundle();
        // The editing screen receives the tapped row's ID, type ordinal and note.
        bundle.putInt("mPasswordId", password.mPasswordId);
        bundle.putInt("passWordType", password.mType.ordinal());
        bundle.putString("mNote", password.mNote);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        decoration = new DoorLockPasswordHeaderDecoration(activity, items);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void drawHeader(int position, int left, int right, View itemView, Canvas c, Paint paint) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (position > items.size() - 1 || position < 0) {
            return;
        }
        // A row whose type matches the row above gets a split top divider. A white stroke 10 wider
        // than the current one covers the first dividerInset pixels, then a black line runs from
        // there to the right edge, and afterwards the stroke width is restored for later draws.
        if (position != 0 && items.get(position).mType == items.get(position - 1).mType) {
            paint.setColor(Color.WHITE);
            int strokeWidth = (int) paint.getStrokeWidth();
            paint.setStrokeWidth(strokeWidth + 10);
            c.drawLine(left, itemView.getTop(), left + dividerInset, itemView.getTop(), paint);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(strokeWidth);
            c.drawLine(left + dividerInset, itemView.getTop(), right, itemView.getTop(), paint);
        } else {
            // The first row of a type group gets a full-width top line.
            c.drawLine(left, itemView.getTop(), right, itemView.getTop(), paint);
        }
        // The last row overall, or the last row of its type group, closes the group with a
        // full-width bottom line.
        if (position == items.size() - 1 || items.get(position).mType != items.get(position + 1).mType) {
            c.drawLine(left, itemView.getBottom(), right, itemView.getBottom(), paint);
        }
    }

    @Override
    public void getHeaderOffsets(int position, int width, Rect headerRect) {
        if (position < 0) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        if (position > items.size() - 1) {
            return;
        }
        // The first row, and each row sharing the type of the row above, sets headerRect to (0,
        // width, 0, 0). The first row of every later group leaves it unchanged.
        if (position == 0 || items.get(position).mType == items.get(position - 1).mType) {
            headerRect.set(0, width, 0, 0);
        }
    }
}
