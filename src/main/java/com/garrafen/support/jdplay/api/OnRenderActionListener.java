package com.garrafen.support.jdplay.api;

/**
 * Callback surface a renderer implements to receive UPnP transport and rendering-control requests
 * and report playback state back.
 */
public interface OnRenderActionListener {

	/**
	 * Playback state codes; the int getters below are expected to use this numbering.
	 */
	public static final int PLAYBACK_STATE_ERROR = 0; // 错误
	public static final int PLAYBACK_STATE_STOP = 1; // 停止
	public static final int PLAYBACK_STATE_PLAY = 2; // 播放
	public static final int PLAYBACK_STATE_PAUSE = 3; // 暂停
	public static final int PLAYBACK_STATE_TRANSITION = 4;// 切换状态(加载、缓冲、转状态)
	public static final int PLAYBACK_STATE_NOMEDIA = 5;// 无媒体、多次出错

	/**
	 * Play mode codes, numbered independently of the playback state codes above.
	 */
	public static final int UPNP_PLAYMODE_NORMAL = 0; // 顺序播放
	public static final int UPNP_PLAYMODE_REPEATONE = 1; // 单曲循环
	public static final int UPNP_PLAYMODE_REPEATALL = 2;// 列表循环
	public static final int UPNP_PLAYMODE_RANDOM = 3;// 随机播放

	public static final int MSG_UNSPPORT = 1;
	public static final int FULL_VIDEO_SIZE = 0;// 全屏
	public static final int FULL_SCREEN_SIZE = 1;// 拉伸(铺满屏幕)
	public static final int ORIGIN_VIDEO_SIZE = 2;//原视频尺寸

	/*
	 * onSetDataSource(String uri, String metaData);
	 */
	public void onSetDataSource(String uri, String metaData);
	/*
	 * onSetNextUri(String uri, String metaData);
	 */
	public void onSetNextUri(String uri, String metaData);
	/*
	 * onPlay
	 */
	public void onPlay();
	/*
	 * onStop
	 */
	public void onStop();
	/*
	 * onPause
	 */
	public void onPause();
	/*
	 * onNext
	 */
	public void onNext();// call from upnp, next button
	/*
	 * onPrevious
	 */
	public void onPrevious();// call from upnp, previous button
	/*
	 * onSetVolume
	 */
	public void onSetVolume(int level);
	/*
	 * onSetMute
	 */
	public void onSetMute(boolean mute);
	/**
	 * The mode arrives as a string here, while getPlaymode reports the int UPNP_PLAYMODE_* code.
	 */
	public void onSetPlaymode(String playmode);// call from upnp
	/*
	 * onSeek
	 */
	public void onSeek(int time);
	
	/*
	 * onSetEglinkExtendCmd
	 */
	public String onSetEglinkExtendCmd(String keys, String soapaction,String playmode);
	/*
	 * onPropertyChange
	 */
	public void onPropertyChange(String service, String filter);// call from
																// upnp

	public boolean getMute();

	public int getVolume();

	public int getSpeed();

	public int getDuration();

	public int getPosition();

	public int getPlaymode();

	/**
	 * Returns an int rather than a boolean, so callers must compare against a value instead of
	 * testing truth.
	 */
	public int isPlaying();

	public int isPausedPlayback();

	public void play();

	public void registerRenderPlayListener(
			RenderPlayListener listener);

}
