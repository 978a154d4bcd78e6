/*
 * Defines the mod's client key mappings and turns their presses into actions each client tick.
 * register must receive the key-mapping registration event, and registerEventListeners attaches
 * onClientTick and onCameraDistance to the NeoForge bus. Each tick, onClientTick drains every
 * mapping's click queue with consumeClick and acts only when a click arrives on a tick after one
 * without. Depending on what the player holds, an action sends a packet to the server, opens the
 * codex screen, or toggles HUD editing. The lastPressed flags are the only state shared between
 * ticks. Separately, onCameraDistance pushes the third-person camera back while the player rides
 * certain mounts.
 */
package com.w.cryptidcove.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.w.cryptidcove.WCryptidcoveMod;
import com.w.cryptidcove.client.screen.MaterialCodexScreen;
import com.w.cryptidcove.entity.BoulderGolem;
import com.w.cryptidcove.entity.SmallSlimeEntity;
import com.w.cryptidcove.item.AmethystStaffItem;
import com.w.cryptidcove.item.CommandWandItem;
import com.w.cryptidcove.network.CommandWandModePacket;
import com.w.cryptidcove.network.OpenStaffUIPacket;
import com.w.cryptidcove.network.StaffRideSwitchSkillPacket;
import com.w.cryptidcove.network.TogglePvpModePacket;

import java.lang.reflect.Field;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side key bindings for staff interactions.
 * Press KEY_OPEN_STAFF_UI (C) while holding the Amethyst Staff to open the staff UI.
 */
@OnlyIn(Dist.CLIENT)
public class StaffKeyBindings {
    public static final String CATEGORY_STAFF = "key.categories.wcryptidcovemod"; // 注意：统一小写和点格式
    public static final String KEY_OPEN_STAFF_UI = "key.wcryptidcovemod.open_staff_ui";
    public static final String KEY_TOGGLE_PVP_MODE = "key.wcryptidcovemod.toggle_pvp_mode";
    public static final String KEY_CMD_WAND_TOGGLE_MODE = "key.wcryptidcovemod.cmd_wand_toggle_mode";
    public static final String KEY_RIDE_STAFF_SWITCH_SKILL = "key.wcryptidcovemod.ride_staff_switch_skill";
    public static final String KEY_RIDE_FLY_UP = "key.wcryptidcovemod.ride_fly_up";
    public static final String KEY_RIDE_FLY_DOWN = "key.wcryptidcovemod.ride_fly_down";
    public static final String KEY_OPEN_MATERIAL_CODEX = "key.wcryptidcovemod.open_material_codex";
    public static final String KEY_TOGGLE_HUD_EDIT = "key.wcryptidcovemod.toggle_hud_edit";

    public static KeyMapping openStaffUI = new KeyMapping(KEY_OPEN_STAFF_UI, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY_STAFF);
    public static KeyMapping togglePvpMode = new KeyMapping(KEY_TOGGLE_PVP_MODE, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, CATEGORY_STAFF);
    public static KeyMapping toggleCmdWandMode = new KeyMapping(KEY_CMD_WAND_TOGGLE_MODE, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY_STAFF);
    public static KeyMapping rideStaffSwitchSkill = new KeyMapping(KEY_RIDE_STAFF_SWITCH_SKILL, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, CATEGORY_STAFF);
    public static KeyMapping rideFlyUp = new KeyMapping(KEY_RIDE_FLY_UP, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_SPACE, CATEGORY_STAFF);
    public static KeyMapping rideFlyDown = new KeyMapping(KEY_RIDE_FLY_DOWN, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_CONTROL, CATEGORY_STAFF);
    /**
     * Shares the default J key with rideStaffSwitchSkill; onClientTick settles the conflict by
     * giving the ride skill priority while a ride staff is held.
     */
    public static KeyMapping openMaterialCodex = new KeyMapping(KEY_OPEN_MATERIAL_CODEX, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, CATEGORY_STAFF);
    public static KeyMapping toggleHudEdit = new KeyMapping(KEY_TOGGLE_HUD_EDIT, InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, CATEGORY_STAFF);

    // 简单状态变量，避免检测到多次（按住时）
    private static boolean lastPressedUI = false;
    /**
     * Each flag holds the previous tick's consumeClick result for one mapping, so an action fires
     * only when the previous tick had no click.
     */
    private static boolean lastPressedPvp = false;
    private static boolean lastPressedCmd = false;
    private static boolean lastPressedRideSkill = false;
    private static boolean lastPressedCodex = false;
    private static boolean lastPressedHud = false;

    // Reflective access to client camera distance
    private static Field CAMERA_DISTANCE_FIELD;
    static {
        // If the field cannot be found or made accessible, the reference stays null instead of
        // failing class initialisation.
        try { CAMERA_DISTANCE_FIELD = Camera.class.getDeclaredField("distance"); CAMERA_DISTANCE_FIELD.setAccessible(true); } catch (Throwable ignore) { CAMERA_DISTANCE_FIELD = null; }
    }

    /**
     * Registering here is what makes the mappings appear in the controls menu and receive key
     * input.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(openStaffUI);
        event.register(togglePvpMode);
        event.register(toggleCmdWandMode);
        event.register(rideStaffSwitchSkill);
        event.register(rideFlyUp);
        event.register(rideFlyDown);
        event.register(openMaterialCodex);
        event.register(toggleHudEdit);
    }

    /**
     * Must be called once; calling it again would attach duplicate listeners and run each handler
     * twice per event.
     */
    public static void registerEventListeners() {
        // 在客户端 Tick 时检测是否被按下并发送数据包到服务端
        NeoForge.EVENT_BUS.addListener(StaffKeyBindings::onClientTick);
        NeoForge.EVENT_BUS.addListener(StaffKeyBindings::onCameraDistance);
    }

    /**
     * Mount types are checked in order, and the first match wins. The result is multiplied by a
     * 4-block baseline, so a BoulderGolem gives 2.6 * 4 = 10.4 blocks. A null or unrecognised
     * vehicle returns 1.0, which the caller treats as "leave the default".
     */
    private static float getRideCameraMultiplier(Entity veh) {
        if (veh == null) return 1.0f;

        if (veh instanceof BoulderGolem) {
            return 2.6f;
        }
        if (veh instanceof SmallSlimeEntity) {
            return 1.6f; // 1.6 * 4 = 6.4
        }
        if (veh instanceof EnderDragon) {
            return 5.0f; // 终极坐骑特殊处理，>4
        }
        // 更通用的识别：带有法杖召唤标记的生物（NBT 标记）
        if (veh instanceof LivingEntity lv) {
            // Any exception while reading persistent data falls through to the neutral 1.0
            // multiplier.
            try {
                CompoundTag pd = lv.getPersistentData();
                if (pd.getBoolean("IsStaffSummoned")) {
                    return 1.8f; // 1.8 * 4 = 7.2 额外拉远
                }
            } catch (Throwable ignored) {}
        }
        return 1.0f;
    }

    /**
     * Acts only for a riding player in a detached (third-person) camera. It replaces the distance
     * outright rather than scaling the value the event supplies.
     */
    private static void onCameraDistance(CalculateDetachedCameraDistanceEvent event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !mc.player.isPassenger()) return;
        if (!event.getCamera().isDetached()) return; // 仅在第三人称时调整

        Entity veh = mc.player.getVehicle();
        float mul = getRideCameraMultiplier(veh);
        if (mul <= 1.001f) return; // 普通坐骑保持默认

        // 不使用事件传入的默认距离，而使用固定基线 * mul。
        // 基线选择：控制在 4 左右再由 mul 放大，例如终极坐骑 5 -> 20 格。
        float targetDist = (float) Math.min(32.0, 4.0 * mul); // 上限防止异常大
        // The largest multiplier here is 5.0, which gives 20 blocks, so the 32-block cap is not
        // reached by the current values.
        event.setDistance(targetDist);
    }

    /**
     * Handlers run in a fixed order: staff UI, PvP, command wand, ride skill, codex, HUD. Each
     * calls consumeClick exactly once per tick, so a click is used up on the tick it is read even
     * when its action is refused.
     */
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            // 同步状态，防止脱离世界后残留单帧
            lastPressedUI = openStaffUI.consumeClick();
            lastPressedPvp = togglePvpMode.consumeClick();
            lastPressedCmd = toggleCmdWandMode.consumeClick();
            lastPressedHud = toggleHudEdit.consumeClick();
            return;
        }
        // 若当前有任何 GUI（包括法杖 UI、聊天、暂停）处于打开状态，冻结输入，直接返回但同步 lastPressed 状态以防 GUI 关闭后瞬间触发
        if (mc.screen != null) {
            // Draining all six queues here discards keys pressed while a screen is open, so they
            // do not fire the moment it closes.
            lastPressedUI = openStaffUI.consumeClick();
            lastPressedPvp = togglePvpMode.consumeClick();
            lastPressedCmd = toggleCmdWandMode.consumeClick();
            lastPressedRideSkill = rideStaffSwitchSkill.consumeClick();
            lastPressedCodex = openMaterialCodex.consumeClick();
            lastPressedHud = toggleHudEdit.consumeClick();
            return;
        }

        // ==================== 按键C: 唤起法杖UI ====================
        boolean isDownUI = openStaffUI.consumeClick();
        // Example: a click on tick 1 after a clear tick 0 fires. A click queued again on tick 2 is
        // swallowed, because lastPressedUI is still true from tick 1.
        if (isDownUI && !lastPressedUI) {
            // 只有在手持 AmethystStaffItem 时才发送包
            boolean holdingStaff = false;
            // Checks both the main hand and the off hand, so a staff in either one counts.
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = mc.player.getItemInHand(hand);
                if (stack.getItem() instanceof AmethystStaffItem) {
                    holdingStaff = true;
                    break;
                }
            }
            if (holdingStaff) {
                PacketDistributor.sendToServer(new OpenStaffUIPacket());
            }
        }
        lastPressedUI = isDownUI;

        // ==================== 按键X: PVP模式切换 ====================
        boolean isDownPvp = togglePvpMode.consumeClick();
        if (isDownPvp && !lastPressedPvp) {
            boolean holdingStaff = false;
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = mc.player.getItemInHand(hand);
                if (stack.getItem() instanceof AmethystStaffItem) {
                    holdingStaff = true;
                    break;
                }
            }
            if (holdingStaff) {
                // The toggle itself happens on the server; the client only sends the request.
                PacketDistributor.sendToServer(new TogglePvpModePacket());
            }
        }
        lastPressedPvp = isDownPvp;

        // ==================== 按键V: 指令法杖模式切换 ====================
        boolean isDownCmd = toggleCmdWandMode.consumeClick();
        // Gated on CommandWandItem, not the amethyst staff.
        if (isDownCmd && !lastPressedCmd) {
            boolean holding = false;
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = mc.player.getItemInHand(hand);
                if (stack.getItem() instanceof CommandWandItem) {
                    holding = true;
                    break;
                }
            }
            if (holding) {
                PacketDistributor.sendToServer(new CommandWandModePacket());
            }
        }
        lastPressedCmd = isDownCmd;

        // ==================== 按键J: 骑术法杖技能切换 ====================
        // 更新手持状态
        boolean holdingRideStaff = false;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = mc.player.getItemInHand(hand);
            // Matches by identity against the registered ride staff item, not by subclass as the
            // other checks do.
            if (stack != null && stack.getItem() == WCryptidcoveMod.RIDE_STAFF.get()) { holdingRideStaff = true; break; }
        }
        boolean isDownRide = rideStaffSwitchSkill.consumeClick();
        // If the ride staff is not held, the click is still consumed and simply dropped.
        if (isDownRide && !lastPressedRideSkill && holdingRideStaff) {
                    PacketDistributor.sendToServer(new StaffRideSwitchSkillPacket());
        }
        lastPressedRideSkill = isDownRide;

        // ==================== 按键J(双用途, 若未被骑术法杖逻辑使用): 魔晶知识图鉴 ====================
        boolean isDownCodex = openMaterialCodex.consumeClick();
                if (isDownCodex && !lastPressedCodex) {
                    // 如果骑术法杖与图鉴键绑定了相同的键，并且玩家正持骑术法杖，优先使用骑术法杖技能。
                    boolean sameKeyAsRideSkill = openMaterialCodex.getKey().equals(rideStaffSwitchSkill.getKey());
                    if (!sameKeyAsRideSkill || !holdingRideStaff) {
                                // Opening a screen makes mc.screen non-null, so the following
                                // ticks go through the screen branch, which drains the queues.
                                mc.setScreen(new MaterialCodexScreen());
                    }
                }
                lastPressedCodex = isDownCodex;

        // ==================== 按键N: HUD 调整模式切换 (需潜行+持法杖) ====================
        boolean isDownHud = toggleHudEdit.consumeClick();
        if (isDownHud && !lastPressedHud) {
            boolean holdingStaff = false;
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = mc.player.getItemInHand(hand);
                if (stack.getItem() instanceof AmethystStaffItem) { holdingStaff = true; break; }
            }
            // Also requires sneaking. The toggle is purely client-side, and no packet is sent.
            if (holdingStaff && mc.player.isShiftKeyDown()) {
                StaffHudLayout.toggleEditing();
            }
        }
        lastPressedHud = isDownHud;

    }
}
