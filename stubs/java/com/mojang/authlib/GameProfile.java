// Stand-in for authlib com.mojang.authlib.GameProfile: plain working replacement (id + name).
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/**
 * Unlike authlib's class, it holds no property map (skins), so getProperties is absent.
 */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        if (id == null) throw new NullPointerException("Profile ID must not be null");
        if (name == null) throw new NullPointerException("Profile name must not be null");
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GameProfile that)) return false;
        return id.equals(that.id) && name.equals(that.name);
    }

    @Override
    public int hashCode() { return Objects.hash(id, name); }

    @Override
    public String toString() { return "GameProfile[id=" + id + ", name=" + name + "]"; }
}
