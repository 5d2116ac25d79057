package com.sylarex.newthinker;

public final class BuildConfig {
}
