/*
 * Holds a drawable id, a name and the flags isCtr and isOn, which the constructor sets in that
 * order.
 */
package com.sylarex.newthinker.been;

public class FbActionState {
    public int drawable;
    public String name;
    public boolean isCtr;
    public boolean isOn;

    public FbActionState(int d, String n, boolean c, boolean on) {
        drawable = d;
        name = n;
        isCtr = c;
        isOn = on;
    }
}
