// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster;

public class Stray extends AbstractSkeleton {
    public Stray(net.minecraft.world.entity.EntityType<? extends Stray> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
