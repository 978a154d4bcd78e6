// Stand-in for Patchouli: only what the mod reaches, its guide book item (patchouli:guide_book) and its book component (patchouli:book).
package net.neoforged.fml.loading;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;

/** Patchouli counts as loaded unless the JVM gets -Dpatchouli=false; its item and component are registered the first time it is. */
final class PatchouliStandIn {
    private static final ResourceLocation GUIDE_BOOK = ResourceLocation.fromNamespaceAndPath("patchouli", "guide_book");
    private static final DataComponentType<ResourceLocation> BOOK = new DataComponentType<>("patchouli:book", ResourceLocation.CODEC);

    private PatchouliStandIn() {}

    /** Called as each world starts. */
    static void start() {
        ModList.get().remove("patchouli");
        if ("false".equals(System.getProperty("patchouli"))) return;
        new ModContainer("patchouli", null);
        if (BuiltInRegistries.ITEM.containsKey(GUIDE_BOOK)) return;
        BuiltInRegistries.ITEM.register(GUIDE_BOOK, new GuideBook());
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.fromNamespaceAndPath("patchouli", "book"), BOOK);
    }

    /** The book its component names: data/NAMESPACE/patchouli_books/PATH/book.json, or null. */
    private static JsonObject book(ItemStack stack) {
        ResourceLocation id = stack.get(BOOK);
        if (id == null) return null;
        String path = "data/" + id.getNamespace() + "/patchouli_books/" + id.getPath() + "/book.json";
        try (InputStream in = PatchouliStandIn.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The guide book is named after its book; using it opens the book, whose landing text is shown. */
    private static final class GuideBook extends Item {
        GuideBook() { super(new Item.Properties().stacksTo(1)); }

        @Override
        public Component getName(ItemStack stack) {
            JsonObject book = book(stack);
            return book == null ? super.getName(stack) : Component.translatable(book.get("name").getAsString());
        }

        @Override
        public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            JsonObject book = book(stack);
            if (book == null) return InteractionResultHolder.fail(stack);
            if (!level.isClientSide()) Minecraft.show("[patchouli] book opened: " + getName(stack).getString() + ": "
                    + Component.translatable(book.get("landing_text").getAsString()).getString());
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
    }
}
