/*
 * Boots the MIDlet in MicroEmulator's Headless host, then drives it from the test thread by
 * calling the canvas's key and command handlers directly. It polls the game's shared static state
 * (the current scene, key flags, save data) until the update thread changes it. start must run
 * first, from each test class's @BeforeClass, because every other helper reads the canvas,
 * Renderer.buffer or SceneManager that start brings up. Waits poll every 20 ms and fail the test
 * once TIMEOUT has passed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

import mp.midp.port.MidpMain;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's Headless host, as the phone does, and
 * drives it as a user does: keys, commands and lifecycle calls, waiting on the game's own state.
 */
final class GameHost {
    /**
     * Upper bound, in milliseconds, on each waitFor and pressUntil loop: 40 seconds.
     */
    static final long TIMEOUT = 40000;
    /**
     * How long the splash stayed up, in ms, as start measured it; -1 until start has seen the main
     * menu.
     */
    static long splashMillis = -1;
    /**
     * Set by start once one splash frame shows white near the corner and the colour 0x1e3c8c at
     * the centre.
     */
    static boolean splashLogoOnWhite = false;

    static synchronized void start(String... deviceArgs) {
        List<String> args = new ArrayList<String>(Arrays.asList(deviceArgs));
        // The record store is kept in memory, so each JVM starts with no save. The JAD supplies
        // app properties such as MIDlet-Name.
        args.addAll(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "target/PlanetDefense.jad", "mp.midp.port.MidpMain"));
        Headless.main(args.toArray(new String[0]));
        // The buffer is checked as well, because the pixel reads below need it.
        waitFor("the splash", () -> "splash".equals(scene()) && Renderer.buffer != null);
        long shown = System.currentTimeMillis();
        // Two pixels in from the picture's top-left corner, with a negative offset clamped to
        // zero, and the buffer's centre.
        int cornerX = Math.max(0, (int) Renderer.offsetX) + 2, cornerY = Math.max(0, (int) Renderer.offsetY) + 2;
        int centreX = Renderer.buffer.getWidth() / 2, centreY = Renderer.buffer.getHeight() / 2;
        // Busy-polls with no sleep so a brief frame isn't missed. The loop also ends when the
        // scene leaves the splash, and the flag then stays false.
        while ("splash".equals(scene()) && !splashLogoOnWhite)
            splashLogoOnWhite = pixel(cornerX, cornerY) == 0xffffff && pixel(centreX, centreY) == 0x1e3c8c;
        waitFor("the main menu", () -> "main_menu".equals(scene()));
        // Time from the first sight of the splash to the first sight of the main menu.
        splashMillis = System.currentTimeMillis() - shown;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        // The condition is checked before the deadline, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wrapped so callers need not declare InterruptedException; an interrupt ends the test
            // as an error.
            throw new RuntimeException(e);
        }
    }

    static String scene() {
        Screen s = SceneManager.currentScene;
        // Empty while no scene is set, which matches no scene name.
        return s == null ? "" : s.getName();
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        Renderer.buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so results compare with plain 0xRRGGBB values such as 0xffffff.
        return rgb[0] & 0xffffff;
    }

    static boolean whiteIn(int x, int y, int width, int height) {
        // Walks the rectangle row by row. With width 40, i = 45 is column 5 of row 1. It stops at
        // the first white pixel.
        for (int i = 0; i < width * height; i++)
            if (pixel(x + i % width, y + i / width) == 0xffffff)
                return true;
        return false;
    }

    static void press(int keyCode) {
        GameCanvas.instance.keyPressed(keyCode);
        GameCanvas.instance.keyReleased(keyCode);
    }

    /**
     * Presses until done holds. A key's release lives until the clearKeys that follows the next
     * update, so each press is waited out before the next: none is left over for a later scene.
     */
    static void pressUntil(int keyCode, String what, BooleanSupplier done) {
        // One deadline covers all the presses together, not each press.
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out pressing " + keyCode + " for " + what);
            press(keyCode);
            // done is checked here too, so the wait stops as soon as the goal is reached, even
            // before the release flags clear.
            waitFor(what, () -> released() || done.getAsBoolean());
        }
    }

    static boolean released() {
        // Both action flags clear means the last press has been taken up by the game.
        return !GameCanvas.primaryAction && !GameCanvas.secondaryAction;
    }

    static void pressUntilScene(int keyCode, String name) {
        pressUntil(keyCode, "scene " + name, () -> name.equals(scene()));
    }

    /** The key named by the left label: 2 on a rotated (portrait) screen, 4 on a landscape one. */
    static int leftAction() {
        return GameCanvas.rotated ? 50 : 52;
    }

    static int rightAction() {
        // The key named by the right label: 8 (code 56) on a rotated screen, 6 (code 54) on a
        // landscape one.
        return GameCanvas.rotated ? 56 : 54;
    }

    static void mainMenu() {
        // Goes through the canvas command, so it reaches the main menu from any scene, including a
        // level in play.
        GameCanvas.instance.commandAction(GameCanvas.mainCommand, GameCanvas.instance);
        waitFor("the main menu", () -> "main_menu".equals(scene()));
    }

    static MapScene toMap() {
        mainMenu();
        // Right is Play on the main menu and Continue on the next scene, so the save data is kept.
        // Each step waits for its scene.
        pressUntilScene(rightAction(), "sound");
        pressUntilScene(rightAction(), "mapa");
        return (MapScene) SceneManager.currentScene;
    }

    static GameLogic playLevel(int mapLevel) {
        // Set before the map opens, because the map's cursor and the level it starts are taken
        // from mapLevel.
        SaveData.mapLevel = mapLevel;
        toMap();
        // The level object from before, so a level left running by an earlier test isn't taken for
        // the new one.
        GameLogic before = HudScreen.instance.level;
        pressUntil(rightAction(), "level " + mapLevel, () -> {
            GameLogic level = HudScreen.instance.level;
            return level != before && level != null && level.elapsed > 0; // loaded, and running
        });
        return HudScreen.instance.level;
    }

    /** Which of the turret's four direction flags a held key sets, named in the game's frame. */
    static String direction(int gameAction) {
        // Turns the MIDP game action into this canvas's key code first, so the answer follows how
        // the canvas assigns keys on this screen.
        return heldDirection(GameCanvas.instance.getKeyCode(gameAction));
    }

    static String heldDirection(int keyCode) {
        // Only pressed at this point: the flags are read while the key is held.
        GameCanvas.instance.keyPressed(keyCode);
        String held = (GameCanvas.pressedLeft ? "left" : "") + (GameCanvas.pressedRight ? "right" : "")
                + (GameCanvas.pressedUp ? "up" : "") + (GameCanvas.pressedDown ? "down" : "");
        GameCanvas.instance.keyReleased(keyCode);
        // Waits until the update thread has taken up the release; only then must all four flags be
        // clear.
        waitFor("the release of " + keyCode + " to be used", GameHost::released);
        assertEquals("flags left held after release of " + keyCode, false,
                GameCanvas.pressedLeft | GameCanvas.pressedRight | GameCanvas.pressedUp | GameCanvas.pressedDown);
        return held;
    }

    static void assertDirections(String left, String right, String up, String down) {
        // Checks the game actions, then the number keys 4, 6, 2 and 8 (codes 52, 54, 50, 56). Each
        // number key must give the same flag as LEFT, RIGHT, UP and DOWN in turn.
        assertEquals(Arrays.asList(left, right, up, down), Arrays.asList(direction(Canvas.LEFT),
                direction(Canvas.RIGHT), direction(Canvas.UP), direction(Canvas.DOWN)));
        assertEquals(Arrays.asList(left, right, up, down),
                Arrays.asList(heldDirection(52), heldDirection(54), heldDirection(50), heldDirection(56)));
    }

    /** Whether the record store holds this line; false while save has the store deleted. */
    static boolean saved(String line) {
        try {
            // Opened without create, so a missing store throws and yields false instead of making
            // an empty store.
            RecordStore store = RecordStore.openRecordStore(MidpMain.instance.getAppProperty("MIDlet-Name") + "game.save", false);
            try {
                // Callers pass lines that end in \n, so "score 4321\n" can't match inside "score
                // 43210".
                return new String(store.getRecord(1)).contains(line);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // Any failure, such as a missing store or record, counts as not saved; callers that
            // need it poll until it holds.
            return false;
        }
    }
}
