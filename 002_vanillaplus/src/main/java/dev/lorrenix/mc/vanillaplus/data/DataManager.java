package dev.lorrenix.mc.vanillaplus.data;

import dev.lorrenix.mc.vanillaplus.Main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

/**
 * Holds the ignore lists, keyed by the UUID (or, in name mode, the name) of the player who ignores,
 * each mapped to the UUIDs (or names) they have ignored. They are loaded once from disk at
 * construction and written back in full on each save.
 */
public class DataManager {

  private static String path = "plugins/Ignore/ignoreList.json";
  private static String stringPath = "plugins/Ignore/ignoreListNames.json";
  private Main main;

  private HashMap<UUID, ArrayList<UUID>> ignoreMap;
  private HashMap<String, ArrayList<String>> stringIgnoreMap;

  /**
   * Returns the live map, not a copy, so changes made by callers are what the next write saves.
   */
  public HashMap<UUID, ArrayList<UUID>> getUUIDIgnoreMap() {
    return ignoreMap;
  }

  public HashMap<String, ArrayList<String>> getStringIgnoreMap() {
    return stringIgnoreMap;
  }

  public DataManager(Main main) {
    this.main = main;

    // Both maps are read from disk at once; a missing or unreadable file gives a blank map.
    this.ignoreMap = read(path, new TypeToken<HashMap<UUID, ArrayList<UUID>>>() {}.getType());
    this.stringIgnoreMap = read(stringPath, new TypeToken<HashMap<String, ArrayList<String>>>() {}.getType());
  }

  /**
   * Reads one map with its real generic type, so the keys and entries come back as they were
   * written.
   */
  private <K, V> HashMap<K, V> read(String path, Type type) {
    try {
      String rawData = new String(Files.readAllBytes(new File(path).toPath()));

      // Gson gives null for empty input, so an empty file falls through to the blank map below.
      HashMap<K, V> map = new Gson().fromJson(rawData, type);
      if (map == null) {
        throw new IOException("Found file was null or invalid JSON.");
      }

      main.getLogger().log(Level.INFO, "IgnoreList loaded successfully.");
      return map;
    } catch (Exception ex) {
      main.getLogger().log(Level.WARNING,
          "An error was encountered while reading the IgnoreList, if you haven't used the plugin before," +
              " this is normal");
      main.getLogger().log(Level.WARNING,
          "If you have an existing list, STOP NOW before an empty one is overwritten!!!");
      main.getLogger().log(Level.INFO, "Creating blank in-memory list pre-write");

      // The next write replaces whatever file is on disk with this empty map.
      return new HashMap<>();
    }
  }

  /**
   * Writes the maps to disk, blocking the calling thread on IO.
   */
  public void write() {
    Gson gson = new Gson();
    try {
      writeToFile(path, gson.toJson(getUUIDIgnoreMap()));
      writeToFile(stringPath, gson.toJson(getStringIgnoreMap()));
      main.getLogger().log(Level.INFO, "Wrote updated IgnoreList");
    } catch (IOException ioEx) {
      main.getLogger().log(Level.SEVERE, "Could not write updated IgnoreList\r\n" + ioEx.getMessage());
    }
  }

  /**
   * Writes the maps to disk and reports the result through a task scheduled on the main thread.
   */
  public void writeScheduled() {
    Gson gson = new Gson();
    try {
      writeToFile(path, gson.toJson(ignoreMap));
      writeToFile(stringPath, gson.toJson(stringIgnoreMap));
      main.getServer().getScheduler().runTask(main, () -> main.getLogger().log(Level.INFO, "Wrote updated IgnoreList"));
    } catch (IOException ioEx) {
      main.getServer().getScheduler().runTask(main,
          () -> main.getLogger().log(Level.SEVERE, "Could not write updated IgnoreList\r\n" + ioEx.getMessage()));
    }
  }

  /**
   * Replaces the whole file, creating its folder first.
   */
  private void writeToFile(String path, String content) throws IOException {
    (new File(path)).getParentFile().mkdirs();

    // The writer is closed even when the write fails.
    try (FileWriter writer = new FileWriter(path)) {
      writer.write(content);
      writer.flush();
    }
  }
}
