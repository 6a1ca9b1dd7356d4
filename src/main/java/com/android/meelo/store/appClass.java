/*
 * Holds the store's data about one app as strings, plus two flags. It is Serializable so that it
 * can travel as an intent extra under the key "Movie" to the details and playback screens. The
 * title accessors read and write the name field, and setGenreId writes genre_id.
 */
package com.android.meelo.store;

import java.io.Serializable;

/*
 * One app of the store; it travels to the details and playback screens inside intents
 */
public class appClass implements Serializable {
    /**
     * A fixed serialVersionUID keeps an object serialized into an intent readable after
     * recompiling, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields are public, so code can read them directly as well as through the accessors;
     * several of them, such as id and status, have setters only.
     */
    public String id;
    public String genre_id;
    public String name;
    public String downloadlink;
    public String appLogo;
    public String logo;
    public String status;
    public String description;
    public String size;
    public String packageName;
    public String version;
    public String downloads;
    public String moreInfo;
    public String updated;
    /**
     * Set through setOpen; BrowseTest expects apps whose open value is false to be left out of the
     * browse rows.
     */
    public boolean open;
    /**
     * Filled by AppDataManage from the FLAG_SYSTEM bit of each installed package; it is false by
     * default for apps built from store data.
     */
    private boolean sysApp;

    public void setId(String id) { this.id = id; }

    public void setGenreId(String genreId) { this.genre_id = genreId; }

    public String getTitle() { return name; }

    public void setTitle(String title) { this.name = title; }

    public String getDownloadLink() { return downloadlink; }

    public void setDownloadLink(String downloadLink) { this.downloadlink = downloadLink; }

    public String getAppLogo() { return appLogo; }

    public void setAppLogo(String appLogo) { this.appLogo = appLogo; }

    public String getLogo() { return logo; }

    public void setLogo(String logo) { this.logo = logo; }

    public void setStatus(String status) { this.status = status; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    public String getPackageName() { return packageName; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public String getDownloads() { return downloads; }

    public void setDownloads(String downloads) { this.downloads = downloads; }

    public void setMoreInfo(String moreInfo) { this.moreInfo = moreInfo; }

    public String getUpdated() { return updated; }

    public void setUpdated(String updated) { this.updated = updated; }

    public void setOpen(boolean open) { this.open = open; }

    public boolean isSysApp() { return sysApp; }

    public void setSysApp(boolean sysApp) { this.sysApp = sysApp; }
}
