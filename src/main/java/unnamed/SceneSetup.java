package unnamed;

public final class SceneSetup {
	// Indices
	public static int menuIndex;
	public static int playIndex;
	public static int overIndex;
	public static int winIndex;
	public static int helpIndex;

	public static void init () {
		// Clear list of scenes
		SceneManager.clearScenes ();

		//Set and add all scenes
		menuIndex = SceneManager.addScene (new SplashScene ());
		// The splash is entered before the other scenes exist, so this switch only reaches the
		// splash itself.
		SceneManager.setSceneIndex (menuIndex);

		try {
			playIndex = SceneManager.addScene (new MainMenuScene ());
			overIndex = SceneManager.addScene (new HudScreen ());			
			winIndex = SceneManager.addScene (new SoundMenu ());
			helpIndex = SceneManager.addScene (new MapScene ());
		} catch (Exception e){
			GameCanvas.log ("Error" + e.getMessage ());
		}
		// Load saved game state
		SaveData.load ();

		// Store game state
		resetCounters ();
	}

	public static void advance (int advanceLevel) {
		// Switch to the map scene after a level
		// advanceLevel: 0=lost, 1=won
		int next;

		// Find next scene
		next = helpIndex;

		if (advanceLevel != 0)
			SaveData.mapLevel++;

		// Levels run from 0 to 14, and winning level 14 wraps back to 0.
		if (SaveData.mapLevel >= 15)
			SaveData.mapLevel = 0;

		SceneManager.setSceneIndex (next);
		SaveData.save ();
	}

	private static void resetCounters () {
		SaveData.save ();
	}
}
