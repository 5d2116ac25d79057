/*
 * Lets the user pick one of four security modes as an extra condition of the macro being built. A
 * tap saves at once and finishes with result 11. A new condition is appended to
 * GlobalData.macroFullInfo.mAdditions, while in edit mode only the mode of the shared
 * GlobalData.editConInfo is overwritten. In edit mode a delete button asks for confirmation and
 * finishes with result 12 without touching the shared data. isAddNew is read in onCreate before
 * initView, which uses it to decide whether the delete button is shown.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;

public class SecurityModeConditionSetActivity extends BaseActivity {

	private LinearLayout leaveLayout;
	private LinearLayout atHomeLayout;
	private LinearLayout atNightLayout;
	private LinearLayout disalarmLayout;
	/**
	 * Stays NONE until a row is clicked; each click case sets it before saveCondition reads it.
	 */
	private SecurityModeType securityMode = SecurityModeType.NONE;
	/**
	 * Taken from the "isAddNew" extra, defaulting to true when absent.
	 */
	private boolean isAddNew;

	@Override
	public void initView() {
		CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
		leaveLayout = (LinearLayout) findViewById(R.id.leaveLayout);
		atHomeLayout = (LinearLayout) findViewById(R.id.atHomeLayout);
		atNightLayout = (LinearLayout) findViewById(R.id.atNightLayout);
		disalarmLayout = (LinearLayout) findViewById(R.id.disalarmLayout);

		leaveLayout.setOnClickListener(this);
		atHomeLayout.setOnClickListener(this);
		atNightLayout.setOnClickListener(this);
		disalarmLayout.setOnClickListener(this);
		// The delete button is made visible and wired only when editing an existing condition.
		if (!isAddNew) {
			Button delBnt = (Button) findViewById(R.id.bnt_del);
			delBnt.setVisibility(View.VISIBLE);
			delBnt.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leaveLayout:
			securityMode = SecurityModeType.LEAVE;
			saveCondition();
			break;
		case R.id.atHomeLayout:
			securityMode = SecurityModeType.HOME;
			saveCondition();
			break;
		case R.id.atNightLayout:
			securityMode = SecurityModeType.NIGHT;
			saveCondition();
			break;
		case R.id.disalarmLayout:
			securityMode = SecurityModeType.DISARM;
			saveCondition();
			break;
		case R.id.bnt_del:
			// Confirming only finishes with result 12; removing the condition from the macro is
			// left to the activity that receives that result, and cancel does nothing.
			DialogUtils.showTypedDialog(context,
					R.string.text_confirm_del_con, DialogType.Common,
					new OnDialogBtnClickListenerImp() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							super.onClick(dialog, which);
							setResult(12);
							finish();
						}
					}, null, true, R.string.text_confirm, R.string.text_cancel);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_scene_security_mode_condition_set_layout);
		isAddNew = getIntent().getBooleanExtra("isAddNew", true);
		initView();
	}

	private void saveCondition() {
		if (isAddNew) {
			// Builds a SECURITY_MODE condition in which only the type and the chosen mode carry
			// values, every other argument is an empty string or zero.
			ConditionInfo info = new ConditionInfo(ConditionType.SECURITY_MODE,
					"", 0, "", 0, 0, 0, 0, 0, 0, securityMode);
			// Added as an additional condition, never as a trigger.
			GlobalData.macroFullInfo.mAdditions.add(info);
		} else {
			// Edits the shared condition object in place; its type and other fields are left as
			// they were.
			GlobalData.editConInfo.mSecurityType = securityMode;
		}
		// Result 11 marks a save, distinct from 12 for delete.
		setResult(11);
		finish();
	}
}
