/*
 * Starts the MIDlet on a 320 × 240 screen, wider than it is tall. It checks that the buffer keeps
 * the canvas's size and that the labels name keys 4 and 6. It also checks that each direction key
 * sets the flag of the same name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.GameHost.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** A landscape phone: MicroEmulator's resizable device at 320 x 240. */
public class LandscapeTest {
    @BeforeClass
    public static void startMidlet() {
        GameHost.start("--resizableDevice", "320", "240");
    }

    @Test
    public void landscapeScreenGetsTheBufferAsItIsAndKeys4And6() {
        assertFalse(GameCanvas.rotated);
        assertEquals(GameCanvas.instance.getWidth(), Renderer.buffer.getWidth());
        assertEquals(GameCanvas.instance.getHeight(), Renderer.buffer.getHeight());
        mainMenu();
        assertEquals("4-Exit", GameCanvas.leftHudText);
        assertEquals("6-Play", GameCanvas.rightHudText);
        // 54 is key 6, the right label here, which leads from Play to the sound scene.
        pressUntilScene(54, "sound");
        assertDirections("left", "right", "up", "down");
    }
}
