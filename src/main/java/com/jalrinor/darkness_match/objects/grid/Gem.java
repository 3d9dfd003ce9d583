/*
 * A gem on the grid whose texture comes from its gem type and whose square size is the level's gem
 * size times a scale chosen by the player's size setting. SetBonusType turns it into a bonus: it
 * records the original gem type as the applied type, marks the gem as a bonus and installs a
 * shader for the bonus kind. The colour bonus also swaps the texture, shrinks the gem and clears
 * its can-be-matched flag. Each shader update advances a looping 0-to-1 timer passed to the shader
 * as u_dt, and once fading brings the alpha to 0 the gem is flagged for deletion.
 */
package com.jalrinor.darkness_match.objects.grid;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.logic.grid_objects.GemBonusType;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.animations.ParticleObject;
import com.jalrinor.darkness_match.resources.Particles;
import com.jalrinor.darkness_match.resources.Shaders;
import com.jalrinor.darkness_match.resources.textures.TexturesGems;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Gem extends GridObject {

    private int _GemType;

    /**
     * Not-to-match is set by SetNotToMatch and cleared on the next OnMatchesCollected; while
     * force-collect is set it overrides not-to-match in IsNotToMatch.
     */
    private boolean _IsNotToMatch = false;
    private boolean _IsToForceCollect = false;
    private boolean _IsBonus = false;
    private boolean _IsBonusApplied = false;

    private int _AppliedType = 0;
    private int _BonusType = 0;

    //////////////////////////// shader ////////////////////////////////
    private float _ShaderDt = 0f;

    /////////////////////////// gem size ///////////////////////
    private static final float LARGE_SCALE = 1.2f;
    private static final float MEDIUM_SCALE = 1.05f;
    private static final float SMALL_SCALE = 0.95f;

    public Gem (int gemType)
    {
        SetGridObjectType(GridObjectType.TYPE_GEM);

        InitParams(true, true, false, false, true, true, true, GridObjectLayer.ID_GEM);

        SetGemType(gemType);
    }

    private void InitBonusTypeShader ()
    {
        ShaderProgram ShaderToSet = Shaders.ShaderDefault;

        switch (_BonusType)
        {
            case GemBonusType.BONUS_TYPE_HORIZONTAL:
                ShaderToSet = Shaders.ShaderHorizontalBonus;
                break;

            case GemBonusType.BONUS_TYPE_VERTICAL:
                ShaderToSet = Shaders.ShaderVerticalBonus;
                break;

            case GemBonusType.BONUS_TYPE_COLOR:
                ShaderToSet = Shaders.ShaderColorBonus;
                _CanBeMatched = false;

                SetTexture(TexturesGems.TexBonusColor);
                // The centre is saved before rescaling so the smaller texture stays centred where
                // the gem was, and PlaceAtGrid is then called with the gem's grid coordinates.
                float centerX = GetCenterX();
                float centerY = GetCenterY();
                ScaleToSquareSize(LevelSettings.Get().GemSize*0.85f);
                SetCenterPosition(centerX, centerY);
                PlaceAtGrid(_GridX, _GridY);
                break;

            case GemBonusType.BONUS_TYPE_SPLASH:
                ShaderToSet = Shaders.ShaderSplashBonus;
                break;
        }

        SetShader(ShaderToSet);
    }

    private void SetGemType (int type)
    {
        _GemType = type;
        SetTexture(LevelSettings.Get().GetGemTexture(_GemType));

        float scale;
        // Setting 0 picks 0.95, 1 picks 1.05 and any other value 1.2; with a gem size of 80 and
        // setting 1 the gem becomes 84 wide.
        switch (PlayerData.Get().GetGemSize())
        {
            case 0:
                scale = SMALL_SCALE;
                break;

            case 1:
                scale = MEDIUM_SCALE;
                break;

            default:
                scale = LARGE_SCALE;
                break;
        }
        ScaleToSquareSize(LevelSettings.Get().GemSize*scale);
    }

    ///////////////////////////////////////////////// methods ////////////////////////////////////////
    public DisplayObject CreateBurnEffect ()
    {
        DisplayObject result = null;

        // On any exception the stack trace is printed and null is returned, so callers must handle
        // a missing effect.
        try {
            result = new ParticleObject(Particles.GetGemParticleEffect(), 2f);
            result.SetCenterPosition(GetCenterX(), GetCenterY());
        } catch (Exception exception)
        {
            exception.printStackTrace();
            result = null;
        }

        return result;
    }

    public void FallOutOfScreen()
    {
        Fall();
        _DestY = Globals.Height*1.1f;
        // Random sideways drift in the range of plus or minus 7.5% of the gem's width, while the
        // target Y is set past the screen height at 1.1 times it.
        _MoveX = (float)((-0.5 + Math.random())*GetW()*0.15f);

    }

    ////////////////////////////////////////// getters /////////////////////////////////
    public int GetAppliedType ()
    {
        return _AppliedType;
    }

    public int GetBonusType ()
    {
        return _BonusType;
    }

    public int GetGemType ()
    {
        return _GemType;
    }

    public boolean IsBonus()
    {
        return _IsBonus;
    }

    public boolean IsBonusApplied ()
    {
        return _IsBonusApplied;
    }

    public boolean IsNotToMatch() { return _IsNotToMatch && !_IsToForceCollect; }

    public boolean IsToForceCollect () { return _IsToForceCollect; }

    ////////////////////////////////// event methods ///////////////////////////////////////////
    @Override
    public void OnMatchesCollected() {
        _IsNotToMatch = false;
    }

//////////////////////////////// overriden methods //////////////////////////////
    @Override
    protected void OnUpdateShader() {
        // At 0.015 per unit of DeltaTime the value wraps to 0 once it reaches 1, which takes about
        // 67 units.
        _ShaderDt += Globals.DeltaTime*0.015f;

        if (_ShaderDt >= 1f)
            _ShaderDt = 0f;

        Put("u_dt", _ShaderDt);
    }

    ////////////////////////////////////////// setters /////////////////////////////////
    public void SetAppliedType (int type)
    {
        _AppliedType = type;
    }

    public void SetBonusApplied()
    {
        _IsBonusApplied = true;
    }

    public void SetBonusType(int bonusType)
    {
        // The applied type is captured before the bonus shader is set up, so it keeps the gem type
        // the bonus came from.
        SetAppliedType(GetGemType());

        _IsBonus = true;
        _BonusType = bonusType;

        InitBonusTypeShader();
    }

    public void SetNotToMatch() { _IsNotToMatch = true; }

    public void SetToForceCollect() { _IsToForceCollect = true; }

    @Override
    protected void UpdateDisappearing() {
        SetAlpha(GetAlpha() - Globals.DeltaTime*ALPHA_SPEED);
        // Deletion is flagged only when the alpha reads back as exactly 0 after the decrement.
        if (GetAlpha() == 0f)
            SetToDelete();
    }
}
