// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the enchantments; loading this class registers them in the enchantment registry. */
public class Enchantments {
    public static final ResourceKey<Enchantment> CHANNELING = register("channeling", 1);
    public static final ResourceKey<Enchantment> LOYALTY = register("loyalty", 3);

    private static ResourceKey<Enchantment> register(String name, int maxLevel) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        Registry.register(BuiltInRegistries.byKey(Registries.ENCHANTMENT), key.location(), new Enchantment(maxLevel));
        return key;
    }
}
