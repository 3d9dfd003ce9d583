/*
 * Static game helpers: point distance, formatting milliseconds as hours, minutes and seconds,
 * rectangle overlap, and a hit test against the current pointer. It also holds a SharedPreferences
 * reference that other code sets and reads.
 */
package com.jalrinor.darkness_match.logic;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;

import java.util.Locale;

/**
 * инструментарий игры
 *
 */
public final class Tools {



    /**
     * настройки для сохранения данных
     */
    private static SharedPreferences Preferences;

    /**
     * определяет расстояние между двумя точками
     *
     */
    public static float GetDistance(float x, float y, float x1, float y1) {
        return (float) Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
    }

    /**
     * возвращает настройки приложения
     *
     */
    public static SharedPreferences GetPreferences()
    {
        return Preferences;
    }

    public static String GetTimeString(long timeMillis)
    {
        // For example, 3,725,000 ms is 3725 s, giving h=1, m=2, s=5 and "01:02:05". Hours do not
        // wrap, so 100 hours prints as "100".
        int s = (int) ((timeMillis/1000) % 60);
        int m = (int) ((timeMillis/1000/60) % 60);
        int h = (int) ((timeMillis/1000/60/60));
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * определяет нажат ли прямоугольник
     *
     */
    public static boolean IsRectTouched(float x, float y, float width, float height) {
        // Treats the current pointer as a 1×1 rectangle in raw screen coordinates, so x and y must
        // be in that same space.
        return RectsOverlap(x, y, width, height, Gdx.input.getX(), Gdx.input.getY(), 1, 1);
    }

    /**
     * устанавливает настройки приложения
     *
     */
    public static void SetPreferences(SharedPreferences pref){
        Preferences = pref;
    }


    /**
     * определяет пересекаются ли два прямоугольника
     */
    public static boolean RectsOverlap(float x1, float y1, float width1, float height1, float x2, float y2, float width2, float height2) {
        // The comparisons are strict, so rectangles whose edges only touch count as overlapping:
        // x1=10 against x2=5 with width2=5 passes.
        if (x1 > x2 + width2) return false;
        if (x1 + width1 < x2) return false;
        if (y1 > y2 + height2) return false;
        if (y1 + height1 < y2) return false;
        return true;
    }
}
