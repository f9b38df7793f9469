/*
 * Hooks the register methods of BroadcastCommand, SetHudCommand and ReloadCommand into Fabric's
 * CommandRegistrationCallback. Each call to registerCommands adds another set of listeners.
 */
package fr.dranetro.hud.registries;

import fr.dranetro.hud.commands.BroadcastCommand;
import fr.dranetro.hud.commands.ReloadCommand;
import fr.dranetro.hud.commands.SetHudCommand;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class CommandRegistries {

    public static void registerCommands() {
        CommandRegistrationCallback.EVENT.register(BroadcastCommand::register);
        CommandRegistrationCallback.EVENT.register(SetHudCommand::register);
        CommandRegistrationCallback.EVENT.register(ReloadCommand::register);
    }

}
