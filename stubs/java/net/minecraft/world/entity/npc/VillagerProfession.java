// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** A villager profession, registered in BuiltInRegistries.VILLAGER_PROFESSION. */
public record VillagerProfession(String name) {
    public static final VillagerProfession NONE = reg("none"), ARMORER = reg("armorer"), BUTCHER = reg("butcher"), CARTOGRAPHER = reg("cartographer"),
            CLERIC = reg("cleric"), FARMER = reg("farmer"), FISHERMAN = reg("fisherman"), FLETCHER = reg("fletcher"), LEATHERWORKER = reg("leatherworker"),
            LIBRARIAN = reg("librarian"), MASON = reg("mason"), NITWIT = reg("nitwit"), SHEPHERD = reg("shepherd"), TOOLSMITH = reg("toolsmith"),
            WEAPONSMITH = reg("weaponsmith");

    /**
     * Each profession in this stub holds only its name, without the job-site, requested-item and
     * work-sound parts of the game's record.
     */
    private static VillagerProfession reg(String id) {
        return BuiltInRegistries.VILLAGER_PROFESSION.register(ResourceLocation.withDefaultNamespace(id), new VillagerProfession(id));
    }

    @Override public String toString() { return name; }
}
