// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A slime of a size: the size sets its box, max health (size squared), speed and attack damage. */
public class Slime extends net.minecraft.world.entity.Mob implements Enemy {
    private int size;

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        setSize(1, true);
    }

    public int getSize() { return size; }
    public boolean isTiny() { return size <= 1; }

    public void setSize(int size, boolean resetHealth) {
        this.size = Math.max(1, Math.min(127, size));
        bbWidth = bbHeight = 0.52F * this.size;
        setBase(Attributes.MAX_HEALTH, this.size * this.size);
        setBase(Attributes.MOVEMENT_SPEED, 0.2F + 0.1F * this.size);
        setBase(Attributes.ATTACK_DAMAGE, this.size);
        if (resetHealth) setHealth(getMaxHealth());
        xpReward = this.size;
    }

    void setBase(net.minecraft.core.Holder<net.minecraft.world.entity.ai.attributes.Attribute> a, double v) {
        var i = getAttribute(a);
        if (i != null) i.setBaseValue(v);
    }
}
