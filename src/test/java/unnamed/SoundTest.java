/*
 * Listens for end of media on all four loaded sounds. It then plays a level with sound off while
 * the turret fires. Next it pauses, turns sound on and adds a spark, and checks that nothing
 * plays. After startApp the shot's sound must play to its end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.GameHost.*;

import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.Test;

import mp.midp.port.MidpMain;

/**
 * Sounds in a JVM of its own: MicroEmulator closes a sound's line once it has played, so each
 * sound can be heard once per JVM.
 */
public class SoundTest {
    @BeforeClass
    public static void startMidlet() {
        GameHost.start();
    }

    @Test
    public void theFourSoundsLoadAndPlayOnEventsUnlessPausedOrOff() throws Exception {
        assertEquals(4, GameCanvas.soundCount);
        boolean[] ended = new boolean[4];
        for (int i = 0; i < 4; i++) {
            int index = i;
            GameCanvas.sounds[i].addPlayerListener((player, event, data) -> {
                if (event.equals(PlayerListener.END_OF_MEDIA))
                    ended[index] = true;
            });
        }

        GameCanvas.soundEnabled = false;
        GameLogic level = playLevel(1);
        level.elapsed = 6.5f;
        // More than two effects shows the turret has fired while sound was still off.
        waitFor("the turret to fire", () -> EffectManager2.effects.size() > 2);
        MidpMain.instance.pauseApp();
        GameCanvas.soundEnabled = true;
        EffectManager.addSpark(0, 0, 0);
        sleep(500);
        // Neither sound 0 nor sound 1 may finish while the MIDlet is paused, even with sound on
        // and a spark added.
        assertFalse(ended[0] || ended[1]);

        MidpMain.instance.startApp();
        waitFor("the shot's sound", () -> ended[1]);
    }
}
