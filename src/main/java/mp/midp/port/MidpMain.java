/*
 * Runs the MIDlet lifecycle and supplies inverse trigonometry built only from Math.sqrt and
 * arithmetic. startApp publishes the MIDlet in the static instance. On its first call it creates
 * and shows one GameCanvas, and on later calls it resumes it. pauseApp and destroyApp forward to
 * static GameCanvas methods while a canvas exists. acos goes through asin, asin goes through
 * arcTan, and arcTan shrinks its argument into a small range before applying a rational
 * approximation.
 */
package mp.midp.port;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;

public class MidpMain extends MIDlet {
    /**
     * Null until a start succeeds; this is what separates a first start from a resume.
     */
    public GameCanvas game = null;
    /**
     * Set on every start so other classes can call getAppProperty or notifyDestroyed on the
     * MIDlet.
     */
    public static MidpMain instance;
    public void startApp () throws MIDletStateChangeException {
        instance = this;
        if (game != null) {
            GameCanvas.resume();
        } else {
            // If construction or setCurrent throws, game stays null and the next startApp tries
            // again.
            try {
                game = new GameCanvas();
                Display.getDisplay(this).setCurrent(game);
            } catch (Exception e) {}
        }
    }

    public void pauseApp () {
        if (game != null)
            GameCanvas.pause();
    }

    public void destroyApp (boolean unconditional) throws MIDletStateChangeException {
        if (game != null)
            GameCanvas.stopSounds();

        // After this, a later startApp builds a fresh canvas instead of resuming.
        game = null;
        
    }
    public static double acos(double x)
    {
        double c;

        if((c = asin(x)) == Double.NaN)
            return c;
        // acos(x) = pi/2 - asin(x); for x = 0 the result is pi/2.
        return 1.5707963267948966 - c;
    }
    
    public static double asin(double x)
    {
        if(x < -1D || x > 1D)
            return Double.NaN;
        // The endpoints are answered directly because x / sqrt(1 - x*x) would divide by zero
        // there.
        if(x == -1D)
            return -1.5707963267948966;
        if(x == 1.0D)
        {
            return 1.5707963267948966;
        } else
        {
            double d;
            // For x = 0.5 the atan argument is about 0.577, giving about 0.5236 (pi/6).
            d = arcTan(x / Math.sqrt(1D - x * x));
            return d;
        }
    }
    
    public static double arcTan(double x)
    {
        int sectors;
        int inverted;
        int negative;

        // atan is odd, so the code works on |x| and restores the sign at the end.
        if(x < 0D)
        {
            negative = 1;
            x = -x;
        }
        else
        {
            negative = 0;
        }
        // Above 1, atan(x) = pi/2 - atan(1/x), so the working value stays in [0, 1].
        if(x > 1D)
        {
            inverted = 1;
            x = 1D / x;
        } else
        {
            inverted = 0;
        }

        // Reduce the argument with atan(x) = pi/6 + atan((x*sqrt(3) - 1) / (x + sqrt(3)))
        double shifted;
        // Example x = 1: the first pass gives 0.268 and the second gives -0.268, so sectors = 2.
        // The approximation gives -0.2618, and adding 2 * 0.5236 yields 0.7854, which is pi/4.
        for(sectors = 0; x > 0.2617993877991494D; x = shifted * (1D / (x + 1.7320508075688772D)))
        {
            shifted = x * 1.7320508075688772D - 1.0D;
            sectors++;
        }

        // Rational approximation of atan on the reduced range
        x = ((0.60310579D + 0.55913709D / (x * x + 1.4087812D)) - x * x * 0.05160454D) * x;

        for(; sectors > 0; --sectors)
            x += 0.5235987755982988D;

        if(inverted != 0)
            x = 1.5707963267948966D - x;
        if(negative != 0)
            x = -x;
        return x;
    }
}
