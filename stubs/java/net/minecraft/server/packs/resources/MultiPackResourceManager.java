// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * The resources of every classpath root (directories and jars) under {@code data/} or
 * {@code assets/}; a later root replaces a file at the same location.
 */
public class MultiPackResourceManager implements ResourceManager, AutoCloseable {
    private final Map<ResourceLocation, Resource> all = new TreeMap<>(java.util.Comparator.comparing(ResourceLocation::toString));

    /**
     * Unlike the game's manager, which is given the packs to read, this stub takes only the pack
     * type and scans every classpath root that holds that folder.
     */
    public MultiPackResourceManager(PackType type) {
        String dir = type.getDirectory();
        try {
            Enumeration<URL> roots = MultiPackResourceManager.class.getClassLoader().getResources(dir);
            for (URL root : Collections.list(roots)) scan(root.toURI(), dir);
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot list " + dir + " resources", e);
        }
    }

    private void scan(URI root, String dir) throws IOException {
        Path base;
        if ("jar".equals(root.getScheme())) {
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(root, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(root);
            }
            base = fs.getPath(dir);
        } else {
            base = Paths.get(root);
        }
        try (Stream<Path> files = Files.walk(base)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path rel = base.relativize(p);
                if (rel.getNameCount() < 2) continue;
                String ns = rel.getName(0).toString();
                String path = rel.subpath(1, rel.getNameCount()).toString().replace('\\', '/');
                ResourceLocation loc = ResourceLocation.tryBuild(ns, path);
                if (loc != null) all.put(loc, new Resource(root.toString(), p.toUri().toURL()));
            }
        }
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>(java.util.Comparator.comparing(ResourceLocation::toString));
        for (Map.Entry<ResourceLocation, Resource> e : all.entrySet()) {
            if (e.getKey().getPath().startsWith(folder + "/") && filter.test(e.getKey())) out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) { return Optional.ofNullable(all.get(location)); }

    @Override
    public Set<String> getNamespaces() {
        Set<String> out = new TreeSet<>();
        for (ResourceLocation l : all.keySet()) out.add(l.getNamespace());
        return out;
    }

    /**
     * Does nothing in this stub, whereas the game's manager closes the packs it was given.
     */
    @Override
    public void close() {}
}
