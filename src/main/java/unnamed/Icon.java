/*
 * Draws an effect actor as a 40 by 40 plasma texture with anchor 0, passing its heading from
 * EffectManager2.angleOf plus its age as the angle.
 */
package unnamed;

public final class Icon extends Actor
{
  public Icon(int effect, float x, float y, float vx, float vy, float scale)
  {
      super(effect, x, y, vx, vy, scale);
  }

  public final void draw(Renderer renderer)
  {
    float angle = EffectManager2.angleOf(this.velocity) + this.age;
    renderer.drawTextureScaled(EffectManager2.effectTexture, this.position[0], this.position[1], 40, 40, 16777215, angle, 0, 1.0F, 1.0F);
  }
}
