/*
 * Parcelable description of a song: source type, id, name, file and image paths, lyric path,
 * singer, album details and integer flags, plus an optional transportable object of any type.
 * writeToParcel writes every field in a fixed order and ends with a tag that says how
 * transportable was encoded. readFromParcel, used by the private constructor and so by CREATOR,
 * reads them back in the same order. Equality and hashing use songId together with the
 * SongListGroup that sourceType maps to.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EglSong implements Parcelable {
	static public final int ISLOCAL = 1;
	static public final int UNLOCAL = 2;

	public static final Creator<EglSong> CREATOR = new Creator<EglSong>() {
		@Override
		public EglSong createFromParcel(Parcel in) {
            return new EglSong(in);
		}

		@Override
		public EglSong[] newArray(int size) {
			return new EglSong[size];
		}
	};
	// 音乐来源类型
	public int sourceType;
	// 音乐的 ID
	public String songId;
	// 本地音乐 绝对路径
	public String Path = "";
	// 专辑 ID
	public String albumId;
	// 音乐名
	public String Name;
	// 歌词路径
	public String lrcPath;
	// 专辑名
	public String albumName;
	// 歌手名
	public String singer;
	// 音乐图片路径
	public String imgPath;
	// 音乐小图片路径
	public String thumImgPath;

	// 是否本地歌曲
	public int isLocal;
	// 是否已经下载
	public int isDownloaded;
	// 是否最近播放
	public int isPlayed;
	// 专辑 描述
	public String des;
	// 专辑 发布时间
	public String publicTime;

	/**
	 * Carried across a parcel as a Serializable, as a Parcelable, or else as its toString text;
	 * see writeToParcel.
	 */
	public Object transportable;

	@Override
	public boolean equals(Object o) {
		boolean result = false;

		if (o == null || !(o instanceof EglSong))
			return result;

		// Both sourceType values are mapped through SongSource.valueOf and then
		// SongListGroup.valueOf, so songs with different source types still match when both map to
		// the same group.
		SongListGroup group_2 = SongListGroup.valueOf(SongSource
				.valueOf(sourceType));
		EglSong o2 = (EglSong) o;
		SongListGroup group_1 = SongListGroup.valueOf(SongSource
				.valueOf(o2.sourceType));

		// Requires a non-null, equal songId, so a song whose songId is null equals no song.
		if (songId != null && songId.equals(o2.songId)) {
			if (group_2.equals(group_1))
				result = true;
		}
		return result;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public String getDes() {
		return des;
	}

	public String getImgPath() {
		return imgPath;
	}

	public int getIsDownloaded() {
		return isDownloaded;
	}

	public int getIsLocal() {
		return isLocal;
	}

	public int getIsPlayed() {
		return isPlayed;
	}

	public String getLrcPath() {
		return lrcPath;
	}

	public String getName() {
		return Name;
	}

	public String getPath() {
		return Path;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public String getSinger() {
		return singer;
	}

	public String getSongId() {
		return songId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getThumImgPath() {
		return thumImgPath;
	}

	public Object getTransportable() {
		return transportable;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// For songId "a", hash is 97, and the next line gives 31 * (31 + 97) = 3968 before adding
		// the group hash; a null songId uses -1 instead.
		hash = songId == null ? -1 : songId.hashCode();
		// Combines the songId hash with the SongListGroup that sourceType maps to, matching equals.
		hash = 31 * (31 + hash) + SongListGroup.valueOf(SongSource
				.valueOf(sourceType)).hashCode();
		return hash;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. It can also refill an existing instance,
	 * and then a -1 tag leaves the old transportable in place.
	 */
	public void readFromParcel(Parcel in) {

		sourceType = in.readInt();
		songId = in.readString();
		Name = in.readString();
		Path = in.readString();
		lrcPath = in.readString();
		singer = in.readString();
		imgPath = in.readString();
		thumImgPath = in.readString();
		isLocal = in.readInt();
		isDownloaded = in.readInt();
		isPlayed = in.readInt();
		des = in.readString();
		publicTime = in.readString();
		albumId = in.readString();
		albumName = in.readString();
		int type = in.readInt();
		// Tag -1, written for a null transportable, matches no case and reads nothing more.
		switch (type) {
			case 0:
				// Tag 0 holds only the object's toString text, so the copy gets a String, not the
				// original type.
				transportable = in.readString();
				break;
			case 1:
				transportable = in.readSerializable();
				break;
			case 2:
				final String className = in.readString();
				// If the named class is missing, the stack trace is printed and transportable
				// keeps its previous value.
				try {
					transportable = in.readParcelable(Class.forName(className).getClassLoader());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
                break;
		}
	}
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setIsDownloaded(int isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}

	public void setIsPlayed(int isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setLrcPath(String lrcPath) {
		this.lrcPath = lrcPath;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPath(String path) {
		Path = path;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public void setSongId(String songId) {
		this.songId = songId;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setThumImgPath(String thumImgPath) {
		this.thumImgPath = thumImgPath;
	}

	public void setTransportable(Object transportable) {
		this.transportable = transportable;
	}

	@Override
	public String toString() {
		return "Id:" + songId + "   Name:" + Name + "   Path:" + Path
				+ "   singer:" + singer + "  sourceType" + sourceType
				+ "  isLocal:" + isLocal + "  album_id" + albumId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags argument is ignored; both overloads produce the same bytes.
		writeToParcel(dest);
	}

	public void writeToParcel(Parcel dest) {

		dest.writeInt(sourceType);
		dest.writeString(songId);
		dest.writeString(Name);
		dest.writeString(Path);
		dest.writeString(lrcPath);
		dest.writeString(singer);
		dest.writeString(imgPath);
		dest.writeString(thumImgPath);
		dest.writeInt(isLocal);
		dest.writeInt(isDownloaded);
		dest.writeInt(isPlayed);
		dest.writeString(des);
		dest.writeString(publicTime);
		dest.writeString(albumId);
		dest.writeString(albumName);
		if (transportable != null) {
			// Serializable is checked first, so a String or any object that implements both
			// interfaces is sent with tag 1. Tag 0 is reached only by objects that are neither.
			if (transportable instanceof Serializable) {
                dest.writeInt(1);
				dest.writeSerializable((Serializable) transportable);
			} else if (transportable instanceof Parcelable) {
                dest.writeInt(2);
				// The class name goes before the object so the reader can find its class loader.
				dest.writeString(transportable.getClass().getName());
				dest.writeParcelable((Parcelable) transportable,
						Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
                dest.writeInt(0);
				dest.writeString(transportable.toString());
			}
		} else {
            dest.writeInt(-1);
		}

	}
	/**
	 * Used by CREATOR; all state comes from readFromParcel.
	 */
	private EglSong(Parcel in) {
		readFromParcel(in);
	}

	public EglSong() {

	}
}
