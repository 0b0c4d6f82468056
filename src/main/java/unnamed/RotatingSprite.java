/*
 * Draws a sprite at any angle from a few pre-rotated frames that cover one quarter turn. The
 * quarter the angle falls in picks a Sprite rotation transform, and the remaining degrees pick the
 * frame whose listed angle is the last one not above them. One Sprite is created on the first draw
 * and has its image swapped after that. rotateImage can build such frames by turning an image's
 * pixels.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RotatingSprite
{
  public Vector angles;
  public Vector frameImages;
  public Sprite sprite;

  public RotatingSprite()
  {
    this.angles = new Vector();
    this.frameImages = new Vector();

    this.sprite = null;
  }

  /**
   * drawAt compares these degree values with a remainder of 0 to 89 and stops at the first larger
   * one, so frames must be added in ascending order.
   */
  public final void addFrame(Integer angle, Image image)
  {
    this.angles.addElement(angle);   
    this.frameImages.addElement(image);
  }

  public final void drawAt(float x, float y, float angle)
  {

    while (angle < 0.0F)
      angle += 6.2831855F;
    while (angle > 6.2831855F)
      angle -= 6.2831855F;

    // The quarter turn picks a Sprite transform and the remainder picks a frame. For example, 200
    // degrees uses ROT180 with the last frame at or below 20.
    int degrees = (int)(angle / 3.1415927F * 180.0F);

    int trans = Sprite.TRANS_NONE;

    if (degrees >= 90)
      trans = Sprite.TRANS_ROT90;
    if (degrees >= 180)
      trans = Sprite.TRANS_ROT180;
    if (degrees >= 270)
      trans = Sprite.TRANS_ROT270;

    degrees %= 90;
    // Frame 0 is used when every listed angle is above the remainder, so at least one frame must
    // exist.
    Image img = (Image)this.frameImages.elementAt(0);
    for (int i = 0; i < this.angles.size(); i++)
    {
      Integer frameAngle = (Integer)this.angles.elementAt(i);
      if (frameAngle.intValue() > degrees)
        break;
      img = (Image)this.frameImages.elementAt(i);
    }
    //drawing
    if (this.sprite == null)
      this.sprite = new Sprite(img, img.getWidth(), img.getHeight());
    else
      this.sprite.setImage(img, img.getWidth(), img.getHeight());
    float px = x * Renderer.scaleX + Renderer.offsetX;
    float py = y * Renderer.scaleY + Renderer.offsetY;

    // Half the frame size is subtracted so that x and y, given in virtual units, mark the sprite's
    // centre.
    float ox = img.getWidth() / 2;
    float oy = img.getHeight() / 2;
    this.sprite.setTransform(trans);
    this.sprite.setPosition((int)(px - ox), (int)(py - oy));
    this.sprite.paint(Renderer.graphics);
  }

  public static Image rotateImage(Image source, float angleDeg)
  {
    int width = source.getWidth();
    int height = source.getHeight();
    int[] source_rgb = new int[width * height];
    int[] result_rgb = new int[width * height];

    source.getRGB(source_rgb, 0, width, 0, 0, width, height);

    double angleRad = angleDeg * 3.141592653589793D / 180.0D;
    float cosAngle = (float)Math.cos(angleRad);
    float sinAngle = (float)Math.sin(angleRad);

    // sin and cos become 8.8 fixed point, and the shifts right by 8 below remove the factor of
    // 256.
    int fp_sinAngle = (int)(256.0F * sinAngle);
    int fp_cosAngle = (int)(256.0F * cosAngle);
    int iyr = -(height >> 1);
    for (int y = 0; y < height; y++)
    {
      int ixr = -(width >> 1);
      for (int x = 0; x < width; x++)
      {
        // Each output pixel reads the source pixel at its rotated offset from the centre; at 90
        // degrees fp_sinAngle is 256 and fp_cosAngle is 0, so ix = iyr and iy = -ixr.
        int ix = ixr * fp_cosAngle + iyr * fp_sinAngle >> 8;
        int iy = -ixr * fp_sinAngle + iyr * fp_cosAngle >> 8;
        int ixx = ix + (width >> 1);
        int iyy = iy + (height >> 1);
        // Offsets that fall outside the image are clamped to the nearest edge, so the corners
        // repeat edge pixels rather than becoming transparent.
        if (ixx < 0)
          ixx = 0;
        if (iyy < 0)
          iyy = 0;
        if (ixx > width - 1)
          ixx = width - 1;
        if (iyy > height - 1)
          iyy = height - 1;
        int i = x + y * width;
        int ii = ixx + iyy * width;
        result_rgb[i] = source_rgb[ii];
        ixr++;
      }
      iyr++;
    }
    return Image.createRGBImage(result_rgb, width, height, true);

  }
}
