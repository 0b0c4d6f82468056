/*
 * Holds one enemy: a wobble value that swings between 0 and 1, a hit rectangle, and a life count
 * that drops when an actor from EffectManager2.effects or the SaveData.player object touches it.
 * Templates are built with loadSprite and field settings, and copyAlien clones them for spawning.
 * GameLogic moves the clones, treats state 1 as destroyed and scores them by maxLife.
 */
package unnamed;

public final class Alien extends GameObject {

	public ScaledImage image;
	/**
	 * Left, top, right and bottom offsets from x,y. checkHit adds x to entries 0 and 2, so entry 2
	 * is a right edge, not a width.
	 */
	public int[] bounds;
	public float x, y;
	public float wobble, wobbleDirection;
	public int state;
	public int spriteIndex;
	public float alpha;
	public int life, maxLife;
	/**
	 * Negative half the image size. checkHit subtracts these to turn a centred position into the
	 * top-left origin that bounds uses.
	 */
	public float offsetX, offsetY;
	public ScaledImage cloudImage;
	public boolean centered;
	public int variant;
	
	public Alien () {
		bounds = new int[4];
		centered = true;
		image = null;
		wobble = 0.0f;
		wobbleDirection = 1.0f;
		x = y = 0.0f;
		state = 0;
		alpha = 1.0f;
		life = 1;
		maxLife = 1;
		cloudImage = null;
		
		variant = GameCanvas.randomInt (5);
	}

	public static Alien create () {
		return new Alien ();
	}

	public final void loadSprite (int index) {
		cloudImage = Renderer.getTexture (ImageIds.clouds);
		Renderer.getTexture (ImageIds.red);
		image = Renderer.getTexture (index);
		spriteIndex = index;
		// Resets the hit rectangle to the whole image. A rect line in aliens.ini that comes after
		// the texture line overwrites it.
		bounds[0] = bounds[1] = 0;

		if (image != null)
			bounds[2] = image.width;

		if (image != null)
			bounds[3] = image.height;

		offsetX = -(image.width / 2);
		offsetY = -(image.height / 2);
	}
	
	public final void update () {
		int h = image.height;

		// Moves one unit per unit of deltaTime and reverses at 0 and 1. The clamp keeps an
		// overshoot inside that range.
		wobble += wobbleDirection * GameCanvas.deltaTime;

		if (wobble >= 1.0f)
			wobbleDirection = -1.0f;

		if (wobble <= 0.0f)
			wobbleDirection =  1.0f;

		wobble = Math.min (1.0f, wobble);
		wobble = Math.max (0.0f, wobble);

		// Aliens more than their own height above or below the 480-pixel-tall area skip hit
		// testing.
		if (y - h > 480)
			return;

		if (y + h < 0)
			return;

		if (checkHit ()) {
			// Damage follows SaveData.weapon: weapon 0 takes 3 life and weapon 2 takes 7.
			life -= 3 + 2 * SaveData.weapon;

			if (life <= 0)
				state = 1;
		}
	}
	
	public final void draw (Renderer r) {
		int w = image.width;
		int h = image.height;
		boolean anchorTopLeft = true;

		if (centered)
			anchorTopLeft = false;

		if (y - h > 480)
			return;

		if (y + h < 0)
			return;

		r.drawTexture (image, x, y, w, h, Renderer.argbFloat (1.0f, 1.0f, 1.0f, alpha), 0.0f, anchorTopLeft ? 1 : 0);
		
		if (GameCanvas.detailLevel == 2)
			r.drawTexture (cloudImage, x, y, w, h, Renderer.argbFloat (1.0f, 1.0f, 1.0f, alpha), 0.0f, anchorTopLeft ? 1 : 0);
	}

	public final void setState (int value) {

	}

	public final void setPosition (float xx, float yy) {
		x = xx;
		y = yy;
	}

	public final float getX () {
		return x;
	}

	public final float getY () {
		return y;
	}

	public final int getState () {
		return state;
	}

	public final int getKind () {
		return 1;
	}

	public static GameObject copyAlien (Alien other) {
		Alien a;
		a = new Alien ();
		a.loadSprite (other.spriteIndex);
		// The template's bounds array is shared, not copied, so changing one copy's bounds changes
		// the template and every other copy.
		a.bounds = other.bounds;
		a.life = other.life;
		a.maxLife = other.maxLife;
		a.variant = other.variant;

		return a;
	}

	private boolean checkHit () {
		Actor a;

		for (int i = 0; i < EffectManager2.effects.size (); ++i) {
			a = (Actor)EffectManager2.effects.elementAt (i);

			if (a.type == 1 || a.type == 2)
				continue;

			float x0 = x + bounds[0];
			float y0 = y + bounds[1];
			float x1 = x + bounds[2];
			float y1 = y + bounds[3];
			// t takes the values 0, 0.25, 0.5, 0.75 and 1, so five points between the current and
			// previous position are tested.
			float t = 0;

			// Sample points along the shot's path
			while (t <= 1) {
				float xx = a.position[0] + (a.previousPosition[0] - a.position[0]) * t;
				float yy = a.position[1] + (a.previousPosition[1] - a.position[1]) * t;

				// Example: a 64-wide image has offsetX -32, so a shot at the alien's centre x is
				// tested at x+32, which lies inside bounds 0..64.
				if (centered) {
					xx -= offsetX;
					yy -= offsetY;
				}

				// The first sample that hits marks the shot dead and returns, so one call counts
				// at most one shot.
				if (Turret.containsPoint (x0, y0, x1, y1, xx, yy)) {
					EffectManager.addSpark (a.position[0], a.position[1], 0);
					a.dead = true;

					return true;
				}

				t += 0.25f;
			}
		}

		GameObject t = SaveData.player;

		if (t == null)
			return false;

		float dx = t.getX () - x;
		float dy = t.getY () - y;
		float d = dx * dx + dy * dy;
		// This is a squared distance, so it means within 25 pixels of SaveData.player.
		boolean result = d < 625;

		if (result) {
			EffectManager.addSpark ((x + t.getX ()) * 0.5f, (y + t.getY ()) * 0.5f, 0);
			// Touching the player also counts as a hit on this alien.
			t.setState (3 + 2 * SaveData.weapon);
		}

		return result;
	}
}
