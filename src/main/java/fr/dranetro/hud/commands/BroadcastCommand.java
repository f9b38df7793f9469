/*
 * Registers the hudbroadcast command, which takes a duration of at least 1 and a message, then
 * pushes that message to every class_3222 in the source's player list and sets its broadcast
 * duration. Each player is cast to IBroadcast, so every class_3222 at runtime must implement that
 * interface.
 */
package fr.dranetro.hud.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import fr.dranetro.hud.util.HudManager;
import fr.dranetro.hud.util.IBroadcast;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class BroadcastCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 access, class_2170.class_5364 env) {
        // The message argument is a greedy string, so it must stay last and takes all remaining
        // input, spaces included; integer(1) rejects 0 and negatives while parsing.
        dispatcher.register(class_2170.method_9247("hudbroadcast")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("duration", IntegerArgumentType.integer(1))
                        .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                                .executes(context -> {
                                    int duration = IntegerArgumentType.getInteger(context, "duration");
                                    String message = StringArgumentType.getString(context, "message");
                                    for (class_3222 player : context.getSource().method_9211().method_3760().method_14571()) {
                                        // The message is set first, then the duration is stored as
                                        // the argument times 20, so a duration of 5 becomes 100.
                                        HudManager.setBroadcast(player, message);
                                        ((IBroadcast) player).setBroadcastDuration(duration * 20);
                                    }
                                    context.getSource().method_9226(() -> class_2561.method_43470("§aBroadcast envoyé !"), false);
                                    return 1;
                                })
                        )
                )
        );
    }
}
