/*
 * An image drawn at a position with uniform scale, whose size is taken from the texture it loads.
 * Screens create Button objects through addObject and position them. clearCache releases the
 * scaled copies held by its ScaledImage.
 */
package unnamed;

public final class Button {
    public boolean          visible;
    public int              frameIndex;
    public float            x;
    public float            y;
    public float            width;
    public float            height;
    public float            angle;
    public float            scale; 
    public ScaledImage      image;

    /**
     * The texture loads at construction. Width and height come from the texture's.
     */
    public Button(int buttonId) {
        visible     = true;
        frameIndex  = 1;
        x           = 0.0F;
        y           = 0.0F;
        width       = 0.0F;
        height      = 0.0F;
        angle       = 0.0F;
        scale       = 1;
        // The texture's pixel size becomes the drawn size, so scale 1 draws it at its natural
        // size.
        image = Renderer.loadTexture(buttonId, true);
        width = image.width;
        height = image.height;
    }

    public final void draw(Renderer renderer) {
        if (!visible) {
            return;
        }
        // The image is tinted white, meaning unmodified, and scale applies to both axes.
        renderer.drawTextureFlipped(image, x, y, width, height, 0xFFFFFF, 0, scale, scale, 0);
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
    public final void clearCache() {
        // The cached crop and scaled copy are dropped; the next draw rebuilds them.
        image.clear();
    }
}
