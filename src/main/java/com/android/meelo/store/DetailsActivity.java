package com.android.meelo.store;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/*
 * Details activity class that loads {@link VideoDetailsFragment} class
 */
public class DetailsActivity extends FragmentActivity {
    private VideoDetailsFragment mDetailsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        mDetailsFragment = new VideoDetailsFragment(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.details_fragment, mDetailsFragment)
                .commit();
    }

    // Back from the installer or the uninstaller, the actions follow the new install state.
    @Override
    protected void onResume() {
        super.onResume();
        mDetailsFragment.updateAppStatus();
    }
}
