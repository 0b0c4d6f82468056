/*
 * Plays a six-frame explosion at a fixed point through EffectManager.boom with the colour
 * 0xFFFFFF. It advances one frame each time more than 0.1 s of frame time has built up, and marks
 * itself finished at frame 6.
 */
package unnamed;

public final class Flash extends Effect
{
  public float x;
  public float y;
  public boolean done;
  public int frame;
  public float timer;
  public float age;

  public Flash(float x, float y)
  {
     super();

    this.x = x;
    this.y = y;

    this.done = false;
    this.frame = 0;
    this.timer = 0.0F;
    this.age = 0.0F;

    GameCanvas.randomInt(4);

  }

  public final boolean isFinished()
  {
    return this.done;
  }

  public final void update()
  {
      
    float dt;
    dt = GameCanvas.deltaTime;

    this.timer += dt;

    this.age += dt;

    if (this.timer > 0.1F)
    {
      // Resetting to zero drops any time over 0.1 s, so frames advance slightly slower than ten
      // per second.
      this.timer = 0.0F;
      this.frame++;

      if (frame == 6)
      {
        this.done = true;
      }
    }
  }

  public final void draw(Renderer renderer)
  {
    EffectManager.boom.draw(renderer, this.x, this.y, this.frame, 16777215);
  }
}
