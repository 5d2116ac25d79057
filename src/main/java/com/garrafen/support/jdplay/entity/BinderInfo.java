/*
 * Serializable type that declares nothing beyond its fixed serial version, so an instance holds no
 * data of its own.
 */
package com.garrafen.support.jdplay.entity;

import java.io.Serializable;

/**
 * One QQ account bound to the speaker, as listed by the binder query (DEVICE_GET_BINDERS). No
 * screen of the app reads its fields.
 */
public class BinderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
