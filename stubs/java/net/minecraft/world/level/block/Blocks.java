// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks this stand-in knows, registered by id with their hardness and block tags. */
public class Blocks {
    private static final String PICK = "mineable/pickaxe", SHOVEL = "mineable/shovel", AXE = "mineable/axe", HOE = "mineable/hoe";

    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6)), PICK);
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2, 6)), PICK);
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)), SHOVEL, "dirt");
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)), SHOVEL, "dirt");
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F)), SHOVEL, "dirt");
    public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().strength(0.65F)), SHOVEL);
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().strength(0.6F)), SHOVEL);
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F)), SHOVEL);
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F)));
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2)), AXE, "logs", "oak_logs");
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2, 3)), AXE, "planks");
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().strength(0.2F)), HOE, "leaves");
    public static final Block COAL_ORE = register("coal_ore", new Block(Properties.of().strength(3)), PICK, "coal_ores");
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().strength(3)), PICK, "iron_ores", "needs_stone_tool");
    public static final Block GOLD_ORE = register("gold_ore", new Block(Properties.of().strength(3)), PICK, "gold_ores", "needs_iron_tool");
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Properties.of().strength(3)), PICK, "diamond_ores", "needs_iron_tool");
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50, 1200)), PICK, "needs_diamond_tool");
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1, 3600000)));
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(Properties.of().strength(55, 1200)));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1, 3600000)));
    public static final Block LIGHT = register("light", new Block(Properties.of().strength(-1, 3600000).noCollission()));
    public static final Block STRUCTURE_VOID = register("structure_void", new Block(Properties.of().noCollission().instabreak()));
    public static final Block JIGSAW = register("jigsaw", new Block(Properties.of().strength(-1, 3600000)));
    public static final Block STRUCTURE_BLOCK = register("structure_block", new StructureBlock(Properties.of().strength(-1, 3600000)));
    public static final Block COMMAND_BLOCK = register("command_block", new CommandBlock(Properties.of().strength(-1, 3600000)));
    public static final Block CHAIN_COMMAND_BLOCK = register("chain_command_block", new CommandBlock(Properties.of().strength(-1, 3600000)));
    public static final Block REPEATING_COMMAND_BLOCK = register("repeating_command_block", new CommandBlock(Properties.of().strength(-1, 3600000)));
    public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F)), AXE);
    public static final Block TRAPPED_CHEST = register("trapped_chest", new ChestBlock(Properties.of().strength(2.5F)), AXE);
    public static final Block BARREL = register("barrel", new BarrelBlock(Properties.of().strength(2.5F)), AXE);
    public static final Block HOPPER = register("hopper", new HopperBlock(Properties.of().strength(3, 4.8F)), PICK);
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(Properties.of().strength(3.5F)), PICK);
    /**
     * The dropper is a plain DispenserBlock here, while the game gives it its own DropperBlock
     * subclass.
     */
    public static final Block DROPPER = register("dropper", new DispenserBlock(Properties.of().strength(3.5F)), PICK);
    /**
     * An anonymous BaseEntityBlock stands in for the game's BrewingStandBlock, so here it makes no
     * block entity and offers no menu.
     */
    public static final Block BREWING_STAND = register("brewing_stand", new BaseEntityBlock(Properties.of().strength(0.5F)) {}, PICK);
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock(Properties.of().strength(2)), "shulker_boxes");
    /**
     * Water and lava are plain blocks here, not the game's LiquidBlock.
     */
    public static final Block WATER = register("water", new Block(Properties.of().strength(100).liquid(Fluids.WATER)));
    public static final Block LAVA = register("lava", new Block(Properties.of().strength(100).liquid(Fluids.LAVA)));

    /**
     * Tags come only from the names listed per block, whereas the game loads block tags from data
     * packs, so a tag the game gives a block but this list omits is missing here.
     */
    private static Block register(String name, Block block, String... tags) {
        Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
        for (String t : tags) BuiltInRegistries.BLOCK.addToTag(TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(t)), block);
        return block;
    }
}
