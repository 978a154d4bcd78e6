// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    /** Loot tables read from the classpath (data/NS/loot_table/PATH.json); a missing one is LootTable.EMPTY. */
    public static class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = new HashMap<>();

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            // This stub reads each table from the classpath on first request and caches it, unlike
            // the game, which looks tables up in the registry filled at data pack reload.
            return lootTables.computeIfAbsent(key, k -> {
                String path = "data/" + k.location().getNamespace() + "/loot_table/" + k.location().getPath() + ".json";
                try (InputStream in = ReloadableServerRegistries.class.getClassLoader().getResourceAsStream(path)) {
                    if (in == null) return LootTable.EMPTY;
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    return new LootTable(json);
                } catch (Exception e) {
                    return LootTable.EMPTY;
                }
            });
        }
    }
}
