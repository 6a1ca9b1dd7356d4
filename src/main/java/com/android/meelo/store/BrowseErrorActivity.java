/*
 * Puts an ErrorFragment into the activity's content area and then fills it with its image, message
 * and dismiss button.
 */
package com.android.meelo.store;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/*
 * Shows an ErrorFragment with its error content.
 */
public class BrowseErrorActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ErrorFragment errorFragment = new ErrorFragment();
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, errorFragment)
                .commitNow();
        // This call must come after commitNow, which attaches the fragment at once;
        // setErrorContent uses the fragment's context and resources, which need an attached
        // fragment.
        errorFragment.setErrorContent();
    }
}
