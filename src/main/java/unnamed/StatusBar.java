/*
 * The player's health and shield state with an on-screen readout, to be subclassed with position,
 * kind and init. Both maxima come from saved upgrades. update recomputes the shield flag, and
 * setState routes incoming damage to shield energy or to health based on that flag. draw shows
 * both as integer percentages at the bottom corners through the level's hud.
 */
package unnamed;

public abstract class StatusBar 
    extends GameObject {
    public int      hp;
    public int      maxHp;
    public int      energy;
    public int      maxEnergy;
    public float    blinkTimer;
    public boolean  shielded;
    public int      weaponIndex;
    public ScaledImage  icon;
    public StatusBar() {
        // Each upgrade point adds 2, so armour 3 gives 21 hp.
        hp = maxHp = 15 + SaveData.armour * 2;
        energy = maxEnergy = 15 + SaveData.shield * 2;
        blinkTimer  = 0.0F;
        shielded    = false;
        icon = Renderer.getTexture(ImageIds.shieldIcon);
        weaponIndex = SaveData.weapon;
    }

    public void update() {
        float dt = GameCanvas.deltaTime;
        blinkTimer += dt;
        shielded = false;
        // shielded is true whenever energy remains. It controls both the icon drawing and where
        // damage goes.
        if (this.energy > 0) {
            shielded = true;
        }
        // blinkTimer wraps after one second.
        if (blinkTimer > 1) {
            blinkTimer = 0;
        }
    }

    public abstract void init();

    public abstract float getX();

    public abstract float getY();

    public abstract int getState();

    public abstract int getKind();

    public void draw(Renderer renderer) {
        float x, y;
        x = getX();
        y = getY();
        if (shielded) {
            renderer.drawTexture(icon, x, y, 90, 90, 0x00ffffff, 0.0F, 0);
        }
        // Integer percentage, never negative; for example, hp 7 of 21 shows 33%.
        String life = Math.max(0, 100 * hp / maxHp) + "%";
        String shield = Math.max(0, 100 * energy / maxEnergy) + "%";
        GameLogic level = HudScreen.getInstance().level;
        int textHeight = level.hud.measure("W")[1];
        // The width of "L:1000" is a fixed allowance, so the right-hand text keeps the same
        // position regardless of its value.
        int textWidth = level.hud.measure("L:1000")[0];
        level.hud.drawTextUnscaled(10, Renderer.deviceHeight - textHeight, 0x00ffffff, GameCanvas.getResourceName(TextIds.labelLives) + life);
        level.hud.drawTextUnscaled(Renderer.deviceWidth - 10 - textWidth, Renderer.deviceHeight - textHeight, 0x00ffffff,
                GameCanvas.getResourceName(TextIds.labelShield) + shield);
    }

    /**
     * The flag from the last update decides where damage goes, so energy can go below 0 before
     * health starts taking hits. Health takes half of the damage, rounded down, so damage 5 costs
     * 2 and damage 1 costs nothing.
     */
    public final void setState(int damage) {
        if (shielded) {
            energy -= damage;
        } else {
            hp -= damage / 2;
        }
    }
}
