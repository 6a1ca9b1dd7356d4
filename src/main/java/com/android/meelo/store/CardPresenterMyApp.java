package com.android.meelo.store;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ImageCardView;

/*
 * Cards of the My Apps row: the app logo names a packaged drawable (a000 to a005).
 */
public class CardPresenterMyApp extends CardPresenter {
    @Override
    protected void loadMainImage(ImageCardView cardView, appClass app) {
        Context context = cardView.getContext();
        int drawableId = context.getResources().getIdentifier(app.getAppLogo(), "drawable", context.getPackageName());
        cardView.setMainImage(ContextCompat.getDrawable(context, drawableId));
    }
}
