package com.melbelia.system.info.Model;

import android.graphics.drawable.Drawable;

/**
 * One installed app as the app list shows it: label, package name, icon and the path of its APK
 * file.
 */
public class PInfo {
    public String appname;
    public String pname;
    public Drawable icon;
    public String directory;
}
