/*
 * A white splash screen that shows a centred logo. It advances a timer at 130 units per second and
 * switches to the main menu once the timer passes 512, after about 3.9 seconds.
 */
package unnamed;

public final class SplashScene
        extends Screen {
    public Button logo;
    public float timer;
    public SplashScene() {
        background = 0x00ffffff;
        timer = 0;
        logo = addObject(ImageIds.logo);
        logo.setPosition(400, 240);
    }

    public final String getName() {
        return "splash";
    }

    public final void onEnter() {
    }

    public final void onUpdate() {
        int alpha;
        // The first 256 units ramp alpha up and the next 256 ramp it down.
        if (timer < 256) 
            alpha = Math.max(0, Math.min(255, (int) timer));
        else if (timer < 512) 
            alpha = Math.max(0, Math.min(255, 512 - (int) timer));
        else
            SceneManager.setScene(SceneManager.findScene("main_menu"));
        
        timer += GameCanvas.deltaTime * 130;
    }

    public final void render(Renderer renderer) {
        // The white fill matches the white background set in the constructor.
        Renderer.fillRgb(0xff, 0xff, 0xff);
        super.render(renderer);
    }
}
