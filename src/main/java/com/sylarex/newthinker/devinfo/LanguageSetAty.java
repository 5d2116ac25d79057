/*
 * Lists the languages returned by PushLanguageTask, marks the one the device reports as current,
 * and sends a change request once the user confirms a row. initView starts the task, and a
 * successful reply is parsed into languageTypes, the list the adapter renders. After parsing, a
 * settings query is sent, and the "userSettingInfoCheckOk" broadcast marks the matching entry.
 * Tapping a row opens a confirm dialog. Confirming shows a loading HUD, posts a 3-second timeout
 * and sends an update, and "userSettingInfoSetOk" cancels that timeout and closes the screen.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.LanguageType;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.PushLanguageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.UserSettingInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageSetAty extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView languageList;
    private LanguageAdapter adapter;
    /**
     * Shared by the adapter, the row click handler and the broadcast receiver; entries are only
     * appended, so a row position indexes the same entry the adapter drew.
     */
    private ArrayList<LanguageType> languageTypes = new ArrayList<>();
    /**
     * Created on the first confirmed change and reused after that; while it is null no update has
     * been sent, so the receiver skips removing callbacks and dismissing the HUD.
     */
    private Runnable timeoutTask;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.topbar);
        toolbar.setMainTitle(getResources().getString(R.string.text_language_setting));
        languageList = (RecyclerView) findViewById(R.id.language_list);
        adapter = new LanguageAdapter(context);
        languageList.setLayoutManager(new LinearLayoutManager(context));
        languageList.setAdapter(adapter);
        languageList.addOnItemTouchListener(new GestureItemTouchListener(context, languageList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                LanguageType languageType = languageTypes.get(position);
                String text = getResources().getString(R.string.text_click_change_language) + languageType.getLanguage() + "?";
                changeLanguage(text, languageType.getCrop());
            }
        }));
        PushLanguageTask pushLanguageTask = new PushLanguageTask(new PushLanguageTask.LanguageCallback() {
            @Override
            public void onResult(String result) {
                // "Fail" from the task skips parsing and leaves the list empty.
                if (!result.equals("Fail")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The "language" value is read as a string and parsed a second time, so
                        // the array arrives JSON-encoded inside that string.
                        String content = jsonObject.getString("language");
                        JSONArray array = new JSONArray(content);
                        if (array.length() > 0) {
                            LanguageType languageType;
                            for (int i = 0; i < array.length(); i++) {
                                languageType = new LanguageType();
                                JSONObject object = array.getJSONObject(i);
                                languageType.setLanguage(object.getString("ename"));
                                languageType.setLanguageName(object.getString("name"));
                                // The numeric code is narrowed to short and kept as crop; it is
                                // used both to match the device's current setting and as the enum
                                // index in changeLanguage.
                                languageType.setCrop((short) object.getInt("code"));
                                languageType.setIsChoose(false);
                                languageTypes.add(languageType);
                            }
                            // Sent only when at least one entry was added, so the check reply
                            // always has entries to match against.
                            GlobalData.soLib.userHandle.userSettingInfoCheckReq();
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        pushLanguageTask.execute();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "userSettingInfoCheckOk":
                //收到查询结果后，取消超时任务并关闭等待对话框
                if(timeoutTask!=null){
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                }
                // The extra defaults to 0 when missing; only the first entry whose crop equals the
                // code is marked.
                int code = intent.getIntExtra("Language", 0);
                for (LanguageType type : languageTypes) {
                    if(code==type.getCrop()){
                        type.setIsChoose(true);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case "userSettingInfoSetOk":
                // A successful update cancels the pending timeout, dismisses the dialog and closes
                // the screen.
                if(timeoutTask!=null){
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                }
                finish();
                break;

        }
    }


    /**
     * Shows msg in a tip dialog; only the confirm button has a listener, and cancel just closes
     * the dialog.
     */
    private void changeLanguage(String msg, final short crop) {
        DialogUtils.showTipDialog(context, msg, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                SimpleHUD.showLoadingMessage(LanguageSetAty.this,getResources().getString(R.string.text_requesting),true);
                if(timeoutTask==null) {
                    timeoutTask= new NetTimeoutNotifier(context);
                }
                // If no "userSettingInfoSetOk" arrives within 3000 ms, NetTimeoutNotifier runs;
                // each confirm posts another delayed run.
                handler.postDelayed(timeoutTask,3000);
                // crop is used as an ordinal into com.gl.LanguageType.values(), so a crop of 2
                // picks the third constant; the two other fields are sent as empty strings.
                GlobalData.soLib.userHandle.userSettingInfoUpdateReq(new UserSettingInfo(com.gl.LanguageType.values()[crop],"",""));
            }
        }, null, true, R.string.action_settings, R.string.text_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        IntentFilter filter = new IntentFilter();
        String[] actions = {"userSettingInfoCheckOk", "userSettingInfoSetOk"};
        for (String action : actions) {
            filter.addAction(action);
        }
        // Registered before initView so that replies to requests sent from initView reach
        // onMyReceive.
        setBroadcastRegister(filter);
        initView();
    }

    class LanguageAdapter extends CommonAdapter<LanguageType> {
        public LanguageAdapter(Context context) {
            super(context, R.layout.comm_listview_item_tv, languageTypes);
        }

        @Override
        public void convert(ViewHolder holder, LanguageType item, int position) {
            holder.getView(R.id.btn).setVisibility(View.VISIBLE);
            holder.getView(R.id.icon_rl).setVisibility(View.GONE);
            holder.setText(R.id.name, item.getLanguageName());
            CheckBox btn = (CheckBox) holder.getView(R.id.btn);
            // Recycled holders keep their old background, so unchosen rows must clear it
            // explicitly.
            if (item.isChoose()) {
                btn.setBackgroundResource(R.drawable.homepage_dagou_icon);
            } else {
                btn.setBackgroundDrawable(null);
            }
        }
    }
}
