/*
 * Expanding blast. The constructor fires a ring of shots. Each update grows a damage radius from
 * the elapsed time and hurts every kind-1 sprite in the current level whose state is not 1, by
 * more the closer it is. It finishes after six pulses of just over 0.1 seconds each, and draws the
 * boom frame given by the pulse count.
 */
package unnamed;

public final class Shockwave2 extends Effect {
   public float rate = 0.16666667F;
   public float timer;
   public float radius;
   public boolean finished;
   public float centerY;
   public float centerX;
   public int pulses;
   public float totalTime;

   public Shockwave2(float x, float y, int kind) {
      this.centerX = x;
      this.centerY = y;
      this.finished = false;
      this.pulses = 0;
      this.timer = 0.0F;
      this.totalTime = 0.0F;
      GameCanvas.randomInt(4);
      this.radius = 0.0F;

      // Angles from 0 to 348 in 12 degree steps spawn 30 shots, each with a unit direction.
      for (int startangle = 0; startangle < 360; startangle += 12) {
         float angle = startangle / 360.0F * 2.0F * (float)Math.PI;
         EffectManager2.spawn(0, x, y, (float)Math.cos(angle), (float)Math.sin(angle), 0.07F, -1);
      }
   }

   @Override
   public final boolean isFinished() {
      return this.finished;
   }

   @Override
   public final void update() {
      // Needs HudScreen's current level; a null level throws here.
      GameLogic level = HudScreen.getInstance().level;
      float dt = GameCanvas.deltaTime;
      this.timer += dt;
      this.totalTime += dt;
      if (this.timer > 0.1F) {
         // Resetting to 0 drops any overshoot, so each pulse lasts at least 0.1 seconds.
         this.timer = 0.0F;
         this.pulses++;
         if (this.pulses == 6) {
            this.finished = true;
         }
      }

      // radius grows 18 units per second, which makes rClose below equal 675 * totalTime. At 0.2
      // seconds rClose is 135, and an alien 45 away loses 5 * (1 - 45/135) ≈ 3.33 life in that
      // frame.
      this.radius = 3.0F * this.totalTime * 6.0F;

      for (int index = 0; index < level.sprites.size(); index++) {
         GameObject object = (GameObject)level.sprites.elementAt(index);
         if (object.getKind() == 1) {
            Alien alien = (Alien)object;
            if (alien.state != 1) {
               float ax = alien.x + alien.offsetX;
               float ay = alien.y + alien.offsetY;
               float dx = this.centerX - ax;
               float dy = this.centerY - ay;
               float rMax = this.radius * 50.0F;
               float rClose = rMax * 0.75F;
               float distance = (float)Math.sqrt(dx * dx + dy * dy);
               float distFromEdge = rClose - distance;
               // Damage repeats on every update while the alien is inside rClose, not once per
               // pulse.
               if (distFromEdge > 0.0F) {
                  float damageScale = 1.0F - distance / rClose;
                  damageScale = Math.min(1.0F, Math.max(0.0F, damageScale));
                  alien.life -= 5.0F * damageScale;
                  if (alien.life <= 0) {
                     alien.state = 1;
                  }

                  EffectManager.addSpark(
                        ax + GameCanvas.randomInt(20) - 10.0F, ay + GameCanvas.randomInt(20) - 10.0F, 0
                  );
               }
            }
         }
      }
   }

   @Override
   public final void draw(Renderer rd) {
      EffectManager.boom.draw(rd, this.centerX, this.centerY, this.pulses, 16777215);
   }
}
