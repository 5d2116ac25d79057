/*
 * Keeps the alarm phone list of the home being edited in step with the server. It never edits the
 * list locally: it only sends requests and reloads. The first fetch, a successful set reply, and a
 * confirmed add from the child screen all request the list again. A "voiceAlarmPhoneGetRespOk"
 * reply then copies GlobalData.phoneList into the list behind the adapter. A delete goes through a
 * confirm dialog and also waits for that reply before the row disappears.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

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
import com.gl.ActionFullType;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone numbers that are called when the home in GlobalData.editHome raises an alarm. The
 * list comes from the server ("voiceAlarmPhoneGetRespOk", kept in GlobalData.phoneList); the
 * add button opens AddAlarmPhoneNumAty, which verifies a new number, and tapping a number offers
 * to delete it.
 */
public class PhoneAlarmManagerAty extends BaseActivity {

    /**
     * Request code for AddAlarmPhoneNumAty, checked again in onActivityResult so that only that
     * screen's result triggers a reload.
     */
    private static final int ADD_PHONE = 1;

    /**
     * Backing list handed to the adapter; it is final and only cleared and refilled in place,
     * never reassigned.
     */
    private final List<String> phones = new ArrayList<>();
    private CommonAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_alarm_manager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("voiceAlarmPhoneGetRespOk");
        filter.addAction("voiceAlarmDevPhoneSetRespOk");
        filter.addAction("voiceAlarmDevPhoneSetRespFail");
        // The receivers are registered before the request at the end of onCreate, so the reply to
        // the first fetch has a listener.
        setBroadcastRegister(filter);
        initView();
        // The list stays empty until the server reply arrives.
        GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(GlobalData.editHome.mHomeId);
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        final RecyclerView list = findViewById(R.id.phone_list);
        toolbar.setMainTitle(GlobalData.editHome.mName);
        findViewById(R.id.btn_add_phone).setOnClickListener(this);

        adapter = new CommonAdapter<String>(context, R.layout.home_edit_list_item, phones) {
            @Override
            public void convert(ViewHolder holder, String phone, int position) {
                holder.setText(R.id.item_name, phone);
                // The shared list item layout carries a selection mark that has no use for a phone
                // number, so it is hidden.
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        };
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new GestureItemTouchListener(context, list, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A touch that resolves to no row (negative position) or to a row past the current
                // list end is ignored, so phones.get cannot throw.
                if (position < 0 || position >= phones.size()) {
                    return;
                }
                // The number is captured before the dialog opens, so the delete targets the tapped
                // number even if the list is reloaded meanwhile.
                final String phone = phones.get(position);
                DialogUtils.showTipDialog(context, getString(R.string.text_is_del) + phone, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The row stays on screen until "voiceAlarmDevPhoneSetRespOk" arrives and
                        // the list is fetched again.
                        GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneSet(GlobalData.editHome.mHomeId,
                                ActionFullType.DELETE, phone, new byte[0]);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_phone) {
            startActivityForResult(new Intent(context, AddAlarmPhoneNumAty.class), ADD_PHONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen returns without RESULT_OK, so nothing is reloaded.
        if (requestCode == ADD_PHONE && resultCode == RESULT_OK) {
            GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(GlobalData.editHome.mHomeId);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "voiceAlarmPhoneGetRespOk":
                phones.clear();
                // A null GlobalData.phoneList leaves the list empty rather than failing.
                if (GlobalData.phoneList != null) {
                    phones.addAll(GlobalData.phoneList);
                }
                adapter.notifyDataSetChanged();
                break;
            case "voiceAlarmDevPhoneSetRespOk":
                // After a successful set, the whole list is requested again instead of patching
                // phones.
                GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(GlobalData.editHome.mHomeId);
                break;
            // Of the registered actions, only "voiceAlarmDevPhoneSetRespFail" reaches this branch.
            default:
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }
}
