// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster;

public class Guardian extends Monster {
    public Guardian(net.minecraft.world.entity.EntityType<? extends Guardian> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
