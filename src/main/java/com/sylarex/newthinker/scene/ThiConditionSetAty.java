/*
 * Edits a sensor threshold condition, temperature, humidity or illuminance, with three wheels for
 * type, comparison and value. The wheel listeners keep selectedType, compareIndex and value
 * current. The toolbar's right button encodes them through GlobalData.soLib.conditionHandle into a
 * value string. That string either overwrites GlobalData.editConInfo in edit mode or goes into a
 * new ConditionInfo appended to the macro's triggers or additions, then the activity finishes with
 * result 11. In edit mode the stored string is decoded to preset the wheels, and a delete button
 * confirms and finishes with result 12. setupWheels must run before that preset, because it fills
 * the item lists the wheels select from.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.wheel.CenterWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ThiConditionSetAty extends BaseActivity implements CommonToolbar.RightListener {

	private CommonToolbar toolbar;

	private WheelView typeWheel;
	private WheelView compareWheel;
	private WheelView valueWheel;
	/**
	 * Holds the real reading, not the wheel index, e.g. humidity 35 sits at index 7; set from the
	 * selected item's text.
	 */
	private int value;

	/**
	 * Parcelable from the "conDev" extra; its md5 and mSubId are used only when creating a new
	 * condition.
	 */
	private ConditionDevInfo devInfo;
	private boolean isTrigger; // || 作为触发条件 (true) 还是附加条件 (false)
	private boolean isEdit;// || 是否为编辑模式

	/**
	 * Order matches the selectedType codes 0, 1 and 2.
	 */
	private List<String> typeItems = new ArrayList<>();
	private List<String> compareItems = new ArrayList<>();
	private List<String> temperatureItems = new ArrayList<>();
	private List<String> humidityItems = new ArrayList<>();
	private List<String> illuminanceItems = new ArrayList<>();

	private int selectedType = 0; // || 0 : temperature ; 1 : humidity ; 2 : illuminance
	private int compareIndex = 0; // || 0 : 大于 ; 1 : 小于

	@SuppressWarnings("unchecked")
	@Override
	public void initView() {
		toolbar = (CommonToolbar) findViewById(R.id.title);
		typeWheel = (WheelView) findViewById(R.id.typeView);
		compareWheel = (WheelView) findViewById(R.id.compareView);
		valueWheel = (WheelView) findViewById(R.id.valueView);

		toolbar.setRightClick(this);

		// Fills the item lists and listeners first; the edit branch below selects positions inside
		// those lists.
		setupWheels();

		if (isEdit) { // 为编辑模式
			Log.e("ThiConditionSetAty", "initView: isEdit");
			boolean isBigger = false;

			// The stored value string is decoded by library calls into a direction and a number;
			// temperature and humidity share the same getTempHum decoders.
			switch (GlobalData.editConInfo.mType) {
				case TEMPERATURE:
					selectedType = 0;
					typeWheel.setSelection(selectedType);
					valueWheel.setWheelData(temperatureItems);
					isBigger = GlobalData.soLib.conditionHandle.getTempHumBigger(GlobalData.editConInfo.mValue);
					value = GlobalData.soLib.conditionHandle.getTempHumValue(GlobalData.editConInfo.mValue);// 获取当前值
					// The temperature list runs 0 to 40 in steps of 1, so the index equals the
					// value, e.g. 25 selects index 25.
					valueWheel.setSelection(value); // 设置WheelView选中项
					Log.e("ThiConditionSetAty", "initView: value = " + value + " ; selection = " + value);
					break;
				case HUMIDITY:
					selectedType = 1;
					typeWheel.setSelection(selectedType);
					valueWheel.setWheelData(humidityItems);
					isBigger = GlobalData.soLib.conditionHandle.getTempHumBigger(GlobalData.editConInfo.mValue);
					value = GlobalData.soLib.conditionHandle.getTempHumValue(GlobalData.editConInfo.mValue);// 获取当前值
					// The humidity index is value / 5, e.g. 35 selects index 7; the selection is
					// applied 500 ms later through handler, after the list swap above, and reads
					// the field value at that time.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							valueWheel.setSelection(value / 5); // 设置WheelView选中项

						}
					}, 500);
					Log.e("ThiConditionSetAty", "initView: value = " + value + " ; selection = " + value / 5);
					break;
				case ILLUMINANCE:
					selectedType = 2;
					typeWheel.setSelection(selectedType);
					valueWheel.setWheelData(illuminanceItems);
					isBigger = GlobalData.soLib.conditionHandle.getIlluminanceBigger(GlobalData.editConInfo.mValue);
					value = GlobalData.soLib.conditionHandle.getIlluminanceValue(GlobalData.editConInfo.mValue);// 获取当前值
					// The illuminance index is value / 100, e.g. 800 selects index 8, also applied
					// after 500 ms.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							valueWheel.setSelection(value / 100); // 设置WheelView选中项

						}
					}, 500);
					Log.e("ThiConditionSetAty", "initView: value = " + value + " ; selection = " + value / 100);
					break;
				default:
					break;
			}
			// Anything not reported as bigger maps to "<" at index 1, including an unmatched type
			// where isBigger stays false.
			if (isBigger) {
				compareIndex = 0; // 大于
				compareWheel.setSelection(compareIndex); // 设置WheelView选中项
			} else {
				compareIndex = 1; // 小于
				compareWheel.setSelection(compareIndex); // 设置WheelView选中项
			}
			// The delete button is shown and wired only in edit mode.
			Button delBnt = (Button) findViewById(R.id.bnt_del);
			delBnt.setVisibility(View.VISIBLE);
			delBnt.setOnClickListener(this);
		}

	}

	/**
	 * The delete button is the only view this class registers with this listener, so every call
	 * opens the delete confirmation.
	 */
	@Override
	public void onClick(View v) {
		DialogUtils.showTypedDialog(context, R.string.text_confirm_del_con,
				DialogType.Common, new OnDialogBtnClickListenerImp() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						// Result 12 marks a deletion; removing the condition is left to the
						// activity that receives the result.
						setResult(12);
						finish();
					}
				}, null, true, R.string.text_confirm, R.string.text_cancel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thi_condistion_set);

		// "trigger" defaults to true and "isEdit" to false when the extras are absent.
		devInfo = getIntent().getParcelableExtra("conDev");
		isTrigger = getIntent().getBooleanExtra("trigger", true);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		initView();
	}

	@Override
	public void rightClick() { // || Toolbar 右键监听

		String valueString = null;
		ConditionType type = null;
		// Cases 0 and 1 narrow value to a byte, which holds every list value up to 100; default
		// handles 2 and any other code as illuminance.
		switch (selectedType) {
		case 0: // 温度
			type = ConditionType.TEMPERATURE;
			// compareIndex 0 is ">" on the wheel, passed as true.
			valueString = GlobalData.soLib.conditionHandle.getTempHumValueString((byte) value,
					compareIndex == 0);
			break;
		case 1: // 湿度
			type = ConditionType.HUMIDITY;
			valueString = GlobalData.soLib.conditionHandle.getTempHumValueString((byte) value,
					compareIndex == 0);
			break;
		default:// 光照
			type = ConditionType.ILLUMINANCE;
			valueString = GlobalData.soLib.conditionHandle.getIlluminanceValueString(value,
					compareIndex == 0);
			break;
		}

		// Overwrites type and value of the shared condition in place, so switching e.g.
		// temperature to humidity changes its type too.
		if (isEdit) {
			GlobalData.editConInfo.mType = type;
			GlobalData.editConInfo.mValue = valueString;
		} else {
			// A new condition is tied to the device from "conDev" and carries security mode NONE.
			ConditionInfo info = new ConditionInfo(type, devInfo.md5, devInfo.mSubId, valueString, 0, 0,
					0, 0, 0, 0, SecurityModeType.NONE);
			// The "trigger" extra decides whether it becomes a trigger or an additional condition.
			if (isTrigger) {
				GlobalData.macroFullInfo.mTriggers.add(info);
			} else {
				GlobalData.macroFullInfo.mAdditions.add(info);
			}
		}

		setResult(11);
		finish();

	}

	private void setupWheels() {
		// One style object is shared by all three wheels.
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextColor = Color.BLACK;
		style.textColor = Color.GRAY;
		style.selectedTextSize = 14;
		style.textSize = 12;

		typeItems.add(context.getString(R.string.text_tem)); // 温度
		typeItems.add(context.getString(R.string.text_hum)); // 湿度
		typeItems.add(context.getString(R.string.text_light_intensity));// 光照
		typeWheel.setWheelAdapter(new CenterWheelAdapter(context));
		typeWheel.setSkin(WheelView.Skin.Holo);
		typeWheel.setWheelData(typeItems);
		typeWheel.setWheelSize(5);
		typeWheel.setStyle(style);
		typeWheel.setLoop(false);
		// 参数变化监听器
		typeWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				selectedType = position;

				// 根据类型, 设置值的可选项 item 以及值的单位
				if (position == 0) { // 温度
					valueWheel.setWheelData(temperatureItems);
					valueWheel.setExtraText("℃", Color.BLACK, 30, 50);
				}
				else if(position == 1) { // 湿度
					valueWheel.setWheelData(humidityItems);
					valueWheel.setExtraText("%", Color.BLACK, 30, 50);
				}
				else { // 光照
					valueWheel.setWheelData(illuminanceItems);
					valueWheel.setExtraText("LUX", Color.BLACK, 30, 50);
				}
			}
		});

		// Index 0 is ">" and index 1 is "<", which rightClick and the edit preset rely on.
		compareItems.add(">");
		compareItems.add("<");
		compareWheel.setWheelAdapter(new CenterWheelAdapter(context));
		compareWheel.setSkin(WheelView.Skin.Holo);
		compareWheel.setWheelData(compareItems);
		compareWheel.setWheelSize(5);
		compareWheel.setStyle(style);
		compareWheel.setLoop(false);
		// 参数变化监听器
		compareWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				compareIndex = position;
			}
		});

		// 41 items, 0 to 40.
		for (int i = 0; i <= 40; i++) {
			temperatureItems.add(String.valueOf(i));
		}

		// 21 items, 0 to 100 in steps of 5.
		for (int i = 0; i <= 100; i = i + 5) {
			humidityItems.add(String.valueOf(i));
		}

		// 21 items, 0 to 2000 in steps of 100.
		for (int i = 0; i <= 2000; i = i + 100) {
			illuminanceItems.add(String.valueOf(i));
		}

		valueWheel.setWheelAdapter(new CenterWheelAdapter(context));
		valueWheel.setSkin(WheelView.Skin.Holo);
		// Starts on the temperature list and unit, matching the default selectedType 0.
		valueWheel.setWheelData(temperatureItems);
		valueWheel.setWheelSize(5);
		valueWheel.setExtraText("℃", Color.BLACK, 30, 50);
		valueWheel.setStyle(style);
		// Only the value wheel loops; type and comparison stop at their ends.
		valueWheel.setLoop(true);

		// 参数变化监听器
		valueWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				// Parses the item's text, so value is the displayed number, e.g. index 7 on the
				// humidity list gives 35.
				value = Integer.valueOf((String) o);
			}
		});
	}
}
