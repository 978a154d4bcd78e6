// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.monster;

/**
 * The anger timer draws 400 to 799 ticks in this stub, where the game draws 400 to 780.
 */
public class ZombifiedPiglin extends Zombie implements net.minecraft.world.entity.NeutralMob {
    public ZombifiedPiglin(net.minecraft.world.entity.EntityType<? extends ZombifiedPiglin> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
    private int remainingPersistentAngerTime;
    private java.util.UUID persistentAngerTarget;
    public int getRemainingPersistentAngerTime() { return remainingPersistentAngerTime; }
    public void setRemainingPersistentAngerTime(int t) { remainingPersistentAngerTime = t; }
    public java.util.UUID getPersistentAngerTarget() { return persistentAngerTarget; }
    public void setPersistentAngerTarget(java.util.UUID u) { persistentAngerTarget = u; }
    public void startPersistentAngerTimer() { remainingPersistentAngerTime = 400 + getRandom().nextInt(400); }
}
