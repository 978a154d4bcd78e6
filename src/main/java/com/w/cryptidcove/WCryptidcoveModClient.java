/*
 * Wires the client side of the mod: renderers for entities and block entities, menu screens,
 * particle sprite sets and a HUD layer are registered during setup, and the local player's living
 * mount is steered on each tick. onClientSetup attaches the tick, entity-join and tooltip
 * listeners to the game event bus and loads the HUD layout. After that, every client tick runs
 * onClientTick_summonSteerClient, which turns the mount to the player's facing, reads the movement
 * keys and sends them to the server as a StaffRiderInputPacket. A static UUID set is filled as
 * BoulderGolem or SmallSlimeEntity instances join a client level, and it is emptied on any tick
 * the player is not a passenger.
 */
package com.w.cryptidcove;

import com.w.cryptidcove.client.StaffHudLayout;
import com.w.cryptidcove.client.StaffKeyBindings;
import com.w.cryptidcove.client.gecko.BoulderGolemRenderer;
import com.w.cryptidcove.client.gecko.BoulderProjectileRenderer;
import com.w.cryptidcove.client.gecko.CryptidRenderer;
import com.w.cryptidcove.client.gecko.GiantSpiderRenderer;
import com.w.cryptidcove.client.gecko.TreeEntRenderer;
import com.w.cryptidcove.client.gecko.TreeVineRenderer;
import com.w.cryptidcove.client.gecko.WoodSpikeRenderer;
import com.w.cryptidcove.client.renderer.BeadOnGlassRenderer;
import com.w.cryptidcove.client.screen.CoreBeltScreen;
import com.w.cryptidcove.client.screen.StaffScreen;
import com.w.cryptidcove.entity.BoulderGolem;
import com.w.cryptidcove.entity.SmallSlimeEntity;
import com.w.cryptidcove.network.StaffRiderInputPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownTridentRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class WCryptidcoveModClient {

    // 客户端相关：tooltip/按键/渲染器/粒子/客户端tick处理

    // 记录本地客户端中加入世界的 BoulderGolem / SmallSlime 的 UUID
    private static final java.util.HashSet<java.util.UUID> CLIENT_RIDING_STAFF_SUMMONS = new java.util.HashSet<>();

    /**
     * Steering depends on this call, because it is what adds the tick listener. The listeners go
     * on NeoForge.EVENT_BUS, the game bus that posts tick, entity-join and tooltip events.
     */
    public static void onClientSetup(FMLClientSetupEvent event) {
        // 注册客户端事件
        NeoForge.EVENT_BUS.addListener(WCryptidcoveModClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(WCryptidcoveModClient::onEntityJoinLevel);
        NeoForge.EVENT_BUS.addListener(WCryptidcoveModClient::onTooltip);

        // 注册按键事件监听器
        StaffKeyBindings.registerEventListeners();

        // 加载HUD位置存储
        StaffHudLayout.load();
    }

    public static void registerEntityRenderers(FMLClientSetupEvent event) {
        // enqueueWork defers these registrations to the main thread, since client setup handlers
        // can run in parallel. Each entry binds a registered entity or block-entity type to its
        // renderer's constructor.
        event.enqueueWork(() -> {
            EntityRenderers.register(
                    WCryptidcoveMod.SMALLSLIME.get(),
                    CryptidRenderer::new);
            // 注册BoulderGolem Gecko渲染器
            EntityRenderers.register(
                    WCryptidcoveMod.BOULDER_GOLEM.get(),
                    BoulderGolemRenderer::new);
            EntityRenderers.register(
                    WCryptidcoveMod.BOULDER_PROJECTILE.get(),
                    BoulderProjectileRenderer::new);
            EntityRenderers.register(
                    WCryptidcoveMod.TREE_ENT.get(),
                    TreeEntRenderer::new);
            EntityRenderers.register(
                    WCryptidcoveMod.GIANT_SPIDER.get(),
                    GiantSpiderRenderer::new);
            // 注册树人须渲染器
            EntityRenderers.register(
                    WCryptidcoveMod.TREE_ENT_VINE.get(),
                    TreeVineRenderer::new);
            // 注册木刺渲染器
            EntityRenderers.register(
                    WCryptidcoveMod.WOOD_SPIKE.get(),
                    WoodSpikeRenderer::new);

            // ========= 骑溺叉专用渲染器 =========== //
            EntityRenderers.register(
                    WCryptidcoveMod.DROWNED_RIDE_TRIDENT.get(),
                    ThrownTridentRenderer::new);

            // 注册珠子渲染器（BlockEntity）
            BlockEntityRenderers.register(
                    WCryptidcoveMod.BEAD_ON_GLASS_ENTITY.get(),
                    BeadOnGlassRenderer::new);
        });
    }

    public static void registerClientExtensions(FMLClientSetupEvent event) {
        // 客户端物品扩展若有可在此注册
    }

    public static void registerKeyMappings(FMLClientSetupEvent event) {
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // Each menu type is bound to a factory that builds its screen when that menu is opened on
        // this client.
        event.register(WCryptidcoveMod.STAFF_MENU.get(), (menu, inventory, title) -> new StaffScreen(menu, inventory, title));
        event.register(WCryptidcoveMod.CORE_BELT_MENU.get(), (menu, inventory, title) -> new CoreBeltScreen(menu, inventory, title));
    }

    public static void registerParticleFactories(FMLClientSetupEvent event) {

    }

    // 客户端tick事件：骑乘时处理坐骑转向与输入
    private static void onClientTick(ClientTickEvent.Post event) {
        onClientTick_summonSteerClient(event);
    }

    // 追踪本地骑乘召唤实体
    private static void onEntityJoinLevel(net.neoforged.neoforge.event.entity.EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            Entity e = event.getEntity();
            if (e instanceof BoulderGolem || e instanceof SmallSlimeEntity) {
                // The set holds UUIDs, so an entity that joins a level more than once still leaves
                // only one entry.
                CLIENT_RIDING_STAFF_SUMMONS.add(e.getUUID());
            }
        }
    }

    // tooltip事件（目前为空）
    private static void onTooltip(net.neoforged.neoforge.event.entity.player.ItemTooltipEvent event) {
    }

    // 判断坐骑是否由客户端处理操控；目前对所有实体都返回 true
    private static boolean isClientSideStaffSummon(LivingEntity summon) {
        if (summon instanceof SmallSlimeEntity || summon instanceof BoulderGolem) {
            return true;
        }
        // 其它实体同样走客户端处理
        return true;
    }

    // 骑乘坐骑时：同步朝向、读取按键并发送骑手输入包
    static void onClientTick_summonSteerClient(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no local player, as on the title screen, there is nothing to steer.
        if (mc.player == null)
            return;
        Player p = mc.player;
        // Dismounting empties the UUID set. Riding a vehicle that is not a LivingEntity, such as a
        // boat, neither clears the set nor steers.
        if (!p.isPassenger()) {
            // 未骑乘时清空记录
            CLIENT_RIDING_STAFF_SUMMONS.clear();
            return;
        }
        var vehicle = p.getVehicle();
        if (vehicle instanceof LivingEntity summon) {
            if (!isClientSideStaffSummon(summon))
                return;

            // 判定是否为末影龙
            boolean isEnderDragon = summon.getType() == EntityType.ENDER_DRAGON;

            // 坐骑朝向跟随玩家
            float riderYaw = p.getYRot();
            // Yaw goes to the entity, body and head rotation, so the mount faces where the player
            // looks on every tick. Pitch is halved: a player looking down at 40 degrees tilts the
            // mount to 20.
            summon.setYRot(riderYaw);
            summon.setYBodyRot(riderYaw);
            summon.setYHeadRot(riderYaw);
            summon.setXRot(p.getXRot() * 0.5f);

            // 特殊处理末影龙：尝试修改龙身体旋转数组，使龙头朝向玩家
            if (isEnderDragon) {
                try {
                    // 获得posPointer
                    java.lang.reflect.Field posField = summon.getClass().getDeclaredField("posPointer");
                    posField.setAccessible(true);
                    // Reads the dragon's position index and position history array by field name.
                    // The bounds check keeps a pointer outside the array from throwing, and any
                    // other reflection error is swallowed so steering goes on. With riderYaw 90,
                    // the stored entry becomes 270.
                    int posPointer = posField.getInt(summon);

                    // 获得positions数组
                    java.lang.reflect.Field positionsField = summon.getClass().getDeclaredField("positions");
                    positionsField.setAccessible(true);
                    double[][] positions = (double[][]) positionsField.get(summon);

                    // 把posPointer处的第一个元素（index 0）设置为riderYaw + 180
                    if (positions != null && posPointer >= 0 && posPointer < positions.length) {
                        positions[posPointer][0] = riderYaw + 180.0f;
                    }
                } catch (Throwable ex) {
                    // 反射失败时忽略
                }
            }

            // 飞行、有翼和攀爬类坐骑用GLFW直接读取按键，其余使用游戏键位
            boolean isFlyCreature = Config.isEntityInList(summon, Config.flyCreatures());
            boolean isWingedCreature = Config.isEntityInList(summon, Config.wingedCreatures());
            boolean isClimbCreature = Config.isEntityInList(summon, Config.climbCreatures());
            // GLFW mode reads the physical W, A, S, D, Space and Left Ctrl keys whatever the
            // player's key bindings are, but only while no screen is open, so typing in chat or a
            // menu does not steer. Other mounts follow remapped controls.
            boolean useGLFW = (isFlyCreature || isWingedCreature || isClimbCreature) && mc.screen == null;
            // This is the GLFW handle of the game window, which glfwGetKey needs. It is fetched
            // even when the key-binding path is used.
            long window = Minecraft.getInstance().getWindow().getWindow();
            boolean wDown, sDown, aDown, dDown;
            if (useGLFW) {
                // 直接读取 W/S/A/D
                wDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_W) == GLFW.GLFW_PRESS;
                sDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_S) == GLFW.GLFW_PRESS;
                aDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_A) == GLFW.GLFW_PRESS;
                dDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_D) == GLFW.GLFW_PRESS;
            } else {
                // 使用游戏键位设置
                wDown = mc.options.keyUp.isDown();
                sDown = mc.options.keyDown.isDown();
                aDown = mc.options.keyLeft.isDown();
                dDown = mc.options.keyRight.isDown();
            }
            // Opposing keys cancel. W with S gives fwd 0, D alone gives strafe 1 and A alone gives
            // -1.
            float fwd = (wDown ? 1f : 0f) - (sDown ? 1f : 0f);
            float strafe = (dDown ? 1f : 0f) - (aDown ? 1f : 0f);
            // The yaw sent to the server is the player's, the same value that was just copied onto
            // the mount.
            float yaw = p.getYRot();
            boolean onGround = summon.onGround();
            float jumpCharge = 0f;
            // jumpCharge is only ever 0 or 1. In GLFW mode, Space feeds both this value and upDown
            // below, so a flying mount gets jump and ascend together.
            if (useGLFW) {
                // 空格键
                jumpCharge = GLFW
                        .glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS
                                ? 1f
                                : 0f;
            } else {
                // 使用游戏跳跃键
                boolean jumpDown = mc.options.keyJump.isDown();
                jumpCharge = jumpDown ? 1f : 0f;
            }

            // 俯仰角取玩家视角
            float pitch = mc.player.getXRot();

            // 上下 y-movement: Space(32)上, LCtrl(341)下
            float upDown = 0f;
            if (useGLFW) {
                boolean spaceDown = GLFW
                        .glfwGetKey(window, GLFW.GLFW_KEY_SPACE) == GLFW.GLFW_PRESS;
                boolean ctrlDown = GLFW
                        .glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS;
                // Space alone gives 1, Left Ctrl alone gives -1, and both or neither give 0. After
                // that the player's own jumping flag is cleared, so Space is not also taken as the
                // rider's jump.
                if (spaceDown && !ctrlDown)
                    upDown = 1f;
                else if (!spaceDown && ctrlDown)
                    upDown = -1f;
                else
                    upDown = 0f;
                // 取消玩家自身的跳跃
                mc.player.setJumping(false);
            }

            // 发送骑手输入包
            try {
                // The packet is sent on every tick while riding a living vehicle, even with no key
                // held, so the server gets zeroed input once keys are released. Send errors are
                // swallowed so the rest of the tick still runs.
                PacketDistributor.sendToServer(new StaffRiderInputPacket(fwd, strafe, yaw, pitch, onGround, jumpCharge, upDown));
            } catch (Throwable ex) {
                // 发送失败时忽略
            }

            // 在水或熔岩中给坐骑少量上浮速度
            if (summon.isInWater() || summon.isInLava()) {
                net.minecraft.world.phys.Vec3 cur = summon.getDeltaMovement();
                // Adds 0.025 to the vertical speed each tick while in water or lava, capped at
                // 0.18, and keeps x and z. For example, -0.10 becomes -0.075 and 0.17 becomes
                // 0.18. A faster upward speed such as 0.3 is lowered to 0.18.
                summon.setDeltaMovement(cur.x, Math.min(cur.y + 0.025, 0.18), cur.z);
            }
        }
    }

    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        // Draws StaffHudLayout above the vanilla experience bar under the id
        // wcryptidcovemod:staff_credit_hud. The partial tick is not passed on.
        event.registerAbove(
                VanillaGuiLayers.EXPERIENCE_BAR,
                ResourceLocation.fromNamespaceAndPath("wcryptidcovemod", "staff_credit_hud"),
                (guiGraphics, partialTick) -> StaffHudLayout.render(guiGraphics));
    }

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // 注册粒子提供器到客户端
        event.registerSpriteSet(WCryptidcoveMod.TAUNT.get(), com.w.cryptidcove.client.particle.TauntParticle::provider);
        // registerSpriteSet binds each particle type to a provider factory, which receives the
        // sprite set loaded for that type.
        event.registerSpriteSet(WCryptidcoveMod.MARK_PARTICLE.get(), com.w.cryptidcove.client.particle.MarkParticle::provider);
    }

}
