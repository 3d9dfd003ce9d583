/*
 * Runs one match-three level on a grid of ceils. The constructor sizes the grid from the screen,
 * reads the level string into win and lose conditions and barriers, and fills the board with gems.
 * That fill has no ready-made line but allows at least one matching swap. Each frame it removes
 * finished effects and pauses while any window is open. Otherwise it resolves matches as one
 * pipeline: bonus combinations, bonus creation, scoring, collection, falling and refill. It then
 * checks the conditions and handles touch, drag and hints. Work is handed between frames through
 * flags such as _NeedCheckMatches, _NeedToWait, _IsMadeTurn and _NeedToCheckAvailableTurns. Static
 * art and the interface panel are drawn from buffered sprites that are rebuilt only when
 * _NeedUpdateInterfaceBuffer is raised or a bonus is active.
 */
package com.jalrinor.darkness_match.scenes.game;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.Input;
import com.jalrinor.darkness_match.logic.Pair;
import com.jalrinor.darkness_match.logic.Point;
import com.jalrinor.darkness_match.logic.Tools;
import com.jalrinor.darkness_match.logic.api.AnalyticsApi;
import com.jalrinor.darkness_match.logic.game_logic.Economics;
import com.jalrinor.darkness_match.logic.game_logic.GameType;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.grid_objects.GemBonusType;
import com.jalrinor.darkness_match.logic.levels.LevelData;
import com.jalrinor.darkness_match.logic.levels.conditions.Condition;
import com.jalrinor.darkness_match.logic.levels.conditions.ConditionData;
import com.jalrinor.darkness_match.logic.levels.conditions.ConditionType;
import com.jalrinor.darkness_match.logic.levels.logic.AdaptiveDifficult;
import com.jalrinor.darkness_match.logic.levels.logic.GenPoint;
import com.jalrinor.darkness_match.logic.levels.logic.GenerationTemplate;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.Background;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.animations.ParticleObject;
import com.jalrinor.darkness_match.objects.game.game_elements.BarrierCounter;
import com.jalrinor.darkness_match.objects.game.game_elements.PanelBarriers;
import com.jalrinor.darkness_match.objects.grid.Gem;
import com.jalrinor.darkness_match.objects.grid.GridCeil;
import com.jalrinor.darkness_match.objects.grid.GridObject;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.objects.grid.barriers.Block;
import com.jalrinor.darkness_match.objects.grid.barriers.Chain;
import com.jalrinor.darkness_match.objects.grid.barriers.FallGem;
import com.jalrinor.darkness_match.objects.grid.barriers.Ice;
import com.jalrinor.darkness_match.objects.grid.barriers.Iron;
import com.jalrinor.darkness_match.objects.grid.barriers.Spider;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.elements.PanelActiveBonus;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.ButtonBonus;
import com.jalrinor.darkness_match.objects.gui.elements.decorate.EffectColorLightning;
import com.jalrinor.darkness_match.objects.gui.elements.decorate.EffectHorizontalLightning;
import com.jalrinor.darkness_match.objects.gui.elements.decorate.EffectVerticalLightning;
import com.jalrinor.darkness_match.objects.gui.elements.decorate.TooltipScore;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Tooltip;
import com.jalrinor.darkness_match.objects.gui.windows.WindowContinueLevel;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLevelCompleted;
import com.jalrinor.darkness_match.objects.gui.windows.WindowLevelFailed;
import com.jalrinor.darkness_match.objects.gui.windows.WindowPause;
import com.jalrinor.darkness_match.objects.gui.windows.WindowText;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowBonusShop;
import com.jalrinor.darkness_match.objects.gui.windows.shops.WindowShop;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.Particles;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.jalrinor.darkness_match.resources.textures.Textures;
import com.jalrinor.darkness_match.scenes.Scene;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class SceneGame extends Scene {
    /**
     * Layout fractions read by InitGameSettings: the grid may span the full screen width
     * (GRID_W_COEF) but at most 60% of its height (GRID_H_COEF), and 40% of the vertical space
     * left over becomes OffsetY.
     */
    private static final float GRID_CY_COEF = 0.40f;
    private static final float GRID_H_COEF = 0.60f;
    private static final float GRID_W_COEF = 1.0f;

    /**
     * Upper bound for _ComboNum, the score multiplier that AddScore raises by one after each match
     * wave of a cascade.
     */
    private static final int MAX_COMBO_NUM = 5;

    /**
     * Copied into LevelSettings by InitGameSettings; all other code reads the size back from
     * LevelSettings rather than from these constants.
     */
    private static final int GRID_WIDTH = 9;
    private static final int GRID_HEIGHT = 9;

    private static final float BOTTOM_PANEL_ICON_SCALE = 0.22f;

    /**
     * Per-turn thresholds used by CalculateRating, which compares them with the final score plus
     * SCORE_FOR_TURN_LEFT for every unused turn.
     */
    private static final int SCORE_FOR_TWO_STARS_PER_TURN = 1500;
    private static final int SCORE_FOR_THREE_STARS_PER_TURN = 2500;
    private static final int SCORE_FOR_TURN_LEFT = 9000;

    /**
     * Cap applied to a score goal read from level key "0", and also the default score goal for a
     * level that has neither a score nor a barrier condition.
     */
    private static final int MAX_SCORE_CONDITION_VALUE = 50000;

    private static final float SCORE_PER_COLLECTED_BY_BONUS_COEF = 1.0f;

    /** Background **/
    private Background _Background;

    /** Grid and interface **/
    protected GridCeil[][] _Grid;
    /**
     * Three layers, added to the scene by InitSprites in the order grid, effects, interface; grid
     * objects, transient effects and GUI each live in their own layer so they can be removed or
     * buffered separately.
     */
    private DisplayObject _SpriteGrid;
    protected DisplayObject _SpriteInterface;
    private DisplayObject _SpriteEffects;

    private Button _ButtonPause;
    protected Button _ButtonShop;
    /**
     * The pair currently highlighted as a hint; FindHint sets both together and ResetHint clears
     * both, testing only _GemHintA.
     */
    private GridObject _GemHintA;
    private GridObject _GemHintB;

    private DisplayObject _LabelTurnsPanel;
    private DisplayObject _LabelScorePanel;
    private Label _LabelScore;
    protected Label _LabelTurns;

    /**
     * Conditions of the level (score, turns, barriers), filled by InitLevelById and read by the
     * labels, rating, difficulty logic and the win/loss checks.
     */
    protected ConditionData _ConditionData;

    /** Game logic **/
    private GridObject _SwappedObjectA;
    /**
     * _SwappedObjectA/_SwappedObjectB hold the pair moved by the last SwapObjects call.
     * ApplyBonusCombinations reads them to fire swap combos and CheckBonuses prefers them as the
     * new bonus holder. CheckForMatches uses them to swap back a move that made no match.
     * ResetParametersOnMatchesCollected clears them after the first collected wave, so later
     * cascade waves cannot trigger combos.
     */
    private GridObject _SwappedObjectB;
    /**
     * Object selected by the first tap or drag start; a second tap or a long enough drag turns it
     * into a swap.
     */
    private GridObject _ActiveObject;
    protected int _Score;

    private PanelActiveBonus _PanelActiveBonus;

    /**
     * Probability from 0 to 1 that a refill gem is picked to differ from all its neighbours; set
     * from level key "5" as a percent, or by InitDifficult and UpdateDifficult.
     */
    private float _ChanceToGenNotMatchingGem = .0f;
    private boolean _IsEnergyBoostApplied = false;

    /**
     * Objects playing their removal animation after being taken out of their ceils; UpdateEffects
     * removes their sprites from _SpriteGrid once they report IsToDelete.
     */
    private ArrayList<GridObject> _DisappearingObjects = new ArrayList<GridObject>();

    /**
     * Per-type barrier counts, refilled by every CalculateBarriers call and handed to
     * PanelBarriers, so the panel shows the counts of the latest call.
     */
    private BarrierCounter _BarriersCounter = new BarrierCounter();
    /** Game logic end **/

    private boolean _IsAnyGridObjectsDeleted = false;
    /**
     * Score multiplier for the current cascade: 1 for the first wave, raised by AddScore up to
     * MAX_COMBO_NUM, and reset to 1 when a match check finds nothing.
     */
    private int _ComboNum = 1;

    protected ArrayList<ButtonBonus> _BonusButtons = new ArrayList<ButtonBonus>();

    private boolean _IsBonusActivated = false;
    /**
     * 0 when no bonus is active; otherwise the type of the bonus button in use. UpdateGemTouch
     * handles type 1 (collect the tapped gem) and type 3 (turn the tapped gem into a splash and
     * collect it). InitiateSwapObjects handles type 2 (a free swap).
     */
    private int _ActiveBonusType = 0;

    /**
     * True while any ceil reports it is still animating; matches, condition checks and controls
     * are held back until it drops.
     */
    private boolean _NeedToWait = false;
    protected boolean _IsGameEnded = false;

    /**
     * Set by a player's adjacent swap; CheckMadeTurn spends a turn only when that swap actually
     * yields matches, so a reverted swap costs nothing.
     */
    private boolean _IsMadeTurn = false;
    private boolean _NeedCheckMatches = false;
    /**
     * False right after a swap; if the first match check then finds nothing, CheckForMatches swaps
     * the pair back instead of ending the turn.
     */
    private boolean _IsMatchesFoundAfterSwap = false;

    private boolean _NeedToCheckAvailableTurns = false;

    protected boolean _CanContinue = true;

    /**
     * Frames of inactivity before a hint appears, counted down by Globals.DeltaTime in UpdateHint;
     * CheckNewUserOptions lowers it to 120 for new players.
     */
    private int _DefaultTimeToHint = 900;
    private float _TimerHint = _DefaultTimeToHint;
    private boolean _IsHintEnabled = true;
    private boolean _IsDragEnabled = true;

    private ArrayList<DisplayObject> _EffectList = new ArrayList<DisplayObject>();

    /**
     * Probability that a refill uses a generation template to set up a bonus; computed by
     * UpdateDifficult before each refill.
     */
    private float _ChanceToHelpPlayer = .0f;
    private boolean _GenerateGemsToHaveBonuses = false;
    /**
     * _NeedUpdateInterfaceBuffer requests one rebuffer of _SpriteInterface; _IsBufferDisabled
     * records that buffering was switched off while a bonus is active.
     */
    private boolean _NeedUpdateInterfaceBuffer = false;
    private boolean _IsBufferDisabled = false;

    /**
     * Last values drawn in the labels; -1 never equals a real value, so the first UpdateLabels
     * call always draws them.
     */
    private int __cached_score = -1;
    int __cached_turns = -1;

    /**
     * Once-per-scene guards: failure can be detected again each time the continue window closes,
     * and these keep loss counts and analytics from being recorded twice.
     */
    private boolean _IsIncreasedFailedCount = false;
    private boolean _IsContinuedByVideo = false;
    private boolean _IsContinueCancelled = false;

    private boolean _SentFailedEvent = false;

    /**
     * Reusable buffers for GetRandomPairOfObjectsForMatch; the returned array is __random_gems
     * itself, so its contents change on the next call.
     */
    GridObject[] __random_gems = new GridObject[2];
    ArrayList<Pair> __coords = new ArrayList<>();
    ArrayList<Gem> __random_matches = new ArrayList<>();

    /**
     * Init order matters. Gem size and offsets must exist before anything is placed. Sprite layers
     * must exist before InitGrid adds ceils to _SpriteGrid. The grid must exist before the level
     * string removes ceils and places barriers. Conditions must exist before InitInterface builds
     * labels from them. The cache comes last because it copies the label panels and skips ceils
     * the level removed.
     */
    public SceneGame() {
        GameSound.PlayBackgroundMusic(GameSound.MusicGameTheme);

        InitBackground();
        InitGameSettings();
        InitSprites();
        InitGrid();
        InitLevel();
        InitInterface();
        InitGridCache();

        CheckNewUserOptions();
    }

    /**
     * Finished effects are cleared even while a window is open, but everything after the window
     * check, including interface updates, freezes until all windows close.
     */
    @Override
    public void Update() {
        super.Update();

        UpdateEffects();

        if (!WindowGui.Get().IsEmpty()) {
            return;
        }

        // Recomputed every frame; NeedToWait only scans the ceils while already waiting or while a
        // match check is pending, so the flag stays false between player moves.
        _NeedToWait = NeedToWait();

        if (!_IsGameEnded) {
            CheckForMatches();
            UpdateConditions();
            UpdateControls();
        } else {
            // After the game ended, play resumes only if the lose condition was raised above zero
            // again, for example by extra turns from the continue window.
            CheckContinuedGame();
        }

        UpdateInterface();
    }

    private void CheckNewUserOptions() {
        // Players with fewer than 5 completed levels get hints after 120 instead of 900.
        if (PlayerData.Get().GetLevelCompletedCount() < 5) {
            _DefaultTimeToHint = 120;
            _TimerHint = 120;
        }
    }

    /* ***************************************************
     * ************  Method for bonus logic  *************
     ****************************************************/

    private void ActivateBonus(int bonusType) {
        // Switching bonuses deactivates the old one without returning its item; only a cancel
        // through the active-bonus panel refunds.
        if (_IsBonusActivated)
            DeactivateActiveBonus();

        // With none owned, the bonus shop opens and nothing is activated or spent.
        if (PlayerData.Get().GetItemNum(bonusType) <= 0) {
            WindowGui.Get().AddWindow(new WindowBonusShop(bonusType));

            return;
        }

        // The item is spent as soon as the bonus is armed; UpdatePanelActiveBonus gives it back if
        // the player cancels.
        PlayerData.Get().ChangeItemNum(bonusType, -1);

        _ActiveBonusType = bonusType;
        for (int i = 0; i < _BonusButtons.size(); i++) {
            if (_BonusButtons.get(i).GetBonusType() == bonusType)
                _BonusButtons.get(i).SetActive(true);
        }

        _IsBonusActivated = true;
    }

    private void AddPanelActiveBonus() {
        // The panel is built next to the first bonus button, and while it exists every bonus
        // button and the shop button are disabled.
        _PanelActiveBonus = new PanelActiveBonus(_SpriteInterface, _BonusButtons.get(0), _ActiveBonusType);

        for (int i = 0; i < _BonusButtons.size(); i++) {
            _BonusButtons.get(i).SetDisabled(true);
        }

        _ButtonShop.SetDisabled(true);
    }

    private void UpdatePanelActiveBonus() {
        // Runs each frame: creates the panel when a bonus was just armed, refunds and tears it
        // down on cancel, and removes it once the bonus was used up elsewhere.
        if ((_PanelActiveBonus == null) && _IsBonusActivated) {
            AddPanelActiveBonus();
        }

        if ((_PanelActiveBonus != null) && (_PanelActiveBonus.IsCancelled())) {
            PlayerData.Get().ChangeItemNum(_ActiveBonusType, 1);
            DeactivateActiveBonus();
            RemovePanelActiveBonus();
        }

        if ((_PanelActiveBonus != null) && (!_IsBonusActivated))
            RemovePanelActiveBonus();
    }

    private void RemovePanelActiveBonus() {
        // Re-enables the buttons that AddPanelActiveBonus disabled.
        _SpriteInterface.RemoveChild(_PanelActiveBonus);
        _PanelActiveBonus = null;

        for (int i = 0; i < _BonusButtons.size(); i++) {
            _BonusButtons.get(i).SetDisabled(false);
        }

        _ButtonShop.SetDisabled(false);
    }

    /**
     * Adds every gem flagged for forced collection, skipping gems marked not to match and gems
     * already in the list.
     */
    private void ApplyGemsToForceCollect(ArrayList<Gem> matches) {
        // Force-collect flags come from the bonus buttons (ForceCollectGem) and from line+color
        // swap combos, so such gems are collected even when they are not part of any line.
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (_Grid[x][y] == null)
                    continue;

                if ((_Grid[x][y].ContainsGem()) && (_Grid[x][y].GetGem().IsToForceCollect()) && (!_Grid[x][y].GetGem().IsNotToMatch())
                        && (!matches.contains(_Grid[x][y].GetGem())))
                    matches.add(_Grid[x][y].GetGem());
            }
        }
    }

    /**
     * Repeats full passes until one applies nothing, because firing a bonus adds new gems to
     * matches that may be bonuses themselves, giving chain reactions. ApplyBonus marks each fired
     * gem, so every bonus fires once and the loop ends. The sound plays once for the whole chain.
     */
    private void ApplyBonuses(ArrayList<Gem> matches) {
        boolean bonusApplied = true;
        boolean bonusFetched = false;

        while (bonusApplied) {
            bonusApplied = false;

            for (int i = 0; i < matches.size(); i++) {
                Gem g = matches.get(i);

                if ((g.IsBonus()) && (!g.IsBonusApplied()) && (!g.IsNotToMatch())) {
                    AddBonusEffect(g);

                    ApplyBonus(g, matches);
                    bonusFetched = true;
                    bonusApplied = true;
                }
            }
        }

        if (bonusFetched)
            GameSound.PlaySound(GameSound.SoundBonus);
    }

    /**
     * Draws the effect for a gem's own bonus at its grid position; no effect is drawn here for
     * color bonuses, which AddBonusColorEffect handles.
     */
    private void AddBonusEffect(Gem gem) {
        AddBonusEffect(gem.GetBonusType(), gem.GetGridX(), gem.GetGridY());
    }

    private void AddBonusEffect(int bonusType, int x, int y) {
        DisplayObject effect = null;

        switch (bonusType) {
            case GemBonusType.BONUS_TYPE_HORIZONTAL: effect = new EffectHorizontalLightning(y); break;
            case GemBonusType.BONUS_TYPE_VERTICAL: effect = new EffectVerticalLightning(x); break;
            // Both lightning effects are added right away and effect is cleared so the shared add
            // below does not add the horizontal one twice.
            case GemBonusType.BONUS_TYPE_CROSS:
                effect = new EffectHorizontalLightning(y);
                EffectVerticalLightning effectVertical = new EffectVerticalLightning(x);

                AddEffect(effect); AddEffect(effectVertical);
                effect = null;
            break;
            case GemBonusType.BONUS_TYPE_SPLASH:
                effect = new ParticleObject(Particles.GetSplashParticleEffect(), 4);
                // Centres the particles on the ceil: with OffsetX 0 and GemSize 80, column 2 gives
                // 0 + 80 * 2.5 = 200.
                effect.SetCenterPosition(
                        LevelSettings.Get().OffsetX + LevelSettings.Get().GemSize * (x + .5f),
                        LevelSettings.Get().OffsetY + LevelSettings.Get().GemSize * (y + .5f)
                );
            break;
        }

        if (effect != null)
            AddEffect(effect);
    }

    /**
     * Line, cross and splash bonuses collect using the bonus gem's own type. A color bonus
     * collects every gem of the type stored on it through SetAppliedType, which ApplyBonusToCeil
     * writes when another bonus hits its ceil. The gem is marked applied at the end so
     * ApplyBonuses never fires it again.
     */
    private void ApplyBonus(Gem bG, ArrayList<Gem> matches) {
        if ((!bG.IsBonus()) || (bG.IsBonusApplied()))
            return;

        int bGType = bG.GetGemType();
        int bType = bG.GetBonusType();

        switch (bType) {
            case GemBonusType.BONUS_TYPE_HORIZONTAL:
                ApplyHorizontalBonus(bG.GetGridY(), matches, bGType);
            break;
            case GemBonusType.BONUS_TYPE_VERTICAL:
                ApplyVerticalBonus(bG.GetGridX(), matches, bGType);
            break;
            case GemBonusType.BONUS_TYPE_COLOR:
                AddBonusColorEffect(bG.GetGridX(), bG.GetGridY(), bG.GetAppliedType());
                ApplyColorBonus(bG.GetAppliedType(), matches);
            break;
            case GemBonusType.BONUS_TYPE_CROSS:
                ApplyHorizontalBonus(bG.GetGridY(), matches, bGType);
                ApplyVerticalBonus(bG.GetGridX(), matches, bGType);
            break;
            case GemBonusType.BONUS_TYPE_SPLASH:
                ApplySplashBonus(bG.GetGridX(), bG.GetGridY(), matches, bGType);
            break;
        }

        bG.SetBonusApplied();
    }

    /**
     * True for the pair in either order.
     */
    private boolean HasBonusTypes(Gem gA, Gem gB, int bT1, int bT2) {
        return ((gA.GetBonusType() == bT1) && (gB.GetBonusType() == bT2)) || ((gA.GetBonusType() == bT2) && (gB.GetBonusType() == bT1));
    }

    /**
     * Reorders the array in place so gemsToSwap[0] carries bT1 and gemsToSwap[1] carries bT2. Each
     * later check in ApplyBonusCombinations therefore sees the order left by its own call.
     */
    private boolean CheckBonusTypes(Gem[] gemsToSwap, int bT1, int bT2) {
        if (HasBonusTypes(gemsToSwap[0], gemsToSwap[1], bT1, bT2)) {
            if (gemsToSwap[0].GetBonusType() == bT2) {
                Gem nG = gemsToSwap[0];

                gemsToSwap[0] = gemsToSwap[1];
                gemsToSwap[1] = nG;
            }

            return true;
        }

        return false;
    }

    private void ApplySplashBonus(int gridX, int gridY, ArrayList<Gem> matches, int gemType) {
        // Default splash radius of 2; the splash+splash combo uses 3.
        ApplySplashBonus(gridX, gridY, matches, gemType, 2);
    }

    /**
     * Scans the whole board and hits every ceil whose Tools.GetDistance from the centre is at most
     * r; holes are skipped inside ApplyBonusToCeil.
     */
    private void ApplySplashBonus(int gridX, int gridY, ArrayList<Gem> matches, int gemType, int r) {
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (Tools.GetDistance(gridX, gridY, x, y) <= r) {
                    ApplyBonusToCeil(x, y, matches, gemType);
                }
            }
        }
    }

    private void ApplyHorizontalBonus(int y, ArrayList<Gem> matches, int gemType) {
        int x = 0;

        while (x < LevelSettings.Get().GridWidth) {
            ApplyBonusToCeil(x, y, matches, gemType);

            x++;
        }
    }

    private void ApplyVerticalBonus(int x, ArrayList<Gem> matches, int gemType) {
        int y = 0;

        while (y < LevelSettings.Get().GridHeight) {
            ApplyBonusToCeil(x, y, matches, gemType);

            y++;
        }
    }

    private float GetDistanceBetweenGridObjects(GridObject gA, GridObject gB) {
        return Tools.GetDistance(gA.GetGridX(), gA.GetGridY(), gB.GetGridX(), gB.GetGridY());
    }

    /**
     * Only ceils holding a matchable gem of the given type are hit.
     */
    private void ApplyColorBonus(int gemType, ArrayList<Gem> matches) {
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (_Grid[x][y] == null)
                    continue;

                if ((_Grid[x][y].ContainsMatchingGem()) && (_Grid[x][y].GetGem().GetGemType() == gemType))
                    ApplyBonusToCeil(x, y, matches, gemType);
            }
        }
    }

    /**
     * A gem gets the bonus's type recorded on it and is added as collected by a bonus, which puts
     * it in the separately squared bucket of CalculateScore. A ceil without a gem but with a
     * damageable object takes the same hit as a gem collected inside it. Gems flagged not to match
     * still get the type recorded but stay out of matches.
     */
    private void ApplyBonusToCeil(int x, int y, ArrayList<Gem> matches, int gemType) {
        if (_Grid[x][y] == null)
            return;

        if (_Grid[x][y].ContainsGem()) {
            _Grid[x][y].GetGem().SetAppliedType(gemType);
            AddGemToMatches(_Grid[x][y].GetGem(), matches, true);
        } else if (_Grid[x][y].ContainsObjectCanBeDamaged()) {
            _Grid[x][y].OnGemCollectedInsideCeil();
        }
    }

    private void ApplyBonusCombinations(ArrayList<Gem> matches) {
        // Combos fire only when the last swap moved two gems and at least one of them is a bonus.
        if ((_SwappedObjectA != null) && (_SwappedObjectB != null) && (_SwappedObjectA.IsGem()) && (_SwappedObjectB.IsGem())) {
            Gem gA = (Gem)_SwappedObjectA;
            Gem gB = (Gem)_SwappedObjectB;

            if ((!gA.IsBonus()) && (!gB.IsBonus()))
                return;

            Gem[] gemsToSwap = new Gem[] {gA, gB};

            boolean bonusFetched = false;
            boolean addToMatches = false;

            // Horizontal+splash: clears three rows centred on the horizontal gem's row, clipped to
            // the board, each with its own lightning.
            if (CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_HORIZONTAL, GemBonusType.BONUS_TYPE_SPLASH)) { //Any line bonus + splash
                for (int y = (gemsToSwap[0].GetGridY() - 1); y <= (gemsToSwap[0].GetGridY() + 1); y++) {
                    if ((y >= 0) && (y < LevelSettings.Get().GridHeight)) {
                        ApplyHorizontalBonus(y, matches, gemsToSwap[0].GetGemType());
                        AddBonusEffect(GemBonusType.BONUS_TYPE_HORIZONTAL, gemsToSwap[0].GetGridX(), y);
                    }
                }

                bonusFetched = true;
                addToMatches = true;
            }

            // Color+plain gem: every gem of the plain gem's type is collected, with lightning from
            // the color gem.
            if (CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_COLOR, GemBonusType.BONUS_TYPE_NONE)) {  //Color bonus + plain gem
                AddBonusColorEffect(gemsToSwap[0].GetGridX(), gemsToSwap[0].GetGridY(), gemsToSwap[1].GetGemType());
                ApplyColorBonus(gemsToSwap[1].GetGemType(), matches);
                bonusFetched = true;
                addToMatches = true;
            }

            // Vertical+splash: clears three columns centred on the vertical gem's column.
            if (CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_VERTICAL, GemBonusType.BONUS_TYPE_SPLASH)) { //Any line bonus + splash
                for (int x = (gemsToSwap[0].GetGridX() - 1); x <= (gemsToSwap[0].GetGridX() + 1); x++) {
                    if ((x >= 0) && (x < LevelSettings.Get().GridWidth)) {
                        ApplyVerticalBonus(x, matches, gemsToSwap[0].GetGemType());
                        AddBonusEffect(GemBonusType.BONUS_TYPE_VERTICAL, x, gemsToSwap[0].GetGridY());
                    }
                }

                bonusFetched = true;
                addToMatches = true;
            }

            if (CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_HORIZONTAL, GemBonusType.BONUS_TYPE_COLOR) || CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_VERTICAL, GemBonusType.BONUS_TYPE_COLOR)) {
                for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                    for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                        if ((_Grid[x][y] != null) && (_Grid[x][y].ContainsGem())) {
                            Gem g = _Grid[x][y].GetGem();

                            if ((g.GetGemType() == gemsToSwap[0].GetGemType())) {
                                g.SetBonusType(Math.random() > 0.5 ? GemBonusType.BONUS_TYPE_HORIZONTAL : GemBonusType.BONUS_TYPE_VERTICAL);
                                g.SetToForceCollect();
                            }
                        }
                    }
                }

                AddGemToList(gemsToSwap[1], matches);

                if (gemsToSwap[0].GetBonusType() == GemBonusType.BONUS_TYPE_HORIZONTAL) {
                    ApplyHorizontalBonus(gemsToSwap[0].GetGridY(), matches, gemsToSwap[0].GetGemType());
                    AddBonusEffect(GemBonusType.BONUS_TYPE_HORIZONTAL, gemsToSwap[0].GetGridX(), gemsToSwap[0].GetGridY());
                } else {
                    ApplyVerticalBonus(gemsToSwap[0].GetGridX(), matches, gemsToSwap[0].GetGemType());
                    AddBonusEffect(GemBonusType.BONUS_TYPE_VERTICAL, gemsToSwap[0].GetGridX(), gemsToSwap[0].GetGridY());
                }

                addToMatches = true;
            }

            // Color+color: a vertical line through every column, which covers every existing ceil
            // of the board.
            if (CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_COLOR, GemBonusType.BONUS_TYPE_COLOR)) {  //Color + color
                for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                    ApplyVerticalBonus(x, matches, gemsToSwap[0].GetGemType());
                    AddBonusEffect(GemBonusType.BONUS_TYPE_VERTICAL, x, gemsToSwap[0].GetGridY());
                }

                bonusFetched = true;
                addToMatches = true;
            }

            // Color+splash: a radius-2 splash around every gem that has the splash gem's type.
            if (CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_COLOR, GemBonusType.BONUS_TYPE_SPLASH)) { //Color + splash (applied to each gem of that type)
                for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                    for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                        if ((_Grid[x][y] != null) && (_Grid[x][y].ContainsGem()) && (_Grid[x][y].GetGem().GetGemType() == gemsToSwap[1].GetGemType())) {
                            ApplySplashBonus(x, y, matches, gemsToSwap[1].GetGemType());
                            AddBonusEffect(GemBonusType.BONUS_TYPE_SPLASH, x, y);
                        }
                    }
                }

                bonusFetched = true;
                addToMatches = true;
            }

            // Splash+splash: one radius-3 splash centred on the second gem; both gems are splash,
            // so the order does not matter.
            if (CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_SPLASH, GemBonusType.BONUS_TYPE_SPLASH)) { //Splash + splash
                CreateComboSplashEffect(gemsToSwap[1].GetGridX(), gemsToSwap[1].GetGridY());
                ApplySplashBonus(gemsToSwap[1].GetGridX(), gemsToSwap[1].GetGridY(), matches, gemsToSwap[1].GetGemType(), 3);

                bonusFetched = true;
                addToMatches = true;
            }

            // Two line bonuses: if both point the same way the second is turned to the other
            // direction, giving a cross. Both are force-collected rather than marked applied, so
            // ApplyBonuses fires each as a normal line.
            if (CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_HORIZONTAL, GemBonusType.BONUS_TYPE_VERTICAL) || CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_HORIZONTAL, GemBonusType.BONUS_TYPE_HORIZONTAL) || CheckBonusTypes(gemsToSwap, GemBonusType.BONUS_TYPE_VERTICAL, GemBonusType.BONUS_TYPE_VERTICAL)) {
                if (gemsToSwap[0].GetBonusType() == gemsToSwap[1].GetBonusType())
                    gemsToSwap[1].SetBonusType(gemsToSwap[0].GetBonusType() != GemBonusType.BONUS_TYPE_HORIZONTAL ? GemBonusType.BONUS_TYPE_HORIZONTAL : GemBonusType.BONUS_TYPE_VERTICAL);

                gemsToSwap[0].SetToForceCollect();
                gemsToSwap[1].SetToForceCollect();

                addToMatches = true;
            }

            // Combos that already did their own clearing mark both gems applied, so ApplyBonuses
            // does not fire their single bonuses again.
            if (bonusFetched) {
                gemsToSwap[0].SetBonusApplied();
                gemsToSwap[1].SetBonusApplied();
            }

            // Both swapped gems are collected even when neither sits in a line.
            if (addToMatches) {
                AddGemToList(gemsToSwap[0], matches);
                AddGemToList(gemsToSwap[1], matches);
            }
        }
    }

    /**
     * Overridable hook, empty here, called after conditions are set and before the board is
     * filled; RemoveNonBonusGems keeps bonus gems across refills.
     */
    protected void PreInitializeGem() {
    }

    private void CreateComboSplashEffect(int gridX, int gridY) {
        try {
            // Uses 6 as the second particle argument where the single splash in AddBonusEffect
            // uses 4; any exception is only printed so a failed effect never stops match
            // resolution.
            DisplayObject dO = new ParticleObject(Particles.GetSplashParticleEffect(), 6);
            dO.SetCenterPosition(
                    LevelSettings.Get().OffsetX + LevelSettings.Get().GemSize * (gridX + .5f),
                    LevelSettings.Get().OffsetY + LevelSettings.Get().GemSize * (gridY + .5f)
            );

            AddEffect(dO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void AddBonusColorEffect(int cX, int cY, int gemType) {
        try {
            // Draws lightning from the gem at (cX, cY) to every other gem of gemType; any
            // exception, such as a hole at (cX, cY), is printed and the effects are skipped.
            Gem targetGem = _Grid[cX][cY].GetGem();

            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                    if ((_Grid[x][y] != null) && (_Grid[x][y].ContainsGem()) && (_Grid[x][y].GetGem().GetGemType() == gemType)) {
                        if (_Grid[x][y].GetGem() == targetGem)
                            continue;

                        AddEffect(new EffectColorLightning(targetGem, _Grid[x][y].GetGem()));

                        System.out.println("EFFECTS!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ***************************************************
     * ***  Methods for level/grid init and working  *****
     ****************************************************/

    private void InitBackground() {
        // The background is later baked into the cache by InitGridCache, which then removes its
        // texture.
        _Background = new Background(Textures.TexBackground, false);
        AddChild(_Background);
    }

    protected void InitLevel() {
        InitLevelById(LevelSettings.Get().CurrentLevel);
        InitLevelDescription();
    }

    /**
     * The level string holds colon-separated key:value pairs, so i moves by 2 and unknown keys are
     * ignored. Key "0" is a score goal capped at 50000, "3" the barrier grid, "4" the turn count
     * and "5" a percent chance. For example "4:25:0:60000" gives 25 turns and a score goal of
     * 50000.
     */
    protected void InitLevelById(int id) {
        _ConditionData = new ConditionData();

        String levelString = LevelData.GetLevel(id);
        String[] levelData = levelString.split(":");

        int i = 0;
        while (i < levelData.length) {
            switch (levelData[i])
            {
                case "0": {
                    int conditionValue = Integer.parseInt(levelData[i + 1]);

                    if (conditionValue > MAX_SCORE_CONDITION_VALUE)
                        conditionValue = MAX_SCORE_CONDITION_VALUE;

                    _ConditionData.AddCondition(new Condition(ConditionType.TYPE_SCORE, conditionValue));
                } break;

                case "3": {
                    // One character per ceil, row-major: with a width of 9, ceil (2, 1) reads
                    // character 1 * 9 + 2 = 11.
                    String gridString = levelData[i + 1];
                    int barriersCount = 0;

                    for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                        for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                            ArrayList<GridObject> barriers = new ArrayList<GridObject>();
                            char bC = gridString.charAt(y * LevelSettings.Get().GridWidth + x);

                            switch (bC) {
                                case 'b':
                                    barriers.add(new Iron(Iron.TYPE_HARD));
                                    break;
                                case 'v':
                                    barriers.add(new FallGem());
                                    break;

                                case '1':
                                    barriers.add(new Ice(Ice.TYPE_WEAK));
                                    break;
                                case '2':
                                    barriers.add(new Ice(Ice.TYPE_MEDIUM));
                                    break;

                                case '3':
                                    barriers.add(new Chain());
                                    break;

                                case '4':
                                    barriers.add(new Ice(Ice.TYPE_WEAK));
                                    barriers.add(new Chain());
                                    break;
                                case '5':
                                    barriers.add(new Ice(Ice.TYPE_MEDIUM));
                                    barriers.add(new Chain());
                                    break;

                                case 'm':
                                    barriers.add(new Spider(Spider.TYPE_MEDIUM));
                                    break;
                                case 'n':
                                    barriers.add(new Spider(Spider.TYPE_WEAK));
                                    break;

                                case 'p': barriers.add(new Iron(Iron.TYPE_WEAK)); break;
                                case 'o': barriers.add(new Block(Block.TYPE_MEDIUM)); break;
                                case '7': barriers.add(new Block(Block.TYPE_WEAK)); break;
                                case '8': barriers.add(new Block(Block.TYPE_MEDIUM)); break;
                                case '9': barriers.add(new Block(Block.TYPE_HARD)); break;

                                // '6' removes the ceil entirely, leaving a hole that every grid
                                // loop skips; this relies on InitGrid having created and added it
                                // first.
                                case '6':
                                    _SpriteGrid.RemoveChild(_Grid[x][y]);
                                    _Grid[x][y] = null;
                                break;
                            }

                            // PlaceObjectAtGrid does nothing on a hole and refuses a second
                            // colliding object. barriersCount adds every object built here, so '4'
                            // and '5' each add two to the barrier goal.
                            for (GridObject o: barriers) {
                                PlaceObjectAtGrid(o, x, y);
                            }

                            barriersCount += barriers.size();
                        }
                    }

                    // The barrier condition exists only when the layout has at least one barrier.
                    if (barriersCount > 0)
                        _ConditionData.AddCondition(new Condition(ConditionType.TYPE_BARRIERS, barriersCount));
                } break;

                case "4": {
                    int turns = Integer.parseInt(levelData[i + 1]);

                    _ConditionData.AddCondition(new Condition(ConditionType.TYPE_TURNS, turns));
                } break;

                case "5": {
                    try {
                        // Percent to probability: "5:40" gives 0.4; if parsing fails the message
                        // is printed and the earlier value stays.
                        _ChanceToGenNotMatchingGem = Integer.parseInt(levelData[i + 1]) / 100.0f;
                        System.out.println("Chance " + _ChanceToGenNotMatchingGem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } break;
            }

            i += 2;
        }

        // Defaults: a level without score or barrier goals gets the 50000 score goal, and one
        // without a turn limit gets 30 turns.
        if (!_ConditionData.HasConditionOfType(ConditionType.TYPE_SCORE) && (!_ConditionData.HasConditionOfType(ConditionType.TYPE_BARRIERS)))
            _ConditionData.AddCondition(ConditionType.TYPE_SCORE, MAX_SCORE_CONDITION_VALUE);

        if (!_ConditionData.HasConditionOfType(ConditionType.TYPE_TURNS))
            _ConditionData.AddCondition(ConditionType.TYPE_TURNS, 30);

        // InitDifficult may override the turn count and refill chance, and it needs the turns
        // condition guaranteed just above.
        InitDifficult(levelString);
        PreInitializeGem();
        GenerateGemsWithoutMatches();

        // Refills until at least one swap produces a match; bonus gems survive each retry because
        // only non-bonus gems are removed.
        while (!CanMakeTurnWithMatches()) {
            System.out.println("REGENERATE");
            RemoveNonBonusGems();
            GenerateGemsWithoutMatches();
        }
    }

    protected void InitLevelDescription() {
        // Story mode only. The level number is shown 1-based, and each goal line replaces "%" with
        // the condition's value.
        if (LevelSettings.Get().CurrentGameType != GameType.GAME_TYPE_STORY)
            return;

        String text = Vocab.TextDescriptionLevel[Vocab.Lang];
        text = text.replace("%", "" + (LevelSettings.Get().CurrentLevel + 1));

        String add = "";

        if (_ConditionData.HasConditionOfType(ConditionType.TYPE_BARRIERS)) {
            add += Vocab.TextDescriptionBarriers[Vocab.Lang] + "\n";
        }

        if (_ConditionData.HasConditionOfType(ConditionType.TYPE_SCORE)) {
            String value = "" + _ConditionData.GetConditionOfType(ConditionType.TYPE_SCORE).GetValue();
            add += Vocab.TextDescriptionScore[Vocab.Lang].replace("%", value) + "\n";
        }

        if (_ConditionData.HasConditionOfType(ConditionType.TYPE_TURNS)) {
            String value = "" + _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetValue();

            add += Vocab.TextDescriptionTurns[Vocab.Lang].replace("%", value);
        }

        WindowGui.Get().AddWindow(new WindowText(text, Fonts.FontMedium, add));
    }

    /**
     * Scans row by row, so the left and upper neighbours are already filled, and each new gem
     * takes a random type different from both. This needs NUM_OF_GEM_TYPES to be at least 3, or
     * the retry loop cannot finish. Ceils holding a colliding object, including an existing gem,
     * are skipped, so callers clear non-bonus gems first.
     */
    protected void GenerateGemsWithoutMatches() {
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if ((_Grid[x][y] == null) || (_Grid[x][y].ContainsCollideObject()))
                    continue;

                int typeAbove = (y > 0) && (_Grid[x][y - 1] != null) && (_Grid[x][y - 1].ContainsGem()) ? _Grid[x][y - 1].GetGem().GetGemType() : -1;
                int typeLeft = (x > 0) && (_Grid[x - 1][y] != null) && (_Grid[x - 1][y].ContainsGem()) ? _Grid[x - 1][y].GetGem().GetGemType() : -1;

                int gemType = -1;
                while ((gemType == -1) || (gemType == typeAbove) || (gemType == typeLeft)) {
                    gemType = (int)Math.floor(Math.random() * LevelSettings.NUM_OF_GEM_TYPES);
                }

                GenerateGemAt(x, y, gemType);
            }
        }

        // Any fresh fill asks CheckAvailableTurns to verify that a move exists.
        _NeedToCheckAvailableTurns = true;
    }

    /**
     * Gem size fits the width first and shrinks if the grid would pass 60% of the height. On a
     * 720x1280 screen 720 / 9 = 80, and 80 * 9 = 720 <= 768, so GemSize stays 80. OffsetX = (720 -
     * 720) * 0.5 = 0 and OffsetY = (1280 - 720) * 0.40 = 224.
     */
    private void InitGameSettings() {
        LevelSettings.Get().GridWidth = GRID_WIDTH;
        LevelSettings.Get().GridHeight = GRID_HEIGHT;

        LevelSettings.Get().GemSize = Globals.Width * GRID_W_COEF / LevelSettings.Get().GridWidth;

        if (LevelSettings.Get().GemSize * LevelSettings.Get().GridHeight > Globals.Height * GRID_H_COEF) {
            LevelSettings.Get().GemSize = Globals.Height * GRID_H_COEF / LevelSettings.Get().GridHeight;
        }

        LevelSettings.Get().OffsetX = (Globals.Width - LevelSettings.Get().GemSize * LevelSettings.Get().GridWidth) * .5f;
        LevelSettings.Get().OffsetY = (Globals.Height - LevelSettings.Get().GemSize * LevelSettings.Get().GridHeight) * GRID_CY_COEF;

        LevelSettings.Get().PreGameInitialize();
    }

    private void InitGrid() {
        // _Grid is indexed [x][y] and starts as a full rectangle of ceils; InitLevelById may
        // replace entries with null to make holes, so every scan must null-check.
        _Grid = new GridCeil[LevelSettings.Get().GridWidth][LevelSettings.Get().GridHeight];
        for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
            for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                _Grid[x][y] = new GridCeil();
                _SpriteGrid.AddChild(_Grid[x][y]);

                _Grid[x][y].PlaceAtGrid(x, y);
            }
        }
    }

    /**
     * Bakes the background, the label panels and the ceil textures
     * into a single buffered sprite
     */
    private void InitGridCache() {
        // Must run after the level removed ceils (holes get no backing tile) and after InitLabels
        // created the panels being copied. A tile texture is picked at random once per ceil here.
        DisplayObject sprite = new DisplayObject();

        sprite.SetSizeOfScreen();

        sprite.AddChild(_Background.GetDrawCopy());
        sprite.AddChild(_LabelScorePanel.GetDrawCopy());
        sprite.AddChild(_LabelTurnsPanel.GetDrawCopy());

        for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
            for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                if (_Grid[x][y] == null)
                    continue;

                DisplayObject ceil = new DisplayObject(GetRandomCeilTexture());

                ceil.SetPosition(_Grid[x][y].GetX(), _Grid[x][y].GetY());
                ceil.SetSize(_Grid[x][y].GetW(), _Grid[x][y].GetH());

                sprite.AddChild(ceil);
            }
        }

        // Once baked, the source textures are removed so the background and panels are not drawn a
        // second time on top of the cache.
        sprite.BufferObject(true);
        
        _BGCache = sprite;
        
        _SpriteGrid.AddChildFirst(sprite);

        _Background.RemoveTexture();
        _LabelScorePanel.RemoveTexture();
        _LabelTurnsPanel.RemoveTexture();
    }

    private DisplayObject _BGCache;

    /**
     * Three tile textures, each chosen with a chance of about one third.
     */
    private TextureRegion GetRandomCeilTexture() {
        float rnd = (float)Math.random();

        if (rnd > 0.66f)
            return TextureInterface.TexGridCeilB;
        else if (rnd > 0.33f)
            return TextureInterface.TexGridCeilA;

        return TextureInterface.TexGridCeilC;
    }

    protected Gem GenerateGemAt(int x, int y){
        return GenerateGemAt(x, y, -1);
    }

    /**
     * Returns null for a hole or a ceil already holding a colliding object; gemType -1 means
     * random.
     */
    protected Gem GenerateGemAt(int x, int y, int gemType) {
        if (_Grid[x][y] == null)
            return null;

        if (_Grid[x][y].ContainsCollideObject()) {
            System.out.println("Cant generate when ceil is not empty");
            return null;
        }

        gemType = gemType == -1 ? GetRandomGemType() : gemType;

        Gem g = new Gem(gemType);
        PlaceObjectAtGrid(g, x, y);

        return g;
    }

    /**
     * Visits every position once in random order. For the first one with a matching move it probes
     * the swap and records which swapped object lands in a match, then undoes the swap. Slot 0
     * holds that matching gem and slot 1 its partner. Returns null when no move exists anywhere.
     */
    protected GridObject[] GetRandomPairOfObjectsForMatch() {
        GridObject[] obj = __random_gems;
        obj[1] = null;
        obj[0] = null;

        ArrayList<Pair> positionsToSelect = __coords;
        positionsToSelect.clear();
        
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                positionsToSelect.add(new Pair(x, y));
            }
        }

        while (positionsToSelect.size() > 0) {
            // Removing the picked entry keeps each position from being tried twice.
            int i = (int)Math.floor(Math.random() * positionsToSelect.size());
            int x = positionsToSelect.get(i).GetKey();
            int y = positionsToSelect.get(i).GetValue();

            positionsToSelect.remove(i);

            boolean canMove = false;
            int dX = x, dY = y;

            // Directions are tried in the order +x, -x, +y, -y, and only the first one that yields
            // a match is used.
            if (CheckCombinationsIfMove(x, y, 1, 0)) {
                canMove = true;
                dX ++;
            } else if (CheckCombinationsIfMove(x, y, -1, 0)) {
                canMove = true;
                dX --;
            } else if (CheckCombinationsIfMove(x, y, 0, 1)) {
                canMove = true;
                dY ++;
            } else if (CheckCombinationsIfMove(x, y, 0, -1)) {
                canMove = true;
                dY --;
            }

            if (canMove) {
                // The probe only exchanges ceil contents, with no animation, and the second call
                // at 959 restores the grid exactly.
                SwapObjectsWithoutMoving(x, y, dX, dY);
                ArrayList<Gem> matches = __random_matches;
                matches.clear();
                
                matches.addAll(GetAllHorizontalMatches());
                matches.addAll(GetAllVerticalMatches());

                // Read while swapped: _Grid[x][y] now holds the object that came from (dX, dY). If
                // both objects end up in matches, the check at 954 overwrites this choice.
                if (_Grid[x][y].ContainsGem()) {
                    if (matches.contains(_Grid[x][y].GetGem())) {
                        obj[0] = _Grid[x][y].GetGem();
                        obj[1] = _Grid[dX][dY].GetObjectCanBeMoved();
                    }
                }

                if (matches.contains(_Grid[dX][dY].GetGem())) {
                    obj[0] = _Grid[dX][dY].GetGem();
                    obj[1] = _Grid[x][y].GetObjectCanBeMoved();
                }

                SwapObjectsWithoutMoving(x, y, dX, dY);

                return obj;
            }
        }
        
        return null;
    }

    /* **************************************
     * ********  Logic methods  *************
     ****************************************/

    /**
     * Mark all blocks around as collected
     */
    private void CollectGem(Gem gem) {
        // Damages whatever shares the gem's ceil and notifies each existing neighbour ceil. This
        // also happens for gems flagged not to match, such as a newly made bonus gem, which then
        // stays on the board.
        int x = gem.GetGridX();
        int y = gem.GetGridY();

        _Grid[x][y].OnGemCollectedInsideCeil();

        if (x > 0) {
            if (_Grid[x - 1][y] != null)
                _Grid[x - 1][y].OnGemCollectedNearCeil();
        }

        if (x < LevelSettings.Get().GridWidth - 1) {
            if (_Grid[x + 1][y] != null)
                _Grid[x + 1][y].OnGemCollectedNearCeil();
        }

        if (y > 0) {
            if (_Grid[x][y - 1] != null)
                _Grid[x][y - 1].OnGemCollectedNearCeil();
        }

        if (y < LevelSettings.Get().GridHeight - 1) {
            if (_Grid[x][y + 1] != null)
                _Grid[x][y + 1].OnGemCollectedNearCeil();
        }

        if (!gem.IsNotToMatch()) {
            DisappearGridObject(gem);

            AddEffect(gem.CreateBurnEffect());
            OnGemCollected(gem);
        }
    }

    /**
     * Frees the ceil at once, so falling and refill treat it as empty, while the sprite stays in
     * _SpriteGrid until its disappear animation ends.
     */
    private void DisappearGridObject(GridObject gem) {
        if (gem == null)
            return;

        int posX = gem.GetGridX();
        int posY = gem.GetGridY();

        gem.Disappear();

        _Grid[posX][posY].RemoveGridObject(gem);

        _DisappearingObjects.add(gem);
    }

    private void OnGemCollected(Gem g) {
    }

    /**
     * Per-column lists of free ceils, rebuilt by every GenerateEmptyGems call.
     */
    ArrayList<ArrayList<Point>> points = new ArrayList<>();

    /**
     * Only for players in the difficulty experiment and in story mode; sets _ChanceToHelpPlayer,
     * the chance a refill is shaped to form bonuses.
     */
    private void UpdateDifficult() {
        if (!PlayerData.Get().IsDifficultExperiment())
            return;

        if (LevelSettings.Get().CurrentGameType != GameType.GAME_TYPE_STORY)
            return;

        float baseChance = .0f;

        if (LevelSettings.Get().CurrentLevel < 10)
            baseChance = 0.3f;
        else if (LevelSettings.Get().CurrentLevel < 20)
            baseChance = 0.25f;
        else if (LevelSettings.Get().CurrentLevel < 40)
            baseChance = 0.2f;
        else
            baseChance = 0.15f;

        baseChance += LevelSettings.Get().CountOfLosesInARow *
                (
                    LevelSettings.Get().CurrentLevel < 12 ?
                            0.2f :
                            (
                                    LevelSettings.Get().CurrentLevel < 25 ?
                                            0.10f :
                                            (
                                                    LevelSettings.Get().CurrentLevel < 35 ? 0.08f :
                                                            (
                                                                    LevelSettings.Get().CurrentLevel < 50 ? 0.06f : 0.05f
                                                            )
                                            )
                            )
                );

        if ((LevelSettings.Get().CurrentLevel < 10) && (_ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetValue() < 8))
            baseChance += 0.35f;
        if ((LevelSettings.Get().CurrentLevel >= 10) && (LevelSettings.Get().CurrentLevel < 20) && (_ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetValue() < 7))
            baseChance += 0.30f;
        if ((LevelSettings.Get().CurrentLevel >= 20) && (LevelSettings.Get().CurrentLevel < 40) && (_ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetValue() < 5))
            baseChance += 0.15f;

        final int turnsLeft = _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetValue();
        float chance = .0f;

        // With more than 20 turns left, 15% of refills drop the base chance to zero.
        if (turnsLeft > 20)
            if (Math.random() < 0.15f)
                baseChance = .0f;

        // With more than 10 turns left, 10% of refills get no help at all; otherwise the base
        // chance is used as is.
        if (_ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetValue() > 10)
            if (Math.random() < 0.10f)
                chance = .0f;
            else
                chance = baseChance;
        else
            chance = baseChance;

        float iceStageChance = LevelSettings.Get().CurrentLevel >= 20 ? 0.15f : 0.25f;

        boolean chanceToDoIceStage = Math.random() < iceStageChance;
        // When some barriers remain, a random "ice stage" (25% below level 20, 15% from level 20)
        // forces help to 1.0.
        if (chanceToDoIceStage)
            if (CalculateBarriers() >= 1) {
                chance = 1.0f;
            }

        // While losses in a row are below GetLosesCountByLevel, every random refill avoids matches
        // and help is cut to a random value under 0.05.
        if (LevelSettings.Get().CountOfLosesInARow < GetLosesCountByLevel(LevelSettings.Get().CurrentLevel)) {
            _ChanceToGenNotMatchingGem = 1.0f;
            if (chance > 0.05f)
                chance = (float)(Math.random() * 0.05f);
        }

        _ChanceToHelpPlayer = chance;
    }
    
    ArrayList<Gem> matchesBuffer = new ArrayList<>();

    /**
     * Union of vertical and horizontal runs without duplicates, so an L or T shape counts each gem
     * once. The result is the shared matchesBuffer, which CheckForMatches grows in place and the
     * next call clears.
     */
    private ArrayList<Gem> GetMatches() {
        ArrayList<Gem> out = matchesBuffer;
        out.clear();
        
        ArrayList<Gem> verticalMatches = GetAllVerticalMatches();
        ArrayList<Gem> horizontalMatches = GetAllHorizontalMatches();

        for (int i = 0; i < verticalMatches.size(); i++)
            if (!out.contains(verticalMatches.get(i)))
                out.add(verticalMatches.get(i));

        for (int i = 0; i < horizontalMatches.size(); i++)
            if (!out.contains(horizontalMatches.get(i)))
                out.add(horizontalMatches.get(i));

        return out;
    }

    ArrayList<Gem> allVerticalBuffer = new ArrayList<>();
    
    /**
     * Adds regardless of the not-to-match flag and without marking the gem as collected by a
     * bonus; used for swapped combo gems.
     */
    private void AddGemToList(Gem g, ArrayList<Gem> matches) {
        if (!matches.contains(g))
            matches.add(g);
    }

    /**
     * Returns whether the gem was added. The collected-by-bonus flag decides which squared bucket
     * CalculateScore counts it in.
     */
    private boolean AddGemToMatches(Gem g, ArrayList<Gem> matches, boolean collectedByBonus) {
        if (!matches.contains(g) && !g.IsNotToMatch()) {
            matches.add(g);

            if (collectedByBonus)
                g.SetCollectedByBonus();

            return true;
        }

        return false;
    }

    /**
     * A run needs 3 gems, so starts stop at GridHeight - 3. Runs starting inside a longer run are
     * subsets of it and are deduplicated. GetVerticalMatchesAt reuses one buffer, so its gems are
     * copied out before the next call.
     */
    private ArrayList<Gem> GetAllVerticalMatches() {
        allVerticalBuffer.clear();
        
        ArrayList<Gem> out = allVerticalBuffer;
        
        for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
            for (int y = 0; y < LevelSettings.Get().GridHeight - 2; y++) {
                ArrayList<Gem> matches = GetVerticalMatchesAt(x, y);

                if (matches.size() >= 3)
                    for (int i = 0; i < matches.size(); i++)
                        if (!out.contains(matches.get(i)))
                            out.add(matches.get(i));
            }
        }

        return out;
    }

    ArrayList<Gem> verticalMatchesBuffer = new ArrayList<>();
    
    /**
     * Collects the run going toward larger y from (x, y); it stops at a hole, at a non-matchable
     * object or at a different type, and returns the shared buffer.
     */
    private ArrayList<Gem> GetVerticalMatchesAt(int x, int y) { 
        verticalMatchesBuffer.clear();
        
        ArrayList<Gem> matches = verticalMatchesBuffer;

        if (_Grid[x][y] == null)
            return matches;

        Gem g = _Grid[x][y].GetGem();

        if ((g == null) || (!g.IsGem()) || (!g.CanBeMatched()))
            return matches;

        matches.add(g);
        y++;

        while (y < LevelSettings.Get().GridHeight) {
            if (_Grid[x][y] == null)
                return matches;

            g = _Grid[x][y].GetGem();

            if ((g != null) && (g.IsGem()) && (g.CanBeMatched()) && (g.GetGemType() == matches.get(0).GetGemType()))
                matches.add(g);
            else
                break;

            y++;
        }

        return matches;
    }

    ArrayList<Gem> allHorizontalBuffer = new ArrayList<>();
    
    /**
     * Horizontal twin of GetAllVerticalMatches; starts stop at GridWidth - 3 for the same reason.
     */
    private ArrayList<Gem> GetAllHorizontalMatches() {
        allHorizontalBuffer.clear();
        
        ArrayList<Gem> out = allHorizontalBuffer;
        
        int x, y = 0;

        while (y < LevelSettings.Get().GridHeight) {
            x = 0;

            while (x < LevelSettings.Get().GridWidth - 2) {
                ArrayList<Gem> matches = GetHorizontalMatchesAt(x, y);

                if (matches.size() >= 3)
                    for (int i = 0; i < matches.size(); i++)
                        if (!out.contains(matches.get(i)))
                            out.add(matches.get(i));

                x++;
            }

            y++;
        }

        return out;
    }

    ArrayList<Gem> horizontalMatchesBuffer = new ArrayList<>();
    
    /**
     * Horizontal twin of GetVerticalMatchesAt, walking toward larger x.
     */
    private ArrayList<Gem> GetHorizontalMatchesAt(int x, int y) {
        horizontalMatchesBuffer.clear();
        
        ArrayList<Gem> matches = horizontalMatchesBuffer;

        if (_Grid[x][y] == null)
            return matches;

        Gem g = _Grid[x][y].GetGem();

        if ((g == null) || (!g.IsGem()) || (!g.CanBeMatched()))
            return matches;

        matches.add(g);
        x++;

        while (x < LevelSettings.Get().GridWidth) {
            if (_Grid[x][y] == null)
                return matches;

            g = _Grid[x][y].GetGem();

            if ((g != null) && (g.IsGem()) && (g.CanBeMatched()) && (g.GetGemType() == matches.get(0).GetGemType()))
                matches.add(g);
            else
                break;

            x++;
        }

        return matches;
    }

    /**
     * Drop all objects that can fall into free ceils under them
     */
    private void FallGems() {
        // Each pass moves every falling object to the next existing ceil below it, stepping over
        // holes, if that ceil has no colliding object. Passes repeat until none moves, so a column
        // settles one step per pass. For example, a gem at y = 2 with a hole at y = 3 and a free
        // ceil at y = 4 jumps straight to y = 4.
        boolean moved = true;

        while (moved) {
            moved = false;

            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                for (int y = 0; y < LevelSettings.Get().GridHeight - 1; y++) {
                    if (_Grid[x][y] == null)
                        continue;

                    if (_Grid[x][y].ContainsObjectCanFall()) {
                        GridObject gemToMove = _Grid[x][y].GetObjectCanFall();

                        //Some barriers placed on blocks can move but cant fall
                        if ((_Grid[x][y].IsPreventsFall() && gemToMove.IsGem()))
                            continue;

                        int yToCheck = y + 1;
                        while ((yToCheck >= 0) && (yToCheck <= LevelSettings.Get().GridHeight - 1)) {
                            if (_Grid[x][yToCheck] == null) {
                                yToCheck ++;

                                continue;
                            }

                            if (!_Grid[x][yToCheck].ContainsCollideObject()) {
                                _Grid[x][y].RemoveGridObject(gemToMove);
                                _Grid[x][yToCheck].AddGridObject(gemToMove);

                                gemToMove.FallToGridPosition(x, yToCheck);

                                moved = true;
                            }

                            // Only the first existing ceil below is tried; if it is occupied, the
                            // object stays put for this pass.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Overridable hook receiving each wave's score; empty here.
     */
    protected void OnScoreAdded(int score) {
    
    }

    /**
     * Effects are tracked so UpdateEffects can detach each one after it reports IsToDelete.
     */
    private void AddEffect(DisplayObject dO) {
        _EffectList.add(dO);
        _SpriteEffects.AddChild(dO);
    }

    /**
     * Places the score at the average centre of the collected gems, using integer division: gems
     * centred at x = 100, 180, 260 put it at x = 180. Called only with a non-empty list.
     */
    private void AddScoreTooltip(int score, ArrayList<Gem> matches) {
        int xC = 0;
        int yC = 0;

        for (int i = 0; i < matches.size(); i++) {
            xC += matches.get(i).GetCenterX();
            yC += matches.get(i).GetCenterY();
        }

        xC /= matches.size();
        yC /= matches.size();

        DisplayObject tS = new TooltipScore(score, xC, yC);
        tS.SetCenterPosition(xC, yC);
        
        AddEffect(tS);
    }

    /**
     * Gems collected by bonuses and by plain matches are squared separately, times 100 and times
     * the combo. With 3 bonus gems, 4 matched gems and combo 2, the score is 9*100*2 + 16*100*2 =
     * 5000. Splitting a group lowers it: 6 gems in one bucket score 3600 at combo 1, but 3 + 3
     * score 1800.
     */
    private int CalculateScore(ArrayList<Gem> matches) {
        int gemsCollectedByBonuses = 0;

        for (int i = 0; i < matches.size(); i++) {
            if (matches.get(i).IsCollectedByBonus())
                gemsCollectedByBonuses ++;
        }

        int gemsCollectedByMatches = matches.size() - gemsCollectedByBonuses;
        int score = gemsCollectedByBonuses * gemsCollectedByBonuses * 100 * _ComboNum +
                    gemsCollectedByMatches * gemsCollectedByMatches * 100 * _ComboNum;

        return score;
    }

    /**
     * Each turn left is worth 9000 points. With 20 starting turns, 3 left and a score of 25000:
     * 27000 + 25000 = 52000 >= 2500 * 20 = 50000, so 3 stars. At 30000 it would need 1500 * 20 =
     * 30000 for 2 stars, otherwise 1.
     */
    private int CalculateRating() {
        int rating = 0;

        if (!_ConditionData.HasConditionOfType(ConditionType.TYPE_TURNS))
            return 3;

        int score = SCORE_FOR_THREE_STARS_PER_TURN * _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetStartValue();
        int addScore = SCORE_FOR_TURN_LEFT * _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetValue() + _Score;

        if (addScore >= score)
            rating = 3;
        else {
            score = SCORE_FOR_TWO_STARS_PER_TURN * _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetStartValue();

            rating = addScore >= score ? 2 : 1;
        }

        return rating;
    }
    
    /**
     * Difficulty experiment in story mode only. It turns on bonus-shaped refills, replaces both
     * the start and current turn count with AdaptiveDifficult's value, and sets the non-matching
     * refill chance: 0.25 below level 30, otherwise a random value from 0.5 to 1.0.
     */
    private void InitDifficult(String levelString) {
        if (!PlayerData.Get().IsDifficultExperiment())
            return;

        if (LevelSettings.Get().CurrentGameType != GameType.GAME_TYPE_STORY)
            return;

        System.out.println("Init difficult");

        _GenerateGemsToHaveBonuses = true;

        int turns = AdaptiveDifficult.Get().CalculateTurns(levelString);

        _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).SetStartValue(turns);
        _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).SetValue(turns);

        if (LevelSettings.Get().CurrentLevel < 30)
            _ChanceToGenNotMatchingGem = 0.25f;
        else
            _ChanceToGenNotMatchingGem = (float)Math.random() * 0.5f + 0.5f;
    }

    protected void OnLevelComplete() {
        // The guard makes the completion bookkeeping run once per scene.
        if (_IsGameEnded)
            return;

        _IsGameEnded = true;

        PlayerData.Get().SetLosesCount(0);
        AnalyticsApi.Get().SendLevelCompletedEvent(LevelSettings.Get().CurrentLevel, PlayerData.Get().GetCoins());

        int prevRating = PlayerData.Get().GetLevelRating(LevelSettings.Get().CurrentLevel);
        int prevStars = prevRating != -1 ? prevRating : 0;

        int rating = CalculateRating();
        PlayerData.Get().SetLevelRating(LevelSettings.Get().CurrentLevel, rating);

        PlayerData.Get().OnLevelCompleted();

        // Stars gained over the earlier result, where an unplayed level (-1) counts as 0; the
        // rating is read back from PlayerData after being set, so it reflects what PlayerData
        // stored.
        int addRating = PlayerData.Get().GetLevelRating(LevelSettings.Get().CurrentLevel) - prevStars;
        int reward = CalculateReward(addRating);

        PlayerData.Get().AddCoins(reward);

        WindowGui.Get().AddWindow(new WindowLevelCompleted(rating, addRating));
    }

    private int CalculateReward(int addRating) {
        return 0;
    }

    private int GetLosesCountByLevel(int level) {
        return 0;
    }

    /**
     * Runs whenever a lose condition holds and the game is still running. Without a cancel it only
     * opens the continue window, which pauses Update; if the window closes and the turns were not
     * restored, this runs again. A cancel ends the game with the failed window.
     */
    protected void OnLevelFailed() {
        if (_IsGameEnded)
            return;

        if (!_IsIncreasedFailedCount) {
            PlayerData.Get().SetLosesCount(LevelSettings.Get().CountOfLosesInARow + 1);

            // The failed count for the level rises only while it has no stars yet.
            if (PlayerData.Get().GetLevelRating(LevelSettings.Get().CurrentLevel) < 1)
                PlayerData.Get().IncreaseLevelFailedCount(LevelSettings.Get().CurrentLevel);

            _IsIncreasedFailedCount = true;
        }

        if (!_SentFailedEvent) {
            AnalyticsApi.Get().SendLevelFailedEvent(LevelSettings.Get().CurrentLevel, PlayerData.Get().GetCoins(), true);
            _SentFailedEvent = true;
        }

        if (!_IsContinueCancelled) {
            WindowGui.Get().AddWindow(new WindowContinueLevel(_ConditionData.GetConditionLose(), this));
        } else {
            _IsGameEnded = true;
            WindowGui.Get().AddWindow(new WindowLevelFailed());
        }
    }

    public void SetContinueCancelled() {
        _IsContinueCancelled = true;
    }

    public void SetContinuedByVideo() {
        _IsContinuedByVideo = true;
    }

    protected void SetDragEnabled(boolean enabled) {
        _IsDragEnabled = enabled;
    }

    protected void SetHintEnabled(boolean enabled) {
        _IsHintEnabled = enabled;
    }

    private int GetRandomGemType() {
        return (int)Math.floor(Math.random() * LevelSettings.NUM_OF_GEM_TYPES);
    }

    /**
     * Does nothing on a hole, and refuses a colliding object when the ceil already has one;
     * otherwise it positions the object, adds its sprite and registers it with the ceil.
     */
    private void PlaceObjectAtGrid(GridObject obj, int x, int y) {
        if (_Grid[x][y] == null)
            return;

        if (obj.CanCollide() && _Grid[x][y].ContainsCollideObject()) {
            System.out.println("CANT ADD COLLIDE OBJECT WHEN THERE IS OTHER COLLIDE OBJECT!");
            return;
        }

        obj.PlaceAtGrid(x, y);
        _SpriteGrid.AddChild(obj);
        _Grid[x][y].AddGridObject(obj);
    }

    /**
     * Picks uniformly among all gems; with none, the index error is caught and null is returned.
     */
    private Gem GetRandomGem() {
        try {
            ArrayList<Gem> gems = new ArrayList<Gem>();

            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                    if ((_Grid[x][y] != null) && (_Grid[x][y].ContainsGem()))
                        gems.add(_Grid[x][y].GetGem());
                }
            }

            return gems.get((int)Math.floor(Math.random() * gems.size()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called when a cascade has settled, so objects that move at turn end act once per finished
     * turn.
     */
    private void OnTurnStarted() {
        UpdateObjectsMovingOnTurnEnded();
    }

    /**
     * i is stepped back after each removal so the element that slides into the freed index is not
     * skipped.
     */
    private void UpdateEffects() {
        int i;
        
        for (i = 0; i < _DisappearingObjects.size(); i++) {
            if (_DisappearingObjects.get(i).IsToDelete()) {
                _SpriteGrid.RemoveChild(_DisappearingObjects.get(i));

                _DisappearingObjects.remove(i);
                i--;
            } 
        }

        for (i = 0; i < _EffectList.size(); i++) {
            if (_EffectList.get(i).IsToDelete()) {
                _SpriteEffects.RemoveChild(_EffectList.get(i));
                
                _EffectList.remove(i);
                i--;
            }
        }
    }

    /**
     * Check if we can move ceil in destination and has matches then
     */
    protected boolean CheckCombinationsIfMove(int x, int y, int dX, int dY) {
        // Probes the swap in ceil data only. Both ceils must hold a movable object and allow
        // control, and any line of 3 anywhere on the board counts, not just one through the
        // swapped ceils. The swap is undone before returning.
        if (_Grid[x][y] == null)
            return false;

        boolean available = false;
        dX += x; dY += y;

        if ((dX < 0) || (dX >= LevelSettings.Get().GridWidth))
            return false;

        if ((dY < 0) || (dY >= LevelSettings.Get().GridHeight))
            return false;

        if ((_Grid[dX][dY] != null) && (_Grid[x][y].ContainsObjectToMove()) && (_Grid[dX][dY].ContainsObjectToMove())) {
            if ((_Grid[x][y].IsAllowToControl()) && (_Grid[dX][dY].IsAllowToControl())) {
                SwapObjectsWithoutMoving(x, y, dX, dY);

                if ((GetAllHorizontalMatches().size() > 2) || (GetAllVerticalMatches().size() > 2))
                    available = true;

                SwapObjectsWithoutMoving(x,y, dX, dY);
            }
        }

        return available;
    }

    /**
     * Exchanges the movable objects between the two ceil lists without touching their positions or
     * animations; calling it twice restores the grid.
     */
    private void SwapObjectsWithoutMoving(int x, int y, int dX, int dY) {
        GridObject gem = _Grid[x][y].GetObjectCanBeMoved();
        _Grid[x][y].RemoveGridObject(gem);

        _Grid[x][y].AddGridObject(_Grid[dX][dY].GetObjectCanBeMoved());

        _Grid[dX][dY].RemoveGridObject( _Grid[dX][dY].GetObjectCanBeMoved() );
        _Grid[dX][dY].AddGridObject(gem);
    }

    /**
     * completed starts true, so with no condition marked IsToComplete the level counts as complete
     * at once.
     */
    protected void CheckLevelCompleted() {
        if (_IsGameEnded)
            return;

        ArrayList<Condition> conditions = _ConditionData.GetConditions();
        boolean completed = true;

        Condition c;

        for (int i = 0; i < conditions.size(); i++) {
            c = conditions.get(i);

            if (c.IsToComplete() && (!c.IsCompleted())) {
                completed = false;
            }
        }

        if (completed) {
            // Set so CheckLevelFailed, which runs next in the same frame, cannot also fail a level
            // whose last turn met the goal.
            _ConditionsCompleted = true;
            OnLevelComplete();
        }
    }

    private boolean _ConditionsCompleted = false;

    public boolean IsContinuedByVideo() {
        return _IsContinuedByVideo;
    }

    private void CheckLevelFailed() {
        if (_IsGameEnded || _ConditionsCompleted)
            return;
        
        ArrayList<Condition> conditions = _ConditionData.GetConditions();
        boolean failed = false;

        Condition c;

        for (int i = 0; i < conditions.size(); i++) {
            c = conditions.get(i);

            if (c.IsToLose() && (c.IsFailed())) {
                failed = true;
            }
        }

        if (failed) {
            OnLevelFailed();
        }
    }

    /**
     * The condition reduces to: the ceil holds a gem that is not a bonus. Those gems drop off
     * screen and leave their ceils, while bonus gems stay.
     */
    private void FallAllGems() {
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (_Grid[x][y] == null)
                    continue;

                if ((!_Grid[x][y].ContainsGem() || (!_Grid[x][y].GetGem().IsBonus())) && (_Grid[x][y].ContainsGem())) {
                    _Grid[x][y].GetGem().FallOutOfScreen();

                    _DisappearingObjects.add(_Grid[x][y].GetGem());
                    _Grid[x][y].RemoveGridObject(_Grid[x][y].GetGem());
                }
            }
        }
    }

    /**
     * Removes non-bonus gems instantly, with no animation; used between refill retries.
     */
    private void RemoveNonBonusGems() {
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (_Grid[x][y] == null)
                    continue;

                if ((_Grid[x][y].ContainsGem()) && (!_Grid[x][y].GetGem().IsBonus())) {
                    _SpriteGrid.RemoveChild(_Grid[x][y].GetGem());
                    _Grid[x][y].RemoveGridObject(_Grid[x][y].GetGem());
                }
            }
        }
    }

    /**
     * When no move exists, the non-bonus gems drop away and the board is refilled until a move
     * exists. The new gems are then shifted up and dropped in. The while loop's first
     * RemoveNonBonusGems finds nothing, because FallAllGems already emptied those ceils.
     */
    private void CheckAvailableTurns() {
        if (!_NeedToCheckAvailableTurns)
            return;

        _NeedToCheckAvailableTurns = false;

        if (!CanMakeTurnWithMatches()) {
            CreateTooltipNoAvailableTurns();

            FallAllGems();

            while (!CanMakeTurnWithMatches()) {
                RemoveNonBonusGems();
                GenerateGemsWithoutMatches(); //To generate non matching gems only.
            }

            PlaceGemsAtTop();
        }
    }

    private void CreateTooltipNoAvailableTurns() {
        DisplayObject result = new Tooltip(Fonts.FontMedium, Vocab.TextNoAvailableTurns[Vocab.Lang], 0, 0, 0.002f);
        result.SetCenterCoef(0.5f, 0.45f);

        WindowGui.Get().AddInterfaceObject(result);
    }

    /**
     * Bonus gems snap back to their ceils; new gems are offset by one screen height and set
     * falling into place.
     */
    private void PlaceGemsAtTop() {
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (_Grid[x][y] == null)
                    continue;

                if (_Grid[x][y].ContainsGem()) {
                    if (_Grid[x][y].GetGem().IsBonus()) {
                        _Grid[x][y].GetGem().PlaceAtGrid(x, y);
                    } else {
                        _Grid[x][y].GetGem().Move(0, -Globals.Height);
                        _Grid[x][y].GetGem().Fall();
                    }
                }
            }
        }
    }

    /**
     * Tries all four directions from every ceil, so each neighbouring pair is tested from both
     * ends.
     */
    private boolean CanMakeTurnWithMatches() {
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (
                        (CheckCombinationsIfMove(x, y, 1, 0)) ||
                        (CheckCombinationsIfMove(x, y , -1, 0)) ||
                        (CheckCombinationsIfMove(x, y, 0, 1)) ||
                        (CheckCombinationsIfMove(x, y, 0, -1))
                ) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean NeedToWait() {
        if (_NeedToWait || _NeedCheckMatches) {
            for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                    if ((_Grid[x][y] != null) && (_Grid[x][y].NeedToWait())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Clears the selection and queues a match check; resetting _IsMatchesFoundAfterSwap makes a
     * check that finds nothing revert the swap.
     */
    private void OnGemsSwapped() {
        DeactivateActiveObject();
        InitiateCheckMatches();

        _IsMatchesFoundAfterSwap = false;
    }

    /**
     * The combo rises after scoring, so a cascade scores its waves at 1, 2, 3 and so on up to 5.
     */
    private void AddScore(ArrayList<Gem> matches) {
        int score = CalculateScore(matches);

        _Score += score;
        _ComboNum = _ComboNum < MAX_COMBO_NUM ? _ComboNum + 1 : _ComboNum;

        DecreaseScoreCondition(score);

        OnScoreAdded(score);
        AddScoreTooltip(score, matches);
    }

    /**
     * The score condition counts down by each wave's score.
     */
    protected void DecreaseScoreCondition(int score) {
        if (_ConditionData.HasConditionOfType(ConditionType.TYPE_SCORE))
            _ConditionData.GetConditionOfType(ConditionType.TYPE_SCORE).DecreaseValue(score);
    }

    /**
     * Delete all collected gems
     */
    private void RemoveMatches(ArrayList<Gem> matches) {
        // Collects every gem in the list, including new bonus gems, which stay on the board
        // because they are flagged not to match.
        for (int i = 0; i < matches.size(); i++)
            CollectGem(matches.get(i));

        // _ComboNum was already raised by AddScore: the first wave plays SoundCollect1 with the
        // combo at 2, and the second plays SoundCollect2 with it at 3.
        GameSound.PlaySound(_ComboNum > 2 ? GameSound.SoundCollect2 : GameSound.SoundCollect1, 1.0f);
    }

    private void DeactivateActiveObject() {
        if (_ActiveObject == null)
            return;

        _ActiveObject.SetActiveState(false);
        _ActiveObject = null;
    }

    private void OnMatchesCollected() {
        int x,y;

        for (y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (_Grid[x][y] == null)
                    continue;

                _Grid[x][y].OnMatchesCollected();
            }
        }
    }

    private void ResetParametersOnMatchesCollected() {
        // _NeedCheckMatches stays true, so once the animations end the next frame checks the same
        // board again for cascade matches. Clearing the swapped pair keeps combos and swap-backs
        // from applying to later waves.
        _IsAnyGridObjectsDeleted = true;
        _IsMatchesFoundAfterSwap = true;

        _NeedToCheckAvailableTurns = true;
        _NeedToWait = true;

        _SwappedObjectA = null;
        _SwappedObjectB = null;
    }

    private void ClearObjects() {
        GridObject objectToDelete;

        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if ((_Grid[x][y] != null) && (_Grid[x][y].ContainsObjectsToDelete())) {
                    System.out.println("WORKING!!! WORKING!!!!!!!!");

                    objectToDelete = _Grid[x][y].GetObjectToDelete();

                    _Grid[x][y].RemoveGridObject(objectToDelete);
                    _SpriteGrid.RemoveChild(objectToDelete);
                }
            }
        }
    }

    /**
     * Looking for matches and if have another match - calculate the score
     */
    private void CheckForMatches() {
        // Order matters. Combos and force-collects come first, so a bonus swap without a line
        // still counts as a made turn. CheckBonuses runs before ApplyBonuses, so the new bonus gem
        // (flagged not to match) is not fired. Scoring runs before removal, so the gems still hold
        // their flags and positions. Crash effects are taken before disappearing barriers leave
        // the ceils. Falling, fall-disappearance and refill then run in that order.
        if ((!_NeedToWait) && (_NeedCheckMatches)) {
            ArrayList<Gem> matches = GetMatches();

            ApplyBonusCombinations(matches);
            ApplyGemsToForceCollect(matches);

            if (matches.size() > 0) {
                CheckMadeTurn();
                CheckBonuses(matches);
                ApplyBonuses(matches);

                AddScore(matches);

                RemoveMatches(matches);
                CheckCrashedBarriers();
                CleanDisappearingBarriers();

                FallGems();
                CheckFallingObjects();
                GenerateEmptyGems();

                OnMatchesCollected();
                ResetParametersOnMatchesCollected();
            } else {
                // No match: the combo resets. If this was the first check after a player swap, the
                // pair is swapped back with animation; otherwise the cascade is over and turn-end
                // movers act.
                _ComboNum = 1;

                if (!_IsMatchesFoundAfterSwap) {
                    SwapObjects(_SwappedObjectA, _SwappedObjectB);
                } else {
                    OnTurnStarted();
                }

                _NeedCheckMatches = false;
            }
        }
    }

    /**
     * Each barrier that has just started disappearing and has a crash effect not yet taken gets
     * its texture removed and its crash effects added to the effect layer.
     */
    private void CheckCrashedBarriers() {
        GridCeil ceil;

        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                ceil = _Grid[x][y];

                if (ceil == null)
                    continue;

                for (int i = 0; i < ceil.GetGridObjects().size(); i++) {
                    GridObject obj = ceil.GetGridObjects().get(i);

                    if ((obj.IsDisappearing()) && (obj.HasCrashedEffect()) && (!obj.HasFetchedCrashedEffect())) {
                        ArrayList<DisplayObject> effects = obj.GetCrashedEffects();

                        obj.RemoveTexture();

                        for (int j = 0; j < effects.size(); j++)
                            AddEffect(effects.get(j));
                    }
                }
            }
        }
    }

    private void CheckContinuedGame() {
        // The lose condition's value going back above zero reopens play.
        if (_ConditionData.GetConditionLose().GetValue() > 0) {
            _IsGameEnded = false;
        }
    }

    /**
     * Moves every disappearing object out of its ceil into _DisappearingObjects, looping while a
     * ceil has more than one, so falling sees free ceils and the sprites keep animating.
     */
    private void CleanDisappearingBarriers() {
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                while ((_Grid[x][y] != null) && (_Grid[x][y].ContainsDisappearingObject())) {
                    GridObject obj = _Grid[x][y].GetDisappearingObject();

                    _Grid[x][y].RemoveGridObject(obj);
                    _DisappearingObjects.add(obj);
                }
            }
        }
    }

    /**
     * Remove objects that disappear on fall once no ceil is left under them
     */
    private void CheckFallingObjects() {
        // An object qualifies only when every ceil below it in its column is a hole, or it sits in
        // the bottom row. After any removal a new match check is queued, the board refalls and the
        // scan recurses until nothing more leaves.
        boolean movingDone = false;

        boolean isDestroyedObjects = false;
        while (!movingDone) {
            movingDone = true;

            for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                    if ((_Grid[x][y] != null) && (_Grid[x][y].ContainsObjectDisappearingOnFall())) {
                        GridObject o = _Grid[x][y].GetObjectDisappearingOnFall();
                        boolean canMove = true;

                        for (int yC = y + 1; yC < LevelSettings.Get().GridHeight; yC++) {
                            if (_Grid[x][yC] != null) {
                                canMove = false;
                            }
                        }

                        if (canMove) {
                            DisappearGridObject(o);

                            _NeedCheckMatches = true;
                            isDestroyedObjects = true;
                            movingDone = false;
                        }
                    }
                }
            }
        }

        if (isDestroyedObjects) {
            FallGems();
            CheckFallingObjects();
        }
    }

    private void InitiateCheckMatches() {
        _NeedCheckMatches = true;
    }

    /**
     * Difficulty is recomputed before each refill. A free ceil is filled only when no ceil at or
     * above it in its column holds a colliding object, so ceils below a blocking barrier stay
     * empty.
     */
    private void GenerateEmptyGems() {
        UpdateDifficult();

        points.clear();
        int numGemsToGen = 0;
        
        for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
            points.add(new ArrayList<Point>());

            for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
                if ((_Grid[x][y] == null) || (_Grid[x][y].ContainsCollideObject()))
                    continue;

                boolean hasCollideUpper = false;

                for (int yC = y; yC >= 0; yC--) {
                    if ((_Grid[x][yC] != null) && (_Grid[x][yC].ContainsCollideObject())) {
                        hasCollideUpper = true;
                        break;
                    }
                }

                if (!hasCollideUpper) {
                    points.get(x).add(new Point(x, y));
                    numGemsToGen ++;
                }
            }
        }

        ArrayList<GenPoint> genPoints = null;

        try {
            // Template-based refills need a running game, barriers left, a successful help roll,
            // the experiment flag and at most 9 ceils to fill; any exception from template search
            // is printed and ignored.
            if ((!_IsGameEnded) && ((CalculateBarriers() > 0) && (Math.random() < _ChanceToHelpPlayer)) &&
                (_GenerateGemsToHaveBonuses) && numGemsToGen <= 9)
                genPoints = GetGenPointsToGenerateWithBonuses(points);
        } catch (Exception e) { e.printStackTrace(); }

        for (int x = 0; x < points.size(); x++) {
            ArrayList<Point> list = points.get(x);

            // Walks each column from its last (largest y) free ceil up, stacking the new gems
            // above their start. For three free ceils at y = 0, 1, 2 the gems start at y =
            // -GemSize, -2 * GemSize and -3 * GemSize for y = 2, 1, 0.
            for (int y = list.size() - 1; y >= 0; y--) {
                int gridX = list.get(y).x;
                int gridY = list.get(y).y;
                
                if (_Grid[gridX][gridY].ContainsCollideObject())
                    System.out.println("Generate At Collide");
                else {
                    int gemType = -1;
                    float offset = -LevelSettings.Get().GemSize * (list.size() - y);
                    Gem gem = null;

                    // After the game ends, refills always avoid matches so no new cascade starts.
                    if (_IsGameEnded) {
                        gemType = GetGemTypeToGenerateWithoutMatches(gridX, gridY);
                        gem = GenerateGemAt(gridX, gridY, gemType);
                    }
                    
                    else {
                        // A type from the chosen template wins; otherwise a roll against
                        // _ChanceToGenNotMatchingGem may force a non-matching type; otherwise the
                        // gem type is random.
                        if (genPoints != null)
                            for (int i = 0; i < genPoints.size(); i++)
                                if ((gridX == genPoints.get(i).x) && (gridY == genPoints.get(i).y))
                                    gemType = genPoints.get(i).type;

                        if (gemType == -1)
                            if (Math.random() < _ChanceToGenNotMatchingGem)
                                gemType = GetGemTypeToGenerateWithoutMatches(gridX, gridY);

                        if (gemType == -1)
                            gem = GenerateGemAt(gridX, gridY);
                        else
                            gem = GenerateGemAt(gridX, gridY, gemType);
                    }

                    if (gem != null) {
                        gem.SetY(offset);
                        gem.Fall();
                    }
                }
            }
        }
    }

    /**
     * Types of gems in the existing horizontal and vertical neighbours; duplicates are kept and
     * holes or empty ceils add nothing.
     */
    private ArrayList<Integer> GetGemTypesAroundPoint(int gridX, int gridY) {
        ArrayList<Integer> result = new ArrayList<Integer>();

        if ((gridX - 1 >= 0) && (_Grid[gridX - 1][gridY] != null) && (_Grid[gridX - 1][gridY].ContainsGem()))
            result.add(_Grid[gridX - 1][gridY].GetGem().GetGemType());
        if ((gridX + 1 < LevelSettings.Get().GridWidth) && (_Grid[gridX + 1][gridY] != null) && (_Grid[gridX + 1][gridY].ContainsGem()))
            result.add(_Grid[gridX + 1][gridY].GetGem().GetGemType());
        if ((gridY - 1 >= 0) && (_Grid[gridX][gridY - 1] != null) && (_Grid[gridX][gridY - 1].ContainsGem()))
            result.add(_Grid[gridX][gridY - 1].GetGem().GetGemType());
        if ((gridY + 1 < LevelSettings.Get().GridHeight) && (_Grid[gridX][gridY + 1] != null) && (_Grid[gridX][gridY + 1].ContainsGem()))
            result.add(_Grid[gridX][gridY + 1].GetGem().GetGemType());

        return result;
    }

    /**
     * Picks uniformly among types no neighbour has; for example, neighbours of types 0, 2 and 2
     * leave every other type equally likely. If every type is taken, a fully random type is used
     * instead.
     */
    private int GetGemTypeToGenerateWithoutMatches(int gridX, int gridY) {
        int result = 0;
        ArrayList<Integer> gemsAround = GetGemTypesAroundPoint(gridX, gridY);
        ArrayList<Integer> gemsAllowed = new ArrayList<Integer>();
        
        for (int i = 0; i < LevelSettings.NUM_OF_GEM_TYPES; i++)
            if (!gemsAround.contains(i))
                gemsAllowed.add(i);

        if (gemsAllowed.size() == 0)
            gemsAllowed.add((int)Math.floor(Math.random() * LevelSettings.NUM_OF_GEM_TYPES));

        result = gemsAllowed.get((int)Math.floor(Math.random() * gemsAllowed.size()));

        return result;
    }

    /**
     * Gathers every template that fits around any free ceil and returns the gen points of one
     * chosen uniformly, or null when none fit.
     */
    private ArrayList<GenPoint> GetGenPointsToGenerateWithBonuses(ArrayList<ArrayList<Point>> positions) {
        ArrayList<GenerationTemplate> templates = new ArrayList<GenerationTemplate>();

        for (int x = 0; x < positions.size(); x++) {
            for (int y = 0; y < positions.get(x).size(); y++) {
                templates.addAll( GenerationTemplate.CheckGenerationTemplatesArountPoint( _Grid, positions.get(x).get(y), positions ) );
            }
        }

        if (templates.size() > 0) {
            return (templates.get((int)Math.floor(Math.random() * templates.size()))).GetGenPoints();
        }

        return null;
    }

    /**
     * Splits the matched gems into groups of the same type linked by neighbours at
     * Tools.GetDistance exactly 1. Each group larger than 3 picks one non-bonus gem to become a
     * bonus. Swapped gems are preferred, with _SwappedObjectA first; otherwise the last non-bonus
     * gem in the group is used.
     */
    private void CheckBonuses(ArrayList<Gem> matches) {
        ArrayList<Gem> matchesToCheck = new ArrayList<Gem>();
        ArrayList<Gem> founded = new ArrayList<Gem>();
        Gem toBonus = null;

        for (int i = 0; i < matches.size(); i++)
            matchesToCheck.add(matches.get(i));

        while (matchesToCheck.size() > 0) {
            founded.clear();
            founded.add(matchesToCheck.get(0));
            matchesToCheck.remove(0);

            boolean hasFounded = true;

            while (hasFounded) {
                hasFounded = false;

                for (int i = 0; i < matchesToCheck.size(); i++) {
                    for (int f = 0; f < founded.size(); f++) {
                        Gem gA = matchesToCheck.get(i);
                        Gem gB = founded.get(f);

                        if ((gA.GetGemType() == gB.GetGemType()) && (GetDistanceBetweenGridObjects(gA, gB) == 1)) {
                            if (!founded.contains(matchesToCheck.get(i)))
                                founded.add(matchesToCheck.get(i));

                            matchesToCheck.remove(i);
                            i--;

                            hasFounded = true;

                            break;
                        }
                    }
                }
            }

            // Groups of 3 or fewer make no bonus.
            if (founded.size() <= 3)
                continue;

            toBonus = null;
            Gem swappedA = null;
            Gem swappedB = null;

            for (int i = 0; i < founded.size(); i++) {
                if ((founded.get(i).IsBonus())) {
                    continue;
                }

                Gem gB = founded.get(i);

                if (!gB.IsBonus()) {
                    if (gB == _SwappedObjectA)
                        swappedA = gB;

                    if (gB == _SwappedObjectB)
                        swappedB = gB;

                    if (swappedA != null)
                        toBonus = swappedA;
                    else if (swappedB != null)
                        toBonus = swappedB;
                    else
                        toBonus = gB;
                }
            }

            if (toBonus != null)
                SetGemAsBonus(toBonus, founded);
        }
    }

    /**
     * For each gem of the group it counts the members sharing its row and its column (not
     * necessarily touching), keeping the largest of each. 4 in a row gives horizontal and 4 in a
     * column vertical. At least 3 both ways (an L or T) gives splash, and 5 or more in one line
     * gives color; later rules override earlier ones. The chosen gem is flagged not to match so it
     * survives collection.
     */
    private void SetGemAsBonus(Gem gem, ArrayList<Gem> founded) {
        int xSumMax = 0, ySumMax = 0;
        ArrayList<Integer> xList = new ArrayList<Integer>();
        ArrayList<Integer> yList = new ArrayList<Integer>();

        // A gem that already holds a bonus is left unchanged.
        if (gem.GetBonusType() != GemBonusType.BONUS_TYPE_NONE)
            return;

        for (int i = 0; i < founded.size(); i++) {
            Gem gC = founded.get(i);

            xList.clear(); xList.add(gC.GetGridX());
            yList.clear(); yList.add(gC.GetGridY());

            int xO = gC.GetGridX();
            int yO = gC.GetGridY();

            for (int n = 0; n < founded.size(); n++) {
                Gem nG = founded.get(n);

                if ((nG.GetGridY() == yO) && (!xList.contains(nG.GetGridX())))
                    xList.add(nG.GetGridX());

                if ((nG.GetGridX() == xO) && (!yList.contains(nG.GetGridY())))
                    yList.add(nG.GetGridY());
            }

            if (xList.size() > xSumMax)
                xSumMax = xList.size();

            if (yList.size() > ySumMax)
                ySumMax = yList.size();
        }

        int bonus = GemBonusType.BONUS_TYPE_NONE;

        if ((xSumMax == 4) || (ySumMax == 4))
            bonus = xSumMax == 4 ? GemBonusType.BONUS_TYPE_HORIZONTAL : GemBonusType.BONUS_TYPE_VERTICAL;

        if ((xSumMax >= 3) && (ySumMax >= 3))
            bonus = GemBonusType.BONUS_TYPE_SPLASH;

        if (xSumMax >= 5 || ySumMax >= 5)
            bonus = GemBonusType.BONUS_TYPE_COLOR;

        if (bonus != GemBonusType.BONUS_TYPE_NONE) {
            gem.SetBonusType(bonus);
            gem.SetNotToMatch();
        }
    }

    /**
     * Spends at most one turn per player move, no matter how many cascade waves follow.
     */
    private void CheckMadeTurn() {
        if (_IsMadeTurn) {
            DecreaseTurn();

            _IsMadeTurn = false;
        }
    }

    protected void DecreaseTurn() {
        if (_ConditionData.HasConditionOfType(ConditionType.TYPE_TURNS)) {
            _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).DecreaseValue(1);
        }
    }

    /**
     * Swap two objects on the grid and move them to their new positions
     */
    private void SwapObjects(GridObject gA, GridObject gB) {
        // Reads both grid positions before anything changes, swaps the ceil contents, then
        // retargets and animates both objects. It serves player swaps and swap-backs alike, and
        // records the pair each time.
        GameSound.PlaySound(GameSound.SoundSwap);

        int prevX = gA.GetGridX();
        int prevY = gA.GetGridY();
        int nX = gB.GetGridX();
        int nY = gB.GetGridY();

        GridCeil cA = _Grid[prevX][prevY];
        GridCeil cB = _Grid[nX][nY];

        cA.RemoveGridObject(gA);
        cB.RemoveGridObject(gB);

        cA.AddGridObject(gB);
        cB.AddGridObject(gA);

        gA.SetGridPosition(nX, nY);
        gA.MoveToGridPosition(nX, nY);

        gB.SetGridPosition(prevX, prevY);
        gB.MoveToGridPosition(prevX, prevY);

        _SwappedObjectA = gA;
        _SwappedObjectB = gB;
    }

    /**
     * Select an object
     */
    private void ActivateObject(GridObject obj) {
        // The object stays highlighted until DeactivateActiveObject clears it.
        GameSound.PlaySound(GameSound.SoundActivate);

        _ActiveObject = obj;
        obj.SetActiveState(true);
    }

    private void InitiateSwapObjects(GridObject gA, GridObject gB) {
        ResetHint();

        if (_IsBonusActivated && (_ActiveBonusType == 2)) {
            AnalyticsApi.Get().SendEvent("Use Bonus 2 at " + LevelSettings.Get().CurrentLevel);

            SwapObjects(gA, gB);
            OnGemsSwapped();
            DeactivateActiveBonus();

            _IsMatchesFoundAfterSwap = true;
            _NeedToCheckAvailableTurns = true;
        } else {
            if (GetDistanceBetweenGridObjects(gA, gB) == 1) {
                _IsMadeTurn = true;

                SwapObjects(gA, gB);
                OnGemsSwapped();
            }
        }
    }

    /**
     * The hint pair is always set and cleared together, so checking _GemHintA covers both.
     */
    private void ResetHint() {
        if (_GemHintA != null) {
            _GemHintA.SetHintState(false);
            _GemHintA = null;

            _GemHintB.SetHintState(false);
            _GemHintB = null;
        }

        _TimerHint = _DefaultTimeToHint;
    }

    private void UpdateControls() {
        // While the board animates, nothing here runs: no move check, hint or touch handling.
        if (_NeedToWait)
            return;

        CheckAvailableTurns();

        UpdateHint();
        UpdateTouch();

        UpdateFlame();
    }

    private void UpdateFlame() {
    }

    /**
     * The timer runs only while no hint is shown; when it expires it restarts and a hint is
     * searched.
     */
    private void UpdateHint() {
        if (!_IsHintEnabled)
            return;

        if (_GemHintA != null)
            return;

        if (_TimerHint > 0)
            _TimerHint -= Globals.DeltaTime;

        if (_TimerHint <= 0) {
            _TimerHint = _DefaultTimeToHint;
            FindHint();
        }
    }
    
    private void FindHint() { 
        GridObject[] objects = GetRandomPairOfObjectsForMatch();

        if (objects == null)
            return;

        _GemHintA = objects[0];
        _GemHintB = objects[1];

        _GemHintA.SetHintState(true);
        _GemHintB.SetHintState(true);
    }

    /**
     * A swap is tried when dragging stops or the drag reaches 0.8 GemSize (64 px at GemSize 80).
     * If both drag components stay under half the object's width, it returns and the object stays
     * selected. Otherwise the larger axis picks the neighbour, and the selection is cleared
     * whether or not a swap happens.
     */
    private void UpdateDrag() {
        if (_ActiveObject == null)
            return;

        float dX = _ActiveObject.GetDragX();
        float dY = _ActiveObject.GetDragY();

        float dragValue = (float)Math.sqrt(dX * dX + dY * dY);

        if (_ActiveObject.IsStopDragging() || (dragValue >= LevelSettings.Get().GemSize * .8f)) {
            Input.DisableTouch();

            int x = _ActiveObject.GetGridX();
            int y = _ActiveObject.GetGridY();

            if ((Math.abs(dX) < _ActiveObject.GetW() / 2) && (Math.abs(dY) < _ActiveObject.GetW() / 2))
                return;

            GridCeil activatedCeil = null;

            //X
            if (Math.abs(dX) > Math.abs(dY)) {
                if ((dX < 0) && (x > 0))
                    activatedCeil = _Grid[x - 1][y];

                if ((dX > 0) && (x < LevelSettings.Get().GridWidth - 1))
                    activatedCeil = _Grid[x + 1][y];
            } else { //Y
                if ((dY < 0) && (y > 0))
                    activatedCeil = _Grid[x][y - 1];

                if ((dY > 0) && (y < LevelSettings.Get().GridHeight - 1))
                    activatedCeil = _Grid[x][y + 1];
            }

            if ((activatedCeil != null) && (activatedCeil.ContainsObjectToMove()) && (activatedCeil.IsAllowToControl()))
                InitiateSwapObjects(_ActiveObject, activatedCeil.GetObjectCanBeMoved());

            DeactivateActiveObject();
        }
    }

    /**
     * Activate or deactivate ceil if we can pick it
     */
    private void UpdateGemTouch() {
        // Only the first touched movable object is handled. With bonus 1 a tapped gem is
        // collected, and with bonus 3 a tapped non-bonus gem becomes a splash and is collected. A
        // ceil that disallows control ends the search. Otherwise the first tap selects and starts
        // a drag, a tap on the same object deselects, and a tap on another object tries a swap.
        if (!Input.IsJustTouched())
            return;

        boolean isActivateCandidate = false;

        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if ((_Grid[x][y] != null) && (_Grid[x][y].ContainsObjectToMove())) {
                    if (_Grid[x][y].GetObjectCanBeMoved().IsTouched()) {
                        isActivateCandidate = true;

                        GridObject g = _Grid[x][y].GetObjectCanBeMoved();

                        if (_IsBonusActivated && (g.IsGem())) {
                            Gem gem = ((Gem)g);

                            if (_ActiveBonusType == 1) {
                                ForceCollectGem(gem);
                                DeactivateActiveBonus();

                                AnalyticsApi.Get().SendEvent("Use Bonus 1 at " + LevelSettings.Get().CurrentLevel);

                                return;
                            } else if ((_ActiveBonusType == 3) && (!gem.IsBonus())) {
                                gem.SetBonusType(GemBonusType.BONUS_TYPE_SPLASH);
                                ForceCollectGem(gem);
                                DeactivateActiveBonus();

                                AnalyticsApi.Get().SendEvent("Use Bonus 3 at " + LevelSettings.Get().CurrentLevel);

                                return;
                            }
                        }

                        if (!_Grid[x][y].IsAllowToControl())
                            break;

                        if (_ActiveObject == null) {
                            ActivateObject(g);
                            g.StartDrag();
                        } else {
                            if (_ActiveObject == g) {
                                DeactivateActiveObject();
                                GameSound.PlaySound(GameSound.SoundDeactivate);
                            } else {
                                InitiateSwapObjects(_ActiveObject, g);
                                DeactivateActiveObject();
                            }

                            Input.DisableTouch();
                        }

                        break;
                    }
                }

                if (isActivateCandidate)
                    break;
            }
        }
    }

    /**
     * Clears the button highlight and the state without any refund.
     */
    private void DeactivateActiveBonus() {
        for (int i = 0; i < _BonusButtons.size(); i++) {
            if (_BonusButtons.get(i).GetBonusType() == _ActiveBonusType)
                _BonusButtons.get(i).SetActive(false);
        }

        _IsBonusActivated = false;
        _ActiveBonusType = 0;
    }

    /**
     * The gem is picked up by ApplyGemsToForceCollect on the next match check; no turn flag is set
     * here.
     */
    private void ForceCollectGem(Gem g) {
        g.SetToForceCollect();
        DeactivateActiveObject();
        InitiateCheckMatches();
    }

    private void UpdateTouch() {
        // While the selected object is being dragged, taps are ignored.
        if (_IsDragEnabled) {
            UpdateDrag();

            if ((_ActiveObject != null) && (_ActiveObject.IsDragging())) {
                return;
            }
        }

        UpdateGemTouch();
    }

    private void CheckEnergyBoost() {
        // Adds the boost turns at most once per scene; any exception while building the tooltip is
        // printed.
        if ((PlayerData.Get().IsEnergyBoostEnabled()) && (!_IsEnergyBoostApplied)) {
            _IsEnergyBoostApplied = true;

            try {
                int addedTurns = Economics.TURNS_PER_ENERGY_BOOST;
                _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).IncreaseValue(addedTurns);

                Tooltip tooltip = new Tooltip(Fonts.FontMedium, Vocab.TextPlusTurnsA[Vocab.Lang].replace("%", "" + addedTurns), 0, 0, 0.0005f);
                tooltip.SetCenterCoef(0.5f, 0.5f);

                tooltip.CreateObject(TextureInterface.TexHearth, 0.25f, 0.5f, -3.0f);
                tooltip.IncreaseTimer();

                GameSound.PlaySound(GameSound.SoundStar3, 0.25f);
                WindowGui.Get().AddInterfaceObject(tooltip);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Recounts only after a wave deleted grid objects. It then sets the barrier goal to the
     * current count and requests an interface rebuffer only when the count changed.
     */
    private void CheckBarriers() {
        if (!_IsAnyGridObjectsDeleted)
            return;

        _IsAnyGridObjectsDeleted = false;

        int barriers = CalculateBarriers();
        boolean update = false;

        if (_ConditionData.HasConditionOfType(ConditionType.TYPE_BARRIERS)) {
            int lastValue = _ConditionData.GetConditionOfType(ConditionType.TYPE_BARRIERS).GetValue();
            _ConditionData.GetConditionOfType(ConditionType.TYPE_BARRIERS).SetValue(barriers);

            update = barriers != lastValue;
        }

        if (update) {
            _NeedUpdateInterfaceBuffer = true;
        }
    }

    private boolean CheckBarriersAround(int gridX, int gridY) {
        for (int dir = 0; dir < 4; dir++) {
            try {
                int cX = gridX, cY = gridY;

                switch (dir) {
                    case 0: cX = gridX - 1; break;
                    case 1: cX = gridX + 1; break;
                    case 2: cY = gridY - 1; break;
                    case 3: cY = gridY + 1; break;
                }

                try {
                    GridCeil ceil = _Grid[cX][cY];

                    if ((ceil != null) && (ceil.ContainsGridObjectType(GridObjectType.TYPE_BLOCK) || _Grid[cX][cY].ContainsGridObjectType(GridObjectType.TYPE_CHAIN)))
                        return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return false;
    }

    /**
     * Counts each barrier type at most once per ceil into _BarriersCounter, and returns the sum of
     * each ceil's own count of barriers to complete.
     */
    private int CalculateBarriers() {
        _BarriersCounter.Reset();

        int barriersLeft = 0;
        for (int y = 0; y < LevelSettings.Get().GridHeight; y++) {
            for (int x = 0; x < LevelSettings.Get().GridWidth; x++) {
                if (_Grid[x][y] == null)
                    continue;

                for (int i = GridObjectType.FIRST_BARRIER; i <= GridObjectType.LAST_BARRIER; i++) {
                    if (_Grid[x][y].ContainsBarrierToComplete(i))
                        _BarriersCounter.AddBarrierCount(i, 1);
                }

                barriersLeft += _Grid[x][y].GetBarriersToCompleteCount();
            }
        }

        return barriersLeft;
    }

    private void CheckNeedToUpdateInterfaceBuffer() {

        // While a bonus is active the interface is drawn unbuffered, and the first frame after it
        // ends rebuffers it once.
        if ((_IsBonusActivated)) {
            if (!_IsBufferDisabled) {
                _SpriteInterface.DisableBuffer();
            }

            _IsBufferDisabled = true;

            return;
        }

        if ((_NeedUpdateInterfaceBuffer) || (_IsBufferDisabled)) {
            _IsBufferDisabled = false;
            _NeedUpdateInterfaceBuffer = false;

            _SpriteInterface.Update();
            _SpriteInterface.BufferObject(true);
        }
    }

	/**
	 * Layers are added to the scene in the order grid, effects, interface, and each is sized to
	 * the screen.
	 */
	private void InitSprites() {
		_SpriteGrid = new DisplayObject();
		AddChild(_SpriteGrid);

		_SpriteGrid.SetSizeOfScreen();

		_SpriteEffects = new DisplayObject();
		AddChild(_SpriteEffects);

		_SpriteEffects.SetSizeOfScreen();

		_SpriteInterface = new DisplayObject();
		AddChild(_SpriteInterface);

		_SpriteInterface.SetSizeOfScreen();
	}

	protected void InitInterface() {
		// CalculateBarriers runs inside InitPanelBarriers before labels and buttons are built, and
		// one buffer pass is forced at the end.
		InitPanelBarriers();
		InitLabels();

		InitBonusButtons();
		InitButtons();

		_NeedUpdateInterfaceBuffer = true;
		CheckNeedToUpdateInterfaceBuffer();
	}

	private void InitButtons() {
		_ButtonShop = _SpriteInterface.CreateButton(TextureInterface.TexButtonShop,
				0.176f, 0.84099996f, 0.83f);
		_ButtonShop.ScaleToFit(0.15f, 0.10f);
		_ButtonShop.SetCenterCoef(0.90f, 0.82f);

		// Keeps the button's top plus a quarter of its height clear of the ad strip: with Height
		// 1280, AdSize 100 and a button 80 high, its top is capped at 1280 - 100 - 100 = 1080.
		if ((_ButtonShop.GetY() + _ButtonShop.GetH() * 1.25f) > Globals.Height - Globals.AdSize)
			_ButtonShop.SetY( Globals.Height - Globals.AdSize - _ButtonShop.GetH() * 1.25f );

		_ButtonPause = new Button(TextureInterface.TexButtonPause);
		_SpriteInterface.AddChild(_ButtonPause);

		_ButtonPause.ScaleToHeight(0.11f);
		_ButtonPause.SetCenterCoef(0.87f, 0.08f);
	}

	private void InitBonusButtons() {
         // Three bonus types, 1 to 3, centred at x = 0.17 * (bT - 0.5) + 0.245, which gives 0.33,
         // 0.50 and 0.67; each gets the same ad-strip clearance as the shop button.
         for (int bT = 1; bT <= 3; bT ++) { //Bonus types
            ButtonBonus b = new ButtonBonus(_SpriteInterface, 0.15f, 0.1f, bT, true);
            b.SetCenterCoef(0.17f * (bT + .5f - 1) + 0.245f, 0.82f);

            _BonusButtons.add(b);

            if ((b.GetY() + b.GetH() * 1.25f) > Globals.Height - Globals.AdSize)
                b.SetY( Globals.Height - Globals.AdSize - b.GetH() * 1.25f );
        }

		/* Register all buttons with the last one */
		for (int i = 0; i < _BonusButtons.size(); i++)
			_BonusButtons.get(_BonusButtons.size() - 1).AddButtonBonus(_BonusButtons.get(i));
	}

	private void InitLabels() {
		DisplayObject scorePanel = new DisplayObject(TextureInterface.TexLabelFrameLarge);

        _SpriteInterface.AddChild(scorePanel);
        scorePanel.ScaleToHeight(0.06f);
        scorePanel.SetCenterCoef(0.58f, 0.05f);

        _LabelScorePanel = scorePanel;

        DisplayObject turnsPanel = new DisplayObject(TextureInterface.TexLabelFrameSmall);

        _SpriteInterface.AddChild(turnsPanel);
        turnsPanel.ScaleToHeight(0.06f);
        turnsPanel.SetCenterCoef(0.58f, 0.11f);

        _LabelTurnsPanel = turnsPanel;

        // A smaller font when there is a score goal, because the label then shows "score/goal".
        _LabelScore = new Label(_ConditionData.HasConditionOfType(ConditionType.TYPE_SCORE) ? Fonts.FontSmall : Fonts.FontMedium, "");
        scorePanel.AddChild(_LabelScore);
        
        _LabelTurns = new Label(Fonts.FontMedium, "");
        turnsPanel.AddChild(_LabelTurns);

        UpdateLabels();
	}

	private void InitPanelBarriers() {
		// Refreshes _BarriersCounter so the panel starts with the initial per-type counts.
		CalculateBarriers();

        DisplayObject panelBarriers = new PanelBarriers(_BarriersCounter, this, 0.4f, 0.05f);
        panelBarriers.SetCenterCoef(0.2f, 0.07f);
	}

    private void UpdateLabels() {
        // Redraws only when the value changed since the last draw, and marks the buffered
        // interface stale.
        if (__cached_score != _Score) {
            __cached_score = _Score;

            String score = "" + _Score;

            if (_ConditionData.HasConditionOfType(ConditionType.TYPE_SCORE))
                score = score + "/" + _ConditionData.GetConditionOfType(ConditionType.TYPE_SCORE).GetStartValue();

            _LabelScore.SetText(score);
            _LabelScore.SetCenterCoef(0.5f, 0.40f);

            _NeedUpdateInterfaceBuffer = true;
        }

        UpdateLabelTurns();
    }

    protected void UpdateLabelTurns() {
        // Assumes a turns condition exists, which InitLevelById always adds.
        int value = _ConditionData.GetConditionOfType(ConditionType.TYPE_TURNS).GetValue();

        if (__cached_turns != value) {
            __cached_turns = value;

            _LabelTurns.SetText(Vocab.TextTurns[Vocab.Lang] + ": " + value);
            _LabelTurns.SetCenterCoef(0.5f, 0.40f);

            _NeedUpdateInterfaceBuffer = true;
        }
    }

	protected void UpdateInterface() {
		CheckEnergyBoost();

        if (_ButtonPause.IsPressed()) {
            WindowGui.Get().AddWindow(new WindowPause());
        }

        // The shop opens only while no bonus panel is shown.
        if ((_PanelActiveBonus == null) && (_ButtonShop.IsPressed())) {
            WindowGui.Get().AddWindow(new WindowShop(true, true));
        }

        UpdateBonusButtons();
        UpdatePanelActiveBonus();
        UpdateLabels();

        CheckNeedToUpdateInterfaceBuffer();
	}

	private void UpdateBonusButtons() {
		// Bonus buttons are ignored while a bonus panel is shown; a changed item count marks the
		// buffered interface stale.
		if (_PanelActiveBonus != null)
            return;

        for (int i = 0; i < _BonusButtons.size(); i++) {
            if (_BonusButtons.get(i).IsPressed())
                ActivateBonus(_BonusButtons.get(i).GetBonusType());

            if (_BonusButtons.get(i).IsChangedBonusCount())
                _NeedUpdateInterfaceBuffer = true;
        }
	}

	private void UpdateConditions() {
        // Completion is checked before failure, so meeting the goal on the last turn wins.
        if (_NeedToWait)
            return;

        CheckBarriers();
        CheckLevelCompleted();
        CheckLevelFailed();
	}

	/**
	 * Each object that moves at turn end shifts into a random neighbour ceil that holds only a
	 * gem. The movedObjects list stops an object that moved to a later-scanned ceil from moving
	 * again in the same pass.
	 */
	private void UpdateObjectsMovingOnTurnEnded() {
        int x = 0, y = 0;
        GridCeil c;

        ArrayList<GridObject> movedObjects = new ArrayList<GridObject>();

        while (x < LevelSettings.Get().GridWidth) {
            y = 0;

            while (y < LevelSettings.Get().GridHeight) {
                c = _Grid[x][y];

                if ((c != null) && (c.ContainsObjectMovingOnTurnEnded())) {
                    GridObject mO = _Grid[x][y].GetObjectMovingOnTurnEnded();

                    if (movedObjects.contains(mO)) {
                        y++;

                        continue;
                    }

                    ArrayList<Pair> pairs = new ArrayList<Pair>();

                    for (int n = 0; n < 4; n++) {
                        int nX = x;
                        int nY = y;

                        switch (n) {
                            case 0: nX = x + 1; break;
                            case 1: nX = x - 1; break;
                            case 2: nY = y + 1; break;
                            case 3: nY = y - 1; break;
                        }

                        if ((nX >= 0) && (nX < LevelSettings.Get().GridWidth) && (nY >= 0) && (nY < LevelSettings.Get().GridHeight)) {
                            GridCeil nC = _Grid[nX][nY];

                            if ((nC != null) && (nC.ContainsGemOnly())) {
                                pairs.add(new Pair(nX, nY));
                            }
                        }
                    }

                    if (pairs.size() > 0) {
                        int i = (int)Math.floor(pairs.size() * Math.random());
                        Pair pair = pairs.get(i);

                        MoveObject(mO, pair.GetKey(), pair.GetValue());
                        movedObjects.add(mO);
                    }
                }

                y++;
            }

            x ++;
        }
    }

    /**
     * Moves the object into a ceil that already holds a gem, so both share it, and holds controls
     * until the move animation ends.
     */
    private void MoveObject(GridObject g, int nX, int nY) {
        if (g == null)
            return;

        int prevX = g.GetGridX();
        int prevY = g.GetGridY();

        GridCeil prevCeil = _Grid[prevX][prevY];
        GridCeil newCeil = _Grid[nX][nY];

        if ((prevCeil == null) || (newCeil == null))
            return;

        prevCeil.RemoveGridObject(g);
        newCeil.AddGridObject(g);

        g.MoveToGridPosition(nX, nY);
        g.SetGridPosition(nX, nY);

        _NeedToWait = true;
    }
}
