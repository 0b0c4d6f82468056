/*
 * Calls the game's helpers and file loaders directly from the test thread while the MIDlet's
 * update thread keeps running on its main menu. Several tests write static state such as the
 * SaveData and GameCanvas settings, then read it back, so they share that state with the running
 * game. The drawing test pauses the update loop first, so it can draw into Renderer.buffer and
 * read its pixels without the game painting over them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import mp.midp.port.MidpMain;

/**
 * The rules that play rests on: the aiming math, the token reader, split, the save format, the
 * level and alien files, and damage from an alien's touch. The MIDlet runs (sitting on its main
 * menu) because resources and the record store come through it.
 */
public class RulesTest {
    @BeforeClass
    public static void startMidlet() {
        GameHost.start();
    }

    @Test
    public void aimingMathMatchesJavaLangMath() {
        // 201 points from -1 to 1 in steps of 0.01, each within 1e-7 of java.lang.Math.
        for (int i = -100; i <= 100; i++) {
            double x = i / 100.0;
            assertEquals("asin " + x, Math.asin(x), MidpMain.asin(x), 1e-7);
            assertEquals("acos " + x, Math.acos(x), MidpMain.acos(x), 1e-7);
        }
        // The endpoints must match exactly, with no tolerance.
        assertEquals(-Math.PI / 2, MidpMain.asin(-1), 0);
        assertEquals(Math.PI, MidpMain.acos(-1), 0);
        // Inputs outside [-1, 1] give NaN, as Math.asin and Math.acos do.
        assertTrue(Double.isNaN(MidpMain.asin(1.01)));
        assertTrue(Double.isNaN(MidpMain.asin(-1.01)));
        assertTrue(Double.isNaN(MidpMain.acos(1.5)));
        // Covers very large magnitudes, zero, both signs and 1.
        for (double x : new double[] {-1e9, -40, -1, -0.2, 0, 0.2617993877991494, 0.9, 1, 3, 1e9})
            assertEquals("arcTan " + x, Math.atan(x), MidpMain.arcTan(x), 1e-7);
    }

    @Test
    public void tokenReaderSkipsCommentsReadsQuotesAndNumbersThenEnds() {
        // Comments run from # to the end of the line, quoted text is one token, and CRLF ends a
        // line as LF does.
        TokenReader reader = new TokenReader("# header\nname \"two words\" # note\nlife 12\r\nspeed 1.5\n".getBytes());
        assertEquals("name", reader.nextToken());
        assertEquals("two words", reader.nextToken());
        assertEquals("life", reader.nextToken());
        assertEquals(12, reader.nextInt());
        assertEquals("speed", reader.nextToken());
        assertEquals(1.5f, reader.nextFloat(), 0);
        // At the end the reader keeps returning an empty string.
        assertEquals("", reader.nextToken());
        assertEquals("", reader.nextToken());

        // A blank first line, a comment line, an empty line and a tab before the token are all
        // skipped.
        reader = new TokenReader("\n# blank and indented lines follow\n\n\tlife 12\n".getBytes());
        assertEquals("life", reader.nextToken());
        assertEquals(12, reader.nextInt());
        assertEquals("", reader.nextToken());
    }

    @Test
    public void splitSkipsRunsOfDelimitersAndKeepsTheRestAfterMaxReturned() {
        // Leading and doubled commas yield no empty pieces.
        assertEquals(Arrays.asList("1", "2", "3"), GameCanvas.split(",1,,2,3", ",", 0));
        // With max 1, once one piece is returned, the rest ("b,c") is kept whole.
        assertEquals(Arrays.asList("a", "b,c"), GameCanvas.split("a,b,c", ",", 1));
    }

    @Test
    public void saveDataRoundTripsEveryKeyAndLoadWithoutAStoreKeepsValues() throws Exception {
        // Each saved field gets a value different from the one set after saving, so each of them
        // must come back through load.
        GameCanvas.detailLevel = 3;
        GameCanvas.soundEnabled = false;
        GameCanvas.vibrationEnabled = true;
        GameCanvas.musicEnabled = false;
        SaveData.score = 11;
        SaveData.mapLevel = 7;
        SaveData.topLevel = 5;
        SaveData.freeItem = 2;
        SaveData.weapon = 3;
        SaveData.shield = 4;
        SaveData.armour = 6;
        SaveData.save();
        GameCanvas.detailLevel = 0;
        GameCanvas.soundEnabled = GameCanvas.musicEnabled = true;
        GameCanvas.vibrationEnabled = false;
        // reset clears the memory values, so load alone must restore all eleven from the store.
        SaveData.reset();
        SaveData.load();
        assertEquals(Arrays.asList(3, false, true, false, 11, 7, 5, 2, 3, 4, 6),
                Arrays.asList(GameCanvas.detailLevel, GameCanvas.soundEnabled, GameCanvas.vibrationEnabled,
                        GameCanvas.musicEnabled, SaveData.score, SaveData.mapLevel, SaveData.topLevel,
                        SaveData.freeItem, SaveData.weapon, SaveData.shield, SaveData.armour));

        // With the store deleted, load must leave the values in memory as they are.
        RecordStore.deleteRecordStore(MidpMain.instance.getAppProperty("MIDlet-Name") + "game.save");
        SaveData.score = 99;
        SaveData.load();
        assertEquals(99, SaveData.score);
    }

    @Test
    public void alienAndLevelFileKeysLoadAsGameLogicReadsThem() throws Exception {
        GameLogic level = new GameLogic();
        assertEquals(12, level.enemyTemplates.size());
        Alien first = (Alien) level.enemyTemplates.elementAt(1);
        assertEquals(GameCanvas.findResource("ufo0000.png"), first.spriteIndex);
        assertEquals(5, first.maxLife);
        // Template 1's bounds are its whole image from (0, 0), while the boss's are a fixed box.
        assertEquals(Arrays.toString(new int[] {0, 0, first.image.width, first.image.height}), Arrays.toString(first.bounds));
        Alien boss = (Alien) level.enemyTemplates.elementAt(3);
        assertEquals(Arrays.toString(new int[] {10, 10, 77, 77}), Arrays.toString(boss.bounds));
        assertEquals(40, boss.life);

        // Level files join 2 with the level as two digits, so 201 is level 1 and 214 is level 14.
        level.loadLevel("214.level");
        assertEquals("Wave 14 of 14", level.description);
        // indices reads each entry's index field; the spawn list names templates 1 to 11, with 1
        // and 3 twice.
        assertEquals(Arrays.asList(1, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 3, 3), indices(level.spawnList));
        // timeLeft, bornTime, speed and bonusTime in that order.
        assertEquals(Arrays.asList(95f, 3f, 1.45f, 8f), Arrays.asList(level.timeLeft, level.bornTime, level.speed, level.bonusTime));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), indices(level.bonusTemplates));
        assertEquals(Renderer.getTexture(ImageIds.earth), level.planet.image);
        // Every planet name from Planet2 to Planet7 also yields the earth texture.
        for (int n = 2; n <= 7; n++) {
            level.planet.loadPlanet("Planet" + n);
            assertEquals(Renderer.getTexture(ImageIds.earth), level.planet.image);
        }

        // Each level file must name at least one alien and one pickup, all of which must exist.
        // Its speed must be under 2, its time left above 0, and its planet must have an image.
        for (int n = 1; n <= 14; n++) {
            level = new GameLogic();
            level.loadLevel((n < 10 ? "20" : "2") + n + ".level");
            assertFalse(level.spawnList.isEmpty());
            for (int index : indices(level.spawnList))
                assertNotNull("level " + n + " alien " + index, level.enemyTemplates.elementAt(index));
            assertFalse(level.bonusTemplates.isEmpty());
            for (int type : indices(level.bonusTemplates))
                assertNotNull("level " + n + " pickup " + type, Projectile.create(type).image);
            assertTrue(level.speed < 2 && level.timeLeft > 0 && level.planet.image != null);
        }
    }

    @Test
    public void aCropIsKeptAtItsOwnSizeAndDroppedForTheWholeImage() {
        // A 64 × 64 image whose left half is red and right half blue, in ARGB.
        int[] halves = new int[64 * 64];
        for (int i = 0; i < halves.length; i++)
            halves[i] = i % 64 < 32 ? 0xffff0000 : 0xff0000ff;
        ScaledImage image = new ScaledImage();
        image.source = Image.createRGBImage(halves, 64, 64, false);
        image.baseWidth = image.baseHeight = 64;
        // The left half as a crop: x 0, y 0, 32 wide and 64 high.
        int[] left = {0, 0, 32, 64};
        // Two sizes of the same crop each come back at the width asked for.
        assertEquals(16, image.getScaled(left, 16, 32).getWidth());
        assertEquals(32, image.getScaled(left, 32, 64).getWidth());
        Image whole = image.getScaled(new int[] {0, 0, 64, 64}, 64, 64);
        int[] rightEdge = new int[1];
        whole.getRGB(rightEdge, 0, 1, 63, 0, 1, 1);
        // The whole image must not come from the left crop, so its right-edge pixel must be blue.
        assertEquals(0xff0000ff, rightEdge[0]);
    }

    @Test
    public void leftAlignedTextAndMirroredPickupsAreDrawnWhereAsked() {
        // Pauses the update loop so nothing draws over the buffer, and waits 300 ms for a frame in
        // progress to end. resume sits in finally so the later tests find a running game.
        GameCanvas.pause();
        GameHost.sleep(300);
        try {
            TextDrawer drawer = TextDrawer.create(true);
            int[] size = drawer.measure("W").clone();
            for (int scaled = 0; scaled < 2; scaled++) {
                Renderer.clearScreen(0);
                if (scaled == 0)
                    drawer.drawTextUnscaled(20, 20, 0xffffff, "W");
                else
                    drawer.drawText(20 - Renderer.offsetX, 20 - Renderer.offsetY, 0xffffff, "W");
                // Searches a glyph-sized box that starts half a glyph right of and below (20, 20)
                // for any white pixel.
                assertTrue(GameHost.whiteIn(20 + size[0] / 2, 20 + size[1] / 2, size[0], size[1]));
            }

            Projectile key = Projectile.create(4);
            key.setPosition(400, 240);
            // Under each of the four transforms, the point (400, 240), scaled and offset into the
            // buffer, must show 0xffd700.
            for (key.transform = 0; key.transform < 4; key.transform++) {
                Renderer.clearScreen(0);
                key.draw(Renderer.instance);
                assertEquals("transform " + key.transform, 0xffd700,
                        GameHost.pixel((int) (400 * Renderer.scaleX + Renderer.offsetX), (int) (240 * Renderer.scaleY + Renderer.offsetY)));
            }
        } finally {
            GameCanvas.resume();
        }
    }

    @Test
    public void anAliensTouchDrainsTheShieldThenLife() {
        // Set before the level is built.
        SaveData.weapon = 1;
        GameLogic level = new GameLogic();
        Turret turret = level.turret;
        Alien template = (Alien) level.enemyTemplates.elementAt(1);
        turret.update();
        touch(turret, template);
        // A touch while the shield holds energy takes 5 energy and no hp.
        assertEquals(turret.maxEnergy - 5, turret.energy);
        assertEquals(turret.maxHp, turret.hp);

        // With energy at 0, the same touch costs 2 hp instead.
        turret.energy = 0;
        turret.update();
        touch(turret, template);
        assertEquals(turret.maxHp - 2, turret.hp);
    }

    private static void touch(Turret turret, Alien template) {
        // Clears effects left by the earlier touch or by the running game.
        EffectManager2.effects.removeAllElements();
        Alien alien = (Alien) Alien.copyAlien(template);
        // 10 units to the right of the turret, near enough that one update of the alien counts as
        // a touch.
        alien.setPosition(turret.getX() + 10, turret.getY());
        alien.update();
    }

    private static List<Integer> indices(Vector entries) throws Exception {
        List<Integer> result = new ArrayList<Integer>();
        for (Object entry : entries) {
            // Read by reflection, with setAccessible in case the field isn't public.
            Field index = entry.getClass().getDeclaredField("index");
            index.setAccessible(true);
            result.add(index.getInt(entry));
        }
        return result;
    }
}
