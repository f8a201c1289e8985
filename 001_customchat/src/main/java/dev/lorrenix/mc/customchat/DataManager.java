package dev.lorrenix.mc.customchat;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

/**
 * Holds the ignore list, keyed by the UUID of the player who ignores, each mapped to the UUIDs
 * they have ignored. It is loaded once from disk at construction and written back in full on each
 * save.
 */
class DataManager
{
    /* Attributes */

    /* Utility */
    private static String path = "plugins/Ignore/ignoreList.json";
    private Main main;

    /* "Database" */
    private HashMap ignoreMap;

    /* Accessors */

    HashMap<UUID, ArrayList<UUID>> getIgnoreMap()
    {
        // Returns the live map, not a copy, so changes made by callers are what the next write
        // saves.
        return ignoreMap;
    }

    /* Constructors/initializers */

    DataManager(Main main)
    {
        this.main = main;

        //Immediately, try to read map from disk, else give it a blank
        try
        {
            //Try to read from file and deserialize into map
            String rawData = new String(Files.readAllBytes(new File(path).toPath()));
            Gson gson = new Gson();

            // Gson gives null for empty input, so an empty file falls through to the blank-map
            // path below.
            this.ignoreMap = gson.fromJson(rawData, HashMap.class);

            //If gson was unable to produce a map, throw so that a blank map is created instead
            if (this.ignoreMap == null)
            {
                throw new IOException("Found file was null or invalid JSON.");
            }

            main.getLogger().log(Level.INFO, "IgnoreList loaded successfully.");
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
            ignoreMap = new HashMap<>();
        }
    }

    //Writes the HashMap to disk, but blocks the calling thread on IO operations
    void write()
    {
        Gson gson = new Gson();
        String serializedData = gson.toJson(getIgnoreMap());
        try
        {
            writeToFile(serializedData);
            main.getLogger().log(Level.INFO, "Wrote updated IgnoreList");
        }

        catch (IOException ioEx)
        {
            main.getLogger().log(Level.SEVERE, "Could not write updated IgnoreList\r\n" + ioEx.getMessage());
        }
    }

    //Writes the HashMap to disk and reports the result through a task scheduled on the main thread
    void writeScheduled()
    {
        Gson gson = new Gson();
        String serializedData = gson.toJson(ignoreMap);

        //Serialize the HashMap, if there are no exceptions, the write was a success
        try
        {
            writeToFile(serializedData);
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
    private void writeToFile(String content) throws IOException
    {
        //Make sure the directory exists pre-write
        (new File(path)).getParentFile().mkdirs();

        //Write out to file, then flush, then close
        FileWriter writer = new FileWriter(path);
        writer.write(content);
        writer.flush();
        writer.close();
    }
}
