/*
 * Lets the user choose the alarm or doorbell sound of a siren device, and its volume. On start it
 * asks the device for its current settings. The "thinkerSirenCheckOk" broadcast then fills the
 * song name and the volume bar from GlobalData.sirenInfoList. Picking a song opens
 * SoundSongChooseAty, and the chosen index comes back through onActivityResult. Releasing the
 * volume bar sends the song and volume to the device and starts a five-second timeout, which any
 * later broadcast cancels.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SirenInfo;
import com.gl.SirenSetType;

public class ChooseSongAty extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

	// 当前选中的音乐位置
	private int songPos = 0;
	// 音乐音量参数
	private int songVolume = 0;
	private SeekBar volumeBar;
	/**
	 * Chooses between doorbell mode (true) and alarm mode (false). It sets the title, the song
	 * array and the SirenSetType that is sent.
	 */
	private Boolean isBell = false;
	private String[] songNames;

	private CommonToolbar toolbar;
	private TextView songText;

	@Override
	public void initView() {
		toolbar = (CommonToolbar) findViewById(R.id.title);
		volumeBar = (SeekBar) findViewById(R.id.item_sound_volume);
		songText = (TextView) findViewById(R.id.item_item_sound_song);

		// 获取intent传过来的参数
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isBell = bundle.getBoolean("bellType");
		}

		if (isBell) {
			toolbar.setMainTitle(R.string.text_door_bell_sound);
		} else {
			toolbar.setMainTitle(R.string.text_siren_sound);
		}

		// Limits the volume to the range 0 to 7, and the progress value is sent unchanged as the
		// siren volume.
		volumeBar.setMax(7);
		songText.setText(R.string.text_getting);
		GlobalData.soLib.slaveHandle.thinkerSirenCheckReq(GlobalData.currentHome.mHomeId,
				GlobalData.editHost.mDeviceId);

		volumeBar.setOnSeekBarChangeListener(this);
		findViewById(R.id.item_sound_song_layout).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The value 77 is the code that the song picker is expected to return. Any other result
		// leaves songPos and the text unchanged.
		if (resultCode == 77) {
			songPos = data.getExtras().getInt("POS");
			if (data.getExtras() != null) {
				if (data.getExtras().getBoolean("bellType")) {
					songText.setText(getResources()
							.getStringArray(R.array.text_slave_bell_song)[songPos]);
				} else {
					songText.setText(getResources()
							.getStringArray(R.array.text_slave_sound_song)[songPos]);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_sound_song_layout:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("songPos", songPos);
			bundle.putInt("songVolumn", songVolume+0);
			bundle.putBoolean("bellType", isBell);
			intent.putExtras(bundle);
			intent.setClass(context, SoundSongChooseAty.class);
			// The request code is 77, the same value that onActivityResult checks as the result
			// code.
			startActivityForResult(intent, 77);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_song_aty);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("thinkerSirenCheckOk");
		intentFilter.addAction("thinkerSirenCheckFail");
		intentFilter.addAction("thinkerSirenSetOk");
		intentFilter.addAction("thinkerSirenSetFail");
		setBroadcastRegister(intentFilter);
		initView();
	}

	@Override
	public void onMyReceive(Intent intent) {
		handler.removeCallbacks(timeoutTask);
		Boolean isFinish = false;
		switch(intent.getAction()){
			case "thinkerSirenCheckOk":
				int ringId = 0;
				int ringValume = 0;
				int doorId = 0;
				int doorVolume = 0;
				// If the list holds several entries of the same type, the last one wins. If a type
				// is missing, its voice and volume stay 0.
				for (SirenInfo sirenInfo : GlobalData.sirenInfoList) {
					Log.e("SlaveHandleImp 11", "Type = " + sirenInfo.mType.name() + " ; mVoice = " + sirenInfo.mVoice + "; mVolume = " + sirenInfo.mVolume);
					if (sirenInfo.mType == SirenSetType.ALARM) {
						ringId = sirenInfo.mVoice;
						ringValume = sirenInfo.mVolume;
					}
					if (sirenInfo.mType == SirenSetType.DOORBELL) {
						doorId = sirenInfo.mVoice;
						doorVolume = sirenInfo.mVolume;
					}
				}
				if (isBell) {
					// Converts the device's 1-based voice to an array index. For example, voice 3
					// shows songNames[2]. Voice 0 gives -1, and any value past the end of the
					// array falls back to the first song, at index 0.
					songPos = doorId - 1;
					songNames = getResources().getStringArray(R.array.text_slave_bell_song);
					if (songPos < songNames.length && songPos >= 0) {
						songText.setText(songNames[songPos]);
					} else {
						songText.setText(songNames[0]);
						songPos = 0;
					}
					volumeBar.setProgress(doorVolume);
				} else {
					songPos = ringId - 1;
					songNames = getResources().getStringArray(R.array.text_slave_sound_song);
					if (songPos < songNames.length && songPos >= 0) {
						songText.setText(songNames[songPos]);
					} else {
						songText.setText(songNames[0]);
						songPos = 0;
					}
					volumeBar.setProgress(ringValume);
				}
				break;
			case "thinkerSirenCheckFail":
				// isFinish is false, so these messages leave the screen open.
				SimpleHUD.showSuccessMessage(context, getResources().getString(R.string.text_load_data_failed), isFinish);
				break;
			case "thinkerSirenSetOk":
				SimpleHUD.showSuccessMessage(context, getResources().getString(R.string.text_operate_success), isFinish);
				break;
			case "thinkerSirenSetFail":
				SimpleHUD.showSuccessMessage(context, getResources().getString(R.string.text_operate_fail), isFinish);
				break;
		}
	}


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The log runs before the assignment below, so it prints the previous volume.
		Log.e("ChooseSongAty", "onProgressChanged: mProgress = "+ songVolume);
		songVolume = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.e("ChooseSongAty", "onStopTrackingTouch:  progress = "+ seekBar.getProgress());
		SirenSetType sirenType = isBell ? SirenSetType.DOORBELL : SirenSetType.ALARM;
		// The song index is converted back to the device's 1-based voice. For example, songPos 2
		// is sent as voice 3, together with the bar's progress as the volume.
		SirenInfo info = new SirenInfo(sirenType, songPos + 1,
				0 + seekBar.getProgress());
		Log.e("ChooseSongAty", "onStopTrackingTouch: info.mVolume = "+ info.mVolume);
		GlobalData.soLib.slaveHandle.thinkerSirenSetReq(GlobalData.currentHome.mHomeId,
				GlobalData.editHost.mDeviceId, info);
		// The timeout shows a network message after five seconds, unless a broadcast reaches
		// onMyReceive first and removes it.
		handler.postDelayed(timeoutTask, 5 * 1000);
	}

	Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			SimpleHUD.showInfoMessage(ChooseSongAty.this, getString(R.string.text_net_out_time), false);
		}
	};
}
