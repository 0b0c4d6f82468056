/*
 * Base screen that holds up to 16 buttons. The default render clears to the background colour and
 * then draws each added button in the order it was added.
 */
package unnamed;

public abstract class Screen {
	public int background = 0;

	public Button[] objects = new Button[16];
	public int objectCount = 0;

	public abstract String getName();

	public void onEnter() {
	}

	public void onUpdate() {
	}

	public void render(Renderer rd) {
		Renderer.clearScreen(this.background);

		for (int n = 0; n < this.objectCount; n++)
			this.objects[n].draw(rd);
	}

	public final Button addObject(int objectId) {
		Button m = new Button(objectId);
		// A 17th add overflows the fixed array and throws ArrayIndexOutOfBoundsException.
		this.objects[objectCount++] = m;
		return m;
	}

	public final void updateObjects() {
		for (int i = 0; i < this.objectCount; i++) {
			this.objects[i].clearCache();
		}
	}

}
