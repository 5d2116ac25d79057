/*
 * Lets the user pick one of a door lock's physical passwords as an unlock condition for the scene
 * being built or edited. getData pulls the lock's passwords from the native library, orders them
 * by type ordinal, flags those already used by a trigger on the same sub device, and refreshes the
 * list. Tapping an unflagged row either writes the password id into GlobalData.editConInfo (edit
 * mode) or appends a new UNLOCK trigger to GlobalData.macroFullInfo, then finishes with result 11.
 * In edit mode the toolbar's right text asks to delete the condition and finishes with result 12.
 * The activity is also the header callback that draws separators and offsets between password type
 * groups. onCreate reads the intent extras before initView, and initView runs before getData,
 * because getData notifies the adapter that initView creates.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.DoorLockPasswordHeaderDecoration;
import com.sylarex.newthinker.decoration.HeaderDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DoorLockPhysicalPassword;
import com.gl.SecurityModeType;

import java.util.ArrayList;
import java.util.List;

public class DoorLockConditionSetAty extends BaseActivity implements HeaderDecoration.HeaderCallback, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView historyList;
    private SwipeRefreshLayout refreshLayout;
    private PasswordAdapter passwordAdapter;
    private CommonToolbar toolbar;

    /**
     * Read from the "conDev" extra; its devId selects the lock to query, and its mSubId and md5 go
     * into the condition that is written.
     */
    private ConditionDevInfo conDevInfo;
    /**
     * From the "isEdit" extra; chooses between editing the existing condition in place and
     * appending a new trigger, and shows the delete text on the toolbar.
     */
    private boolean editMode;

    private DoorLockPasswordHeaderDecoration itemDecoration;
    /**
     * 58 dp converted to pixels in initView; drawHeader paints the first tipHeight pixels of an
     * in-group separator white so that line appears indented, e.g. 116 px at a density of 2.0.
     */
    private int tipHeight;

    /**
     * Keyed by password id; true when a trigger in macroFullInfo with the same sub id already uses
     * that password. Rebuilt from scratch on every getData.
     */
    private SparseBooleanArray addedPasswords;

    /**
     * One list instance shared with the adapter and the decoration; getData clears and refills it
     * in place so both keep seeing current data.
     */
    private List<DoorLockPhysicalPassword> passwords = new ArrayList<>();

    private void getData() {
        List<DoorLockPhysicalPassword> tempList = GlobalData.soLib.slaveDoorLock.getPhysicalPasswordList(GlobalData.currentHome.mHomeId, conDevInfo.devId);
        passwords.clear();
        // group the passwords by their type ordinal
        for (int i = 0; i < 4; i++) {
            for (DoorLockPhysicalPassword doorLockPhysicalPassword : tempList) {
                if (doorLockPhysicalPassword.mType.ordinal() == i) {
                    passwords.add(doorLockPhysicalPassword);
                }
            }
        }
        // Flags must be rebuilt before notifying, so that convert renders the "added" marker from
        // current data.
        refreshAddedState();
        passwordAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including the result 11 and result 12 exits.
        GlobalData.physicalPasswords = null;
    }

    @Override
    public void initView() {
        historyList = findViewById(R.id.history_list);
        refreshLayout = findViewById(R.id.refresh);
        toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_door_lock);
        refreshLayout.setOnRefreshListener(this);
        ViewStub wsPassStub = findViewById(R.id.ws_ll_pass_tip);
        // The stub must be inflated first; text_pass_tip and pass_type_icon only exist in the
        // inflated layout.
        wsPassStub.inflate();
        TextView passTip = findViewById(R.id.text_pass_tip);
        ImageView passIcon = findViewById(R.id.pass_type_icon);
        passTip.setText(context.getString(R.string.text_warm_prompt) + context.getString(R.string.text_physical_pass_tip));
        passIcon.setImageResource(R.drawable.physics_password_img);

        passwordAdapter = new PasswordAdapter(passwords);
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setAdapter(passwordAdapter);

        if (editMode) {
            toolbar.setRightTextVisible(true);
        } else {
            toolbar.setRightTextVisible(false);
        }
        toolbar.setRightClick(() -> DialogUtils.showTypedDialog(context, R.string.text_confirm_del_con, DialogType.Common,
            new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    // Result 12 tells the caller to remove the condition; this activity itself
                    // does not change GlobalData here.
                    setResult(12);
                    finish();
                }
            }, null, true, R.string.text_confirm, R.string.text_cancel));

        itemDecoration = new DoorLockPasswordHeaderDecoration(context, passwords);
        historyList.addItemDecoration(itemDecoration);
        tipHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, context.getResources().getDisplayMetrics());

        historyList.addOnItemTouchListener(new GestureItemTouchListener(context, historyList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The touch position indexes passwords directly, since no header or footer wrapper
                // shifts positions here.
                DoorLockPhysicalPassword password = passwords.get(position);
                // A password already used for this sub device ignores taps, so it cannot be added
                // twice.
                if (addedPasswords.get(password.mPasswordId)) {
                    return;
                }
                if (editMode) {
                    // Edit mode overwrites the password id and sub id of the condition being
                    // edited, in place.
                    GlobalData.editConInfo.mUnlockPWDID = password.mPasswordId;
                    GlobalData.editConInfo.mSubId = conDevInfo.mSubId;
                } else {
                    // Builds an UNLOCK condition with an empty value string, zeroed numeric
                    // fields, the chosen password id and DISARM mode.
                    ConditionInfo info = new ConditionInfo(
                        ConditionType.UNLOCK, conDevInfo.md5,
                        conDevInfo.mSubId, "", 0, 0, 0, 0, 0, password.mPasswordId, SecurityModeType.DISARM);
                    GlobalData.macroFullInfo.mTriggers.add(info);
                }
                DoorLockConditionSetAty.this.setResult(11);
                DoorLockConditionSetAty.this.finish();
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_condition_set);
        conDevInfo = getIntent().getParcelableExtra("conDev");
        editMode = getIntent().getBooleanExtra("isEdit", false);
        getIntent().getIntExtra("editPosition", 0);
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared after a fixed 3 s delay whatever happens; getData itself runs
        // synchronously right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
        getData();
    }

    /**
     * Nested loop over passwords and triggers; matching uses only sub id and password id, not
     * condition type or md5.
     */
    private void refreshAddedState() {
        addedPasswords = new SparseBooleanArray();
        for (DoorLockPhysicalPassword pass : passwords) {
            addedPasswords.put(pass.mPasswordId, false);
            for (ConditionInfo info : GlobalData.macroFullInfo.mTriggers) {
                if (info.mSubId == conDevInfo.mSubId) {
                    if (info.mUnlockPWDID == pass.mPasswordId) {
                        addedPasswords.put(pass.mPasswordId, true);
                    }
                }
            }
        }
    }

    private class PasswordAdapter extends CommonAdapter<DoorLockPhysicalPassword> {

        public PasswordAdapter(List<DoorLockPhysicalPassword> datas) {
            super(DoorLockConditionSetAty.this.context, R.layout.door_lock_member_item, passwords);
            List<String> passwordIds = new ArrayList<>();
        }

        @Override
        public void convert(ViewHolder holder, DoorLockPhysicalPassword item, int position) {
            TextView accountText = holder.getView(R.id.text_account);
            StringBuilder remarkStr = new StringBuilder();
            if (TextUtils.isEmpty(item.mNote)) {
                remarkStr.append(context.getString(R.string.text_none_remark));
            } else {
                remarkStr.append(item.mNote);
            }
            // Captured before the newline is appended, so the size span can start exactly on the
            // second line.
            String partOne = remarkStr.toString();
            remarkStr.append("\n");
            remarkStr.append("ID:");
            remarkStr.append(item.mPasswordId);
            // Null and default-false checks cover a bind before getData has built the flags.
            if (addedPasswords != null && addedPasswords.get(item.mPasswordId, false)) {
                remarkStr.append(getString(R.string.text_has_add1));
            }
            String total = remarkStr.toString();

            SpannableString span = new SpannableString(total);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
            // With note "Front", partOne has length 5, so the 13 dp span runs from index 6 over
            // "ID:…" and the marker, making the second line smaller.
            span.setSpan(sizeSpan, partOne.length() + 1, total.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            accountText.setText(span);
        }
    }

    /**
     * A row that starts a type group gets a full-width top line; other rows get a white thick
     * segment over the first tipHeight pixels and a black line after it. The row at
     * passwords.size() gets a full line, and the last row of each group gets a bottom line.
     */
    @Override
    public void drawHeader(int position, int left, int right, View headView, Canvas canvas, Paint paint) {
        if (passwords == null || position < 0) {
            return;
        }
        if (position < passwords.size() && (position == 0 || passwords.get(position).mType != passwords.get(position - 1).mType)) {
            canvas.drawLine(left, headView.getTop(), right, headView.getTop(), paint);
        } else if (position < passwords.size()) {
            // The paint is shared across calls, so stroke width is restored afterwards and the
            // color is left set to black.
            int lineWidth = (int) paint.getStrokeWidth();
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(lineWidth + 10);
            canvas.drawLine(left, headView.getTop(), tipHeight + left, headView.getTop(), paint);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(lineWidth);
            canvas.drawLine(tipHeight + left, headView.getTop(), right, headView.getTop(), paint);
        } else if (position == passwords.size()) {
            canvas.drawLine(left, headView.getTop(), right, headView.getTop(), paint);
        }
        if (position < passwords.size() &&
                (position == passwords.size() - 1
                        || position == passwords.size()
                        || passwords.get(position).mType != passwords.get(position + 1).mType)) {
            canvas.drawLine(left, headView.getBottom(), right, headView.getBottom(), paint);
        }
    }

    /**
     * Row 0 and rows sharing the previous row's type get itemOffsets on top; the row at
     * passwords.size() gets 100 px. Rows that open a new type group after row 0 leave outRect
     * unchanged.
     */
    @Override
    public void getHeaderOffsets(int position, int itemOffsets, Rect outRect) {
        if (position < 0 || passwords == null) {
            return;
        }
        if (position < passwords.size() && (position == 0 || passwords.get(position).mType == passwords.get(position - 1).mType)) {
            outRect.set(0, itemOffsets, 0, 0);
        } else if (position == passwords.size()) {
            outRect.set(0, 100, 0, 0);
        }
    }
}
