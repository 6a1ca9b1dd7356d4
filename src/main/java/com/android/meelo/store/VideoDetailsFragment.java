/*
 * Shows a leanback details screen for one app, taken from the launching intent's "Movie" extra.
 * The screen has an overview row whose action buttons depend on whether the app's package is
 * installed, plus a row of related apps from the same genre group. Action clicks and the download
 * thread both go through the handler's message codes, so row rebuilds, progress updates, install
 * and uninstall run on the handler's thread. The appStatus field picks the buttons, so
 * setAppStatus has to run before setupDetailsOverviewRow or updateDetailsRow reads it. A download
 * writes download.apk under the external storage download folder and reports percent progress
 * through the shared progress field. At end of stream it posts INSTALL_APP, which opens the
 * package installer unless cancelUpdate was set in the meantime.
 */
package com.android.meelo.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.leanback.app.DetailsSupportFragment;
import androidx.leanback.app.DetailsSupportFragmentBackgroundController;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.FullWidthDetailsOverviewSharedElementHelper;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/*
 * Details fragment showing details for an app
 */
public class VideoDetailsFragment extends DetailsSupportFragment {

    private final static String TAG = "VideoDetailsFragment";
    /**
     * Ids given to each Action and matched against action.getId() in the click listener.
     */
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_CANCEL = 2;
    private static final int ACTION_OPEN = 3;
    private static final int ACTION_UNINSTALL = 4;
    private static final int ACTION_MORE_INFO = 5;
    private static final int ACTION_UPDATE = 6;
    private static final int ACTION_INSTALLING = 7;
    /**
     * Sizes in dp, turned into pixels by convertDpToPixel before Glide uses them as the thumbnail
     * target size.
     */
    private static final int DETAIL_THUMB_WIDTH = 274;
    private static final int DETAIL_THUMB_HEIGHT = 274;
    private static final int NUM_COLS = 10;
    List<appClass> mAppList;
    List<MainFragment.vodGroup> Data;
    /**
     * Values held in appStatus; each picks a set of buttons in the switch of
     * setupDetailsOverviewRow and in the one of updateDetailsRow.
     */
    private static final int DOWNLOAD = 0;
    private static final int CANCEL = 1;
    private static final int OPEN = 2;
    private static final int OPEN_UNINSTALL = 3;
    private static final int INSTALLING = 5;
    private static final int OPEN_UPDATE_UNINSTALL = 4;
    /**
     * Message codes read as msg.what by the handler; they are a separate number space from the
     * status and action ids above.
     */
    final int UPDATE_DETAILS_UPDATE_ROW = 0;
    final int DOWNLOAD_APK = 1;
    final int INSTALL_APP = 2;
    final int DOWNLOAD_PROGRESS = 3;
    final int UNINSTALL_APP = 4;
    private DetailsSupportFragmentBackgroundController mDetailsBackground;
    private ClassPresenterSelector mPresenterSelector;
    private ArrayObjectAdapter mAdapter;
    private Context mContext;
    private appClass mSelectedApp;
    private String mSavePath;
    /**
     * Volatile because the click listener writes it on the handler's thread while the download
     * thread reads it as its loop condition.
     */
    private volatile boolean cancelUpdate = false;
    /**
     * Last percent sent to the handler, so a DOWNLOAD_PROGRESS message goes out only when the
     * whole-number percent changes.
     */
    private int progress_last = 0;
    /**
     * Percent from 0 to 100, written by the download thread or the click listener and read when
     * the handler handles DOWNLOAD_PROGRESS.
     */
    private int progress;
    public DetailsDescriptionPresenter detailsDescription;
    /**
     * The single overview row; setupDetailsOverviewRow adds it to mAdapter once, and
     * updateDetailsRow later swaps only its actions adapter.
     */
    DetailsOverviewRow row = null;
    int appStatus = 0;

    // For the fragment manager, which restores a recreated screen's fragment before
    // DetailsActivity replaces it.
    public VideoDetailsFragment() {
    }

    /**
     * Keeps the context used for the package manager and for starting the launch, install and
     * uninstall activities; the no-argument constructor leaves it null.
     */
    public VideoDetailsFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDetailsBackground = new DetailsSupportFragmentBackgroundController(this);
        // The app to show is read from the activity's intent under the key "Movie"; without it the
        // screen starts MainActivity instead of building rows.
        mSelectedApp = (appClass) getActivity().getIntent().getSerializableExtra("Movie");
        if (mSelectedApp != null) {
            // The steps run in order: the selector and adapter must exist before the row is added
            // and its presenter registered. The status must be set before the row reads it for its
            // buttons, and Data must be loaded before the related row searches it.
            mPresenterSelector = new ClassPresenterSelector();
            mAdapter = new ArrayObjectAdapter(mPresenterSelector);
            setAppStatus("init");
            row = new DetailsOverviewRow(mSelectedApp);
            setupDetailsOverviewRow();
            setupDetailsOverviewRowPresenter();
            Data = appList.getAppAllDataList();
            setupRelatedAppListRow();
            setAdapter(mAdapter);
            initializeBackground(mSelectedApp);
            setOnItemViewClickedListener(new ItemViewClickedListener());
        } else {
            // The current activity is not finished here; MainActivity is started on top of it.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Loads the app's logo as a cropped bitmap into the parallax cover, with the default
     * background as the error image.
     */
    private void initializeBackground(appClass data) {
        mDetailsBackground.enableParallax();
        Glide.with(getActivity())
                .asBitmap()
                .centerCrop()
                .error(R.drawable.default_background)
                .load(data.getLogo())
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                              mDetailsBackground.setCoverBitmap(resource);
                              // The whole adapter range is notified so every row redraws with the
                              // new cover.
                              mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                          }
                      }
                );
    }

    private void setupDetailsOverviewRow() {
        // The default background shows until Glide delivers the app logo into the row.
        row.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.default_background));
        // 274 dp at a density of 2.0 gives 548 px, so Glide loads a 548 by 548 px image.
        int width = convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_WIDTH);
        int height = convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_HEIGHT);
        Glide.with(getActivity())
                .load(mSelectedApp.getAppLogo())
                .centerCrop()
                .error(R.drawable.default_background)
                .into(new SimpleTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        row.setImageDrawable(drawable);
                        mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
                    }
                });
        ArrayObjectAdapter actionAdapter = new ArrayObjectAdapter();
        // This switch matches the one in updateDetailsRow; a button set changed in one has to be
        // changed in the other as well.
        switch (getAppStatus()) {
            case DOWNLOAD:
                actionAdapter.add(
                        new Action(ACTION_DOWNLOAD, getResources().getString(R.string.download), ""));
                break;
            case CANCEL:
                actionAdapter.add(new Action(ACTION_CANCEL, getResources().getString(R.string.cancel), ""));
                break;
            case OPEN:
                actionAdapter.add(new Action(ACTION_OPEN, getResources().getString(R.string.open), ""));
                break;
            case OPEN_UNINSTALL:
                actionAdapter.add(new Action(ACTION_OPEN, getResources().getString(R.string.open), ""));
                actionAdapter.add(
                        new Action(ACTION_UNINSTALL, getResources().getString(R.string.uninstall), ""));
                break;
            case OPEN_UPDATE_UNINSTALL:
                actionAdapter.add(
                        new Action(ACTION_OPEN, getResources().getString(R.string.open), ""));
                actionAdapter.add(
                        new Action(ACTION_UPDATE, getResources().getString(R.string.update), ""));
                actionAdapter.add(
                        new Action(ACTION_UNINSTALL, getResources().getString(R.string.uninstall), ""));
                break;
            case INSTALLING:
                actionAdapter.add(new Action(ACTION_INSTALLING, getResources().getString(R.string.installing), ""));
                break;
        }
        // "More info" is added after the status buttons in every state.
        actionAdapter.add(new Action(ACTION_MORE_INFO, getResources().getString(R.string.moreInfo), ""));
        row.setActionsAdapter(actionAdapter);
        // Added before setupRelatedAppListRow runs, so the overview row is item 0 of mAdapter.
        mAdapter.add(row);
    }

    /**
     * Builds a fresh actions adapter for the current appStatus and puts it on the existing row, so
     * the screen keeps one overview row. Any exception is printed and the old buttons stay.
     */
    private void updateDetailsRow() {
        try {
            ArrayObjectAdapter actionAdapter = new ArrayObjectAdapter();
            switch (getAppStatus()) {
                case DOWNLOAD:
                    actionAdapter.add(
                            new Action(ACTION_DOWNLOAD, getResources().getString(R.string.download), ""));
                    break;
                case CANCEL:
                    actionAdapter.add(new Action(ACTION_CANCEL, getResources().getString(R.string.cancel), ""));
                    break;
                case OPEN:
                    actionAdapter.add(new Action(ACTION_OPEN, getResources().getString(R.string.open), ""));
                    break;
                case OPEN_UNINSTALL:
                    actionAdapter.add(new Action(ACTION_OPEN, getResources().getString(R.string.open), ""));
                    actionAdapter.add(
                            new Action(ACTION_UNINSTALL, getResources().getString(R.string.uninstall), ""));
                    break;
                case OPEN_UPDATE_UNINSTALL:
                    actionAdapter.add(
                            new Action(ACTION_OPEN, getResources().getString(R.string.open), ""));
                    actionAdapter.add(
                            new Action(ACTION_UPDATE, getResources().getString(R.string.update), ""));
                    actionAdapter.add(
                            new Action(ACTION_UNINSTALL, getResources().getString(R.string.uninstall), ""));
                    break;
                case INSTALLING:
                    actionAdapter.add(new Action(ACTION_INSTALLING, getResources().getString(R.string.installing), ""));
                    break;
            }
            actionAdapter.add(new Action(ACTION_MORE_INFO, getResources().getString(R.string.moreInfo), ""));
            row.setActionsAdapter(actionAdapter);
            mAdapter.notifyArrayItemRangeChanged(0, mAdapter.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getAppStatus() {
        return appStatus;
    }

    // An installed app gets the open/update/uninstall actions, otherwise download.
    private void setAppStatus(String status) {
        // The installed list is reloaded through AppDataManage on every call. "init" and "update"
        // run the same lookup, and an unknown string leaves appStatus unchanged. For example, if
        // the selected packageName matches an installed entry, "init" gives OPEN_UPDATE_UNINSTALL,
        // otherwise DOWNLOAD.
        AppDataManage appManage = new AppDataManage(getContext());
        mAppList = appManage.getAllAppList();
        int len, i;

        if (status.equals("init")) {
            len = mAppList.size();
            boolean installed = false;
            for (i = 0; i < len; i++) {
                // Exact, case-sensitive comparison of package names; the first match ends the
                // search.
                if (mAppList.get(i).getPackageName().equals(mSelectedApp.packageName)) {
                    installed = true;
                    break;
                }
            }
            if (installed) {
                appStatus = OPEN_UPDATE_UNINSTALL;
            } else {
                appStatus = DOWNLOAD;
            }
        } else if (status.equals("installing")) {
            appStatus = INSTALLING;
        } else if (status.equals("cancel")) {
            appStatus = CANCEL;
        } else if (status.equals("update")) {
            len = mAppList.size();
            boolean installed = false;
            for (i = 0; i < len; i++) {
                if (mAppList.get(i).getPackageName().equals(mSelectedApp.packageName)) {
                    installed = true;
                    break;
                }
            }
            if (installed) {
                appStatus = OPEN_UPDATE_UNINSTALL;
            } else {
                appStatus = DOWNLOAD;
            }
        }
    }

    private void setupDetailsOverviewRowPresenter() {
        // Set detail background and style.
        detailsDescription = new DetailsDescriptionPresenter();
        FullWidthDetailsOverviewRowPresenter detailsPresenter =
                new FullWidthDetailsOverviewRowPresenter(detailsDescription);
        detailsPresenter.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_black));

        // Hook up transition element.
        FullWidthDetailsOverviewSharedElementHelper sharedElementHelper =
                new FullWidthDetailsOverviewSharedElementHelper();
        sharedElementHelper.setSharedElementEnterTransition(getActivity(),
                "hero");
        detailsPresenter.setListener(sharedElementHelper);
        detailsPresenter.setParticipatingEntranceTransition(true);

        // Download and Update both start the same download. Cancel and Installing set cancelUpdate
        // so the thread's loop stops after its current chunk. They then zero the progress bar and
        // recompute the buttons from the installed state.
        detailsPresenter.setOnActionClickedListener(action -> {
            if (action.getId() == ACTION_DOWNLOAD || action.getId() == ACTION_UPDATE) {
                handler.sendEmptyMessage(DOWNLOAD_APK);
            } else if (action.getId() == ACTION_CANCEL || action.getId() == ACTION_INSTALLING) {
                cancelUpdate = true;
                progress = 0;
                handler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                setAppStatus("init");
                handler.sendEmptyMessage(UPDATE_DETAILS_UPDATE_ROW);
            } else if (action.getId() == ACTION_OPEN) {
                try {
                    // Any exception from getting or starting the launch intent is caught and
                    // ignored, so the click then does nothing.
                    Intent runApkIntent = mContext.getPackageManager().getLaunchIntentForPackage(mSelectedApp.packageName);
                    mContext.startActivity(runApkIntent);
                } catch (Exception exception) {
                }
            } else if (action.getId() == ACTION_UNINSTALL) {
                handler.sendEmptyMessage(UNINSTALL_APP);
            } else if (action.getId() == ACTION_MORE_INFO) {
                // Shows the action's own text as a short toast.
                Toast.makeText(getActivity(), action.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Registers the presenter by class, so mAdapter draws every DetailsOverviewRow item with
        // it.
        mPresenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
    }

    private void setupRelatedAppListRow() {
        try {
            // The related row has one header, taken from the related_app string.
            String subcategories[] = {getString(R.string.related_app)};
            List<appClass> list;

            CardPresenter cardPresenter = new CardPresenter();
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);

            // Takes the first group whose id equals the app's genre_id. appList.setupAppDataList
            // turns its items into appClass objects and also replaces appList's static list. The
            // inner loop copies as many entries as the group has items, and the converted list has
            // that same size.
            for (int i = 0; i < Data.size(); i++) {
                if (Data.get(i).id.equals(mSelectedApp.genre_id)) {
                    list = appList.setupAppDataList(Data.get(i).item);

                    for (int j = 0; j < Data.get(i).item.size(); j++) {
                        listRowAdapter.add(list.get(j));
                    }
                    break;
                }
            }

            // The header row is added even when no group matches, and it is then empty.
            HeaderItem header = new HeaderItem(0, subcategories[0]);
            mAdapter.add(new ListRow(header, listRowAdapter));

            mPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds dp times screen density to whole pixels, e.g. 274 dp at density 1.5 is 411 px.
     */
    private int convertDpToPixel(Context ctx, int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * A click on a related app card opens another DetailsActivity for that app. The extra key
     * comes from the movie string resource, and the card's main image is the "hero" shared element
     * for the transition.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            if (item instanceof appClass) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra(getResources().getString(R.string.movie), (appClass) item);

                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        getActivity(),
                        ((ImageCardView) itemViewHolder.view).getMainImageView(),
                        "hero").toBundle();
                getActivity().startActivity(intent, bundle);
            }
        }
    }

    /**
     * Returns without any message if download.apk is missing in mSavePath. From Android N on, the
     * file goes through the FileProvider authority as a content URI with a read grant; older
     * versions get a file URI and a new-task flag. setFlags replaces all flags, so each branch
     * sets only its own flag.
     */
    private void installApk() {
        File apkFile;
        Intent intent;

        apkFile = new File(mSavePath, "download.apk");
        if (!apkFile.exists()) {
            return;
        }
        intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, the APK is passed as a content URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.android.meelo.store.fileProvider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Asks the system to uninstall through ACTION_DELETE with a "package:" URI; failures are only
     * printed.
     */
    private void uninstallApk() {
        Intent uninstallIntent;
        Uri packageURI;
        try {
            packageURI = Uri.parse("package:" + mSelectedApp.packageName);
            uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            mContext.startActivity(uninstallIntent);
        } catch (Exception exuninstall) {
            exuninstall.printStackTrace();
        }
    }

    //Download APK in Background
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            // When external storage is not mounted, nothing is downloaded and no message is sent,
            // so the buttons stay on Cancel.
            try {
                // Check if external storage is present
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    mSavePath = Environment.getExternalStorageDirectory() + "/download";

                    URL url = new URL(mSelectedApp.downloadlink);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // One 302 reply is followed by hand, reconnecting to the URL in its Location
                    // header; only a single such hop is taken.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String location = conn.getHeaderField("Location");
                        url = new URL(location);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                    }
                    // Content length is -1 when the server does not send it, and progress then
                    // stays at 0 until the end.
                    int length = conn.getContentLength();

                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, "download.apk");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    do {
                        int numRead = is.read(buf);
                        count += numRead;
                        // The float division keeps fractions, e.g. 512000 of 1024000 bytes gives
                        // 50, where integer division before multiplying would give 0.
                        progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        // Sending only on a change keeps the messages to one per whole percent
                        // rather than one per 1024-byte chunk.
                        if (progress_last != progress) {
                            handler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                            progress_last = progress;
                        }
                        // read returns -1 at end of stream; progress is then forced to 100 and
                        // installation is requested before the loop ends.
                        if (numRead <= 0) {
                            progress = 100;
                            handler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                            handler.sendEmptyMessage(INSTALL_APP);
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    } while (!cancelUpdate);
                    fos.close();
                    is.close();
                }
            } catch (Exception ex) {
                // A failed download goes back to the install state, as a cancel does.
                progress = 0;
                handler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                // updateAppStatus is posted to the handler, so the status and row update run on
                // the handler's thread and not on the download thread.
                handler.post(VideoDetailsFragment.this::updateAppStatus);
            }
        }
    }

    /**
     * Recomputes appStatus from the installed list and asks the handler to rebuild the buttons;
     * exceptions are printed.
     */
    public void updateAppStatus() {
        try {
            setAppStatus("init");
            handler.sendEmptyMessage(UPDATE_DETAILS_UPDATE_ROW);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created without an explicit looper, so it handles messages on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DETAILS_UPDATE_ROW:
                    updateDetailsRow();
                    break;
                case DOWNLOAD_APK:
                    // While downloading, the status is CANCEL, so only Cancel and More info show.
                    // cancelUpdate is cleared before the thread starts, so an earlier cancel does
                    // not stop the new download at once.
                    setAppStatus("cancel");
                    handler.sendEmptyMessage(UPDATE_DETAILS_UPDATE_ROW);
                    cancelUpdate = false;
                    Thread downLoadThread = new downloadApkThread();
                    downLoadThread.start();
                    break;
                case INSTALL_APP:
                    // A cancel that arrives after the last chunk but before this message is
                    // handled still keeps the installer from opening.
                    if (!cancelUpdate) {
                        try {
                            setAppStatus("installing");
                            handler.sendEmptyMessage(UPDATE_DETAILS_UPDATE_ROW);
                            installApk();
                        } catch (Exception installe) {
                            installe.printStackTrace();
                        }
                    }
                    break;
                case DOWNLOAD_PROGRESS:
                    // Hands the current percent to the description presenter, which shows it.
                    detailsDescription.setProgressVal(progress);
                    break;
                case UNINSTALL_APP:
                    // Not while a download runs.
                    if (getAppStatus() != CANCEL) {
                        uninstallApk();
                    }
                    break;
            }
        }

    };

}
