/*
 * Plays the video at the download link of the appClass passed as the Movie intent extra. A
 * MediaPlayerAdapter is driven by a transport control glue hosted in this fragment, which shows
 * the item's title and description with the controls.
 */
package com.android.meelo.store;

import android.net.Uri;
import android.os.Bundle;

import androidx.leanback.app.VideoSupportFragment;
import androidx.leanback.app.VideoSupportFragmentGlueHost;
import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.PlaybackControlsRow;

/**
 * Handles video playback with media controls.
 */
public class PlaybackVideoFragment extends VideoSupportFragment {

    private PlaybackTransportControlGlue<MediaPlayerAdapter> mTransportControlGlue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry a Serializable appClass under the key Movie; without one, movie is
        // null and the title lookup below throws.
        appClass movie = (appClass) getActivity().getIntent()
                .getSerializableExtra("Movie");

        VideoSupportFragmentGlueHost glueHost =
                new VideoSupportFragmentGlueHost(PlaybackVideoFragment.this);

        // Build a MediaPlayerAdapter
        MediaPlayerAdapter playerAdapter = new MediaPlayerAdapter(this.getContext());
        playerAdapter.setRepeatAction(PlaybackControlsRow.RepeatAction.NONE);

        // Build a PlaybackTransportControlGlue
        mTransportControlGlue =
                new PlaybackTransportControlGlue<>(getContext(), playerAdapter);

        // Host it in our Host
        mTransportControlGlue.setHost(glueHost);

        mTransportControlGlue.setTitle(movie.getTitle());
        mTransportControlGlue.setSubtitle(movie.getDescription());

        // Requested before setDataSource, so playback begins as soon as the player reports it is
        // prepared.
        mTransportControlGlue.playWhenPrepared();

        // Where to source the video
        playerAdapter.setDataSource(Uri.parse(movie.getDownloadLink()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the fragment leaves the foreground.
        if (mTransportControlGlue != null) {
            mTransportControlGlue.pause();
        }
    }
}
