// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public interface ProjectileDeflection {
    ProjectileDeflection NONE = (p, by, r) -> { };
    /** Sends the projectile back the way it came. */
    ProjectileDeflection REVERSE = (p, by, r) -> {
        p.setDeltaMovement(p.getDeltaMovement().scale(-1.0));
        p.setYRot(p.getYRot() + 180.0F);
        p.hasImpulse = true;
    };

    void deflect(Projectile projectile, Entity by, RandomSource random);
}
