/*
 * Registers the plugin's commands under their aliases, loads ignore data when the plugin is
 * enabled and sends each command to a shared handler. On enable it creates the DataManager, hooks
 * the message listener and starts an asynchronous timer that calls writeScheduled. On disable it
 * cancels that timer and writes the data once more. onCommand makes sure the sender has an ignore
 * list, picks a handler by command name and falls back to an underscore-prefixed handler when too
 * few arguments are given. It then calls run or runUUID, depending on general.enableUUID.
 */
package dev.lorrenix.mc.vanillaplus;

import dev.lorrenix.mc.vanillaplus.commands.ICommand;
import dev.lorrenix.mc.vanillaplus.commands.IgnoreCommand;
import dev.lorrenix.mc.vanillaplus.commands.IgnoreListCommand;
import dev.lorrenix.mc.vanillaplus.commands.IgnoreListDefaultCommand;
import dev.lorrenix.mc.vanillaplus.commands.IgnoringCommand;
import dev.lorrenix.mc.vanillaplus.commands.MessageCommand;
import dev.lorrenix.mc.vanillaplus.commands.NoticeAllCommand;
import dev.lorrenix.mc.vanillaplus.commands.NoticeCommand;
import dev.lorrenix.mc.vanillaplus.commands.RespondCommand;
import dev.lorrenix.mc.vanillaplus.data.DataManager;
import dev.lorrenix.mc.vanillaplus.listeners.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

  private DataManager dataManager;

  /**
   * Maps each command name and alias to its singleton handler. Keys starting with "_" are
   * fallbacks that onCommand looks up when a command gets too few arguments.
   */
  private HashMap<String, ICommand> commands;

  public HashMap<String, ICommand> getCommands() {
    return commands;
  }

  public DataManager getDataManager() {
    return dataManager;
  }

  public Main() {
    // Writes the bundled default config.yml only if none exists yet, so later getConfig reads find
    // their keys.
    this.saveDefaultConfig();

    commands = new HashMap<>();
    commands.put("i", IgnoreCommand.getInstance());
    commands.put("ignore", IgnoreCommand.getInstance());
    commands.put("n", NoticeCommand.getInstance());
    commands.put("notice", NoticeCommand.getInstance());
    commands.put("na", NoticeAllCommand.getInstance());
    commands.put("noticeall", NoticeAllCommand.getInstance());
    commands.put("ignoring", IgnoringCommand.getInstance());
    commands.put("il", IgnoreListCommand.getInstance());
    commands.put("ignorelist", IgnoreListCommand.getInstance());
    commands.put("msg", MessageCommand.getInstance());
    commands.put("tell", MessageCommand.getInstance());
    commands.put("w", MessageCommand.getInstance());
    commands.put("r", RespondCommand.getInstance());
    commands.put("_il", IgnoreListDefaultCommand.getInstance());
    commands.put("_ignorelist", IgnoreListDefaultCommand.getInstance());
  }

  @Override
  public void onEnable() {
    getLogger().log(Level.INFO, "Loading data");
    dataManager = new DataManager(this);

    getLogger().log(Level.INFO, "Hooking events");
    // One listener applies the anti-spam limit, the ignore lists and the configured format.
    getServer().getPluginManager().registerEvents(new MessageListener(this, getDataManager()), this);

    // The delay and the period both come from ignore.saveIntervalTicks, so the first save happens
    // one interval after enable. The task runs off the main server thread.
    getServer().getScheduler().runTaskTimerAsynchronously(this, () -> dataManager.writeScheduled(), getConfig().getInt("ignore.saveIntervalTicks"), getConfig().getInt("ignore.saveIntervalTicks"));
  }

  @Override
  public void onDisable() {
    // Stops the periodic save task before the final write below.
    getServer().getScheduler().cancelTasks(this);

    getLogger().log(Level.INFO, "Cleanup: Writing unsaved data");
    dataManager.write();
    dataManager = null;
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    ICommand foundCommand;
    // Non-player senders such as the console get no feedback. Returning true keeps Bukkit from
    // printing the usage text.
    if (!(sender instanceof Player)) {
      return true;
    }

    Player player = (Player) sender;

    // Creates an empty ignore list for the sender in the map for the active mode. Every handler
    // calls get on the sender's list without a null check, so this must happen before dispatch.
    if (getConfig().getBoolean("general.enableUUID")) {
      if (!getDataManager().getUUIDIgnoreMap().containsKey(player.getUniqueId()))
        getDataManager().getUUIDIgnoreMap().put(player.getUniqueId(), new ArrayList<>());
    } else if (!getDataManager().getStringIgnoreMap().containsKey(player.getName())) {
      getDataManager().getStringIgnoreMap().put(player.getName(), new ArrayList<>());
    }

    if (getCommands().containsKey(command.getName())) {
      foundCommand = getCommands().get(command.getName());
      // Example: "/il" with no arguments has 0 < 1, so "_il" (which needs 0) runs instead. "/msg
      // Alex" has 1 < 2 and there is no "_msg", so the usage is shown in red.
      if (args.length < foundCommand.getArgCount()) {
        if (getCommands().containsKey("_" + command.getName())) {
          foundCommand = getCommands().get("_" + command.getName());
        } else {
          player.sendMessage(ChatColor.RED + command.getUsage());
          return true;
        }
      }
      if (getConfig().getBoolean("general.enableUUID")) {
        foundCommand.runUUID(player, command, args, this);
      } else {
        foundCommand.run(player, command, args, this);
      }
    }


    // Command names that are not in the map fall through here with no reply.
    return true;
  }
}
