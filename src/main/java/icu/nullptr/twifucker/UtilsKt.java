/*
 * Gives the app's package info, held in a value built on first use by
 * EnvironmentProvider.PACKAGE_INFO, plus its data directory and default shared preferences, both
 * read from AppContext's context on each call.
 */
package icu.nullptr.twifucker;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import hook.AppContext;
import hook.EnvironmentProvider;

import java.io.File;

import lang.LazyValue;

import support.Checks;

/**
 * The app's package info, data directory and default preferences.
 */
public final class UtilsKt {
    public static final LazyValue packageInfo = Checks.lazy(EnvironmentProvider.PACKAGE_INFO);

    public static PackageInfo getPackageInfo() {
        return (PackageInfo) packageInfo.getValue();
    }

    public static File getDataDir() {
        return AppContext.getContext().getDataDir();
    }

    public static SharedPreferences nativeLoadPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }
}
