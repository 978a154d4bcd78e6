// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Item.Properties properties) { super(properties); }
}
