/*
 * Static tables of UI strings and image file names, both looked up by index.
 */
package unnamed;

public final class Resources {
   /**
    * Indexed by TextIds: wave 11 is "Wave" and labelLives 16 is "L:". Entries 1, 2 and 6 have no
    * TextIds name.
    */
   public static String[] labels = new String[]{
      " ", "Yes", "No", "New", "Continue", "Exit", "Next", "Main menu", "Resume", "Play", "Score", "Wave", "Time", "You lose", "You win", "Quadrant", "L:", "S:"
   };
   /**
    * The order matches ImageIds: earth 16 is earth.png and boom 30..35 are boom1..boom6.png.
    * Moving an entry shifts every later id.
    */
   public static String[] imageFiles = new String[]{
      "arrow.png",
      "m_rak0.png",
      "m_shield0.png",
      "logo.png",
      "main.jpg",
      "ufo0000.png",
      "ufo0000a.png",
      "ufo0000boss.png",
      "ufo20000.png",
      "ufo30000.png",
      "ufo40000.png",
      "ufo50000.png",
      "ufo60000.png",
      "ufo70000.png",
      "ufo80000.png",
      "ufo90000.png",
      "earth.png",
      "clouds1.png",
      "red.png",
      "shield0000.png",
      "barel0000.png",
      "kluc0000.png",
      "rak0000.png",
      "shield.png",
      "ccursor.png",
      "barel0000r.png",
      "barel0000g.png",
      "barel0000y.png",
      "barel0000c.png",
      "plazma.png",
      "boom1.png",
      "boom2.png",
      "boom3.png",
      "boom4.png",
      "boom5.png",
      "boom6.png",
      "map.jpg",
      "newconti.jpg"
   };
}
