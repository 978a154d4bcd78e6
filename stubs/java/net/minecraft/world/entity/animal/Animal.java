// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.animal;

public abstract class Animal extends net.minecraft.world.entity.AgeableMob {
    protected Animal(net.minecraft.world.entity.EntityType<? extends Animal> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
    @Override public int getExperienceReward(net.minecraft.server.level.ServerLevel level, net.minecraft.world.entity.Entity killer) { return 1 + getRandom().nextInt(3); }
}
