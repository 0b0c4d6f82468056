/*
 * Runs one MIDlet for all its tests, and they share and change its static game state. Each test
 * first puts the game where it needs it, through mainMenu, toMap or playLevel. It then writes
 * SaveData or level fields directly to skip play. Checks wait on the update thread's own changes
 * through waitFor, with fixed sleeps only where a pause must be proved. Game positions are taken
 * about the point (400, 240), the one distanceFromPlanet measures from.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.GameHost.*;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import mp.midp.port.MidpMain;

/**
 * The game's screens and rules played through the MIDlet as MicroEmulator runs it on its default
 * phone, whose screen is portrait. What ends the MIDlet, the sounds and the landscape screen have
 * test classes (and JVMs) of their own.
 */
public class GameTest {
    @BeforeClass
    public static void startMidlet() {
        GameHost.start();
    }

    @Test
    public void splashShowsTheLogoOnWhiteThenTheMainMenu() {
        assertTrue(splashLogoOnWhite);
        // 3500 ms is a lower bound on the time measured from the first sight of the splash to the
        // first sight of the menu.
        assertTrue("splash lasted " + splashMillis + " ms", splashMillis >= 3500);
    }

    @Test
    public void mainMenuPlayOpensNewContinue() throws Exception {
        mainMenu();
        // On the portrait screen the labels name keys 2 and 8.
        assertEquals("2-Exit", GameCanvas.leftHudText);
        assertEquals("8-Play", GameCanvas.rightHudText);

        // Paint is held back on the event thread, so the update thread has updated and waits.
        CountDownLatch painting = new CountDownLatch(1), held = new CountDownLatch(1);
        // callSerially runs this on the event thread, and blocking it there stalls painting until
        // held is counted down.
        Display.getDisplay(MidpMain.instance).callSerially(() -> {
            painting.countDown();
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        painting.await();
        sleep(200);
        // The key is pressed while the frame cycle is stalled. The scene must still change once
        // painting resumes, so the press is not lost.
        press(rightAction());
        held.countDown();
        // Waits for the release to be taken up, so the scene is read after the update that handled
        // the key.
        waitFor("the release to be cleared", GameHost::released);
        assertEquals("sound", scene());
    }

    @Test
    public void newResetsAndSavesContinueKeepsBothOpenTheMap() throws Exception {
        // Values that Continue must keep and New must reset.
        SaveData.score = 77;
        SaveData.mapLevel = 4;
        mainMenu();
        pressUntilScene(rightAction(), "sound");
        assertEquals("2-New", GameCanvas.leftHudText);
        SoundMenu menu = (SoundMenu) SceneManager.currentScene;
        // The three bobbing buttons, which must be objects 1 to 3 of the menu in this order.
        Button[] bobbing = {menu.rakButton, menu.shieldButton, menu.barrelButton};
        float[] y = new float[3];
        for (int i = 0; i < 3; i++) {
            assertSame(bobbing[i], menu.objects[i + 1]);
            y[i] = bobbing[i].y;
        }
        // Each y must move away from its first reading, which shows that all three bob.
        waitFor("the three buttons to bob", () -> bobbing[0].y != y[0] && bobbing[1].y != y[1] && bobbing[2].y != y[2]);
        // The first button stays within 20 of y 352.
        assertTrue(Math.abs(bobbing[0].y - 352) <= 20);
        // Right is Continue here, so the score and level stay as set.
        pressUntilScene(rightAction(), "mapa");
        assertEquals(77, SaveData.score);
        assertEquals(4, SaveData.mapLevel);

        mainMenu();
        pressUntilScene(rightAction(), "sound");
        // Left is New: it resets the score to 0 and the map level to 1, and saves them.
        pressUntilScene(leftAction(), "mapa");
        assertEquals(0, SaveData.score);
        assertEquals(1, SaveData.mapLevel);
        assertTrue(saved("score 0\n"));
    }

    @Test
    public void mapCursorSitsOnTheLevelsNodeAndItsKeysLeadOn() {
        SaveData.mapLevel = 5;
        MapScene map = toMap();
        assertEquals("2-Main menu", GameCanvas.leftHudText);
        assertEquals("8-Continue", GameCanvas.rightHudText);
        // nodePositions holds x, y pairs by level, so level 5's node is at indices 10 and 11 (2 ×
        // 5 and 2 × 5 + 1).
        assertEquals(map.nodePositions[10], map.cursor.x, 0);
        assertEquals(map.nodePositions[11], map.cursor.y, 0);
        // Left on the map leads back to the main menu.
        pressUntilScene(leftAction(), "main_menu");
        // playLevel sets mapLevel to 5 again, so the level names wave 5.
        assertEquals("Wave 5 of 14", playLevel(5).description);
    }

    @Test
    public void playingALevel() {
        GameLogic level = playLevel(1);
        assertEquals(12, level.enemyTemplates.size());
        int width = Renderer.buffer.getWidth(), height = Renderer.buffer.getHeight();
        // Looks for any white pixel in four strips 10 pixels high at the buffer's corners, where
        // the HUD text is drawn.
        waitFor("the HUD's score, time, life and shield", () -> whiteIn(10, 10, 40, 10) && whiteIn(width - 60, 10, 50, 10)
                && whiteIn(10, height - 12, 40, 10) && whiteIn(width - 60, height - 12, 50, 10));
        // Kind 1 sprites are aliens. waitForSprite returns the last one in the list.
        Alien alien = (Alien) waitForSprite(level, 1);
        float spawned = distanceFromPlanet(alien);
        // The alien appears about 440 from (400, 240), give or take 15.
        assertEquals(440, spawned, 15);
        level.bornTime = 1000;
        // Moving at least 3 units inward shows that the alien is heading for the planet.
        waitFor("the alien to close in", () -> distanceFromPlanet(alien) < spawned - 3);

        // The turret wakes when the stage banner is over; on this rotated screen LEFT moves the
        // cursor down the game's picture.
        level.elapsed = 6.5f;
        Turret turret = level.turret;
        float cursorY = turret.cursorY;
        int left = GameCanvas.instance.getKeyCode(Canvas.LEFT);
        GameCanvas.instance.keyPressed(left);
        // A cursorY rise of more than 10 is the move "down the picture".
        waitFor("the cursor to move", () -> turret.cursorY > cursorY + 10);
        GameCanvas.instance.keyReleased(left);
        // x stays at 400, because on this screen LEFT moves only y.
        assertEquals(400, turret.cursorX, 0);

        // The alien is put in the line of fire, ahead of the latest shot.
        waitFor("a shot", () -> EffectManager2.effects.size() > 0);
        Actor shot = (Actor) EffectManager2.effects.lastElement();
        // Projects the shot 150 times its velocity ahead. For example, position (400, 300) with
        // velocity (0, -1) gives (400, 150).
        float x = shot.position[0] + shot.velocity[0] * 150, y = shot.position[1] + shot.velocity[1] * 150;
        do {
            alien.setPosition(x, y); // again, should the update thread's move have overwritten it
            sleep(50);
        } while (Math.hypot(alien.x - x, alien.y - y) > 10);
        int score = SaveData.score;
        waitFor("the alien to be shot down", () -> !level.sprites.contains(alien));
        assertTrue(alien.life <= 0);
        // A kill adds exactly the alien's maxLife to the score.
        assertEquals(score + alien.maxLife, SaveData.score);

        // A copy of template 1, so the alien starts with its own fresh state.
        Alien lander = (Alien) Alien.copyAlien((Alien) level.enemyTemplates.elementAt(1));
        // Placed 95 from (400, 240), far nearer than the 440 where aliens appear.
        lander.setPosition(400, 240 + 95);
        int hp = turret.hp;
        level.sprites.addElement(lander);
        waitFor("the alien to reach the planet", () -> !level.sprites.contains(lander));
        // Reaching the planet costs the turret one hp and adds no score.
        assertEquals(hp - 1, turret.hp);
        assertEquals(score + alien.maxLife, SaveData.score);
    }

    @Test
    public void aShotThroughAPickupUsesIt() {
        GameLogic level = playLevel(1);
        level.bornTime = 1000;
        level.timer = 0;
        Projectile random = (Projectile) waitForSprite(level, 2);
        // Kind 2 sprites are pickups, and their type is one of 0 to 5.
        assertTrue(Arrays.asList(0, 1, 2, 3, 4, 5).contains(random.type));
        level.timer = level.bonusTime = 1000;
        // Removed so that only the pickups added below are in play.
        level.sprites.removeElement(random);
        // As in playingALevel, setting elapsed to 6.5 wakes the turret.
        level.elapsed = 6.5f;

        // With the cursor on the turret, it fires straight up the picture, through (400, 120).
        Turret turret = level.turret;
        // Energy set to 1 so that pickup 5 restoring it to maxEnergy can be seen.
        turret.energy = 1;
        shootPickup(level, 5);
        assertEquals(turret.maxEnergy, turret.energy);
        // hp set to 1 for the same reason, this time for pickup 4.
        turret.hp = 1;
        shootPickup(level, 4);
        assertEquals(turret.maxHp, turret.hp);
        shootPickup(level, 0);
        waitFor("a shockwave", () -> hasEffect(Shockwave.class));
        shootPickup(level, 2);
        // At least 30 effects is taken as the ring's shots.
        waitFor("a ring of shots", () -> hasEffect(RingEffect.class) && EffectManager2.effects.size() >= 30);
        shootPickup(level, 1);
        waitFor("a ring with radius damage", () -> hasEffect(Shockwave2.class));
    }

    @Test
    public void winningMovesTheMapOnLosingKeepsTheLevel() throws Exception {
        GameLogic level = playLevel(14);
        // After level 14 is won, the mapLevel that follows loads as wave 1.
        win(level);
        level = playLevel(SaveData.mapLevel);
        assertEquals("Wave 1 of 14", level.description);

        // hp 0 loses the level; phase 4 is the lose banner, as phase 3 is the win banner in win.
        level.turret.hp = 0;
        waitFor("the lose banner", () -> HudScreen.instance.level.phase == 4);
        waitFor("the map", () -> "mapa".equals(scene()));
        // Losing leaves mapLevel at 1.
        assertEquals(1, SaveData.mapLevel);

        win(playLevel(1));
        // Winning level 1 moves mapLevel on to 2.
        assertEquals(2, SaveData.mapLevel);
        // The save is polled for, since it may land after the map opens.
        waitFor("the next level to be saved", () -> saved("maplevel 2\n"));
        MapScene map = (MapScene) SceneManager.currentScene;
        // The cursor sits on level 2's node, whose x is at index 4 (2 × 2).
        assertEquals(map.nodePositions[4], map.cursor.x, 0);
    }

    @Test
    public void progressIsSavedToTheRecordStoreAndReadBack() throws Exception {
        SaveData.score = 123;
        SaveData.mapLevel = 3;
        mainMenu();
        String name = MidpMain.instance.getAppProperty("MIDlet-Name") + "game.save";
        // The store name is the JAD's MIDlet-Name followed by game.save.
        assertEquals("PlanetDefensegame.save", name);
        // Opening the main menu has already written the values set above to the store.
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains(name));
        assertTrue(saved("score 123\n"));
        // Changed after saving, so load must bring back 123 and 3.
        SaveData.score = 0;
        SaveData.mapLevel = 9;
        SaveData.load();
        assertEquals(123, SaveData.score);
        assertEquals(3, SaveData.mapLevel);
    }

    @Test
    public void mainCommandOpensTheMainMenu() {
        playLevel(2);
        // mainMenu itself waits for the main menu scene, and that wait is this test's check.
        mainMenu();
    }

    @Test
    public void pauseStopsUpdatesAndStartResumesTheSameCanvas() throws Exception {
        mainMenu();
        pressUntilScene(rightAction(), "sound");
        SoundMenu menu = (SoundMenu) SceneManager.currentScene;
        GameCanvas canvas = GameCanvas.instance;
        MidpMain.instance.pauseApp();
        // The 200 ms let any update already running finish before phase is read.
        sleep(200);
        float phase = menu.phase;
        sleep(300);
        // An unchanged phase over 300 ms shows that no update ran while paused.
        assertEquals(phase, menu.phase, 0);
        MidpMain.instance.startApp();
        waitFor("updates to resume", () -> menu.phase > phase);
        // startApp resumes the same canvas instead of making a new one.
        assertSame(canvas, GameCanvas.instance);
        assertSame(canvas, MidpMain.instance.game);
        // Counts live threads with GameCanvas.run on their stack. Exactly one shows that resuming
        // did not start a second update loop.
        long updateThreads = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(
                frame -> frame.getClassName().equals(GameCanvas.class.getName()) && frame.getMethodName().equals("run"))).count();
        assertEquals(1, updateThreads);
    }

    @Test
    public void portraitScreenGetsTheRotatedBufferAndKeys() {
        assertTrue(GameCanvas.rotated);
        assertTrue(GameCanvas.instance.getWidth() < GameCanvas.instance.getHeight());
        // The rotated buffer swaps the canvas's sides: a canvas w wide and h high gets a buffer h
        // wide and w high.
        assertEquals(GameCanvas.instance.getHeight(), Renderer.buffer.getWidth());
        assertEquals(GameCanvas.instance.getWidth(), Renderer.buffer.getHeight());
        playLevel(1);
        // On the rotated screen each key turns a quarter: LEFT sets down, RIGHT up, UP left and
        // DOWN right.
        assertDirections("down", "up", "left", "right");
    }

    private static GameObject waitForSprite(GameLogic level, int kind) {
        GameObject[] found = new GameObject[1];
        // found is a one-element array because the lambda can't assign a local. The loop keeps the
        // last match in list order.
        waitFor("a sprite of kind " + kind, () -> {
            for (int i = 0; i < level.sprites.size(); i++)
                if (((GameObject) level.sprites.elementAt(i)).getKind() == kind)
                    found[0] = (GameObject) level.sprites.elementAt(i);
            return found[0] != null;
        });
        return found[0];
    }

    private static float distanceFromPlanet(Alien alien) {
        // Distance from (400, 240) in game units.
        return (float) Math.hypot(alien.x - 400, alien.y - 240);
    }

    private static void shootPickup(GameLogic level, int type) {
        // A fresh pickup of the given type at (400, 120), on the turret's straight-up line of
        // fire.
        Projectile pickup = Projectile.create(type);
        pickup.setPosition(400, 120);
        level.sprites.addElement(pickup);
        // A pickup state of 1 is what marks it as hit.
        waitFor("a shot through pickup " + type, () -> pickup.getState() == 1);
    }

    private static boolean hasEffect(Class<?> kind) {
        // Searches EffectManager's list; the shots counted elsewhere live in EffectManager2.
        for (int i = 0; i < EffectManager.effects.size(); i++)
            if (kind.isInstance(EffectManager.effects.elementAt(i)))
                return true;
        return false;
    }

    /** Runs the clock out and kills what is left, then waits out the win banner. */
    private static void win(GameLogic level) {
        // The clock is run out, and state 1 is set on each kind-1 sprite.
        level.timeLeft = 0;
        for (int i = 0; i < level.sprites.size(); i++)
            if (((GameObject) level.sprites.elementAt(i)).getKind() == 1)
                ((Alien) level.sprites.elementAt(i)).state = 1;
        waitFor("the win banner", () -> level.phase == 3);
        waitFor("the map", () -> "mapa".equals(scene()));
        // The turret must still be alive, since hp at 0 would mean the level was lost instead.
        assertFalse(level.turret.hp <= 0);
    }
}
