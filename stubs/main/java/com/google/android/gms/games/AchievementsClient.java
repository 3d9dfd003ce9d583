// Stand-in for Google Play Games services (not served here): a player's achievements (AchievementStore).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient
{
    private final String playerId;

    AchievementsClient(String playerId) { this.playerId = playerId; }

    /**
     * forceReload is ignored here, unlike the real client, which then skips its cache.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload)
    {
        AchievementBuffer buffer = new AchievementBuffer(AchievementStore.snapshot(playerId));
        System.out.println("games: achievements loaded, " + buffer.getCount());
        return Tasks.forResult(new AnnotatedData<>(buffer));
    }

    public void unlock(String id) { AchievementStore.update(playerId, id, a -> a.state = Achievement.STATE_UNLOCKED, "unlock"); }

    /**
     * Steps never unlock the achievement here; the real service unlocks it at its total steps.
     */
    public void increment(String id, int numSteps) { AchievementStore.update(playerId, id, a -> a.steps += numSteps, "+" + numSteps); }

    /** Steps only go up, as in the real service. */
    public void setSteps(String id, int numSteps) { AchievementStore.update(playerId, id, a -> a.steps = Math.max(a.steps, numSteps), "steps " + numSteps); }

    public void reveal(String id) { AchievementStore.update(playerId, id, a -> {}, "reveal"); }

    public Task<Intent> getAchievementsIntent()
    {
        System.out.println("games: achievements screen");
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }
}
