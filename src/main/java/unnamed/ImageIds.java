/*
 * Texture ids passed to Renderer.getTexture. Each value lines up with a position in
 * Resources.imageFiles: earth 16 is earth.png, map 36 is map.jpg, and boom 30 is the first of six
 * boom frames.
 */
package unnamed;

public final class ImageIds {
   public static int arrow = 0;
   public static int logo = 3;
   public static int mainBackground = 4;
   public static int earth = 16;
   public static int clouds = 17;
   public static int red = 18;
   public static int shield = 19;
   public static int barrel = 20;
   public static int key = 21;
   public static int rak = 22;
   public static int shieldIcon = 23;
   public static int cursor = 24;
   public static int barrelRed = 25;
   public static int barrelGreen = 26;
   public static int barrelYellow = 27;
   public static int barrelCyan = 28;
   public static int plasma = 29;
   public static int boom = 30;
   public static int map = 36;
   public static int newContinue = 37;
}
