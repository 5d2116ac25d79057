/*
 * Member note text paired with a selected flag; the constructor sets both.
 */
package com.sylarex.newthinker.been;

public class DefaultMemberBean {
    public String mMemberNote;
    public boolean isSelected;

    public DefaultMemberBean(String mMemberNote, boolean isSelected) {
        this.mMemberNote = mMemberNote;
        this.isSelected = isSelected;
    }
}
