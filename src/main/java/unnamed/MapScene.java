/*
 * Shows the world map with a cursor on the saved level. The cursor's spot comes from a table of
 * coordinate pairs indexed by SaveData.mapLevel. The secondary action starts the level and the
 * primary action returns to the main menu.
 */
package unnamed;

public final class MapScene
        extends Screen {
    public Button mapImage;
    public Button cursor;

    /* Map cursor positions, one (x, y) pair per map level */
    public int nodePositions[] = {
         430,  66,    363,  70,   268,  86,   220,  96,   177, 110,
         100, 164,     77, 220,   100, 272,   125, 300,   180, 325,
         213, 341,    245, 350,   280, 360,   300, 362,   366, 360,
         366, 360,    366, 360,   588, 307,   437, 362,   437, 362,
         437, 362,    321, 353,   321, 353,   321, 353,   218, 350,
         218, 350,    218, 350,   130, 365,   130, 365,   130, 365,
         130, 365,    130, 365,   130, 365
    };
    public final String getName() {
        return "mapa";
    }

    public MapScene() {
        float x = 400F;
        float y = 240F;
        mapImage = addObject(ImageIds.map);
        mapImage.setPosition(x, y);
        // The cursor is placed in onEnter, so it follows the current mapLevel each time the scene
        // opens.
        cursor = addObject(ImageIds.rak);
    }

    public final void render(Renderer renderer) {
        super.render(renderer);
    }

    public final void onUpdate() {
        if (GameCanvas.secondaryAction)
            SceneManager.setSceneIndex(SceneSetup.levelIndex);
        if (GameCanvas.primaryAction)
            SceneManager.setSceneIndex(SceneSetup.mainMenuIndex);
        super.onUpdate();
    }

    public final void onEnter() {
        GameCanvas.setHudText(TextIds.mainMenu, TextIds.continueGame);
        // Pair n sits at indices 2n and 2n+1, so mapLevel 1 puts the cursor at (363, 70). The
        // table has 33 pairs, so mapLevel must stay in 0 to 32.
        float x = nodePositions[(SaveData.mapLevel * 2) + 0];
        float y = nodePositions[(SaveData.mapLevel * 2) + 1];
        cursor.setPosition(x, y);
    }
}
