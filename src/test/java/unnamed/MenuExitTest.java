package unnamed;

import static org.junit.Assert.assertNotNull;
import static unnamed.GameHost.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import mp.midp.port.MidpMain;

/** The main menu's Exit: it ends the MIDlet, so it has a JVM of its own. */
public class MenuExitTest {
    @BeforeClass
    public static void startMidlet() {
        GameHost.start();
    }

    @Test
    public void mainMenuExitEndsTheMidlet() {
        mainMenu();
        assertNotNull(MIDletBridge.getMIDletContext(MidpMain.instance));
        pressUntil(leftAction(), "the MIDlet to end", () -> MIDletBridge.getMIDletContext(MidpMain.instance) == null);
    }
}
