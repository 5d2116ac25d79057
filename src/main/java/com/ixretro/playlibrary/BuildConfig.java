package com.ixretro.playlibrary;

public final class BuildConfig {
}
