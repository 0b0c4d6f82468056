/*
 * Keeps a static table of up to 16 screens and forwards each frame's update and render calls to
 * the current one. addScene returns the index that setSceneIndex takes.
 */
package unnamed;

public final class SceneManager {
	public static Screen[] scenes = new Screen[16];
	public static int sceneCount = 0;
	public static Screen currentScene = null;

	public static void init () {
		SceneSetup.init ();
	}

	public static void update () {
		if (currentScene != null)
			currentScene.onUpdate ();
	}

	public static void render () {
		if (currentScene != null)
			currentScene.render (Renderer.instance);
	}

	public static int addScene (Screen scene) {
		// A 17th scene throws ArrayIndexOutOfBoundsException; clearScenes resets only the count.
		scenes[sceneCount++] = scene;
		return sceneCount - 1;
	}

	public static void setScene (Screen scene) {
		Runtime runtime = Runtime.getRuntime ();

		GameCanvas.log ("Freemem1 " + runtime.freeMemory ());

		// Every registered scene gets updateObjects, then memory is collected, and only then does
		// the new scene's onEnter run.
		for (int i = 0; i < sceneCount; ++i)
			scenes[i].updateObjects ();

		GameCanvas.collectGarbage ();

		GameCanvas.log ("Freemem2 " + runtime.freeMemory ());

		currentScene = scene;
		currentScene.onEnter ();

		GameCanvas.log ("Freemem5 " + runtime.freeMemory ());
	}
	
	public static void setSceneIndex (int index) {
		setScene (scenes[index]);
	}

	public static Screen findScene (String name) {
		for (int i = 0; i < sceneCount; ++i)
			if (scenes[i].getName ().compareTo (name) == 0)
				return scenes[i];

		return null;
	}

	public static void clearScenes () {
		sceneCount = 0;
	}
}
