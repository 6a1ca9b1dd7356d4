/*
 * Fills the custom description layout of the details row from an appClass: name, version, size,
 * download count, update date and description. It also owns a progress bar that setProgressVal
 * updates while a download runs.
 */
package com.android.meelo.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

/*
 * The description part of the details row: the app's facts and the download's progress
 */
public class DetailsDescriptionPresenter extends Presenter {
    /**
     * Holds the progress bar of the most recently created view holder only; setProgressVal moves
     * that bar.
     */
    private ProgressBar mDownloading;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lb_details_description_zj, parent, false);
        // The bar is found once, here, so setProgressVal must not be called before the first view
        // holder exists.
        mDownloading = view.findViewById(R.id.app_downloading);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        appClass app = (appClass) item;
        View view = viewHolder.view;
        ((TextView) view.findViewById(R.id.app_name)).setText(app.getTitle());
        ((TextView) view.findViewById(R.id.app_version)).setText(app.getVersion());
        ((TextView) view.findViewById(R.id.app_size)).setText(app.getSize());
        ((TextView) view.findViewById(R.id.app_downloads)).setText(app.getDownloads());
        ((TextView) view.findViewById(R.id.app_updated)).setText(app.getUpdated());
        ((TextView) view.findViewById(R.id.app_description)).setText(app.getDescription());
    }

    /**
     * Nothing is released, because binding only sets text and keeps no per-item resources.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * The value goes straight to the ProgressBar, which uses its own range (0 to 100 unless the
     * layout sets another max).
     */
    public void setProgressVal(int progress) {
        mDownloading.setProgress(progress);
    }
}
