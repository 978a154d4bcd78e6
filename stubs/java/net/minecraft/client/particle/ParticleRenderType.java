// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.particle;

public enum ParticleRenderType {
    TERRAIN_SHEET, PARTICLE_SHEET_OPAQUE, PARTICLE_SHEET_TRANSLUCENT, PARTICLE_SHEET_LIT, CUSTOM, NO_RENDER
}
