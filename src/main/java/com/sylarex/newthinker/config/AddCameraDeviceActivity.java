/*
 * Lets the user add a camera to the current home by typing its UID, scanning it as a QR code, or
 * picking it from a LAN search. onCreate loads the home's devices into nowDevList before initView,
 * because the search thread and addCamera both compare UIDs against it, ignoring case.
 * startLanSearch runs the blocking search on a worker thread and hands the hits to refreshHandler.
 * The handler refills searchResults, the one list behind both the page's RecyclerView and the
 * optional dialog's ListView. addCamera checks the fields, inserts the camera into the current
 * room, broadcasts "CameraAddOk" with the UID and closes the page.
 */
package com.sylarex.newthinker.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;
import com.videogo.scan.main.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像机添加页面
 */

public class AddCameraDeviceActivity extends BaseActivity {

    private EditText nickNameEdit;
    private EditText uidEdit;
    private EditText securityCodeEdit;
    private RelativeLayout scanButton;

    private RelativeLayout searchButton;
    private TextView searchTv;
    private TextView emptyTv;
    private CommonToolbar toolbar;
    private ProgressBar loadBar;
    private RecyclerView cameraList;
    private CommonAdapter<CameraInfo> cameraAdapter;
    /**
     * Every device of the current home, fetched once in onCreate. The search thread reads it to
     * flag cameras already added, and addCamera reads it to refuse a duplicate UID, so a device
     * added elsewhere while this page is open is not seen.
     */
    private ArrayList<DeviceInfo> nowDevList = null;
    /**
     * Shared by cameraAdapter and the dialog's CameraListAdapter, which both read it by position.
     * It is changed only on the main thread: startLanSearch clears it and refreshHandler refills
     * it, so both lists and their click handlers index the same entries.
     */
    private List<CameraInfo> searchResults = new ArrayList<>();
    /**
     * Runs on the main thread after the background LAN search posts message 0 with its results, so
     * the list is filled and the views and adapter refreshed here rather than on the search thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The last search to finish fills the list, so two searches under way do not list each
            // camera twice.
            searchResults.clear();
            searchResults.addAll((List<CameraInfo>) msg.obj);
            if (searchResults.size() == 0) {
                emptyTv.setVisibility(View.VISIBLE);
            } else {
                emptyTv.setVisibility(View.GONE);
            }
            // The search has finished, so the spinner hides and the search button, disabled in
            // startLanSearch, becomes clickable and dark again.
            loadBar.setVisibility(View.GONE);
            searchButton.setClickable(true);
            searchTv.setTextColor(getResources().getColor(R.color.theme_font_listview_black));
            cameraAdapter.refreshData(searchResults);
        }
    };

    /**
     * Opens the QR scanner with the TUTK scan type passed as its enum ordinal; the scanned text
     * comes back to onActivityResult under GlobalData.REQUEST_QR.
     */
    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, CaptureActivity.class);
            intent.putExtra("SCAN_TYPE", ScanType.TUTK.ordinal());

            AddCameraDeviceActivity.this.startActivityForResult(intent, GlobalData.REQUEST_QR);
        }
    };
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startLanSearch();
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply to the scan request is used; a cancelled scan leaves the UID
        // field as it was.
        if (requestCode == GlobalData.REQUEST_QR && resultCode == Activity.RESULT_OK) {
            String scanResult = data.getStringExtra("QR_STR");

            // 处理扫描的结果
            uidEdit.setText(scanResult);
            // Places the cursor after the text, for example at 20 for a 20-character UID, so
            // editing continues from the end.
            uidEdit.setSelection(scanResult.length());
        }
    }

    @Override
    public void initView() {
        setTitle(getText(R.string.dialog_AddCamera));
        uidEdit = (EditText) findViewById(R.id.edtUID);
        securityCodeEdit = (EditText) findViewById(R.id.edtSecurityCode);
        nickNameEdit = (EditText) findViewById(R.id.edtNickName);
        // Pre-filled, so the non-empty nickname check in addCamera passes unless the user clears
        // the field.
        nickNameEdit.setText("admin");

        scanButton = (RelativeLayout) findViewById(R.id.btnScan);
        scanButton.setOnClickListener(scanClickListener);

        searchButton = (RelativeLayout) findViewById(R.id.btnSearch);
        searchButton.setOnClickListener(searchClickListener);
        searchTv = (TextView) findViewById(R.id.searchTv);
        emptyTv = (TextView) findViewById(R.id.emptyTv);

        toolbar = ((CommonToolbar) findViewById(R.id.title));
        // The toolbar's right action is the save step; all checks on the input happen in
        // addCamera.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                addCamera();
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        cameraList = ((RecyclerView) findViewById(R.id.camera_list));
        cameraList.setHasFixedSize(true);
//设置item动画
        cameraList.setItemAnimator(new DefaultItemAnimator());
//        创建布局管理
        cameraList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        cameraList.addItemDecoration(divider);

        // Rows show UID and IP from searchResults; a camera already in the home is drawn with a
        // gray UID, matching the row click that refuses it.
        cameraAdapter = new CommonAdapter<CameraInfo>(context, R.layout.camera_device_item_layout, searchResults) {
            @Override
            public void convert(ViewHolder holder, CameraInfo cameraInfo, int position) {
                holder.setText(R.id.item_name, cameraInfo.uid);
                holder.setText(R.id.ip_name, cameraInfo.ip);
                if (cameraInfo.isAdded) {
                    holder.setTextColorRes(R.id.item_name, R.color.gray_text);
                } else {
                    holder.setTextColorRes(R.id.item_name, R.color.theme_font_listview_black);
                }
            }
        };
        cameraList.setAdapter(cameraAdapter);
        cameraList.addOnItemTouchListener(new GestureItemTouchListener(context, cameraList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                // A camera the search flagged as already in the home only raises a toast; any
                // other row copies its UID into the field with the cursor at the end.
                if (searchResults.get(position).isAdded) {
                    ToastUtils.show(context, R.string.tips_add_duplicated);
                    return;
                }
                uidEdit.setText(searchResults.get(position).uid);
                uidEdit.setSelection(searchResults.get(position).uid.length());
            }
        }));

        loadBar = ((ProgressBar) findViewById(R.id.load_bar));

        // Any touch-down on the background hides the soft keyboard; returning true consumes every
        // touch on that view.
        findViewById(R.id.popup_main).setOnTouchListener(new View.OnTouchListener() {
            private InputMethodManager inputMethodManager;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return true;
            }
        });
        // The search starts as soon as the views exist, so results appear without pressing the
        // search button.
        startLanSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_device);
        // Must run before initView, since initView starts a search whose thread iterates
        // nowDevList.
        this.nowDevList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so with "issmart" set the dialog opens again each time the page
        // comes back to the foreground, for example after the QR scanner returns. The search
        // started by initView is then followed by the dialog's own search.
        boolean isSmart = this.getIntent().getBooleanExtra("issmart", false);
        if (isSmart) {
            showLanSearchDialog();
        }
    }

    /**
     * Starts the page's background LAN search, which fills the same searchResults list used by the
     * RecyclerView and marks the cameras already in the home; the dialog's list follows every change
     * the page's adapter is told of.
     */
    private void showLanSearchDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(getText(R.string.dialog_LanSearch));
        dialog.setIcon(android.R.drawable.ic_menu_more);

        View view = ((LayoutInflater) dialog.getLayoutInflater()).inflate(R.layout.search_device, null);
        dialog.setView(view);

        final ListView resultList = (ListView) view.findViewById(R.id.lstSearchResult);
        final Button refreshButton = (Button) view.findViewById(R.id.btnRefresh);

        startLanSearch();

        // The dialog adapter keeps no copy of the data; it reads searchResults directly, so it
        // only needs to be told when that list changes.
        final CameraListAdapter adapter = new CameraListAdapter(dialog.getLayoutInflater());
        resultList.setAdapter(adapter);
        // A notifyDataSetChanged on the page's adapter reaches its registered observers as
        // onChanged, and this observer passes the change on to the dialog's ListView.
        final RecyclerView.AdapterDataObserver follower = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };
        cameraAdapter.registerAdapterDataObserver(follower);
        // The dialog's list stops following the page's list once the dialog is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                cameraAdapter.unregisterAdapterDataObserver(follower);
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The ListView position is a direct index into searchResults because
                // CameraListAdapter reads that list by position. Unlike the page's list, cameras
                // already added are not refused here.
                CameraInfo cameraInfo = searchResults.get(position);
                uidEdit.setText(cameraInfo.uid);
                uidEdit.setSelection(cameraInfo.uid.length());
                dialog.dismiss();
            }
        });

        // Refresh repeats the search in the same way; the dialog's list follows the page's list.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLanSearch();
            }
        });
        dialog.show();
    }

    /**
     * One LAN search hit: trimmed UID and IP strings, with isAdded set by the search thread when
     * the UID matches a device already in the home.
     */
    private class CameraInfo {
        public String uid;
        public String ip;
        public boolean isAdded;

        public CameraInfo(String uid, String ip, int port) {
            super();
            this.uid = uid;
            this.ip = ip;
        }
    }

    /**
     * ListView adapter for the dialog that reads searchResults live and uses the row position as
     * the item id.
     */
    private class CameraListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CameraListAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CameraInfo cameraInfo = (CameraInfo) getItem(position);
            SearchResultHolder holder = null;
            // Rows are recycled. A new row inflates the layout and keeps its two TextViews in a
            // holder stored as the view tag; a reused row takes the holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_device_result, null);
                holder = new SearchResultHolder();
                holder.uidText = (TextView) convertView.findViewById(R.id.uid);
                holder.ipText = (TextView) convertView.findViewById(R.id.ip);
                convertView.setTag(holder);
            } else {
                holder = (SearchResultHolder) convertView.getTag();
            }
            holder.uidText.setText(cameraInfo.uid);
            holder.ipText.setText(cameraInfo.ip);
            return convertView;
        }

        public final class SearchResultHolder {
            public TextView uidText;
            public TextView ipText;
        }
    }

    private void startLanSearch() {
        // Resets the page before searching: the empty text hides, the spinner shows, and the
        // search button is disabled and grayed until refreshHandler runs.
        emptyTv.setVisibility(View.GONE);
        loadBar.setVisibility(View.VISIBLE);
        searchButton.setClickable(false);
        searchTv.setTextColor(getResources().getColor(R.color.gray_text));
        // Clearing and notifying here empties the page's list, and through the follower observer
        // the dialog's list, while the search runs.
        searchResults.clear();
        cameraAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The search blocks, so it runs off the main thread. Results are collected in
                // found here, and added to searchResults and shown only through the handler.
                List<CameraInfo> found = new ArrayList<>();
                // SearchLAN may return null or an empty array; then found stays empty and the
                // handler shows the empty text.
                st_LanSearchInfo[] infos = Camera.SearchLAN();
                if (infos != null && infos.length > 0) {
                    for (st_LanSearchInfo info : infos) {
                        // The UID and IP fields are turned into strings and trimmed, which drops
                        // leading and trailing characters up to and including space, such as NUL
                        // padding.
                        found.add(new CameraInfo(new String(info.UID).trim(), new String(info.IP).trim(), info.port));
                    }

                }
                // Each hit is compared with every home device, ignoring case, so a found "abc…"
                // matches a stored "ABC…" and is marked isAdded.
                for (int i = 0; i < found.size(); i++) {
                    for (DeviceInfo deviceInfo : nowDevList) {
                        if (found.get(i).uid.equalsIgnoreCase(deviceInfo.mCamUid)) {
                            found.get(i).isAdded = true;
                        }
                    }
                }
                // Hands control back to the main thread for the list and all view updates.
                refreshHandler.obtainMessage(0, found).sendToTarget();
            }
        }).start();
    }

    /**
     * Reads the three fields and returns without a message when a rule fails. The nickname must
     * not be empty; it is not trimmed, so spaces alone pass. The UID and security code are trimmed
     * and must not be empty, and the UID must be exactly 20 characters long.
     */
    public void addCamera() {
        String nickName = nickNameEdit.getText().toString();
        String uid = uidEdit.getText().toString().trim();
        String securityCode = securityCodeEdit.getText().toString().trim();

        if (nickName.length() == 0) {
            return;
        }

        if (uid.length() == 0) {
            return;
        }

        // For example, a 19- or 21-character UID returns here with no feedback.
        if (uid.length() != 20) {
            return;
        }

        if (securityCode.length() == 0) {
            return;
        }

        // A UID already in the home, compared ignoring case, shows a warning dialog and stops
        // before anything is stored.
        boolean flag = false;
        for (DeviceInfo deviceInfo : nowDevList) {
            if (uid.equalsIgnoreCase(deviceInfo.mCamUid)) {
                flag = true;
                break;
            }
        }

        if (flag == true) {
            CameraUtils.getInstance(getApplication()).showMessage(context, getText(R.string.tips_warning), getText(R.string.tips_add_camera_duplicated), getText(R.string.text_confirm));
            return;
        }

        // Builds the camera record with the entered nickname, UID and security code, the fixed
        // "admin" value, and the current room's id and order.
        DeviceInfo info = new DeviceInfo(0, nickName
            , DeviceMainType.CAMERA, "", 0, 0, uid
            , "admin", securityCode, GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false);

        // Stores the record as an insert into the current home before the success broadcast goes
        // out.
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, info);

        Intent intent = new Intent();

        intent.putExtra("dev_uid", uid);
        // AddCameraGuideAty listens for "CameraAddOk" and finishes itself, so both pages close
        // after a successful add.
        intent.setAction("CameraAddOk");
        this.sendBroadcast(intent);

        this.finish();
    }
}
