/*
 * Declares the deferred registers for items, blocks, block entities, entities, menus, particles,
 * mob effects and attachments, plus a holder for every entry. The constructor binds each register
 * to the mod event bus so those entries are created when registration fires. It also registers the
 * common config and the built-in core abilities, hooks attribute creation and payload registration
 * on the mod bus, and hooks datapack reload and sync on the game bus, where the two material
 * registries are reloaded and then pushed to players. Client-only hooks are attached only on the
 * client dist. A holder's get() works only after its register has run.
 */
package com.w.cryptidcove;

import com.mojang.serialization.Codec;
import com.w.cryptidcove.ability.AbilityMaterialRegistry;
import com.w.cryptidcove.block.BeadOnGlassBlock;
import com.w.cryptidcove.block.BeadOnGlassBlockEntity;
import com.w.cryptidcove.client.StaffKeyBindings;
import com.w.cryptidcove.core.CoreAbilityRegistry;
import com.w.cryptidcove.core.CoreMaterialRegistry;
import com.w.cryptidcove.effect.BleedMobEffect;
import com.w.cryptidcove.entity.BoulderGolem;
import com.w.cryptidcove.entity.BoulderProjectile;
import com.w.cryptidcove.entity.DrownedRideTrident;
import com.w.cryptidcove.entity.GiantSpider;
import com.w.cryptidcove.entity.SmallSlimeEntity;
import com.w.cryptidcove.entity.TreeEnt;
import com.w.cryptidcove.entity.TreeEntVine;
import com.w.cryptidcove.entity.WoodSpike;
import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.item.BindingBeadItem;
import com.w.cryptidcove.item.CaptureStaffItem;
import com.w.cryptidcove.item.CommandWandItem;
import com.w.cryptidcove.item.CoreBeltItem;
import com.w.cryptidcove.menu.CoreBeltMenu;
import com.w.cryptidcove.menu.StaffMenu;
import com.w.cryptidcove.network.CommandWandModePacket;
import com.w.cryptidcove.network.OpenStaffUIPacket;
import com.w.cryptidcove.network.StaffRideEmptyAttackPacket;
import com.w.cryptidcove.network.StaffRideSwitchSkillPacket;
import com.w.cryptidcove.network.StaffRiderInputPacket;
import com.w.cryptidcove.network.SyncCoreMaterialsPayload;
import com.w.cryptidcove.network.SyncSummonLevelPayload;
import com.w.cryptidcove.network.TogglePvpModePacket;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: creates the registries, registers the config, the reload listeners and
 * the payloads, and on the client the renderers, screens, particles, key mappings and HUD layer.
 */
@Mod(WCryptidcoveMod.MODID)
public class WCryptidcoveMod {

    /**
     * Namespace of every registry id, model id and the guide book id below; changing it renames
     * all saved entries, so existing worlds would no longer find them.
     */
    public static final String MODID = "wcryptidcovemod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * Each register does nothing until the constructor calls register(modEventBus) on it; an entry
     * added to a register that is never bound is never created.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MODID);
    private static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, MODID);
    private static final DeferredRegister<MobEffect> MOB_EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, MODID);
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, MODID);

    // Items
    public static final DeferredHolder<Item, AmethystStaffItem> AMETHYST_STAFF = ITEMS.register("amethyst_staff", () -> new AmethystStaffItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CaptureStaffItem> CAPTURE_STAFF = ITEMS.register("capture_staff", () -> new CaptureStaffItem(new Item.Properties().stacksTo(1)));
    /**
     * A bare Item with no subclass, so unlike the other staffs it has only vanilla item behaviour
     * here; stacksTo(1) still keeps it unstackable.
     */
    public static final DeferredHolder<Item, Item> RIDE_STAFF = ITEMS.register("ride_staff", () -> new Item(new Item.Properties().stacksTo(1)));
    /**
     * fireResistant keeps a dropped bead from burning up in fire or lava.
     */
    public static final DeferredHolder<Item, BindingBeadItem> BINDING_BEAD = ITEMS.register("binding_bead", () -> new BindingBeadItem(new Item.Properties().stacksTo(1).fireResistant()));
    public static final DeferredHolder<Item, CoreBeltItem> CORE_BELT = ITEMS.register("core_belt", () -> new CoreBeltItem(new Item.Properties().stacksTo(1)));
    /**
     * The five wands share CommandWandItem and identical properties; in this class only their
     * registry ids differ.
     */
    public static final DeferredHolder<Item, CommandWandItem> WOOD_WAND = ITEMS.register("wood_wand", () -> new CommandWandItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CommandWandItem> STONE_WAND = ITEMS.register("stone_wand", () -> new CommandWandItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CommandWandItem> IRON_WAND = ITEMS.register("iron_wand", () -> new CommandWandItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CommandWandItem> DIAMOND_WAND = ITEMS.register("diamond_wand", () -> new CommandWandItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, CommandWandItem> NETHERITE_WAND = ITEMS.register("netherite_wand", () -> new CommandWandItem(new Item.Properties().stacksTo(1)));
    /**
     * The four cores use default properties, so unlike the staffs, wands, bead and belt they stack
     * to the usual 64.
     */
    public static final DeferredHolder<Item, Item> SMALL_SLIME_CORE = ITEMS.register("small_slime_core", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> TREE_ENT_CORE = ITEMS.register("tree_ent_core", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> BOULDER_GOLEM_CORE = ITEMS.register("boulder_golem_core", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> GIANT_SPIDER_CORE = ITEMS.register("giant_spider_core", () -> new Item(new Item.Properties()));

    // Block and block entity
    public static final DeferredHolder<Block, BeadOnGlassBlock> BEAD_ON_GLASS = BLOCKS.register("bead_on_glass", () -> new BeadOnGlassBlock(BlockBehaviour.Properties.of()));
    /**
     * The supplier runs during block entity registration, which comes after blocks are registered,
     * so BEAD_ON_GLASS.get() can be resolved inside it; the type accepts only that one block, and
     * build(null) attaches no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BeadOnGlassBlockEntity>> BEAD_ON_GLASS_ENTITY = BLOCK_ENTITY_TYPES.register("bead_on_glass",
            () -> BlockEntityType.Builder.of(BeadOnGlassBlockEntity::new, BEAD_ON_GLASS.get()).build(null));

    // Entities
    public static final DeferredHolder<EntityType<?>, EntityType<SmallSlimeEntity>> SMALLSLIME = ENTITY_TYPES.register("smallslime",
            () -> EntityType.Builder.of(SmallSlimeEntity::new, MobCategory.CREATURE).sized(1.0F, 1.0F).build("smallslime"));
    /**
     * sized takes width then height in blocks, so the golem's hitbox is 1.6 wide and 2.2 tall; the
     * string passed to build matches the registry id.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BoulderGolem>> BOULDER_GOLEM = ENTITY_TYPES.register("boulder_golem",
            () -> EntityType.Builder.of(BoulderGolem::new, MobCategory.CREATURE).sized(1.6F, 2.2F).build("boulder_golem"));
    /**
     * The four MISC types (projectile, vine, spike, trident) need an explicit type witness on
     * of(...) and get no attribute set in onEntityAttributes.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BoulderProjectile>> BOULDER_PROJECTILE = ENTITY_TYPES.register("boulder_projectile",
            () -> EntityType.Builder.<BoulderProjectile>of(BoulderProjectile::new, MobCategory.MISC).sized(0.5F, 0.5F).build("boulder_projectile"));
    public static final DeferredHolder<EntityType<?>, EntityType<TreeEnt>> TREE_ENT = ENTITY_TYPES.register("tree_ent",
            () -> EntityType.Builder.of(TreeEnt::new, MobCategory.CREATURE).sized(1.4F, 3.0F).build("tree_ent"));
    public static final DeferredHolder<EntityType<?>, EntityType<TreeEntVine>> TREE_ENT_VINE = ENTITY_TYPES.register("tree_ent_vine",
            () -> EntityType.Builder.<TreeEntVine>of(TreeEntVine::new, MobCategory.MISC).sized(0.5F, 0.5F).build("tree_ent_vine"));
    /**
     * MONSTER, unlike the other mobs' CREATURE, puts the spider in the hostile mob category and
     * under its spawn cap.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GiantSpider>> GIANT_SPIDER = ENTITY_TYPES.register("giant_spider",
            () -> EntityType.Builder.of(GiantSpider::new, MobCategory.MONSTER).sized(2.0F, 1.2F).build("giant_spider"));
    public static final DeferredHolder<EntityType<?>, EntityType<WoodSpike>> WOOD_SPIKE = ENTITY_TYPES.register("wood_spike",
            () -> EntityType.Builder.<WoodSpike>of(WoodSpike::new, MobCategory.MISC).sized(0.5F, 1.0F).build("wood_spike"));
    public static final DeferredHolder<EntityType<?>, EntityType<DrownedRideTrident>> DROWNED_RIDE_TRIDENT = ENTITY_TYPES.register("drowned_ride_trident",
            () -> EntityType.Builder.<DrownedRideTrident>of(DrownedRideTrident::new, MobCategory.MISC).sized(0.5F, 0.5F).build("drowned_ride_trident"));

    // Menus
    public static final DeferredHolder<MenuType<?>, MenuType<StaffMenu>> STAFF_MENU = MENUS.register("staff_menu", () -> new MenuType<>(StaffMenu::new, FeatureFlags.VANILLA_SET));
    /**
     * Both menus are built by constructor reference with the vanilla feature set, so they are
     * always enabled; their screens are hooked separately by the client listener.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CoreBeltMenu>> CORE_BELT_MENU = MENUS.register("core_belt_menu", () -> new MenuType<>(CoreBeltMenu::new, FeatureFlags.VANILLA_SET));

    // Particles
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TAUNT = PARTICLE_TYPES.register("taunt", () -> new SimpleParticleType(false));
    /**
     * false leaves the client's normal particle limits in effect for both the taunt and mark
     * particles.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MARK_PARTICLE = PARTICLE_TYPES.register("mark", () -> new SimpleParticleType(false));

    // Effects: flammable and volatile have no tick of their own, SummonBuffHandler acts on them.
    public static final DeferredHolder<MobEffect, BleedMobEffect> BLEED_EFFECT = MOB_EFFECTS.register("bleed", BleedMobEffect::new);
    /**
     * An anonymous subclass is used because MobEffect's constructor is protected; the int is the
     * effect's RGB colour, orange here and grey for volatile.
     */
    public static final DeferredHolder<MobEffect, MobEffect> FLAMMABLE_EFFECT = MOB_EFFECTS.register("flammable", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFF6A00) {});
    public static final DeferredHolder<MobEffect, MobEffect> VOLATILE_EFFECT = MOB_EFFECTS.register("volatile", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xB0B0B0) {});

    // Player attachments: a negative credit means unset.
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Integer>> STAFF_CREDIT_ATTACHMENT = ATTACHMENT_TYPES.register("staff_credit",
            () -> AttachmentType.builder(() -> -1).serialize(Codec.INT).copyOnDeath().build());
    /**
     * Both attachments are saved through their codecs, and copyOnDeath carries them over to the
     * respawned player; the PVP flag reads false for a player who has none.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> STAFF_PVP_MODE_ATTACHMENT = ATTACHMENT_TYPES.register("staff_pvp_mode",
            () -> AttachmentType.builder(() -> false).serialize(Codec.BOOL).copyOnDeath().build());

    /**
     * NeoForge calls this once with the mod's own bus; every register is bound here, before the
     * mod bus fires registration, which happens only after construction returns.
     */
    public WCryptidcoveMod(IEventBus modEventBus, ModContainer modContainer) {
        // A COMMON config is loaded on both client and server from the spec in Config.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        ITEMS.register(modEventBus);
        BLOCKS.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        MENUS.register(modEventBus);
        PARTICLE_TYPES.register(modEventBus);
        MOB_EFFECTS.register(modEventBus);
        ATTACHMENT_TYPES.register(modEventBus);

        // Built-in core abilities are set up at construction, before any of the datapack reload
        // listeners below run.
        CoreAbilityRegistry.registerBuiltin();

        // Attribute creation and payload registration are mod-bus lifecycle events, while reload
        // and datapack sync fire on NeoForge.EVENT_BUS; on the wrong bus these handlers would
        // never fire.
        modEventBus.addListener(WCryptidcoveMod::onEntityAttributes);
        modEventBus.addListener(WCryptidcoveMod::onRegisterPayloads);
        NeoForge.EVENT_BUS.addListener(WCryptidcoveMod::onAddReloadListeners);
        NeoForge.EVENT_BUS.addListener(WCryptidcoveMod::onDatapackSync);

        // The client listeners live in client-side classes; checking the dist keeps a dedicated
        // server from loading them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(WCryptidcoveModClient::onClientSetup);
            modEventBus.addListener(WCryptidcoveModClient::registerEntityRenderers);
            modEventBus.addListener(WCryptidcoveModClient::onRegisterGuiLayers);
            modEventBus.addListener(WCryptidcoveModClient::onRegisterMenuScreens);
            modEventBus.addListener(WCryptidcoveModClient::onRegisterParticleProviders);
            modEventBus.addListener(StaffKeyBindings::register);
        }
        LOGGER.info("Cryptid Cove loaded");
    }

    /**
     * Only the four mob types get attribute sets; spawning a living entity type that has none
     * fails, so any new mob type needs an entry here.
     */
    private static void onEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(SMALLSLIME.get(), SmallSlimeEntity.createAttributes().build());
        event.put(BOULDER_GOLEM.get(), BoulderGolem.createAttributes().build());
        event.put(TREE_ENT.get(), TreeEnt.createAttributes().build());
        event.put(GIANT_SPIDER.get(), GiantSpider.createAttributes().build());
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version both sides must share for these payloads; two payloads go to
        // the client and six to the server, each with its own type, stream codec and handler.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(SyncCoreMaterialsPayload.TYPE, SyncCoreMaterialsPayload.STREAM_CODEC, SyncCoreMaterialsPayload::handle);
        registrar.playToClient(SyncSummonLevelPayload.TYPE, SyncSummonLevelPayload.STREAM_CODEC, SyncSummonLevelPayload::handle);
        registrar.playToServer(OpenStaffUIPacket.TYPE, OpenStaffUIPacket.STREAM_CODEC, OpenStaffUIPacket::handle);
        registrar.playToServer(TogglePvpModePacket.TYPE, TogglePvpModePacket.STREAM_CODEC, TogglePvpModePacket::handle);
        registrar.playToServer(CommandWandModePacket.TYPE, CommandWandModePacket.STREAM_CODEC, CommandWandModePacket::handle);
        registrar.playToServer(StaffRiderInputPacket.TYPE, StaffRiderInputPacket.STREAM_CODEC, StaffRiderInputPacket::handle);
        registrar.playToServer(StaffRideSwitchSkillPacket.TYPE, StaffRideSwitchSkillPacket.STREAM_CODEC, StaffRideSwitchSkillPacket::handle);
        registrar.playToServer(StaffRideEmptyAttackPacket.TYPE, StaffRideEmptyAttackPacket.STREAM_CODEC, StaffRideEmptyAttackPacket::handle);
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        // Both loaders re-run on every datapack load, such as server start or /reload, in the
        // order added: core materials first, then ability materials.
        event.addListener(new CoreMaterialRegistry.Loader());
        event.addListener(new AbilityMaterialRegistry.Loader());
    }

    private static void onDatapackSync(OnDatapackSyncEvent event) {
        // This fires when a player joins and after each reload; the payload is built once from the
        // current registry, and that one instance goes to each relevant player, who is either the
        // joining player or everyone online.
        SyncCoreMaterialsPayload payload = SyncCoreMaterialsPayload.ofCurrentRegistry();
        event.getRelevantPlayers().forEach(player -> PacketDistributor.sendToPlayer(player, payload));
    }

    /**
     * The mod's guide book when Patchouli is loaded. Patchouli's item and its book component are
     * looked up by id, so there is no hard link.
     */
    @SuppressWarnings("unchecked")
    public static ItemStack getPatchouliBookIfAvailable() {
        // Without Patchouli loaded the method returns an empty stack at once, so callers get EMPTY
        // rather than a failure.
        if (!ModList.get().isLoaded("patchouli")) return ItemStack.EMPTY;
        ResourceLocation item = ResourceLocation.fromNamespaceAndPath("patchouli", "guide_book");
        // The component type is looked up by id, which is why the unchecked cast is needed; the
        // registry gives null when the id is absent.
        DataComponentType<ResourceLocation> bookType = (DataComponentType<ResourceLocation>)
                BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.fromNamespaceAndPath("patchouli", "book"));
        // The item registry is defaulted, so get on a missing id would give air rather than null;
        // containsKey is checked first, and a missing book component also yields EMPTY.
        if (!BuiltInRegistries.ITEM.containsKey(item) || bookType == null) return ItemStack.EMPTY;
        ItemStack book = new ItemStack(BuiltInRegistries.ITEM.get(item));
        // Points the guide book at this mod's book id, wcryptidcovemod:cryptid_cove, which
        // Patchouli uses to pick the book's content.
        book.set(bookType, ResourceLocation.fromNamespaceAndPath(MODID, "cryptid_cove"));
        return book;
    }
}
