/*
 * Registers hudreload, which rereads the config from the Fabric config directory and replaces the
 * static ArceusHUD.CONFIG with the result. It then applies the new refresh interval to HudManager
 * and rebuilds every listed player's custom HUDs from the new entries.
 */
package fr.dranetro.hud.commands;

import com.mojang.brigadier.CommandDispatcher;

import fr.dranetro.hud.ArceusHUD;
import fr.dranetro.hud.config.ArceusHudConfig;
import fr.dranetro.hud.util.HudManager;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class ReloadCommand {

    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 access, class_2170.class_5364 env) {
        dispatcher.register(class_2170.method_9247("hudreload")
                .requires(source -> source.method_9259(2))
                .executes(context -> {
                    // Assigning the freshly loaded object means every later read of
                    // ArceusHUD.CONFIG, including the SetHudCommand suggestions, sees the reloaded
                    // entries.
                    ArceusHUD.CONFIG = ArceusHudConfig.load(FabricLoader.getInstance().getConfigDir());
                    ArceusHUD.LOGGER.info("[ArceusHUD] Configuration rechargée !");

                    HudManager.setRefreshInterval(ArceusHUD.CONFIG.refreshInterval);

                    for (class_3222 player : context.getSource().method_9211().method_3760().method_14571()) {
                        // Clearing before re-adding drops HUDs whose ids are gone from the
                        // reloaded config; when HUDS is null or empty the player is simply left
                        // with none.
                        HudManager.clearAllCustomHuds(player);
                        if (ArceusHUD.CONFIG.HUDS != null && !ArceusHUD.CONFIG.HUDS.isEmpty()) {
                            for (ArceusHudConfig.HudEntry entry : ArceusHUD.CONFIG.HUDS) {
                                HudManager.setCustomHud(player, entry.id, entry.background, entry.text, entry.position, entry.row);
                            }
                        }
                    }

                    context.getSource().method_9226(() -> class_2561.method_43470("§aConfiguration ArceusHUD rechargée et HUDs mis à jour pour tous les joueurs !"), true);
                    return 1;
                })
        );
    }
}
