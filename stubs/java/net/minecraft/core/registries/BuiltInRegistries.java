// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Every registry of the game, by key. */
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new HashMap<>();

    public static final Registry<Item> ITEM = create(Registries.ITEM, "air", "net.minecraft.world.item.Items");
    public static final Registry<Block> BLOCK = create(Registries.BLOCK, "air", "net.minecraft.world.level.block.Blocks");
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, "pig", "net.minecraft.world.entity.EntityType");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE, null, null);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU, null, null);
    public static final Registry<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE, null, "net.minecraft.core.component.DataComponents");
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE, null, "net.minecraft.core.particles.ParticleTypes");
    public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT, null, "net.minecraft.world.effect.MobEffects");
    public static final Registry<VillagerType> VILLAGER_TYPE = create(Registries.VILLAGER_TYPE, "plains", "net.minecraft.world.entity.npc.VillagerType");
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = create(Registries.VILLAGER_PROFESSION, "none", "net.minecraft.world.entity.npc.VillagerProfession");
    /**
     * In the game, enchantments are a data-driven registry reached through RegistryAccess rather
     * than a BuiltInRegistries field; this stub keeps them as a package-private built-in registry.
     */
    static final Registry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT, null, "net.minecraft.world.item.enchantment.Enchantments");

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key, String defaultId, String bootstrap) {
        Registry<T> r = new Registry<>(key, defaultId == null ? null : ResourceLocation.withDefaultNamespace(defaultId), bootstrap);
        BY_KEY.put(key, r);
        return r;
    }

    /** The registry with this key; one is made (empty) the first time an unknown key is asked for. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        // Here an unknown key makes a new empty registry, while the game's
        // RegistryAccess.registryOrThrow throws when a registry is missing.
        Registry<?> r = BY_KEY.get(key);
        return r != null ? (Registry<T>) r : create(key, null, null);
    }
}
