/*
 * A scene as name, description, SceneType, image and icon resource ids and an enabled flag, all
 * public.
 */
package com.sylarex.newthinker.been;

import com.sylarex.newthinker.enumdata.SceneType;

public class DefaultSceneInfo {

    public String mName;
    public String mDescription;
    public SceneType mType;
    public int mImgResId;
    public int mIcon;
    public boolean isEnable;

}
