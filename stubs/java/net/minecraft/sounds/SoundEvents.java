// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = create("entity.player.levelup");
    public static final SoundEvent AMETHYST_CLUSTER_PLACE = create("block.amethyst_cluster.place");

    private static SoundEvent create(String name) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(name)); }
}
