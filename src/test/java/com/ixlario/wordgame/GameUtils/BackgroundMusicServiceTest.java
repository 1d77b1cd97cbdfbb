/*
 * Runs the background music service under Robolectric with media allowed. Starting it must play a
 * looping player built from the chosen raw track, and destroying it must end that player. Low
 * memory must end the player too, until a later start command builds a new one.
 */
package com.ixlario.wordgame.GameUtils;

import android.media.MediaPlayer;

import com.ixlario.wordgame.AppHost;
import com.ixlario.wordgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicServiceTest {

    @Test
    public void playsItsTrackLoopingUntilDestroyed() {
        AppHost.allowMedia();
        // The static track id is set before the service is created or started, so its player is
        // built from this resource.
        BackgroundMusicService.backgroundMusicId = R.raw.home_base_groove_music;
        ServiceController<BackgroundMusicService> service =
                Robolectric.buildService(BackgroundMusicService.class).create().startCommand(0, 1);
        MediaPlayer player = service.get().backgroundMusicPlayer;

        assertEquals(R.raw.home_base_groove_music, shadowOf(player).getSourceResId());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());

        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void lowMemoryStopsTheMusicUntilTheServiceIsStartedAgain() {
        AppHost.allowMedia();
        ServiceController<BackgroundMusicService> service =
                Robolectric.buildService(BackgroundMusicService.class).create().startCommand(0, 1);
        MediaPlayer player = service.get().backgroundMusicPlayer;
        // Acting on a released player throws, as it does on a device.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        service.get().onLowMemory();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // A second start after low memory must make a new playing player, so the field is read
        // again, not reused.
        service.startCommand(0, 2);
        player = service.get().backgroundMusicPlayer;
        assertTrue(player.isPlaying());

        // Emulation is set again because it belongs to this new player's shadow. Low memory and
        // then destroy must leave it ended, and the test fails if either call throws.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        service.get().onLowMemory();
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
