/*
 * An expanding blast that, alongside the six-frame boom animation, damages every living Alien
 * within a radius that grows with age. Each update scans the current level's sprites, treats kind
 * 1 as Alien, and lowers life in proportion to closeness. When life reaches 0 or below, it sets
 * the alien's state to 1 and adds a spark at each hit.
 */
package unnamed;

public final class Shockwave extends Effect {
    public float    x;
    public float    y;
    public float    power;
    public int      pulseCount;
    public boolean  done;
    public float    pulseTimer;
    public float    decayRate;
    public float    ageTotal;

    public Shockwave(float ax, float ay) {
        decayRate   = 0.16666667F;
        x = ax;
        y = ay;
        done = false;
        pulseCount = 0;
        pulseTimer = 0.0F;
        ageTotal = 0.0F;
        GameCanvas.randomInt(4);
        power = 0.0F;
    }

    public final boolean isFinished() {
        return done;
    }

    public final void update() {
        GameLogic level = (HudScreen.getInstance()).level;
        float deltaTime = GameCanvas.deltaTime;

        pulseTimer += deltaTime;
        ageTotal += deltaTime;

        // The same 0.1-second frame clock as RingEffect; done is set at the sixth frame.
        if (pulseTimer > 0.1F) {
            pulseTimer = 0.0F;
            pulseCount++;

            if (pulseCount == 6) 
                done = true;
            
        }

        // power grows 18 per second of age, so the radius below is 675 times the age in seconds.
        power = 3.0F * ageTotal * 6F;

        for (int i = 0; i < level.sprites.size(); i++) {
            GameObject object = (GameObject) level.sprites.elementAt(i);

            // Only objects of kind 1 are hit; they must be Alien instances or the cast fails.
            if (object.getKind() != 1)
                continue;

            Alien alien = (Alien) object;

            // State 1 marks an alien already destroyed, which takes no further damage.
            if (alien.state == 1)
                continue;

            float enemyX = alien.x + alien.offsetX;
            float enemyY = alien.y + alien.offsetY;
            float dx = x - enemyX;
            float dy = y - enemyY;
            float radius = power * 50F * 0.75F;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);

            if (radius - distance <= 0.0F)
                continue;

            // Example: at age 0.2 the radius is 135. An alien 67.5 away gets a ratio of 0.5 and
            // loses 2.5, truncated, so life 10 becomes 7. Damage repeats every frame the alien
            // stays inside the radius.
            float damageRatio = Math.min(1.0F, Math.max(0.0F, 1F - distance / radius));
            alien.life = (int) (alien.life - 5F * damageRatio);

            if (alien.life <= 0)
                alien.state = 1;
            
            // The spark is appended during EffectManager.updateAll, so it first updates on the
            // next frame.
            EffectManager.addSpark((enemyX + GameCanvas.randomInt(20)) - 10F,(enemyY + GameCanvas.randomInt(20)) - 10F, 0);
        }
    }

    public final void draw(Renderer renderer) {
        EffectManager.boom.draw(renderer, x, y, pulseCount, 0x00ffffff);
    }
}
