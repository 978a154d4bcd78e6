// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A villager biome type, registered in BuiltInRegistries.VILLAGER_TYPE. */
public final class VillagerType {
    public static final VillagerType DESERT = reg("desert"), JUNGLE = reg("jungle"), PLAINS = reg("plains"), SAVANNA = reg("savanna"),
            SNOW = reg("snow"), SWAMP = reg("swamp"), TAIGA = reg("taiga");

    private final String name;

    private VillagerType(String name) { this.name = name; }

    private static VillagerType reg(String id) {
        return BuiltInRegistries.VILLAGER_TYPE.register(ResourceLocation.withDefaultNamespace(id), new VillagerType(id));
    }

    @Override public String toString() { return name; }
}
