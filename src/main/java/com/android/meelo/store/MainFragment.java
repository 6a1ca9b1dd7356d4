/*
 * Builds a leanback browse screen of app cards fetched as JSON over HTTP, plus a fixed My Apps
 * row. onActivityCreated queues LOADING and GET_CATEGORIES on the main-thread handler. Each
 * download runs on its own thread, fills the private mAppData list and only then sends the next
 * code, so categories are parsed before apps and rows are built once, on the main thread, after
 * both. Selecting a card restarts a short timer that refreshes the window background, and clicking
 * one opens details or a My Apps entry.
 */
package com.android.meelo.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends BrowseSupportFragment {
    private static final String TAG = "MainFragment";

    /**
     * Milliseconds to wait after the last selection before refreshing the background; each new
     * selection restarts the wait.
     */
    private static final int BACKGROUND_UPDATE_DELAY = 100;
    /**
     * Pixel size of each GridItemPresenter tile.
     */
    private static final int GRID_ITEM_WIDTH = 200;
    private static final int GRID_ITEM_HEIGHT = 200;

    /**
     * Bound to the main thread; UpdateBackgroundTask posts through it because its run method
     * executes on the Timer thread.
     */
    private final Handler mHandler = new Handler();
    private Drawable mDefaultBackground;
    /**
     * Filled in prepareBackgroundManager with the display size, which then sizes the Glide target
     * in updateBackground.
     */
    private DisplayMetrics mMetrics;
    private Timer mBackgroundTimer;
    private String mBackgroundUri;
    private BackgroundManager mBackgroundManager;
    /**
     * Created by the LOADING step and dismissed by reloadRows. reloadRows needs LOADING to have
     * been handled first, which holds because LOADING is queued before GET_CATEGORIES.
     */
    private Dialog mDownloadDialog;

    /**
     * Static, so the lists outlive this fragment and are shared by every instance; onDestroy
     * clears allAppData. The download threads fill this instance's mAppData, which LOAD_ROWS then
     * publishes as allAppData on the main thread.
     */
    public static List<vodGroup> allAppData = new ArrayList<>();
    /**
     * Holds one group, built by addMyAppsGroup; reloadRows reads index 0 of it.
     */
    public static List<vodGroup> allMyAppGroup = new ArrayList<>();
    private final List<vodGroup> mAppData = new ArrayList<>();

    /**
     * Message codes for handler; their values only need to be distinct.
     */
    final int GET_CATEGORIES = 0;
    final int GET_ALL_APPS = 1;
    final int LOAD_ROWS = 2;
    final int LOADING = 3;
    /**
     * Created on the main thread, so handleMessage runs there. The worker threads never touch the
     * UI and only send the next code: LOADING, GET_CATEGORIES, GET_ALL_APPS, then LOAD_ROWS.
     * Codes that arrive once the fragment is gone are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case GET_CATEGORIES:
                    // First, get categories
                    new getCategoriesThread("https://forum.appstore.example/appMarket/appCategories.json").start();
                    break;
                case GET_ALL_APPS:
                    // Second, get all the apps
                    new getAllAppsThread("https://forum.appstore.example/appMarket/allApps.json").start();
                    break;
                case LOAD_ROWS:
                    // Third, load into rows
                    allAppData = mAppData;
                    appList.setupAppAllDataList(allAppData);
                    reloadRows();
                    break;
                case LOADING:
                    // Display loading
                    loadingDialog("Loading");
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onActivityCreated(savedInstanceState);

        prepareBackgroundManager();

        setupUIElements();

        // Both codes are handled in the order sent, after this method returns, so the dialog
        // exists before any download starts.
        handler.sendEmptyMessage(LOADING);
        handler.sendEmptyMessage(GET_CATEGORIES);

        // Runs synchronously before either queued message is handled, so allMyAppGroup already
        // holds its group by the time LOAD_ROWS calls reloadRows.
        addMyAppsGroup(allMyAppGroup);

        setupEventListeners();
    }

    /*****
     * Rows of apps
     *****/
    private void reloadRows() {
        // Rebuilds every row from allAppData, one ListRow per group in list order, then the My
        // Apps row. An empty list leaves only the My Apps row, and the loading dialog is still
        // dismissed.
        ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // One presenter instance serves every app row; My Apps cards use their own presenter.
        CardPresenter cardPresenter = new CardPresenter(); // For all apps
        CardPresenterMyApp cardPresenterMyApp = new CardPresenterMyApp(); // For my apps
        List<appClass> mItem;

        int catLen = allAppData.size();
        int i;
        for (i = 0; i < catLen; ++i) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
            // mItem is read up to the group's own item count, so setupAppDataList must return at
            // least that many entries.
            mItem = appList.setupAppDataList(allAppData.get(i).item);
            int appLen = allAppData.get(i).item.size();
            for (int j = 0; j < appLen; ++j) {
                listRowAdapter.add(mItem.get(j));
            }
            // Header ids follow list position: group 0 gets id 0, group 1 gets id 1, and so on.
            HeaderItem header = new HeaderItem(i, allAppData.get(i).title);
            rowsAdapter.add(new ListRow(header, listRowAdapter));
        }
        // After the loop, i is the next header id.
        ArrayObjectAdapter myAppsRowAdapter = new ArrayObjectAdapter(cardPresenterMyApp);
        myAppsRowAdapter.addAll(0, appList.setupAppDataList(allMyAppGroup.get(0).item));
        // With three category groups the loop leaves i at 3, so My Apps gets header id 3 and is
        // added as the last row.
        rowsAdapter.add(new ListRow(new HeaderItem(i, allMyAppGroup.get(0).title), myAppsRowAdapter));
        setAdapter(rowsAdapter);
        mDownloadDialog.dismiss();
    }

    /*****
     * My Apps row
     * User Market
     * Market
     * Installed apps
     * Updates
     * Sort
     * Install Queue
     * *****/
    private void addMyAppsGroup(List<vodGroup> mMyAppGroup) {
        // Cleared first because the list is static; otherwise each new fragment would append
        // another My Apps group while reloadRows shows only index 0.
        mMyAppGroup.clear();
        // The same id is checked in ItemViewClickedListener to route these entries apart from
        // downloaded apps.
        String myAppsGenreId = "9999";
        ArrayList<vodItem> mRow = new ArrayList<>();
        try {
            // Each entry carries a label and a short code in the app_logo position, leaves every
            // other field blank and sets open to true.
            mRow.add(new vodItem("0", myAppsGenreId, "User Market", "", "a000", "", "", "", "", "", "", "", "", "", true));
            mRow.add(new vodItem("0", myAppsGenreId, "Market", "", "a001", "", "", "", "", "", "", "", "", "", true));
            mRow.add(new vodItem("0", myAppsGenreId, "Installed apps", "", "a002", "", "", "", "", "", "", "", "", "", true));
            mRow.add(new vodItem("0", myAppsGenreId, "Updates", "", "a003", "", "", "", "", "", "", "", "", "", true));
            mRow.add(new vodItem("0", myAppsGenreId, "Sort", "", "a004", "", "", "", "", "", "", "", "", "", true));
            mRow.add(new vodItem("0", myAppsGenreId, "Install Queue", "", "a005", "", "", "", "", "", "", "", "", "", true));
            vodGroup myAppInfo = new vodGroup(myAppsGenreId, "My Apps","", true);
            myAppInfo.item.addAll(mRow);
            mMyAppGroup.add(myAppInfo);
        }catch (Exception ignored) { }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // allAppData is static; the next instance publishes a list of its own.
            allAppData.clear();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Stops any pending background refresh so it cannot run after the fragment is gone.
        if (mBackgroundTimer != null) {
            Log.d(TAG, "onDestroy: " + mBackgroundTimer.toString());
            mBackgroundTimer.cancel();
        }
        if (mDownloadDialog != null) {
            mDownloadDialog.dismiss();
        }
    }

    private void prepareBackgroundManager() {

        // attach binds the manager to the activity window. setDrawable below paints that window
        // with the default background until a selection triggers updateBackground.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());

        mDefaultBackground = ContextCompat.getDrawable(this.getContext(), R.drawable.default_background);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
        mBackgroundManager.setDrawable(mDefaultBackground);

    }

    private void setupUIElements() {
        setTitle(getString(R.string.browse_title));
        // Headers are shown, and Back from the rows returns to the header list.
        setHeadersState(HEADERS_ENABLED);
        setHeadersTransitionOnBackEnabled(true);

        // set fastLane (or headers) background color
        setBrandColor(ContextCompat.getColor(getContext(), R.color.fastlane_background));
        // set search icon color
        setSearchAffordanceColor(ContextCompat.getColor(getContext(), R.color.search_opaque));
    }

    private void setupEventListeners() {
        // The search icon opens the searchApp activity.
        setOnSearchClickedListener(view -> {
            Intent intent = new Intent(getActivity(), searchApp.class);
            startActivity(intent);
        });

        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Loads the packaged drawable resource named background, center-cropped to the full screen
     * size, into BackgroundManager; if loading fails, the default background is shown. Runs on the
     * main thread through UpdateBackgroundTask.
     */
    private void updateBackground(String uri) {
        int width = mMetrics.widthPixels;
        int height = mMetrics.heightPixels;
        Glide.with(getActivity())
                .load(getImageUri(getContext(), "background"))
                .centerCrop()
                .error(mDefaultBackground)
                .into(new SimpleTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(Drawable drawable,
                                                Transition<? super Drawable>
                                                        transition) {
                        mBackgroundManager.setDrawable(drawable);
                    }
                });
        // Ends the timer whose task led here; startBackgroundTimer creates a new one on the next
        // selection.
        mBackgroundTimer.cancel();
    }

    private Uri getImageUri(Context context, String path) {
        return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName()
                        + "/drawable/" + path);
    }

    /**
     * Debounces background updates: canceling the old timer discards its pending task, so fast
     * moves across several cards give one refresh 100 ms after the last selection.
     */
    private void startBackgroundTimer() {
        if (mBackgroundTimer != null) {
            mBackgroundTimer.cancel();
        }
        mBackgroundTimer = new Timer();
        mBackgroundTimer.schedule(new UpdateBackgroundTask(), BACKGROUND_UPDATE_DELAY);
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Only app cards trigger a refresh; other item types leave the background as it is.
            if (item instanceof appClass) {
                startBackgroundTimer();
            }

        }
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof appClass) {
                appClass appitem = (appClass) item;

                // Entries of the My Apps row carry genre id 9999; any other appClass is treated as
                // a downloaded app.
                if (appitem.genre_id.equals("9999")) {
                    if (appitem.name.equals(getString(R.string.user_market))) {
                        Intent intent = new Intent(getActivity(), BrowseErrorActivity.class);
                        startActivity(intent);
                    } else if (appitem.name.equals(getString(R.string.market))) {

                    } else if (appitem.name.equals(getString(R.string.installed_apps))) {

                    } else if (appitem.name.equals(getString(R.string.updates))) {

                    } else if (appitem.name.equals(getString(R.string.sort))) {

                    } else if (appitem.name.equals(getString(R.string.install_queue))) {

                    } else {

                    }
                } else {
                    // Opens details with the clicked appClass under the key Movie and animates the
                    // card's main image as the shared element named hero; the cast needs the card
                    // view to be an ImageCardView.
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("Movie", appitem);
                    Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            getActivity(),
                            ((ImageCardView) itemViewHolder.view).getMainImageView(),
                            "hero").toBundle();
                    getActivity().startActivity(intent, bundle);
                }
            } else if (item instanceof String) {
                // String items are matched with contains in the order below, so the first resource
                // text found inside the label decides; a match on error_fragment does nothing.
                String AppItem = (String) item;
                if (AppItem.contains(getString(R.string.error_fragment))) {
                } else if (AppItem.contains(getString(R.string.user_market))) {
                    Intent intent = new Intent(getActivity(), BrowseErrorActivity.class);
                    startActivity(intent);
                } else if (AppItem.contains(getString(R.string.market))) {
                    Toast.makeText(getActivity(), AppItem, Toast.LENGTH_SHORT)
                            .show();
                } else if (AppItem.contains(getString(R.string.installed_apps))) {
                    Toast.makeText(getActivity(), AppItem, Toast.LENGTH_SHORT)
                            .show();
                } else if (AppItem.contains(getString(R.string.updates))) {
                    Toast.makeText(getActivity(), AppItem, Toast.LENGTH_SHORT)
                            .show();
                } else if (AppItem.contains(getString(R.string.sort))) {
                    Toast.makeText(getActivity(), AppItem, Toast.LENGTH_SHORT)
                            .show();
                } else if (AppItem.contains(getString(R.string.install_queue))) {
                    Toast.makeText(getActivity(), AppItem, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getActivity(), AppItem, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private class UpdateBackgroundTask extends TimerTask {

        @Override
        public void run() {
            mHandler.post(() -> {
                updateBackground(mBackgroundUri);
            });
        }
    }

    /**
     * Presents String items as 200 by 200 pixel focusable text tiles, with white centered text on
     * the default background color.
     */
    private class GridItemPresenter extends Presenter {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(GRID_ITEM_WIDTH, GRID_ITEM_HEIGHT));
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.default_background));
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText((String) item);
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }
    }

    /********************************************************************************
     * *** Get all apps info ***
     ********************************************************************************/
    // Get categories
    private class getCategoriesThread extends Thread {
        private String link;
        public getCategoriesThread(String link) {
            this.link = link;
        }
        @Override
        public void run() {
            try {
                // Expects a body of the form {"js":[...]}; a leading literal null is cut off up to
                // the first brace, so "null{...}" parses as "{...}". If no brace follows,
                // substring throws and the catch skips parsing.
                String str_json = readUrlText(this.link);
                if (str_json.startsWith("null")) {
                    str_json = str_json.substring(str_json.indexOf("{"));
                }
                // Runs on this worker thread and writes mAppData; the main thread reads it only
                // after GET_ALL_APPS and LOAD_ROWS have passed through the handler.
                addSortList(str_json, mAppData);
            } catch (Exception ignored) { }
            // Sent whether or not parsing succeeded, so a failed category download still moves on
            // to the apps and then to LOAD_ROWS, which dismisses the loading dialog.
            handler.sendEmptyMessage(GET_ALL_APPS);
        }
    }
    // Get all apps
    private class getAllAppsThread extends Thread {
        private String link;
        public getAllAppsThread(String link) {
            this.link = link;
        }
        @Override
        public void run() {
            try {
                String str_json = readUrlText(this.link);
                if (str_json.startsWith("null")) {
                    str_json = str_json.substring(str_json.indexOf("{"));
                }
                // Apps land only in groups created from the categories, so this step must follow
                // getCategoriesThread.
                addAppsData(str_json, mAppData);
            } catch (Exception ignored) { }
            // Sent even after a failure, so rows are always built, possibly with fewer groups or
            // none.
            handler.sendEmptyMessage(LOAD_ROWS);
        }
    }

    // Append all received lines to a string
    private String readUrlText(String str_link) {
        // Lines are joined without separators. A non-200 status or any exception gives an empty
        // string, which then fails JSON parsing and adds nothing.
        String str_json = "";
        try {
            URL url = new URL(str_link);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept", "*/*");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader isr = new InputStreamReader(conn.getInputStream());
                BufferedReader buffer = new BufferedReader(isr);
                String inputLine;
                while ((inputLine = buffer.readLine()) != null) {
                    str_json = str_json + inputLine;
                }
                isr.close();
                conn.disconnect();
            } else {
                conn.disconnect();
                return "";
            }
            return str_json;
        } catch(Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Adds one group per category whose open flag is true and reuses a group with the same id and
     * title, so repeated entries add no extra rows. A parse error stops the loop, keeps the groups
     * already added and returns false.
     */
    private boolean addSortList(String str_json, List<vodGroup> mData) {
        try {
            JSONArray categories = new JSONObject(str_json).getJSONArray("js");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                boolean open = category.getBoolean("open");

                if(open) {
                    String type = category.getString("id");
                    String name = category.getString("title");
                    String picture = category.getString("logo");
                    getGroupByIdAndTitle(type, name, picture, open, mData);
                }
            }
            return true;
        } catch(Exception e) {
            return false;
        }
    }
    /**
     * Expects {"js":{"data":[...]}}, with every app holding all fifteen keys; a missing key throws
     * and ends the loop, keeping the apps already added. Apps whose genre_id matches no category
     * group are dropped. Apps with open false are skipped but still update the cached genre.
     */
    private void addAppsData(String str_json, List<vodGroup> mAppGroup) {
        // Genre of the last app that found its group; later apps of that same genre skip the scan
        // over mAppGroup.
        String mAppGenId = "xxx";
        try {
            JSONObject jSON_obj = new JSONObject(str_json);
            JSONArray apps = jSON_obj.getJSONObject("js").getJSONArray("data");
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);

                String id = app.getString("id");
                String genre_id = app.getString("genre_id");
                String name = app.getString("name");
                String downloadLink = app.getString("downloadlink");
                String app_logo = app.getString("app_logo");
                String logo = app.getString("logo");
                String status = app.getString("status");
                String description = app.getString("description");
                String size = app.getString("size");
                String packagename = app.getString("packagename");
                String version = app.getString("version");
                String downloads = app.getString("downloads");
                String moreinfo = app.getString("moreinfo");
                String updated = app.getString("updated");
                boolean open = app.getBoolean("open");
                vodItem vi = new vodItem(id, genre_id, name, downloadLink, app_logo, logo, status, description, size, packagename, version, downloads, moreinfo, updated, open);

                // For genres A, A, B with only A among the groups: the first A scans and caches A,
                // the second A takes the else branch, and B scans, finds nothing and is dropped
                // while A stays cached.
                if (!genre_id.equals(mAppGenId)) {
                    for (int ii = 0; ii < mAppGroup.size(); ii++) {
                        if (mAppGroup.get(ii).id.equals(genre_id)) {
                            vodGroup vod = getGroupById(genre_id, mAppGroup);
                            if (open) { // true = add item to list
                                vod.item.add(vi);
                            }
                            mAppGenId = genre_id;
                            break;
                        }
                    }
                } else {
                    // Only reached for the cached genre, whose group exists. A first app whose
                    // genre_id is literally "xxx" would also land here, and getGroupById would create
                    // an "other" group for it.
                    vodGroup vod = getGroupById(genre_id, mAppGroup);
                    if (open) { // true = add item to list
                        vod.item.add(vi);
                    }
                }
            }
        } catch (Exception ignored) { }
    }

    /**
     * Returns the first group with this id, or appends a new group titled other, which reloadRows
     * then shows as its own row.
     */
    private vodGroup getGroupById(String check_id, List<vodGroup> mData) {
        for (int i = 0; i < mData.size(); i++) {
            if (areEqual(check_id, mData.get(i).id)) {
                return mData.get(i);
            }
        }
        vodGroup vodgp = new vodGroup(check_id, "other", "",true);
        mData.add(vodgp);
        return vodgp;
    }

    /**
     * A group matches only when both title and id match, so the same id under another title gets a
     * second group.
     */
    private vodGroup getGroupByIdAndTitle(String check_id, String search_key, String picture, boolean isOpen, List<vodGroup> mData) {
        for (int i = 0; i < mData.size(); i++) {
            if (areEqual(search_key, mData.get(i).title) && areEqual(check_id, mData.get(i).id)) {
                return mData.get(i);
            }
        }
        vodGroup vodgp = new vodGroup(check_id, search_key, picture,isOpen);
        mData.add(vodgp);
        return vodgp;
    }

    /**
     * Null-aware equality: two nulls are equal, and a null never equals a non-null.
     */
    public static boolean areEqual(Object a, Object b) {
        return (a == null ? b == null : a.equals(b));
    }
    /*****
     * *** end Get all apps info ***
     *****/

    public class vodGroup {
        public final String id;
        public final String title;
        public final String logo;
        public final boolean open;
        /**
         * The reference is final, but the list is filled after construction by addAppsData and
         * addMyAppsGroup.
         */
        public final List<vodItem> item;
        /**
         * vodGroup is an inner, non-static class, so each instance keeps a reference to the
         * MainFragment that created it.
         */
        public vodGroup(String id, String title, String logo, boolean open) {
            this.id = id;
            this.title = title;
            this.logo = logo;
            this.open = open;
            this.item = new ArrayList<>();
        }
    }

    /**
     * One app entry; each field takes the JSON key of the same name, except appLogo, which comes
     * from app_logo. Callers must pass arguments in the constructor's order, as addAppsData does.
     */
    public class vodItem {
        public final String id;
        public final String genre_id;
        public final String name;
        public final String downloadlink;
        public final String appLogo;
        public final String logo;
        public final String status;
        public final String description;
        public final String size;
        public final String packagename;
        public final String version;
        public final String downloads;
        public final String moreinfo;
        public final String updated;
        public final boolean open;
        public vodItem(String id, String genre_id, String name, String downloadlink, String app_logo, String logo, String status, String description, String size, String packagename, String version, String downloads, String moreinfo, String updated, boolean open) {
            this.id = id;
            this.genre_id = genre_id;
            this.name = name;
            this.downloadlink = downloadlink;
            this.appLogo = app_logo;
            this.logo = logo;
            this.status = status;
            this.description = description;
            this.size = size;
            this.packagename = packagename;
            this.version = version;
            this.downloads = downloads;
            this.moreinfo = moreinfo;
            this.updated = updated;
            this.open = open;
        }
    }

    private void loadingDialog (String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // Set after show, so the inflated loading layout replaces the content that the AlertDialog
        // installs when it is first shown.
        mDownloadDialog.getWindow().setContentView(view);
    }
}
