// Stand-in for the Paper API, not served here.
package io.papermc.paper.registry;

import org.bukkit.enchantments.Enchantment;

public interface RegistryKey<T> {
    RegistryKey<Enchantment> ENCHANTMENT = new RegistryKey<>() {};
}
