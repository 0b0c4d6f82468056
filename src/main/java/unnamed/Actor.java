/*
 * A moving game object that stores position, the previous position, velocity and age. update
 * advances it by deltaTime and isOffScreen reports when its owner may drop it. The kind is fixed
 * at 3, the state always reads 0, and setState ignores its argument.
 */
package unnamed;

public abstract class Actor
        extends GameObject {
    public float velocity[] = new float[2];
    public float position[] = new float[2];
    public float previousPosition[] = new float[2];
    public float size[];
    public float age;
    public boolean dead;
    public int type;

    public Actor(int type, float x, float y, float vx, float vy, float reserved) {
        this.type = type;
        previousPosition[0] = x;
        previousPosition[1] = y;
        position[0] = x;
        position[1] = y;
        dead = false;
        velocity[0] = vx;
        velocity[1] = vy;
        // Each actor starts with a small random age offset of randomInt(100) thousandths.
        age = GameCanvas.randomInt(100) * 0.001F;
        initSize();
    }

    /**
     * The test allows a 100-unit margin past the left and top edges but none past 800 and 480. A
     * dead actor also counts as off screen.
     */
    public final boolean isOffScreen() {
        if (position[1] < -100F)
            return true;
        if (position[0] < -100F)
            return true;
        if (position[1] > 480F)
            return true;
        if (position[0] > 800F)
            return true;
        return dead;
    }

    public abstract void draw(Renderer renderer);

    public final void update() {
        float f = GameCanvas.deltaTime;
        age += f;
        // The position before the move is kept so callers can compare the two.
        previousPosition[0] = position[0];
        previousPosition[1] = position[1];
        // Velocity is in units of 400 per second; for vx = 0.5 and deltaTime = 0.02, x grows by 4.
        position[0] += velocity[0] * f * 400F;
        position[1] += velocity[1] * f * 400F;
    }

    public final float getX() {
        return position[0];
    }

    public final float getY() {
        return position[1];
    }

    public final int getKind() {
        return 3;
    }

    public final void initSize() {
        size = (new float[]{34.14634F, 39.83740F});
    }

    public final int getState() {
        return 0;
    }

    public final void setState(int i) {}
}
