/*
 * Menu screen named "sound" that shows a centred picture and three buttons bobbing up and down.
 * The left HUD key starts a new game by resetting and saving SaveData, the right key keeps the
 * save, and both go to the map scene.
 */
package unnamed;

public final class SoundMenu extends Screen
{
  public Button picture;
  public Button rakButton;
  public Button shieldButton;
  public Button barrelButton;
  public float phase = 0.0F;

  public final String getName()
  {
    return "sound";
  }

  public SoundMenu()
  {
    float baseX = 400.0F;
    float baseY = 240.0F;
    picture = addObject(ImageIds.newContinue);
    picture.setPosition(baseX, baseY);
    rakButton = addObject(ImageIds.rak);
    shieldButton = addObject(ImageIds.shield);
    barrelButton = addObject(ImageIds.barrel);
  }

  public final void onUpdate()
  {
    float dt;
    dt = GameCanvas.deltaTime;
    this.phase += dt * 3.0F;
    if (GameCanvas.secondaryAction)
    {
      SceneManager.setSceneIndex(SceneSetup.mapIndex);
    }
    if (GameCanvas.primaryAction)
    {
      SaveData.reset();
      SaveData.save();
      SceneManager.setSceneIndex(SceneSetup.mapIndex);
    }
    GameCanvas.randomInt(3);
    float baseX = 400.0F;
    float baseY = 240.0F;
    // Each button sways 20 units around y 352, with its own speed and phase offset, at x positions
    // 50 units apart starting from 417.
    this.rakButton.setPosition(baseX + 17.0F, (float)(baseY + 112.0F + 20.0D * Math.sin(this.phase)));
    this.shieldButton.setPosition(baseX + 67.0F, (float)(baseY + 112.0F + 20.0D * Math.sin(this.phase * 0.75D + 20.0D)));
    this.barrelButton.setPosition(baseX + 117.0F, (float)(baseY + 112.0F + 20.0D * Math.sin(this.phase * 0.85D + 40.0D)));
    super.onUpdate();
  }

  public final void onEnter()
  {
    // primaryAction fires on the left key, so the new game label sits over the reset branch in
    // onUpdate.
    GameCanvas.setHudText(TextIds.newGame, TextIds.continueGame);
  }

  public final void render(Renderer renderer)
  {
    super.render(renderer);
  }
}
