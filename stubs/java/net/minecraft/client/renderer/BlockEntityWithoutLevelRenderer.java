// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.renderer;

/** The custom item renderer base: draws nothing. */
public class BlockEntityWithoutLevelRenderer {
}
