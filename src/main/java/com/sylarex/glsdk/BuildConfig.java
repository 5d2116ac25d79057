package com.sylarex.glsdk;

public final class BuildConfig {
}
