package unnamed;

public final class SceneSetup {
	// Indices
	public static int splashIndex;
	public static int mainMenuIndex;
	public static int levelIndex;
	public static int newContinueIndex;
	public static int mapIndex;

	public static void init () {
		// Clear list of scenes
		SceneManager.clearScenes ();

		//Set and add all scenes
		splashIndex = SceneManager.addScene (new SplashScene ());
		// The splash is entered before the other scenes exist, so this switch only reaches the
		// splash itself.
		SceneManager.setSceneIndex (splashIndex);

		try {
			mainMenuIndex = SceneManager.addScene (new MainMenuScene ());
			levelIndex = SceneManager.addScene (new HudScreen ());			
			newContinueIndex = SceneManager.addScene (new SoundMenu ());
			mapIndex = SceneManager.addScene (new MapScene ());
		} catch (Exception e){
			GameCanvas.log ("Error" + e.getMessage ());
		}
		// Load saved game state
		SaveData.load ();

		// Store game state
		storeState ();
	}

	public static void advance (int advanceLevel) {
		// Switch to the map scene after a level
		// advanceLevel: 0=lost, 1=won
		int next;

		// Find next scene
		next = mapIndex;

		if (advanceLevel != 0)
			SaveData.mapLevel++;

		// Levels run from 0 to 14, and winning level 14 wraps back to 0.
		if (SaveData.mapLevel >= 15)
			SaveData.mapLevel = 0;

		SceneManager.setSceneIndex (next);
		SaveData.save ();
	}

	private static void storeState () {
		SaveData.save ();
	}
}
