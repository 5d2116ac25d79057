/*
 * Lets the user choose which macros of the current home appear as quick buttons, by editing
 * GlobalData.editHomeQuickInfoList in the same way as the device chooser. getData loads the macro
 * list only when the current home has a center. It checks the rows whose macro id already appears
 * in the edit list and tracks them in a position-keyed SparseBooleanArray, updated from a
 * two-column grid adapter. saveDatas removes MACRO entries for unchecked rows and appends entries
 * for newly checked ones, and the right toolbar button returns its isChanged result. The left
 * button and the back key consult hasPendingChanges before either closing or asking to discard.
 */
package com.sylarex.newthinker.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChooseSceneListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseSceneQuickBtnActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private ChooseSceneListAdapter adapter;

    private TextView emptyTipView;

    /**
     * Refilled in place by getData; it stays empty when the home has no center.
     */
    private List<MacroInfo> macroList = new ArrayList<>();
    /**
     * Reset by getData and set true by saveDatas on any removal or addition; it is returned as the
     * IS_CHANGED extra.
     */
    private boolean isChanged = false;

    /**
     * Keys are positions in macroList; the adapter's listener puts true on check and deletes the
     * key on uncheck, so only checked positions are present.
     */
    private SparseBooleanArray checkedArray = new SparseBooleanArray();

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_scene_quick);
        initView();
    }

    @Override
    public void initView() {
        // Unlike the device chooser, no main title is set on the toolbar here.
        toolbar = (CommonToolbar) findViewById(R.id.title);

        emptyTipView = (TextView) findViewById(R.id.empty_tip_tv);
        recyclerView = (RecyclerView) findViewById(R.id.scene_list);
        // Two columns lay the macros out as a grid, while positions remain plain indexes into
        // macroList.
        recyclerView.setLayoutManager(new GridLayoutManager(ChooseSceneQuickBtnActivity.this, 2));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveDatas();
                setResult(Activity.RESULT_OK, new Intent().putExtra("IS_CHANGED", isChanged));
                finish();
            }
        });

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (hasPendingChanges()) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
            }
        });
        // The check listener is defined inline here rather than by the activity implementing an
        // adapter interface; it keeps checkedArray in step with the rows.
        adapter = new ChooseSceneListAdapter(context, macroList, new ChooseSceneListAdapter.OnItemClickListener() {
            @Override
            public void onItemCheck(int position, boolean isChecked) {
                if (isChecked) {
                    checkedArray.put(position, true);
                } else {
                    checkedArray.delete(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // macroList is empty at this point on first creation, so the tip shows until getData runs.
        if (macroList.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText(R.string.text_none_scence);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
        getData();
    }

    private void getData() {
        // Without a center the macro list is never loaded: macroList stays as it was, nothing is
        // pre-checked and the empty tip is shown, so saveDatas and hasPendingChanges then have no
        // rows to process.
        if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText(R.string.text_none_scence);
            return;
        }


        // Assumes GlobalData.currentHome is set; the returned elements are copied into macroList
        // with addAll.
        ArrayList<MacroInfo> macroInfoList = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
        isChanged = false;
        macroList.clear();
        macroList.addAll(macroInfoList);

        checkedArray.clear();
        // A row is checked when any edit-list entry has the same mMacroId, whatever its type. For
        // example, macro ids 3, 7 and 12 with a list entry for macro 12 give checkedArray {2:
        // true}.
        for (int i = 0; i < macroList.size(); i++) {
            for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                if (macroList.get(i).mMacroId == GlobalData.editHomeQuickInfoList.get(j).mMacroId) {
                    Log.e("ChooseSceneQuickBtnActi", "mMacroId  =  " + macroList.get(i).mMacroId);
                    checkedArray.put(i, true);
                    break;
                }
            }
        }
        adapter.setCheckedArray(checkedArray);
        adapter.notifyDataSetChanged();

        if (macroList.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText(R.string.text_none_scence);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here so that pending edits trigger the confirmation dialog instead of an
        // immediate close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasPendingChanges()) {
                showExitConfirmDialog();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Read-only twin of saveDatas: returns true when an unchecked macro still has a MACRO entry or
     * a checked macro has none. For example, if the list holds macros 3 and 7 and the user also
     * checks 12, the first pass finds nothing and the second returns true at macro 12.
     */
    private boolean hasPendingChanges() {
        for (int i = 0; i < macroList.size(); i++) {
            if (!checkedArray.get(i, false)) {
                HomeQuickInfo homeQuickInfoToDel = null;
                int macroId = macroList.get(i).mMacroId;
                for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                    if (GlobalData.editHomeQuickInfoList.get(j).mType == HomeQuickType.MACRO
                            && GlobalData.editHomeQuickInfoList.get(j).mMacroId == macroId) {
                        homeQuickInfoToDel = GlobalData.editHomeQuickInfoList.get(j);
                        break;
                    }
                }
                if (homeQuickInfoToDel != null) {
                    return true;
                }
            }
        }

        for (int i = 0; i < macroList.size(); i++) {
            if (checkedArray.get(i, false)) {
                int macroId = macroList.get(i).mMacroId;
                boolean isAdded = false;
                for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                    if (GlobalData.editHomeQuickInfoList.get(j).mType == HomeQuickType.MACRO
                            && GlobalData.editHomeQuickInfoList.get(j).mMacroId == macroId) {
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    return true;
                }
            }
        }

        // Entries for macros outside macroList, and entries of other types, are skipped, so they
        // never count as pending.
        return false;
    }

    /**
     * Deletes first, then adds; only MACRO entries for listed macros change, and each addition is
     * skipped when a matching entry already exists, so no macro gets a second entry from here.
     */
    private void saveDatas() {
        for (int i = 0; i < macroList.size(); i++) {
            if (!checkedArray.get(i, false)) {
                HomeQuickInfo homeQuickInfoToDel = null;
                int macroId = macroList.get(i).mMacroId;
                for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                    if (GlobalData.editHomeQuickInfoList.get(j).mType == HomeQuickType.MACRO
                            && GlobalData.editHomeQuickInfoList.get(j).mMacroId == macroId) {
                        homeQuickInfoToDel = GlobalData.editHomeQuickInfoList.get(j);
                        break;
                    }
                }
                if (homeQuickInfoToDel != null) {
                    Log.e("ChooseSceneQuickBtnActi", "saveDatas:  ----------------------------->删除");
                    // Removes the exact entry object found above, which is the first MACRO entry
                    // with this id.
                    GlobalData.editHomeQuickInfoList.remove(homeQuickInfoToDel);
                    isChanged = true;
                }
            }
        }

        for (int i = 0; i < macroList.size(); i++) {
            if (checkedArray.get(i, false)) {
                int macroId = macroList.get(i).mMacroId;
                boolean isAdded = false;
                for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                    if (GlobalData.editHomeQuickInfoList.get(j).mType == HomeQuickType.MACRO
                            && GlobalData.editHomeQuickInfoList.get(j).mMacroId == macroId) {
                        isAdded = true;
                        break;
                    }
                }

                if (!isAdded) {
                    // The device id is passed as 0 and the macro id goes in the third argument,
                    // the reverse of the device chooser's entries.
                    HomeQuickInfo homeQuickInfo = new HomeQuickInfo(HomeQuickType.MACRO, 0, macroId);
                    Log.e("ChooseSceneQuickBtnActi", "saveDatas:  ----------------------------->新增");
                    GlobalData.editHomeQuickInfoList.add(homeQuickInfo);
                    isChanged = true;
                }
            }
        }
    }

    /**
     * Confirming leaves without calling saveDatas and reports IS_CHANGED false, so the edit list
     * keeps its earlier contents; cancel has no listener.
     */
    private void showExitConfirmDialog() {
        DialogUtils.showTipDialog(context,
                getResources().getString(R.string.text_none_save_tip),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        setResult(Activity.RESULT_OK, new Intent().putExtra("IS_CHANGED", false));
                        finish();
                    }
                }, null,
                true, R.string.text_confirm, R.string.text_cancel);
    }
}
