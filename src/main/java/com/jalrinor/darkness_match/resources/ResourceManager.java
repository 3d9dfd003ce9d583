/*
 * Wraps a single libGDX AssetManager that queues and loads textures, sounds, music and FreeType
 * fonts. Get lazily creates the instance, and Initialize must run before any other instance method
 * because it creates the AssetManager and registers the font loaders. The Load methods only queue
 * assets under the graphics/, sound/, music/ and fonts/ prefixes. Update, or the blocking
 * FinishLoad, then does the loading while GetProgress and IsFinished report on it. After that,
 * InitializeResources hands off to the other resource classes, and the getters look assets up
 * under the same prefixed paths.
 */
package com.jalrinor.darkness_match.resources;

import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.resources.textures.Textures;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

public class ResourceManager
{
    /**
     * Created lazily by Get and cleared by Dispose and DisposeInstanceOnly, after which Get builds
     * a fresh instance whose AssetManager stays null until Initialize runs.
     */
    private static ResourceManager _Instance = null;

    /**
     * Created only in Initialize and set to null by DisposeResources; every instance method that
     * touches it needs Initialize to have run first.
     */
    private AssetManager _AssetManager;
    /**
     * Set only by Initialize, so callers can tell whether the loaders have been registered.
     */
    private boolean _IsInitialized = false;

    // Public methods ------------------------------------------------------------------------------------------------

    public static void Dispose()
    {
        // The dispose call sits inside the try, so any exception it raises is only printed and the
        // singleton is still cleared below.
        try
        {
            if (_Instance._AssetManager != null) _Instance._AssetManager.dispose();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        _Instance = null;
    }

    /**
     * Drops the singleton reference without calling dispose, so the assets the old AssetManager
     * holds are not released by this call.
     */
    public static void DisposeInstanceOnly()
    {
        _Instance = null;
    }

    public static ResourceManager Get()
    {
        if (_Instance == null) _Instance = new ResourceManager();

        return _Instance;
    }

    /**
     * isLoaded is true only once the texture has finished loading, not while it is merely queued.
     */
    public boolean ContainsTexture(String nameWithExt)
    {
        return _AssetManager.isLoaded("graphics/" + nameWithExt);
    }

    /**
     * Disposing the AssetManager unloads every asset it holds; Initialize must run again before
     * any load or get call.
     */
    public void DisposeResources()
    {
        if (_AssetManager != null) _AssetManager.dispose();
        _AssetManager = null;
    }

    /**
     * Blocks until every queued asset has loaded, unlike Update, which spends a bounded time per
     * call.
     */
    public void FinishLoad()
    {
        _AssetManager.finishLoading();
    }

    /**
     * Fonts are keyed by the bare asset name with no folder prefix, matching LoadFont; returns
     * null instead of throwing when the font is not loaded yet.
     */
    public BitmapFont GetFont(String name)
    {
        if (_AssetManager.isLoaded(name))
        {
            return _AssetManager.get(name);
        }

        return null;
    }

    /**
     * AssetManager.get throws if the music is not loaded, whereas GetSound catches that and
     * returns null.
     */
    public Music GetMusic(String nameWithExt)
    {
        return _AssetManager.get("music/" + nameWithExt, Music.class);
    }

    /**
     * Returns null until the font queued by LoadPreloadFont has finished loading.
     */
    public BitmapFont GetPreloadFont()
    {
        return GetFont(Fonts.FONT_MEDIUM);
    }

    /**
     * Fraction of queued assets loaded, from 0 to 1.
     */
    public float GetProgress()
    {
        return _AssetManager.getProgress();
    }

    public Sound GetSound(String nameWithExt)
    {
        try
        {
            return _AssetManager.get("sound/" + nameWithExt, Sound.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public Texture GetTexture(String nameWithExt)
    {
        return _AssetManager.get("graphics/" + nameWithExt, Texture.class);
    }

    /**
     * The suffix loaders are chosen by the end of the asset name, so font asset names passed to
     * LoadFont must end in .ttf or .otf to be built as FreeType BitmapFonts.
     */
    public void Initialize()
    {
        _AssetManager = new AssetManager();
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();

        _AssetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        _AssetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        _AssetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        _AssetManager.setLoader(BitmapFont.class, ".otf", new FreetypeFontLoader(resolver));

        _IsInitialized = true;
    }

    /**
     * Runs the setup steps in a fixed order: textures, sound, music, fonts, then the fade textures
     * of the scene and window managers.
     */
    public void InitializeResources()
    {
        Textures.InitializeTextures();
        GameSound.InitializeSound();
        GameSound.InitializeMusic();
        Fonts.InitializeFonts();
        SceneManager.Get().UpdateFadeTexture();
        WindowGui.Get().UpdateFadeTexture();
    }

    public boolean IsFinished()
    {
        return _AssetManager.isFinished();
    }

    public boolean IsInitialized()
    {
        return _IsInitialized;
    }

    /**
     * Queues only the small font; the medium font comes from LoadPreloadFont.
     */
    public void LoadFonts()
    {
        float modifier = Fonts.GetFontSizeModifier();
        // Size and shadow scale together; with a modifier of 1.5 the size is 48 and the shadow
        // 4.5, which LoadFont truncates to 4.
        LoadFont(Fonts.FONT_SMALL, Fonts.FONT_FILE_NAME, 32 * modifier, 3 * modifier);
    }

    /**
     * Queues the medium font that GetPreloadFont returns; with a modifier of 0.25 the size becomes
     * 11.5, truncated to 11, and the shadow 0.75 is raised to 1.
     */
    public void LoadPreloadFont()
    {
        float modifier = Fonts.GetFontSizeModifier();
        LoadFont(Fonts.FONT_MEDIUM, Fonts.FONT_FILE_NAME, 46 * modifier, 3 * modifier);
    }

    /**
     * Only queues assets; nothing is loaded until Update or FinishLoad runs.
     */
    public void LoadResources()
    {
        LoadTextures();
        LoadSounds();
        LoadFonts();
    }

    /**
     * Skips textures already loaded; new ones get Linear minification and Nearest magnification.
     */
    public void LoadTexture(String nameWithExt)
    {
        if (!_AssetManager.isLoaded("graphics/" + nameWithExt))
        {
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.minFilter = Texture.TextureFilter.Linear;
            param.magFilter = Texture.TextureFilter.Nearest;
            _AssetManager.load("graphics/" + nameWithExt, Texture.class, param);
        }
    }

    /**
     * Same as the single-argument form, but the caller picks the magnification filter.
     */
    public void LoadTexture(String nameWithExt, Texture.TextureFilter filter)
    {
        if (!_AssetManager.isLoaded("graphics/" + nameWithExt))
        {
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.minFilter = Texture.TextureFilter.Linear;
            param.magFilter = filter;
            _AssetManager.load("graphics/" + nameWithExt, Texture.class, param);
        }
    }

    /**
     * The caller picks both filters and no mipmaps are generated.
     */
    public void LoadTexture(String nameWithExt, Texture.TextureFilter min, Texture.TextureFilter mag)
    {
        if (!_AssetManager.isLoaded("graphics/" + nameWithExt))
        {
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.minFilter = min;
            param.magFilter = mag;
            _AssetManager.load("graphics/" + nameWithExt, Texture.class, param);
        }
    }

    /**
     * Textures without alpha channel
     */
    public void LoadTextureBackground(String nameWithExt)
    {
        if (!_AssetManager.isLoaded("graphics/" + nameWithExt))
        {
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.minFilter = Texture.TextureFilter.Linear;
            param.magFilter = Texture.TextureFilter.Nearest;
            // Forcing RGB888 is the only difference from the single-argument LoadTexture.
            param.format = Pixmap.Format.RGB888;
            _AssetManager.load("graphics/" + nameWithExt, Texture.class, param);
        }
    }

    public void PrintDebug()
    {
        System.out.println(_AssetManager);
        System.out.println(_AssetManager.getLoadedAssets());
        System.out.println(_AssetManager.getProgress());
        System.out.println(_AssetManager.isFinished());
    }

    /**
     * Each call may block for up to 500 ms; call it repeatedly, for example once per frame, until
     * IsFinished returns true.
     */
    public void Update()
    {
        _AssetManager.update(500);
    }

    // Private methods -----------------------------------------------------------------------------------------------

    private void LoadFont(String assetName, String fontFileName, float size, float shadowOffset)
    {
        String fullName = "fonts/" + fontFileName;
        // A shadow between 0 and 1 is raised to 1 so that the int cast below does not drop it to
        // zero; zero or negative offsets are left as they are.
        if (shadowOffset > 0 && shadowOffset < 1) shadowOffset = 1;

        // The check uses the asset name, not the font file, so one file can back several fonts of
        // different sizes.
        if (_AssetManager.isLoaded(assetName)) return;

        System.out.println("Load font " + assetName);

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParam.fontFileName = fullName;
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Only these glyphs are generated; the Cyrillic set is appended when the language is
        // Russian.
        param.characters = "\0ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!?.',:()$/+-%";
        if (Vocab.Lang == Vocab.RUSSIAN)
        {
            param.characters += "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщьыъэюя";
        }
        // Size and shadow are truncated toward zero, so 46.8 becomes 46.
        param.size = (int) size;
        param.shadowOffsetX = (int) shadowOffset;
        param.shadowOffsetY = (int) shadowOffset;
        // A negative spaceY tightens line spacing by a quarter of the size; for size 46 it is
        // -(int)11.5 = -11.
        param.spaceY = -(int) (size * 0.25f);
        System.out.println(param.spaceY + "!!!!!!");
        // Fonts are built without mipmaps and with Nearest filtering in both directions.
        param.genMipMaps = false;
        param.minFilter = Texture.TextureFilter.Nearest;
        param.magFilter = Texture.TextureFilter.Nearest;
        fontParam.fontParameters = param;
        _AssetManager.load(assetName, BitmapFont.class, fontParam);
    }

    /**
     * Builds a digits-only font in a fixed color; ".ttf" is appended to the file name, and the
     * shadow is not clamped the way LoadFont clamps it.
     */
    private void LoadFontDigits(String assetName, String fontFileNameWithoutExt, int size, int shadowOffset)
    {
        String fullName = "fonts/" + fontFileNameWithoutExt + ".ttf";

        if (_AssetManager.isLoaded(assetName)) return;

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParam.fontFileName = fullName;
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.characters = "0123456789";
        param.size = size;
        param.shadowOffsetX = shadowOffset;
        param.shadowOffsetY = shadowOffset;
        param.color = new Color(0xe8d58aff);
        param.genMipMaps = false;
        param.minFilter = Texture.TextureFilter.Nearest;
        param.magFilter = Texture.TextureFilter.Nearest;
        fontParam.fontParameters = param;
        _AssetManager.load(assetName, BitmapFont.class, fontParam);
    }

    private void LoadPreloadFont(String assetName, String fontFileName, int size)
    {
        String fullName = "fonts/" + fontFileName;

        if (_AssetManager.isLoaded(assetName)) return;

        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParam = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParam.fontFileName = fullName;
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // The glyph set holds only the loading text for the current language.
        if (Vocab.Lang == Vocab.RUSSIAN)
        {
            param.characters = "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430";
        }
        else
        {
            param.characters = "Loading";
        }
        param.size = size;
        // shadow offset scales with the font size, at least one pixel
        int shadowOffset = size / 20;
        // For size 46 the offset is 2; for size 15 it is 0, which is raised to 1.
        if (shadowOffset < 1) shadowOffset = 1;
        param.shadowOffsetX = shadowOffset;
        param.shadowOffsetY = shadowOffset;
        param.genMipMaps = false;
        param.minFilter = Texture.TextureFilter.Nearest;
        param.magFilter = Texture.TextureFilter.Nearest;
        fontParam.fontParameters = param;
        _AssetManager.load(assetName, BitmapFont.class, fontParam);
    }

    /**
     * Queues without an isLoaded check, unlike the texture loaders.
     */
    private void LoadMusic(String nameWithExt)
    {
        _AssetManager.load("music/" + nameWithExt, Music.class);
    }

    /**
     * Does not use the AssetManager; call it repeatedly until it returns true, because
     * Shaders.LoadShaders reports false while its batches are pending and particles are not
     * attempted before the shaders are done.
     */
    public static boolean LoadResourcesMainThread()
    {
        if (!Shaders.LoadShaders()) return false;
        if (!Particles.LoadParticles()) return false;

        return true;
    }

    private void LoadSound(String nameWithExt)
    {
        _AssetManager.load("sound/" + nameWithExt, Sound.class);
    }

    /**
     * Queues every sound effect and the game theme music.
     */
    private void LoadSounds()
    {
        LoadSound(GameSound.SOUND_BUTTON);
        LoadSound(GameSound.SOUND_STAR_1);
        LoadSound(GameSound.SOUND_STAR_2);
        LoadSound(GameSound.SOUND_STAR_3);
        LoadSound(GameSound.SOUND_BONUS);
        LoadSound(GameSound.SOUND_BREAK);
        LoadSound(GameSound.SOUND_BUY);
        LoadSound(GameSound.SOUND_CHAIN);
        LoadSound(GameSound.SOUND_ACTIVATE);
        LoadSound(GameSound.SOUND_DEACTIVATE);
        LoadSound(GameSound.SOUND_BUTTON);
        LoadSound(GameSound.SOUND_LEVEL_COMPLETED);
        LoadSound(GameSound.SOUND_LEVEL_FAILED);
        LoadSound(GameSound.SOUND_COLLECT_1);
        LoadSound(GameSound.SOUND_COLLECT_2);
        LoadSound(GameSound.SOUND_FALL);
        LoadSound(GameSound.SOUND_SWAP);
        LoadSound(GameSound.SOUND_ICE);

        LoadMusic(GameSound.MUSIC_GAME_THEME);
    }

    /**
     * Mipmapped, with trilinear minification and a caller-chosen magnification filter.
     */
    private void LoadTextureMipmap(String nameWithExt, Texture.TextureFilter filter)
    {

        String fullPath = "graphics/" + nameWithExt;

        if (!_AssetManager.isLoaded(fullPath))
        {
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.genMipMaps = true;
            param.minFilter = Texture.TextureFilter.MipMapLinearLinear;
            param.magFilter = filter;

            _AssetManager.load(fullPath, Texture.class, param);
        }
    }

    /**
     * Mipmapped, with MipMapLinearNearest minification and Nearest magnification.
     */
    private void LoadTextureMipmap(String nameWithExt)
    {
        String fullPath = "graphics/" + nameWithExt;

        if (!_AssetManager.isLoaded(fullPath))
        {
            TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
            param.genMipMaps = true;
            param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
            param.magFilter = Texture.TextureFilter.Nearest;
            _AssetManager.load(fullPath, Texture.class, param);
        }
    }

    /**
     * Queues a mipmapped texture with both filters chosen by the caller.
     */
    private void LoadTextureMipmap(String nameWithExt, Texture.TextureFilter min, Texture.TextureFilter mag)
    {
        TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        param.genMipMaps = true;
        param.minFilter = min;
        param.magFilter = mag;
        _AssetManager.load("graphics/" + nameWithExt, Texture.class, param);
    }

    /**
     * The background uses Nearest filtering both ways, the gem and interface sheets are mipmapped
     * with Linear magnification, and the displacement texture uses the default filters.
     */
    private void LoadTextures()
    {
        LoadTexture(Textures.TEX_BACKGROUND, Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        LoadTextureMipmap(Textures.TEX_GEMS, Texture.TextureFilter.Linear);
        LoadTextureMipmap(Textures.TEX_INTERFACE_A, Texture.TextureFilter.Linear);
        LoadTextureMipmap(Textures.TEX_INTERFACE_B, Texture.TextureFilter.Linear);
        LoadTextureMipmap(Textures.TEX_INTERFACE_C, Texture.TextureFilter.Linear);

        LoadTexture(Textures.TEX_DISPLACEMENT);
    }
}
