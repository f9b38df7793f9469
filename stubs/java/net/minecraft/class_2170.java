// Stand-in for Minecraft 1.21.1 net.minecraft.server.command.CommandManager (intermediary class_2170): the server's
// Brigadier dispatcher (mods add their commands through Fabric's CommandRegistrationCallback, fired by the host) and
// command execution with the game's error reporting.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /** Host hook: a command manager for a server (no vanilla commands are registered here). */
    public class_2170() {
        BossBarCommand.register(dispatcher); // vanilla /bossbar (add/remove), stand-in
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
        /** ALL */
        field_25419,
        /** DEDICATED */
        field_25421,
        /** INTEGRATED */
        field_25420
    }
}
