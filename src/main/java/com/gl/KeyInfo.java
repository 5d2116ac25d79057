/*
 * Describes one key by numeric id, study type, display order, a KeyType icon and a name.
 * mStudyType is stored as a plain int rather than an enum, so nothing here limits its range. All
 * fields are public and unchecked.
 */
package com.gl;

public final class KeyInfo {

    public int mKeyId;
    public int mStudyType;
    public int mOrder;
    public KeyType mIcon;
    public String mName;

    public KeyInfo(
            int keyId,
            int studyType,
            int order,
            KeyType icon,
            String name
    ) {
        this.mKeyId = keyId;
        this.mStudyType = studyType;
        this.mOrder = order;
        this.mIcon = icon;
        this.mName = name;
    }

    public int getKeyId() {
        return this.mKeyId;
    }

    public int getStudyType() {
        return this.mStudyType;
    }

    public int getOrder() {
        return this.mOrder;
    }

    public KeyType getIcon() {
        return this.mIcon;
    }

    public String getName() {
        return this.mName;
    }
}
