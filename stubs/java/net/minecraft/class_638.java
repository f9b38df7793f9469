// Stand-in for Minecraft 1.21.1 net.minecraft.client.world.ClientWorld (intermediary class_638): in this one-process game it reads the server world's entity list (no entity sync).
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    private final class_310 field_3729;
    private final class_3218 serverWorld;

    public class_638(class_310 client, class_3218 serverWorld) {
        super(true, serverWorld.method_27983());
        this.field_3729 = client;
        this.serverWorld = serverWorld;
    }

    @Override
    public List<class_1297> entityList() {
        return this.serverWorld.entityList();
    }

    @Override
    public long method_8510() {
        return this.serverWorld.method_8510();
    }

    public Iterable<class_1297> method_18112() {
        // A snapshot, unlike the game's live view.
        return List.copyOf(this.entityList());
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : this.entityList()) {
            if (e.method_5628() == id) return e;
        }
        return null;
    }
}
