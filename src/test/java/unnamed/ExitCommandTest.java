/*
 * Checks two ways the MIDlet ends. The Exit command must write the score to the record store and
 * then leave the MIDlet with no context. destroyApp must drop the game canvas and free all four
 * loaded sounds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.GameHost.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import mp.midp.port.MidpMain;

/**
 * The Exit command and destroyApp end the MIDlet, so they have a JVM of their own; either may run
 * first.
 */
public class ExitCommandTest {
    @BeforeClass
    public static void startMidlet() {
        GameHost.start();
    }

    @Test
    public void exitCommandSavesAndEndsTheMidlet() throws Exception {
        assertNotNull(MIDletBridge.getMIDletContext(MidpMain.instance));
        // A score set only here, so finding "score 4321" in the store shows that this exit wrote
        // it.
        SaveData.score = 4321;
        GameCanvas.instance.commandAction(GameCanvas.exitCommand, GameCanvas.instance);
        assertTrue(saved("score 4321\n"));
        assertNull(MIDletBridge.getMIDletContext(MidpMain.instance));
    }

    @Test
    public void destroyAppReleasesTheSounds() throws Exception {
        // Four sounds are loaded at start; destroyApp must bring the count to zero and clear the
        // first slot.
        assertEquals(4, GameCanvas.soundCount);
        MidpMain.instance.destroyApp(true);
        assertNull(MidpMain.instance.game);
        assertEquals(0, GameCanvas.soundCount);
        assertNull(GameCanvas.sounds[0]);
    }
}
