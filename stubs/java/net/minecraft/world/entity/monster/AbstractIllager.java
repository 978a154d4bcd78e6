// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster;

public abstract class AbstractIllager extends Monster {
    protected AbstractIllager(net.minecraft.world.entity.EntityType<? extends AbstractIllager> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
