/*
 * Indices into Resources.labels, so newGame 3 is "New" and loseText 13 is "You lose". The fields
 * are mutable statics, not constants.
 */
package unnamed;

public final class TextIds {
   public static int space = 0;
   public static int newGame = 3;
   public static int continueGame = 4;
   public static int exit = 5;
   public static int mainMenu = 7;
   public static int resume = 8;
   public static int play = 9;
   public static int score = 10;
   public static int wave = 11;
   public static int time = 12;
   public static int loseText = 13;
   public static int winText = 14;
   public static int quadrant = 15;
   public static int labelLives = 16;
   public static int labelShield = 17;
}
