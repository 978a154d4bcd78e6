// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** On its first tick a bolt that is not visual-only deals 5 damage and sets fire to living entities within 3 blocks; it is gone after 3 ticks. */
public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public void setVisualOnly(boolean b) { visualOnly = b; }
    public boolean isVisualOnly() { return visualOnly; }

    @Override
    public void tick() {
        baseTick();
        if (tickCount == 1 && !visualOnly && level() instanceof ServerLevel sl) {
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0, 6.0, 3.0), e -> e.isAlive())) {
                e.igniteForSeconds(8);
                e.hurt(damageSources().lightningBolt(), 5.0F);
            }
        }
        if (tickCount >= 3) discard();
    }
}
