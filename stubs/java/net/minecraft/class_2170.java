// Stand-in for Minecraft 1.21.1 net.minecraft.server.command.CommandManager (intermediary class_2170): the server's
// Brigadier dispatcher with the vanilla /bossbar and /summon commands (mods add theirs through Fabric's CommandRegistrationCallback,
// fired by the host) and command execution with the game's error reporting.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    private static final SimpleCommandExceptionType SUMMON_FAILED =
            new SimpleCommandExceptionType(new LiteralMessage("Unable to summon entity"));
    private static final DynamicCommandExceptionType ENTITY_NOT_FOUND =
            new DynamicCommandExceptionType(id -> new LiteralMessage("Can't find element '" + id + "' of type 'minecraft:entity_type'"));
    private static final SimpleCommandExceptionType INVALID_ID =
            new SimpleCommandExceptionType(new LiteralMessage("Invalid ID"));

    /** Host hook: a command manager for a server, with the vanilla /bossbar and /summon commands. */
    public class_2170() {
        BossBarCommand.register(dispatcher); // vanilla /bossbar (add/remove), stand-in
        registerSummon();
    }

    /** Vanilla /summon <entity> [<pos>]. */
    private void registerSummon() {
        dispatcher.register(method_9247("summon").requires(source -> source.method_9259(2))
                .then(method_9244("entity", (ArgumentType<class_2960>) class_2170::readIdentifier)
                        .suggests((context, builder) -> {
                            List<String> ids = new ArrayList<>();
                            for (class_1299<?> type : class_7923.field_41177) ids.add(class_7923.field_41177.method_10221(type).toString());
                            return class_2172.method_9265(ids, builder);
                        })
                        .executes(context -> summon(context.getSource(), context.getArgument("entity", class_2960.class),
                                context.getSource().method_9222()))
                        .then(method_9244("pos", class_2262.method_9698())
                                .executes(context -> {
                                    class_2338 pos = class_2262.method_48299(context, "pos");
                                    return summon(context.getSource(), context.getArgument("entity", class_2960.class),
                                            new class_243(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5));
                                }))));
    }

    private static class_2960 readIdentifier(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        class_2960 id = class_2960.method_12829(reader.getString().substring(start, reader.getCursor()));
        if (id == null) {
            reader.setCursor(start);
            throw INVALID_ID.createWithContext(reader);
        }
        return id;
    }

    /** /summon: a new entity of the type at the position, in the source's world. */
    private static int summon(class_2168 source, class_2960 id, class_243 pos) throws CommandSyntaxException {
        class_1299<?> type = class_7923.field_41177.method_10250(id) ? class_7923.field_41177.method_10223(id) : null;
        if (type == null) throw ENTITY_NOT_FOUND.create(id);
        class_3218 world = source.method_9225();
        class_1297 entity = world == null ? null : type.method_5883(world);
        if (entity == null) throw SUMMON_FAILED.create();
        entity.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, entity.method_36454(), entity.method_36455());
        if (!world.method_8649(entity)) throw SUMMON_FAILED.create();
        source.method_9226(() -> class_2561.method_43470("Summoned new " + entity.method_5476().getString()), true);
        return 1;
    }

    public class_2170(class_5364 environment, class_7157 commandRegistryAccess) {
        this();
    }

    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** executeWithPrefix: runs a command, with or without its leading slash. */
    public void method_44252(class_2168 source, String command) {
        execute(source, command.startsWith("/") ? command.substring(1) : command);
    }

    /**
     * Host hook: parses and runs a command (without its slash) like the game: a syntax error is sent to the source as
     * an error, followed by the "...input<--[HERE]" context line; any other failure as "An unexpected error occurred
     * trying to execute that command". Returns the command's result, 0 on failure.
     */
    public int execute(class_2168 source, String command) {
        ParseResults<class_2168> parse = dispatcher.parse(command, source);
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int i = Math.min(e.getInput().length(), e.getCursor());
                class_5250 context = class_2561.method_43473().method_27692(class_124.field_1080);
                if (i > 10) context.method_10852(class_2561.method_43470("..."));
                context.method_10852(class_2561.method_43470(e.getInput().substring(Math.max(0, i - 10), i)));
                if (i < e.getInput().length()) {
                    context.method_10852(class_2561.method_43470(e.getInput().substring(i))
                            .method_27692(class_124.field_1061).method_27692(class_124.field_1073));
                }
                context.method_10852(class_2561.method_43470("<--[HERE]")
                        .method_27692(class_124.field_1061).method_27692(class_124.field_1056));
                source.method_9213(context);
            }
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.getClass().getName() : e.getMessage();
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
            System.out.println("[server] Command exception: /" + command);
            e.printStackTrace(System.out);
            source.method_9213(class_2561.method_43470(message));
        }
        return 0;
    }

    /** CommandManager.RegistrationEnvironment */
    public enum class_5364 {
        /** INTEGRATED */
        field_25420
    }
}
