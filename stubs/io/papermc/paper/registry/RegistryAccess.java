// Stand-in for the Paper API, not served here.
package io.papermc.paper.registry;

import org.bukkit.*;
import org.bukkit.enchantments.VanillaEnchantments;

public interface RegistryAccess {
    static RegistryAccess registryAccess() { return VanillaEnchantments.INSTANCE; }

    <T extends Keyed> Registry<T> getRegistry(RegistryKey<T> key);
}
