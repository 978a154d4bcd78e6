// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity;

public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob(net.minecraft.world.entity.EntityType<? extends AgeableMob> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
    private int age;
    public boolean isBaby() { return age < 0; }
    public void setBaby(boolean b) { age = b ? -24000 : 0; }
    public int getAge() { return age; }
    public void setAge(int a) { age = a; }
}
