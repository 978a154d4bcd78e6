// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
        /** Killed or discarded: the entity is gone for good. */
        public boolean shouldDestroy() { return this == KILLED || this == DISCARDED; }
    }

    private static int nextId = 1;
    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, yo, zo;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO, fallDistance;
    protected float bbWidth, bbHeight;
    protected boolean onGround;
    public int tickCount, invulnerableTime;
    public boolean hasImpulse, horizontalCollision;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private boolean glowing, noGravity, invulnerable;
    private Component customName;
    private int remainingFireTicks;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private boolean shiftKeyDown;
    protected final net.minecraft.network.syncher.SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bbWidth = type == null ? 0.6F : type.getWidth();
        this.bbHeight = type == null ? 1.8F : type.getHeight();
        var b = new net.minecraft.network.syncher.SynchedEntityData.Builder(this);
        defineSynchedData(b);
        this.entityData = b.build();
    }

    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) { }
    protected void readAdditionalSaveData(CompoundTag tag) { }
    protected void addAdditionalSaveData(CompoundTag tag) { }
    public net.minecraft.network.syncher.SynchedEntityData getEntityData() { return entityData; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public String getStringUUID() { return uuid.toString(); }
    /**
     * Draws from the level's random source; the game gives each entity a random source of its own.
     */
    public RandomSource getRandom() { return level.getRandom(); }
    /**
     * One DamageSources is shared by all entities and built with no registries, where the game
     * takes it from the entity's level.
     */
    private static final DamageSources SOURCES = new DamageSources();
    public DamageSources damageSources() { return SOURCES; }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }
    public net.minecraft.server.MinecraftServer getServer() { return level.getServer(); }

    // ---- position, rotation, motion
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 p) { setPos(p.x, p.y, p.z); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); xo = x; yo = y; zo = z; }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z); setYRot(yRot); setXRot(xRot); }
    public void moveTo(Vec3 p) { moveTo(p.x, p.y, p.z); }
    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z, yRot, xRot); }
    public void teleportTo(double x, double y, double z) { if (isPassenger()) stopRiding(); moveTo(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float r) { yRot = r; }
    public void setXRot(float r) { xRot = Math.max(-90F, Math.min(90F, r)); }
    public float getYHeadRot() { return yRot; }
    /**
     * Head and body turns are dropped, so getYHeadRot always reads yRot; the game's LivingEntity
     * stores both angles.
     */
    public void setYHeadRot(float r) { }
    public void setYBodyRot(float r) { }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void push(double x, double y, double z) { deltaMovement = deltaMovement.add(x, y, z); hasImpulse = true; }
    public boolean onGround() { return onGround; }
    public void resetFallDistance() { fallDistance = 0; }
    public void setNoGravity(boolean b) { noGravity = b; }

    // ---- size and view
    public float getBbWidth() { return bbWidth; }
    public float getBbHeight() { return bbHeight; }
    public float getEyeHeight() { return bbHeight * 0.85F; }
    public AABB getBoundingBox() { double w = bbWidth / 2; return new AABB(x - w, y, z - w, x + w, y + bbHeight, z + w); }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    /**
     * The partial tick is ignored, so no position between ticks is given, unlike the game, which
     * interpolates from the old position.
     */
    public Vec3 getEyePosition(float partial) { return getEyePosition(); }
    public double getEyeY() { return y + getEyeHeight(); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    public Vec3 getViewVector(float partial) {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public double distanceToSqr(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // ---- world state
    public boolean isInWater() { return level.getBlockState(blockPosition()).getFluidState().is(FluidTags.WATER); }
    public boolean isInLava() { return level.getBlockState(blockPosition()).getFluidState().is(FluidTags.LAVA); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public void igniteForSeconds(float s) { remainingFireTicks = Math.max(remainingFireTicks, (int) (s * 20)); }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public boolean fireImmune() { return type != null && type.fireImmune(); }

    // ---- names, tags, flags
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public Component getDisplayName() { return getName(); }
    public boolean addTag(String t) { return tags.add(t); }
    public boolean hasGlowingTag() { return glowing; }
    public void setGlowingTag(boolean b) { glowing = b; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean isSpectator() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    // ---- attachments (NeoForge)
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> t) { return (T) attachments.computeIfAbsent(t, k -> t.createDefault(this)); }
    public <T> T getData(Supplier<AttachmentType<T>> t) { return getData(t.get()); }
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> t, T value) { return (T) attachments.put(t, value); }
    public <T> T setData(Supplier<AttachmentType<T>> t, T value) { return setData(t.get(), value); }
    public boolean hasData(AttachmentType<?> t) { return attachments.containsKey(t); }
    public <T> boolean hasData(Supplier<AttachmentType<T>> t) { return hasData(t.get()); }

    // ---- saving
    /** What the game saves of an entity: position, rotation, persistent data, serialized attachments, then the subclass's own data. */
    @SuppressWarnings("unchecked")
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only position, rotation, persistent data and attachments are written; the game also
        // saves the UUID, motion, fire, tags and more, and load here restores none of those.
        ListTag pos = new ListTag(), rotation = new ListTag();
        for (double d : new double[] {x, y, z}) pos.add(new NumericTag(Tag.TAG_DOUBLE, d));
        for (float f : new float[] {yRot, xRot}) rotation.add(new NumericTag(Tag.TAG_FLOAT, f));
        tag.put("Pos", pos);
        tag.put("Rotation", rotation);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag saved = new CompoundTag();
        attachments.forEach((type, value) -> {
            Tag t = ((AttachmentType<Object>) type).write(value);
            if (t != null) saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), t);
        });
        if (!saved.isEmpty()) tag.put("neoforge:attachments", saved);
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads back what {@link #saveWithoutId} wrote. */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        moveTo(((NumericTag) pos.get(0)).getAsDouble(), ((NumericTag) pos.get(1)).getAsDouble(), ((NumericTag) pos.get(2)).getAsDouble(),
                ((NumericTag) rotation.get(0)).getAsFloat(), ((NumericTag) rotation.get(1)).getAsFloat());
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData").copy();
        CompoundTag saved = tag.getCompound("neoforge:attachments");
        for (String key : saved.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(net.minecraft.resources.ResourceLocation.parse(key));
            if (type != null) attachments.put(type, type.read(saved.get(key)));
        }
        readAdditionalSaveData(tag);
    }

    // ---- life
    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        ejectPassengers();
        stopRiding();
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill() { remove(RemovalReason.KILLED); }
    public void playerTouch(Player player) { }
    public net.minecraft.world.InteractionResult interact(Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }

    public void tick() { baseTick(); move(); }

    public void baseTick() {
        xo = x; yo = y; zo = z; yRotO = yRot; xRotO = xRot;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        if (remainingFireTicks > 0) {
            if (isInWater()) remainingFireTicks = 0;
            else if (remainingFireTicks-- % 20 == 0 && !fireImmune() && !level.isClientSide()) hurt(damageSources().onFire(), 1.0F);
        }
        // Lava only sets the entity on fire here; the game's lava contact also deals lava damage.
        if (isInLava() && !fireImmune()) igniteForSeconds(15);
    }

    /** position += motion, then gravity unless noGravity or on the ground (the game's travel order); the ground is the top of a non-air block. */
    protected void move() {
        if (isPassenger()) { onGround = false; return; }
        Vec3 v = deltaMovement;
        double nx = x + v.x, ny = y + v.y, nz = z + v.z;
        // Walking into a block that blocks motion stops the horizontal move, as the game's collision does.
        horizontalCollision = level.getBlockState(BlockPos.containing(nx, y, nz)).blocksMotion() && !level.getBlockState(blockPosition()).blocksMotion();
        if (horizontalCollision) { nx = x; nz = z; v = new Vec3(0, v.y, 0); }
        // Landing tests only the one block at the new feet position, not every block under the box
        // as the game's collision does.
        BlockPos at = new BlockPos((int) Math.floor(nx), (int) Math.floor(ny), (int) Math.floor(nz));
        boolean solid = !level.getBlockState(at).isAir() && level.getBlockState(at).blocksMotion();
        onGround = false;
        if (solid && v.y <= 0) { ny = at.getY() + 1; onGround = true; }
        else if (v.y <= 0 && ny == Math.floor(ny)) {
            BlockPos below = at.below();
            onGround = !level.getBlockState(below).isAir() && level.getBlockState(below).blocksMotion();
        }
        if (onGround) { if (v.y < 0) v = new Vec3(v.x, 0, v.z); fallDistance = 0; }
        else if (v.y < 0) fallDistance -= (float) v.y;
        setPos(nx, ny, nz);
        deltaMovement = onGround ? new Vec3(v.x * 0.6, v.y, v.z * 0.6) : new Vec3(v.x * 0.91, (v.y - (noGravity ? 0 : 0.08)) * 0.98, v.z * 0.91);
        for (Entity p : passengers) positionRider(p);
    }

    // ---- riding
    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return passengers; }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public LivingEntity getControllingPassenger() { return null; }
    public boolean startRiding(Entity v) { return startRiding(v, false); }
    /**
     * force is ignored and the vehicle is never asked whether it takes the rider, unlike the game,
     * which checks that unless forced.
     */
    public boolean startRiding(Entity v, boolean force) {
        if (v == this || v == vehicle || v.isRemoved()) return false;
        if (isPassenger()) stopRiding();
        vehicle = v;
        v.passengers.add(this);
        v.positionRider(this);
        return true;
    }
    public void stopRiding() {
        Entity v = vehicle;
        if (v == null) return;
        vehicle = null;
        v.passengers.remove(this);
        // The rider is set on top of the vehicle's box, where the game's living entities ask the
        // vehicle for a dismount spot.
        setPos(v.x, v.y + v.bbHeight, v.z);
    }
    public void ejectPassengers() { for (Entity p : new ArrayList<>(passengers)) p.stopRiding(); }
    public void positionRider(Entity p) { p.setPos(x, y + bbHeight * 0.75, z); }
}
