/*
 * Hosts a PlaybackVideoFragment directly in the window's content area, with no layout of its own.
 */
package com.android.meelo.store;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/*
 * Loads {@link PlaybackVideoFragment}.
 */
public class PlaybackActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PlaybackVideoFragment())
                .commit();
    }
}
