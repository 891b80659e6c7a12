/*
 * teleports a player to a random safe spot inside a square centred on their world's spawn, with a
 * per-player cooldown. onCommand checks the config switch, the sender type, the arguments and the
 * cooldown held by TeleportManager, then tries up to MAX_ATTEMPTS random columns, testing each
 * with isSafeLocation. the cooldown is recorded only after a teleport actually happens, so a
 * failed search costs the player nothing.
 */
package me.dorbera.retutils.commands;

import java.util.Random;

import me.dorbera.retutils.RetUtils;
import me.dorbera.retutils.managers.TeleportManager;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class RtpCommand implements CommandExecutor {

    private static final Random RANDOM = new Random();
    /**
     * half the side of the square in blocks, so x and z each land within spawn plus or minus
     * 10000, inclusive.
     */
    private static final int RADIUS = 10000;
    private static final int MAX_ATTEMPTS = 50;
    private static final int DEFAULT_COOLDOWN = 60;

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String @NotNull [] args) {

        if(!RetUtils.getInstance().getConfig().getBoolean("rtp_enabled", true)) {
            sender.sendMessage(ChatColor.RED + "this command has been disabled!");
            return true;
        }

        if(!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "only players can RTP!");
            return true;
        }

        if(args.length != 0)
            return false;

        // the value is in milliseconds, e.g. 1500 remaining is shown as (1500 + 999) / 1000 = 2
        // seconds.
        long remaining = TeleportManager.getInstance().rtpCooldownRemaining(player);
        if(remaining > 0) {
            // round the remaining milliseconds up to whole seconds
            player.sendMessage(ChatColor.RED + "you're in cooldown! try again in " + (remaining + 999) / 1000 + " seconds.");
            return true;
        }

        World world = player.getWorld();
        Location base = world.getSpawnLocation();
        int centerX = base.getBlockX();
        int centerZ = base.getBlockZ();

        Location target = null;

        for(int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            // nextInt(20001) gives 0..20000 and subtracting RADIUS centres it, e.g. centerX 100
            // and a draw of 15000 give x = 5100.
            int x = centerX + RANDOM.nextInt(RADIUS * 2 + 1) - RADIUS;
            int z = centerZ + RANDOM.nextInt(RADIUS * 2 + 1) - RADIUS;
            // the candidate is built one block above this y, so the feet sit in the air on top of
            // that block.
            int y = world.getHighestBlockYAt(x, z);
            // under a ceiling the highest block is the ceiling itself, so the ground is looked for below it
            if(world.hasCeiling()) {
                // the loop stops at the first y whose spot above is safe or at the world's minimum
                // height, and the check below still decides whether that last y is usable.
                do {
                    y--;
                } while(y > world.getMinHeight() && !isSafeLocation(new Location(world, x + 0.5, y + 1, z + 0.5)));
            }

            Location candidate = new Location(world, x + 0.5, y + 1, z + 0.5);
            if(isSafeLocation(candidate)) {
                target = candidate;
                break;
            }
        }

        if(target == null) {
            player.sendMessage(ChatColor.RED + "could not find a safe teleport location. please try again.");
            return true;
        }

        // shifting by 4 turns block coordinates into chunk coordinates, e.g. x = -17 gives chunk
        // -2, so the target chunk is loaded before the player is moved there.
        world.loadChunk(target.getBlockX() >> 4, target.getBlockZ() >> 4);
        player.teleport(target);
        TeleportManager.getInstance().markRtp(player);
        player.sendMessage("you have been randomly teleported!");

        return true;
    }

    /**
     * a spot is safe only when the feet and head blocks are both air and the block below is
     * neither air nor liquid, and a location without a world is rejected.
     */
    private boolean isSafeLocation(Location loc) {
        World world = loc.getWorld();
        if(world == null)
            return false;

        Block feet = loc.getBlock();
        Block head = feet.getRelative(0, 1, 0);
        Block ground = feet.getRelative(0, -1, 0);

        if(!feet.getType().isAir() || !head.getType().isAir())
            return false;

        if(ground.getType().isAir() || ground.isLiquid())
            return false;

        return true;
    }
}
