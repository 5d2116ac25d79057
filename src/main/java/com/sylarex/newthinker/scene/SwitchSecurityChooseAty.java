/*
 * Picker for a security mode that receives the current choice as an enum ordinal in the
 * "SECURITY_TYPE" extra, highlights the matching image, and returns the new choice under the same
 * key with RESULT_OK. Any click, including the "none" row, finishes the activity right away. The
 * none row has no image, so choosing NONE leaves all four images unselected. Because the mode
 * travels as SecurityModeType.ordinal(), both sides depend on the enum's declaration order.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.SecurityModeType;

public class SwitchSecurityChooseAty extends BaseActivity {

	private LinearLayout leaveLayout;
	private ImageView leaveImage;
	private LinearLayout atHomeLayout;
	private ImageView atHomeImage;
	private LinearLayout atNightLayout;
	private ImageView nightImage;
	private LinearLayout disalarmLayout;
	private ImageView disalarmImage;
	private LinearLayout noneLayout;
	/**
	 * Overwritten in onCreate from the incoming extra before initView reads it.
	 */
	private SecurityModeType securityMode = SecurityModeType.NONE;

	@Override
	public void initView() {
		CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
		leaveLayout = (LinearLayout) findViewById(R.id.leaveLayout);
		leaveImage = (ImageView) findViewById(R.id.leaveImgV);
		atHomeLayout = (LinearLayout) findViewById(R.id.atHomeLayout);
		atHomeImage = (ImageView) findViewById(R.id.atHomeImgV);
		atNightLayout = (LinearLayout) findViewById(R.id.atNightLayout);
		nightImage = (ImageView) findViewById(R.id.nightImgV);
		disalarmLayout = (LinearLayout) findViewById(R.id.disalarmLayout);
		disalarmImage = (ImageView) findViewById(R.id.disalarmImgV);
		noneLayout = (LinearLayout) findViewById(R.id.noneLayout);
		leaveLayout.setOnClickListener(this);
		atHomeLayout.setOnClickListener(this);
		atNightLayout.setOnClickListener(this);
		disalarmLayout.setOnClickListener(this);
		noneLayout.setOnClickListener(this);

		// Clear first, then mark the incoming mode; NONE falls through to default and leaves every
		// image cleared.
		clearSelection();
		switch (securityMode) {
		case LEAVE:
			leaveImage.setSelected(true);
			break;
		case HOME:
			atHomeImage.setSelected(true);
			break;
		case NIGHT:
			nightImage.setSelected(true);
			break;
		case DISARM:
			disalarmImage.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clearing before the switch keeps at most one image selected.
		clearSelection();
		switch (v.getId()) {
		case R.id.leaveLayout:
			leaveImage.setSelected(true);
			securityMode = SecurityModeType.LEAVE;
			break;
		case R.id.atHomeLayout:
			atHomeImage.setSelected(true);
			securityMode = SecurityModeType.HOME;
			break;
		case R.id.atNightLayout:
			nightImage.setSelected(true);
			securityMode = SecurityModeType.NIGHT;
			break;
		case R.id.disalarmLayout:
			disalarmImage.setSelected(true);
			securityMode = SecurityModeType.DISARM;
			break;
		// No image exists for this row, so nothing is marked.
		case R.id.noneLayout:
			securityMode = SecurityModeType.NONE;
			break;
		default:
			break;
		}

		// Runs for every click, e.g. tapping the night row returns NIGHT.ordinal(); a click on an
		// unmatched id returns the mode unchanged.
		Intent it = new Intent();
		it.putExtra("SECURITY_TYPE", securityMode.ordinal());
		setResult(RESULT_OK, it);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switch_security_choose);

		Intent it = getIntent();
		// Turns the ordinal back into the enum through values(); an ordinal outside the enum's
		// range throws ArrayIndexOutOfBoundsException.
		securityMode = SecurityModeType.values()[it.getIntExtra("SECURITY_TYPE", SecurityModeType.NONE.ordinal())];
		Log.e("SwitchSecurityChooseAty", "onCreate: "+securityMode.name());
		initView();
	}

	/**
	 * Resets the four mode images, used both at setup and before each new choice.
	 */
	private void clearSelection() {
		leaveImage.setSelected(false);
		atHomeImage.setSelected(false);
		nightImage.setSelected(false);
		disalarmImage.setSelected(false);
	}
}
