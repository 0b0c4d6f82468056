/*
 * A short burst effect that, on creation, calls EffectManager2.spawn with 30 evenly spaced unit
 * directions. It then steps the boom animation one frame every 0.1 seconds until six frames have
 * passed.
 */
package unnamed;

public final class RingEffect
        extends Effect {
    public float x;
    public float y;
    public int pulseCount;
    public boolean done;
    public float timer;
    public float ageTotal;

    public RingEffect(float ax, float ay) {
        x = ax;
        y = ay;

        done = false;
        pulseCount = 0;
        timer = 0.0F;
        ageTotal = 0.0F;
        GameCanvas.randomInt(4);

        // Angles go 0, 12, up to 348 degrees; at i = 90 the direction is (0, 1).
        for (int i = 0; i < 360; i += 12) {
            float radians = i / 360F * 2F * 3.1415927F;
            float dirX = (float) Math.cos(radians);
            float dirY = (float) Math.sin(radians);
            EffectManager2.spawn(0, ax, ay,
                    dirX, dirY, 0.07F, -1);
        }
    }

    public final boolean isFinished() {
        return done;
    }

    public final void update() {
        float deltaTime = GameCanvas.deltaTime;
        timer += deltaTime;
        ageTotal += deltaTime;
        // A frame advances once the timer passes 0.1 seconds, so the effect lasts about 0.6
        // seconds plus frame slack.
        if (timer > 0.1F) {
            timer = 0.0F;
            pulseCount++;

            if (pulseCount == 6)
                done = true;
        }
    }

    public final void draw(Renderer renderer) {
        // pulseCount is the boom frame. At 6, Animation.draw skips drawing, and that is also the
        // count at which done is set.
        EffectManager.boom.draw(renderer, x, y, pulseCount, 0x00ffffff);
    }
}
