// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Item.Properties properties) { super(properties); }
}
