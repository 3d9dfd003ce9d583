/*
 * Represents one board piece: its grid cell, its pixel target, a set of capability flags, and the
 * per-frame animation that carries it to that target. Update calls UpdateObject. That either fades
 * the piece out once it is disappearing and at rest, or runs UpdateMovement. UpdateMovement runs
 * the scale and highlight effects and drag tracking, then a delayed fall with one bounce or an
 * accelerating slide, and finally Move by the accumulated velocity. PlaceAtGrid snaps the piece
 * into place at once, while MoveToGridPosition and FallToGridPosition only set the target and
 * leave travel to later frames. The collection callbacks damage a piece at most once between calls
 * to OnMatchesCollected.
 */
package com.jalrinor.darkness_match.objects.grid;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.Input;
import com.jalrinor.darkness_match.logic.game_logic.LevelSettings;
import com.jalrinor.darkness_match.objects.DisplayObject;
import com.jalrinor.darkness_match.objects.animations.CrashPart;
import com.jalrinor.darkness_match.resources.GameSound;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;

public class GridObject extends DisplayObject {

	/**
	 * Fall start delay is drawn uniformly between these bounds, in the same time units as
	 * Globals.DeltaTime.
	 */
	private static final float MIN_FALL_DELAY = 0;
	private static final float MAX_FALL_DELAY = 7.0f;

	protected static final float ALPHA_SPEED = 0.05f;
	
	protected static final float DEFAULT_MOVE_X_COEF = 0.014f;
	protected static final float DEFAULT_MOVE_Y_COEF = 0.014f;

	private static final float SCALE_SPEED_INCREMENT = 0.01f;
	private static final float SCALE_EFFECT_SPEED_DECREMENT = 0.015f;
	private static final float HIGHLIGHT_SPEED = 0.09f;
	
	/**
	 * Target scale while active, and the starting value of _GridObjectScale, which is the floor
	 * the shrink and launched effects clamp back to.
	 */
	private static final float MAX_ACTIVE_SCALE = 1.05f;

	protected int _GridObjectType;

	/**
	 * Board cell coordinates; pixel positions come from them through GetXByGridX and GetYByGridY.
	 */
	protected int _GridX;
	protected int _GridY;

	/**
	 * Pixel target; setting it clears the matching _IsAtDest flag until UpdateMovement finds the
	 * axis reached.
	 */
	protected float _DestX;
	protected float _DestY;
	/**
	 * Velocity per frame, added to the position by Move at the end of UpdateMovement; it grows by
	 * the increments below rather than staying fixed.
	 */
	protected float _MoveX;
	protected float _MoveY;

	protected boolean _IsFalling = false;
	protected boolean _IsActive = false;
	protected boolean _HintState = false;
	protected boolean _IsDisappearing = false;
	protected boolean _IsCompleted;
	protected boolean _IsDamagedThisTurn = false;
	protected boolean _IsCollectedByBonus = false;

	protected boolean _IsAtDestX = true;
	protected boolean _IsAtDestY = true;
	protected boolean _IsCollide = true;
	protected boolean _CanFall = false;
	protected boolean _IsPreventsFall = false;
	protected boolean _CanBeDamaged = false;
	protected boolean _IsAllowToControl = true;
	protected boolean _CanBeMatched = false;
	protected boolean _CanBeMoved = false;
	protected boolean _IsDisappearOnFall = false;
	protected boolean _IsMoveOnEndOfTurn = false;
	/**
	 * Layer id from GridObjectLayer; ID_FALL_GEM has the value 0.
	 */
	protected int _LayerId = GridObjectLayer.ID_FALL_GEM;
	
	private DisplayObject _Highlight;
	
	private float _GridObjectScale = MAX_ACTIVE_SCALE;
	/**
	 * Time left before the fall starts moving; it counts down by DeltaTime.
	 */
	private float _FallDelay = 0;
	/**
	 * Phase in radians of the hint pulse, kept within 0 to 2π.
	 */
	private float _HighlightDt;
	
	/**
	 * Set after the first landing of the current fall, so the second landing settles instead of
	 * bouncing again.
	 */
	private boolean _IsJumped = false;
	private boolean _IsSoundFallPlayed = false;
	private float _ScaleEffectSpeed = 0.0f;
	private boolean _ScaleEffectLaunched = false;
	private boolean _IsDragging = false;
	/**
	 * Touch position at StartDrag; drag offsets are the current touch minus this.
	 */
	private float _StartDragX = 0.0f;
	private float _StartDragY = 0.0f;
	private float _DragX = 0.0f;
	private float _DragY = 0.0f;
	/**
	 * Velocity added per unit of DeltaTime while accelerating toward the target.
	 */
	protected float _MoveXIncrement;
	protected float _MoveYIncrement;
	
	protected boolean _HasCrashedEffect = false;
	protected boolean _HasFetchedCrashedEffect = false;

	/**
	 * Texture pieces that GetCrashedEffects turns into CrashPart objects; when this is null that
	 * call returns an empty list.
	 */
	private ArrayList<Texture> _TextureCuts;

	public GridObject()
	{
		super();
		
		// Acceleration scales with gem size, so motion looks alike on any board; for example
		// GemSize 100 gives 1.4 per time unit. Y also gets a random factor from 0.95 to 1.05, so
		// pieces in one column land out of step.
		_MoveXIncrement = DEFAULT_MOVE_X_COEF * LevelSettings.Get().GemSize;
		_MoveYIncrement = DEFAULT_MOVE_Y_COEF * LevelSettings.Get().GemSize * (0.95f + (float) Math.random() * 0.1f);
	}
	
	protected boolean CanBeDamaged() {
		return _CanBeDamaged;
	}
	
	public boolean CanBeMatched() {
		return _CanBeMatched;
	}

	public boolean CanBeMoved() {
		return _CanBeMoved;
	}
	
	public boolean CanCollide() {
		return _IsCollide;
	}
	
	public boolean CanFall() {
		return _CanFall;
	}
	
	public void Damage() {
		// Only pieces built with canBeDamaged begin to fade; Disappear has no such check.
		if (_CanBeDamaged) {
			_IsDisappearing = true;
		}
	}
	
	public void Disappear() {
		_IsDisappearing = true;
	}
	
	public void Fall() {
		// Delay ranges from 0 to just under 7 time units. The sound and bounce flags are reset so
		// that each fall plays its landing sound and bounces once.
		_FallDelay = MIN_FALL_DELAY + (float) Math.random() * MAX_FALL_DELAY;
		_IsFalling = true;
		_IsSoundFallPlayed = false;
		_IsJumped = false;
	}

	/**
	 * Sets the cell first so the destination is computed from it; the piece keeps its current
	 * pixel position and falls there over later frames.
	 */
	public void FallToGridPosition(int gridX, int gridY) {
		SetGridPosition(gridX, gridY);
		MoveToGridPosition(gridX, gridY);
		Fall();
	}
	
	/**
	 * Builds a new list with one CrashPart per stored cut, passing each cut's index.
	 */
	public ArrayList<DisplayObject> GetCrashedEffects() {
		ArrayList<DisplayObject> crashParts = new ArrayList<DisplayObject>();
		
		if (_TextureCuts != null) {
			for (int i = 0; i < _TextureCuts.size(); i++) {
				crashParts.add(new CrashPart(_TextureCuts.get(i), this, i));
			}
		}
		
		return crashParts;
	}

	/**
	 * Offset of the touch from the drag start; once a drag ends, the last offset stays until the
	 * next StartDrag.
	 */
	public float GetDragX() {
		return _DragX - _StartDragX;
	}
	
	public float GetDragY() {
		return _DragY - _StartDragY;
	}

	private Sound GetFallSound() {
		return GameSound.SoundFall;
	}

	public int GetGridObjectType() {
		return _GridObjectType;
	}

	public int GetGridX() {
		return _GridX;
	}

	public int GetGridY() {
		return _GridY;
	}

	public int GetLayerId() {
		return _LayerId;
	}
	
	/**
	 * Centres the object on its cell, so a piece larger than a cell overhangs equally on each
	 * side; OffsetX 10, GemSize 80, width 96 and gridX 2 give 10 + 160 − 8 = 162.
	 */
	public float GetXByGridX(int gridX) {
		return LevelSettings.Get().OffsetX + gridX * LevelSettings.Get().GemSize - (this.GetW() - LevelSettings.Get().GemSize) / 2;
	}
	
	public float GetYByGridY(int gridY) {
		return LevelSettings.Get().OffsetY + gridY * LevelSettings.Get().GemSize - (this.GetH() - LevelSettings.Get().GemSize) / 2;
	}

	public boolean HasCrashedEffect() {
		return _HasCrashedEffect;
	}
	
	public boolean HasFetchedCrashedEffect() {
		return _HasFetchedCrashedEffect;
	}
	
	/**
	 * Subclasses use this to set their fixed capabilities; _IsDisappearOnFall and
	 * _IsMoveOnEndOfTurn are not set here.
	 */
	protected void InitParams(boolean canCollide, boolean canFall, boolean isPreventsFall, boolean canBeDamaged, boolean allowToControl, boolean canBeMatched, boolean canBeMoved, int layerId)
	{
		_IsCollide = canCollide;
		_CanFall = canFall;
		_IsPreventsFall = isPreventsFall;
		_CanBeDamaged = canBeDamaged;
		_CanBeMatched = canBeMatched;
		_IsAllowToControl = allowToControl;
		_LayerId = layerId;
		_CanBeMoved = canBeMoved;
	}

	public boolean IsAllowToControl() {
		return _IsAllowToControl;
	}

	public boolean IsAtDestination()
	{
		// A falling piece counts as not arrived even when both axis flags hold, so NeedToWait
		// stays true through the bounce.
		return _IsAtDestX
			&& _IsAtDestY
			&& _IsFalling == false;
	}
	
	public boolean IsCollectedByBonus() {
		return _IsCollectedByBonus;
	}

	public boolean IsCompleted() {
		return _IsCompleted;
	}

	public boolean IsDisappearOnFall() {
		return _IsDisappearOnFall;
	}
	
	public boolean IsDisappearing() {
		return _IsDisappearing;
	}
	
	public boolean IsDragging() {
		return _IsDragging;
	}

	public boolean IsGem() {
		return _GridObjectType == GridObjectType.TYPE_GEM;
	}

	public boolean IsMoveOnEndOfTurn() {
		return _IsMoveOnEndOfTurn;
	}

	public boolean IsPreventsFall() {
		return _IsPreventsFall;
	}
	
	public boolean IsStopDragging() {
		// Returns true only on the first call after the touch is released, because that call also
		// clears _IsDragging.
		if (_IsDragging && !Input.IsTouched()) {
			_IsDragging = false;
			
			return true;
		}
		
		return false;
	}

    public void MoveToGridPosition(int gridX, int gridY) {
    	SetDestination(GetXByGridX(gridX), GetYByGridY(gridY));
    }

    public boolean NeedToWait()
	{	
		return !IsAtDestination();
	}

	public void OnGemCollectedInsideCeil() {
		// Unlike the near-cell variant this skips the collide check; _IsDamagedThisTurn limits
		// both variants to one Damage until OnMatchesCollected clears it.
		if (_CanBeDamaged && !_IsDamagedThisTurn) {
			Damage();
			_IsDamagedThisTurn = true;
		}
	}

	public void OnGemCollectedNearCeil()
	{
		if (_IsCollide && _CanBeDamaged && !_IsDamagedThisTurn) {
			Damage();
			_IsDamagedThisTurn = true;
		}
	}

	public void OnMatchesCollected() {
		_IsDamagedThisTurn = false;
	}

    /**
     * The destination is set equal to the new position, so the next UpdateMovement sees both
     * equalities and marks the piece arrived without moving it.
     */
    public void PlaceAtGrid(int gridX, int gridY) {
        SetGridPosition(gridX, gridY);
        SetPosition(GetXByGridX(gridX), GetYByGridY(gridY));
        SetDestination(this.GetX(), this.GetY());
    }

	public void SetActiveState(boolean isActive) {
		_IsActive = isActive;
	}

	public void SetCollectedByBonus() {
		_IsCollectedByBonus = true;
	}

	public void SetCompletedState(boolean isCompleted) {
		_IsCompleted = isCompleted;
	}

	public void SetCrashedEffect(boolean hasCrashedEffect, ArrayList<Texture> textureCuts) {
		_HasCrashedEffect = hasCrashedEffect;
		// Only stores the cuts; GetCrashedEffects reads them later.
		_TextureCuts = textureCuts;
	}
	
	public void SetDestX(float x) {		
		_DestX = x;
		// IsAtDestination stays false until UpdateMovement finds this axis reached.
		_IsAtDestX = false;
	}

	public void SetDestY(float y) {
		_DestY = y;
		_IsAtDestY = false;
	}

	public void SetDestination(float x, float y) {
		SetDestX(x);
		SetDestY(y);
	}
	
	public void SetDisappearOnFall() {
		_IsDisappearOnFall = true;
	}

	public void SetGridObjectType(int gridObjectType) {
		_GridObjectType = gridObjectType;
	}

	public void SetGridPosition(int gridX, int gridY) {
		SetGridPositionX(gridX);
		SetGridPositionY(gridY);
	}

	public void SetGridPositionX(int gridX) {
		_GridX = gridX;
	}

	public void SetGridPositionY(int gridY) {
		_GridY = gridY;
	}
	
	public void SetHintState(boolean isHinted) {
		_HintState = isHinted;
	}
	
	public void SetLayerId(int layerId) {
		_LayerId = layerId;
	}

	public void StartDrag() {
		_IsDragging = true;

		// Start and current coordinates are set equal, so the drag offset begins at zero.
		_StartDragX = _DragX = Input.GetTouchX();
		_StartDragY = _DragY = Input.GetTouchY();
	}
		
	@Override
	public void Update() {
		super.Update();
		
		UpdateObject();
	}
	
	protected void UpdateDisappearing() {
		// Alpha drops by 0.05 per time unit, and the piece is marked for deletion once alpha reads
		// 0.
		SetAlpha(GetAlpha() - ALPHA_SPEED * Globals.DeltaTime);
		
		if (GetAlpha() == 0.0f) {
			SetToDelete();
		}
	}
	
	private void UpdateDragging() {
		if (_IsDragging) {
			_DragX = Input.GetTouchX();
			_DragY = Input.GetTouchY();
		}
	}
	
	private void UpdateFalling() {
		if (_FallDelay > 0.0f) {
			_FallDelay -= Globals.DeltaTime;
		}
		else {
			_FallDelay = 0.0f;

			// Gravity-like acceleration applies only after the delay has run out.
			_MoveY += _MoveYIncrement * Globals.DeltaTime;
			
			float diffY = _DestY - this.GetY();
			// The landing sound plays once, when the remaining distance is within five frames at
			// the current speed; for example, a speed of 4 triggers it within 20 pixels.
			if (diffY <= _MoveY * 5 && !_IsSoundFallPlayed) {
				GameSound.PlaySoundFall(GetFallSound(), 0.2f);
				_IsSoundFallPlayed = true;
			}
	
			// The landing test uses the next position, and the piece is clamped to _DestY so it
			// never passes the target.
			if (GetY() + _MoveY >= _DestY) {
				// First landing bounces back slightly, the second one settles
				if (!_IsJumped) {
					SetY(_DestY);
					// Reverses the speed at a twentieth of its value, so 20 becomes −1 and lifts
					// the piece slightly before gravity brings it back down.
					_MoveY = -_MoveY / 20.0f;
					
					_IsJumped = true;		
				}
				else {
					SetY(_DestY);
					_MoveY = 0.0f;
					_IsAtDestY = true;
					
					_IsFalling = false;
				}
			}
			
			if (_MoveX != 0) {
				// Sideways drift loses 7.5% each frame during the fall; this decay is per frame
				// and does not use DeltaTime.
				_MoveX *= 0.925;
			}
		}
	}

	private void UpdateHighlightEffect() {
		if (_IsActive) {
			if (_Highlight == null) {
				// The highlight child is created on the first active frame at alpha 0, so it fades
				// in.
				_Highlight = this.CreateObject(TextureInterface.TexGemHighlight, 1.3f, 0.55f, 0.5f);
				_Highlight.SetAlpha(0.0f);
			}
			else if (_Highlight.GetAlpha() < 0.75f) {
				_Highlight.SetAlpha(_Highlight.GetOwnAlpha() + HIGHLIGHT_SPEED * Globals.DeltaTime);
			}
		}
		
		if (!_IsActive && _Highlight != null) {
			// The highlight fades out while the piece is inactive and is removed at alpha 0, so
			// activating the piece again creates a new one.
			_Highlight.SetAlpha(_Highlight.GetOwnAlpha() - HIGHLIGHT_SPEED * Globals.DeltaTime);

			if (_Highlight.GetAlpha() == 0.0f) {
				this.RemoveChild(_Highlight);
				_Highlight = null;
			}
		}
		
		if (_HintState) {
			// The hint pulse moves the scale between 0.9 and 1.1; wrapping the phase keeps the
			// angle small.
			_HighlightDt += HIGHLIGHT_SPEED * Globals.DeltaTime;
			if (_HighlightDt >= 2.0f * Math.PI) {
				_HighlightDt -= 2.0f * Math.PI;
			}
			
			SetScale(1.0f + 0.1f * (float)(Math.sin(_HighlightDt)));
		}
		else {
			SetScale(1.0f);
		}
	}

	private void UpdateMovement() {
		// Effects and drag run first, then the arrival checks, then the velocity update, and Move
		// comes last so it applies this frame's velocity.
		UpdateScaleEffect();
		UpdateHighlightEffect();
		UpdateDragging();
		
		// This exact comparison works because the snapping code sets the position exactly to the
		// destination.
		if (this.GetX() == _DestX) {
			_IsAtDestX = true;
		}
		
		if (this.GetY() == _DestY) {
			_IsAtDestY = true;
		}
		
		if (_IsFalling) {
			UpdateFalling();
		}
		else {
			UpdateMoving();
		}

		this.Move(_MoveX, _MoveY);
	}
	
	private void UpdateMoving() {
		// Each axis accelerates toward its target and snaps once the remaining distance is no more
		// than the current speed. For example, x 100, dest 110, increment 1.4 and DeltaTime 1 move
		// to 101.4, 104.2 and 108.4, then snap to 110 at speed 5.6.
		if (this.GetX() < _DestX) {
			_MoveX += _MoveXIncrement * Globals.DeltaTime;
			
			double distance = Math.sqrt(Math.pow(this.GetX() - _DestX, 2));
			if (distance <= Math.abs(_MoveX)) {
				SetX(_DestX);
				_MoveX = 0;
				_IsAtDestX = true;
			}
		}
		// After a snap in the branch above, x equals _DestX, so this branch is skipped.
		if (this.GetX() > _DestX) {
			_MoveX -= _MoveXIncrement * Globals.DeltaTime;

			double distance = Math.sqrt(Math.pow(this.GetX() - _DestX, 2));
			if (distance <= Math.abs(_MoveX)) {
				SetX(_DestX);
				_MoveX = 0;
				_IsAtDestX = true;
			}
		}
		if (this.GetY() < _DestY) {
			_MoveY += _MoveYIncrement * Globals.DeltaTime;

			double distance = Math.sqrt(Math.pow(this.GetY() - _DestY, 2));
			if (distance <= Math.abs(_MoveY)) {
				SetY(_DestY);
				_MoveY = 0;
				_IsAtDestY = true;
			}
		}
		if (this.GetY() > _DestY) {
			_MoveY -= _MoveYIncrement * Globals.DeltaTime;

			double distance = Math.sqrt(Math.pow(this.GetY() - _DestY, 2));
			if (distance <= Math.abs(_MoveY)) {
				SetY(_DestY);
				_MoveY = 0;
				_IsAtDestY = true;
			}
		}
	}

	private void UpdateScaleEffect() {
		// An active piece grows to MAX_ACTIVE_SCALE; an inactive piece with no launched effect
		// shrinks back to _GridObjectScale and is clamped there.
		if (_IsActive && GetScale() < MAX_ACTIVE_SCALE) {
			SetScale(GetScale() + SCALE_SPEED_INCREMENT * Globals.DeltaTime);
		}

		if (!_IsActive && !_ScaleEffectLaunched && GetScale() > _GridObjectScale) {
			SetScale(GetScale() - SCALE_SPEED_INCREMENT * Globals.DeltaTime);
			if (GetScale() < _GridObjectScale) {
				SetScale(_GridObjectScale);
			}
		}
		
		// A launched effect adds its speed to the scale each frame and slows by 0.015 per time
		// unit. It ends only once the speed is negative and the scale has fallen below resting,
		// which is then restored.
		if (_ScaleEffectLaunched) {
			SetScale(GetScale() + _ScaleEffectSpeed);
			
			_ScaleEffectSpeed -= SCALE_EFFECT_SPEED_DECREMENT * Globals.DeltaTime;
			
			if (_ScaleEffectSpeed < 0.0f) {
				if (GetScale() < _GridObjectScale) {
					SetScale(_GridObjectScale);
					
					_ScaleEffectSpeed = 0.0f;
					_ScaleEffectLaunched = false;					
				}
			}
		}
	}

	protected void UpdateObject() {
		// Fading waits until the piece has arrived, so falling or sliding pieces finish their
		// motion first.
		if (_IsDisappearing && IsAtDestination()) {
			UpdateDisappearing();
		}
		else {			
			UpdateMovement();
		}
	}

	public void UpdateGridDestination() {
		// Recomputes the target from the stored cell, for use after the cell or the level layout
		// has changed.
		SetDestination(GetXByGridX(_GridX), GetYByGridY(_GridY));
	}
}
