// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;

/** The vanilla components, registered in BuiltInRegistries.DATA_COMPONENT_TYPE under minecraft ids. */
public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    /** Saved as its plain text, read back as a literal. */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            Codec.STRING.comapFlatMap(s -> DataResult.success(Component.literal(s)), Component::getString));

    private static <T> DataComponentType<T> register(String id, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(id), new DataComponentType<>("minecraft:" + id, codec));
    }
}
