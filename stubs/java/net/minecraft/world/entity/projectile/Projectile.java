// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** A thrown or shot entity with an owner; each tick it moves by its motion and hits the first living entity on that segment. */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity e) { owner = e; ownerUUID = e == null ? null : e.getUUID(); }
    public Entity getOwner() {
        if (owner == null && ownerUUID != null && level() instanceof ServerLevel sl) owner = sl.getEntity(ownerUUID);
        return owner;
    }

    /** Motion along (x, y, z) at the given speed; inaccuracy is ignored. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(velocity));
        double h = Math.sqrt(x * x + z * z);
        setYRot((float) Math.toDegrees(Math.atan2(x, z)));
        setXRot((float) Math.toDegrees(Math.atan2(y, h)));
    }
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double p = Math.toRadians(xRot), w = Math.toRadians(yRot);
        // The shooter's own motion is not added to the projectile's, as it is in the game.
        shoot(-Math.sin(w) * Math.cos(p), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(w) * Math.cos(p), velocity, inaccuracy);
    }

    /**
     * The owner can never be hit in this stub; the game allows it once the projectile has left the
     * owner.
     */
    protected boolean canHitEntity(Entity e) { return e != getOwner() && e.isAlive() && !(getOwner() != null && getOwner().getVehicle() == e); }
    protected void onHitEntity(EntityHitResult result) { }

    @Override
    public void tick() {
        Vec3 from = position(), motion = getDeltaMovement();
        if (!level().isClientSide() && level() instanceof ServerLevel sl && motion.lengthSqr() > 1.0E-7) {
            Vec3 to = from.add(motion);
            LivingEntity best = null;
            double bestD = Double.MAX_VALUE;
            AABB area = getBoundingBox().expandTowards(motion).inflate(1.0);
            // Only living entities are checked; the game's projectiles can also hit other
            // entities.
            for (LivingEntity e : sl.getEntitiesOfClass(LivingEntity.class, area, this::canHitEntity)) {
                var hit = e.getBoundingBox().inflate(0.3).clip(from, to);
                if (hit.isPresent() && from.distanceToSqr(hit.get()) < bestD) { best = e; bestD = from.distanceToSqr(hit.get()); }
            }
            if (best != null) onHitEntity(new EntityHitResult(best));
        }
        super.tick();
    }
}
