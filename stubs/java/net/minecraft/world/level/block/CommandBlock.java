// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CommandBlock extends BaseEntityBlock {
    public CommandBlock(BlockBehaviour.Properties properties) { super(properties); }
}
