/*
 * Parcelable record holding an id, group and display names, an image path, several integer
 * settings and one optional extra object. writeToParcel and the private Parcel constructor are a
 * pair that must write and read the same fields in the same order. The extra object comes last,
 * encoded by a type tag that setExt1 chooses. Equality and hashing depend on id alone.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BCategory implements Parcelable {
    public static final Creator<BCategory> CREATOR = new Creator<BCategory>() {
        @Override
        public BCategory createFromParcel(Parcel in) {
            return new BCategory(in);
        }

        @Override
        public BCategory[] newArray(int size) {
            return new BCategory[size];
        }
    };
    /**
     * Tags written before ext1 so the reader knows whether it is followed by nothing, a Parcelable
     * or a Serializable.
     */
    private final int TypeNull = 0;
    private final int TypeParcelable = 1;
    private final int TypeSerializeable = 2;
    private String groupID;
    private String groupName;
    private String id;
    private String name;
    private int nextlevel;
    private String imagePath;
    private int songListType;
    private int type = 0;
    private String className = "";
    private Object ext1;
    private boolean isShowIndexNum = true;
    private int nextType = 0;

    /**
     * New categories start at nextlevel 1 and nextType 0; the Parcel constructor sets the same
     * defaults before overwriting them from the parcel.
     */
    public BCategory() {
        nextlevel = 1;
        nextType = 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; groupID is not in the parcel,
     * so it stays null in the copy.
     */
    private BCategory(Parcel in) {
        nextlevel = 1;
        nextType = 0;
        setGroupName(in.readString());
        setId(in.readString());
        setName(in.readString());
        nextlevel = in.readInt();
        // The flag travels as 1 for true and 0 for false.
        isShowIndexNum = in.readInt() == 1 ? true : false;
        imagePath = in.readString();
        songListType = in.readInt();
        type = in.readInt();
        className = in.readString();
        nextType = in.readInt();
        // Any tag other than 1 or 2 reads no extra object.
        switch (type) {
            case TypeNull:
                break;
            case TypeParcelable:
                try {
                    // The class loader of the recorded class name is used to rebuild the object;
                    // if that class cannot be found, the stack trace is printed and ext1 stays
                    // null.
                    ext1 = in.readParcelable(Class.forName(className)
                            .getClassLoader());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case TypeSerializeable:
                ext1 = in.readSerializable();
                break;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two categories are equal when their ids are equal or both null; all other fields are
        // ignored.
        if (o instanceof BCategory) {
            String otherId = ((BCategory) o).id;
            return id == null ? otherId == null : id.equals(otherId);
        }
        return false;
    }

    public Object getExt1() {
        return ext1;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public int getNextType() {
        return nextType;
    }

    public int getNextlevel() {
        return nextlevel;
    }

    public int getSongListType() {
        return songListType;
    }

    @Override
    public int hashCode() {
        // A null id hashes to zero, consistent with equals accepting a null id.
        return id == null ? 0 : id.hashCode();
    }

    public boolean isShowIndexNum() {
        return isShowIndexNum;
    }

    /**
     * Serializable is tested first, so an object that implements both interfaces is written as
     * Serializable. For any other value, including null, type and className keep what they had.
     */
    public void setExt1(Object ext1) {
        this.ext1 = ext1;
        if (this.ext1 instanceof Serializable) {
            type = TypeSerializeable;
            className = this.ext1.getClass().getName();
        } else if (this.ext1 instanceof Parcelable) {
            type = TypeParcelable;
            // the class name is needed to find the class loader when reading back
            className = this.ext1.getClass().getName();
        }
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public void setNextlevel(int nextlevel) {
        this.nextlevel = nextlevel;
    }

    public void setShowIndexNum(boolean isShowIndexNum) {
        this.isShowIndexNum = isShowIndexNum;
    }

    public void setSongListType(int songListType) {
        this.songListType = songListType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGroupName());
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeInt(nextlevel);
        dest.writeInt(isShowIndexNum == true ? 1 : 0);
        dest.writeString(imagePath);
        dest.writeInt(songListType);
        dest.writeInt(type);
        dest.writeString(className);
        dest.writeInt(nextType);
        // Must stay in step with the switch in the Parcel constructor; for TypeParcelable, the
        // reader loads the class named by the className written above.
        switch (type) {
            case TypeNull:
                break;
            case TypeParcelable:
                dest.writeParcelable((Parcelable) ext1, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                break;
            case TypeSerializeable:
                dest.writeSerializable((Serializable) ext1);
                break;
        }

    }


    /**
     * Constant values for nextType; the constructors start nextType at 0, which matches none of
     * these.
     */
    public interface NextType {
        int Category = 1;
        int SongList = 2;
        int Song = 3;
        int PlaySongList = 4;
        int PlaySong = 5;
    }
}
