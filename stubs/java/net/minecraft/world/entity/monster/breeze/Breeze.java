// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster.breeze;

public class Breeze extends net.minecraft.world.entity.monster.Monster {
    public Breeze(net.minecraft.world.entity.EntityType<? extends Breeze> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
