/*
 * A screen that shows one door-lock app password entry and lets the user delete it or move on to
 * change it. It reuses the account-info layout: it hides the nickname and language rows and
 * relabels the logout button as the delete action. It reads the entry's id, account and password
 * from the host activity's intent extras. The modify row switches the host pager to its second
 * page. The delete button sends a DELETE request for this entry to the edited host device in the
 * current home.
 */
package com.sylarex.newthinker.slave.doorlock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.ActionFullType;
import com.gl.DoorLockAppPassword;

/**
 * 显示命名和清除共享用户密码
 */


@SuppressLint("ValidFragment")
public class SetDoorLockAppPassFirstFrg extends BaseFragment {
    private int passId;
    private String password;
    private String userName;
    private CommonViewPager viewPager;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_info, null);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.nick_name_item).setVisibility(View.GONE);
        view.findViewById(R.id.language_item).setVisibility(View.GONE);
        Button button = view.findViewById(R.id.logout_item);
        // The host's pager, which holds this page.
        viewPager = activity.findViewById(R.id.viewpager);
        // The entry the host was opened for, from the extras the password list sets.
        Bundle bundle = activity.getIntent().getExtras();
        // The keys must match what the starting screen puts in the extras: "passId", "account" and
        // "passWord", with a capital W. A missing int key reads as 0 and a missing string reads as
        // null.
        passId = bundle.getInt("passId");
        userName = bundle.getString("account");
        password = bundle.getString("passWord");
        view.findViewById(R.id.password_modify_item).setOnClickListener(this);
        button.setText(R.string.text_del_app_pass);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.password_modify_item:
                // This moves to index 1 of the host's pager, the second page, without passing
                // anything to it.
                viewPager.setCurrentItem(1);
                break;
            case R.id.logout_item: // 清除密码
                // The request carries the id, account and password read from the extras. Nothing
                // here shows progress or waits for a reply after sending.
                DoorLockAppPassword appPasswordInfo = new DoorLockAppPassword(passId, userName, password);
                GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, ActionFullType.DELETE, appPasswordInfo);
                break;
        }
    }

    @Override
    public void initData() {
    }
}
