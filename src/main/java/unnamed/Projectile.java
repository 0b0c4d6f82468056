/*
 * Drifting target that moves at a fixed velocity, fades in over its first second, and is consumed
 * when a shot passes through its square. create picks the texture from the type code. update
 * animates, moves and runs the collision test. A hit spawns the matching effect or refills a bar
 * on SaveData.player, then sets state to 1. EffectManager2.effects is the shared shot list that
 * both this class and Turret scan.
 */
package unnamed;

public final class Projectile extends GameObject {
   public int transform;
   public float interval;
   public float timer;
   public int state;
   public ScaledImage image;
   public float[] position = new float[2];
   public float[] velocity = new float[2];
   public float size;
   public int type;
   public int frameCount;
   public int frame;
   public float alpha;
   public int[] bounds = new int[4];

   public Projectile() {
      this.frameCount = 1;
      this.alpha = 1.0F;
      // A random start phase and a random interval keep separate targets out of step with each
      // other.
      this.timer = GameCanvas.randomInt(100) * 0.01F;
      this.state = 0;
      this.frame = 0;
      this.type = -1;
      // For example, a draw of 1000 gives 0.1 + 0.015 - 0.000015 = 0.114985 seconds per frame.
      this.interval = 0.1F + GameCanvas.randomInt(3000) * 1.5E-5F;
      this.interval -= 1.5E-5F;
      this.image = null;
      this.transform = GameCanvas.randomInt(4);
   }

   /**
    * Requests the shield, barrel and key textures and discards the results.
    */
   public static void loadImages() {
      Renderer.getTexture(ImageIds.shield);
      Renderer.getTexture(ImageIds.barrel);
      Renderer.getTexture(ImageIds.key);
   }

   @Override
   public final void update() {
      // Type 5 is always drawn untransformed, whatever transform the constructor rolled.
      if (this.type == 5) {
         this.transform = 0;
      }

      float dt = GameCanvas.deltaTime;
      this.timer += dt;
      if (this.timer >= this.interval) {
         this.frame++;
         if (this.frame >= this.frameCount) {
            this.frame = 0;
         }

         this.timer -= this.interval;
      }

      // Motion is scaled by dt, so velocity is in units per second.
      this.position[0] += this.velocity[0] * dt;
      this.position[1] += this.velocity[1] * dt;
      if (this.hitSegment()) {
         this.state = 1;
      }

      // create starts alpha at 0, so the target reaches full opacity after one second of
      // accumulated dt.
      this.alpha = this.alpha + dt;
      this.alpha = Math.min(1.0F, this.alpha);
   }

   @Override
   public final void draw(Renderer rd) {
      // Alpha fills the top byte over 16777215 in the low 24 bits, so alpha 0.5 puts 127 there. At
      // alpha 1, 255 * 0x1000000 wraps to a negative int, but the bit pattern is still 0xFFFFFFFF.
      int color = 0x1000000 * (int)(this.alpha * 255.0F) | 16777215;
      rd.drawTextureFlipped(this.image, this.position[0], this.position[1], this.size, this.size, color, 0, 1.0F, 1.0F, this.transform);
      rd.resetTransform();
   }

   @Override
   public final void setState(int value) {
   }

   public final void setPosition(float nx, float ny) {
      this.position[0] = nx;
      this.position[1] = ny;
   }

   @Override
   public final float getX() {
      return this.position[0];
   }

   @Override
   public final float getY() {
      return this.position[1];
   }

   @Override
   public final int getState() {
      return this.state;
   }

   @Override
   public final int getKind() {
      return 2;
   }

   private void useSingleFrame() {
      this.frameCount = 1;
   }

   public static Projectile create(int proj_type) {
      Projectile proj = new Projectile();
      proj.type = proj_type;
      proj.image = null;
      proj.alpha = 0.0F;
      // Type 5 uses the shield texture, type 4 the key, and types 0 to 3 the red, green, yellow
      // and cyan barrels. Any other type leaves image null.
      if (proj.type == 5) {
         proj.image = Renderer.getTexture(ImageIds.shield);
      } else if (proj.type == 4) {
         proj.image = Renderer.getTexture(ImageIds.key);
      } else {
         if (proj.type == 0) {
            proj.image = Renderer.getTexture(ImageIds.barrelRed);
         }

         if (proj.type == 1) {
            proj.image = Renderer.getTexture(ImageIds.barrelGreen);
         }

         if (proj.type == 2) {
            proj.image = Renderer.getTexture(ImageIds.barrelYellow);
         }

         if (proj.type == 3) {
            proj.image = Renderer.getTexture(ImageIds.barrelCyan);
         }
      }

      proj.useSingleFrame();
      proj.size = 64.0F;
      // bounds[0] and bounds[1] stay 0, so the hit box runs from position to position plus 64 on
      // each axis.
      proj.bounds[2] = proj.bounds[3] = (int)proj.size;
      return proj;
   }

   // Samples each live shot's path in quarter steps and applies this pickup's effect on the first hit.
   private boolean hitSegment() {
      for (int i = 0; i < EffectManager2.effects.size(); i++) {
         Actor ac = (Actor)EffectManager2.effects.elementAt(i);
         // Shots of type 1 and 2 pass straight through. Type 1 shots are the ones Turret.hitByShot
         // tests instead.
         if (ac.type != 1 && ac.type != 2) {
            float x0a = this.position[0] + this.bounds[0];
            float y0a = this.position[1] + this.bounds[1];
            float x1a = this.position[0] + this.bounds[2];
            float y1a = this.position[1] + this.bounds[3];

            // Checks the five points t = 0, 0.25, 0.5, 0.75 and 1 between the shot's previous and
            // current position. This makes it less likely that a fast shot skips the box between
            // frames. The 0.25 steps are exact in float, so 1.0 is reached.
            for (float t = 0.0F; t <= 1.0F; t += 0.25F) {
               float x = ac.previousPosition[0] + (ac.position[0] - ac.previousPosition[0]) * t;
               float y = ac.previousPosition[1] + (ac.position[1] - ac.previousPosition[1]) * t;
               // The sampled point is offset by half of this target's size (32), not by the shot's
               // own size.
               if (Turret.containsPoint(x0a, y0a, x1a, y1a, x + this.size * 0.5F, y + this.size * 0.5F)) {
                  if (this.type == 5) {
                     GameCanvas.playSound(3);
                     EffectManager.addSpark(ac.previousPosition[0], ac.previousPosition[1], -1);
                     StatusBar bar = (StatusBar)SaveData.player;
                     bar.energy = bar.maxEnergy;
                     bar.energy = Math.min(bar.energy, bar.maxEnergy);
                  } else if (this.type == 4) {
                     GameCanvas.playSound(2);
                     EffectManager.addSpark(ac.previousPosition[0], ac.previousPosition[1], -1);
                     StatusBar bar = (StatusBar)SaveData.player;
                     bar.hp = bar.maxHp;
                     bar.hp = Math.min(bar.hp, bar.maxHp);
                  } else {
                     if (this.type == 2) {
                        EffectManager.addRing(ac.previousPosition[0], ac.previousPosition[1], 0);
                     } else if (this.type == 3) {
                        EffectManager.addDebris(ac.previousPosition[0], ac.previousPosition[1], 65535, 0);
                     } else if (this.type == 1) {
                        EffectManager.addDebris(ac.previousPosition[0], ac.previousPosition[1], 65280, 0);
                     } else {
                        EffectManager.addShockwave(ac.previousPosition[0], ac.previousPosition[1], 0);
                     }
                  }

                  // Only the first hit counts: the shot is marked dead and the scan stops, so at
                  // most one shot is consumed per update.
                  ac.dead = true;
                  return true;
               }
            }
         }
      }

      return false;
   }
}
