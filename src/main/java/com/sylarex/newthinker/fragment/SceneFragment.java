/*
 * Shows the current home's scenes in a two-column grid with pull-to-refresh, and lets an admin
 * run, add, delete or reorder them. initView builds the list, drag support and toolbar handlers.
 * It then loads scenes from GlobalData.soLib when the home has a control center, and otherwise
 * shows a panel for setting one up. refreshData reloads the list when the fragment is both resumed
 * and visible, as tracked by the flags set in onResume and setUserVisibleHint. Edit mode runs on
 * isEditMode and editType: delete mode gathers checked macro ids and sends delete requests on
 * confirm, while sort mode enables long-press dragging and sends the new order when a drag ends.
 */
package com.sylarex.newthinker.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.activity.HomeControlSetActivity;
import com.sylarex.newthinker.adapter.SceneListApapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.enumdata.SceneEditType;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.scene.AddDefaultSceneAty;
import com.sylarex.newthinker.scene.SceneInfoDetialAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MacroInfo;
import com.gl.OrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh, toolbar right-button and list-item listener, so the swipe
 * layout, toolbar and adapter all call straight back into the methods below.
 */
public class SceneFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, CommonToolbar.RightListener,
        SceneListApapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noSceneTipLayout;
    private CommonToolbar toolbar;
    private LinearLayout noControlCenterPanel;
    private Button setCenterBtn;

    /**
     * Backing list for the grid; adapter positions index into it directly, and the drag callback
     * reorders it in place.
     */
    private List<MacroInfo> macroInfos = new ArrayList<>();

    /**
     * Set true in onResume and never cleared in this class; refreshData shows guides only once it
     * is true.
     */
    private boolean isResumed = false;
    /**
     * Blocks scheduling a second guide while one is pending; cleared on every onResume.
     */
    private boolean isGuideShowing = false;
    /**
     * True once a load has completed, so the first successful load never shows a guide and only
     * later refreshes can.
     */
    private boolean isDataLoaded = false;
    private Handler handler = new Handler();
    /**
     * Keyed by macro id rather than position, so selections stay attached to their scene across
     * reorders and reloads; unchecking deletes the key, so stored values are true.
     */
    private SparseBooleanArray checkedStates;

    private boolean isEditMode;
    private SceneEditType editType = SceneEditType.SCENE_NOTHING;
    private SceneListApapter adapter;
    /**
     * dragFromPosition is recorded when a drag starts and dragToPosition follows each move;
     * comparing them on release decides whether a new order is sent.
     */
    private int dragFromPosition, dragToPosition;
    private ItemTouchCallBack itemTouchCallBack;

    private boolean isUserVisible;
    /**
     * Clears GlobalData.sceneExecuting; posted 5 seconds after the latest execute request in
     * onInnerViewClick.
     */
    private Runnable resetExecutingRunnable;
    private ImageView imgShow;
    private boolean isAdmin;

    public SceneFragment() {
        checkedStates = new SparseBooleanArray();
    }

    /**
     * Matches each checked id against the loaded scenes and skips ids with no matching MacroInfo.
     * One delete request is sent per found scene. macroInfos itself is not changed here, so the
     * grid reflects deletions only on a later reload.
     */
    private void deleteScenes() {
        List<MacroInfo> deleteMacroInfos = new ArrayList<>();

        for (int i = 0; i < checkedStates.size(); i++) {
            int macroId = checkedStates.keyAt(i);
            for (MacroInfo info : macroInfos) {
                if (info.getMacroId() == macroId) {
                    // Re-reads the stored flag so that only true entries are deleted.
                    if (checkedStates.get(info.getMacroId())) {
                        deleteMacroInfos.add(info);
                    }
                    break;
                }
            }
        }
        for (MacroInfo macroInfo : deleteMacroInfos) {
            Log.e("SceneFragment", "deleteScenes: macroInfo.mMacroId = " + macroInfo.mMacroId);
            GlobalData.soLib.macroHandle.macroSetReqDeleteSimpleMacro(GlobalData.currentHome.mHomeId,
                    macroInfo);
        }
    }

    /**
     * Restores normal mode on the toolbar and touch handling only; it neither clears checkedStates
     * nor updates the adapter, so every caller follows it with adapter.setEdit.
     */
    private void resetEditMode() {
        isEditMode = false;
        editType = SceneEditType.SCENE_NOTHING;
        refreshLayout.setEnabled(true);
        toolbar.setEditText(R.string.text_edit);
        itemTouchCallBack.setLongPressDragEnabled(false);
        toolbar.setRightImgVisible(true);
        toolbar.setRightTextVisible(false);
    }

    private void showEditModeDialog() {
        List<String> datas = new ArrayList<>();
        datas.add(activity.getString(R.string.scene_edit_del_mode));
        datas.add(activity.getString(R.string.scene_edit_sort_mode));
        // Item 0 is delete mode and item 1 is sort mode; the clicked position selects the branch
        // below.
        DialogUtils.showItemListDialog(activity, datas, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                isEditMode = true;
                // Pull-to-refresh is off while editing, so a reload cannot replace the list during
                // a selection or a drag.
                refreshLayout.setEnabled(false);
                if (position == 0) {
                    // Entering delete mode starts from an empty selection; the toolbar's right
                    // slot becomes a cancel text that rightClick handles.
                    checkedStates.clear();
                    toolbar.setEditText(R.string.text_delete);
                    toolbar.setRightImgVisible(false);
                    toolbar.setRightText(activity.getString(R.string.text_cancel));
                    toolbar.setRightTextVisible(true);
                    editType = SceneEditType.SCENE_DEL;
                } else {
                    toolbar.setEditText(R.string.complete_txt);
                    editType = SceneEditType.SCENE_SORT;
                    toolbar.setRightImgVisible(true);
                    toolbar.setRightTextVisible(false);
                    itemTouchCallBack.setLongPressDragEnabled(true);
                }
                // The adapter receives this same SparseBooleanArray, and onItemClick later passes
                // it again before each notify.
                adapter.setCheckStates(checkedStates);
                adapter.setEdit(isEditMode, editType);
            }
        });
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.scene_list);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        noSceneTipLayout = view.findViewById(R.id.ll_no_scene_tip);
        toolbar = view.findViewById(R.id.title);
        noControlCenterPanel = view.findViewById(R.id.no_control_center_panel);
        setCenterBtn = view.findViewById(R.id.set_center_btn);

        // 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        setCenterBtn.setOnClickListener(this);
        imgShow = (ImageView) view.findViewById(R.id.img_show);
        ((TextView) view.findViewById(R.id.no_host_tip)).setTextColor(getResources().getColor(R.color.gray_text));
        Glide.with(this)
                .asGif()
                .load(R.drawable.auto_move_view)
                .into(imgShow);

        adapter = new SceneListApapter(activity, macroInfos, this);
        // Two columns with 20 spacing; the span count here must match the GridLayoutManager's 2 on
        // the next line, or the spacing would be computed for the wrong column count.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 20, true));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);

        // 设置条目的移动监听
        itemTouchCallBack = new ItemTouchCallBack() {

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int itemViewType) {
                super.onSelectedChanged(viewHolder, itemViewType);
                // A drag start records its position in both fields, so releasing without moving
                // sends no order request.
                if (itemViewType == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    dragFromPosition = viewHolder.getAdapterPosition();
                    dragToPosition = dragFromPosition;
                }
                // State 0 is ItemTouchHelper's idle state, reached on release. If the item moved,
                // the whole list is sent with each scene's index as its order. Example: dragging A
                // from 0 to 2 in [A,B,C] gives [B,C,A] and orders (B,0),(C,1),(A,2).
                if (itemViewType == 0) {
                    if (dragFromPosition != dragToPosition) {
                        ArrayList<OrderInfo> orderList = new ArrayList<>();
                        for (int i = 0; i < macroInfos.size(); i++) {
                            orderList.add(new OrderInfo(macroInfos.get(i).mMacroId, i));
                        }
                        GlobalData.soLib.macroHandle.macroOrderReq(GlobalData.currentHome.mHomeId, orderList);
                    }
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // The data list is moved before notifyItemMoved so the list and the views stay in
                // step. Each call can be one step of a longer drag, so dragToPosition keeps only
                // the latest target.
                dragToPosition = target.getAdapterPosition();
                GatherUtil.moveItem(macroInfos, source.getAdapterPosition(), dragToPosition);
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }
        };

        // 为RecyclerView设置拖动功能
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchCallBack);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        // 刷新监听。
        refreshLayout.setOnRefreshListener(this);
        toolbar.setRightClick(this);
        toolbar.setEditListener(new CommonToolbar.EditListener() {

            // Outside edit mode this opens the mode chooser. In delete mode it asks for
            // confirmation, deletes on confirm and leaves edit mode on either button. In sort mode
            // it just finishes, because the order was already sent when the drag was released.
            @Override
            public void editClick() {
                if (isEditMode) {
                    if (editType == SceneEditType.SCENE_DEL) {
                        DialogUtils.showTypedDialog(activity, R.string.text_confirm_delete_scene,
                                DialogType.Common, new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        deleteScenes();
                                        resetEditMode();
                                        adapter.setEdit(isEditMode, editType);
                                    }
                                }, new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        resetEditMode();
                                        adapter.setEdit(isEditMode, editType);
                                    }
                                }, true, R.string.text_confirm, R.string.text_cancel);
                    } else {
                        resetEditMode();
                        adapter.setEdit(isEditMode, editType);
                    }
                } else {
                    showEditModeDialog();
                }

            }
        });

        // Initial load: the scene list is shown only when a current home exists and has a control
        // center; otherwise the set-center panel replaces it.
        if (GlobalData.currentHome != null && GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            //有主机
            Log.e("SceneFragment", "initFindViewById: 有主机");
            // Non-admins never get the add button or the edit button.
            isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
            // The field now refers to the list returned by macroListLoad; later refreshData calls
            // clear and refill this list in place.
            macroInfos = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
            noControlCenterPanel.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (!isAdmin) {
                toolbar.setRightImgVisible(false);
                toolbar.setEditBtnVisible(false);
            }
            if (macroInfos.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noSceneTipLayout.setVisibility(View.GONE);
                adapter.setDatas(macroInfos);
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                noSceneTipLayout.setVisibility(View.VISIBLE);
                // 此类用户不会出现编辑按钮
                if (isAdmin) {
                    toolbar.setEditBtnVisible(false);
                }
            }
            // Marks the first load done so that the next resume or visibility refresh may show a
            // guide.
            isDataLoaded = true;
        } else {// 还没有添加有效网关
            Log.e("SceneFragment", "initFindViewById: 无主机");
            // With no control center, the global control center is cleared and every list control
            // stays hidden.
            GlobalData.controlCenter = null;
            noControlCenterPanel.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            toolbar.setRightImgVisible(false);
            toolbar.setEditBtnVisible(false);
            isDataLoaded = false;
        }

        resetExecutingRunnable = new Runnable() {
            @Override
            public void run() {
                GlobalData.sceneExecuting = false;
            }
        };
    }

    /**
     * Chooses a guide by scene count: with none, only the add guide for admins; with one or more,
     * the add guide for admins, then the execute guide, then (with two or more) the edit guide,
     * taking the first whose flag is still unset. Flags default to true and are cleared when the
     * guide runs, so each shows once, and a combined guide also clears the flags of the steps it
     * covers. Toolbar buttons and recyclerView.getChildAt(0) are read only when the runnable
     * fires, 800 ms later.
     */
    private void showSceneGuide() {
        if (!getUserVisibleHint()) {
            return;
        }
        Log.e("SceneFragment", "showSceneGuide: ");
        if (macroInfos.size() == 0) {
            Log.e("SceneFragment", "showSceneGuide: ------------------------------>1");
            if (SharePrefUtil.getBoolean(activity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                isGuideShowing = true;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_add_first", false);
                        GuideViewUtils.showSceneAddGuide(activity, toolbar.getRightBtn(), null, null);
                    }
                }, 800);
            }
        } else if (macroInfos.size() == 1) {
            Log.e("SceneFragment", "showSceneGuide: ------------------------------>2");
            if (SharePrefUtil.getBoolean(activity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                Log.e("SceneFragment", "showSceneGuide: ------------------------------>2.1");
                isGuideShowing = true;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_add_first", false);
                        SharePrefUtil.putBoolean(activity, "scence_excute_first", false);
                        GuideViewUtils.showSceneAddGuide(activity, toolbar.getRightBtn(),
                                recyclerView.getChildAt(0), null);
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(activity, "scence_excute_first", true)) {
                Log.e("SceneFragment", "showSceneGuide: ------------------------------>2.2");
                isGuideShowing = true;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_excute_first", false);
                        GuideViewUtils.showSceneExcuteGuide(activity, recyclerView.getChildAt(0), null);
                    }
                }, 800);
            }
        } else {
            Log.e("SceneFragment", "showSceneGuide: ------------------------------>3");
            if (SharePrefUtil.getBoolean(activity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                Log.e("SceneFragment", "showSceneGuide: ------------------------------>3.1");
                isGuideShowing = true;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_add_first", false);
                        SharePrefUtil.putBoolean(activity, "scence_excute_first", false);
                        SharePrefUtil.putBoolean(activity, "scence_edit_first", false);
                        GuideViewUtils.showSceneAddGuide(activity, toolbar.getRightBtn(),
                                recyclerView.getChildAt(0), toolbar.getEditBtn());
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(activity, "scence_excute_first", true)) {
                Log.e("SceneFragment", "showSceneGuide: ------------------------------>3.2");
                isGuideShowing = true;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_excute_first", false);
                        SharePrefUtil.putBoolean(activity, "scence_edit_first", false);
                        GuideViewUtils.showSceneExcuteGuide(activity, recyclerView.getChildAt(0), toolbar.getEditBtn());
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(activity, "scence_edit_first", true)) {
                Log.e("SceneFragment", "showSceneGuide: ------------------------------>3.3");
                isGuideShowing = true;
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "scence_edit_first", false);
                        GuideViewUtils.showSceneEditGuide(activity, toolbar.getEditBtn());
                    }
                }, 800);
            }
        }
    }

    /**
     * Each resume allows a new guide to be scheduled; the reload itself happens only while the
     * fragment is marked visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        isGuideShowing = false;
        if (getUserVisibleHint()) {
            refreshData();
        }
    }

    /**
     * Returns early when the fragment is not visible, when the view is not yet built (recyclerView
     * null) or when there is no current home. The list is cleared and refilled in place, so the
     * adapter keeps a valid reference.
     */
    public void refreshData() {
        if (!isUserVisible) {
            return;
        }
        if (recyclerView == null || GlobalData.currentHome == null) {
            return;
        }
        // 如果当前家庭不存在有效的智能网关，显示相应提示
        if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            GlobalData.controlCenter = null;
            noControlCenterPanel.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            toolbar.setRightImgVisible(false);
            toolbar.setEditBtnVisible(false);
            // Empties the grid so no stale scenes are shown from a home without a control center.
            macroInfos.clear();
            adapter.notifyDataSetChanged();
            isDataLoaded = false;
            return;
        }

        DeviceUtils.refreshControlCenter();
        noControlCenterPanel.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            // In delete mode the right slot is showing the cancel text, so it is left alone.
            if (editType != SceneEditType.SCENE_DEL) {
                toolbar.setRightImgVisible(true);
                toolbar.setRightTextVisible(false);
            }
        } else {
            toolbar.setRightImgVisible(false);
        }
        macroInfos.clear();
        macroInfos.addAll(GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId));
        if (macroInfos.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            noSceneTipLayout.setVisibility(View.GONE);
            if (isAdmin) {
                if (editType != SceneEditType.SCENE_DEL) {
                    toolbar.setEditBtnVisible(true);
                }
            } else {
                toolbar.setEditBtnVisible(false);
            }

            adapter.setDatas(macroInfos);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            noSceneTipLayout.setVisibility(View.VISIBLE);
            // 此类用户不会出现编辑按钮
            toolbar.setEditBtnVisible(false);
            // When the last scene disappears during editing, edit mode is dropped without a full
            // adapter refresh, since the grid is hidden anyway.
            if (isEditMode) {
                isEditMode = false;
                editType = SceneEditType.SCENE_NOTHING;
                refreshLayout.setEnabled(true);
                toolbar.setEditText(R.string.text_edit);
                adapter.setEditWithoutNotifyDataSetChanged(isEditMode);
                itemTouchCallBack.setLongPressDragEnabled(false);
            }
        }

        if (isAdmin) {
            if (editType != SceneEditType.SCENE_DEL) {
                toolbar.setRightImgVisible(true);
                toolbar.setRightTextVisible(false);
            }
        } else {
            toolbar.setRightImgVisible(false);
        }

        // Guides appear only on a refresh after an earlier completed load, with none pending, once
        // resumed; the following line then marks this load as done.
        if (isDataLoaded && !isGuideShowing && isResumed) {
            showSceneGuide();
        }
        isDataLoaded = true;
    }

    @Override
    public void onClick(View view) {
        // No home shows a toast; a home without thinker devices opens the configuration tip
        // screen; otherwise the home is stored in GlobalData.editHome for the control-center
        // screen.
        switch (view.getId()) {
            case R.id.set_center_btn:
                if (GlobalData.currentHome == null) {
                    ToastUtils.show(activity, R.string.home_no_home_tip);
                } else if (DeviceUtils.getThinkerDeviceList(GlobalData.currentHome.mHomeId).size() == 0) {
                    startActivity(new Intent(activity, HomeNoThinkerConfigtip.class));
                } else {
                    GlobalData.editHome = GlobalData.currentHome;
                    startActivity(new Intent(activity, HomeControlSetActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInnerViewClick(View view, int position) {
        Log.e("SceneFragment", "onInnerViewClick: ");
        switch (view.getId()) {
            case R.id.scene_icon:
                // Removing any pending reset first restarts the 5-second window, so repeated taps
                // keep sceneExecuting true until 5 seconds after the last one.
                handler.removeCallbacks(resetExecutingRunnable);
                handler.postDelayed(resetExecutingRunnable, 5000);
                GlobalData.sceneExecuting = true;
                GlobalData.soLib.macroHandle.macroExecuteReq(GlobalData.currentHome.mHomeId,
                        macroInfos.get(position).mMacroId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // In delete mode a tap toggles the scene's id in checkedStates, with at most 10 selected:
        // when 10 are already checked, an eleventh tap only shows a toast. Outside delete mode,
        // the tapped scene is passed to the detail screen through GlobalData.macroInfo.
        if (editType == SceneEditType.SCENE_DEL) {
            if (checkedStates.get(macroInfos.get(position).mMacroId)) {
                checkedStates.delete(macroInfos.get(position).mMacroId);
            } else {
                if (checkedStates.size() >= 10) {
                    ToastUtils.show(activity, R.string.text_once_delete_scene_tip);
                } else {
                    checkedStates.put(macroInfos.get(position).mMacroId, true);
                }
            }
            Log.e("SceneFragment", "onItemClick:  deleteScenes = " + checkedStates.size());
            adapter.setCheckStates(checkedStates);
            adapter.notifyDataSetChanged();
        } else {
            GlobalData.macroInfo = macroInfos.get(position);
            startActivity(new Intent(activity, SceneInfoDetialAty.class));
        }
    }

    @Override
    public void initData() {
    }

    /* 刷新回调 */
    @Override
    public void onRefresh() {
        // Only requests the scene list; this method does not reload macroInfos itself. The spinner
        // is stopped after a fixed 3 seconds, whether or not a reply has arrived.
        GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void rightClick() {
        // In normal mode the right button opens the add-scene screen; in any edit mode it acts as
        // cancel.
        if (editType == SceneEditType.SCENE_NOTHING) {
            startActivity(new Intent(activity, AddDefaultSceneAty.class));
        } else {
            resetEditMode();
            adapter.setEdit(isEditMode, editType);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Stored for refreshData, which does nothing while the fragment is not visible.
        isUserVisible = isVisible;
        if (isVisible) {
            // 页面显示的时候再次刷新数据
            if (isResumed) {
                refreshData();
            }
            // Checked again after refreshData; a guide is scheduled only if none is already
            // pending.
            if (isDataLoaded && !isGuideShowing && isResumed) {
                showSceneGuide();
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.scene_frg_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isInited comes from BaseFragment and limits the title-bar setup to the first view
        // creation.
        if (!isInited) {
            isInited = true;
            com.gyf.immersionbar.ImmersionBar.setTitleBar(activity, toolbar);
        }
    }
}
