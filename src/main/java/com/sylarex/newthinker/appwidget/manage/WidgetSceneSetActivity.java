/*
 * Lets the user choose which of the home's scenes appear on the widget, and in what order. The
 * added scenes sit in a four-column grid that can be reordered by dragging, and the remaining
 * scenes in a vertical list. onCreate reads the home id stored by WidgetManageActivity and fetches
 * the scenes, which are then split into added (from the saved preference) and available. Tapping
 * an available row moves it to added, unless 16 are already added. The added adapter's remove
 * callback moves an entry back. Each change ends in refreshCounts. The toolbar's right action
 * saves and returns RESULT_OK; back and the left action ask before closing without saving.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.adapter.AddedSceneAdapter;
import com.sylarex.newthinker.appwidget.control.GetScenesTask;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetSceneResult;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WidgetSceneSetActivity extends BaseActivity {

    private CommonToolbar toolbar;

    private RecyclerView addedRecycler;
    private RecyclerView sceneRecycler;
    private TextView addedSceneTv;
    private TextView disaddedSceneTv;

    private AddedSceneAdapter addedAdapter;
    private CommonAdapter<CloundSceneInfo> sceneAdapter;

    /**
     * allScenes is reassigned to the response list. addedScenes and availableScenes are the lists
     * given to the two adapters, and they are cleared and refilled in place.
     */
    List<CloundSceneInfo> allScenes = new ArrayList<>();
    List<CloundSceneInfo> addedScenes = new ArrayList<>();
    List<CloundSceneInfo> availableScenes = new ArrayList<>();

    private ItemTouchCallBack touchCallBack;
    /**
     * Set by AddedSceneAdapter's onItemSelected callback; onMove uses it only as a range check
     * against addedScenes.
     */
    private int selectedPos;
    private int targetPos;

    /**
     * Read from preferences in onCreate after initView; the listeners read this field when they
     * fire, so they see the loaded value.
     */
    private String homeId = "";

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        addedSceneTv = (TextView) findViewById(R.id.added_scene_tv);
        disaddedSceneTv = (TextView) findViewById(R.id.disadded_scene_tv);
        addedRecycler = (RecyclerView) findViewById(R.id.added_recycletview);
        sceneRecycler = (RecyclerView) findViewById(R.id.recycletview);

        addedRecycler.setLayoutManager(new GridLayoutManager(this.context, 4));
        addedAdapter = new AddedSceneAdapter(context, addedScenes, new AddedSceneAdapter.SceneItemListener() {
            @Override
            public void onItemSelected(int position) {
                selectedPos = position;
            }

            @Override
            public void onItemRemoved(int position) {
                // The entry is read with get(position) before remove(position) shifts the list. It
                // is appended to the end of the available list.
                availableScenes.add(addedScenes.get(position));
                addedScenes.remove(position);
                refreshCounts();

            }
        });
        addedRecycler.setAdapter(addedAdapter);

        sceneRecycler.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        sceneRecycler.addItemDecoration(dividerItemDecoration);
        sceneAdapter = new CommonAdapter<CloundSceneInfo>(context, R.layout.item_widget_scene_set, availableScenes) {
            @Override
            public void convert(ViewHolder holder, CloundSceneInfo sceneInfo, int position) {
                holder.setText(R.id.name, sceneInfo.name);
                holder.setImageResource(R.id.icon, WidgetUtil.getSceneIcon(sceneInfo));
            }
        };
        sceneRecycler.addOnItemTouchListener(new GestureItemTouchListener(context, sceneRecycler, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // At 16 added scenes the tap only shows a dialog with a listener that takes no
                // action, and nothing moves.
                if (addedScenes.size() >= 16) {
                    DialogUtils.showTypedDialog(
                            context,
                            R.string.text_widget_max_scene_count_tip,
                            DialogType.Common,
                            new OnDialogBtnClickListenerImp(),
                            null,
                            false,
                            R.string.text_confirm,
                            R.string.text_cancel);
                } else {
                    // position indexes availableScenes, because sceneAdapter renders that list;
                    // the entry is read before it is removed.
                    addedScenes.add(availableScenes.get(position));
                    availableScenes.remove(position);
                    refreshCounts();
                }
            }
        }));
        sceneRecycler.setAdapter(sceneAdapter);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // addedScenes order, including any drag reorders, becomes the saved widget order.
                // An empty selection is stored as "" so that readers treat it as none.
                if (addedScenes.size() == 0) {
                    SharePrefUtil.putString(context, "WIDGET_SCENE_LIST" + homeId, "");
                } else {
                    String json = new Gson().toJson(addedScenes);
                    SharePrefUtil.putString(context, "WIDGET_SCENE_LIST" + homeId, json);
                }

                // SceneCtrlService starts only when "WIDGET_SCENE_AVIRABLE" is true, which
                // defaults to false.
                if (SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false)) {
                    context.startService(new Intent(context, SceneCtrlService.class));
                }

                // RESULT_OK makes WidgetManageActivity filter its cached scene JSON again under
                // request code 1102.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                confirmDiscard();
            }
        });
        touchCallBack = new ItemTouchCallBack() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // The move happens only when both selectedPos and the target index lie inside
                // addedScenes. The list is moved first and the adapter notified after, so the rows
                // match the data. The method returns true even when nothing was moved.
                targetPos = target.getAdapterPosition();
                if (selectedPos < addedScenes.size() && targetPos < addedScenes.size()) {
                    GatherUtil.moveItem(addedScenes, source.getAdapterPosition(), targetPos);
                    addedAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }
        };
        // A long press starts a drag. The helper is attached only to the added grid, so the
        // available list cannot be dragged.
        touchCallBack.setLongPressDragEnabled(true);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallBack);
        itemTouchHelper.attachToRecyclerView(addedRecycler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_scene_set);

        initView();

        // Must run before loadScenes, because both the fetch and the saved-list key use this id.
        homeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        loadScenes(homeId);
        SimpleHUD.showLoadingMessage(this.context, this.context.getString(R.string.loading), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed, and the confirm dialog decides whether to leave.
            case KeyEvent.KEYCODE_BACK:
                confirmDiscard();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Parses only a non-empty, non-"Fail" result with non-null macros and a non-empty center_id;
     * otherwise the lists keep their previous contents and only the counts are redrawn. The
     * available list is the response scenes whose macro_id matches no added entry. Example:
     * response ids {1, 2, 3} and saved [3] give added [3] and available [1, 2].
     */
    private void applyScenesResult(String result) {
        Log.e("WidgetSceneSetActivity", "setScenesData getWidgetSceneData: result = " + result);

        String sceneStr = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + homeId, "");

        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetSceneResult getSceneResult = new Gson().fromJson(result, GetSceneResult.class);
            if (getSceneResult != null) {
                if (getSceneResult.macros != null && !TextUtils.isEmpty(getSceneResult.center_id)) {
                    allScenes = getSceneResult.macros;
                    Log.e("WidgetSceneSetActivity", "allScenes.size(): " + allScenes.size());
                    addedScenes.clear();
                    availableScenes.clear();

                    if (!TextUtils.isEmpty(sceneStr)) {
                        List<CloundSceneInfo> addedList = new Gson().fromJson(sceneStr,
                                new TypeToken<List<CloundSceneInfo>>() {
                                }.getType());
                        addedScenes.addAll(addedList);
                    }

                    // scenes not yet added to the widget
                    for (CloundSceneInfo cloundSceneInfo : allScenes) {
                        boolean isOnlyAvailable = true;
                        for (CloundSceneInfo added : addedScenes) {
                            if (cloundSceneInfo.macro_id == added.macro_id) {
                                isOnlyAvailable = false;
                                break;
                            }
                        }
                        if (isOnlyAvailable) {
                            availableScenes.add(cloundSceneInfo);
                        }
                    }
                }
            }
        }
        refreshCounts();
    }

    private void loadScenes(String homeId) {
        final GetScenesTask getScenesTask = new GetScenesTask(context, homeId, new GetScenesTask.GetScenesCallback() {
            @Override
            public void onResult(final String result) {
                Log.e("WidgetSceneSetActivity", "getSceneDate result = " + result);
                // Called even for a null result; TextUtils.isEmpty(null) is true, so parsing is
                // skipped.
                applyScenesResult(result);
                SimpleHUD.dismiss();
            }
        });
        getScenesTask.execute("");
    }

    private void refreshCounts() {
        // Both adapters are refreshed together, because every change moves an entry between the
        // two lists.
        addedAdapter.notifyDataSetChanged();
        sceneAdapter.notifyDataSetChanged();
        // Each tip string takes one integer; Locale.ENGLISH fixes how the digits are formatted.
        addedSceneTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_added_scene_tip), addedScenes.size()));
        disaddedSceneTv.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_disadded_scene_tip), availableScenes.size()));
    }

    /**
     * Confirming finishes without calling setResult, so the caller gets RESULT_CANCELED and
     * applies nothing again; the saved list is left as it was.
     */
    private void confirmDiscard() {
        DialogUtils.showTipDialog(
                context,
                getResources().getString(R.string.text_none_save_tip),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int buttonId) {
                        super.onClick(dialog, buttonId);
                        finish();
                    }
                },
                null,
                true,
                R.string.text_confirm,
                R.string.text_cancel);
    }
}
