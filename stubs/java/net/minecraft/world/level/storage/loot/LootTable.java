// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A loot table read from JSON: pools with a roll count and weighted item entries (an optional
 * minecraft:set_count function). Conditions are not checked.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());

    private final JsonObject json;

    public LootTable(JsonObject json) { this.json = json; }

    public List<ItemStack> getRandomItems(LootParams params) {
        List<ItemStack> out = new ArrayList<>();
        if (!json.has("pools")) return out;
        RandomSource random = params.getLevel().getRandom();
        for (JsonElement poolEl : json.getAsJsonArray("pools")) {
            JsonObject pool = poolEl.getAsJsonObject();
            // Ignores bonus_rolls and luck, which the game adds.
            int rolls = number(pool.get("rolls"), random, 1);
            List<JsonObject> entries = new ArrayList<>();
            int total = 0;
            if (pool.has("entries")) for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                entries.add(entry);
                total += entry.has("weight") ? entry.get("weight").getAsInt() : 1;
            }
            for (int r = 0; r < rolls && total > 0; r++) {
                int pick = random.nextInt(total);
                for (JsonObject entry : entries) {
                    pick -= entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                    if (pick >= 0) continue;
                    // Only item entries yield items; tag and nested-table entries give nothing
                    // here, unlike the game.
                    if (entry.has("name") && entry.get("type").getAsString().endsWith("item")) {
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
                        int count = 1;
                        if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
                            JsonObject fn = f.getAsJsonObject();
                            if (fn.get("function").getAsString().endsWith("set_count")) count = number(fn.get("count"), random, 1);
                        }
                        // The game splits stacks above the item's maximum size; this stub does
                        // not.
                        ItemStack stack = new ItemStack(item, count);
                        if (!stack.isEmpty()) out.add(stack);
                    }
                    break;
                }
            }
        }
        return out;
    }

    /** A number provider: a constant or a uniform {min, max}. */
    private static int number(JsonElement el, RandomSource random, int fallback) {
        if (el == null) return fallback;
        // Truncates here; the game rounds to the nearest whole number.
        if (el.isJsonPrimitive()) return (int) el.getAsFloat();
        JsonObject o = el.getAsJsonObject();
        if (o.has("min") && o.has("max")) {
            int min = (int) o.get("min").getAsFloat(), max = (int) o.get("max").getAsFloat();
            return min + random.nextInt(Math.max(1, max - min + 1));
        }
        return o.has("value") ? (int) o.get("value").getAsFloat() : fallback;
    }
}
