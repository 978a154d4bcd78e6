// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(Item.Properties properties) { super(properties); }
}
