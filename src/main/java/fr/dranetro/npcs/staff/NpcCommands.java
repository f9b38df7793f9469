/*
 * Registers the staff-only /anpc command tree with Brigadier and implements each subcommand as a
 * static handler. Each handler reads its arguments from the command context, resolves the target
 * NPC and applies the change through NpcManager, NpcGuiManager, BlockbenchModelManager or
 * NpcNetworking. Every handler that takes an identifier resolves it through findNpc, which tries a
 * UUID first and falls back to a name lookup. Handlers report failure with error text and a return
 * of 0, and success with feedback text and a return of 1, except where an argument lookup throws
 * instead. The class keeps no state of its own: NPC data lives in the managers and in the
 * ServerNpc objects they return.
 */
package fr.dranetro.npcs.staff;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.dranetro.npcs.entity.NpcEntity;
import fr.dranetro.npcs.gui.NpcGuiManager;
import fr.dranetro.npcs.model.BlockbenchModelManager;
import fr.dranetro.npcs.net.NpcNetworking;
import fr.dranetro.npcs.npc.InteractCommand;
import fr.dranetro.npcs.npc.NpcManager;
import fr.dranetro.npcs.npc.NpcState;
import fr.dranetro.npcs.npc.ServerNpc;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1309;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Holds only static methods. register is the single entry point, and every other method is reached
 * through the executes callbacks it attaches to the tree.
 */
public class NpcCommands {

    /**
     * Builds the whole tree on one root builder. Because the permission check of level 2 sits on
     * the root, every subcommand below it inherits that gate, including any that ZoneCommands
     * attaches. StringArgumentType.string() takes one word or a quoted phrase, so names with
     * spaces must be quoted. word() takes a single unquoted word. greedyString() swallows the rest
     * of the input, which is why it is always the last argument of its branch.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {

        // Build the /anpc command tree
        LiteralArgumentBuilder<class_2168> anpcRoot = class_2170.<class_2168>method_9247("anpc")
            .requires(src -> src.method_9259(2))

            // Open staff panel GUI
            .then(class_2170.<class_2168>method_9247("panel")
                .executes(NpcCommands::openPanel))

            // Spawn
            .then(class_2170.<class_2168>method_9247("spawn")
                .then(class_2170.method_9244("name", StringArgumentType.string())
                    .executes(ctx -> spawnNpc(ctx, null))
                    .then(class_2170.method_9244("pos", class_2262.method_9698())
                        .executes(ctx -> spawnNpc(ctx, class_2262.method_48299(ctx, "pos"))))))

            // Remove
            .then(class_2170.<class_2168>method_9247("remove")
                .then(class_2170.<class_2168>method_9247("nearest")
                    .executes(NpcCommands::removeNearest))
                .then(class_2170.method_9244("identifier", StringArgumentType.string())
                    .executes(NpcCommands::removeNpc)))

            // List
            .then(class_2170.<class_2168>method_9247("list")
                .executes(NpcCommands::listNpcs))

            // Teleport
            .then(class_2170.<class_2168>method_9247("tp")
                .then(class_2170.method_9244("identifier", StringArgumentType.string())
                    .then(class_2170.method_9244("pos", class_2262.method_9698())
                        .executes(NpcCommands::teleportNpc))))

            // State
            .then(class_2170.<class_2168>method_9247("state")
                .then(class_2170.method_9244("identifier", StringArgumentType.string())
                    .then(class_2170.method_9244("state", StringArgumentType.word())
                        .executes(NpcCommands::setState))))

            // Skin
            .then(class_2170.<class_2168>method_9247("skin")
                .then(class_2170.method_9244("identifier", StringArgumentType.string())
                    .then(class_2170.method_9244("skin", StringArgumentType.string())
                        .executes(NpcCommands::setSkin))))

            // Model
            .then(class_2170.<class_2168>method_9247("model")
                .then(class_2170.method_9244("identifier", StringArgumentType.string())
                    .then(class_2170.method_9244("modelId", StringArgumentType.string())
                        .executes(NpcCommands::setModel))))

            // Animation
            .then(class_2170.<class_2168>method_9247("anim")
                .then(class_2170.method_9244("identifier", StringArgumentType.string())
                    .then(class_2170.method_9244("animation", StringArgumentType.string())
                        .executes(NpcCommands::playAnimation))))

            // Wander
            .then(class_2170.<class_2168>method_9247("wander")
                .then(class_2170.method_9244("identifier", StringArgumentType.string())
                    .then(class_2170.method_9244("enabled", StringArgumentType.word())
                        .executes(NpcCommands::setWander))))

            // GUI
            .then(class_2170.<class_2168>method_9247("gui")
                .then(class_2170.<class_2168>method_9247("open")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .executes(NpcCommands::openGuiSelf)
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(NpcCommands::openGuiPlayer))))
                .then(class_2170.<class_2168>method_9247("set")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .then(class_2170.<class_2168>method_9247("shop")
                            .executes(NpcCommands::setGuiShop))
                        .then(class_2170.<class_2168>method_9247("dialogue")
                            .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                                .executes(NpcCommands::setGuiDialogue)))
                        .then(class_2170.<class_2168>method_9247("json")
                            .then(class_2170.method_9244("json", StringArgumentType.greedyString())
                                .executes(NpcCommands::setGuiJson))))))

            // Models
            .then(class_2170.<class_2168>method_9247("models")
                .then(class_2170.<class_2168>method_9247("list")
                    .executes(NpcCommands::listModels))
                .then(class_2170.<class_2168>method_9247("reload")
                    .executes(NpcCommands::reloadModels)))

            // Reload
            .then(class_2170.<class_2168>method_9247("reload")
                .executes(NpcCommands::reloadNpcs))

            // Save
            .then(class_2170.<class_2168>method_9247("save")
                .executes(NpcCommands::saveNpcs))

            // Rename
            .then(class_2170.<class_2168>method_9247("rename")
                .then(class_2170.method_9244("identifier", StringArgumentType.string())
                    .then(class_2170.method_9244("newname", StringArgumentType.greedyString())
                        .executes(NpcCommands::renameNpc))))

            // Path waypoints
            .then(class_2170.<class_2168>method_9247("path")
                .then(class_2170.<class_2168>method_9247("add")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .executes(NpcCommands::addWaypoint)))
                .then(class_2170.<class_2168>method_9247("clear")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .executes(NpcCommands::clearWaypoints)))
                .then(class_2170.<class_2168>method_9247("loop")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .then(class_2170.method_9244("enabled", StringArgumentType.word())
                            .executes(NpcCommands::setPathLoop))))
                .then(class_2170.<class_2168>method_9247("list")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .executes(NpcCommands::listWaypoints))))

            // Scan mob
            .then(class_2170.<class_2168>method_9247("scan")
                .executes(ctx -> scanNpc(ctx, 8.0))
                .then(class_2170.method_9244("radius", DoubleArgumentType.doubleArg(1.0, 32.0))
                    .executes(ctx -> scanNpc(ctx, DoubleArgumentType.getDouble(ctx, "radius")))))

            // Interact commands
            .then(class_2170.<class_2168>method_9247("interact")
                .then(class_2170.<class_2168>method_9247("add")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .then(class_2170.method_9244("type", StringArgumentType.word())
                            .then(class_2170.method_9244("command", StringArgumentType.greedyString())
                                .executes(NpcCommands::addInteractCmd)))))
                .then(class_2170.<class_2168>method_9247("remove")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .then(class_2170.method_9244("index", IntegerArgumentType.integer(1))
                            .executes(NpcCommands::removeInteractCmd))))
                .then(class_2170.<class_2168>method_9247("list")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .executes(NpcCommands::listInteractCmds)))
                .then(class_2170.<class_2168>method_9247("clear")
                    .then(class_2170.method_9244("identifier", StringArgumentType.string())
                        .executes(NpcCommands::clearInteractCmds))));

        // Zone commands
        ZoneCommands.register(dispatcher, anpcRoot);

        // The root is registered only after ZoneCommands has added its branches, because the
        // dispatcher builds the command node from the builder at this call. Children added to
        // anpcRoot afterwards would not be part of the registered tree.
        dispatcher.register(anpcRoot);
    }

    // ── Command implementations ────────────────────────────────────────────────

    private static int openPanel(CommandContext<class_2168> ctx) {
        // Only a player source can be sent the panel packet. A console or command-block source has
        // no player entity, so it falls through to the error below.
        if (ctx.getSource().method_9228() instanceof class_3222 player) {
            NpcNetworking.sendOpenStaffPanel(player);
            // The false flag shows the feedback only to whoever ran the command, rather than also
            // sending it to other operators.
            ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fOpening staff control panel..."), false);
            return 1;
        }
        ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fThis command must be run by a player"));
        return 0;
    }

    /**
     * pos is null for the name-only form, because the lambda in register passes null there. The
     * form with a position passes the block position read from the pos argument.
     */
    private static int spawnNpc(CommandContext<class_2168> ctx, class_2338 pos) {
        class_2168 src = ctx.getSource();
        String name = StringArgumentType.getString(ctx, "name");
        class_3218 level = src.method_9225();

        class_243 spawnPos;
        if (pos != null) {
            // Centres the NPC horizontally on the block while keeping the block's bottom Y. For
            // example, block (10, 64, -3) becomes (10.5, 64.0, -2.5).
            spawnPos = new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        } else {
            // Without a pos argument, the NPC appears at the source's exact position, fractional
            // coordinates included.
            spawnPos = src.method_9222();
        }
        // The returned ServerNpc is not needed here. scanNpc makes the same call but keeps the
        // result so it can set a model.
        NpcManager.getInstance().spawnNpc(level, name, spawnPos);
        // The int casts truncate toward zero for display only, so an NPC standing at -2.5 is shown
        // as -2. The true flag also sends this message to other operators.
        src.method_9226(() -> class_2561.method_43470("§a[ANPC] §fSpawned NPC §e'" + name + "'§f at §b[" +
            (int) spawnPos.field_1352 + ", " + (int) spawnPos.field_1351 + ", " + (int) spawnPos.field_1350 + "]"), true);
        return 1;
    }

    /**
     * Removes one NPC by UUID or name and saves straight away, so the removal is written to disk
     * without a separate /anpc save.
     */
    private static int removeNpc(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // The name is captured before removal so that the feedback message does not depend on the
        // NPC object after removeNpc has run.
        String name = npc.getData().getName();
        MinecraftServer server = ctx.getSource().method_9211();
        // Removal always goes by the UUID of the resolved NPC. A name identifier therefore removes
        // only the single NPC that findByName returned, even if other NPCs share that name.
        NpcManager.getInstance().removeNpc(npc.getId(), server);
        // Persist removal immediately
        NpcManager.getInstance().save(server);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fRemoved NPC §e'" + name + "'"), true);
        return 1;
    }

    /**
     * Finds the NPC nearest the source position in the source's level, passing a limit of 50.0 to
     * findNearest. It then removes and saves exactly like removeNpc.
     */
    private static int removeNearest(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        ServerNpc npc = NpcManager.getInstance().findNearest(
            src.method_9225(), src.method_9222(), 50.0);
        if (npc == null) {
            src.method_9213(class_2561.method_43470("§c[ANPC] §fNo NPCs found nearby"));
            return 0;
        }
        String name = npc.getData().getName();
        MinecraftServer server = ctx.getSource().method_9211();
        NpcManager.getInstance().removeNpc(npc.getId(), server);
        // Same immediate save as in removeNpc, so the removal is on disk once the command returns.
        NpcManager.getInstance().save(server);
        src.method_9226(() -> class_2561.method_43470("§a[ANPC] §fRemoved nearest NPC §e'" + name + "'"), true);
        return 1;
    }

    /**
     * Prints a header with the total count, then one line per NPC. NPCs whose entity is null are
     * still listed, with "[unloaded]" in place of a position.
     */
    private static int listNpcs(CommandContext<class_2168> ctx) {
        Collection<ServerNpc> npcs = NpcManager.getInstance().getAllNpcs();
        class_2168 src = ctx.getSource();
        src.method_9226(() -> class_2561.method_43470("§6=== Active NPCs (" + npcs.size() + ") ==="), false);
        for (ServerNpc npc : npcs) {
            // %.0f rounds to the nearest whole number, unlike the int casts in other messages, so
            // x = 10.6 is shown here as 11.
            String pos = npc.getEntity() != null ?
                String.format("[%.0f, %.0f, %.0f]", npc.getEntity().method_23317(), npc.getEntity().method_23318(), npc.getEntity().method_23321()) :
                "[unloaded]";
            // Shows only the first 8 characters of the UUID. UUID.toString always returns 36
            // characters, so the substring is always in range. findNpc does not accept this short
            // prefix: it needs the full UUID or the name.
            String id = npc.getId().toString().substring(0, 8);
            String modelId = npc.getData().getModelId();
            // The lambda can capture npc, pos, id and modelId because each is effectively final
            // within one loop pass.
            src.method_9226(() -> class_2561.method_43470(" §7- §e" + npc.getData().getName()
                + " §7[§f" + npc.getCurrentState().name() + "§7]"
                + " §7model=§d" + modelId
                + " §bat " + pos + " §8(" + id + ")"), false);
        }
        return 1;
    }

    /**
     * Moves a loaded NPC's entity to the centre of the given block.
     */
    private static int teleportNpc(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        class_2338 pos = class_2262.method_48299(ctx, "pos");
        ServerNpc npc = findNpc(identifier);
        // An NPC with no loaded entity is reported with the same not-found text, because there is
        // no entity to move.
        if (npc == null || npc.getEntity() == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // Uses the same centring as spawnNpc. The feedback prints the whole block coordinates
        // rather than the centred ones.
        npc.getEntity().method_5859(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fTeleported §e'" + npc.getData().getName()
            + "'§f to §b[" + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + "]"), true);
        return 1;
    }

    /**
     * The NPC is resolved before the state text is used. The feedback prints state.name(), so it
     * shows whatever NpcState.fromString produced rather than the raw input.
     */
    private static int setState(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String stateStr = StringArgumentType.getString(ctx, "state");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        NpcState state = NpcState.fromString(stateStr);
        // Unlike removeNpc, this handler does not call save.
        npc.setState(state);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fSet §e'" + npc.getData().getName()
            + "'§f state to §b" + state.name()), true);
        return 1;
    }

    /**
     * The skin string is passed to setSkin as typed, with no check here. Because it is read with
     * string(), a value with spaces must be quoted.
     */
    private static int setSkin(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String skin = StringArgumentType.getString(ctx, "skin");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        npc.setSkin(skin);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fSet §e'" + npc.getData().getName()
            + "'§f skin to §b'" + skin + "'"), true);
        return 1;
    }

    /**
     * The NPC is checked before the model, so an unknown NPC is reported even when the model id is
     * also unknown.
     */
    private static int setModel(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String modelId = StringArgumentType.getString(ctx, "modelId");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // The built-in "player" model needs no loaded Blockbench model
        if (!modelId.equals("player") && !BlockbenchModelManager.getInstance().hasModel(modelId)) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fModel not found: §e" + modelId +
                "§f. Use §b/anpc models list§f to see available models."));
            return 0;
        }
        // Reached only for "player" or for an id that BlockbenchModelManager reports as loaded.
        npc.setModel(modelId);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fSet §e'" + npc.getData().getName()
            + "'§f model to §d'" + modelId + "'"), true);
        return 1;
    }

    /**
     * The animation name is passed to playAnimation as typed. Nothing here checks it against the
     * NPC's current model.
     */
    private static int playAnimation(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String anim = StringArgumentType.getString(ctx, "animation");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        npc.playAnimation(anim);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fPlaying animation §b'" + anim
            + "'§f on §e'" + npc.getData().getName() + "'"), true);
        return 1;
    }

    /**
     * Turns wandering on or off for one NPC, in both its stored data and its live entity.
     */
    private static int setWander(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String enabled = StringArgumentType.getString(ctx, "enabled");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // "true" or "on" in any letter case enables wandering. Every other word, such as "yes",
        // "1" or a typo, silently disables it. setPathLoop accepts only "true".
        boolean wander = enabled.equalsIgnoreCase("true") || enabled.equalsIgnoreCase("on");
        // The data is always updated. The live entity is updated only when it is loaded, so an
        // unloaded NPC gets the new setting only through its data.
        npc.getData().setCanWander(wander);
        if (npc.getEntity() != null) npc.getEntity().setCanWander(wander);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fWander for §e'" + npc.getData().getName()
            + "'§f set to §b" + wander), true);
        return 1;
    }

    /**
     * Opens the NPC's GUI for the player who ran the command.
     */
    private static int openGuiSelf(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // The NPC lookup runs first, so a console with a bad identifier sees "not found" rather
        // than the player-only error.
        if (ctx.getSource().method_9228() instanceof class_3222 player) {
            NpcGuiManager.getInstance().openGui(player, npc);
            ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fOpened GUI for §e'" + npc.getData().getName() + "'"), false);
            return 1;
        }
        ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fThis command must be run by a player"));
        return 0;
    }

    /**
     * The player argument is resolved by the entity-argument helper, which throws
     * CommandSyntaxException when the selector matches no single player. Brigadier reports that
     * exception as the command error.
     */
    private static int openGuiPlayer(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        // The player is resolved before the NPC, so a bad selector fails before the identifier is
        // checked at all.
        class_3222 player = class_2186.method_9315(ctx, "player");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        NpcGuiManager.getInstance().openGui(player, npc);
        // Unlike openGuiSelf, this feedback is also sent to other operators, because it affects a
        // different player.
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fOpened GUI of §e'" + npc.getData().getName()
            + "'§f for §b" + player.method_5477().getString()), true);
        return 1;
    }

    /**
     * Applies the shop preset to the NPC through NpcGuiManager. There is no further argument.
     */
    private static int setGuiShop(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        NpcGuiManager.getInstance().setShopPreset(npc);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fSet shop GUI preset for §e'" + npc.getData().getName() + "'"), true);
        return 1;
    }

    /**
     * The message is greedy, so it takes the rest of the line, spaces included, without quotes.
     */
    private static int setGuiDialogue(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String message = StringArgumentType.getString(ctx, "message");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        NpcGuiManager.getInstance().setDialoguePreset(npc, message);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fSet dialogue GUI for §e'" + npc.getData().getName() + "'"), true);
        return 1;
    }

    /**
     * The JSON is passed to setGuiLayout as raw text. This handler does not parse it.
     */
    private static int setGuiJson(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String json = StringArgumentType.getString(ctx, "json");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        NpcGuiManager.getInstance().setGuiLayout(npc, json);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fSet custom JSON GUI for §e'" + npc.getData().getName() + "'"), true);
        return 1;
    }

    /**
     * Lists the built-in player model first, then each loaded Blockbench model id with texture and
     * animation markers.
     */
    private static int listModels(CommandContext<class_2168> ctx) {
        Collection<String> models = BlockbenchModelManager.getInstance().getAvailableModelIds();
        class_2168 src = ctx.getSource();
        // The count covers only loaded model ids. The built-in player line printed next is not
        // counted, so with 3 loaded ids the header says 3 and 4 lines follow.
        src.method_9226(() -> class_2561.method_43470("§6=== Available Blockbench Models (" + models.size() + ") ==="), false);
        src.method_9226(() -> class_2561.method_43470(" §7- §dplayer §7(built-in humanoid)"), false);
        for (String modelId : models) {
            // Both flags are read outside the lambda, so each line reflects the manager's state at
            // the moment of listing.
            boolean hasTexture = BlockbenchModelManager.getInstance().hasTexture(modelId);
            boolean hasAnim = BlockbenchModelManager.getInstance().hasAnimation(modelId);
            src.method_9226(() -> class_2561.method_43470(" §7- §d" + modelId
                + (hasTexture ? " §a[tex]" : " §c[no tex]")
                + (hasAnim ? " §a[anim]" : "")), false);
        }
        return 1;
    }

    /**
     * Reloads the Blockbench models, then tells clients about the new set.
     */
    private static int reloadModels(CommandContext<class_2168> ctx) {
        int count = BlockbenchModelManager.getInstance().reload(ctx.getSource().method_9211());
        // The manifest is broadcast after reload, so clients receive the freshly loaded set. The
        // command returns 1 even when the reload count is 0.
        NpcNetworking.broadcastModelManifest(ctx.getSource().method_9211());
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fReloaded §b" + count + "§f Blockbench models"), true);
        return 1;
    }

    /**
     * Reloads all NPCs through NpcManager using the running server. This command takes no
     * arguments.
     */
    private static int reloadNpcs(CommandContext<class_2168> ctx) {
        NpcManager.getInstance().reload(ctx.getSource().method_9211());
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fAll NPCs reloaded from disk"), true);
        return 1;
    }

    /**
     * Writes all NPCs through NpcManager.save. This is the same call that the remove commands make
     * on their own.
     */
    private static int saveNpcs(CommandContext<class_2168> ctx) {
        NpcManager.getInstance().save(ctx.getSource().method_9211());
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fAll NPCs saved to disk"), true);
        return 1;
    }

    /**
     * newname is greedy, so the new name may contain spaces without quotes. The identifier, being
     * read with string(), needs quotes if the old name has spaces.
     */
    private static int renameNpc(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String newName = StringArgumentType.getString(ctx, "newname");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // The old name is kept so that the feedback can show both names after the data has
        // changed.
        String oldName = npc.getData().getName();
        npc.getData().setName(newName);
        // As in setWander, the data always changes, and the live entity is renamed only when it is
        // loaded.
        if (npc.getEntity() != null) {
            npc.getEntity().setNpcName(newName);
        }
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fRenamed '§e" + oldName + "§f' → '§e" + newName + "§f'"), true);
        return 1;
    }

    /**
     * Appends the source's exact position, fractional part included, as a waypoint. Unlike spawn
     * and tp, the position is not snapped to a block centre.
     */
    private static int addWaypoint(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        class_243 pos = ctx.getSource().method_9222();
        npc.getData().addWaypoint(pos.field_1352, pos.field_1351, pos.field_1350);
        // The size after adding is the 1-based number of the new waypoint. The first one added is
        // #1, which matches the numbering in listWaypoints.
        int count = npc.getData().getPathWaypoints().size();
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fAdded waypoint #" + count + " to '§e"
            + npc.getData().getName() + "§f' at §b[" + (int) pos.field_1352 + "," + (int) pos.field_1351 + "," + (int) pos.field_1350 + "]"), true);
        return 1;
    }

    /**
     * Empties the NPC's waypoint list and resets its path.
     */
    private static int clearWaypoints(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        npc.getData().clearWaypoints();
        // resetPath runs after the list is cleared, so the NPC's path state is reset against the
        // now-empty list.
        npc.resetPath();
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fCleared path for '§e" + npc.getData().getName() + "§f'"), true);
        return 1;
    }

    /**
     * Turns path looping on or off for one NPC.
     */
    private static int setPathLoop(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        // Boolean.parseBoolean returns true only for "true" in any letter case. "on", "yes" and
        // anything else give false without an error. The value is parsed before the NPC lookup.
        boolean enabled = Boolean.parseBoolean(StringArgumentType.getString(ctx, "enabled"));
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        npc.getData().setLoopPath(enabled);
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fPath loop for '§e" + npc.getData().getName() + "§f' → §b" + (enabled ? "ON" : "OFF")), true);
        return 1;
    }

    /**
     * Prints a header with the waypoint count and loop flag, then one line per waypoint.
     */
    private static int listWaypoints(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // Each waypoint is a double[] holding x, y and z in that order, as stored by addWaypoint.
        List<double[]> wps = npc.getData().getPathWaypoints();
        ctx.getSource().method_9226(() -> class_2561.method_43470("§6=== Path: '§e" + npc.getData().getName()
            + "§6' (" + wps.size() + " waypoints, loop=" + npc.getData().isLoopPath() + ") ==="), false);
        for (int i = 0; i < wps.size(); i++) {
            double[] wp = wps.get(i);
            // The lambda cannot capture the loop variable i because i changes, so i is copied to
            // an effectively final local first.
            int index = i;
            // The int casts truncate for display, so a waypoint stored at 10.7 is listed as 10.
            ctx.getSource().method_9226(() -> class_2561.method_43470(" §7#" + (index + 1) + " §b[" + (int) wp[0] + "," + (int) wp[1] + "," + (int) wp[2] + "]"), false);
        }
        return 1;
    }

    /**
     * radius is 8.0 when omitted. Otherwise the argument type limits it to the range 1.0 to 32.0.
     */
    private static int scanNpc(CommandContext<class_2168> ctx, double radius) {
        class_2168 src = ctx.getSource();
        class_3218 level = src.method_9225();
        class_243 pos = src.method_9222();
        // The search box is a cube of side 2 × radius centred on the source, so its corners reach
        // beyond radius. With radius 8, a mob offset by (8, 8, 8) is about 13.9 blocks away and
        // still counts.
        class_238 searchBox = new class_238(
            pos.field_1352 - radius, pos.field_1351 - radius, pos.field_1350 - radius,
            pos.field_1352 + radius, pos.field_1351 + radius, pos.field_1350 + radius);
        // NPC entities and players are filtered out, so the scan only picks other living entities.
        // The closest is chosen by squared distance to the source, which gives the same order as
        // true distance.
        class_1309 target = level.method_8390(class_1309.class, searchBox,
            e -> !(e instanceof NpcEntity) && !(e instanceof class_3222))
            .stream()
            .min(Comparator.comparingDouble(e -> e.method_5707(pos)))
            .orElse(null);
        if (target == null) {
            // The radius is cast to int for the message, so a radius of 8.5 is reported as 8.
            src.method_9213(class_2561.method_43470("§c[ANPC] §fNo mobs found within " + (int) radius + " blocks"));
            return 0;
        }
        // Only the path part of the entity type's registry id is kept, so "minecraft:zombie"
        // becomes "zombie". That path is then tried as a Blockbench model id.
        String entityType = class_7923.field_41177
            .method_10221(target.method_5864()).method_12832();
        String displayName = target.method_5864().method_5897().getString();
        // If no Blockbench model matches the type's path, the built-in player model is used
        // instead.
        String modelId = BlockbenchModelManager.getInstance().hasModel(entityType) ? entityType : "player";
        // The NPC is named after the entity type's display name and spawned at the source's
        // position, not at the mob's. The mob itself is left in place.
        var scannedNpc = NpcManager.getInstance().spawnNpc(level, displayName, pos);
        scannedNpc.setModel(modelId);
        src.method_9226(() -> class_2561.method_43470("§a[ANPC] §fScanned '§e" + displayName
            + "§f' → NPC spawned with model §d" + modelId), true);
        return 1;
    }

    /**
     * Adds one command to the NPC's interact list. It is tagged player or console by the type
     * argument.
     */
    private static int addInteractCmd(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        String typeStr = StringArgumentType.getString(ctx, "type");
        String command = StringArgumentType.getString(ctx, "command");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // The type is parsed before validation, but only the raw-string check below decides
        // whether the command is accepted.
        InteractCommand.Type type = InteractCommand.Type.fromString(typeStr);
        // Only "player" and "console", in any letter case, get past this check. The parsed type is
        // therefore stored only for those two words.
        if (!typeStr.equalsIgnoreCase("player") && !typeStr.equalsIgnoreCase("console")) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fInvalid type '§e" + typeStr + "§c'. Use §bplayer§c or §bconsole§c."));
            return 0;
        }
        npc.getData().addInteractCommand(new InteractCommand(type, command));
        // The size after adding is the 1-based number of the new command, which is the same index
        // that list and remove use.
        int count = npc.getData().getInteractCommands().size();
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fAdded §b[" + type.name() + "]§f interact command #"
            + count + " to §e'" + npc.getData().getName() + "'§f: §7" + command), true);
        return 1;
    }

    /**
     * Removes one interact command by its 1-based position, as shown by the list subcommand.
     */
    private static int removeInteractCmd(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        // The argument's minimum of 1 keeps the 0-based index at 0 or above. Typing 3 removes the
        // element at position 2.
        int index = IntegerArgumentType.getInteger(ctx, "index") - 1; // 1-based → 0-based
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        // A false return from removeInteractCommand is reported as out of range, and the command
        // returns 0.
        if (!npc.getData().removeInteractCommand(index)) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fIndex out of range for §e'" + npc.getData().getName() + "'"));
            return 0;
        }
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fRemoved interact command #" + (index + 1)
            + " from §e'" + npc.getData().getName() + "'"), true);
        return 1;
    }

    /**
     * Prints a header with the command count, then each interact command with its type.
     */
    private static int listInteractCmds(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        List<InteractCommand> cmds = npc.getData().getInteractCommands();
        ctx.getSource().method_9226(() -> class_2561.method_43470("§6=== Interact Commands: §e'"
            + npc.getData().getName() + "§6' (" + cmds.size() + ") ==="), false);
        for (int i = 0; i < cmds.size(); i++) {
            InteractCommand ic = cmds.get(i);
            // i is copied to an effectively final local for the lambda. Numbering starts at 1 so
            // that it matches the index that removeInteractCmd expects.
            int display = i + 1;
            ctx.getSource().method_9226(() -> class_2561.method_43470(" §7#" + display
                + " §b[" + ic.getType().name() + "]§7 " + ic.getCommand()), false);
        }
        return 1;
    }

    /**
     * Empties the NPC's interact command list. Like most edits here, it does not call save.
     */
    private static int clearInteractCmds(CommandContext<class_2168> ctx) {
        String identifier = StringArgumentType.getString(ctx, "identifier");
        ServerNpc npc = findNpc(identifier);
        if (npc == null) {
            ctx.getSource().method_9213(class_2561.method_43470("§c[ANPC] §fNPC not found: §e" + identifier));
            return 0;
        }
        npc.getData().clearInteractCommands();
        ctx.getSource().method_9226(() -> class_2561.method_43470("§a[ANPC] §fCleared all interact commands for §e'"
            + npc.getData().getName() + "'"), true);
        return 1;
    }

    // ── Helper ────────────────────────────────────────────────────────────────

    private static ServerNpc findNpc(String identifier) {
        // UUID.fromString throws IllegalArgumentException for text that is not a UUID. The
        // exception is caught so that plain names fall through to the name lookup.
        try {
            UUID uuid = UUID.fromString(identifier);
            ServerNpc npc = NpcManager.getInstance().getNpc(uuid);
            // A well-formed UUID that matches no NPC also falls through, so it is then tried as a
            // name. Callers treat a null result from both lookups as "not found".
            if (npc != null) return npc;
        } catch (IllegalArgumentException ignored) {}
        return NpcManager.getInstance().findByName(identifier);
    }
}
