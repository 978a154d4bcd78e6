/*
 * Decodes ability material JSON through AbilityMaterial.CODEC with Gson's JsonOps, and checks the
 * defaults, both attribute layouts and the rule that a potion needs an effect.
 */
package com.w.cryptidcove.ability;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;
import org.junit.jupiter.api.Test;

class AbilityMaterialTest {
    private static DataResult<AbilityMaterial> decode(String json) {
        // decode yields a Pair of the value and the leftover input, and only the value is kept.
        return AbilityMaterial.CODEC.decode(JsonOps.INSTANCE, JsonParser.parseString(json)).map(p -> p.getFirst());
    }

    @Test
    void anEmptyObjectGivesTheDefaults() {
        AbilityMaterial m = decode("{}").getOrThrow();
        assertTrue(m.enabled);
        assertEquals(0, m.cost);
        assertTrue(m.items.isEmpty() && m.potions.isEmpty() && m.abilities.isEmpty());
        assertEquals(1.0, m.attributes.healthMul);
        assertFalse(m.attributes.armorZero);
    }

    @Test
    void attributesAreReadNestedOrFlat() {
        AbilityMaterial m = decode("{\"items\":[\"minecraft:slime_ball\"],\"cost\":3,\"attributes\":{\"health_mul\":1.1,\"armor_zero\":true}}").getOrThrow();
        assertEquals(1.1, m.attributes.healthMul);
        assertTrue(m.attributes.armorZero);
        assertEquals(1.0, m.attributes.speedMul);
        assertEquals(3, m.cost);
        // The same damage_add is also read from an attributes object nested inside attributes.
        assertEquals(2.0, decode("{\"attributes\":{\"attributes\":{\"damage_add\":2.0}}}").getOrThrow().attributes.dmgAdd);
    }

    @Test
    void aPotionWithoutAnEffectFailsTheFile() {
        // A potion entry missing its effect fails the whole decode, while amplifier and duration
        // may be left out.
        assertTrue(decode("{\"potions\":[{\"amplifier\":1,\"duration\":100}]}").error().isPresent());
        assertTrue(decode("{\"potions\":[{\"effect\":\"minecraft:speed\"}]}").isSuccess());
    }
}
