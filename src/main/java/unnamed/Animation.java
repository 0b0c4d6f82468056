/*
 * Holds a strip of textures with consecutive ids, used as animation frames, and draws one frame at
 * a time at a shared size. load must run before draw does anything.
 */
package unnamed;

public final class Animation {
    public ScaledImage[] frames;
    public float frameWidth;
    public float frameHeight;
    public int  frameCount;

    public Animation() {
        frames = null;
    }

    /**
     * Frame i is texture start + i; for example, load(10, 6) fetches ids 10 to 15.
     */
    public final void load(int start, int count) {
        frameCount = count;
        frames = new ScaledImage[count];
        for(int i = 0; i < count; i++) {
            frames[i] = Renderer.getTexture(start + i);
        }
        frameWidth = frames[0].width;
        frameHeight = frames[1].height;
    }

    public final void draw(Renderer renderer, float x, float y, int frameIdx, int color) {
        // An index at or past frameCount draws nothing, so callers may step one past the last
        // frame. Before load, frameCount is 0.
        if (frameIdx >= frameCount || frames == null) {
            return;
        }
        renderer.drawTextureScaled(frames[frameIdx], x, y, frameWidth, frameHeight, color, 0.0F, 0, 1.0F, 1.0F);
        renderer.resetTransform();
    }
}
