/*
 * Shows the edited host's learned keys as a three-column grid and lets the user send, add, edit
 * and reorder them. initView fetches the key list from the global device library for the current
 * home and host, gives it to the adapter, and wires the toolbar and touch listeners. Tapping a key
 * sends its id as a control request. Tapping the position equal to the list size opens the add-key
 * screen, whose OK result returns through onActivityResult into refreshKeys. In edit mode, drags
 * reorder keyList through onItemMove and can set orderChanged, which decides whether leaving edit
 * mode saves the order and whether back asks before finishing.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.remotebtnkey.AddCustomKeyAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.OrderInfo;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class CustomRemoteFrg extends BaseFragment implements OnItemMoveListener {
    private SwipeRecyclerView recyclerView;
    private CustomKeyAadapter adapter;
    /**
     * The list that onItemMove reorders in place and saveKeyOrder reads; refreshKeys replaces it
     * with a fresh fetch.
     */
    private List<KeyInfo> keyList;
    private boolean editMode;
    private CommonToolbar toolbar;
    private List<String> menuItems;
    private BaseActivity parentActivity;
    private boolean isHomeAdmin;
    /**
     * Start position of the latest long press, compared with targetPosition when a drag ends.
     */
    private int longPressPosition;
    /**
     * Set when a drag ends somewhere other than where it began; cleared only by saveKeyOrder.
     */
    private boolean orderChanged;
    /**
     * Last drop position recorded by onItemMove.
     */
    private int targetPosition;

    /**
     * initView calls the toolbar straight away and the back handler finishes parentActivity, so
     * both are needed before the view is built.
     */
    public CustomRemoteFrg(BaseActivity parentActivity, CommonToolbar toolbar) {
        this.toolbar = toolbar;
        this.parentActivity = parentActivity;
    }

    public CustomRemoteFrg() {
    }

    @Override
    protected void initView(View view) {
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.btn_list);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        // The list is read right after the request is issued, with no callback in between, so the
        // grid starts with whatever getKeyList returns at this point.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Decides whether the right toolbar button opens the menu or goes straight to properties;
        // it is also passed to the adapter.
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        adapter = new CustomKeyAadapter(activity, R.layout.remote_key_item, keyList, isHomeAdmin);
        // Three columns with spacing 30, matching the three-column GridLayoutManager below; both
        // counts must change together.
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(3, 30, true);
        recyclerView.addItemDecoration(gridSpacingDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setOnItemMoveListener(this);
        recyclerView.setAdapter(adapter);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Only a drag that changed the order makes back ask before finishing; otherwise
                // the parent activity closes at once.
                if (orderChanged) {
                    showUnsavedDialog();
                } else {
                    parentActivity.finish();
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins never reach the menu or edit mode, so they cannot reorder keys.
                if (!isHomeAdmin) {
                    startActivity(new Intent(activity, RCPropertiesAty.class));
                    return;
                }
                // A second tap while editing leaves edit mode: the icon returns, dragging is
                // turned off, and the order is saved only if a drag moved something.
                if (editMode) {
                    editMode = false;
                    toolbar.setRightImgVisible(true);
                    toolbar.setRightTextVisible(false);
                    adapter.setEdit(editMode);
                    recyclerView.setLongPressDragEnabled(false);
                    if (orderChanged) {
                        saveKeyOrder();
                    }
                } else {
                    // The menu is built once. Its order must match the switch cases below: 0 is
                    // edit, 1 is link key, 2 is settings.
                    if (menuItems == null) {
                        menuItems = new ArrayList<>();
                        menuItems.add(getResources().getString(R.string.text_edit));
                        menuItems.add(getResources().getString(R.string.text_link_key));
                        menuItems.add(getResources().getString(R.string.text_setting));
                    }
                    DialogUtils.showItemListDialog(activity, menuItems, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View v, int position) {
                            switch (position) {
                                case 0:
                                    editMode = true;
                                    toolbar.setRightImgVisible(false);
                                    toolbar.setRightTextVisible(true);
                                    adapter.setEdit(editMode);
                                    // Long-press dragging is only on while editing, so onItemMove
                                    // can only fire in edit mode.
                                    recyclerView.setLongPressDragEnabled(true);
                                    break;
                                case 1:
                                    startActivity(new Intent(activity, ShortcutAty.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(activity, RCPropertiesAty.class));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // 设置ItemClick监听。
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(activity, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // In edit mode a tap stores the tapped key in GlobalData.editKeyInfo and opens the
                // same screen with isEdit set. Request code 1 routes its result to refreshKeys.
                if (editMode) {
                    GlobalData.editKeyInfo = keyList.get(position);
                    Intent intent = new Intent(activity, AddCustomKeyAty.class);
                    intent.putExtra("isEdit", true);
                    startActivityForResult(intent, 1);
                } else {
                    // A position equal to the list size is the cell after the last key: with 5
                    // keys, positions 0 to 4 send and 5 adds. A broadcast flag is also sent when
                    // learning starts.
                    if (position == keyList.size()) {
                        startActivityForResult(new Intent(activity, AddCustomKeyAty.class), 1);
                        Intent intent = new Intent("isNumKeyOrCustomLearning");
                        intent.putExtra("isNumKeyOrCustomLearning", true);
                        sendBroadcast(intent);
                    } else {
                        // mKeyId is narrowed to a byte, so only its low eight bits reach the
                        // request; for example, 300 becomes 44.
                        GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) keyList.get(position).mKeyId);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                super.onItemLongClick(v, position);
                // Saved so the state listener can compare it with where the drag ends.
                longPressPosition = position;
            }
        }));
        recyclerView.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // State 0 is the idle state reached when a drag is released. A long press at 2
                // dropped at 4 sets orderChanged; dropped back at 2, it does not.
                if (actionState == 0) {
                    if (longPressPosition != targetPosition) {
                        orderChanged = true;
                    }
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.custom_remote_btn_layout, null);
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Re-reads the keys and pushes them to the adapter. A null bundle stops there. When actionType
     * is 0 and 1 to 4 keys exist, the last key becomes a quick entry indexed by the current
     * quick-list count. For example, with 3 keys and 2 quick entries, the entry gets index 2 and
     * keyList[2]'s id.
     */
    public void refreshKeys(Bundle bundle) {
        keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        adapter.setDatas(keyList);
        adapter.notifyDataSetChanged();
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("actionType") == 0 && keyList.size() > 0 && keyList.size() <= 4) {
            List<DeviceQuickInfo> quickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) quickInfos.size(), (byte) keyList.get(keyList.size() - 1).mKeyId);
            GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, deviceQuickInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from both add and edit launches. Only RESULT_OK refreshes, and the result
        // extras decide whether a quick entry is added.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                refreshKeys(data.getExtras());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_rl_right:
                Intent intent = new Intent(activity, RCPropertiesAty.class);
                // This result code is not handled by onActivityResult here, which reacts only to
                // code 1.
                startActivityForResult(intent, GlobalData.ACTION_CHANGE_RC_PROPERTY);
                break;
            default:
                break;
        }
    }

    /**
     * Pairs each key id with its current index; ids [7, 3, 9] become (7,0), (3,1), (9,2). Clearing
     * orderChanged afterwards stops back from asking again.
     */
    private void saveKeyOrder() {
        ArrayList<OrderInfo> orderInfoList = new ArrayList<>();
        for (int i = 0; i < keyList.size(); i++) {
            orderInfoList.add(new OrderInfo(keyList.get(i).mKeyId, i));
        }
        GlobalData.soLib.rcHandle.roomDeviceKeyOrder(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, orderInfoList);
        orderChanged = false;
    }

    /**
     * The first listener finishes the parent activity without saving the order; the second
     * listener is null.
     */
    private void showUnsavedDialog() {
        DialogUtils.showTipDialog(activity, getResources().getString(R.string.text_none_save_tip), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                parentActivity.finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Moves the item by adjacent swaps so the keys in between shift by one, matching
        // notifyItemMoved. From 1 to 4, the swaps are (1,2), (2,3), (3,4); the item lands at 4 and
        // the old items 2 to 4 move to 1 to 3. Returning true accepts the move.
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        targetPosition = toPosition;
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(keyList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(keyList, i, i - 1);
            }
        }

        adapter.notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

    }
}
