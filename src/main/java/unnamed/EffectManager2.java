/*
 * Keeps one shared list of effect actors, which are spawned as Icons, updated and drawn each
 * frame, and dropped once they go off screen. Until reset has run, effectTexture is null and Icons
 * draw nothing, because the renderer returns early on a null texture.
 */
package unnamed;

import java.util.Vector;

import mp.midp.port.MidpMain;

public final class EffectManager2
{
  public static Vector effects = new Vector();

  public static ScaledImage effectTexture = null;

  public static void reset()
  {
    effects.removeAllElements();
    effectTexture = Renderer.getTexture(ImageIds.plasma);
  }

  public static void updateAll()
  {
    // Removing at i shifts the later elements down, so i and size both step back and the same
    // index is visited again with the element that moved into it.
    int size = effects.size();
    for (int i = 0; i < size; i++)
    {
      Actor e = (Actor)effects.elementAt(i);
      if (!e.isOffScreen())
      {
        e.update();
      }
      else
      {
        effects.removeElementAt(i);
        i--;
        size--;
      }
    }
  }

  public static void drawAll(Renderer renderer)
  {
    for (int i = 0; i < effects.size(); i++)
      ((Actor)effects.elementAt(i)).draw(renderer);
  }

  // angle of a direction vector, derived from the acos of its y component and the signs of both components
  public static float angleOf(float[] direction)
  {
    float f = (float)MidpMain.acos(direction[1]);
    float angle;

    // The first and last branches both reduce to pi minus f, so when f is 0 the result is pi.
    if (direction[0] >= 0.0F && direction[1] < 0.0F)
      angle = 1.5707964F - (f - 1.5707964F);
    else if (direction[0] < 0.0F && direction[1] < 0.0F)
      angle = f - 3.1415927F;
    else if (direction[0] < 0.0F && direction[1] >= 0.0F)
      angle = f + 3.1415927F;
    else
      angle = 3.1415927F - (f + 1.5707964F) + 1.5707964F;

    return angle;
  }

  public static Actor spawn(int effect, float x, float y, float vx, float vy, float scale, int sound)
  {

    Icon icon = new Icon(effect, x, y, vx, vy, scale);
    effects.addElement(icon);
    if (sound > -1)
    {
      GameCanvas.playSound(sound);
    }
    return icon;
  }

  public static Actor spawnDefault(int wpn, int effect, float x, float y, float vx, float vy)
  {
    // Always uses scale 1 and plays sound index 1.
    return spawn(effect, x, y, vx, vy, 1.0F, 1);
  }
}
