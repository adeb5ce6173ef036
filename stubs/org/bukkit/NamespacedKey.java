// Stand-in for the Paper API, not served here.
package org.bukkit;

/**
 * No character checks, unlike Paper.
 */
public record NamespacedKey(String namespace, String key) {
    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft", key); }

    @Override
    public String toString() { return namespace + ":" + key; }
}
