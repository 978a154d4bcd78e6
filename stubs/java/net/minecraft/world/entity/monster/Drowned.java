// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster;

public class Drowned extends Zombie {
    public Drowned(net.minecraft.world.entity.EntityType<? extends Drowned> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
