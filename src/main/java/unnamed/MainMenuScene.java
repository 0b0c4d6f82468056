/*
 * The title screen. It shows a centred background, maps the primary action to quitting the MIDlet
 * and the secondary action to the New/Continue screen. It saves progress whenever it is entered.
 */
package unnamed;

import mp.midp.port.MidpMain;

public final class MainMenuScene
        extends Screen {
    public Button backgroundImage;

    public final String getName() {
        return "main_menu";
    }

    public MainMenuScene() {
        float x = 400F;
        float y = 240F;
        // 400, 240 is the centre of the 800 by 480 area that Actor also bounds against.
        backgroundImage = addObject(ImageIds.mainBackground);
        backgroundImage.setPosition(x, y);
       
    }

    public final void onUpdate() {
        // Primary exits the application; secondary opens the New/Continue screen.
        if (GameCanvas.primaryAction)
            MidpMain.instance.notifyDestroyed();
        
        if (GameCanvas.secondaryAction)
            SceneManager.setSceneIndex(SceneSetup.newContinueIndex);
        
        // The base screen update runs after the input checks.
        super.onUpdate();
    }

    public final void render(Renderer renderer) {
        super.render(renderer);
    }

    public final void onEnter() {
        // Saving here writes settings and progress each time the menu is reached.
        GameCanvas.setHudText(TextIds.exit, TextIds.play);
        SaveData.save();
    }
}
