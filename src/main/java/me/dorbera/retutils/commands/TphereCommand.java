package me.dorbera.retutils.commands;

/**
 * /tphere <player> asks a player to teleport to the sender.
 */
public class TphereCommand extends TpaskCommand {
    public TphereCommand() {
        super(true);
    }
}
