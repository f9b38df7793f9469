// Stand-in for Minecraft 1.21.1 net.minecraft.client.network.ServerInfo (intermediary class_642): a server list entry; the pinger fills its player counts.
package net.minecraft;

public class class_642 {
    public String field_3752;
    public String field_3761;
    public class_2561 playerCountLabel;
    public class_2561 label;
    public long ping;
    public class_2926.class_2927 field_41861;
    private final class_8678 serverType;

    public class_642(String name, String address, class_8678 serverType) {
        this.field_3752 = name;
        this.field_3761 = address;
        this.serverType = serverType;
    }

    public class_8678 serverType() { return this.serverType; }

    public enum class_8678 {
        field_45609,
        field_45611;
    }
}
