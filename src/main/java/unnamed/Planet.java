/*
 * Animated background body. update steps a looping 27-frame counter on a fixed 0.14 second period,
 * and draw blits the texture chosen by loadPlanet as a square at the point set by setPosition.
 * loadPlanet must run before draw, because it supplies both the image and the drawn size.
 */
package unnamed;

public final class Planet extends GameObject {
   public float size;
   public float frameDuration;
   public float y;
   public ScaledImage image;
   public int frame;
   public int frameCount;
   public float timer;
   public float x;
   public static int[] colors = new int[]{-1, -256, -1, -1, -65536, -1, -1};
   public static int[] imageIds = new int[]{ImageIds.earth, ImageIds.earth, ImageIds.earth, ImageIds.earth, ImageIds.earth, ImageIds.earth, ImageIds.earth};

   public Planet() {
      this.frameCount = 27;
      this.timer = 0.0F;
      this.frame = 0;
      this.frameDuration = 0.14F;
   }

   @Override
   public final void update() {
      float dt = GameCanvas.deltaTime;
      // Leftover time is kept by subtracting the period rather than resetting it, so the counter
      // tracks real time. At most one frame advances per update, even after a long dt.
      this.timer += dt;
      if (this.timer >= this.frameDuration) {
         this.frame++;
         if (this.frame >= this.frameCount) {
            this.frame = 0;
         }

         this.timer -= this.frameDuration;
      }
   }

   @Override
   public final void draw(Renderer rd) {
      rd.drawTextureFlipped(this.image, this.x, this.y, this.size, this.size, 16777215, 0, 1.0F, 1.0F, 0);
   }

   @Override
   public final void setState(int value) {
   }

   public final void setPosition(float nx, float ny) {
      this.x = nx;
      this.y = ny;
   }

   @Override
   public final float getX() {
      return 0.0F;
   }

   @Override
   public final float getY() {
      return 0.0F;
   }

   @Override
   public final int getState() {
      return 0;
   }

   @Override
   public final int getKind() {
      return 0;
   }

   public final void loadPlanet(String name) {
      int planetId = 0;
      // Each name from Planet1 to Planet7 maps to index 0..6, and an unmatched name keeps index 0.
      // Every entry of imageIds is earth, so all of them load the same texture.
      if (name.compareTo("Planet1") == 0) {
         planetId = 0;
      }

      if (name.compareTo("Planet2") == 0) {
         planetId = 1;
      }

      if (name.compareTo("Planet3") == 0) {
         planetId = 2;
      }

      if (name.compareTo("Planet4") == 0) {
         planetId = 3;
      }

      if (name.compareTo("Planet5") == 0) {
         planetId = 4;
      }

      if (name.compareTo("Planet6") == 0) {
         planetId = 5;
      }

      if (name.compareTo("Planet7") == 0) {
         planetId = 6;
      }

      GameCanvas.randomInt(4);
      this.timer = 0.0F;
      this.image = Renderer.getTexture(imageIds[planetId]);
      // The texture's height is used as both drawn width and height.
      this.size = this.image.height;
   }
}
