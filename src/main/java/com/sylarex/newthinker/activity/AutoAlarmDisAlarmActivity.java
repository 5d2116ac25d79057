/*
 * Shows the home's automatic security rules and opens the add/edit screen or deletes a row. The
 * screen requests the rules and the location state on start. Each success broadcast then refills
 * the shown rows from GlobalData.autoRuleInfoList, and a failure resets the shared list to the
 * rows shown. Item click hands the rule through GlobalData.editRuleInfo and its index through the
 * intent to AddSecurityActivity. Delete sends a copy of the list without that row and waits up to
 * 3000 ms. Both screens listen for the same two result actions.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SecurityListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AutoRuleInfo;
import com.gl.LocationStateAction;

import java.util.ArrayList;
import java.util.List;

public class AutoAlarmDisAlarmActivity extends BaseActivity implements SecurityListAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; it is filled in place on each success broadcast, so it stays
     * empty until the first one. Row positions double as indexes into GlobalData.autoRuleInfoList.
     */
    private List<AutoRuleInfo> ruleList = new ArrayList<>();
    private SecurityListAdapter adapter;
    private HeaderAndFooterWrapper wrapper;

    /**
     * Created on the first delete and reused; either result broadcast cancels it.
     */
    private NetTimeoutNotifier timeoutTask;

    @Override
    public void OnItemClick(int position){
        // The rule is put in GlobalData before the start because AddSecurityActivity's initView
        // reads it there. The position lets that screen replace the right row and skip it in its
        // clash check.
        GlobalData.editRuleInfo = GlobalData.autoRuleInfoList.get(position);
        Intent intent = new Intent(context, AddSecurityActivity.class);
        intent.putExtra("addSecurity",false);
        intent.putExtra("edPosition",position);
        startActivity(intent);
    }

    @Override
    public void OnItemDelete(final int position){
        DialogUtils.showTypedDialog(context, R.string.text_sure_del_security, DialogType.Common,
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (timeoutTask == null) {
                            timeoutTask = new NetTimeoutNotifier(context);
                        }
                        // A copy of the full list without the rule is sent; the shared list takes
                        // the list the answer carries, so a timeout leaves it unchanged.
                        ArrayList<AutoRuleInfo> rules = new ArrayList<AutoRuleInfo>(GlobalData.autoRuleInfoList);
                        // Removed by index from the copy, which holds only while the shared list
                        // lines up with the shown rows.
                        rules.remove(position);
                        GlobalData.soLib.securityHandle.securityAutoRuleSetReq(
                                GlobalData.currentHome.mHomeId, rules);
                        // A delete waits 3000 ms for an answer, shorter than the add screen's
                        // 5000.
                        handler.postDelayed(timeoutTask, 3000);
                        SimpleHUD.showLoadingMessage(
                                context, AutoAlarmDisAlarmActivity.this.getResources().getString(R.string.text_requesting), false);
                    }

                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atuo_alarm_disalarm_aty_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityAutoRuleOk");
        filter.addAction("securityAutoRuleFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive( Intent intent ) {
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        String action = intent.getAction();
        switch (action){
            case "securityAutoRuleOk":
                // Refilling the same list object keeps the adapter's reference valid, and the
                // wrapper is notified so rows and footer redraw.
                ruleList.clear();
                ruleList.addAll(GlobalData.autoRuleInfoList);
                wrapper.notifyDataSetChanged();
                break;
            case "securityAutoRuleFail":
                // The shared list took the failed answer's list; it goes back to the rules shown,
                // whose row indexes the edit and delete use.
                GlobalData.autoRuleInfoList = new ArrayList<AutoRuleInfo>(ruleList);
                Bundle bundle = intent.getExtras();
                // A failure tagged "delete" or untagged, as the security observer sends it, shows
                // a toast here; the add screen shows the same toast for its own save failures.
                String tip = bundle.getString("action");
                if(tip == null || tip.equals("delete")){
                    ToastUtils.show(context, R.string.text_operate_fail);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy(){
        GlobalData.editRuleInfo = null;
        super.onDestroy();
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.sevurity_list);
        CheckBox locateCheck = (CheckBox) findViewById(R.id.locate_check_box);
        adapter = new SecurityListAdapter(context,ruleList,this);
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(wrapper);

        // The footer text is set twice and the add-rule label is the one left shown; clicks on the
        // footer go to this activity's onClick.
        View ll_footer = LayoutInflater.
                from(this).inflate(R.layout.add_footer_layout, recyclerView,false);
        TextView footText = (TextView) ll_footer.findViewById(R.id.add_text);
        footText.setText(R.string.text_edit);
        wrapper.addFootView(ll_footer);
        ll_footer.setOnClickListener(this);

        footText = (TextView) ll_footer.findViewById(R.id.add_text);
        footText.setText(R.string.text_add_auto_rule);
        // Rows appear only when a success broadcast refills ruleList from the shared list.
        GlobalData.soLib.securityHandle.securityAutoRuleGetReq(GlobalData.currentHome.mHomeId);
        GlobalData.soLib.centerHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId,LocationStateAction.CHECK);
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_footer_add:
                // Only the home admin may open the add screen; anyone else gets a toast.
                if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // No edPosition extra is passed, and GlobalData.editRuleInfo is cleared when the
                // add screen closes, so AddSecurityActivity starts from its defaults.
                Intent intent = new Intent(context,AddSecurityActivity.class);
                intent.putExtra("addSecurity",true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
