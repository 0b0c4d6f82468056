/*
 * Maps an 800 by 480 virtual coordinate space onto the device at a fixed scale of 0.36666667,
 * centred by offsetX and offsetY, and draws cached textures into the back buffer that GameCanvas
 * creates. Each texture id is loaded once into the textures list. drawTexture, drawTextureScaled
 * and drawTextureFlipped all end in drawTextureRegion, which turns a virtual position and size
 * into a pixel size, a pixel position and a mirror transform. The u and v fields pick the part of
 * a texture that is drawn, and resetTransform restores the whole image.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Renderer
{
   public float u0 = 0.0F;
   public float u1 = 1.0F;
   public float v0 = 0.0F;
   public float v1 = 1.0F;

   public static int[] srcRect = new int[4];
   public static int[] dstRect = new int[4];


   public static Image buffer;
   public static Graphics graphics;


   public static float deviceWidth = 0.0F;
   public static float deviceHeight = 0.0F;

   public static float virtualWidth = 0.0F;
   public static float virtualHeight = 0.0F;

   public static Renderer instance = null;

   public static float scaleX = 0.36666667F;
   public static float scaleY = 0.36666667F;

   public static float offsetX;
   public static float offsetY;

   public static Vector textures = new Vector();

   public final void drawTextureScaled(ScaledImage texture, float x, float y, float width, float height, int color, float angle, int anchor, float scaleX, float scaleY)
   {
       drawTextureFlipped(texture, x, y, width, height, color, anchor, scaleX, scaleY, 0);
   }

   public final void drawTexture(ScaledImage texture, float x, float y, float width, float height, int color, float angle, int anchor)
   {
       drawTextureScaled(texture, x, y, width, height, color, angle, anchor, 1.0F, 1.0F);
   }

   public final void drawTextureFlipped(ScaledImage texture, float x, float y, float width, float height, int color, int anchor, float scaleX, float scaleY, int orientation)
   {
       float factor;
       float factor1;
       float originX;
       float originY;

       if (texture == null)
           return;

       // The source rectangle is the u and v fraction of the base pixel size; for example, u0 0.5
       // and u1 1 on a 30 px image cover pixels 15 to 30, and that extent becomes the destination
       // size at origin 0.
       srcRect[0] = (int)(texture.baseWidth * this.u0);
       srcRect[1] = (int)(texture.baseHeight * this.v0);
       srcRect[2] = (int)(texture.baseWidth * this.u1);
       srcRect[3] = (int)(texture.baseHeight * this.v1);
       dstRect[0] = 0;
       dstRect[1] = 0;
       dstRect[2] = srcRect[2] - srcRect[0];
       dstRect[3] = srcRect[3] - srcRect[1];

       if (dstRect[2] == 0 || dstRect[3] == 0)
           return;

       // factor maps region pixels to the requested width, for example 40 / 30 on a 30 px region.
       factor = width / dstRect[2];
       factor1 = height / dstRect[3];
       originX = dstRect[2];
       originY = dstRect[3];

       // anchor 1 is the top-left corner, anchor 0 centers below, and any other value keeps
       // the full region size as the origin.
       if (anchor == 1)
       {
           originY = 0.0F;
           originX = 0.0F;
       }

       if (orientation != 0)
       {
           switch (orientation)
           {
               case 1:
                   factor1 *= -1.0F;
                   break;

               case 2:
                   factor *= -1.0F;
                   break;

               default:
                   // both factors are negated, so the texture is flipped on both axes
                   factor *= -1.0F;
                   factor1 *= -1.0F;
                   break;
           }
       }

       setColor(color);

       if (anchor == 0)
       {
           // Anchor 0 sets the origin to half the region's size in virtual units (base pixels
           // times 2.7272727), times scaleX or scaleY, so it does not depend on width or height.
           originX = scaleX * dstRect[2] * 2.7272727F / 2.0F;
           originY = scaleY * dstRect[3] * 2.7272727F / 2.0F;
       }

       // The final scale combines the per-axis factor, the caller's scale and the global scale; in
       // the 40 / 30 example with caller scale 1 this gives 0.489, which draws 14 px.
       drawTextureRegion(texture, srcRect, dstRect, x, y, factor * scaleX * Renderer.scaleX, factor1 * scaleY * Renderer.scaleY, originX, originY);
   }

  public final void resetTransform()
  {
	  this.u0 = 0.0F;
      this.u1 = 1.0F;
      this.v0 = 0.0F;
      this.v1 = 1.0F;
  }


  public static int argb(int r, int g, int b, int a)
  {
      // Each channel is expected in 0 to 255; shifting an a of 255 into the top byte makes the int
      // negative but keeps the intended bits.
      return (a <<  24) + (r <<  16) + (g <<  8) + b;
  }

  public static int argbFloat(float r, float g, float b, float a)
  {
      return ((int)(a * 255.0F) << 24) + ((int)(r * 255.0F) << 16) + ((int)(g * 255.0F) << 8) + (int)(b * 255.0F);
  }

  public static void clearScreen(int color)
  {
      graphics.setColor(color);

      graphics.fillRect(0, 0, buffer.getWidth(), buffer.getHeight());
  }

  public static void fillRgb(int r, int g, int b)
  {
      // MIDP Graphics.setColor ignores the top byte, so the alpha of 255 has no effect here.
      clearScreen(argb(r, g, b, 255));
  }

  private static void setColor(int color)
  {
      graphics.setColor(color);
  }

  private static void drawTextureRegion(ScaledImage texture, int[] sourceRect, int[] targetRect, float x, float y, float scaleX, float scaleY, float originX, float originY)
  {
	  int width = (int)((targetRect[2] - targetRect[0]) * Math.abs(scaleX));
      int height = (int)((targetRect[3] - targetRect[1]) * Math.abs(scaleY));

      // Anything under one pixel wide or tall is skipped. A negative scale mirrors the image on
      // its axis; both mirrors together XOR to TRANS_ROT180.
      if (width < 1 || height < 1)
          return;

      // Virtual positions become pixels: x 400 with origin 0 gives 400 * 0.36666667 + 13.5 = 160
      // on a 320 px wide device.
      int drawX = (int)((x - originX) * Renderer.scaleX + offsetX);
      int drawY = (int)((y - originY) * Renderer.scaleY + offsetY);

      Image img = texture.getScaled(sourceRect, width, height);
      if (img != null)
          graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), (scaleX < 0 ? Sprite.TRANS_MIRROR : 0) ^ (scaleY < 0 ? Sprite.TRANS_MIRROR_ROT180 : 0), drawX, drawY, Graphics.TOP | Graphics.LEFT);
  }

  public static void init()
  {
      instance = new Renderer();
  }

  public static void setDeviceSize(int w, int h)
  {
      deviceWidth = w;
      deviceHeight = h;

      GameCanvas.log("dev w" + deviceWidth);
      GameCanvas.log("dev h" + deviceHeight);

      // The scale is fixed and not derived from w and h; 800 and 480 give 293 by 176 px, so a 320
      // by 240 device gets offsets of 13.5 and 32, and a smaller device gets negative ones.
      virtualWidth = (int)(800.0F * scaleX);
      virtualHeight = (int)(480.0F * scaleY);
      offsetX = (deviceWidth - virtualWidth) / 2.0F;
      offsetY = (deviceHeight - virtualHeight) / 2.0F;
  }

  public static ScaledImage getTexture(int id)
  {
      return Renderer.loadTexture(id, false);
  }

  public static ScaledImage loadTexture(int id, boolean externalImage)
  {
      // The cache is searched by id, so each image is decoded once and every later call shares the
      // same ScaledImage.
      for (int i = 0; i < textures.size(); i++)
      {
          ScaledImage test = (ScaledImage)textures.elementAt(i);
          if (test.imageId == id)
          {
              return test;
          }
      }

      ScaledImage result = new ScaledImage();
      result.imageId = id;

      try
      {
          result.source = Image.createImage("/" + Resources.imageFiles[id]);
      }
      catch (Exception e)
      {
          System.out.println("Error load "+ Resources.imageFiles[id]);
          // A failed load is not cached, so each later request for that id tries again and returns
          // null while it keeps failing.
          return null;
      }


      // For example, a 30 px wide image gives width 81.
      result.width = (int)(result.source.getWidth() * 2.7272727F);
      result.height = (int)(result.source.getHeight() * 2.7272727F);
      result.baseWidth = result.source.getWidth();
      result.baseHeight = result.source.getHeight();
      textures.addElement(result);

      Runtime jvm = Runtime.getRuntime();
      GameCanvas.log("Freemem3 " + jvm.freeMemory());
      GameCanvas.log("Freemem4 " + jvm.freeMemory());
      return result;
  }




}
