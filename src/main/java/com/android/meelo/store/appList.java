/*
 * Holds static lists shared between screens. It keeps the full group list given to
 * setupAppAllDataList and the app list last built by setupAppDataList. Both converters map vodItem
 * records to appClass objects through buildAppInfo. setupAppDataList also stores its result for
 * getList, while setupAppDataList2 returns a new list and leaves the stored one as it is.
 */
package com.android.meelo.store;

import java.util.ArrayList;
import java.util.List;

/*
 * Static class for APP data
 */
public final class appList {

    /**
     * Returns the list from the latest setupAppDataList call, or null if it has not run yet.
     */
    public static List<appClass> getList() {
        return list;
    }

    private static List<appClass> list;

    private static List<MainFragment.vodGroup> Data;

    /**
     * Stores the given reference as is and returns it; getAppAllDataList gives back this same
     * list.
     */
    public static List<MainFragment.vodGroup> setupAppAllDataList(List<MainFragment.vodGroup> list) {
        Data = list;
        return Data;
    }

    public static List<MainFragment.vodGroup> getAppAllDataList() {
        return Data;
    }

    /**
     * Same conversion as setupAppDataList, but the result is only returned and the static list is
     * left unchanged.
     */
    public static List<appClass> setupAppDataList2(List<MainFragment.vodItem> Data) {

        List<appClass> list = new ArrayList<appClass>();

        int len = Data.size();

        for (int i = 0; i < len; i++) {
            appClass item = buildAppInfo(
                    Data.get(i).id,
                    Data.get(i).genre_id,
                    Data.get(i).name,
                    Data.get(i).downloadlink,
                    Data.get(i).appLogo,
                    Data.get(i).logo,
                    Data.get(i).status,
                    Data.get(i).description,
                    Data.get(i).size,
                    Data.get(i).packagename,
                    Data.get(i).version,
                    Data.get(i).downloads,
                    Data.get(i).moreinfo,
                    Data.get(i).updated,
                    Data.get(i).open);
            list.add(item);
        }

        return list;
    }


    /**
     * Replaces the static list on each call. VideoDetailsFragment calls this for its related row,
     * so getList then holds that genre's apps.
     */
    public static List<appClass> setupAppDataList(List<MainFragment.vodItem> Data) {

        list = new ArrayList<appClass>();

        int len = Data.size();

        for (int j = 0; j < len; j++) {
            appClass item = buildAppInfo(
                    Data.get(j).id,
                    Data.get(j).genre_id,
                    Data.get(j).name,
                    Data.get(j).downloadlink,
                    Data.get(j).appLogo,
                    Data.get(j).logo,
                    Data.get(j).status,
                    Data.get(j).description,
                    Data.get(j).size,
                    Data.get(j).packagename,
                    Data.get(j).version,
                    Data.get(j).downloads,
                    Data.get(j).moreinfo,
                    Data.get(j).updated,
                    Data.get(j).open);
            list.add(item);
        }

          return list;
    }

    /**
     * Copies the fifteen values one to one into a new appClass, with the name going to the title
     * and the package name to packageName.
     */
    private static appClass buildAppInfo(String appId, String genreId, String appName, String downloadlink, String appLogo, String logo,
                                         String status, String description, String size, String packageName, String version, String downloads, String moreInfo, String updated, boolean open) {
        appClass app = new appClass();
        app.setId(appId);
        app.setGenreId(genreId);
        app.setTitle(appName);
        app.setDownloadLink(downloadlink);
        app.setAppLogo(appLogo);
        app.setLogo(logo);
        app.setStatus(status);
        app.setDescription(description);
        app.setSize(size);
        app.setPackageName(packageName);
        app.setVersion(version);
        app.setDownloads(downloads);
        app.setMoreInfo(moreInfo);
        app.setUpdated(updated);
        app.setOpen(open);
        return app;
    }
}
