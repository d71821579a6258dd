/*
 * Keeps keyed values with an expiry time in a HashMap that is read from one file by Java
 * serialization when constructed and written back whole by flush. Expired entries are dropped only
 * at load, and nothing reaches the file until flush is called.
 */
package app.live.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/** A small cache kept in a file: each value lives for the seconds it was put with; flush() writes it. */
public class DiskCache {
    private final File file;
    /**
     * Replaced at load; starts empty when the file is missing, unreadable or of another format.
     */
    private HashMap<String, Entry> entries = new HashMap<>();

    static class Entry implements Serializable {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    /** Reads what the file holds, leaving out the values whose time is over. */
    @SuppressWarnings("unchecked")
    public DiskCache(File file) {
        this.file = file;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            entries = (HashMap<String, Entry>) in.readObject();
            // Entries whose expiry is already past are removed; the rest keep their original
            // expiry time.
            entries.values().removeIf(entry -> entry.expiresAt < System.currentTimeMillis());
        } catch (IOException | ClassNotFoundException e) {
            entries = new HashMap<>();
        }
    }

    public void put(String key, Serializable value, long seconds) {
        // The expiry is absolute wall-clock time: a put with 60 seconds at time t ms expires at t
        // + 60000.
        entries.put(key, new Entry(value, System.currentTimeMillis() + seconds * 1000));
    }

    public void flush() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Overwrites the file with the whole map; on failure the trace is printed and the
            // entries in memory stay as they are.
            out.writeObject(entries);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
