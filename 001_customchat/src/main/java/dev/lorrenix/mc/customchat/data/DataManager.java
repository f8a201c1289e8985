package dev.lorrenix.mc.customchat.data;

import dev.lorrenix.mc.customchat.Main;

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
public class DataManager
{
    /* Attributes */

    /* Utility */
    private static String path = "plugins/Ignore/ignoreList.json";
    private static String stringPath = "plugins/Ignore/ignoreListNames.json";
    private Main main;

    /* "Database" */
    private HashMap<UUID, ArrayList<UUID>> ignoreMap;
    private HashMap<String, ArrayList<String>> stringIgnoreMap;

    /* Accessors */

    public HashMap<UUID, ArrayList<UUID>> getUUIDIgnoreMap()
    {
        // Returns the live map, not a copy, so changes made by callers are what the next write
        // saves.
        return ignoreMap;
    }

    public HashMap<String, ArrayList<String>> getStringIgnoreMap()
    {
        return stringIgnoreMap;
    }

    /* Constructors/initializers */

    public DataManager(Main main)
    {
        this.main = main;

        //Immediately, try to read maps from disk, else give them a blank
        this.ignoreMap = read(path, new TypeToken<HashMap<UUID, ArrayList<UUID>>>() {}.getType());
        this.stringIgnoreMap = read(stringPath, new TypeToken<HashMap<String, ArrayList<String>>>() {}.getType());
    }

    //Reads one map with its real generic type, so the keys and entries come back as they were written
    private <K, V> HashMap<K, V> read(String path, Type type)
    {
        try
        {
            //Try to read from file and deserialize into map
            String rawData = new String(Files.readAllBytes(new File(path).toPath()));
            Gson gson = new Gson();

            // Gson gives null for empty input, so an empty file falls through to the blank-map
            // path below.
            HashMap<K, V> map = gson.fromJson(rawData, type);

            //If gson was unable to produce a map, throw so that a blank map is created instead
            if (map == null)
            {
                throw new IOException("Found file was null or invalid JSON.");
            }

            main.getLogger().log(Level.INFO, "IgnoreList loaded successfully.");
            return map;
        }

        //If we encountered any problems when creating the map, assume there is no existing IgnoreList and make a blank
        //This will later be written to disk.
        catch (Exception ex)
        {
            main.getLogger().log(Level.WARNING,
                    "An error was encountered while reading the IgnoreList, if you haven't used the plugin before," +
                            " this is normal");

            main.getLogger().log(Level.WARNING,
                    "If you have an existing list, STOP NOW before an empty one is overwritten!!!");

            main.getLogger().log(Level.INFO, "Creating blank in-memory list pre-write");

            // Any read or parse failure ends here, and the next write replaces whatever file is on
            // disk with this empty map.
            return new HashMap<>();
        }
    }

    //Writes the HashMaps to disk, but blocks the calling thread on IO operations
    public void write()
    {
        Gson gson = new Gson();
        try
        {
            writeToFile(path, gson.toJson(getUUIDIgnoreMap()));
            writeToFile(stringPath, gson.toJson(getStringIgnoreMap()));
            main.getLogger().log(Level.INFO, "Wrote updated IgnoreList");
        }

        catch (IOException ioEx)
        {
            main.getLogger().log(Level.SEVERE, "Could not write updated IgnoreList\r\n" + ioEx.getMessage());
        }
    }

    //Writes the HashMaps to disk and reports the result through a task scheduled on the main thread
    public void writeScheduled()
    {
        Gson gson = new Gson();

        //Serialize the HashMaps, if there are no exceptions, the write was a success
        try
        {
            writeToFile(path, gson.toJson(ignoreMap));
            writeToFile(stringPath, gson.toJson(stringIgnoreMap));
            main.getServer().getScheduler().runTask(main, new Runnable()
            {
                @Override
                public void run()
                {
                    main.getLogger().log(Level.INFO, "Wrote updated IgnoreList");
                }
            });
        }

        //If the write fails, the main thread should be informed
        catch (IOException ioEx)
        {
            main.getServer().getScheduler().runTask(main, new Runnable()
            {
                @Override
                public void run()
                {
                    main.getLogger().log(Level.SEVERE, "Could not write updated IgnoreList\r\n" + ioEx.getMessage());
                }
            });
        }
    }

    /**
     * Replaces the whole file on every call. A failure to create the directory shows up as the
     * IOException from FileWriter.
     */
    private void writeToFile(String path, String content) throws IOException
    {
        //Make sure the directory exists pre-write
        (new File(path)).getParentFile().mkdirs();

        //Write out to file, then flush; the writer is closed even when the write fails
        try (FileWriter writer = new FileWriter(path))
        {
            writer.write(content);
            writer.flush();
        }
    }
}
