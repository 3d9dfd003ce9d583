// Stand-in for Google Play Games services (not served here): each player's achievements, kept in
// memory. Lives as long as the process: it survives an activity restart and starts empty for a new
// Application. An achievement appears when first revealed, stepped or unlocked.
package com.google.android.gms.games;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

final class AchievementStore
{
    static final class Entry implements Achievement
    {
        final String id;
        int state = STATE_REVEALED, steps;

        Entry(String id) { this.id = id; }

        @Override public String getAchievementId() { return id; }

        @Override public int getState() { return state; }
    }

    private static Application owner;
    private static final Map<String, Map<String, Entry>> byPlayer = new HashMap<>();

    private AchievementStore() {}

    /** Applies change to the player's achievement (made if new) and prints what it is now. */
    static synchronized void update(String playerId, String id, Consumer<Entry> change, String what)
    {
        Entry entry = player(playerId).computeIfAbsent(id, Entry::new);
        change.accept(entry);
        System.out.println("games: achievement " + id + " " + what + " -> "
            + (entry.state == Achievement.STATE_UNLOCKED ? "unlocked" : "revealed") + ", " + entry.steps + " steps");
    }

    /** A copy of the player's achievements, ordered by id. */
    static synchronized List<Achievement> snapshot(String playerId)
    {
        List<Achievement> copy = new ArrayList<>();
        for(Entry entry : new TreeMap<>(player(playerId)).values())
        {
            Entry c = new Entry(entry.id);
            c.state = entry.state;
            c.steps = entry.steps;
            copy.add(c);
        }
        return copy;
    }

    private static Map<String, Entry> player(String playerId)
    {
        Application current = ActivityThread.currentApplication();
        if(current != owner) { owner = current; byPlayer.clear(); }
        return byPlayer.computeIfAbsent(playerId, p -> new HashMap<>());
    }
}
