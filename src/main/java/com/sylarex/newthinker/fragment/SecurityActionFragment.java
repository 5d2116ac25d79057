/*
 * Lists the actions of the security mode being edited, with an add row and a tip text as footers.
 * refreshData rebuilds the list from GlobalData.securityActions and notifies the wrapper. Tapping
 * the add row checks admin rights and that a security mode is chosen. It then copies the current
 * actions into GlobalData.editActions and opens the action list screen, and any activity result
 * triggers refreshData.
 */
package com.sylarex.newthinker.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ActionListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.scene.SceneActionListActivity;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SecurityActionFragment extends BaseFragment {

    private RecyclerView recyclerView;

    /**
     * Shared with the adapter; refreshData clears and refills it in place so the adapter's
     * reference stays valid.
     */
    private List<MarcoActionInfo> actionList = new ArrayList<>();
    private ActionListAdapter adapter;
    private HeaderAndFooterWrapper wrapper;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_slave_action_layout, null);
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        adapter = new ActionListAdapter(activity, actionList);
        // The wrapper appends the footers after the adapter's items, so notifications go to the
        // wrapper, not the inner adapter.
        wrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(wrapper);

        // 添加FootView
        View addFootView = LayoutInflater.from(activity).inflate(R.layout.add_secutiry_devices_footer_layout, recyclerView, false);
        wrapper.addFootView(addFootView);

        // 添加FootView
        TextView tip = new TextView(activity);
        tip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tip.setPadding(10, 10, 10, 10);
        tip.setText(R.string.text_security_tip3);
        wrapper.addFootView(tip);

        // Only the add footer listens for clicks; the tip footer is display-only.
        addFootView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    public void refreshData() {
        actionList.clear();
        // The list is rebuilt from GlobalData.securityActions.
        actionList.addAll(GatherUtil.buildMarcoActionInfos(activity, GlobalData.securityActions));
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_footer_add:
                // Non-admins get a toast. With no security mode chosen, a dialog is shown whose
                // second button has no listener.
                if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    ToastUtils.show(activity, R.string.text_no_authority);
                } else if (GlobalData.editSecurityModeType == null) {
                    DialogUtils.showTypedDialog(activity, R.string.text_nono_securitymode_choosed,
                            DialogType.Common, new OnDialogBtnClickListenerImp(),
                            null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    // The editor starts from a copy of the current security actions in
                    // GlobalData.editActions; request code 10 marks this launch.
                    GlobalData.editActions.clear();
                    GlobalData.editActions.addAll(GlobalData.securityActions);
                    Intent intent = new Intent(activity, SceneActionListActivity.class);
                    intent.putExtra("fromSecurity", true);
                    startActivityForResult(intent, 10);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every result, whatever the request or result code.
        refreshData();
    }
}
