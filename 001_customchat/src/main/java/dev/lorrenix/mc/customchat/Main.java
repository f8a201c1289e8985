/*
 * Serves as the Bukkit plugin entry point for an ignore-list chat plugin. It maps command names to
 * handlers, builds the data manager and message listener on enable, and schedules repeating
 * asynchronous saves. On disable it stops those saves and writes once more. onCommand makes sure
 * the caller has an ignore list, picks a handler by command name and argument count, and calls
 * either the name-keyed or the UUID-keyed variant, chosen by general.enableUUID.
 */
package dev.lorrenix.mc.customchat;

import dev.lorrenix.mc.customchat.commands.ICommand;
import dev.lorrenix.mc.customchat.commands.IgnoreCommand;
import dev.lorrenix.mc.customchat.commands.IgnoreListCommand;
import dev.lorrenix.mc.customchat.commands.IgnoreListDefaultCommand;
import dev.lorrenix.mc.customchat.commands.IgnoringCommand;
import dev.lorrenix.mc.customchat.commands.NoticeAllCommand;
import dev.lorrenix.mc.customchat.commands.NoticeCommand;
import dev.lorrenix.mc.customchat.data.DataManager;
import dev.lorrenix.mc.customchat.listeners.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin  {

    /**
     * Set only in onEnable and set back to null in onDisable, so getDataManager returns null
     * outside the enabled window.
     */
    private DataManager dataManager;

    /**
     * Keys are matched against command.getName(). A key with a leading "_" is a fallback handler,
     * used when the plain entry's argument count does not match.
     */
    private HashMap<String, ICommand> commands;

    public HashMap<String, ICommand> getCommands() {
        return commands;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public Main() {
        saveDefaultConfig();

        // Each alias gets its own handler instance; none of the handlers shown keep per-call
        // state, so sharing or splitting them makes no difference.
        commands = new HashMap<String, ICommand>();

        // Add friendly names for commands (for players)
        commands.put("i", new IgnoreCommand());
        commands.put("ignore", new IgnoreCommand());

        commands.put("n", new NoticeCommand());
        commands.put("notice", new NoticeCommand());

        commands.put("na", new NoticeAllCommand());
        commands.put("noticeall", new NoticeAllCommand());

        commands.put("ignoring", new IgnoringCommand());

        commands.put("il", new IgnoreListCommand());
        commands.put("ignorelist", new IgnoreListCommand());

        // The "_" entries let a bare /il or /ignorelist (no page given) reach
        // IgnoreListDefaultCommand instead of a usage error.
        commands.put("_il", new IgnoreListDefaultCommand(new IgnoreListCommand()));
        commands.put("_ignorelist", new IgnoreListDefaultCommand(new IgnoreListCommand()));

    }

    @Override
    public void onEnable() {
        getLogger().log(Level.INFO, "Loading data");

        dataManager = new DataManager(this);

        getLogger().log(Level.INFO, "Hooking events");

        // One listener applies the anti-spam limit, the ignore lists and the configured format.
        getServer().getPluginManager()
                .registerEvents(new MessageListener(this, getDataManager()), this);

        // The initial delay and the period both come from ignore.saveIntervalTicks, so the first
        // save runs one interval after enable. The task runs off the server main thread.
        getServer().getScheduler().runTaskTimerAsynchronously(this, () -> {
            dataManager.writeScheduled();
        }, getConfig().getInt("ignore.saveIntervalTicks"), getConfig().getInt("ignore.saveIntervalTicks"));
    }

    @Override
    public void onDisable() {
        // Cancelling first means no scheduled save can run alongside or after the final write and
        // the nulling of dataManager.
        getServer().getScheduler().cancelTasks(this);
        getLogger().log(Level.INFO, "Cleanup: Writing unsaved data");
        dataManager.write();
        dataManager = null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders such as the console get no reply; returning true stops Bukkit from
        // printing the usage text.
        if (!(sender instanceof Player)) { return true; }
        Player player = (Player)sender;

        // Every handler calls get(...) on these maps and uses the list without a null check, so
        // the caller's entry must exist before dispatch. The map filled here must match the run
        // variant chosen below.
        if (getConfig().getBoolean("general.enableUUID")) {
            if (!getDataManager().getUUIDIgnoreMap().containsKey(player.getUniqueId())) {
                getDataManager().getUUIDIgnoreMap().put(player.getUniqueId(), new ArrayList<>());
            }
        } else {
            if (!getDataManager().getStringIgnoreMap().containsKey(player.getName())) {
                getDataManager().getStringIgnoreMap().put(player.getName(), new ArrayList<>());
            }
        }

        // Names with no entry fall through silently and still return true.
        if (getCommands().containsKey(command.getName())) {
            ICommand foundCommand = getCommands().get(command.getName());

            // With /il and no arguments, IgnoreListCommand wants 1 argument and "_il" exists, so
            // the default handler runs and shows page 1. With /ignore and no arguments there is no
            // "_ignore", so the usage is shown in red. The fallback's own count is not checked, so
            // /il a b also lands on the default handler.
            if (foundCommand.getArgCount() != args.length) {
                if (!getCommands().containsKey("_" + command.getName()))
                {
                    player.sendMessage(ChatColor.RED + command.getUsage());
                    return true;
                }
                else
                {
                    foundCommand = getCommands().get("_" + command.getName());
                }
            }

            if (getConfig().getBoolean("general.enableUUID")) {
                foundCommand.runUUID(player, command, args, this);
            } else {
                foundCommand.run(player, command, args, this);
            }
        }

        return true;
    }
}
