/*
 * Base for visual effects that are stepped by update, drawn, and polled for completion through
 * isFinished.
 */
package unnamed;

public abstract class Effect {
   public abstract boolean isFinished();

   public abstract void update();

   public abstract void draw(Renderer rd);
}
