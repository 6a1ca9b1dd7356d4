/*
 * Builds one appClass per package that the package manager reports as installed, holding only the
 * package name and whether it is a system app. Every other field of those objects stays null.
 */
package com.android.meelo.store;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * The packages installed on the device
 */
public class AppDataManage {
    private final Context mContext;

    public AppDataManage(Context context) {
        mContext = context;
    }

    public List<appClass> getAllAppList() {
        List<appClass> installed = new ArrayList<>();
        // Flags 0 asks for no extra PackageInfo details, because only packageName and
        // applicationInfo are read below.
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            appClass app = new appClass();
            app.setPackageName(info.packageName);
            // A package counts as a system app when the FLAG_SYSTEM bit is set in its application
            // flags.
            app.setSysApp((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            installed.add(app);
        }
        return installed;
    }
}
