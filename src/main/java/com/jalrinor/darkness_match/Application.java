/*
 * Drives the game's startup and main loop through libGDX callbacks. Until loading finishes, each
 * render call runs one step of the UpdatePreload state machine and draws the loading image. That
 * machine initializes the activity, loads the preload and main resources, waits for texture cuts,
 * ads and APIs, then opens the menu scene. After that, each frame updates player data, remote
 * config, banners and the scene, and draws the scene. A cooldown timer in frame units limits how
 * often ShowInterstitial asks the activity to show an interstitial.
 */
package com.jalrinor.darkness_match;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.Input;
import com.jalrinor.darkness_match.logic.Tools;
import com.jalrinor.darkness_match.logic.api.InAppApi;
import com.jalrinor.darkness_match.logic.api.RemoteConfigApi;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.logic.settings.AdSettings;
import com.jalrinor.darkness_match.objects.Background;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Particles;
import com.jalrinor.darkness_match.resources.ResourceManager;
import com.jalrinor.darkness_match.resources.Shaders;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureCuts;
import com.jalrinor.darkness_match.resources.textures.Textures;
import com.jalrinor.darkness_match.scenes.SceneManager;
import com.jalrinor.darkness_match.scenes.SceneType;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.profiling.GLProfiler;

public class Application extends ApplicationAdapter {
    /**
     * The numbers do not follow execution order; UpdatePreload moves through 0, 1, 2, 3, 6, 7, 4,
     * 5, 8, 9 and then 10.
     */
    private static final int STATE_INIT_ACTIVITY_SETTINGS = 1;
    private static final int STATE_INIT_API = 8;
    private static final int STATE_INIT_CUTS = 7;
    private static final int STATE_INIT_MOBILE_ADS = 4;
    private static final int STATE_INIT_PRELOAD = 2;
    private static final int STATE_LOADED = 10;
    private static final int STATE_SHOW_PRELOAD = 3;
    private static final int STATE_SKIP_FRAME = 0;
    private static final int STATE_UPDATE_API_INITIALIZATION = 9;
    private static final int STATE_UPDATE_PRELOAD = 6;
    private static final int STATE_WAIT_MOBILE_ADS = 5;

    /**
     * изображение экрана загрузки
     *
     */
    private DisplayObject _LoadingImage;

    /**
     * профилировщик
     *
     */
    private GLProfiler _Profiler;

    /**
     * спрайтбатч
     *
     */
    private SpriteBatch _SpriteBatch;

    /**
     * таймер показа рекламы
     *
     */
    private float _TimerInterstitial = 0;


    /**
     * текущее состояние
     *
     */
    private int _State = STATE_SKIP_FRAME;
    private long _LaunchMS = 0;
    private long start = System.currentTimeMillis();


    /**
     * Set by the constructor and cleared in dispose; several steps check it for null before use.
     */
    private MainActivity _Activity;

    public Application(MainActivity activity) {
        _Activity = activity;
    }

    // ------ LOGIC --------


    /**
     * инициализирует удалённую конфигурацию
     *
     */
    private void CheckABTests(){
        // Passes 5 to the remote config until the player has completed at least one level, and 2
        // after that; this runs once, after PlayerData has been initialized.
        if(PlayerData.Get().GetLevelCompletedCount() == 0)
        {
            RemoteConfigApi.Get().InitRemoteConfig(5.0f);   // первый уровень
        }
        else {
            RemoteConfigApi.Get().InitRemoteConfig(2);
        }
    }

    /**
     * выгружает все ресурсы
     *
     */
    private void DisposeResources()
    {
        // Each Dispose call runs in order, so an exception in one skips all the ones after it; the
        // error is only printed.
        try
        {
            TextureCuts.Dispose();
            Tools.SetPreferences(null);
            ResourceManager.Dispose();
            Fonts.Dispose();
            Textures.Dispose();
            GameSound.Dispose();
            Particles.Dispose();
            Shaders.Dispose();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * инициализация основных настроек приложения, дисплея, спрайтбатча, инпута
     *
     */
    private void InitApplicationSettings()
    {
        // Black with zero alpha; every glClear in this class uses this color.
        Gdx.gl.glClearColor(0, 0, 0,0);
        _SpriteBatch = new SpriteBatch();
        Gdx.graphics.setVSync(true);
        // Read once at startup; resize is empty, so these keep their first values.
        Globals.Width = Gdx.graphics.getWidth();
        Globals.Height = Gdx.graphics.getHeight();
        Input.InitializeInputProcessor();
    }

    /**
     * запускает профилировщик
     *
     */
    private void LaunchProfiler()
    {
        // Once enabled, render draws its counters over the scene on each loaded frame.
        _Profiler = new GLProfiler(Gdx.graphics);
        _Profiler.enable();
    }


    /**
     * Runs once per loaded frame. It counts the interstitial cooldown down by DeltaTime and checks
     * banner reload. On the frame a scene changes to a game or tutorial scene, it may ask for an
     * interstitial.
     */
    private void UpdateBanners()
    {
        if(PlayerData.Get() == null || SceneManager.Get() == null)
            return;
        // With ads disabled, nothing here runs, including the banner reload check.
        if(PlayerData.Get().IsAdsDisabled())
            return;
        if(_TimerInterstitial>0)
        {
            _TimerInterstitial -= Globals.DeltaTime;
        }
        // Keeps the timer at zero rather than negative. For example, 0.5 minus a DeltaTime of 1
        // gives -0.5, which becomes 0.
        if(_TimerInterstitial<0)
            _TimerInterstitial = 0;
        AdSettings.CheckBannerReload();
        // Only a frame that changed the scene goes on to the interstitial check.
        if(!SceneManager.Get().IsSceneChanged())
            return;
        switch (SceneManager.Get().GetCurrentSceneType())
        {
            case SceneType.SCENE_GAME:
            case SceneType.SCENE_GAME_TUTORIAL_BASE:
            case SceneType.SCENE_GAME_TUTORIAL_BARRIERS:
            case SceneType.SCENE_GAME_TUTORIAL_CHAIN:
            case SceneType.SCENE_GAME_TUTORIAL_FALL_GEM:
            case SceneType.SCENE_GAME_TUTORIAL_BLOCK:
            case SceneType.SCENE_GAME_TUTORIAL_BONUS_CRASH:
            case SceneType.SCENE_GAME_TUTORIAL_IRON:
            case SceneType.SCENE_GAME_TUTORIAL_SPIDER:
                // No interstitial while the current level is 2 or lower.
                if(LevelSettings.Get().CurrentLevel > 2)
                {
                    ShowInterstitial();
                }
                break;
        }
    }

    /**
     * обновляет время с прошлого кадра
     *
     */
    private void UpdateDeltaTime()
    {
        // Measures the frame time in frames at 60 FPS: 1/60 s gives 1 and 1/30 s gives 2. The
        // clamp to 0.1–5 means a 0.5 s stall still counts as only 5 frames.
        Globals.DeltaTime = (Gdx.graphics.getDeltaTime()*60);
        if(Globals.DeltaTime<0.1f)
            Globals.DeltaTime = 0.1f;
        if(Globals.DeltaTime>5)
            Globals.DeltaTime = 5;
    }

    /**
     * функция предзагрузки ресурсов
     *
     */
    private void UpdatePreload(){
        // Runs one step per render call. The steps that poll stay in the same state across frames
        // until their condition holds.
        switch (_State) {
            case STATE_SKIP_FRAME: {
                // пропускаем один кадр
                _State = STATE_INIT_ACTIVITY_SETTINGS;
            }
            break;
            case STATE_INIT_ACTIVITY_SETTINGS: {
                // Runs once. The SpriteBatch is created here, so from this call on the drawing
                // block below at least clears the screen.
                _Activity.InitAtLaunch();
                InitApplicationSettings();
                _Activity.InitPreferences();
                _Activity.InitLocalization();
                _State = STATE_INIT_PRELOAD;
            }
            break;
            case STATE_INIT_PRELOAD: {
                // Queues the preload font and background; SHOW_PRELOAD polls until they finish
                // loading.
                ResourceManager.Get().Initialize();
                ResourceManager.Get().LoadPreloadFont();
                ResourceManager.Get().LoadTextureBackground("Background.jpg");
                _State = STATE_SHOW_PRELOAD;
            }
            break;
            case STATE_SHOW_PRELOAD: {
                ResourceManager.Get().Update();
                // Once the preload assets are done, it builds the loading background with its
                // label and queues the main resources.
                if (ResourceManager.Get().GetProgress() >=1) {
                    ResourceManager.Get().FinishLoad();
                    _LoadingImage = new Background(ResourceManager.Get().GetTexture("Background.jpg"));
                    _LoadingImage.CreateLabel(ResourceManager.Get().GetPreloadFont(), Vocab.TextLoading[Vocab.Lang], 0.5f, 0.5f);
                    ResourceManager.Get().LoadResources();
                    _State = STATE_UPDATE_PRELOAD;
                }
            }
            break;
            case STATE_INIT_MOBILE_ADS: {
                // Reached after the texture cuts are ready; it only moves on to the ads wait.
                _State = STATE_WAIT_MOBILE_ADS;
            }
            break;
            case STATE_WAIT_MOBILE_ADS: {
                // With no activity, the ads wait is skipped.
                if (_Activity == null || _Activity.InitializedAds()) {
                    _State = STATE_INIT_API;
                }
            }
            break;
            case STATE_UPDATE_PRELOAD: {
                ResourceManager.Get().Update();
                if (ResourceManager.Get().GetProgress() >=1) {
                    ResourceManager.Get().FinishLoad();
                    // An exception is printed, and the state still moves on to INIT_CUTS.
                    try {
                        PlayerData.Get().Initialize();
                        ResourceManager.Get().InitializeResources();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    _State = STATE_INIT_CUTS;
                }
            }
            break;
            case STATE_INIT_CUTS: {
                // Can take several frames: it waits until TextureCuts reports ready and
                // LoadResourcesMainThread returns true.
                if (TextureCuts.IsInitialized()) {
                    if(ResourceManager.LoadResourcesMainThread())
                    {
                        _State = STATE_INIT_MOBILE_ADS;
                    }
                }
            }
            break;
            case STATE_INIT_API: {
                // InitApis is called only once; polling happens in the next state.
                if (_Activity != null)
                    _Activity.InitApis();
                _State = STATE_UPDATE_API_INITIALIZATION;
            }
            break;
            case STATE_UPDATE_API_INITIALIZATION: {
                if(_Activity != null)
                {
                    _Activity.UpdateApiInitialization();
                    if(!_Activity.InitializedApis()){
                        // Returning here skips the clear and draw below, so the screen is not
                        // redrawn on frames spent waiting for the APIs.
                        return;
                    }
                }
                CheckABTests();
                // The menu scene is set before the state becomes LOADED, so the next render goes
                // straight into the game loop with a scene ready.
                SceneManager.Get().SetScene(SceneType.SCENE_MENU);
                _State = STATE_LOADED;

            }
            break;
        }

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if(_SpriteBatch != null)
        {
            _SpriteBatch.begin();
            // Stays null until SHOW_PRELOAD finishes, so earlier frames show only the clear color.
            if(_LoadingImage != null)
                _LoadingImage.Draw(_SpriteBatch);
            _SpriteBatch.end();
        }
    }

    /**
     * отрисовывает профилировщик
     *
     * @param spriteBatch спрайт для отрисовки
     */
    private void UpdateProfiler(SpriteBatch spriteBatch)
    {
        // Needs both the profiler and the medium font.
        if(_Profiler == null || Fonts.FontMedium == null)
            return;
        // отрисовывается, если запущен профилировщик
        int calls = _Profiler.getCalls();
        int drawCalls = _Profiler.getDrawCalls();
        int shaderSwitches = _Profiler.getShaderSwitches();
        int textureBindings = _Profiler.getTextureBindings();
        int vertexCount = _Profiler.getVertexCount().count;
        // Five lines from y 30 to 150, 30 apart.
        Fonts.FontMedium.draw(spriteBatch, "calls "+calls, 0, 30);
        Fonts.FontMedium.draw(spriteBatch, "draw calls "+drawCalls, 0, 60);
        Fonts.FontMedium.draw(spriteBatch, "shader switches "+shaderSwitches, 0, 90);
        Fonts.FontMedium.draw(spriteBatch, "texture bindings "+textureBindings, 0, 120);
        Fonts.FontMedium.draw(spriteBatch, "vertex count "+vertexCount, 0, 150);
        // Resetting after drawing makes every reading a count for one frame.
        _Profiler.reset();
    }

    // ----- PUBLIC METHODS ---------

    /**
     * возвращает true, когда загрузка завершена
     *
     */
    public boolean IsInitialized()
    {
        return _State == STATE_LOADED;
    }

    /**
     * реклама не показана
     *
     */
    public void OnAdNotShowed()
    {
        // Clears the cooldown so the next scene change into a game scene can try again.
        _TimerInterstitial = 0;
    }

    /**
     * показывает рекламу
     *
     */
    public void ShowInterstitial() {
        System.out.println("Timer " + _TimerInterstitial);
        // Only runs when the cooldown has run out. A positive remote-config delay replaces
        // AdSettings.TimerAdDelay. The timer drops by DeltaTime, so a delay of 600 lasts about 10
        // s at 60 FPS.
        if (_TimerInterstitial <= 0) {
            float adDelay = AdSettings.TimerAdDelay;
            if(RemoteConfigApi.Get().GetAdDelay() > 0){
                adDelay = RemoteConfigApi.Get().GetAdDelay();
            }
            _TimerInterstitial = adDelay;
            System.out.println("AdDelay " + _TimerInterstitial);
            _Activity.ShowInterstitial();
            SceneManager.Get().OnShowedInterstitial();
        }
    }

    // ------- LIBGDX ENGINE -------

    @Override
    public void create() {
        // ResourceManager, SceneManager and WindowGui are static holders. Disposing them here, and
        // going back to SKIP_FRAME, makes startup rebuild them.
        ResourceManager.Dispose();
        SceneManager.Dispose();
        WindowGui.Dispose();
        _State = STATE_SKIP_FRAME;
    }

    @Override
    public void dispose() {
        // Returns the object to its starting state, without an activity.
        DisposeResources();
        if(_SpriteBatch != null)
            _SpriteBatch.dispose();
        _SpriteBatch = null;
        _State = STATE_SKIP_FRAME;
        _Activity = null;
        super.dispose();
    }

    @Override
    public void render() {
        // Computed first so every update in this frame uses the same DeltaTime.
        UpdateDeltaTime();
        if(_State == STATE_LOADED)
        {
            // Each loaded frame updates data, remote config, API initialization, banners and scene
            // logic before drawing.
            if(PlayerData.Get() != null)
                PlayerData.Get().Update();
            if(RemoteConfigApi.Get() != null)
                RemoteConfigApi.Get().Update();
            if(_Activity != null)
                _Activity.UpdateApiInitialization();
            UpdateBanners();
            if(SceneManager.Get() != null)
                SceneManager.Get().Update();
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            _SpriteBatch.begin();
            if(SceneManager.Get() != null)
                SceneManager.Get().Draw(_SpriteBatch);
            if(_Profiler != null)
                UpdateProfiler(_SpriteBatch);
            _SpriteBatch.end();
            // Called after the scene update, so a touch reads as just touched for exactly one
            // loaded frame.
            Input.DisableTouch();
            InAppApi.Get().Update();
            UpdateFPS();
        }
        else {
            UpdatePreload();
        }
        // Runs on every frame, loading or loaded; an exception here is printed and does not stop
        // the loop.
        try{
            if(_Activity != null)
                _Activity.OnRenderEnd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void UpdateFPS() {
    }

    @Override
    public void resize(int width, int height) {

    }
}
