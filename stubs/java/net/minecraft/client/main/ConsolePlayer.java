// Stand-in for the game's client: a console player. Loads the mod, starts a flat world with one player and reads one action a line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.lwjgl.glfw.GLFW;

/** Each command is one player action or one look at the game, done through the game's own calls. */
public class ConsolePlayer {
    private static final long WINDOW = 1L;
    public final MinecraftServer server;
    private final Minecraft mc = Minecraft.getInstance();
    private final PrintStream out;

    public ConsolePlayer(PrintStream out) throws Exception {
        this.out = out;
        this.server = StandInLoader.startServer("Steve");
    }

    public static void main(String[] args) throws Exception {
        ConsolePlayer console = new ConsolePlayer(System.out);
        System.out.println("Ready. Commands: give offhand slot spawn list player use useon attack look tp setblock key hold release screen click drag type press scroll xp rejoin config tick quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            if (!console.run(line.trim())) break;
        }
    }

    /** The client's player, whom the console acts for. */
    private ServerPlayer player() { return (ServerPlayer) mc.player; }

    private ServerLevel level() { return player().serverLevel(); }

    /** Runs one command line; false after quit. */
    public boolean run(String line) {
        String[] a = line.split("\\s+");
        try {
            switch (a[0]) {
                case "give" -> give(InteractionHand.MAIN_HAND, a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
                case "offhand" -> give(InteractionHand.OFF_HAND, a[1], 1);
                case "slot" -> player().getInventory().selected = Integer.parseInt(a[1]);
                case "spawn" -> spawn(a[1], d(a[2]), d(a[3]), d(a[4]));
                case "list" -> list();
                case "player" -> showPlayer();
                case "use" -> use();
                case "useon" -> useOn(entity(a[1]));
                case "attack" -> player().attack(entity(a[1]));
                case "look" -> look(d(a[1]), d(a[2]), d(a[3]));
                case "tp" -> player().teleportTo(d(a[1]), d(a[2]), d(a[3]));
                case "setblock" -> level().setBlockAndUpdate(BlockPos.containing(d(a[1]), d(a[2]), d(a[3])), block(a[4]).defaultBlockState());
                case "key" -> key(a[1]);
                case "hold" -> mc.keyboardHandler.keyPress(WINDOW, keyCode(a[1]), 0, GLFW.GLFW_PRESS, 0);
                case "release" -> mc.keyboardHandler.keyPress(WINDOW, keyCode(a[1]), 0, GLFW.GLFW_RELEASE, 0);
                case "screen" -> screen();
                case "click" -> click(d(a[1]), d(a[2]));
                case "drag" -> drag(d(a[1]), d(a[2]));
                case "type" -> line.substring(5).chars().forEach(c -> mc.keyboardHandler.charTyped(WINDOW, c, 0));
                case "press" -> press(keyCode(a[1]));
                case "xp" -> player().giveExperiencePoints(Integer.parseInt(a[1]));
                case "config" -> config(a[1], a[2]);
                case "scroll" -> mc.mouseHandler.onScroll(WINDOW, 0, d(a[1]));
                case "rejoin" -> rejoin();
                case "tick" -> { for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) StandInLoader.tick(server); }
                case "quit" -> { return false; }
                default -> out.println("unknown command: " + a[0]);
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            out.println("bad command: " + line + " (" + e.getMessage() + ")");
        }
        return true;
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static ResourceLocation id(String s) { return ResourceLocation.parse(s); }

    private void give(InteractionHand hand, String itemId, int count) {
        Item item = BuiltInRegistries.ITEM.get(id(itemId));
        if (item == Items.AIR && !id(itemId).getPath().equals("air")) throw new IllegalArgumentException("unknown item " + itemId);
        player().setItemInHand(hand, new ItemStack(item, count));
        out.println("holding " + describe(player().getItemInHand(hand)) + " in " + hand);
    }

    private static Block block(String blockId) {
        Block block = BuiltInRegistries.BLOCK.get(id(blockId));
        if (block == Blocks.AIR && !id(blockId).getPath().equals("air")) throw new IllegalArgumentException("unknown block " + blockId);
        return block;
    }

    private void spawn(String typeId, double x, double y, double z) {
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id(typeId))) throw new IllegalArgumentException("unknown entity " + typeId);
        if (BuiltInRegistries.ENTITY_TYPE.get(id(typeId)) == EntityType.PLAYER) {
            ServerPlayer other = new ServerPlayer(server, level(), "Player" + server.getPlayerList().getPlayerCount());
            other.moveTo(x, y, z);
            server.getPlayerList().placeNewPlayer(other);
            out.println("logged in #" + entities().indexOf(other) + " " + other.getName().getString());
            return;
        }
        Entity e = BuiltInRegistries.ENTITY_TYPE.get(id(typeId)).create(level());
        if (e == null) throw new IllegalArgumentException("cannot spawn " + typeId);
        e.moveTo(x, y, z);
        if (e instanceof Mob mob) mob.finalizeSpawn();
        level().addFreshEntity(e);
        out.println("spawned #" + entities().indexOf(e) + " " + typeId);
    }

    private List<Entity> entities() {
        List<Entity> list = new ArrayList<>();
        level().getAllEntities().forEach(list::add);
        return list;
    }

    private Entity entity(String number) {
        int n = Integer.parseInt(number.replace("#", ""));
        List<Entity> list = entities();
        if (n < 0 || n >= list.size()) throw new IllegalArgumentException("no entity #" + n);
        return list.get(n);
    }

    private String ref(Entity e) {
        if (e == null) return "-";
        int n = entities().indexOf(e);
        return n < 0 ? e.getName().getString() : "#" + n;
    }

    private void list() {
        List<Entity> list = entities();
        for (int i = 0; i < list.size(); i++) {
            Entity e = list.get(i);
            StringBuilder s = new StringBuilder("#" + i + " " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + String.format(" (%.1f, %.1f, %.1f)", e.getX(), e.getY(), e.getZ()));
            if (e instanceof LivingEntity le) s.append(String.format(" hp %.1f/%.1f", le.getHealth(), le.getMaxHealth()));
            UUID owner = e instanceof OwnableEntity o ? o.getOwnerUUID() : null;
            if (owner == null && e.getPersistentData().hasUUID("StaffOwnerUUID")) owner = e.getPersistentData().getUUID("StaffOwnerUUID");
            if (owner != null) s.append(" owner=").append(ref(level().getEntity(owner)));
            if (e instanceof Mob mob && mob.getTarget() != null) s.append(" target=").append(ref(mob.getTarget()));
            if (e.getVehicle() != null) s.append(" vehicle=").append(ref(e.getVehicle()));
            if (e instanceof LivingEntity le && !le.getMainHandItem().isEmpty()) s.append(" holds ").append(describe(le.getMainHandItem()));
            if (e instanceof LivingEntity le) le.getActiveEffects().forEach(x -> s.append(" effect ").append(x));
            if (e.isOnFire()) s.append(" on fire");
            if (!e.getPersistentData().isEmpty()) s.append(" data=").append(e.getPersistentData());
            out.println(s);
        }
    }

    private void showPlayer() {
        ServerPlayer p = player();
        out.println(p.getName().getString() + String.format(" at (%.1f, %.1f, %.1f) hp %.1f/%.1f, xp level %d (%d points)",
                p.getX(), p.getY(), p.getZ(), p.getHealth(), p.getMaxHealth(), p.experienceLevel, p.totalExperience));
        CompoundTag data = p.getPersistentData();
        out.println("data " + data);
        p.getActiveEffects().forEach(e -> out.println("effect " + e));
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = p.getItemInHand(hand);
            out.println(hand + ": " + describe(stack));
            if (!stack.isEmpty()) {
                for (Component c : stack.getTooltipLines(Item.TooltipContext.of(p.level()), p, TooltipFlag.NORMAL)) out.println("    " + c.getString());
            }
        }
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack stack = p.getInventory().getItem(i);
            if (!stack.isEmpty()) out.println("slot " + i + ": " + describe(stack));
        }
    }

    private static String describe(ItemStack stack) {
        return stack.isEmpty() ? "empty" : stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " (" + stack.getHoverName().getString() + ")";
    }

    /** Right-click with the main hand: on the client view, then on the server, as the game does. */
    private void use() {
        ServerPlayer p = player();
        // Only the main hand is tried here, and an empty or cooling-down main hand ends the
        // action. The game's client tries the main hand and then the off hand, and moves on to the
        // off hand when the main hand's use does not consume the action.
        for (Level level : new Level[] {mc.level, level()}) {
            ItemStack stack = p.getItemInHand(InteractionHand.MAIN_HAND);
            if (stack.isEmpty() || p.getCooldowns().isOnCooldown(stack.getItem())) {
                out.println("nothing happens");
                return;
            }
            InteractionResultHolder<ItemStack> result = stack.use(level, p, InteractionHand.MAIN_HAND);
            if (result.getObject() != stack) p.setItemInHand(InteractionHand.MAIN_HAND, result.getObject());
            if (!level.isClientSide()) out.println("use: " + result.getResult());
        }
    }

    private void useOn(Entity target) {
        ServerPlayer p = player();
        // The event's local position here is the target's feet minus the player's feet. In the
        // game it is the hit point relative to the target's feet. When the event is not cancelled,
        // the game also calls the target's interactAt before falling back to interactOn, and this
        // code skips that step.
        PlayerInteractEvent.EntityInteractSpecific specific = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(
                p, InteractionHand.MAIN_HAND, target, target.position().subtract(p.position())));
        out.println("useon: " + (specific.isCanceled() ? specific.getCancellationResult() : p.interactOn(target, InteractionHand.MAIN_HAND)));
    }

    private void look(double x, double y, double z) {
        Vec3 d = new Vec3(x, y, z).subtract(player().getEyePosition());
        float yRot = (float) (Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0);
        float xRot = (float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z)));
        player().setYRot(yRot);
        player().setXRot(xRot);
        player().setYHeadRot(yRot);
    }

    /** A key mapping's name (or the end of it, e.g. open_staff_ui) or a key name (C, SPACE, LEFT_SHIFT). */
    private int keyCode(String name) {
        for (KeyMapping m : KeyMapping.ALL.values()) {
            if (m.getName().equals(name) || m.getName().endsWith("." + name)) return m.getKey().getValue();
        }
        int code = GLFW.keyByName(name.toUpperCase());
        if (code < 0) throw new IllegalArgumentException("unknown key " + name);
        return code;
    }

    /** Presses a key for one game tick. */
    private void key(String name) {
        int code = keyCode(name);
        mc.keyboardHandler.keyPress(WINDOW, code, 0, GLFW.GLFW_PRESS, 0);
        StandInLoader.tick(server);
        mc.keyboardHandler.keyPress(WINDOW, code, 0, GLFW.GLFW_RELEASE, 0);
    }

    private void rejoin() {
        ServerPlayer back = StandInLoader.rejoin(server);
        out.println("logged in again #" + entities().indexOf(back) + " " + back.getName().getString());
    }

    private void press(int code) {
        mc.keyboardHandler.keyPress(WINDOW, code, 0, GLFW.GLFW_PRESS, 0);
        mc.keyboardHandler.keyPress(WINDOW, code, 0, GLFW.GLFW_RELEASE, 0);
    }

    private void screen() {
        GuiGraphics g = mc.drawFrame();
        out.println(mc.screen == null ? "no screen open" : "screen: " + mc.screen.getTitle().getString());
        if (mc.gameRenderer.getMainCamera().isDetached()) out.println("camera: " + mc.options.getCameraType() + ", distance " + mc.gameRenderer.getMainCamera().getDistance());
        g.drawn.forEach(r -> out.println("  " + r));
    }

    private void click(double x, double y) {
        mc.mouseHandler.onMove(WINDOW, x, y);
        mc.mouseHandler.onPress(WINDOW, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        mc.mouseHandler.onPress(WINDOW, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    /** Presses the left button where the mouse is, moves it to (x, y) and lets go. */
    private void drag(double x, double y) {
        mc.mouseHandler.onPress(WINDOW, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        mc.mouseHandler.onMove(WINDOW, x, y);
        mc.mouseHandler.onPress(WINDOW, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    /** Sets a value of a mod's config (PATH as in the config file, e.g. summonLevel.baseCredit) through its spec, as editing the file does. */
    @SuppressWarnings("unchecked")
    private void config(String path, String text) {
        for (ModContainer mod : ModList.get().getSortedMods()) {
            for (ModConfig config : mod.configs) {
                var value = (ModConfigSpec.ConfigValue<Object>) ((ModConfigSpec) config.getSpec()).getValues().get(path);
                if (value == null) continue;
                Object def = value.getDefault(), v = text;
                try {
                    if (def instanceof Integer) v = Integer.valueOf(text);
                    else if (def instanceof Double) v = Double.valueOf(text);
                    else if (def instanceof Boolean) v = text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : text;
                    else if (def instanceof List) v = List.of(text.split(","));
                } catch (NumberFormatException e) { /* v stays the text, which the check refuses */ }
                if (!value.getSpec().test(v)) throw new IllegalArgumentException("bad value for " + path + ": " + text);
                value.set(v);
                out.println("config " + mod.getModId() + " " + path + " = " + value.get());
                return;
            }
        }
        throw new IllegalArgumentException("unknown config path " + path);
    }
}
