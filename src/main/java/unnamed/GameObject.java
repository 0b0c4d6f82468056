/*
 * Base for world objects that report a kind code, a position and a state, and are stepped by
 * update and drawn through a Renderer.
 */
package unnamed;

public abstract class GameObject {
   public abstract int getKind();

   public abstract float getX();

   public abstract float getY();

   public abstract int getState();

   public abstract void update();

   public abstract void draw(Renderer rd);

   public abstract void setState(int value);
}
