/*
 * Draws and measures strings in the device's default font. Logical coordinates are mapped to the
 * screen through Renderer's scale and offset unless a drawer or call opts out.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextDrawer {
   public boolean unscaled = false;
   public byte alignment;
   public int[] textSize = new int[2];

   public static TextDrawer create(boolean unscaled) {
      TextDrawer td = new TextDrawer();
      td.unscaled = unscaled;
      return td;
   }

   public final void drawText(float x, float y, int color, String text) {
      // measure returns its shared textSize array, so the next measure call overwrites the result.
      int[] size = this.measure(text);
      float scaleX = Renderer.scaleX;
      float scaleY = Renderer.scaleY;
      // The unscaled flag drops the scale but still adds Renderer's offset; drawTextUnscaled skips
      // both.
      if (this.unscaled) {
         scaleY = scaleX = 1.0F;
      }

      // Alignment 0 moves the anchor right and down by half the text size, using integer halves,
      // so a 45-wide string shifts by 22.
      if (this.alignment == 0) {
         y += size[1] / 2;
         x += size[0] / 2;
      }

      Graphics graphics = Renderer.graphics;
      graphics.setColor(color);
      graphics.setFont(Font.getDefaultFont());
      graphics.drawString(text, (int)(x * scaleX + Renderer.offsetX), (int)(y * scaleY + Renderer.offsetY), Graphics.TOP | Graphics.LEFT);
   }

   public final void drawTextUnscaled(float x, float y, int color, String text) {
      int[] size = this.measure(text);
      if (this.alignment == 0) {
         y += size[1] / 2;
         x += size[0] / 2;
      }

      Graphics graphics = Renderer.graphics;
      graphics.setColor(color);
      graphics.setFont(Font.getDefaultFont());
      graphics.drawString(text, (int)x, (int)y, Graphics.TOP | Graphics.LEFT);
   }

   public final int[] measure(String text) {
      Graphics graphics = Renderer.graphics;
      graphics.setFont(Font.getDefaultFont());
      this.textSize[0] = graphics.getFont().stringWidth(text);
      this.textSize[1] = graphics.getFont().getHeight();
      return this.textSize;
   }
}
