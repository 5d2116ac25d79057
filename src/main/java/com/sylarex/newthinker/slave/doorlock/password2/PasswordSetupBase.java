/*
 * An abstract base for a password-management screen that holds state shared by its subclasses.
 * That state is the host activity, a user name, a password id, an item list, a member list, and
 * the tip text and type icon found in the activity. Subclasses decide the password type, how data
 * is loaded, how an incoming intent is handled, how the list and toolbar are set up, which adapter
 * is used and how the screen refreshes.
 */
package com.sylarex.newthinker.slave.doorlock.password2;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码管理界面显示的基类
 */


public abstract class PasswordSetupBase<T> {
    /**
     * This starts empty in the constructor and is left for subclasses to fill.
     */
    protected List<T> items;
    /**
     * This starts empty; nothing in this class adds to it.
     */
    protected List<MemberInfo> members = new ArrayList<>();
    protected BaseActivity activity;
    protected String userName;
    protected int passId;

    protected TextView tipText;
    protected ImageView typeIcon;

    /**
     * Both views are looked up by id in the activity, so its content view must be set before
     * construction, or tipText and typeIcon will be null.
     */
    public PasswordSetupBase(BaseActivity activity, String userName, int passId) {
        this.activity = activity;
        this.userName = userName;
        this.passId = passId;
        items = new ArrayList<>();

        tipText = activity.findViewById(R.id.text_pass_tip);
        typeIcon = activity.findViewById(R.id.pass_type_icon);

    }

    /**
     * 设置密码的类型
     */
    public abstract void setPassType(int passType);

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 处理获取到的数据
     */
    public abstract void handleIntent(Intent intent);

    /**
     * 显示数据
     */
    public abstract void setupRecyclerView(RecyclerView recyclerView);

    public abstract void setupToolbar(CommonToolbar toolbar);

    public abstract CommonAdapter<T> createAdapter();

    public abstract void refresh();
}
