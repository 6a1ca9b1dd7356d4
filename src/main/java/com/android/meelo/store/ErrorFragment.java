/*
 * Error screen built on leanback's ErrorSupportFragment.
 */
package com.android.meelo.store;

import androidx.core.content.ContextCompat;
import androidx.leanback.app.ErrorSupportFragment;

/*
 * Error screen: an image, a message and a button that dismisses it.
 */
public class ErrorFragment extends ErrorSupportFragment {

    /**
     * Needs the fragment to be attached, because it reads the context and resources;
     * BrowseErrorActivity calls it after commitNow.
     */
    void setErrorContent() {
        setImageDrawable(ContextCompat.getDrawable(getContext(), androidx.leanback.R.drawable.lb_ic_sad_cloud));
        setMessage(getResources().getString(R.string.error_fragment_message));
        setButtonText(getResources().getString(R.string.dismiss_error));
        // The button removes this fragment with a plain commit, which runs on a later main-thread
        // pass rather than at once.
        setButtonClickListener(view ->
                getFragmentManager().beginTransaction().remove(ErrorFragment.this).commit());
    }
}
