// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity;

import java.util.UUID;

/** A mob that becomes angry at whoever hurts it; the implementer keeps the anger time and target. */
public interface NeutralMob {
    int getRemainingPersistentAngerTime();
    void setRemainingPersistentAngerTime(int t);
    UUID getPersistentAngerTarget();
    void setPersistentAngerTarget(UUID u);
    void startPersistentAngerTimer();
    void setTarget(LivingEntity t);
    LivingEntity getTarget();
    void setLastHurtByMob(LivingEntity e);
    default boolean isAngry() { return getRemainingPersistentAngerTime() > 0; }
    default void stopBeingAngry() {
        setLastHurtByMob(null);
        setPersistentAngerTarget(null);
        setTarget(null);
        setRemainingPersistentAngerTime(0);
    }
}
