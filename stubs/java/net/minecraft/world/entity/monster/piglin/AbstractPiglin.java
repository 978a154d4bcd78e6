// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster.piglin;

public abstract class AbstractPiglin extends net.minecraft.world.entity.monster.Monster {
    /** Ticks spent outside the Nether; the game's field, which the mod reads and resets by reflection. */
    protected int timeInOverworld;

    protected AbstractPiglin(net.minecraft.world.entity.EntityType<? extends AbstractPiglin> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
