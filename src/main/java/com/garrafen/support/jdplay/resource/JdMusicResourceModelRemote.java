/*
 * Fetches category and song listings from the connected device. A BCategory becomes a
 * RequestParam, which is sent as JSON in a media-payload request, and the reply's format string
 * selects which listener callback fires. The last request's parameters are kept in a field so
 * getMusicResourceMore can resend them. On a successful paged reply the stored page index is
 * advanced first, so the next "more" call asks for the following page. getMusicResourceMore reuses
 * whatever getMusicResource last stored, so it depends on an earlier call.
 */
package com.garrafen.support.jdplay.resource;

import android.content.Context;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.MusicSource;
import com.garrafen.support.jdplay.api.data.resource.PageInfo;
import com.garrafen.support.jdplay.api.data.resource.RequestParam;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

import java.util.List;

public class JdMusicResourceModelRemote implements IJdMusicResourceModel {

	private static final String TAG = "JdMusicR..M..Remote";
	private Context mContext;
	/**
	 * Shared between calls: the parameters of the most recent request, whose page index is
	 * advanced in place when a paged reply says more is available.
	 */
	private RequestParam mLastRequestParam;

	public JdMusicResourceModelRemote(Context context) {
		mContext = context;
	}

	/**
	 * Copies the category's id, name, level and type into a request. A null ext1 becomes an empty
	 * string for the ext1 field but is still passed raw to putTransportable. The music source
	 * comes from mapping the song-list type, and page info is attached only when that type
	 * supports paging, which is what later lets isNextPageAvailable become true.
	 */
	private RequestParam createRequestParam(BCategory parent) {
		RequestParam.Editor editor = new RequestParam().edit();
		editor.putId(parent.getId());
		editor.putName(parent.getName());
		editor.putExt1(parent.getExt1() == null ? "" : parent.getExt1()
				.toString());
		editor.putLevel(parent.getNextlevel());
		editor.putMusicSourceId(MusicSource.valueOf(
				SongListType.valueOf(parent.getSongListType())).getId());
		editor.putParent(parent);
		editor.putType(parent.getSongListType());

		boolean isAvailablePage = SongListType.valueOf(
				parent.getSongListType()).isAvailablePage();
		if (isAvailablePage) {
			editor.putPageInfo(new PageInfo().edit()
					.putAvailablePage(isAvailablePage).commit());
		}

		editor.putTransportable(parent.getExt1());
		return editor.commit();
	}

	/**
	 * Builds a one-line debug string; page index and size are appended only when the request
	 * carries page info.
	 */
	public static String logRequestParam(RequestParam p) {
		String log;
		log = " id=" + p.getId();
		log += " getName="+p.getName();
		log+=" getLevel="+p.getLevel();
		log+=" musicsource.getId="+p.getMusicSource().getId();
		log+=" getType="+p.getType();
		
		log+=" getExt1="+p.getExt1();
		if(p.getPageInfo()!=null){
			log+=" getPageIndex="+p.getPageInfo().getPageIndex();
			log+=" getPageSize="+p.getPageInfo().getPageSize();
		}
		return log;
	}
	
	@Override
	public int getMusicResource(BCategory parent,
			final IJdMusicResourceListener listener) {
		// A null parent means a top-level query: a fresh category typed SongListType.All.
		if (parent == null) {
			parent = new BCategory();
			parent.setSongListType(SongListType.All.getId());
		}
		RequestParam param = createRequestParam(parent);
		return getMusicResource(param,listener);
	}

	@Override
	public int getMusicResourceMore(final IJdMusicResourceListener listener) {
		RequestParam param = mLastRequestParam;
		return getMusicResource(param, listener);
	}

	/**
	 * Stamps protocol version 2 and remembers the param before sending, so a later "more" call
	 * reuses this same object. Returns 0 at once; results arrive asynchronously in the callback.
	 * Transport errors map to codes -4 offline, -2 timeout and -1 unknown.
	 */
	public int getMusicResource(RequestParam param, final IJdMusicResourceListener listener) {
		int protocoalVersion = 2;
		param.setVersion(protocoalVersion);
		mLastRequestParam = param;
		AbsBaseJdPlayRequest request = new JdPlayRequest(
				JdPlay.PAYLOAD_TYPE_MEDIA, JdPlay.MEDIA_GET_MUSIC_RESOURCE,
				JsonUtils.objectToJson(param), new JdplayCallback() {

					@Override
					public void onDeviceDisConnected() {
						Log.d(TAG, "onDeviceDisConnected: ");
						listener.onFail(-4, "device offline");
					}

					@Override
					public void onFail() {
						listener.onFail(-1, "unknown");

					}

					@Override
					public void onTimeOut() {
						Log.w(TAG, "onTimeOut: ");
						listener.onFail(-2, "timeout");
					}

					@Override
					public void onSuccess(JdplayEvent resultEvent) {

						// A nonzero device code is passed straight to onFail, with the reply data
						// as the message.
						if(resultEvent.getCode()!=0){
							listener.onFail(resultEvent.getCode(), resultEvent.getData());
							return;
						}
						// Format flags: ":last" is forwarded as the listener's isLast argument,
						// while ":end" suppresses further paging.
						boolean isLast = resultEvent.getFormat().contains(":last");
						boolean isEnd = resultEvent.getFormat().contains(":end");
						if(resultEvent.getFormat().startsWith("categroup")){
							// category groups are not shown by the views: reported as a failure
							listener.onFail(-1, resultEvent.getFormat());
						}else if(resultEvent.getFormat().startsWith("category")){
							List list = JsonUtils.jsonToArrayList(resultEvent.getData(),
									BCategory.class);
							// More pages exist only when the reply is not ended, the request is
							// paged, and the page came back full or unparsed. For example, with
							// page size 30, a reply of 30 items gives true and 12 items gives
							// false.
							boolean isNextPageAvailable = !isEnd && mLastRequestParam.getPageInfo()!=null && 
									(list == null ||list.size() >= mLastRequestParam.getPageInfo().getPageSize());
							if (isNextPageAvailable) {
								mLastRequestParam.getPageInfo()
										.edit()
										.putPageIndex(
												mLastRequestParam
														.getPageInfo()
														.getPageIndex() + 1)
										.commit();
							}
							listener.onGetCategoryList(list , isLast, isNextPageAvailable);
						}else if(resultEvent.getFormat().startsWith("songs")){
							List list = JsonUtils.jsonToArrayList(resultEvent.getData(),
									EglSong.class);
							// Same paging rule as for categories; the flag is passed as the
							// listener's third argument.
							boolean isNextPageAvailable = !isEnd && mLastRequestParam.getPageInfo()!=null && 
									(list == null ||list.size() >= mLastRequestParam.getPageInfo().getPageSize());
							if (isNextPageAvailable) {
								mLastRequestParam.getPageInfo()
										.edit()
										.putPageIndex(
												mLastRequestParam
														.getPageInfo()
														.getPageIndex() + 1)
										.commit();
							}
							listener.onGetSongList(list , isLast, isNextPageAvailable);
						}else{
							listener.onFail(-1, resultEvent.getFormat());
						}
					}
				});
		// 20-second timeout, after which onTimeOut reports -2.
		request.setTimeOut(20000);
		request.doRequest();
		return 0;
	}

}
