// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items this stand-in knows, registered by id (block items share their block's id). */
public class Items {
    /**
     * block() makes a plain Item, so these block items neither place their block nor link to it as
     * the game's BlockItems do.
     */
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK, "dirt");
    public static final Item DIRT = block(Blocks.DIRT, "dirt");
    public static final Item SAND = block(Blocks.SAND);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG, "logs", "oak_logs");
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS, "planks");
    public static final Item OAK_LEAVES = block(Blocks.OAK_LEAVES, "leaves");
    public static final Item COAL_ORE = block(Blocks.COAL_ORE, "coal_ores");
    public static final Item IRON_ORE = block(Blocks.IRON_ORE, "iron_ores");
    public static final Item DIAMOND_ORE = block(Blocks.DIAMOND_ORE, "diamond_ores");
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN);
    public static final Item CHEST = block(Blocks.CHEST);
    /**
     * A plain Item here, unlike the game's block item for the sapling block.
     */
    public static final Item OAK_SAPLING = register("oak_sapling", new Item(new Item.Properties()), "saplings");
    public static final Item FLINT = register("flint", new Item(new Item.Properties()));
    public static final Item SLIME_BLOCK = register("slime_block", new Item(new Item.Properties()));
    public static final Item SLIME_BALL = register("slime_ball", new Item(new Item.Properties()));
    public static final Item MAGMA_CREAM = register("magma_cream", new Item(new Item.Properties()));
    /**
     * Has no food component here, so it cannot be eaten, unlike in the game.
     */
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    public static final Item GUNPOWDER = register("gunpowder", new Item(new Item.Properties()));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()), "arrows");
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(new Item.Properties().stacksTo(1)));
    /**
     * Shield, trident, bow, crossbow and the swords are plain Items here, so using them does
     * nothing; the game gives each its own item class and behaviour.
     */
    public static final Item SHIELD = register("shield", new Item(new Item.Properties().durability(336)));
    public static final Item TRIDENT = register("trident", new Item(new Item.Properties().durability(250)));
    public static final Item BOW = register("bow", new Item(new Item.Properties().durability(384)));
    public static final Item CROSSBOW = register("crossbow", new Item(new Item.Properties().durability(465)));
    public static final Item STONE_SWORD = register("stone_sword", new Item(new Item.Properties().durability(131)), "swords");
    public static final Item IRON_SWORD = register("iron_sword", new Item(new Item.Properties().durability(250)), "swords");
    public static final Item GOLDEN_SWORD = register("golden_sword", new Item(new Item.Properties().durability(32)), "swords");
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(new Item.Properties().durability(250)), "axes");
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(new Item.Properties().durability(250)), "pickaxes");
    public static final Item IRON_SHOVEL = register("iron_shovel", new ShovelItem(new Item.Properties().durability(250)), "shovels");
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(new Item.Properties().durability(250)), "hoes");
    public static final Item ZOMBIE_SPAWN_EGG = egg("zombie", EntityType.ZOMBIE);
    public static final Item SKELETON_SPAWN_EGG = egg("skeleton", EntityType.SKELETON);
    public static final Item SPIDER_SPAWN_EGG = egg("spider", EntityType.SPIDER);
    public static final Item CAVE_SPIDER_SPAWN_EGG = egg("cave_spider", EntityType.CAVE_SPIDER);
    public static final Item CREEPER_SPAWN_EGG = egg("creeper", EntityType.CREEPER);
    public static final Item SLIME_SPAWN_EGG = egg("slime", EntityType.SLIME);
    public static final Item MAGMA_CUBE_SPAWN_EGG = egg("magma_cube", EntityType.MAGMA_CUBE);
    public static final Item DROWNED_SPAWN_EGG = egg("drowned", EntityType.DROWNED);
    public static final Item EVOKER_SPAWN_EGG = egg("evoker", EntityType.EVOKER);
    public static final Item PILLAGER_SPAWN_EGG = egg("pillager", EntityType.PILLAGER);
    public static final Item VINDICATOR_SPAWN_EGG = egg("vindicator", EntityType.VINDICATOR);
    public static final Item BLAZE_SPAWN_EGG = egg("blaze", EntityType.BLAZE);
    public static final Item BAT_SPAWN_EGG = egg("bat", EntityType.BAT);
    public static final Item BEE_SPAWN_EGG = egg("bee", EntityType.BEE);
    public static final Item VILLAGER_SPAWN_EGG = egg("villager", EntityType.VILLAGER);
    public static final Item ELDER_GUARDIAN_SPAWN_EGG = egg("elder_guardian", EntityType.ELDER_GUARDIAN);
    public static final Item HOGLIN_SPAWN_EGG = egg("hoglin", EntityType.HOGLIN);
    public static final Item WARDEN_SPAWN_EGG = egg("warden", EntityType.WARDEN);
    public static final Item PHANTOM_SPAWN_EGG = egg("phantom", EntityType.PHANTOM);
    public static final Item BREEZE_SPAWN_EGG = egg("breeze", EntityType.BREEZE);
    public static final Item GUARDIAN_SPAWN_EGG = egg("guardian", EntityType.GUARDIAN);

    private static Item block(Block block, String... tags) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new Item(new Item.Properties()), tags);
    }

    private static Item egg(String mob, EntityType<? extends net.minecraft.world.entity.Mob> type) {
        // Both tint colours are 0 here; the game gives each spawn egg its own two colours.
        return register(mob + "_spawn_egg", new SpawnEggItem(type, 0, 0, new Item.Properties()));
    }

    private static Item register(String name, Item item, String... tags) {
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
        for (String t : tags) BuiltInRegistries.ITEM.addToTag(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(t)), item);
        return item;
    }
}
