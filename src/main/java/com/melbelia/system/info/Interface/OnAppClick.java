/*
 * Declares one callback that hands a PackageInfo to whatever implements it.
 */
package com.melbelia.system.info.Interface;

import android.content.pm.PackageInfo;

public interface OnAppClick {
    void AppClick(PackageInfo packageInfo);
}
