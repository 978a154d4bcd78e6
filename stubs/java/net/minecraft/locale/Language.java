// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

/**
 * Translations in the language the JVM property "language" names (the game's language setting, en_us
 * when unset): every assets/NAMESPACE/lang/en_us.json on the classpath, then that language's files over
 * them, so a key missing there stays English. Read again when the property changes.
 */
public class Language {
    private static Language instance;

    private final String code;
    private final Map<String, String> table;

    private Language(String code, Map<String, String> table) { this.code = code; this.table = table; }

    public static synchronized Language getInstance() {
        // The game takes the language from the client's options and resource packs, not from a JVM
        // property.
        String code = System.getProperty("language", "en_us");
        if (instance == null || !instance.code.equals(code)) {
            Map<String, String> table = load("en_us");
            table.putAll(load(code));
            instance = new Language(code, table);
        }
        return instance;
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) { return table.getOrDefault(key, fallback); }

    private static Map<String, String> load(String code) {
        Map<String, String> out = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    try (var dirs = Files.list(Path.of(url.toURI()))) {
                        for (Path ns : dirs.toList()) {
                            Path f = ns.resolve("lang/" + code + ".json");
                            if (Files.isRegularFile(f)) try (InputStream in = Files.newInputStream(f)) { read(in, out); }
                        }
                    }
                } else if (url.openConnection() instanceof JarURLConnection c) {
                    JarFile jar = c.getJarFile();
                    for (JarEntry e : java.util.Collections.list(jar.entries())) {
                        if (e.getName().matches("assets/[^/]+/lang/" + Pattern.quote(code + ".json"))) try (InputStream in = jar.getInputStream(e)) { read(in, out); }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return out;
    }

    private static void read(InputStream in, Map<String, String> out) {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            // The game's loader rewrites %d and %f placeholders to %s as it reads each value; this
            // stub keeps each value exactly as written.
            out.put(e.getKey(), e.getValue().getAsString());
        }
    }
}
