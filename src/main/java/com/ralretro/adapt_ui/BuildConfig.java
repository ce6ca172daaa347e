package com.ralretro.adapt_ui;

public final class BuildConfig {
}
