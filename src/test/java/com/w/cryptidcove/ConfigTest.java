package com.w.cryptidcove;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void maxCreditIsTheCreditAtTheHighestLevel() {
        assertEquals(2 + 49 * 2, Config.maxCredit());
    }

    @Test
    void entityListsMatchTheRegistryIdIgnoringCase() {
        Zombie zombie = EntityType.ZOMBIE.create(new Play().player().level());
        assertTrue(Config.isEntityInList(zombie, List.of("minecraft:skeleton", "Minecraft:Zombie")));
        assertFalse(Config.isEntityInList(zombie, List.of("zombie")), "the id needs its namespace");
        assertFalse(Config.isEntityInList(zombie, Arrays.asList((String) null)));
        assertFalse(Config.isEntityInList(zombie, List.of()));
        assertFalse(Config.isEntityInList(null, List.of("minecraft:zombie")));
    }
}
