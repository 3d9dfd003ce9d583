// Stand-in for Google Play Games services (not served here): the achievements one load returned.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.List;

public class AchievementBuffer
{
    private final List<Achievement> achievements;

    public AchievementBuffer(List<Achievement> achievements) { this.achievements = new ArrayList<>(achievements); }

    public int getCount() { return achievements.size(); }

    public Achievement get(int index) { return achievements.get(index); }

    /** Frees the loaded data; the buffer is empty afterwards. */
    public void release() { achievements.clear(); }
}
