/*
 * Lists a door lock user's authorization passwords, limits them to five through the toolbar add
 * button, and fetches one password's details before opening its edit screen. loadData requests the
 * list with a timeout. handleIntent passes the list reply to loadPasswordList, answers a set reply
 * by requesting the list again one second later, and answers a single-password reply by opening
 * the edit screen with the name saved by setPassType. loadPasswordList hands the new list to the
 * adapter and to both item decorations, so createAdapter and setupRecyclerView must have run
 * before the first list reply.
 */
package com.sylarex.newthinker.slave.doorlock.password;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.HeaderDecoration;
import com.sylarex.newthinker.decoration.TempPasswordDecoration;
import com.sylarex.newthinker.decoration.TempPasswordTipDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetAuthPasswordAty;
import com.sylarex.newthinker.slave.doorlock.password2.PasswordSetupBase;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DoorLockTempPassword;

public class TempPasswordListPage extends PasswordSetupBase<DoorLockTempPassword> implements CommonToolbar.RightListener, HeaderDecoration.HeaderCallback {
    /**
     * Size of the last non-null list loaded; rightClick compares it against the limit of five.
     */
    private int passwordCount = 0;
    /**
     * Name of the row last tapped, kept between the request in setPassType and the details reply
     * in handleIntent.
     */
    private String currentUserName = "";
    private CommonAdapter<DoorLockTempPassword> passwordAdapter;
    private Handler handler;
    private TempPasswordDecoration tempDecoration;
    private TempPasswordTipDecoration sectionDecoration;
    /**
     * Shared by loadData and setPassType; each reply that ends a request removes it from the
     * handler.
     */
    private final NetTimeoutNotifier timeoutTask;

    public TempPasswordListPage(BaseActivity activity, String userName, int passId, Handler handler) {
        super(activity, userName, passId);
        this.handler = handler;

        String tip1 = activity.getString(R.string.text_warm_prompt);//提示
        String contentstr = activity.getString(R.string.text_authorization_pass);//授权密码
        tipText.setText(tip1 + contentstr);

        typeIcon.setImageResource(R.drawable.accredit_password_img);

        //获取到密码回来
        IntentFilter filter = new IntentFilter();
        // Three replies are registered: one password's details, a completed set, and the full
        // list.
        filter.addAction("fromDeviceDoorLockTempPwdGetOk");
        filter.addAction("fromDeviceDoorLockTempPwdSetOk");
        filter.addAction("fromDeviceDoorLockTempPwdListGetOk");
        activity.setBroadcastRegister(filter);

        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58,
                activity.getResources().getDisplayMetrics());
        timeoutTask = new NetTimeoutNotifier(activity);
    }

    @Override
    public CommonAdapter<DoorLockTempPassword> createAdapter() {
        passwordAdapter = new CommonAdapter<DoorLockTempPassword>(activity, R.layout.door_lock_member_item, items) {
            @Override
            public void convert(ViewHolder holder, DoorLockTempPassword password, int position) {
                holder.setText(R.id.text_account, password.mName);
                // The second line holds the Wi-Fi password label string, a colon and the password
                // itself, placed under the name.
                String name2 = password.mName + "\n" + TempPasswordListPage.this.activity.getString(R.string.text_wifi_password) + ":" + password.mPassword;
                String name = password.mName;

                Spannable spanStr = new SpannableString(name2);
                // The span begins at the name's length plus one, just after the newline, so the
                // whole second line is drawn at 13dp; for the name "Guest" it starts at index 6
                // and runs to the end.
                spanStr.setSpan(new AbsoluteSizeSpan(13, true), name.length() + 1, name2.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ((TextView) holder.getView(R.id.text_account)).setText(spanStr);
            }
        };
        return passwordAdapter;
    }

    @Override
    public void refresh() {
        // Only clears the shared cache; the shown rows stay until the next list reply.
        GlobalData.passwordList = null;
    }

    protected boolean loadPasswordList() {
        // items now refers to the same list object as the shared cache, which may be null.
        items = GlobalData.passwordList;
        if (items != null) {
            // A null list leaves passwordCount at its previous value.
            passwordCount = items.size();
        }
        // The adapter and both decorations were built around the previous items reference, so each
        // one is given the new list before the refresh.
        passwordAdapter.setDatas(items);
        tempDecoration.setPasswords(items);
        sectionDecoration.setPasswords(items);
        passwordAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void rightClick() {
        // With fewer than five passwords the add screen opens directly; at five or more, a tip
        // dialog reports that the list is full.
        if (passwordCount < 5) {
            // 未达到最大数目，直接跳转到添加页面
            Intent intent = new Intent(activity, SetAuthPasswordAty.class);
            activity.startActivity(intent);
        } else {
            //达到最大数目，提示
            DialogUtils.showTipDialog(activity, activity.getString(R.string.text_count_is_full), new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }

    }

    @Override
    public void loadData() {
        // The list request waits 100000 ms, that is 100 seconds, before timeoutTask runs.
        handler.postDelayed(timeoutTask, 100000);
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_requesting), true);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdList(userName, passId);
    }

    @Override
    public void setupToolbar(CommonToolbar toolbar) {
        toolbar.setMainTitle(R.string.text_accredit_password);
        toolbar.setRightImgVisible(true);
        toolbar.setRightImg(R.drawable.title_add_btn_selector);
        toolbar.setRightClick(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockTempPwdListGetOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                loadPasswordList();
                break;
            case "fromDeviceDoorLockTempPwdSetOk":
                // After a set completes, the list is requested again one second later rather than
                // at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1000);
                break;
            case "fromDeviceDoorLockTempPwdGetOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();

                // The details reply opens the authorization screen in edit mode, passing the name
                // saved in setPassType.
                Intent intent1 = new Intent(activity, SetAuthPasswordAty.class);
                intent1.putExtra("isEdit", true);
                intent1.putExtra("currentUserName", currentUserName);
                activity.startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPassType(int position) {
        DoorLockTempPassword password = items.get(position);
        // Any row can be tapped, with no admin check, and the details request gets a 50-second
        // timeout.
        handler.postDelayed(timeoutTask, 50000);
        SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_requesting), true);
        // Saved before the request so that the reply handler can pass it on.
        currentUserName = password.mName;
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdGet(userName, passId, password.mPasswordId);
    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Both decorations receive items here and receive the new list again in each
        // loadPasswordList call.
        tempDecoration = new TempPasswordDecoration(activity, items);
        sectionDecoration = new TempPasswordTipDecoration(activity, items);
        recyclerView.addItemDecoration(tempDecoration);
        recyclerView.addItemDecoration(sectionDecoration);
    }

    @Override
    public void drawHeader(int position, int left, int right, View itemView, Canvas c, Paint paint) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (position > items.size() - 1 || position < 0) {
            return;
        }
        // Only the outer edges are drawn: a top line above the first row and a bottom line below
        // the last, with no dividers between rows.
        if (position == 0) {
            c.drawLine(left, itemView.getTop(), right, itemView.getTop(), paint);
        }
        if (position == items.size() - 1) {
            c.drawLine(left, itemView.getBottom(), right, itemView.getBottom(), paint);
        }
    }

    @Override
    public void getHeaderOffsets(int position, int width, Rect headerRect) {
        // Only bounds checks run here; headerRect is never changed, so this callback gives no row
        // an offset.
        if (position < 0) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        if (position > items.size() - 1) {
            return;
        }
    }
}
