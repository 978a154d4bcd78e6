// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * A flat world: stone below y 63, grass at y 63, air above, with changed blocks kept in a map,
 * plus the list of entities, the game time and a random source. A client view ({@link #Level(Level)})
 * shares the blocks, block entities and entities of the level it views.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final int GROUND_Y = 63;

    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final List<Entity> entities;
    private final Level viewed;
    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    private final Scoreboard scoreboard;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining, thundering;
    /**
     * Seeded with 0, so each level's random values repeat from run to run, while the game seeds a
     * level's random source unpredictably.
     */
    public final RandomSource random = RandomSource.create(0L);
    private DamageSources damageSources;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.blocks = new HashMap<>();
        this.blockEntities = new HashMap<>();
        this.entities = new ArrayList<>();
        this.viewed = null;
        this.clientSide = clientSide;
        this.dimension = dimension;
        this.scoreboard = new Scoreboard();
    }

    /** A client-side view of {@code viewed}: same blocks, block entities, entities, time and scoreboard. */
    protected Level(Level viewed) {
        this.blocks = viewed.blocks;
        this.blockEntities = viewed.blockEntities;
        this.entities = viewed.entities;
        this.viewed = viewed;
        this.clientSide = true;
        this.dimension = viewed.dimension;
        this.scoreboard = viewed.scoreboard;
    }

    public boolean isClientSide() { return clientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public long getGameTime() { return viewed != null ? viewed.getGameTime() : gameTime; }

    public RandomSource getRandom() { return random; }

    public long getDayTime() { return viewed != null ? viewed.getDayTime() : dayTime; }

    /** Day from sunrise (time 0) until dusk (13000) of each 24000-tick day. */
    public boolean isDay() { long t = getDayTime() % 24000L; return t < 13000L || t >= 23000L; }

    public boolean isThundering() { return viewed != null ? viewed.isThundering() : thundering; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    public MinecraftServer getServer() { return null; }

    public Scoreboard getScoreboard() { return scoreboard; }

    /**
     * The build range is fixed at -64 to 320 here whatever the dimension, while the game reads it
     * from the dimension type.
     */
    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    // ---- blocks ----

    public BlockState getBlockState(BlockPos pos) {
        BlockState changed = blocks.get(pos);
        if (changed != null) return changed;
        // Positions never set follow a fixed flat layout, with bedrock at -64, stone up to 62 and
        // grass at 63, instead of the game's generated chunks.
        int y = pos.getY();
        if (y < getMinBuildHeight() || y > GROUND_Y) return Blocks.AIR.defaultBlockState();
        return (y == GROUND_Y ? Blocks.GRASS_BLOCK : y == getMinBuildHeight() ? Blocks.BEDROCK : Blocks.STONE).defaultBlockState();
    }

    /** No block other than air above the position, up to the build limit. */
    public boolean canSeeSky(BlockPos pos) {
        // Any non-air block counts as cover here, glass and leaves included, while the game
        // decides from sky light, which glass lets through.
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++) {
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        }
        return true;
    }

    /** Stores the state; a block entity is made for entity blocks and dropped when the block changes. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored here: no neighbour updates, shape updates or client sync happen,
        // whatever bits are passed.
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        pos = pos.immutable();
        blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            BlockEntity be = blockEntities.remove(pos);
            if (be != null) be.setRemoved();
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity made = eb.newBlockEntity(pos, state);
                if (made != null) {
                    made.setLevel(this);
                    blockEntities.put(pos, made);
                }
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }

    /** Sets the block to air; with drops, the block's item is spawned as an item entity at the block's centre. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // The breaker is ignored and the drop is the block's own item, not its loot table, so
        // stone drops stone here where the game gives cobblestone.
        if (dropBlock && !clientSide) {
            ItemStack drop = new ItemStack(state.getBlock());
            if (!drop.isEmpty()) addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Walks from the start to the end in steps of 0.05 and returns the first block that stops the ray; a step
     * that crosses several block boundaries passes the blocks between them in the order the ray crosses them.
     */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 delta = to.subtract(from);
        double len = delta.length();
        int steps = Math.max(1, (int) Math.ceil(len / 0.05));
        BlockPos prev = BlockPos.containing(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.add(delta.scale((double) i / steps));
            for (BlockPos pos : passed(prev, BlockPos.containing(p), from, delta)) {
                BlockState st = getBlockState(pos);
                // Whole blocks count here rather than their shapes, OUTLINE and VISUAL act alike,
                // every fluid mode but NONE stops at any fluid, and the hit point is the sampled
                // step, not the exact face crossing.
                boolean hitsBlock = ctx.block() == ClipContext.Block.COLLIDER ? st.blocksMotion() : !st.isAir() && st.getFluidState().isEmpty();
                boolean hitsFluid = !st.getFluidState().isEmpty() && ctx.fluid() != ClipContext.Fluid.NONE;
                if (hitsBlock || hitsFluid) return new BlockHitResult(p, faceEntered(prev, pos, delta), pos, false);
                prev = pos;
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(-delta.x, -delta.y, -delta.z), BlockPos.containing(to));
    }

    /** The blocks from prev to pos, one boundary at a time, in the order the ray crosses the boundaries (pos last). */
    private static List<BlockPos> passed(BlockPos prev, BlockPos pos, Vec3 from, Vec3 delta) {
        double[] o = {from.x, from.y, from.z}, d = {delta.x, delta.y, delta.z};
        int[] at = {prev.getX(), prev.getY(), prev.getZ()}, end = {pos.getX(), pos.getY(), pos.getZ()};
        List<Integer> axes = new ArrayList<>();
        for (int k = 0; k < 3; k++) if (at[k] != end[k]) axes.add(k);
        axes.sort(java.util.Comparator.comparingDouble(k -> (Math.max(at[k], end[k]) - o[k]) / d[k]));
        List<BlockPos> out = new ArrayList<>();
        for (int k : axes) {
            at[k] = end[k];
            out.add(new BlockPos(at[0], at[1], at[2]));
        }
        if (out.isEmpty()) out.add(pos);
        return out;
    }

    private static Direction faceEntered(BlockPos prev, BlockPos pos, Vec3 delta) {
        if (prev.getX() != pos.getX()) return prev.getX() < pos.getX() ? Direction.WEST : Direction.EAST;
        if (prev.getY() != pos.getY()) return prev.getY() < pos.getY() ? Direction.DOWN : Direction.UP;
        if (prev.getZ() != pos.getZ()) return prev.getZ() < pos.getZ() ? Direction.NORTH : Direction.SOUTH;
        return Direction.getNearest(-delta.x, -delta.y, -delta.z);
    }

    // ---- entities ----

    /** Posts EntityJoinLevelEvent (cancelable), then adds the entity. */
    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entities.contains(entity)) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    /** Takes a removed entity out of the list and posts EntityLeaveLevelEvent. */
    public void onEntityRemoved(Entity entity) {
        if (entities.remove(entity)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    /** Live entities (not removed), in the order they were added. */
    public Iterable<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (!e.isRemoved()) out.add(e);
        return out;
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid) && !e.isRemoved()) return e;
        return null;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && (filter == null || filter.test(e))) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!cls.isInstance(e) || e.isRemoved() || !e.getBoundingBox().intersects(box)) continue;
            T t = cls.cast(e);
            if (filter == null || filter.test(t)) out.add(t);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) { return getEntitiesOfClass(cls, box, null); }

    /**
     * One tick of the entities: removed ones leave (EntityLeaveLevelEvent); each entity that is not
     * a passenger gets EntityTickEvent.Pre, its tick (players inside PlayerTickEvent.Pre/Post),
     * EntityTickEvent.Post, then its passengers the same way.
     */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) onEntityRemoved(e);
            else if (!e.isPassenger()) tickEntity(e);
        }
        for (Entity e : new ArrayList<>(entities)) if (e.isRemoved()) onEntityRemoved(e);
    }

    private void tickEntity(Entity e) {
        if (e.isRemoved()) return;
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Pre(e));
        if (e instanceof Player p) NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Pre(p));
        e.tick();
        if (e instanceof Player p) NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(p));
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.EntityTickEvent.Post(e));
        for (Entity passenger : new ArrayList<>(e.getPassengers())) {
            if (passenger.getVehicle() == e && entities.contains(passenger)) tickEntity(passenger);
        }
    }

    // ---- what the player sees and hears ----

    /** A sound the server plays for the players (except {@code except}) is printed. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (clientSide) return;
        // Volume and pitch are ignored and one line is printed when any player other than except
        // is present, where the game sends the sound to each player within range.
        for (Player p : players()) {
            if (p != except) {
                net.minecraft.client.Minecraft.show(String.format("[sound] %s (%s) at %.1f %.1f %.1f", sound.getLocation(), source.getName(), x, y, z));
                return;
            }
        }
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** Client-side particles are drawn by the client; the server level draws none. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return explode(source, damageSource, calculator, x, y, z, radius, fire, interaction, true);
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, null, null, x, y, z, radius, false, interaction);
    }

    /**
     * The entities within twice the radius are collected, ExplosionEvent.Detonate may trim that list, and each one left is hurt by the vanilla
     * distance formula. Block-breaking interactions clear the breakable blocks inside the radius.
     */
    public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction, boolean spawnParticles) {
        Explosion explosion = new Explosion(this, source, damageSource, x, y, z, radius, fire, interaction);
        if (clientSide) return explosion;
        Vec3 center = explosion.center();
        if (interaction != ExplosionInteraction.NONE && interaction != ExplosionInteraction.TRIGGER) {
            int r = (int) Math.ceil(radius);
            BlockPos c = BlockPos.containing(center);
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = c.offset(dx, dy, dz);
                BlockState st = getBlockState(p);
                // Blocks are taken from a sphere with a resistance cut-off rather than the game's
                // rays, so walls shield nothing behind them.
                if (dx * dx + dy * dy + dz * dz <= radius * radius && !st.isAir() && st.getDestroySpeed(this, p) >= 0
                        && st.getBlock().getExplosionResistance() < radius * 4) explosion.getToBlow().add(p);
            }
        }
        double reach = radius * 2.0;
        List<Entity> hit = getEntities(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach),
                e -> e.position().distanceTo(center) <= reach);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, hit));
        DamageSource ds = explosion.getDamageSource();
        for (Entity e : hit) {
            double dist = e.position().distanceTo(center) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            // Damage leaves out the game's exposure factor, so cover does not shield an entity;
            // one at the centre with radius 4 takes (1+1)/2*7*8+1 = 57.
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            e.hurt(ds, damage);
            Vec3 push = e.position().subtract(center);
            if (push.lengthSqr() > 1.0E-6) e.setDeltaMovement(e.getDeltaMovement().add(push.normalize().scale(impact)));
        }
        // Cleared blocks drop nothing and the fire flag places no fire here, while the game can
        // drop blocks and set fires.
        for (BlockPos p : explosion.getToBlow()) setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (spawnParticles && this instanceof net.minecraft.server.level.ServerLevel) {
            net.minecraft.client.Minecraft.show(String.format("[explosion] radius %.1f at %.1f %.1f %.1f", radius, x, y, z));
        }
        return explosion;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
