/*
 * Opens PlaybackActivity with an appClass in the "Movie" extra and checks that its transport
 * controls show the app's title and description and start playing.
 */
package com.android.meelo.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceView;

import androidx.leanback.media.PlaybackTransportControlGlue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Playback of an app's link. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Test
    public void playbackShowsTheAppAndPlaysOncePrepared() throws Exception {
        appClass app = new appClass();
        app.setTitle("TubeView");
        app.setDescription("Videos from every channel");
        app.setDownloadLink("http://forum.appstore.example/appMarket/apk/tubeview.apk");
        // Robolectric's shadow media player needs media info for the data source: here a duration
        // of 60000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(app.getDownloadLink())), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("Movie", app);

        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        PlaybackVideoFragment fragment = (PlaybackVideoFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        SurfaceView surface = fragment.getSurfaceView();
        // The fake surface holder never creates a surface on its own, so surfaceCreated is sent to
        // each registered callback by hand.
        shadowOf(surface).getFakeSurfaceHolder().getCallbacks()
                .forEach(callback -> callback.surfaceCreated(surface.getHolder()));
        PlaybackTransportControlGlue<?> glue =
                (PlaybackTransportControlGlue<?>) StandIn.field(fragment, "mTransportControlGlue");
        // Playing starts only after the player is prepared, so the test waits for isPlaying before
        // checking the title and subtitle.
        StandIn.waitFor(glue::isPlaying);

        assertEquals("TubeView", glue.getTitle());
        assertEquals("Videos from every channel", glue.getSubtitle());
    }
}
