// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.server.level;

import java.util.OptionalInt;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The player on the server side, with its server, its connection and its open menu. */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final com.mojang.authlib.GameProfile gameProfile;
    private int containerCounter;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
        this.gameProfile = new com.mojang.authlib.GameProfile(getUUID(), name);
    }

    public com.mojang.authlib.GameProfile getGameProfile() { return gameProfile; }

    /** Operator level 0 (no cheats) unless set. */
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Opens the provider's menu as the player's container menu, and the client's screen over that same menu. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        net.minecraft.client.gui.screens.MenuScreens.open(menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    /**
     * Takes over the old player's state when this one replaces it: everything when
     * {@code keepEverything} (not a death), otherwise only the attachments marked copyOnDeath.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void restoreFrom(ServerPlayer old, boolean keepEverything) {
        if (keepEverything) {
            for (int i = 0; i < old.getInventory().getContainerSize(); i++) getInventory().setItem(i, old.getInventory().getItem(i).copy());
            experienceLevel = old.experienceLevel;
            totalExperience = old.totalExperience;
            experienceProgress = old.experienceProgress;
            setHealth(old.getHealth());
        }
        for (AttachmentType type : NeoForgeRegistries.ATTACHMENT_TYPES) {
            if (old.hasData(type) && (keepEverything || type.copyOnDeath())) setData(type, old.getData(type));
        }
    }

    @Override public String toString() { return "ServerPlayer['" + getName().getString() + "']"; }
}
