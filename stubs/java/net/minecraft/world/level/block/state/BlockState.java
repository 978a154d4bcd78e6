// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.material.FluidState;

/** A block in the world; this stand-in has no block properties, so each block has one state. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    public boolean is(TagKey<Block> tag) { return BuiltInRegistries.BLOCK.isInTag(tag, block); }

    public boolean isAir() { return block.properties().isAir; }

    public boolean blocksMotion() { return block.properties().hasCollision; }

    /**
     * Treats every face of any colliding block as sturdy; the game checks the block's shape on
     * that face.
     */
    public boolean isFaceSturdy(Level level, BlockPos pos, net.minecraft.core.Direction face) { return block.properties().hasCollision; }

    public boolean isSolid() { return block.properties().hasCollision; }

    public FluidState getFluidState() { return block.properties().fluid.defaultFluidState(); }

    public float getDestroySpeed(Level level, BlockPos pos) { return block.properties().destroyTime; }

    public boolean hasBlockEntity() { return block instanceof EntityBlock; }

    public MenuProvider getMenuProvider(Level level, BlockPos pos) { return block.getMenuProvider(this, level, pos); }

    @Override public String toString() { return "Block{" + block + "}"; }
}
