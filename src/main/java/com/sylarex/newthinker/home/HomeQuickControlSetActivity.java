/*
 * Edits the current home's quick-control buttons, shown in a grid of three columns for the store
 * version and four otherwise. Two lists move together: buttonList holds the display entries and
 * quickInfoList holds the HomeQuickInfo entries that are saved. Tapping a button offers deletion,
 * long-press dragging reorders, and the menu starts a device or scene chooser; when a chooser
 * reports a change, both lists are rebuilt from GlobalData.editHomeQuickInfoList. Deletes, drags
 * and chooser changes set isChanged. Save sends quickInfoList with homeQuickSet only when
 * isChanged is set, then returns the flag under RESULT_OK; leaving with unsaved changes asks for
 * confirmation first.
 */
package com.sylarex.newthinker.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.adapter.HomeQuickControlBtnAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页快捷按键设置
 */
public class HomeQuickControlSetActivity extends BaseActivity implements OnItemClickListener,
        OnItemMoveListener, OnItemStateChangedListener {
    //标题栏
    private CommonToolbar toolbar;
    //控制列表
    private SwipeRecyclerView recyclerView;
    //控制列表适配器
    protected HomeQuickControlBtnAdapter quickBtnAdapter;

    //控制按键信息集合
    private List<ControlBtnInfo> buttonList = new ArrayList<>();
    //dialog显示选择项目集合 （添加设备/场景，删除）
    private List<String> dialogItems = new ArrayList<>();

    //手动设置后的新数据
    private List<HomeQuickInfo> quickInfoList = new ArrayList<>();

    /**
     * Set by a grid tap and read later, when the delete choice in the dialog is picked.
     */
    private int clickedPosition;
    /**
     * Together with dragToPosition, holds the adapter positions of the most recent move step,
     * compared when the drag ends.
     */
    private int dragFromPosition;
    private int dragToPosition;


    /**
     * Indexed by the position chosen in showActionDialog: 0 opens the device chooser and 1 opens
     * the scene chooser, so the order must match the order of dialogItems.
     */
    private Class targetActivities[] = new Class[]{
            ChooseDeviceQuickBtnActivity.class,
            ChooseSceneQuickBtnActivity.class
    };

    /**
     * Decides both whether leaving asks for confirmation and whether saving calls homeQuickSet.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_quick_set);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);

        int space = 30;
        // The decoration and the layout manager below use the same column count; if they differ,
        // the spacing no longer lines up with the columns.
        int spanCount = OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 3 : 4;
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, space, true)); // item间隔
        //网格布局3,4列
        GridLayoutManager gm = new GridLayoutManager(context, OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 3 : 4);
        recyclerView.setLayoutManager(gm);

        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemStateChangedListener(this);
        recyclerView.setOnItemMoveListener(this);

        quickBtnAdapter = new HomeQuickControlBtnAdapter(context, buttonList);
        recyclerView.setAdapter(quickBtnAdapter);

        // Long-press starts the drag that drives onItemMove and onSelectedChanged.
        recyclerView.setLongPressDragEnabled(true);
        //设置父控件背景
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            findViewById(R.id.mainLayout).setBackgroundColor(context.getResources().getColor(R.color.theme_bg));
        } else {
            findViewById(R.id.mainLayout).setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        //设置标题栏
        //编辑按钮
        toolbar.setEditText(R.string.text_save);
        //左侧点击
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (isChanged) {
                    //确认是否作了手动设置，提示退出
                    confirmDiscard();
                } else {
                    finish();
                }
            }
        });
        //右侧点击
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                //弹出菜单
                showActionDialog();
            }
        });
        //编辑点击
        toolbar.setEditListener(new CommonToolbar.EditListener() {
            @Override
            public void editClick() {
                //编辑内容，保存提交
                saveQuickSet();
            }
        });

        //获取初始数据，转换后添加到 buttonList
        getData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for back, so the default back handling does not run here; the
        // activity closes only through finish().
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isChanged) {
                confirmDiscard();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Judge whether modified and exit
     */
    private void confirmDiscard() {
        // Confirm discards the edits and finishes; cancel has no listener and only closes the
        // dialog.
        DialogUtils.showTipDialog(context, getResources().getString(R.string.text_none_save_tip),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * 获取初始数据，快捷按键
     */
    private void getData() {
        // Display entries come from DeviceUtils, while the saved entries are copied from
        // GlobalData.editHomeQuickInfoList into a separate list, so local edits do not touch the
        // global list.
        List<ControlBtnInfo> infoList = DeviceUtils.getHomeQuickButtons(GlobalData.currentHome, true, true);
        buttonList.clear();
        quickInfoList.clear();
        buttonList.addAll(infoList);
        //保存初始列表数据
        quickInfoList.addAll(GlobalData.editHomeQuickInfoList);
        quickBtnAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出快捷按键选择类型 （设备或场景）
     */
    private void showActionDialog() {
        dialogItems.clear();
        dialogItems.add(getResources().getString(R.string.text_add_dev));
        dialogItems.add(getResources().getString(R.string.text_add_scene));

        DialogUtils.showItemListDialog(context, dialogItems, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // The chosen position is used both as the index into targetActivities and as the
                // request code; onActivityResult does not check the request code.
                Intent intent = new Intent(context, targetActivities[position]);
                startActivityForResult(intent, position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A later result without the flag keeps isChanged as earlier deletes or drags set it.
            boolean resultChanged = data.getBooleanExtra("IS_CHANGED", false);
            // OR-ing in the flag means a later result without it keeps the true set earlier.
            isChanged |= resultChanged;
            if (resultChanged)//只有当设置改变的时候才重新获取数据,否则不需要
                refreshData();
        }
    }

    /**
     * 重置 buttonList快捷按钮集合
     */
    private void refreshData() {
        // Both lists are refilled from the global list, so any deletes or reorders made here and
        // not reflected in GlobalData.editHomeQuickInfoList are replaced.
        buttonList.clear();
        quickInfoList.clear();
        //最新的快捷按钮数据信息，只保存的是id，没有详细详细
        quickInfoList.addAll(GlobalData.editHomeQuickInfoList);
        //设备信息
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle
                .getDeviceListAll(GlobalData.currentHome.mHomeId);
        //场景信息
        List<MacroInfo> macroInfoList = GlobalData.soLib.macroHandle
                .macroListLoad(GlobalData.currentHome.mHomeId);

        //遍历当前快捷按钮，查出每一个数据的详情（设备or场景）
        for (HomeQuickInfo quickInfo : GlobalData.editHomeQuickInfoList) {
            // Types other than DEVICE and MACRO get no button, and an entry whose id matches
            // nothing also gets none, so quickInfoList can end up longer than buttonList.
            switch (quickInfo.mType) {
                //设备
                case DEVICE:
                    //循环遍历比较，获取当前快捷按钮的数据
                    for (DeviceInfo deviceInfo : deviceInfoList) {
                        // Only the first device with a matching id is used, because of the break.
                        if (deviceInfo.mDeviceId == quickInfo.mDeviceId) {
                            ControlBtnInfo info = new ControlBtnInfo();
                            info.quickInfo = quickInfo;
                            info.deviceInfo = deviceInfo;
                            buttonList.add(info);
                            break;
                        }
                    }
                    break;
                //场景
                case MACRO:
                    //循环遍历比较，获取当前快捷按钮的数据
                    for (MacroInfo macroInfo : macroInfoList) {
                        if (macroInfo.mMacroId == quickInfo.mMacroId) {
                            ControlBtnInfo info = new ControlBtnInfo();
                            info.quickInfo = quickInfo;
                            info.macroInfo = macroInfo;
                            buttonList.add(info);
                            break;
                        }
                    }
                    break;
            }
        }
        quickBtnAdapter.notifyDataSetChanged();

        Log.e("HomeQuickControlSetActi",
                "refreshData :::::: QuickInfosSize:" + quickInfoList.size()
                        + " dataSize:" + buttonList.size());
    }


    /**
     * 点击事件，选中网格 item,弹出dialog,删除按钮
     *
     * @param view     选中的对应的控件
     * @param position 点击在网格中的位置
     */
    @Override
    public void onItemClick(View view, int position) {
        //当前选中的网格 item
        this.clickedPosition = position;
        // The dialog offers a single delete item, so any pick in it deletes the tapped button.
        showDeleteDialog();
    }


    /**
     * 删除选中的item
     */
    private void showDeleteDialog() {
        dialogItems.clear();
        dialogItems.add(getResources().getString(R.string.text_delete));
        DialogUtils.showItemListDialog(context, dialogItems, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                isChanged = true;
                // The HomeQuickInfo is read from the button before that button is removed, then
                // removed from quickInfoList by object rather than by index.
                quickInfoList.remove(buttonList.get(clickedPosition).quickInfo);
                buttonList.remove(clickedPosition);
                quickBtnAdapter.notifyDataSetChanged();

                Log.e("HomeQuickControlSetActi",
                        " QuickInfosSize:" + quickInfoList.size()
                                + " dataSize:" + buttonList.size());
            }
        });
    }

    /**
     * 保存新快捷按钮，提交服务端
     */
    private void saveQuickSet() {
        if (isChanged) {
            // Up to 40 entries are saved; 41 or more shows a toast and keeps the screen open.
            if (quickInfoList.size() > 40) {
                ToastUtils.show(context, R.string.text_quicky_btn_full);
                return;
            }
            //保存新的快捷数据
            GlobalData.soLib.homeHandle.homeQuickSet(GlobalData.currentHome.mHomeId, (ArrayList<HomeQuickInfo>) quickInfoList);
        }

        //返回是否改变给上一个界面
        Intent intent = new Intent();
        // The caller gets isChanged under RESULT_OK even when nothing was sent.
        intent.putExtra("isChanged", isChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // 不同的ViewType不能拖拽换位置。
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();

        this.dragFromPosition = fromPosition;
        this.dragToPosition = toPosition;

        // Adjacent swaps carry the dragged item to its target while the items between shift one
        // place toward the start; from 1 to 3, the swaps are (1,2) and then (2,3). The same swaps
        // run on quickInfoList, so both lists stay in the same order.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(buttonList, i, i + 1);
                Collections.swap(quickInfoList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(buttonList, i, i - 1);
                Collections.swap(quickInfoList, i, i - 1);
            }
        }
        // Only the move is announced here; a full rebind is deferred until the drag ends in
        // onSelectedChanged.
        quickBtnAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Swipe-to-dismiss is not handled, so this is left empty.
     */
    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

    }

    /**
     * 拖拽状态变化，拖拽结束且位置改变时标记为已修改
     *
     * @param viewHolder 拖拽的 item
     * @param actionState 当前拖拽状态
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state means the drag has ended; an end position that differs from the start
        // position marks the list changed, and every item is then rebound.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {//停止拖拽时调用
            if (dragFromPosition != dragToPosition) {
                isChanged = true;
            }
            quickBtnAdapter.notifyDataSetChanged();
        }
    }
}
