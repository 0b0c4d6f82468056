/*
 * Runs one level of play. On entry it clamps and saves the map level, builds a level file name
 * from that level and loads a fresh GameLogic. Each frame it then forwards update and draw to that
 * level. The constructor stores the newest instance in a static field so that effects can reach
 * the current level.
 */
package unnamed;

public final class HudScreen extends Screen {
   public GameLogic level = null;
   public static HudScreen instance = null;

   public static HudScreen getInstance() {
      return instance;
   }

   public final String getName() {
      return "hud";
   }

   public HudScreen() {
      instance = this;
   }

   @Override
   public final void onEnter() {
      GameCanvas.setHudText(-1, -1);
      // Values above 16 or below 1 restart at map level 1, so the value that is saved always lies
      // in 1..16.
      if (SaveData.mapLevel > 16) {
         SaveData.mapLevel = 1;
      }

      if (SaveData.mapLevel <= 0) {
         SaveData.mapLevel = 1;
      }

      SaveData.save();
      // Level 7 becomes "2" + "0" + "7" = "207" and level 12 becomes "212", so the file loaded is
      // "207.level" or "212.level".
      String levelName = "2";
      if (SaveData.mapLevel < 10) {
         levelName = levelName + "0";
      }

      levelName = levelName + SaveData.mapLevel;
      GameCanvas.log(levelName);
      this.level = new GameLogic();
      this.level.loadLevel(levelName + ".level");
   }

   @Override
   public final void onUpdate() {
      super.onUpdate();
      if (this.level != null) {
         this.level.update();
      }
   }

   @Override
   public final void render(Renderer rd) {
      super.render(rd);
      if (this.level != null) {
         this.level.draw();
      }
   }
}
