/*
 * Keeps crash records as JSON strings in a private SharedPreferences file, each keyed by its
 * record's timestamp. store() evicts the entry with the smallest key until fewer than five remain,
 * then writes the new record, so the file holds at most five crashes after each store.
 * getOldestTimestamp(), count() and delete() serve that eviction and are also exposed through
 * CrashStorage. Writes and most reads synchronize on the instance, so a store's eviction and
 * insert are not interleaved with a clear or another store on the same object.
 */
package com.networkbench.agent.impl.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.AgentLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CrashStore implements CrashStorage {
    private static final AgentLogger log = AgentLoggerFactory.getLogger();

    /**
     * Name of the preferences file; every method opens this same file, so all entries in it are
     * counted and treated as crash records.
     */
    private static final String storeName = "NBSCrashStore";
    private Context context;

    public CrashStore(Context context) {
        this.context = context;
    }

    @Override
    public void store(CrashRecord crashRecord) {
        // The lock spans both eviction and insert. Example: with five entries, one oldest entry is
        // deleted, count() drops to four, the loop exits, and the new record makes five again.
        synchronized (this) {
            SharedPreferences prefs = this.context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // 《Crash数量控制》
            while (count() >= 5) {
                log.info("Crash count>5");
                String oldestTimeStamp = getOldestTimestamp();
                if (oldestTimeStamp != null) {
                    delete(oldestTimeStamp);
                    log.info("delete the oldest Crash ,oldestTimeStamp is" + oldestTimeStamp);
                }
            }

            // The timestamp is the key, so a record with the same timestamp as a stored one
            // replaces it instead of adding a sixth entry.
            editor.putString(crashRecord.getTimestamp(), crashRecord.toJsonString());
            editor.commit();
            log.info("saved crash,timeStamp is " + crashRecord.getTimestamp());
        }

    }

    /**
     * Returns null and logs a warning when the file is empty; otherwise returns the smallest key.
     */
    @Override
    public String getOldestTimestamp() {
        SharedPreferences prefs = this.context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        String oldestTimeStamp = null;
        List<String> timeStampList = new ArrayList<String>();
        Map<String, ?> allEntries = prefs.getAll();

        for (String key : allEntries.keySet()) {
            if (key instanceof String) {
                timeStampList.add((String) key);
            }
        }

        if (timeStampList.size() < 1) {
            log.warning("get the oldest Crash has problem");
        } else {
            // Keys are ordered as strings, not numbers, so this matches chronological order only
            // when the timestamps have the same number of digits: "900" sorts after "1000".
            Collections.sort(timeStampList, new Comparator<String>() {

                @Override
                public int compare(String timeStamp1, String timeStamp2) {
                    return timeStamp1.compareTo(timeStamp2);
                }
            });
            oldestTimeStamp = timeStampList.get(0);
        }

        return oldestTimeStamp;
    }

    /**
     * Returns only the String values, which are the JSON texts written by store(); entries with
     * other value types are skipped.
     */
    @Override
    public List<String> getAllCrashes() {
        List<String> result = new ArrayList<String>();
        SharedPreferences prefs = this.context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        Map<String, ?> all;
        synchronized (this) {
            all = prefs.getAll();
            for (Object entry : all.values()) {
                if (entry instanceof String) {
                    result.add((String) entry);
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, ?> getAllEntries() {
        SharedPreferences prefs = this.context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        synchronized (this) {
            return prefs.getAll();
        }
    }

    /**
     * Counts every entry in the file and takes no lock, so store() relies on calling it while
     * already holding the instance lock.
     */
    @Override
    public int count() {
        SharedPreferences prefs = this.context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        Map<String, ?> all = prefs.getAll();
        return all.size();
    }

    @Override
    public void clear() {
        synchronized (this) {
            SharedPreferences prefs = this.context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Removes one entry by key and commits immediately; a key that is absent leaves the file
     * unchanged.
     */
    @Override
    public void delete(String timeStamp) {
        synchronized (this) {
            SharedPreferences prefs = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(timeStamp);
            editor.commit();
            log.info("delete crash success, crash timeStamp is " + timeStamp);
        }
    }

}
