// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.monster.breeze.Breeze;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

/** An entity type: a factory (type, level) -> entity, a category and a size; vanilla ones are registered in BuiltInRegistries.ENTITY_TYPE. */
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private static final List<EntityType<?>> VANILLA = new ArrayList<>();
    /**
     * Fire immunity comes only from this fixed set of ids. In the game, each type's builder marks
     * it, and more types are immune, such as the wither skeleton and the zombified piglin.
     */
    private static final Set<String> FIRE_IMMUNE = Set.of("magma_cube", "warden", "ender_dragon", "blaze", "wither");
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final boolean fireImmune;
    private final Supplier<AttributeSupplier.Builder> attributes;

    public static final EntityType<Player> PLAYER = reg("player", null, MobCategory.MISC, 0.6F, 1.8F, Player::createAttributes);
    public static final EntityType<ItemEntity> ITEM = reg("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, null);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = reg("experience_orb", ExperienceOrb::new, MobCategory.MISC, 0.5F, 0.5F, null);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = reg("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0F, 0F, null);
    public static final EntityType<ThrownTrident> TRIDENT = reg("trident", ThrownTrident::new, MobCategory.MISC, 0.5F, 0.5F, null);
    public static final EntityType<Zombie> ZOMBIE = reg("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F, () -> m(20, 0.23, 3).add(Attributes.ARMOR, 2));
    public static final EntityType<Drowned> DROWNED = reg("drowned", Drowned::new, MobCategory.MONSTER, 0.6F, 1.95F, () -> m(20, 0.23, 3).add(Attributes.ARMOR, 2));
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = reg("zombie_villager", ZombieVillager::new, MobCategory.MONSTER, 0.6F, 1.95F, () -> m(20, 0.23, 3).add(Attributes.ARMOR, 2));
    public static final EntityType<ZombifiedPiglin> ZOMBIFIED_PIGLIN = reg("zombified_piglin", ZombifiedPiglin::new, MobCategory.MONSTER, 0.6F, 1.95F, () -> m(20, 0.23, 5).add(Attributes.ARMOR, 2));
    public static final EntityType<Skeleton> SKELETON = reg("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F, () -> m(20, 0.25, 2));
    public static final EntityType<Stray> STRAY = reg("stray", Stray::new, MobCategory.MONSTER, 0.6F, 1.99F, () -> m(20, 0.25, 2));
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = reg("wither_skeleton", WitherSkeleton::new, MobCategory.MONSTER, 0.7F, 2.4F, () -> m(20, 0.25, 4));
    public static final EntityType<Creeper> CREEPER = reg("creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F, () -> m(20, 0.25, 2));
    public static final EntityType<Spider> SPIDER = reg("spider", Spider::new, MobCategory.MONSTER, 1.4F, 0.9F, () -> m(16, 0.3, 2));
    /**
     * Cave spiders are built as plain Spider objects here, while the game gives them their own
     * CaveSpider class.
     */
    public static final EntityType<Spider> CAVE_SPIDER = reg("cave_spider", Spider::new, MobCategory.MONSTER, 0.7F, 0.5F, () -> m(12, 0.3, 2));
    public static final EntityType<Slime> SLIME = reg("slime", Slime::new, MobCategory.MONSTER, 0.52F, 0.52F, () -> m(1, 0.2, 0));
    public static final EntityType<MagmaCube> MAGMA_CUBE = reg("magma_cube", MagmaCube::new, MobCategory.MONSTER, 0.52F, 0.52F, () -> m(1, 0.2, 0));
    public static final EntityType<Evoker> EVOKER = reg("evoker", Evoker::new, MobCategory.MONSTER, 0.6F, 1.95F, () -> m(24, 0.5, 2));
    public static final EntityType<Pillager> PILLAGER = reg("pillager", Pillager::new, MobCategory.MONSTER, 0.6F, 1.95F, () -> m(24, 0.35, 5));
    public static final EntityType<Vindicator> VINDICATOR = reg("vindicator", Vindicator::new, MobCategory.MONSTER, 0.6F, 1.95F, () -> m(24, 0.35, 5));
    public static final EntityType<Zoglin> ZOGLIN = reg("zoglin", Zoglin::new, MobCategory.MONSTER, 1.4F, 1.4F, () -> m(40, 0.3, 6).add(Attributes.KNOCKBACK_RESISTANCE, 0.6));
    public static final EntityType<Hoglin> HOGLIN = reg("hoglin", Hoglin::new, MobCategory.MONSTER, 1.4F, 1.4F, () -> m(40, 0.3, 6).add(Attributes.KNOCKBACK_RESISTANCE, 0.6));
    public static final EntityType<Breeze> BREEZE = reg("breeze", Breeze::new, MobCategory.MONSTER, 0.6F, 1.77F, () -> m(30, 0.63, 2));
    public static final EntityType<Warden> WARDEN = reg("warden", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F, () -> m(500, 0.3, 30).add(Attributes.KNOCKBACK_RESISTANCE, 1));
    public static final EntityType<Guardian> GUARDIAN = reg("guardian", Guardian::new, MobCategory.MONSTER, 0.85F, 0.85F, () -> m(30, 0.5, 6));
    public static final EntityType<ElderGuardian> ELDER_GUARDIAN = reg("elder_guardian", ElderGuardian::new, MobCategory.MONSTER, 2F, 2F, () -> m(80, 0.3, 8));
    public static final EntityType<Villager> VILLAGER = reg("villager", Villager::new, MobCategory.MISC, 0.6F, 1.95F, () -> m(20, 0.5, 0));
    public static final EntityType<EnderDragon> ENDER_DRAGON = reg("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16F, 8F, () -> m(200, 0.7, 10));
    /**
     * This type and the ones below it, down to the bee, are bare anonymous Monster or
     * PathfinderMob objects. None of them has the behaviour of its own class in the game.
     */
    public static final EntityType<Monster> BLAZE = reg("blaze", (t, l) -> new Monster(t, l) { }, MobCategory.MONSTER, 0.6F, 1.8F, () -> m(20, 0.23, 6));
    public static final EntityType<Monster> VEX = reg("vex", (t, l) -> new Monster(t, l) { }, MobCategory.MONSTER, 0.4F, 0.8F, () -> m(14, 0.7, 4));
    public static final EntityType<Monster> PHANTOM = reg("phantom", (t, l) -> new Monster(t, l) { }, MobCategory.MONSTER, 0.9F, 0.5F, () -> m(20, 0.7, 6));
    public static final EntityType<Monster> SILVERFISH = reg("silverfish", (t, l) -> new Monster(t, l) { }, MobCategory.MONSTER, 0.4F, 0.3F, () -> m(8, 0.25, 1));
    public static final EntityType<Monster> WITHER = reg("wither", (t, l) -> new Monster(t, l) { }, MobCategory.MONSTER, 0.9F, 3.5F, () -> m(300, 0.6, 2));
    public static final EntityType<PathfinderMob> BAT = reg("bat", (t, l) -> new PathfinderMob(t, l) { }, MobCategory.AMBIENT, 0.5F, 0.9F, () -> m(6, 0.7, 0));
    public static final EntityType<PathfinderMob> PARROT = reg("parrot", (t, l) -> new PathfinderMob(t, l) { }, MobCategory.CREATURE, 0.5F, 0.9F, () -> m(6, 0.2, 0));
    public static final EntityType<PathfinderMob> ALLAY = reg("allay", (t, l) -> new PathfinderMob(t, l) { }, MobCategory.CREATURE, 0.35F, 0.6F, () -> m(20, 0.1, 2));
    public static final EntityType<PathfinderMob> BEE = reg("bee", (t, l) -> new PathfinderMob(t, l) { }, MobCategory.CREATURE, 0.7F, 0.6F, () -> m(10, 0.3, 2));

    private static AttributeSupplier.Builder m(double health, double speed, double damage) {
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, health).add(Attributes.MOVEMENT_SPEED, speed).add(Attributes.ATTACK_DAMAGE, damage);
    }

    private static <T extends Entity> EntityType<T> reg(String id, EntityFactory<T> f, MobCategory c, float w, float h, Supplier<AttributeSupplier.Builder> attrs) {
        EntityType<T> t = new EntityType<>(f, c, w, h, FIRE_IMMUNE.contains(id), attrs);
        VANILLA.add(t);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), t);
        return t;
    }

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune, Supplier<AttributeSupplier.Builder> attributes) {
        this.factory = factory; this.category = category; this.width = width; this.height = height;
        this.fireImmune = fireImmune; this.attributes = attributes;
    }

    /** Vanilla types known here (touch this to load them into the registry). */
    public static List<EntityType<?>> vanillaTypes() { return VANILLA; }
    /**
     * Default attributes are held on the type only in this stub. In the game, they are kept in
     * DefaultAttributes, keyed by type.
     */
    public AttributeSupplier.Builder defaultAttributes() { return attributes == null ? null : attributes.get(); }

    /** A new entity of this type in the level (not added to it), or null for a type that cannot be made (the player). */
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public boolean fireImmune() { return fireImmune; }
    public ResourceLocation getKey() { return BuiltInRegistries.ENTITY_TYPE.getKey(this); }
    public String getDescriptionId() { ResourceLocation k = getKey(); return k == null ? "entity.unregistered" : "entity." + k.getNamespace() + "." + k.getPath(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public String toShortString() { ResourceLocation k = getKey(); return k == null ? "unregistered" : k.getPath(); }
    public ResourceKey<LootTable> getDefaultLootTable() {
        ResourceLocation k = getKey();
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(k.getNamespace(), "entities/" + k.getPath()));
    }
    @Override public String toString() { return "EntityType[" + getKey() + "]"; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> sized(float w, float h) { width = w; height = h; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        /**
         * Tracking range, update interval and eye height are ignored here. The game's builder
         * stores each of them on the type.
         */
        public Builder<T> clientTrackingRange(int r) { return this; }
        public Builder<T> updateInterval(int i) { return this; }
        public Builder<T> eyeHeight(float h) { return this; }
        public EntityType<T> build(String id) { return new EntityType<>(factory, category, width, height, fireImmune, null); }
    }
}
