/*
 * Keeps one shared list of live effects that the game updates and draws each frame. reset must run
 * first, because RingEffect and Shockwave draw frames from the six-frame boom animation it loads.
 * The add methods append an effect and, when soundId is 0 or more, play that sound. updateAll
 * removes effects that report finished and updates the rest.
 */
package unnamed;

import java.util.Vector;

public final class EffectManager {
    public static Vector effects = new Vector();
    public static Animation boom = null;
    /**
     * Clears all effects and reloads boom, so call it before any effect is drawn.
     */
    public static void reset() {
        effects.removeAllElements();
        boom = new Animation();

        boom.load(ImageIds.boom, 6);
        Renderer.getTexture(ImageIds.arrow);
    }

    public static void updateAll() {
        // size is read once. Effects appended during an update, such as sparks added by Shockwave,
        // wait until the next frame.
        int size = effects.size();

        for (int i = 0; i < size; i++) {
            Effect effect = (Effect) effects.elementAt(i);
            if (effect.isFinished()) {
                effects.removeElementAt(i);
                // Stepping back re-examines the slot that the next element shifted into, so no
                // element is skipped.
                i--;
                size--;
            } else {
                effect.update();
            }
        }
    }

    public static void drawAll(Renderer renderer) {
        int size = effects.size();
        for (int i = 0; i < size; i++) {
            Effect effect = (Effect) effects.elementAt(i);
            effect.draw(renderer);
        }
    }

    public static void addSpark(float x, float y, int soundId) {
        Flash flash = new Flash(x, y);
        effects.addElement(flash);
        // A negative soundId adds the effect silently; the same rule holds for every add method.
        if (soundId > -1) {
            GameCanvas.playSound(soundId);
        }
    }

    public static void addShockwave(float x, float y, int soundId) {
        effects.addElement(new Shockwave(x, y));
        if (soundId > -1) {
            GameCanvas.playSound(soundId);
        }
    }

    public static void addRing(float x, float y, int soundId) {
        effects.addElement(new RingEffect(x, y));

        if (soundId > -1) {
            GameCanvas.playSound(soundId);
        }
    }

    public static void addDebris(float x, float y, int variant, int soundId) {
        effects.addElement(new Shockwave2(x, y, variant));
        if (soundId > -1) {
            GameCanvas.playSound(soundId);
        }
    }
}
