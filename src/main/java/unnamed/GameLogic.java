/*
 * Runs one level. The constructor builds the turret and reads alien templates from aliens.ini,
 * loadLevel reads a level file and resets state, and then update and draw are called each frame.
 * Phases 1 and 2 play, 3 is victory and 4 is game over. The last two show a message for six
 * seconds of elapsed time before draw calls SceneSetup.advance. Aliens spawn on a circle around
 * (400,240), walk toward it, and are removed with a score once their state is 1; bonus projectiles
 * come on a separate timer.
 */
package unnamed;

import java.util.Vector;

public final class GameLogic {
	/**
	 * Seconds between bonus projectile spawns; timer counts down from it.
	 */
	public float bonusTime;
	public float elapsed;
	public float timer;
	public int phase;
	public String description;
	public TextDrawer hud;
	public Turret turret = null;
	public Vector enemyTemplates = new Vector ();
	public Vector bonusTemplates = new Vector ();
	/**
	 * Entries holding enemyTemplates indices; each spawn picks one at random.
	 */
	public Vector spawnList = new Vector ();
	public Vector sprites = new Vector ();
	public float speed;
	/**
	 * Countdown to the next alien spawn.
	 */
	public float bornTime;
	public float timeLeft;
	public Planet planet;

	public GameLogic () {
		GameCanvas.log ("Donut");
		speed = 1.0f;
		bornTime = 1.0f;
		phase = 1;
		description = "";

		turret = new Turret ();
		turret.init ();
		SaveData.player = turret;
		
		// The first alien in the file gets index 1. A 0 in a level's data list spawns nothing,
		// because updatePlaying skips null templates.
		enemyTemplates.addElement (null); // Slot 0 stays empty
		TokenReader reader = new TokenReader ("aliens.ini");
		String token = null;
		Alien newAlien = null;
		GameCanvas.log ("Parsing alien.ini");

		// An empty token ends parsing. texture, life and rect apply to the latest alien entry, so
		// they must follow an alien token.
		while ((token = reader.nextToken ()).length () != 0) {
			if (token.compareTo ("alien") == 0) {
				newAlien = Alien.create ();
				enemyTemplates.addElement (newAlien);
			}

			if (token.compareTo ("texture") == 0) {
				newAlien.loadSprite (GameCanvas.findResource (reader.nextToken () + ".png"));
			}
			
			if(token.compareTo ("life") == 0 ) {
				newAlien.life = newAlien.maxLife = reader.nextInt ();
			}
			
			if (token.compareTo ("rect") == 0) {
				newAlien.bounds[0] = reader.nextInt ();
				newAlien.bounds[1] = reader.nextInt ();
				newAlien.bounds[2] = reader.nextInt ();
				newAlien.bounds[3] = reader.nextInt ();
			}
		}
		
		GameCanvas.log ("End parsing alien.ini");
		elapsed = 0.0f;
		EffectManager2.reset ();
		EffectManager.reset ();
		hud = TextDrawer.create (true);
		hud.alignment = 1;
		
		GameCanvas.log ("Donut end");
	}
	
	public final void loadLevel (String level) {
		GameCanvas.log ("Load");
		bonusTime = 10.0f;
		TokenReader reader = new TokenReader (level);
		String token = null;
		
		while ((token = reader.nextToken ()).length () != 0) {
			if (token.compareTo ("name") == 0) {
				reader.nextToken ();
			}
			if (token.compareTo ("desc") == 0) {
				description = reader.nextToken ();
			}
			
			if (token.compareTo ("data") == 0) {
				String data = reader.nextToken ();
				// Comma-separated template indices. For example, "1,1,2" makes alien 1 twice as
				// likely as alien 2.
				Vector nums = GameCanvas.split (data, ",", 100000);
				
				for (int i = 0; i < nums.size (); ++i) {
					int index = Integer.parseInt ((String)nums.elementAt (i));
					Entry e = new Entry (index);
					spawnList.addElement (e);
				}
			}
			
			if (token.compareTo ("time") == 0)
				timeLeft = reader.nextFloat ();
			
			if (token.compareTo ("born") == 0)
				bornTime = reader.nextFloat ();
			
			if (token.compareTo ("speed") == 0)
				speed = reader.nextFloat ();
			
			if (token.compareTo ("bonustime") == 0)
				bonusTime = reader.nextFloat ();
			
			if (token.compareTo ("planet") == 0) {
				planet = new Planet ();
				planet.loadPlanet (reader.nextToken ());
				// The planet sits at (400,240), the point that aliens walk toward.
				planet.setPosition (400, 240);
			}
			
			if (token.compareTo ("bonusdata") == 0) {
				String data = reader.nextToken ();
				int index = 0;
				Vector nums = GameCanvas.split (data, ",", 100000);
				
				for (int i = 0; i < nums.size (); ++i) {
					index = Integer.parseInt ((String)nums.elementAt (i));
					Entry e = new Entry (index);
					// These are indices for Projectile.create, not for alien templates.
					bonusTemplates.addElement (e);
				}
			}
		}
		
		resetLevel ();
		GameCanvas.log ("Load end");
	}
	
	private void resetLevel () {
		sprites.removeAllElements ();
		phase = 1;
		elapsed = 0.0f;
		// Runs after the file is read, so a bonustime value takes effect at once.
		timer = bonusTime;
		EffectManager2.reset ();
		EffectManager.reset ();
		Projectile.loadImages ();
		timer = bonusTime;
	}
	
	public final void update () {
		float delta = GameCanvas.deltaTime;
		
		if (phase == 1)
			updatePlaying ();
		
		if (phase == 2)
			updatePlaying ();
		
		if (phase == 3)
			updatePaused ();
		
		if (phase == 4)
			updateDone ();
		
		// The bonus timer runs in every phase, including victory and game over.
		timer -= delta;
		
		if (timer < 0.0f && bonusTemplates.size () != 0) {
			timer = bonusTime;
			
			int index = ((Entry)bonusTemplates.elementAt (GameCanvas.randomInt (bonusTemplates.size ()))).index;
			Projectile p = Projectile.create (index);
			
			p.setPosition (GameCanvas.randomInt (800), GameCanvas.randomInt (280));
			sprites.addElement (p);
		}

		for (int i = 0, n = sprites.size (); i < n; ++i) {
			GameObject obj = (GameObject)sprites.elementAt (i);
			
			// Removing an element shifts the rest left, so i and n step back to visit the element
			// that moved into slot i.
			if (obj.getState () == 1) {
				SaveData.score += scoreOf (obj);
				sprites.removeElementAt (i);
				--i;
				--n;
			} else
				obj.update ();
		}
		
		// planet is created only by a planet token in loadLevel.
		planet.update ();
	}
	
	private void updateDone () {
		float delta = GameCanvas.deltaTime;
		
		elapsed += delta;
		EffectManager2.updateAll ();
		EffectManager.updateAll ();
	}
	
	private void updatePaused () {
		float delta = GameCanvas.deltaTime;
		
		elapsed += delta;
		EffectManager2.updateAll ();
		EffectManager.updateAll ();
	}
	
	private static int scoreOf (GameObject o) {
		if (o.getKind () == 1) {
			Alien a = (Alien)o;
			
			return a.maxLife;
		}
		
		return 0;
	}
	
	private void updatePlaying () {
		float delta = GameCanvas.deltaTime;
		
		elapsed += delta;
		bornTime -= delta;
		speed += delta * 0.0005f;
		timeLeft -= delta;
		
		// Once time runs out, no more aliens spawn, and victory waits until no kind-1 object
		// remains.
		if (timeLeft <= 0) {
			timeLeft = 0;
			int a = 0;

			for (int i = 0; i < sprites.size (); ++i) {
				GameObject e = (GameObject)sprites.elementAt (i);

				if (e.getKind () == 1)
					++a;
			}

			if (a == 0) {
				phase = 3;
				elapsed = 0.0f;
			}
		}
		
		if (bornTime < 0 && timeLeft > 0) {
			// The spawn interval is 2 - speed seconds: 1 second at speed 1, 0.5 at speed 1.5.
			bornTime = 2 - speed;

			int q = GameCanvas.randomInt (spawnList.size ());
			int index = ((Entry)spawnList.elementAt (q)).index;
			Alien templ = (Alien)enemyTemplates.elementAt (index);
			
			if (templ != null) {
				Alien b = (Alien)Alien.copyAlien (templ);
				// A whole-degree angle in radians places the alien 440 pixels from (400,240); for
				// example, 90 degrees gives (840, 240).
				float f = (GameCanvas.randomInt (360) / 360.0f) * 3.1415927f * 2.0f;
				
				b.setPosition ((float)(440 * Math.sin (f)) + 400.0f, (float)(440 * Math.cos (f)) + 240.0f);
				
				sprites.addElement (b);
			}
		}
		
		for (int i = 0; i < sprites.size (); ++i) {
			GameObject o = (GameObject)sprites.elementAt (i);
			
			if (o.getKind () == 1) {
				Alien a = (Alien)o;
				float x = 400.0f - a.x;
				float y = 240.0f - a.y;
				float d = (float)Math.sqrt (x * x + y * y);
				
				// KILL; a landed alien is removed like a shot one, but scores nothing.
				if (d < 100.0f) {
					// Costs the turret one hp.
					turret.hp--;
					a.state = 1;
					a.maxLife = 0;
				}
				
				// Steps along the unit vector toward the centre at 10 * speed pixels per second.
				a.setPosition (a.x + x / d * delta * speed * 10.0f, a.y + y / d * delta * speed * 10.0f);
			}
		}
		
		if (turret.hp <= 0) {
			phase = 4;
			elapsed = 0;
		}
		
		// The turret stays still during the six-second stage banner that drawStage shows.
		if (elapsed > 6.0f)
			turret.update ();
		
		EffectManager2.updateAll ();
		EffectManager.updateAll ();
	}
	
	public final void draw () {
		Renderer r = Renderer.instance;
		
		planet.draw (r);
		
		for (int i = 0; i < sprites.size (); ++i)
			((GameObject)sprites.elementAt (i)).draw (r);

		turret.draw (r);
		EffectManager2.drawAll (r);
		EffectManager.drawAll (r);
		
		// HUD
		if (hud != null) {
			String s = GameCanvas.getResourceName (TextIds.score);
			s = s + ":";
			s = s + Integer.toString (SaveData.score);
			hud.drawTextUnscaled (10, 10, 0xFFFFFF, s);
			// Time is truncated to whole seconds and placed so its measured width ends 10 pixels
			// from the device's right edge.
			int over = (int)timeLeft;
			s = GameCanvas.getResourceName (TextIds.time);
			s = s + " ";
			s = s + Integer.toString (over);

			int[] size = hud.measure (s);
			float f = 10;

			hud.drawTextUnscaled (Renderer.deviceWidth - f - size[0], 10, 0xFFFFFF, s);
		}
		
		if (phase == 1)
			drawStage ();
		
		if (phase == 2)
			drawStage ();
		
		if (phase == 3)
			drawVictory ();
		
		if (phase == 4)
			drawGameOver ();
	}
	
	private void drawGameOver () {
		if (hud != null) {
			String s = GameCanvas.getResourceName (TextIds.loseText);
			int[] siz = hud.measure (s);
			
			// elapsed was reset when phase 4 began. After six seconds, advance(0) switches to the
			// map scene without raising mapLevel.
			if (elapsed < 6.0f)
				hud.drawText ((Renderer.virtualWidth - siz[0]) / 2.0f, (Renderer.virtualHeight - siz[1]) / 2.0f, 0xFFFF00, s);
			else
				SceneSetup.advance (0);
		}
	}
	
	private void drawVictory () {
		if (hud != null) {
			String s = GameCanvas.getResourceName (TextIds.winText);
			
			if (SaveData.mapLevel >= 15)
				s = "You destroyed all enemies";
			
			int[] siz = hud.measure (s);
			
			// After six seconds, advance(1) raises SaveData.mapLevel, wrapping it to 0 at 15, and
			// switches to the map scene.
			if (elapsed < 6.0f)
				hud.drawText ((Renderer.virtualWidth - siz[0]) / 2.0f, (Renderer.virtualHeight - siz[1]) / 2.0f, 0xFFFF00, s);
			else
				SceneSetup.advance (1);
		}
	}
	
	private void drawStage () {
		if (hud != null) {
			String s = "Stage: ";
			s = s + SaveData.mapLevel + "/15";
			int[] siz = hud.measure (s);
			
			if (elapsed < 6.0f) {
				// Stage number, description and prompt sit at a quarter, a third and half of the
				// free height.
				hud.drawText ((Renderer.virtualWidth - siz[0]) / 2.0f, (Renderer.virtualHeight - siz[1]) / 4.0f, 0xFFFF00, s);
				s = description;
				siz = hud.measure (s);
				hud.drawText ((Renderer.virtualWidth - siz[0]) / 2.0f, (Renderer.virtualHeight - siz[1]) / 3.0f, 0xFFFF00, s);
				s = GameCanvas.getResourceName (TextIds.space);
				siz = hud.measure (s);
				hud.drawText ((Renderer.virtualWidth - siz[0]) / 2.0f, (Renderer.virtualHeight - siz[1]) / 2.0f, 0x00FF00, s);
			}
		}
	}

	private final static class Entry {
		public int index;

		Entry (int t) {
			index = t;
		}
	}
}
