/*
 * Shows and edits the home held in GlobalData.editHome: its name, its control center device,
 * whether the current user is its admin, and a background picture. Row clicks either open other
 * screens or, for rename and delete, send homeSetReq through GlobalData.soLib.homeHandle and show
 * a loading HUD. Replies arrive as broadcasts in onMyReceive, which dismisses the HUD, and on
 * homeGetOk rebinds editHome and calls refreshViews. The background bitmap is decoded on a worker
 * thread in loadBackground and drawn on the UI thread when messageDeal receives handler message
 * 100.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.home.HomeDefaultBgAty;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RoundAngleImageView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.concurrent.ExecutionException;

/**
 * 家庭信息
 */

public class HomeInfoActivity extends BaseActivity {

	private TextView homeNameText;//name
	private TextView authorityText;//authority text
	private TextView centerText;//center text
	private RoundAngleImageView photoView;
	private Button deleteHomeButton;//删除
	private RelativeLayout familyMemberLayout;
	/**
	 * Written by the worker thread in loadBackground and read by messageDeal after message 100
	 * arrives.
	 */
	private Bitmap homeBitmap;
	/**
	 * Suffix of the drawable name home_defualt_bg_<index>. refreshViews takes it from
	 * editHome.mImgId, and onActivityResult takes it from the picker.
	 */
	private int bgPicIndex = 1;
    /**
     * Set once in onCreate. refreshViews and onClick branch on it to allow or refuse admin-only
     * actions.
     */
    private boolean isAdmin = false;
    /**
     * Kept as a field so the dialog's confirm listener can read the typed text through
     * getEditString.
     */
    private CustomAlertDialog.Builder editDialog;

	@Override
	public void initView() {
		homeNameText = (TextView) findViewById(R.id.text_home_name);
		authorityText = (TextView) findViewById(R.id.text_authority);
		centerText = (TextView) findViewById(R.id.text_center);
		photoView = (RoundAngleImageView) findViewById(R.id.photo);
		deleteHomeButton = (Button) findViewById(R.id.btn_del_home);
		familyMemberLayout = (RelativeLayout) findViewById(R.id.rl_family_member);
		// The rl_authority row gets no listener here; refreshViews adds one only for admins.
		findViewById(R.id.rl_name_manager).setOnClickListener(this);
		findViewById(R.id.rl_background_manager).setOnClickListener(this);
		findViewById(R.id.rl_room_manager).setOnClickListener(this);
		findViewById(R.id.btn_del_home).setOnClickListener(this);
		findViewById(R.id.rl_control_center).setOnClickListener(this);
		familyMemberLayout.setOnClickListener(this);
		// refreshViews reads GlobalData.editHome directly, so it must be set before this screen
		// starts; HomeManagerActivity sets it on row tap.
		refreshViews();
    }

	@Override
	public void messageDeal(Message msg) {
		// Message 100 is sent after the loader thread ends, even when loading threw. homeBitmap
		// then keeps its previous value, which is null on the first load.
		if (msg.what == 100) {
			// The loader thread can finish after the screen has closed, so drawing is skipped
			// then.
			if(!this.isFinishing()){
				photoView.setImageBitmap(homeBitmap);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_info_layout);
		// Replies to homeSetReq and homeGetReq arrive as these broadcast actions and are handled
		// in onMyReceive.
		IntentFilter filter = new IntentFilter();
		filter.addAction("homeSetOk");
		filter.addAction("homeSetFail");
		filter.addAction("homeGetOk");
        filter.addAction("homeInfoChange");
		this.setBroadcastRegister(filter);
        // Must run before initView, because refreshViews inside it picks the admin or ordinary
        // layout from isAdmin.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
		initView();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the startActivityForResult call in onClick.
        if (requestCode == 10 && resultCode == 11) {
            // The extra is a zero-based picker position, so +1 maps it to the drawable suffix.
            // Position 0 gives home_defualt_bg_1, and a missing extra also gives 1. Only the
            // preview changes here; no homeSetReq is sent.
            bgPicIndex = data.getIntExtra("defualtPic", 0) + 1;
            loadBackground();
        }
    }

    @Override
	public void onMyReceive(Intent intent) {
		Log.e("HomeInfoActivity", "onMyReceive: " + intent.getAction());
		switch (intent.getAction()) {
			case "homeSetOk":
				SimpleHUD.dismiss();
				ToastUtils.show(context, R.string.text_operate_success);
				// The "action" extra tells which request succeeded. "delete" closes the screen
				// because the home is gone; any other action only shows the toast.
				String action = intent.getStringExtra("action");
				switch (action) {
					case "delete":
						finish();
						break;
					default:

						break;
				}
				break;
			case "homeSetFail":
				SimpleHUD.dismiss();
				ToastUtils.show(context, R.string.text_operate_fail);
				break;
			case "homeGetOk":
				// homeGetOk means GlobalData.homeInfoList was reloaded, so editHome is swapped for
				// the fresh object with the same id. If no id matches, the old object stays.
				for (HomeInfo item : GlobalData.homeInfoList) {
					if (TextUtils.equals(GlobalData.editHome.mHomeId, item.getHomeId())) {
						GlobalData.editHome = item;
						break;
					}
				}
				refreshViews();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_name_manager:
				if (!isAdmin) {
					ToastUtils.show(context, R.string.text_no_authority);
					return;
				}
				// The input dialog is prefilled with the name currently shown.
				editDialog = DialogUtils.createInputDialog(context, R.string.text_input_name, homeNameText.getText().toString(),
						new OnDialogBtnClickListenerImp() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						String name = editDialog.getEditString();
						// Empty input is refused with a toast. Otherwise a new HomeInfo copies the
						// id, image id, admin and control center from editHome, changes only the
						// name, and is sent as UPDATE. The HUD stays until homeSetOk or
						// homeSetFail dismisses it.
						if (TextUtils.isEmpty(name)) {
							ToastUtils.show(context, R.string.text_input_blank);
						} else {
							HomeInfo info = new HomeInfo(GlobalData.editHome.mHomeId, name, GlobalData.editHome.mImgId, GlobalData.editHome.mAdmin,
									GlobalData.editHome.mCtrlCenter);
							GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, info);
							SimpleHUD.showLoadingMessage(context, context.getResources().getString(
									R.string.text_requesting), false, false);
						}
					}
				}, null, true, R.string.text_confirm, R.string.text_cancel);

				break;

			case R.id.rl_background_manager:
				if (!isAdmin) {
					ToastUtils.show(context, R.string.text_no_authority);
					return;
				}
				Intent modifyHomeBg = new Intent(context, HomeDefaultBgAty.class);
				modifyHomeBg.putExtra("isEdit", true);
				// Request code 10 routes the picker's result to onActivityResult.
				startActivityForResult(modifyHomeBg, 10);
				break;

			case R.id.rl_family_member:
				Intent toFamilyMember = new Intent(context, FamilyMemberManagerActivity.class);
				startActivity(toFamilyMember);
				break;
			case R.id.btn_del_home:
				DialogUtils.showTypedDialog(context, R.string.text_del_family_tip, DialogType.WarningDialog, new OnDialogBtnClickListenerImp(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						// Sends DELETE for editHome after the warning is confirmed. For non-admins
						// the button is labelled as leaving the home, but it sends this same
						// request. On success homeSetOk with "delete" finishes this screen.
						GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, GlobalData.editHome);
						SimpleHUD.showLoadingMessage(context, context.getResources().getString(
								R.string.text_requesting), false, false);
					}
				}, null, true, R.string.text_confirm, R.string.text_cancel);
				break;
			case R.id.rl_room_manager:
				Intent toRoomManager = new Intent(context, RoomManagerActivity.class);
				startActivity(toRoomManager);
				break;

			case R.id.rl_control_center:
				// Only admins may set the control center, and only when getThinkerDeviceList
				// returns at least one device for this home; otherwise a tip is shown.
				if(isAdmin) {
					if (DeviceUtils.getThinkerDeviceList(GlobalData.editHome.mHomeId).size() == 0) {
						ToastUtils.show(context, R.string.text_no_thinker_tip);
					} else {
						Intent toControlCenterSet = new Intent(context, HomeControlSetActivity.class);
						startActivity(toControlCenterSet);
					}
				}else{
					ToastUtils.show(context, R.string.text_no_authority);
				}
				break;
			case R.id.rl_authority:
                // For ordinary users this row has no listener, so this check only repeats the gate
                // set up in refreshViews.
                if(isAdmin)
                    startActivity(new Intent(context, NewAdminChooseActivity.class));
				break;
			default:
				break;
		}
	}

	private void loadBackground() {
		// FutureTarget.get blocks until Glide has decoded the image, so the load runs off the UI
		// thread.
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String packName = context.getPackageName();
                    int index = bgPicIndex;
                    String resourcePath = "android.resource://" + packName
                            + "/drawable/home_defualt_bg_" + index;
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
                    requestBuilder.load(resourcePath);
                    FutureTarget<Bitmap> futureTarget = requestBuilder.centerCrop()
                            .submit(photoView.getWidth(), photoView.getHeight());
                    homeBitmap = futureTarget.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so the UI is notified on success and on a caught
                // failure alike.
                handler.sendEmptyMessage(100);
            }
        }).start();
	}

	private void refreshViews() {
		homeNameText.setText(GlobalData.editHome.mName);
		//host layout
		DeviceInfo controlCenter = DeviceUtils.getControlCenterDevice(GlobalData.editHome);
		// With no control center found, centerText keeps whatever text it already had.
		if (controlCenter != null) {
			centerText.setText(controlCenter.mName);
		}
		//admin or other
		if(isAdmin) {
			authorityText.setText(R.string.text_admin_account);
			deleteHomeButton.setVisibility(View.VISIBLE);
			findViewById(R.id.rl_authority).setOnClickListener(this);
			findViewById(R.id.text_authority_arrow).setVisibility(View.VISIBLE);
		}else{
			authorityText.setText(R.string.text_ordinary_account);
			findViewById(R.id.text_authority_arrow).setVisibility(View.GONE);
			deleteHomeButton.setText(R.string.text_exit_home);
		}
		//bg
		bgPicIndex = GlobalData.editHome.mImgId;
        // post delays the load until photoView is laid out, giving loadBackground a real width and
        // height.
        photoView.post(new Runnable() {
            @Override
            public void run() {
                loadBackground();
            }
        });
	}
}
