// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** The renderer drawing the item; nothing is drawn here. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
