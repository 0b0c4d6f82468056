/*
 * Player gun aimed with an on-screen cursor driven by the direction keys. Each update moves and
 * clamps the cursor and derives a unit aim direction from the turret's smoothed position. When the
 * cursor lies outside a 150-unit circle around the screen centre, the target is pulled onto that
 * circle. update then fires every quarter second, tests type 1 shots against the hit box, and
 * eases toward the target. The smoothed position is what draw, getX and getY report.
 */
package unnamed;

import mp.midp.port.MidpMain;

public final class Turret extends StatusBar {
   public float smoothY;
   public float cursorY;
   public static RotatingSprite angleImages = null;
   public float cursorX;
   public ScaledImage cursorImage;
   public float smoothX;
   public float heading;
   public float targetY;
   public ScaledImage barrelImage;
   public float shotTimer;
   public int[] hitBox;
   public float targetX;

   @Override
   public final void init() {
      this.heading = 0.0F;
      this.barrelImage = Renderer.getTexture(ImageIds.rak);
      this.cursorImage = Renderer.getTexture(ImageIds.cursor);
      // Left, top, right and bottom offsets from smoothX and smoothY, as used by hitByShot.
      this.hitBox = new int[]{16, 6, 45, 50};
      // Turret and cursor both start at 400, 240, the same centre that update clamps the target
      // around.
      this.cursorY = this.smoothY = 240.0F;
      this.cursorX = this.smoothX = 400.0F;
      // The rotated barrel frames are static and built only once: 18 frames from 0 to 85 degrees
      // in 5 degree steps, keyed by Integer angle.
      if (angleImages == null) {
         angleImages = new RotatingSprite();

         for (int n = 0; n < 90; n += 5) {
            angleImages.addFrame(new Integer(n), RotatingSprite.rotateImage(this.barrelImage.source, n));
         }
      }
   }

   private static float angleOf(float dx, float dy) {
      // Maps a unit vector to a clockwise angle from straight up: (0, -1) gives 0, (1, 0) gives
      // π/2, (0, 1) gives π and (-1, 0) gives 3π/2. The upper-left quadrant comes out negative,
      // between -π/2 and 0.
      float angle = (float)MidpMain.acos(dy);
      float result;
      if (dx >= 0.0F && dy < 0.0F) {
         result = (float)Math.PI / 2F - (angle - (float)Math.PI / 2F);
      } else if (dx < 0.0F && dy < 0.0F) {
         result = angle - (float)Math.PI;
      } else if (dx < 0.0F && dy >= 0.0F) {
         result = angle + (float)Math.PI;
      } else {
         result = (float)Math.PI - (angle + (float)Math.PI / 2F);
         result += (float)Math.PI / 2F;
      }

      return result;
   }

   // Intersects the ray (ax, ay) + t * (ux, uy) with a circle; out receives the distances along the ray.
   private static boolean intersectLineCircle(
      float ax, float ay, float ux, float uy, float cx, float cy, float radius, int grupp, float[] out
   ) {
      float dx = ax - cx;
      float dy = ay - cy;
      // With a unit direction, the hit distances solve t² + 2at + cc = 0, so t = -a ± √(a² - cc).
      // Starting at the centre with radius 150 gives -150 and 150. A discriminant within 0.0001 of
      // zero counts as a single tangent hit.
      float a = ux * dx + uy * dy;
      float rr = radius * radius;
      float cc = dx * dx + dy * dy - rr;
      float disc = a * a - cc;
      int hits;
      if (disc > 0.0001F) {
         hits = 2;
         float root = (float)Math.sqrt(disc);
         out[0] = -a - root;
         out[1] = -a + root;
      } else if (disc < -0.0001F) {
         hits = 0;
      } else {
         hits = 1;
         out[0] = -a;
      }

      return hits != 0;
   }

   @Override
   public final void update() {
      float delta = GameCanvas.deltaTime;
      this.blinkTimer += delta;
      // Each held key moves the cursor 100 units per second, and the cursor is then clamped to
      // 0..800 by 0..480.
      if (GameCanvas.pressedLeft) {
         this.cursorX -= delta * 100.0F;
      }

      if (GameCanvas.pressedRight) {
         this.cursorX += delta * 100.0F;
      }

      if (GameCanvas.pressedUp) {
         this.cursorY -= delta * 100.0F;
      }

      if (GameCanvas.pressedDown) {
         this.cursorY += delta * 100.0F;
      }

      if (this.cursorX < 0.0F) {
         this.cursorX = 0.0F;
      }

      if (this.cursorY < 0.0F) {
         this.cursorY = 0.0F;
      }

      if (this.cursorX > 800.0F) {
         this.cursorX = 800.0F;
      }

      if (this.cursorY > 480.0F) {
         this.cursorY = 480.0F;
      }

      float tx = this.cursorX;
      float ty = this.cursorY;
      float dx = tx - this.smoothX;
      float dy = ty - this.smoothY;
      // A zero offset would divide by zero in the normalisation below, so it defaults to pointing
      // straight up.
      if (dx == 0.0F && dy == 0.0F) {
         dy = -1.0F;
         dx = 0.0F;
      }

      float dh = (float)Math.sqrt(dx * dx + dy * dy);
      float udx = dx / dh;
      float udy = dy / dh;
      float cx = 400.0F;
      float cy = 240.0F;
      float ox = tx - cx;
      float oy = ty - cy;
      float dist = (float)Math.sqrt(ox * ox + oy * oy);
      float radialMax = 150.0F;
      // The far root out[1] is where the ray from the turret toward the cursor leaves the circle.
      // Without an intersection, the target stays on the cursor.
      if (dist > radialMax) {
         float[] tmp = new float[]{0.0F, 0.0F};
         if (intersectLineCircle(this.smoothX, this.smoothY, udx, udy, cx, cy, radialMax, 0, tmp)) {
            tx = this.smoothX + udx * tmp[1];
            ty = this.smoothY + udy * tmp[1];
         }
      }

      this.targetX = tx;
      this.targetY = ty;
      // The heading follows the cursor direction, not the clamped target.
      this.heading = angleOf(udx, udy);
      this.shotTimer -= delta;
      if (this.shotTimer <= 0.0F) {
         // Shots leave 35 units along the aim direction, and the timer resets to 0.25 seconds
         // between them.
         float effectX = this.smoothX + udx * 35.0F;
         float effectY = this.smoothY + udy * 35.0F;
         EffectManager2.spawnDefault(this.weaponIndex, 0, effectX, effectY, udx, udy);
         this.shotTimer = 0.25F;
      }

      if (this.hitByShot()) {
         this.setState(5);
      }

      // Easing runs after firing and the hit test, so both of those use last frame's position.
      // With delta 0.1 and a gap of 100, the turret moves 3.5 units.
      this.smoothX += (this.targetX - this.smoothX) * delta * 0.35F;
      this.smoothY += (this.targetY - this.smoothY) * delta * 0.35F;
      super.update();
   }

   private boolean hitByShot() {
      for (int i = 0; i < EffectManager2.effects.size(); i++) {
         Actor ac = (Actor)EffectManager2.effects.elementAt(i);
         // Only type 1 shots hit the turret, sampled at five points along their last step as in
         // Projectile.
         if (ac.type == 1) {
            float x0a = this.smoothX + this.hitBox[0];
            float y0a = this.smoothY + this.hitBox[1];
            float x1a = this.smoothX + this.hitBox[2];
            float y1a = this.smoothY + this.hitBox[3];

            for (float t = 0.0F; t <= 1.0F; t += 0.25F) {
               float x = ac.previousPosition[0] + (ac.position[0] - ac.previousPosition[0]) * t;
               float y = ac.previousPosition[1] + (ac.position[1] - ac.previousPosition[1]) * t;
               // Unlike Projectile, the test point is offset by the shot's full size, not half of
               // it.
               if (containsPoint(x0a, y0a, x1a, y1a, x + ac.size[0], y + ac.size[1])) {
                  EffectManager.addSpark(ac.previousPosition[0], ac.previousPosition[1], 0);
                  ac.dead = true;
                  return true;
               }
            }
         }
      }

      return false;
   }

   @Override
   public final void draw(Renderer rd) {
      angleImages.drawAt(this.smoothX, this.smoothY, this.heading);
      rd.drawTextureFlipped(this.cursorImage, this.cursorX, this.cursorY, 32.0F, 32.0F, 16777215, 0, 1.0F, 1.0F, 0);

      super.draw(rd);
   }

   @Override
   public final int getKind() {
      return 0;
   }

   @Override
   public final float getX() {
      return this.smoothX;
   }

   @Override
   public final float getY() {
      return this.smoothY;
   }

   @Override
   public final int getState() {
      return 0;
   }

   public static boolean containsPoint(float left, float top, float right, float bottom, float x, float y) {
      // Edges are inclusive, so a point exactly on the right or bottom edge counts as inside.
      if (x < left) {
         return false;
      } else if (x > right) {
         return false;
      } else if (y < top) {
         return false;
      } else {
         return y > bottom ? false : true;
      }
   }
}
