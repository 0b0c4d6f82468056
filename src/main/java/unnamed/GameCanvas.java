/*
 * Runs the game on a single MIDP canvas. A thread loops forever: it computes a clamped frame time,
 * updates SceneManager, clears the one-shot key flags, and then blocks until paint has drawn the
 * frame. paint renders the scene into the landscape-sized Renderer.buffer, blacks out the margins
 * around the virtual area, overlays the HUD strip, and copies the buffer to the screen through a
 * Sprite, which turns it a quarter turn on portrait devices. Key callbacks fill static pressed and
 * released flags, remapped for that turn, and scenes read them during update.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import mp.midp.port.MidpMain;

public final class GameCanvas extends Canvas implements Runnable, CommandListener
{

   public static float deltaTime = 0.03f;
   public static int detailLevel = 0;
   public static boolean vibrationEnabled = false;
   public static boolean soundEnabled = true;
   public static boolean musicEnabled = true;
   private static int state = 1;
   public static boolean paused = false;
   public static boolean initialized = false;
   public static GameCanvas instance = null;
   public Thread gameThread = null;
   public int screenWidth = 0;
   public int screenHeight = 0;
   /**
    * Set when the screen is at least as tall as it is wide; the picture and the direction keys are
    * then both turned a quarter turn.
    */
   public static boolean rotated = false;
   private static boolean running = false;
   /**
    * Passes each frame between the loop thread and paint: run sets it and then waits, and paint
    * draws only while it is set and clears it when done.
    */
   private static boolean repaintPending = false;
   public Sprite sprite = null;
   public static Image hudImage = null;
   public static Command exitCommand = new Command("Exit", Command.EXIT, 1);
   public static Command mainCommand = new Command("Main", Command.OK, 1);
   public static String leftHudText = "";
   public static String rightHudText = "";

   public static boolean key2Released = false;
   public static boolean key4Released = false;
   public static boolean key5Released = false;
   public static boolean key6Released = false;
   public static boolean key8Released = false;

   public static boolean releasedUp = false;
   public static boolean releasedDown = false;
   public static boolean releasedRight = false;
   public static boolean releasedLeft = false;
   public static boolean fireReleased = false;
   public static boolean primaryAction = false;
   public static boolean secondaryAction = false;

   public static boolean pressedRight = false;
   public static boolean pressedLeft = false;
   public static boolean pressedUp = false;
   public static boolean pressedDown = false;

   public GameCanvas()
{
   instance = this;

   setFullScreenMode(true);

   screenWidth = getWidth();

   screenHeight = getHeight();

   // The swap leaves screenWidth as the longer side; a square screen also takes this branch and
   // gets the rotated transform.
   if(screenHeight >= screenWidth)
   {
      //swap screenWidth and screenHeight
      int temp = screenWidth;

      screenWidth = screenHeight;

      screenHeight = temp;

      rotated = true;

   }

   log("w "+screenWidth);

   log("h "+screenHeight);

   Renderer.setDeviceSize(screenWidth, screenHeight);

   initScreen();

   // The buffer is made after initScreen, so the scene setup reached from initScreen runs before
   // this constructor assigns Renderer.buffer and Renderer.graphics.
   Renderer.buffer = Image.createImage(screenWidth, screenHeight);

   Renderer.graphics = Renderer.buffer.getGraphics();

   sprite = new Sprite(Renderer.buffer, screenWidth, screenHeight);

   sprite.setTransform(rotated ? Sprite.TRANS_ROT90 : Sprite.TRANS_NONE);

   gameThread = new Thread(this);

   gameThread.start();

}

private void initScreen()
{
   running = false;

   Renderer.init();

   loadSounds();

   setupCommands();

   initGame(screenWidth, screenHeight);

}

   public static void pause()
{

   paused = true;

}

   public static void resume()
{

   paused = false;

}

   public static void stopSounds()
{

   releaseSounds();

}

   public final void paint(Graphics g)
{

   // Paint calls made while the flag is clear, such as ones the system asks for between frames,
   // draw nothing.
   if (!repaintPending)
   return;

   if (Renderer.buffer != null)
   {
      Graphics bufferGr = Renderer.buffer.getGraphics();
      try
      {
         // A render exception is only logged; the margins, HUD and blit below still run on
         // whatever the buffer holds.
         if (!paused)
         {
            SceneManager.render();
         }

      }
      catch(Exception e)
      {
         System.out.println("Draw "+e.getMessage());
      }

   bufferGr.setColor(0);

   // The bars cover offsetX on each side and offsetY above and below the virtual area; with
   // offsetX 13.5 on a 320 px buffer, the side bars are 13 px wide at x 0 and x 306.
   bufferGr.fillRect(0, 0, (int)Renderer.offsetX, screenHeight);
   bufferGr.fillRect((int)(Renderer.offsetX + Renderer.virtualWidth), 0, (int)Renderer.offsetX, screenHeight);
   bufferGr.fillRect(0, 0, screenWidth, (int)Renderer.offsetY);
   bufferGr.fillRect(0, (int)(Renderer.offsetY + Renderer.virtualHeight), screenWidth, (int)Renderer.offsetY);

   drawHud();



      sprite.setPosition(0, 0);
   sprite.paint(g);

 }

   // Cleared last, even when there is no buffer, so the waiting loop in run can continue.
   repaintPending = false;
}

   public final void run()
{
 float MAX_FRAME_DELTA = 0.08f;

   long lastUpdateTime = 0;

      while(true)
{
   long currentTime = System.currentTimeMillis();

   running = true;

   // On the first pass lastUpdateTime is 0, so the huge gap is cut to 0.08; a 25 ms gap gives
   // 0.025, and a zero gap is raised to 0.0001.
   deltaTime = Math.min(MAX_FRAME_DELTA, (currentTime - lastUpdateTime) * 0.001F);
   deltaTime = Math.max(deltaTime, 0.0001F);

   try
   {
       if (state != 2 && !paused)
       {
           SceneManager.update();
       }
   }
   catch (Exception ex)
   {
       System.out.println("Update "+ex.getMessage());
   }

   // Release flags live for exactly one update, since they are cleared right after it has run; a
   // release during the paint below waits for the next update.
   clearKeys();

   repaintPending = true;

   // serviceRepaints and the yield loop keep the next update from starting until paint has
   // finished this frame.
   repaint();
   serviceRepaints();

   while (repaintPending)
       Thread.yield();

   // currentTime was read at the top of the pass, so the next delta also includes painting,
   // garbage collection and the 10 ms sleep.
   lastUpdateTime = currentTime;                         //nastavi posledne aktualizovany cas

   try
   {
       collectGarbage();
       Thread.sleep(10L);
   }
   catch (InterruptedException e)
   {
       e.printStackTrace();
   }


   running = false;


   }

}

   public final void commandAction(Command c, Displayable s)
{
   if (c == exitCommand)
   {
       SaveData.save();

       MidpMain.instance.notifyDestroyed();

       return;
   }

   if (c == mainCommand)
   {
       SceneManager.setSceneIndex(SceneSetup.mainMenuIndex);
   }

}

   private void setupCommands()
{

   setCommandListener(this);

   addCommand(exitCommand);

   addCommand(mainCommand);

   // The strip is one default font line tall and as wide as the landscape width; setHudText draws
   // into it, so it works only after this has run.
   hudImage = Image.createImage(screenWidth, Font.getDefaultFont().getHeight());

}

   /**
    * -1 leaves a side empty. The left label names the key that sets primaryAction in the current
    * orientation, and the right label the key that sets secondaryAction.
    */
   public static void setHudText(int hudLeft, int hudRight)
{
   leftHudText = "";
   rightHudText = "";

   if (rotated)
   {
       if (hudLeft != -1)
           leftHudText = "2-" + getResourceName(hudLeft);

       if (hudRight != -1)
           rightHudText = "8-" + getResourceName(hudRight);
   }
   else
   {
       if (hudLeft != -1)
           leftHudText = "4-" + getResourceName(hudLeft);

       if (hudRight != -1)
           rightHudText = "6-" + getResourceName(hudRight);
   }

   Graphics gr = hudImage.getGraphics();
   gr.setColor(255, 255, 255);
   gr.fillRect(0, 0, hudImage.getWidth(), hudImage.getHeight());
   gr.setFont(Font.getDefaultFont());
   gr.setColor(0, 0, 0);
   // Each label is inset 4 px from its edge.
   gr.drawString(leftHudText, 4, 0, Graphics.TOP | Graphics.LEFT);
   gr.drawString(rightHudText, instance.screenWidth - 4, 0, Graphics.TOP | Graphics.RIGHT);
}

   private static void drawHud()
{
   Graphics g = Renderer.buffer.getGraphics();

   int deviceHeight = instance.screenHeight;
   // Set labels are at least a digit, a dash and a name, so only a side left empty with -1 is
   // skipped.
   if (leftHudText.length() > 1)
   {
       g.setClip(0, deviceHeight - hudImage.getWidth(), Font.getDefaultFont().stringWidth(leftHudText) + 8, hudImage.getWidth());
       // The strip sits on the bottom edge, and the clip shows only the label plus 8 px.
       g.drawImage(hudImage, 0, deviceHeight, Graphics.BOTTOM | Graphics.LEFT);
   }

   if (rightHudText.length() > 1)
   {
       // The whole strip is drawn again from x 0, and the clip, which is the label width plus 8 px
       // against the right edge, lets only the right label through.
       int rightWidth = Font.getDefaultFont().stringWidth(rightHudText) + 8;
       g.setClip(instance.screenWidth - rightWidth, deviceHeight - Font.getDefaultFont().getHeight(), rightWidth, instance.screenWidth);
       g.drawImage(hudImage, 0, deviceHeight, Graphics.BOTTOM | Graphics.LEFT);
   }

   g.setClip(0, 0, instance.getWidth(), instance.getHeight());

}

   /**
    * Clears only the one-shot release and action flags; held flags stay set until keyReleased
    * clears them.
    */
   private static void clearKeys()
{

   key2Released = false;
   key4Released = false;
   key5Released = false;
   key6Released = false;
   key8Released = false;
   releasedUp = false;
   releasedDown = false;
   releasedRight = false;
   releasedLeft = false;
   fireReleased = false;
   primaryAction = false;
   secondaryAction = false;

}

   /**
    * Only the four held-direction flags are set here; FIRE and key 5 take effect only on release.
    */
   public final void keyPressed(int keyCode)
{

   // Negative codes are turned into game actions; the digit keys keep their KEY_NUM codes.
   if (keyCode < 0)
   {
       keyCode = instance.getGameAction(keyCode);
   }

   // On a rotated screen the directions turn a quarter turn too, to match the display.
   if (rotated)
   {
       // left
       if (keyCode == LEFT || keyCode == KEY_NUM4)
       {
           // For example, on a rotated screen key 4 or LEFT holds pressedDown.
           pressedDown = true;
       }

       // right
       if (keyCode == RIGHT || keyCode == KEY_NUM6)
       {
           pressedUp = true;
       }

       // down
       if (keyCode == DOWN || keyCode == KEY_NUM8)
       {
           pressedRight = true;
       }

       // up
       if (keyCode == UP || keyCode == KEY_NUM2)
       {
           pressedLeft = true;
       }

   }
   else
   {
       // left
       if (keyCode == LEFT || keyCode == KEY_NUM4)
       {
           pressedLeft = true;
       }

       // right
       if (keyCode == RIGHT || keyCode == KEY_NUM6)
       {
           pressedRight = true;
       }

       // down
       if (keyCode == DOWN || keyCode == KEY_NUM8)
       {
           pressedDown = true;
       }

       // up
       if (keyCode == UP || keyCode == KEY_NUM2)
       {
           pressedUp = true;
       }
   }


}

   public final void keyReleased(int keyCode)
{

   if (keyCode < 0)
   {
       keyCode = instance.getGameAction(keyCode);
   }

   // The digit flags build up across every release until clearKeys runs, so the aliases below also
   // count digits released earlier in the same update.
   if (keyCode == KEY_NUM2)
   {
       key2Released = true;
   }
   if (keyCode == KEY_NUM4)
   {
       key4Released = true;
   }
   if (keyCode == KEY_NUM5)
   {
       key5Released = true;
   }
   if (keyCode == KEY_NUM6)
   {
       key6Released = true;
   }
   if (keyCode == KEY_NUM8)
   {
       key8Released = true;
   }

   if (rotated)
   {
       if (keyCode == FIRE)
           fireReleased = true;
       if (keyCode == LEFT)
           releasedDown = true;
       if (keyCode == RIGHT)
           releasedUp = true;
       if (keyCode == DOWN)
           releasedRight = true;
       if (keyCode == UP)
           releasedLeft = true;

       // primaryAction and secondaryAction react only to digit keys, never to game actions.
       primaryAction = key2Released;
       secondaryAction = key8Released;
       fireReleased |= key5Released;
       releasedRight |= key8Released;
       releasedLeft |= key2Released;
       releasedUp |= key6Released;
       releasedDown |= key4Released;
   }
   else
   {
       if (keyCode == FIRE)
           fireReleased = true;
       if (keyCode == LEFT)
           releasedLeft = true;
       if (keyCode == RIGHT)
           releasedRight = true;
       if (keyCode == DOWN)
           releasedDown = true;
       if (keyCode == UP)
           releasedUp = true;

       // Unrotated, releasing 6 sets key6Released, secondaryAction and releasedRight, and the
       // block below then clears pressedRight.
       primaryAction = key4Released;
       secondaryAction = key6Released;
       fireReleased |= key5Released;
       releasedRight |= key6Released;
       releasedLeft |= key4Released;
       releasedUp |= key2Released;
       releasedDown |= key8Released;
   }

   // Each release clears the held flag it pairs with; releasedDown pairs with pressedDown.
   if (releasedDown)
       pressedDown = false;
   // Because release flags last until clearKeys, any later release in the same update clears again
   // each held flag whose release was already seen, even if that key has been pressed again since.
   if (releasedUp)
       pressedUp = false;
   if (releasedRight)
       pressedRight = false;
   if (releasedLeft)
       pressedLeft = false;


}

   private static void initGame(int width, int height)
{


   Renderer.setDeviceSize(width, height);

   // The flag makes SceneManager.init run only once however often initGame is reached; the device
   // size above is still set on every call.
   if (!initialized)
   {
       paused = false;

       SceneManager.init();

       initialized = true;

       System.out.println("Init.done");
   }


}

   public static final int randomInt(int max)
{
   // Masking the sign bit keeps the value non-negative before the modulo, so max 4 gives 0 to 3;
   // max 0 returns 0 instead of dividing by zero.
   return max != 0 ? (random.nextInt() & Integer.MAX_VALUE) % max : 0;
}

   private static Random random = new Random(System.currentTimeMillis());

   /**
    * indexOf matches the delimiter as a whole string, but the skip loop treats it as a set of
    * characters; maxReturned 0 means no limit. With ",", "a,,b" gives a and b, and with
    * maxReturned 1, "a,b,c" gives a and "b,c"; a trailing delimiter adds a final empty string.
    */
   public static Vector split(String source, String delimiter, int maxReturned)
{

   Vector result = new Vector();
   int previousIndex = 0;
   int stringCount = 0;
   int nextIndex;

   do
   {
       // A delimiter found at the current position is only stepped over, which drops leading
       // delimiters.
       if((nextIndex = source.indexOf(delimiter, previousIndex)) != previousIndex)
       {
           if(nextIndex == -1 || maxReturned != 0 && stringCount == maxReturned)
           {
               result.addElement(source.substring(previousIndex));  //vloz zvysok retazca
               break;
           }
           else
           {
               result.addElement(source.substring(previousIndex, nextIndex));
               previousIndex = nextIndex + 1;
           }
       }
       else
       {

           previousIndex = nextIndex + 1;
       }
      // skip any further delimiter characters
      for(; previousIndex < source.length(); previousIndex++)
      {
          boolean foundSeparator = false;
          for(int l1 = 0; l1 < delimiter.length(); l1++)
          {
              if(source.charAt(previousIndex) == delimiter.charAt(l1))
              {
                  foundSeparator = true;
              }
          }

          if(!(foundSeparator))
          {
              break;
          }
      }
      stringCount++;
   } while(nextIndex != -1);

   return result;

   }

   public static String getResourceName(int i)
{

   // An index outside Resources.labels throws.
   return Resources.labels[i];

}

   /**
    * Slots fill in load order, so indices 0 to 3 follow loadSounds only when every load succeeds;
    * a failed load takes no slot and shifts the later sounds down.
    */
   public static Player sounds[] = new Player[4];
   public static int soundCount = 0;

   private static Player loadSound(String path)
{


   Player sound = null;
   DataInputStream stream = null;

   try
   {
       stream = new DataInputStream(MidpMain.instance.getClass().getResourceAsStream(path));
       // Each player is realized and prefetched at load time, so start in playSound does not have
       // to do that work.
       sound = Manager.createPlayer(stream, "audio/x-wav");
       sound.realize();
       sound.prefetch();
       sounds[soundCount] = sound;
       soundCount++;
       log("LoadedSound "+path);

       stream.close();

   }
   catch (Exception e)
   {
       sound = null;
       System.out.println("LoadSound "+e.getMessage());
   }
   return sound;

}

   private static void loadSounds()
{

   loadSound("/explosion_05.wav");
   loadSound("/laser_02.wav");
   loadSound("/kluc.wav");
   loadSound("/shield.wav");

}

   public static void playSound(int index)
{
   // Indices outside 0 to soundCount are ignored, and any exception from start, including one from
   // a slot that was never filled, is swallowed.
   if (index <= soundCount && soundCount != 0 && index >= 0)
   {
       try
       {
           if (paused || !soundEnabled)
               return;

           sounds[index].start();
           return;
       }
       catch (Exception e)
       {
           return;
       }
   }
}

   private static void releaseSounds()
{


   // Closes the loaded players, drops the references and resets the count, so playSound does
   // nothing afterwards.
   for (int i = 0; i < soundCount; i++)
       sounds[i].close();

   for (int i = 0; i < 4; i++)
       sounds[i] = null;

   soundCount = 0;

}

   public static void collectGarbage()
{
   Runtime.getRuntime().gc();
   Thread.yield();

}

   public static void log(String s)
{


    System.out.println(s);


}

   public static int findResource(String name)
{
   int i = 0;
for(; i < Resources.imageFiles.length; i++)
{
   // Names are compared without regard to case; a miss is logged and returns -1.
   if(Resources.imageFiles[i].toLowerCase().compareTo(name.toLowerCase()) == 0)
{
   return i;
}

}
log("Res not found "+ name);
return -1;

}


}
