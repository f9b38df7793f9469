/*
 * Registers three commands that edit the HUD list held in ArceusHUD.CONFIG and mirror each change
 * onto every class_3222 in the source's player list: sethud adds or replaces an entry, removehud
 * deletes one, and clearhud empties them all. Each command applies its change to the config and
 * writes it to the config directory before sending it to players through HudManager, so the saved
 * file and what players see stay in step. Tab completion for backgrounds and positions comes from
 * fixed lists, and completion for ids comes from the live config entries.
 */
package fr.dranetro.hud.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.dranetro.hud.ArceusHUD;
import fr.dranetro.hud.config.ArceusHudConfig;
import fr.dranetro.hud.util.HudManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class SetHudCommand {

    /**
     * This is only a suggestion list: the background argument is a free word, so values outside it
     * still reach setHud and HudManager, changed only by upper-casing.
     */
    private static final String[] BACKGROUNDS = {"BLACK", "BLUE", "GREEN", "RED", "YELLOW"};
    private static final String[] POSITIONS = {"TOP_CENTER", "TOP_RIGHT", "MIDDLE_RIGHT"};

    /**
     * Matches case-insensitively by prefix on what has been typed so far; typing "bl" offers BLACK
     * and BLUE, and an empty remainder offers all five.
     */
    private static final SuggestionProvider<class_2168> BACKGROUND_SUGGESTIONS = (context, builder) -> {
        for (String bg : BACKGROUNDS) {
            if (bg.toLowerCase().startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(bg);
            }
        }
        return builder.buildFuture();
    };

    private static final SuggestionProvider<class_2168> POSITION_SUGGESTIONS = (context, builder) -> {
        for (String pos : POSITIONS) {
            if (pos.toLowerCase().startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(pos);
            }
        }
        return builder.buildFuture();
    };

    /**
     * Reads ArceusHUD.CONFIG.HUDS each time completion runs, so ids added by sethud or brought in
     * by hudreload are offered without re-registering.
     */
    private static final SuggestionProvider<class_2168> HUD_ID_SUGGESTIONS = (context, builder) -> {
        for (ArceusHudConfig.HudEntry entry : ArceusHUD.CONFIG.HUDS) {
            if (entry.id.toLowerCase().startsWith(builder.getRemainingLowerCase())) {
                builder.suggest(entry.id);
            }
        }
        return builder.buildFuture();
    };

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 access, class_2170.class_5364 env) {
        dispatcher.register(class_2170.method_9247("sethud")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("id", StringArgumentType.word())
                        .then(class_2170.method_9244("background", StringArgumentType.word())
                                .suggests(BACKGROUND_SUGGESTIONS)
                                .then(class_2170.method_9244("position", StringArgumentType.word())
                                        .suggests(POSITION_SUGGESTIONS)
                                        .then(class_2170.method_9244("row", IntegerArgumentType.integer(0))
                                                .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                                                        .executes(context -> {
                                                            String id = StringArgumentType.getString(context, "id");
                                                            // Upper-casing means "blue" and "BLUE" are stored
                                                            // and sent identically, matching the upper-case
                                                            // suggestion names.
                                                            String background = StringArgumentType.getString(context, "background").toUpperCase();
                                                            String position = StringArgumentType.getString(context, "position").toUpperCase();
                                                            int row = IntegerArgumentType.getInteger(context, "row");
                                                            String text = StringArgumentType.getString(context, "text");

                                                            // setHud takes text before row, while
                                                            // HudManager.setCustomHud takes position then text,
                                                            // so the argument order differs between the two
                                                            // calls.
                                                            ArceusHUD.CONFIG.setHud(id, background, position, text, row);
                                                            ArceusHUD.CONFIG.save(FabricLoader.getInstance().getConfigDir());

                                                            for (class_3222 player : context.getSource().method_9211().method_3760().method_14571()) {
                                                                HudManager.setCustomHud(player, id, background, text, position, row);
                                                            }

                                                            context.getSource().method_9226(() -> class_2561.method_43470("§aHUD '" + id + "' sauvegardé et mis à jour pour tous les joueurs ! (bg=" + background + ", pos=" + position + ", row=" + row + ")"), false);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )
                        )
                )
        );

        dispatcher.register(class_2170.method_9247("removehud")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("id", StringArgumentType.word())
                        .suggests(HUD_ID_SUGGESTIONS)
                        .executes(context -> {
                            String id = StringArgumentType.getString(context, "id");
                            // The config is saved only when an entry was actually removed, but the
                            // removal is still sent to every player, so a HUD a player shows that
                            // is absent from the config is cleared too; the reply adds the config
                            // note only in the removed case.
                            boolean removed = ArceusHUD.CONFIG.removeHud(id);
                            if (removed) {
                                ArceusHUD.CONFIG.save(FabricLoader.getInstance().getConfigDir());
                            }

                            for (class_3222 player : context.getSource().method_9211().method_3760().method_14571()) {
                                HudManager.removeCustomHud(player, id);
                            }

                            context.getSource().method_9226(() -> class_2561.method_43470("§aHUD '" + id + "' supprimé" + (removed ? " et retiré de la config" : "") + " pour tous les joueurs !"), false);
                            return 1;
                        })
                )
        );

        dispatcher.register(class_2170.method_9247("clearhud")
                .requires(source -> source.method_9259(2))
                .executes(context -> {
                    // Unlike hudreload, nothing is re-added after clearing, so players end with no
                    // custom HUDs and the saved config has none either.
                    ArceusHUD.CONFIG.clearHuds();
                    ArceusHUD.CONFIG.save(FabricLoader.getInstance().getConfigDir());

                    for (class_3222 player : context.getSource().method_9211().method_3760().method_14571()) {
                        HudManager.clearAllCustomHuds(player);
                    }

                    context.getSource().method_9226(() -> class_2561.method_43470("§aTous les HUDs effacés et config vidée pour tous les joueurs !"), false);
                    return 1;
                })
        );
    }
}
