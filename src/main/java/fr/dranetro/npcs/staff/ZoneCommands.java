/*
 * Registers the staff command grammar for mob zones under a root node supplied by the caller, and
 * implements one handler per leaf. Brigadier parses and range-checks each argument before a
 * handler runs. Handlers therefore check only what the grammar cannot: whether the zone id exists,
 * and whether a 1-based list index falls inside the current variant or drop list. Each handler
 * reads its arguments by name, looks the zone up through the MobZoneManager singleton, changes the
 * MobZone or one of its variants or drops, and replies through the command source. Handlers return
 * 1 when they act or list something and 0 when they refuse or have nothing to show.
 */
package fr.dranetro.npcs.staff;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import fr.dranetro.npcs.net.NpcNetworking;
import fr.dranetro.npcs.zone.MobDrop;
import fr.dranetro.npcs.zone.MobVariant;
import fr.dranetro.npcs.zone.MobZone;
import fr.dranetro.npcs.zone.MobZoneManager;

import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Staff commands for Mob Zone management.
 * All commands under /anpc zone
 */
public class ZoneCommands {

    /**
     * Attaches a single "zone" literal to root; the root node itself is built by the caller, along
     * with anything configured on it.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher,
                                LiteralArgumentBuilder<class_2168> root) {

        // Argument nodes are read back by name, so every branch declares its zone argument as "id"
        // for the handlers to fetch. Ranges such as integer(20) for ticks, integer(1, 100) for
        // count or doubleArg(0.05, 2.0) for speed make Brigadier reject out-of-range input before
        // a handler runs. Under "set <id>", delay and maxmobs are sibling children of the same id
        // node, as are skin, model and hitbox under "variant set <id> <index>". word() accepts no
        // spaces or colons, while string() lets a drop item be quoted.
        root.then(class_2170.method_9247("zone")

            // /anpc zone panel — opens the visual GUI
            .then(class_2170.method_9247("panel")
                .executes(ctx -> openZonePanel(ctx)))

            // /anpc zone create <id> <pos1> <pos2>
            .then(class_2170.method_9247("create")
                .then(class_2170.method_9244("id", StringArgumentType.word())
                .then(class_2170.method_9244("pos1", class_2262.method_9698())
                .then(class_2170.method_9244("pos2", class_2262.method_9698())
                .executes(ctx -> createZone(ctx))))))

            // /anpc zone remove <id>
            .then(class_2170.method_9247("remove")
                .then(class_2170.method_9244("id", StringArgumentType.word())
                .executes(ctx -> removeZone(ctx))))

            // /anpc zone list
            .then(class_2170.method_9247("list")
                .executes(ctx -> listZones(ctx)))

            // /anpc zone info <id>
            .then(class_2170.method_9247("info")
                .then(class_2170.method_9244("id", StringArgumentType.word())
                .executes(ctx -> zoneInfo(ctx))))

            // /anpc zone enable <id>
            .then(class_2170.method_9247("enable")
                .then(class_2170.method_9244("id", StringArgumentType.word())
                .executes(ctx -> setEnabled(ctx, true))))

            // /anpc zone disable <id>
            .then(class_2170.method_9247("disable")
                .then(class_2170.method_9244("id", StringArgumentType.word())
                .executes(ctx -> setEnabled(ctx, false))))

            // /anpc zone set <id> delay <ticks>
            // /anpc zone set <id> maxmobs <count>
            .then(class_2170.method_9247("set")
                .then(class_2170.method_9244("id", StringArgumentType.word())
                .then(class_2170.method_9247("delay")
                    .then(class_2170.method_9244("ticks", IntegerArgumentType.integer(20))
                    .executes(ctx -> setDelay(ctx))))
                .then(class_2170.method_9247("maxmobs")
                    .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 100))
                    .executes(ctx -> setMaxMobs(ctx))))))

            // /anpc zone variant add <id> <name> <damage> <speed> <health> <tracking>
            // /anpc zone variant remove <id> <index>
            // /anpc zone variant list <id>
            .then(class_2170.method_9247("variant")
                .then(class_2170.method_9247("add")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                    .then(class_2170.method_9244("name", StringArgumentType.word())
                    .then(class_2170.method_9244("damage", DoubleArgumentType.doubleArg(0.5, 100.0))
                    .then(class_2170.method_9244("speed", DoubleArgumentType.doubleArg(0.05, 2.0))
                    .then(class_2170.method_9244("health", DoubleArgumentType.doubleArg(1.0, 500.0))
                    .then(class_2170.method_9244("tracking", DoubleArgumentType.doubleArg(4.0, 128.0))
                    .executes(ctx -> addVariant(ctx)))))))))
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                    .then(class_2170.method_9244("index", IntegerArgumentType.integer(1))
                    .executes(ctx -> removeVariant(ctx)))))
                .then(class_2170.method_9247("list")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                    .executes(ctx -> listVariants(ctx))))
                // Set variant appearance: /anpc zone variant set <id> <index> skin/model/hitbox
                .then(class_2170.method_9247("set")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                    .then(class_2170.method_9244("index", IntegerArgumentType.integer(1))
                    .then(class_2170.method_9247("skin")
                        .then(class_2170.method_9244("skinId", StringArgumentType.word())
                        .executes(ctx -> setVariantSkin(ctx))))
                    .then(class_2170.method_9247("model")
                        .then(class_2170.method_9244("modelId", StringArgumentType.word())
                        .executes(ctx -> setVariantModel(ctx))))
                    .then(class_2170.method_9247("hitbox")
                        .then(class_2170.method_9244("width", FloatArgumentType.floatArg(0.1f, 5.0f))
                        .then(class_2170.method_9244("height", FloatArgumentType.floatArg(0.1f, 8.0f))
                        .executes(ctx -> setVariantHitbox(ctx)))))))))

            // /anpc zone drop add <id> <item> <min> <max> <chance>
            // /anpc zone drop remove <id> <index>
            // /anpc zone drop list <id>
            .then(class_2170.method_9247("drop")
                .then(class_2170.method_9247("add")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                    .then(class_2170.method_9244("item", StringArgumentType.string())
                    .then(class_2170.method_9244("min", IntegerArgumentType.integer(1, 64))
                    .then(class_2170.method_9244("max", IntegerArgumentType.integer(1, 64))
                    .then(class_2170.method_9244("chance", FloatArgumentType.floatArg(0.01f, 1.0f))
                    .executes(ctx -> addDrop(ctx))))))))
                .then(class_2170.method_9247("remove")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                    .then(class_2170.method_9244("index", IntegerArgumentType.integer(1))
                    .executes(ctx -> removeDrop(ctx)))))
                .then(class_2170.method_9247("list")
                    .then(class_2170.method_9244("id", StringArgumentType.word())
                    .executes(ctx -> listDrops(ctx)))))

            // /anpc zone save
            .then(class_2170.method_9247("save")
                .executes(ctx -> saveZones(ctx)))

            // /anpc zone reload
            .then(class_2170.method_9247("reload")
                .executes(ctx -> reloadZones(ctx))));
    }

    // ════════════════════════════════════════════════════════════════
    // ZONE CRUD
    // ════════════════════════════════════════════════════════════════

    private static int createZone(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        class_2338 p1 = class_2262.method_48299(ctx, "pos1");
        class_2338 p2 = class_2262.method_48299(ctx, "pos2");
        class_3218 level = ctx.getSource().method_9225();

        // A duplicate id is refused before createZone is called, so a repeated create leaves the
        // existing zone's corners and dimension unchanged.
        if (MobZoneManager.getInstance().getZone(id) != null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' already exists!"));
            return 0;
        }

        // The zone is created first and then filled in; its dimension comes from the level of the
        // command source, not from the positions, so running this from another level tags the zone
        // with that level.
        MobZone zone = MobZoneManager.getInstance().createZone(id);
        zone.setPos1(p1);
        zone.setPos2(p2);
        zone.setDimension(level.method_27983().method_29177().toString());

        // Each extent counts both corners, hence the +1: corner values 10 and 7 give |10-7|+1 = 4,
        // and equal corners give 1, so corners typed in either order report the same size and no
        // side is ever reported as 0.
        int dx = Math.abs(p1.method_10263() - p2.method_10263()) + 1;
        int dy = Math.abs(p1.method_10264() - p2.method_10264()) + 1;
        int dz = Math.abs(p1.method_10260() - p2.method_10260()) + 1;

        // true is passed for the confirmations of create, remove, enable/disable, set, add, save
        // and reload, and false for listings, info and the panel message.
        ctx.getSource().method_9226(() -> class_2561.method_43470(
            "§a[Zone] §fCreated zone §e'" + id + "'§f (" + dx + "x" + dy + "x" + dz + ")\n"
            + "§8Next: add variants with /anpc zone variant add " + id + " <name> <dmg> <speed> <hp> <tracking>"
        ), true);
        return 1;
    }

    private static int removeZone(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        // Only the manager's boolean decides success here; the reported mob cleanup depends on
        // that call, not on anything in this handler.
        boolean removed = MobZoneManager.getInstance().removeZone(id, ctx.getSource().method_9211());
        if (removed) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43470("§a[Zone] §fRemoved zone §e'" + id + "'§f and killed all its mobs"), true);
        } else {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }
        return 1;
    }

    private static int listZones(CommandContext<class_2168> ctx) {
        // An empty collection returns 0 with a plain notice rather than an error reply, so a
        // listing with nothing to show counts as no result.
        Collection<MobZone> zones = MobZoneManager.getInstance().getAllZones();
        if (zones.isEmpty()) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43470("§7[Zone] No zones configured."), false);
            return 0;
        }

        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§6=== Mob Zones (" + zones.size() + ") ==="), false);

        for (MobZone zone : zones) {
            // The status text and the active-mob count are read into locals here, because the
            // supplier passed below captures them and Java lambdas may only capture effectively
            // final locals.
            String status = zone.isEnabled() ? "§aON" : "§cOFF";
            int alive = zone.getActiveMobIds().size();
            // Each line reads like " - id ON [2 variants] alive:3/5 delay:100t", where alive is
            // the size of getActiveMobIds() shown against getMaxAliveMobs().
            ctx.getSource().method_9226(() -> class_2561.method_43470(
                " §7- §e" + zone.getId() + " " + status
                + " §7[§f" + zone.getVariants().size() + " variants§7]"
                + " §7alive:§f" + alive + "/" + zone.getMaxAliveMobs()
                + " §7delay:§f" + zone.getSpawnDelayTicks() + "t"
            ), false);
        }
        return 1;
    }

    private static int zoneInfo(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("§6=== Zone: §e").append(id).append(" §6===\n");
        sb.append("§7Status: ").append(zone.isEnabled() ? "§aENABLED" : "§cDISABLED").append("\n");
        // Bounds come from the zone's min and max getters rather than from pos1 and pos2, so the
        // display shows whatever those getters derive from the stored corners.
        sb.append("§7Bounds: §f(").append(zone.getMinX()).append(",").append(zone.getMinY()).append(",").append(zone.getMinZ())
          .append(") to (").append(zone.getMaxX()).append(",").append(zone.getMaxY()).append(",").append(zone.getMaxZ()).append(")\n");
        sb.append("§7Dimension: §b").append(zone.getDimension()).append("\n");
        // Ticks are converted at 20 per second: 30 ticks prints "30 ticks (1.5s)", and the
        // grammar's minimum of 20 prints "(1.0s)".
        sb.append("§7Spawn delay: §f").append(zone.getSpawnDelayTicks()).append(" ticks (").append(String.format("%.1f", zone.getSpawnDelayTicks() / 20.0)).append("s)\n");
        sb.append("§7Max alive: §f").append(zone.getMaxAliveMobs()).append("\n");
        sb.append("§7Active mobs: §f").append(zone.getActiveMobIds().size()).append("\n");
        sb.append("§7Variants: §f").append(zone.getVariants().size()).append("\n");
        sb.append("§7Drops: §f").append(zone.getDrops().size());

        // The builder is turned into one String so that the supplier captures a single fixed
        // message holding every line, separated by \n.
        String msg = sb.toString();
        ctx.getSource().method_9226(() -> class_2561.method_43470(msg), false);
        return 1;
    }

    /**
     * One handler serves both enable and disable: the flag is fixed at registration, not typed as
     * an argument, so both literals share this lookup and reply.
     */
    private static int setEnabled(CommandContext<class_2168> ctx, boolean enabled) {
        String id = StringArgumentType.getString(ctx, "id");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }
        zone.setEnabled(enabled);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
            "§a[Zone] §e'" + id + "'§f is now " + (enabled ? "§aENABLED" : "§cDISABLED")), true);
        return 1;
    }

    private static int setDelay(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        // ticks is at least 20 because of integer(20); no upper bound is set, so any int from 20
        // upward reaches setSpawnDelayTicks.
        int ticks = IntegerArgumentType.getInteger(ctx, "ticks");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }
        zone.setSpawnDelayTicks(ticks);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
            "§a[Zone] §e'" + id + "'§f spawn delay = §b" + ticks + "t (" + String.format("%.1f", ticks / 20.0) + "s)"), true);
        return 1;
    }

    private static int setMaxMobs(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        // count is already confined to 1–100 by the grammar, so this command never passes 0 or a
        // negative value to setMaxAliveMobs.
        int count = IntegerArgumentType.getInteger(ctx, "count");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }
        zone.setMaxAliveMobs(count);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
            "§a[Zone] §e'" + id + "'§f max alive mobs = §b" + count), true);
        return 1;
    }

    // ════════════════════════════════════════════════════════════════
    // VARIANT MANAGEMENT
    // ════════════════════════════════════════════════════════════════

    private static int addVariant(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        // The zone is looked up before the stat arguments are read, so an unknown id fails with
        // the same not-found reply as every other handler, whatever the stats.
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }

        String name = StringArgumentType.getString(ctx, "name");
        double damage = DoubleArgumentType.getDouble(ctx, "damage");
        double speed = DoubleArgumentType.getDouble(ctx, "speed");
        double health = DoubleArgumentType.getDouble(ctx, "health");
        double tracking = DoubleArgumentType.getDouble(ctx, "tracking");

        // Only the four combat stats are set here; skin, model and hitbox keep what MobVariant
        // starts with until the variant set commands change them.
        MobVariant v = new MobVariant(name);
        v.setDamage(damage);
        v.setSpeed(speed);
        v.setHealth(health);
        v.setTrackingRange(tracking);

        // The variant is appended, and idx is the list size read back after adding. For example,
        // adding to a zone with two variants reports #3, the number that listVariants, remove and
        // set use for the last entry.
        zone.getVariants().add(v);
        int idx = zone.getVariants().size();
        ctx.getSource().method_9226(() -> class_2561.method_43470(
            "§a[Zone] §fAdded variant #" + idx + " §e'" + name + "'§f to zone §e'" + id + "'\n"
            + "§7DMG=§c" + damage + " §7SPD=§b" + speed + " §7HP=§a" + health + " §7Track=§d" + tracking
        ), true);
        return 1;
    }

    private static int removeVariant(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        // Users count from 1 and the list counts from 0. integer(1) keeps the typed value at 1 or
        // more, so index starts at 0, and only the upper bound needs checking below.
        int index = IntegerArgumentType.getInteger(ctx, "index") - 1; // Convert to 0-based

        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }

        // With 3 variants, typing 4 gives index 3, which fails index >= size, and the reply names
        // the valid range as 1-3.
        if (index < 0 || index >= zone.getVariants().size()) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Invalid variant index. Use 1-" + zone.getVariants().size()));
            return 0;
        }

        // The name is read before removal because after remove(index) that slot holds the next
        // variant, or nothing if it was the last; each later variant moves down one number.
        String name = zone.getVariants().get(index).getName();
        zone.getVariants().remove(index);
        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§a[Zone] §fRemoved variant §e'" + name + "'§f from zone §e'" + id + "'"), true);
        return 1;
    }

    private static int listVariants(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }

        var variants = zone.getVariants();
        if (variants.isEmpty()) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43470("§7[Zone] No variants in zone '" + id + "'. Add with /anpc zone variant add"), false);
            return 0;
        }

        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§6=== Variants for '" + id + "' (" + variants.size() + ") ==="), false);
        // Numbering here is i + 1, matching the 1-based indexes that the remove and set commands
        // expect. num is a fresh local in each pass because the changing loop counter cannot be
        // captured by the lambda.
        for (int i = 0; i < variants.size(); i++) {
            MobVariant v = variants.get(i);
            int num = i + 1;
            // Speed is formatted to two decimals, so 0.1 prints as 0.10, while the other stats
            // print as Java renders a double, such as 20.0.
            ctx.getSource().method_9226(() -> class_2561.method_43470(
                " §7#" + num + " §e" + v.getName()
                + " §cDMG=" + v.getDamage()
                + " §bSPD=" + String.format("%.2f", v.getSpeed())
                + " §aHP=" + v.getHealth()
                + " §dTrack=" + v.getTrackingRange()
                + " §8skin=" + v.getSkinId()
                + " model=" + v.getModelId()
            ), false);
        }
        return 1;
    }

    // ════════════════════════════════════════════════════════════════
    // VARIANT APPEARANCE (skin/model/hitbox)
    // ════════════════════════════════════════════════════════════════

    private static int setVariantSkin(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        // This uses the same 1-based to 0-based conversion and bounds check as removeVariant, but
        // the error reply here gives no range.
        int index = IntegerArgumentType.getInteger(ctx, "index") - 1;
        String skinId = StringArgumentType.getString(ctx, "skinId");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) { ctx.getSource().method_9213(class_2561.method_43470("§c[Zone] Zone '" + id + "' not found.")); return 0; }
        if (index < 0 || index >= zone.getVariants().size()) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[Zone] Invalid variant index."));
            return 0;
        }
        // The skin id is stored exactly as typed; this handler does not check it against any list
        // of skins.
        zone.getVariants().get(index).setSkinId(skinId);
        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§a[Zone] §fSet variant #" + (index + 1) + " skin to §b'" + skinId + "'"), true);
        return 1;
    }

    private static int setVariantModel(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        // Mirrors setVariantSkin but writes modelId; the reply converts back with index + 1, so it
        // shows the number the user typed.
        int index = IntegerArgumentType.getInteger(ctx, "index") - 1;
        String modelId = StringArgumentType.getString(ctx, "modelId");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) { ctx.getSource().method_9213(class_2561.method_43470("§c[Zone] Zone '" + id + "' not found.")); return 0; }
        if (index < 0 || index >= zone.getVariants().size()) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[Zone] Invalid variant index."));
            return 0;
        }
        zone.getVariants().get(index).setModelId(modelId);
        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§a[Zone] §fSet variant #" + (index + 1) + " model to §d'" + modelId + "'"), true);
        return 1;
    }

    private static int setVariantHitbox(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        int index = IntegerArgumentType.getInteger(ctx, "index") - 1;
        // width is confined to 0.1–5.0 and height to 0.1–8.0 by the grammar, and both are written
        // together, so changing a hitbox always takes both values.
        float width = FloatArgumentType.getFloat(ctx, "width");
        float height = FloatArgumentType.getFloat(ctx, "height");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) { ctx.getSource().method_9213(class_2561.method_43470("§c[Zone] Zone '" + id + "' not found.")); return 0; }
        if (index < 0 || index >= zone.getVariants().size()) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[Zone] Invalid variant index."));
            return 0;
        }
        // get(index) is called twice; both calls reach the same variant because nothing between
        // them changes the list.
        zone.getVariants().get(index).setHitboxWidth(width);
        zone.getVariants().get(index).setHitboxHeight(height);
        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§a[Zone] §fSet variant #" + (index + 1) + " hitbox to §b" + width + "x" + height), true);
        return 1;
    }

    // ════════════════════════════════════════════════════════════════
    // DROP MANAGEMENT
    // ════════════════════════════════════════════════════════════════

    private static int addDrop(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }

        // item comes from string(), so a namespaced id such as minecraft:bone must be quoted on
        // the command line; the text is stored as typed, without any lookup.
        String item = StringArgumentType.getString(ctx, "item");
        // min and max are each limited to 1–64 on their own; the grammar does not compare them, so
        // MobDrop receives the pair exactly as typed.
        int min = IntegerArgumentType.getInteger(ctx, "min");
        int max = IntegerArgumentType.getInteger(ctx, "max");
        float chance = FloatArgumentType.getFloat(ctx, "chance");

        MobDrop drop = new MobDrop(item, min, max, chance);
        zone.getDrops().add(drop);

        int idx = zone.getDrops().size();
        // The percentage is rounded for display only and the stored chance keeps its float value:
        // 0.125 is stored as typed but shown as 13%, since Math.round rounds 12.5 up.
        int pct = Math.round(chance * 100);
        ctx.getSource().method_9226(() -> class_2561.method_43470(
            "§a[Zone] §fAdded drop #" + idx + ": §e" + item + " §f(" + min + "-" + max + ") §7@ " + pct + "% chance"
        ), true);
        return 1;
    }

    private static int removeDrop(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        // Same 1-based to 0-based conversion as removeVariant, with the valid range named in the
        // error reply.
        int index = IntegerArgumentType.getInteger(ctx, "index") - 1;

        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }

        if (index < 0 || index >= zone.getDrops().size()) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Invalid drop index. Use 1-" + zone.getDrops().size()));
            return 0;
        }

        // The item id is read before removal, for the same reason as the variant name in
        // removeVariant.
        String item = zone.getDrops().get(index).getItemId();
        zone.getDrops().remove(index);
        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§a[Zone] §fRemoved drop §e'" + item + "'"), true);
        return 1;
    }

    private static int listDrops(CommandContext<class_2168> ctx) {
        String id = StringArgumentType.getString(ctx, "id");
        MobZone zone = MobZoneManager.getInstance().getZone(id);
        if (zone == null) {
            ctx.getSource().method_9213(
                class_2561.method_43470("§c[Zone] Zone '" + id + "' not found."));
            return 0;
        }

        var drops = zone.getDrops();
        if (drops.isEmpty()) {
            ctx.getSource().method_9226(() ->
                class_2561.method_43470("§7[Zone] No drops in zone '" + id + "'. Add with /anpc zone drop add"), false);
            return 0;
        }

        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§6=== Drops for '" + id + "' (" + drops.size() + ") ==="), false);
        for (int i = 0; i < drops.size(); i++) {
            MobDrop d = drops.get(i);
            int num = i + 1;
            // Uses the same rounding as addDrop, so a stored 0.333 lists as 33%.
            int pct = Math.round(d.getChance() * 100);
            ctx.getSource().method_9226(() -> class_2561.method_43470(
                " §7#" + num + " §e" + d.getItemId()
                + " §f(" + d.getMinCount() + "-" + d.getMaxCount() + ")"
                + " §7@ " + pct + "% chance"
            ), false);
        }
        return 1;
    }

    // ════════════════════════════════════════════════════════════════
    // GUI + PERSISTENCE
    // ════════════════════════════════════════════════════════════════

    private static int openZonePanel(CommandContext<class_2168> ctx) {
        // The pattern match binds player only when the source's method_9228() result is a
        // class_3222; any other source, including a null result, for which instanceof is false,
        // falls through to the error.
        if (ctx.getSource().method_9228() instanceof class_3222 player) {
            // The panel is requested by a network message to that player, and the chat
            // confirmation follows at once without waiting for any answer.
            NpcNetworking.sendOpenZonePanel(player);
            ctx.getSource().method_9226(() ->
                class_2561.method_43470("§a[Zone] §fOpening zone manager..."), false);
            return 1;
        }
        ctx.getSource().method_9213(
            class_2561.method_43470("§c[Zone] Must be run by a player"));
        return 0;
    }

    private static int saveZones(CommandContext<class_2168> ctx) {
        // The reply and the return value of 1 do not depend on anything that save returns.
        MobZoneManager.getInstance().save(ctx.getSource().method_9211());
        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§a[Zone] §fAll zones saved to disk."), true);
        return 1;
    }

    private static int reloadZones(CommandContext<class_2168> ctx) {
        // The zone count is read after reload has returned, so it reports the set just loaded.
        MobZoneManager.getInstance().reload(ctx.getSource().method_9211());
        ctx.getSource().method_9226(() ->
            class_2561.method_43470("§a[Zone] §fReloaded zones from disk. "
                + MobZoneManager.getInstance().getAllZones().size() + " zones loaded."), true);
        return 1;
    }
}
