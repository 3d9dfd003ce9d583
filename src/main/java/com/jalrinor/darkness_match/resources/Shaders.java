/*
 * Holds the game's ShaderProgram instances in static fields so other code can reach them once
 * loaded. LoadShaders builds them in two batches over successive calls and returns false after
 * each batch and true once both exist, so the fields themselves record how far loading has got.
 * Dispose releases them and nulls every field, so the next LoadShaders call starts again from the
 * first batch.
 */
package com.jalrinor.darkness_match.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Helper class to easier access to preloaded shaders
 */
public class Shaders
{

    /**
     * Each field stays null until its batch has been loaded.
     */
    public static ShaderProgram ShaderColorBonus;
    public static ShaderProgram ShaderDefault;
    public static ShaderProgram ShaderGemLightning;
    public static ShaderProgram ShaderHorizontalAppearing;
    public static ShaderProgram ShaderHorizontalBonus;
    public static ShaderProgram ShaderHorizontalLight;
    public static ShaderProgram ShaderHorizontalLightning;
    public static ShaderProgram ShaderSplashBonus;
    public static ShaderProgram ShaderVerticalBonus;
    public static ShaderProgram ShaderVerticalLightning;

    public static void Dispose()
    {
        // A shader that is not loaded yet is skipped. If one dispose throws, the remaining
        // shaders in the list are not disposed, but every field is still cleared below.
        try
        {
            if (ShaderColorBonus != null) ShaderColorBonus.dispose();
            if (ShaderDefault != null) ShaderDefault.dispose();
            if (ShaderHorizontalLight != null) ShaderHorizontalLight.dispose();
            if (ShaderSplashBonus != null) ShaderSplashBonus.dispose();
            if (ShaderHorizontalBonus != null) ShaderHorizontalBonus.dispose();
            if (ShaderGemLightning != null) ShaderGemLightning.dispose();
            if (ShaderVerticalBonus != null) ShaderVerticalBonus.dispose();
            if (ShaderHorizontalLightning != null) ShaderHorizontalLightning.dispose();
            if (ShaderVerticalLightning != null) ShaderVerticalLightning.dispose();
            if (ShaderHorizontalAppearing != null) ShaderHorizontalAppearing.dispose();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        ShaderColorBonus = null;
        ShaderDefault = null;
        ShaderHorizontalLight = null;
        ShaderSplashBonus = null;
        ShaderHorizontalBonus = null;
        ShaderGemLightning = null;
        ShaderVerticalBonus = null;
        ShaderHorizontalLightning = null;
        ShaderVerticalLightning = null;
        ShaderHorizontalAppearing = null;
    }

    /**
     * Vertex and fragment sources share one base name in the internal shaders folder.
     */
    private static ShaderProgram LoadShader(String name)
    {
        return new ShaderProgram(
                Gdx.files.internal("shaders/" + name + ".vert"),
                Gdx.files.internal("shaders/" + name + ".frag")
        );
    }

    public static boolean LoadShaders()
    {
        // With pedantic off, setting a uniform or attribute that a shader lacks does not throw.
        ShaderProgram.pedantic = false;
        // The first call builds five programs and returns false, the second builds the other five
        // and returns false, and the third returns true.
        if (ShaderHorizontalBonus == null)
        {
            ShaderDefault = SpriteBatch.createDefaultShader();
            ShaderHorizontalBonus = LoadShader("HorizontalBonus");
            ShaderHorizontalLight = LoadShader("HorizontalLight");
            ShaderVerticalBonus = LoadShader("VerticalBonus");
            ShaderSplashBonus = LoadShader("SplashBonus");

            return false;
        }

        // ShaderColorBonus being non-null marks the second batch as done.
        if (ShaderColorBonus == null)
        {
            ShaderColorBonus = LoadShader("ColorBonus");
            ShaderGemLightning = LoadShader("GemLightning");
            ShaderHorizontalAppearing = LoadShader("HorizontalAppearing");
            ShaderHorizontalLightning = LoadShader("HorizontalLightning");
            ShaderVerticalLightning = LoadShader("VerticalLightning");

            return false;
        }
        return true;
    }
}
