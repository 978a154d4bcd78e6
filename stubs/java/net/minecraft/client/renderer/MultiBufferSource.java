// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.renderer;

/** Where renderers would send vertices; nothing is drawn here. */
public interface MultiBufferSource {
}
