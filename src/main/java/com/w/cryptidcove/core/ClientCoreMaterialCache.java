/*
 * Gives client-side code an entry point to core material definitions by forwarding each call
 * unchanged to CoreMaterialRegistry, so results, null returns and list contents are exactly what
 * that registry produces. Holds no state of its own and cannot be instantiated.
 */
package com.w.cryptidcove.core;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * <b>客户端读取核心材料注册表的入口</b>。
 *
 * <p>当前直接转发到 {@link CoreMaterialRegistry}。
 */
public final class ClientCoreMaterialCache {

    private ClientCoreMaterialCache() {}

    /** 全部核心材料。 */
    public static List<CoreMaterial> getAll() {
        return CoreMaterialRegistry.getAll();
    }

    /** 已启用的核心材料。 */
    public static List<CoreMaterial> getEnabled() {
        return CoreMaterialRegistry.getEnabled();
    }

    /** 按核心材料 id 取定义；可能为 {@code null}。 */
    @Nullable
    public static CoreMaterial get(ResourceLocation id) {
        return CoreMaterialRegistry.get(id);
    }

    /** 判定物品是否为核心材料物品。 */
    public static boolean isCoreItem(ItemStack stack) {
        return CoreMaterialRegistry.isCoreItem(stack);
    }

    /** 取物品对应的核心材料；可能为 {@code null}。 */
    @Nullable
    public static CoreMaterial getForStack(ItemStack stack) {
        return CoreMaterialRegistry.getForStack(stack);
    }

    /** 物品 → coreType；可能为 {@code null}。 */
    @Nullable
    public static String getCoreType(ItemStack stack) {
        return CoreMaterialRegistry.getCoreType(stack);
    }

    /** 按 coreType 取定义列表。 */
    public static List<CoreMaterial> getByCoreType(String coreType) {
        return CoreMaterialRegistry.getByCoreType(coreType);
    }
}
