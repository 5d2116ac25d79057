/*
 * Collects a Wi-Fi name and password for a doorbell and hands them to DoorBellDoConfigFrg. The
 * name can be typed or picked from a list of networks that WifiScanTask gets from TOCOPlayer as
 * JSON in the background. The scan refills the wifiNames list, which the adapter shares. Text
 * watchers keep two emptiness flags, and updateNextButton reads them to enable the Next button.
 * Next bundles the trimmed ssid and pwd with the IS_TOSEE_CAMERA flag taken from this fragment's
 * arguments.
 */
package com.ixretro.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoorBellWiFiInfoSetFrg extends BaseFragment {

    private Button nextButton;
    private RecyclerView wifiList;
    /**
     * Backing list held by wifiAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    private List<String> wifiNames = new ArrayList<>();
    private ToggleButton pwdToggle;//显示密码切换

    private EditText wifiNameEdit;//wifi名字输入框
    private EditText passwordEdit;//密码输入框
    private CommonAdapter<String> wifiAdapter;

    /**
     * Set on each row tap; here it is only logged.
     */
    private int clickPosition = -1;

    /**
     * Both flags start true to match empty fields; Next is enabled only when both are false.
     */
    private boolean passwordEmpty = true;
    private boolean ssidEmpty = true;

    /**
     * Read from the arguments and passed unchanged to the next fragment.
     */
    private boolean isToSeeCamera = false;


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_doorbell_add_guide_three, null);
    }

    @Override
    protected void initView(View root) {
        nextButton = (Button) root.findViewById(R.id.next_btn);
        wifiList = (RecyclerView) root.findViewById(R.id.wifi_list);
        pwdToggle = (ToggleButton) root.findViewById(R.id.togglePwd);
        wifiNameEdit = (EditText) root.findViewById(R.id.wifi_name);
        passwordEdit = (EditText) root.findViewById(R.id.wifiPasswdEdt);

        // Clicks on the name field and the Next button both go to this fragment's onClick.
        wifiNameEdit.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        Bundle bundle = getArguments();
        // Defaults to false when the key is absent.
        isToSeeCamera = bundle.getBoolean("IS_TOSEE_CAMERA", false);

        pwdToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it; either way the
                // caret is put back at the end of the text.
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }

            }
        });


        wifiNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A name of only spaces counts as non-empty here, although onClick trims it to an
                // empty string.
                if(s.length()<=0){
                    ssidEmpty = true;
                }else {

                    ssidEmpty = false;
                }
                updateNextButton();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()<=0){
                    passwordEmpty = true;
                }else {

                    passwordEmpty = false;
                }
                updateNextButton();
            }
        });





        wifiList.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);

        decoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
        wifiList.addItemDecoration(decoration);

        // The adapter gets the wifiNames reference, so later in-place changes show after
        // notifyDataSetChanged.
        wifiAdapter = new CommonAdapter<String>(activity, R.layout.item_wifi, wifiNames) {
            @Override
            public void convert(ViewHolder holder, final String name, final int po) {
                holder.setText(R.id.item_name, name);

            }
        };

        wifiList.setAdapter(wifiAdapter);
        wifiList.addOnItemTouchListener(new GestureItemTouchListener(activity, wifiList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                clickPosition = position;
                // setText fires the name watcher, which updates ssidEmpty before updateNextButton
                // runs below.
                wifiNameEdit.setText(wifiNames.get(position));
                wifiNameEdit.setSelection(wifiNames.get(position).length());
                Log.e("DoorBellAddGuideStepThr", "onItemClick: clickPosition  = " + clickPosition);
                wifiAdapter.notifyDataSetChanged();
                updateNextButton();

            }
        }));

        // The first scan starts as soon as the views are wired.
        new WifiScanTask().execute();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                Fragment frg = new DoorBellDoConfigFrg();
                Bundle bundle = new Bundle();
                // Trimmed before sending, for example " Home " is sent as "Home".
                bundle.putString("ssid", wifiNameEdit.getText().toString().trim());
                bundle.putString("pwd", passwordEdit.getText().toString().trim());

                bundle.putBoolean("IS_TOSEE_CAMERA", isToSeeCamera);


                frg.setArguments(bundle);
                replaceFragment(frg);
                break;
            case R.id.wifi_name:
                // Each tap on the name field starts a new scan; AsyncTask.execute runs tasks one
                // after another, so the last one started finishes last and its list wins.
                new WifiScanTask().execute();
                break;

        }
    }

    /**
     * Inner (non-static) task that holds the fragment; onPostExecute touches views even if the
     * fragment has since been replaced, but not once it has been removed.
     */
    class WifiScanTask extends AsyncTask<String, Integer, List<String>> {

        @Override
        protected List<String> doInBackground(String... params) {
            // This local list hides the RecyclerView field of the same name, but only inside
            // doInBackground.
            List<String> wifiList = new ArrayList<>();

            // Filled by the player library with a JSON object holding a "wifi_list" array
            byte[] wifiListCharArr = new byte[10240];
            // Only a return of 0 leads to parsing; any other value yields an empty list.
            int ret = TOCOPlayer.getWifiList(wifiListCharArr);

            Log.e("DoorBellAddGuideStepThr", "doInBackground: ret = " + ret);
            if (ret == 0) {
                // trim also strips the unused zero bytes left at the end of the buffer.
                String wifiListJson = new String(wifiListCharArr).trim();
                Log.e("DoorBellAddGuideStepThr", "doInBackground: wifiList = " + wifiListJson);

                if (!wifiListJson.equals("")) {

                    try {
                        // The expected shape is {"wifi_list":[{"ssid":"..."},...]}; if the third
                        // entry has no ssid, the two names already added are still returned.
                        JSONObject jsonObject = new JSONObject(wifiListJson);
                        JSONArray jsonWifiList = jsonObject.getJSONArray("wifi_list");
                        int length = jsonWifiList.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject wifiEntry = jsonWifiList.getJSONObject(i);
                            String ssid = wifiEntry.getString("ssid");
                            wifiList.add(ssid);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            return wifiList;
        }

        @Override
        protected void onPreExecute() {
            // 这里是任务执行前执行的方法，在后台任务执行前调用
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // The result is dropped once the fragment is no longer added.
            if (!isAdded()) {
                return;
            }

            wifiNames.clear();
            wifiNames.addAll(result);
            // An empty scan hides the list, leaving only manual entry.
            if (wifiNames.size() == 0) {
                wifiList.setVisibility(View.GONE);
            } else {
                wifiList.setVisibility(View.VISIBLE);
            }
            wifiAdapter.notifyDataSetChanged();
            // Refreshes the Next button from the current flags.
            updateNextButton();

        }


    }


    private void updateNextButton() {
        // Next is disabled and gray if either field is empty; otherwise it is enabled and uses the
        // selected tab color.
        if (passwordEmpty || ssidEmpty) {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.gray_text));

        } else {
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
        }
    }

}
