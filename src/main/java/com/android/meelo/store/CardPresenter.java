/*
 * Turns each appClass item of a leanback row into a focusable ImageCardView. The card shows the
 * app's name and its logo, which Glide loads from the app's appLogo value into a card of fixed
 * size. Subclasses can replace loadMainImage to change where the logo comes from.
 */
package com.android.meelo.store;

import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;

/*
 * An ImageCardView per app: its name, and its logo loaded with Glide.
 */
public class CardPresenter extends Presenter {
    /**
     * Every card's main image is 313 by 176 pixels, applied on each bind.
     */
    private static final int CARD_WIDTH = 313;
    private static final int CARD_HEIGHT = 176;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Cards must take focus so that remote or D-pad navigation can select them and fire the
        // row's listeners.
        ImageCardView cardView = new ImageCardView(parent.getContext());
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    /**
     * The adapter must hold appClass objects; any other item type fails the cast with a
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        appClass app = (appClass) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setTitleText(app.getTitle());
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        loadMainImage(cardView, app);
    }

    // The "movie" drawable shows until the logo has loaded, and stays if it fails.
    protected void loadMainImage(ImageCardView cardView, appClass app) {
        Glide.with(cardView.getContext())
                .load(app.getAppLogo())
                .centerCrop()
                .placeholder(R.drawable.movie)
                .error(R.drawable.movie)
                .into(cardView.getMainImageView());
    }

    /**
     * Clearing both images lets a recycled card start empty, so it does not show the previous
     * app's logo while the next one loads.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
