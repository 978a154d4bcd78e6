// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
