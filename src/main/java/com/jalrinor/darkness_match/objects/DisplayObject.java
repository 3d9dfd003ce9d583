package com.jalrinor.darkness_match.objects;

import com.jalrinor.darkness_match.logic.Globals;
import com.jalrinor.darkness_match.logic.Input;
import com.jalrinor.darkness_match.logic.Tools;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.objects.gui.elements.labels.Label;
import com.jalrinor.darkness_match.objects.gui.elements.labels.LabelWrapped;
import com.jalrinor.darkness_match.objects.shader_effects.ShaderEffect;
import com.jalrinor.darkness_match.resources.Shaders;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.ArrayList;

/**
 * DisplayObject is the basic class for scene elements. It has a visual representation (textureRegion), a position and a size in the scene.
 * It can be scaled, rotated and given a rotation speed. Objects of this class can have childs, which are positioned relative to their parent.
 * GetX() and GetY() return the scene position taking into account all parents up to the hierarchy root. It can have a linked
 * ShaderProgram. Any DisplayObject can use BufferObject() to render itself into a texture. IMPORTANT: coordinates in the scene use
 * UPPER-LEFT orientation, while drawing uses BOTTOM-LEFT orientation
 */
public class DisplayObject
{
	/** Self x coordinate */
	protected float _x = 0;

	/** Self y coordinate */
	protected float _y = 0;

	/** Self width */
	protected float _w = 0;

	/** Self height */
	protected float _h = 0;

	/** Self angle rotation in degrees */
	protected float _Rotation = 0;
	
	/** Self rotation speed */
	protected float _RotationSpeed = 0;

	/** Self scale coefficient */
	protected float _Scale = 1;
	
	/** Linked texture */
	protected TextureRegion _Texture;

	/** Linked Buffer texture */
	private TextureRegion _BufferTexture;

	/** Bounds of the buffered texture */
	private DisplayObjectBufferBounds _BufferBounds;

	/** Self alpha */
	protected float _Alpha = 1;

	/** Self HotSpot */
	protected float _HotspotX = 0.5f;
	protected float _HotspotY = 0.5f;

	/** Self color coefficients */
	protected float _R = 1;
	protected float _G = 1;
	protected float _B = 1;

	/** Need this object to delete from childs collection */
	protected boolean _IsToDelete = false;

	/** Childs that are rendered ABOVE the object */
	protected ArrayList<DisplayObject> _Childs = null;

	/** Childs that are rendered UNDER the object */
	private ArrayList<DisplayObject> _BackgroundChilds = null;

	/** Parent display object */
	private DisplayObject _Parent = null;
	
	/** Self shader */
	protected ShaderProgram _Shader = null;

	/** Objects shader effect parameters */
	protected ShaderEffect _ShaderEffect = null;

	/** Blend function values */
	protected int _BlendSrcFunc = GL20.GL_SRC_ALPHA;
	protected int _BlendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
	private FrameBuffer _Buffer;
	
	/** If false blending will be disabled when rendered */
	private boolean _Blending = true;

	private float savedRed;
	private float savedGreen;
	private float savedBlue;
	private float savedAlpha;

	/*
	 * Constructors
	 */
	
	public DisplayObject()
	{

	}
	
	public DisplayObject(Texture texture)
	{
		SetTexture(texture);
	}

	public DisplayObject(TextureRegion textureRegion)
	{
		SetTexture(textureRegion);
	}

	/*
	 * Methods
	 */

	/** Draw background objects before own draw. */
	private void DrawBackgroundChilds(SpriteBatch spriteBatch)
	{
		// A buffered object already has its background children baked into its buffer texture, so
		// drawing them again would show them twice.
		if (_BufferTexture != null)
		{
			return;
		}

		if (_BackgroundChilds != null)
		{
			for (int i = 0; i < _BackgroundChilds.size(); i++)
			{
				_BackgroundChilds.get(i).Draw(spriteBatch);
			}
		}
	}
	
	private void SetParent(DisplayObject parent)
	{
		_Parent = parent;
	}

	/** Update childs, then background childs. */
	private void UpdateChilds()
	{
		if (_Childs != null)
		{
			for (int i = 0; i < _Childs.size(); i++)
			{
				_Childs.get(i).Update();
			}
		}

		if (_BackgroundChilds != null)
		{
			for (int i = 0; i < _BackgroundChilds.size(); i++)
			{
				_BackgroundChilds.get(i).Update();
			}
		}
	}

	public void AddBackgroundChild(DisplayObject backgroundChild)
	{
		if (_BackgroundChilds == null)
		{
			_BackgroundChilds = new ArrayList<DisplayObject>();
		}

		_BackgroundChilds.add(backgroundChild);
		backgroundChild.SetParent(this);
	}

	public void AddChild(DisplayObject child)
	{
		if (_Childs == null)
		{
			_Childs = new ArrayList<DisplayObject>();
		}

		// A child already in the list is not added a second time, but its parent is still set to
		// this object.
		if (!_Childs.contains(child))
		{
			_Childs.add(child);
		}

		child.SetParent(this);
	}

	/** Add as child, before this child */
	public void AddChildBeforeChild(DisplayObject child, DisplayObject beforeChild)
	{
		if (_Childs == null)
		{
			return;
		}

		// Nothing happens if beforeChild is absent or child is already present. Otherwise child is
		// inserted at beforeChild's index, so it is drawn just under it.
		if (_Childs.contains(beforeChild) && !_Childs.contains(child))
		{
			_Childs.add(_Childs.indexOf(beforeChild), child);
			child.SetParent(this);
		}
	}

	/** Add child first. Child will be updated and rendered before the others */
	public void AddChildFirst(DisplayObject child)
	{
		if (_Childs == null)
		{
			_Childs = new ArrayList<DisplayObject>();
		}

		if (!_Childs.contains(child))
		{
			// Index 0 makes this child update and draw before the others, so it appears beneath
			// them.
			_Childs.add(0, child);
		}

		child.SetParent(this);
	}

	public void AddScale(float scale)
	{
		_Scale += scale;
	}

	public void BufferObject(boolean bufferOfWholeScreen)
	{
		try
		{
			// Any earlier buffer is released first, so calling this again does not leak the
			// previous framebuffer.
			DisableBuffer();

			SpriteBatch sp = new SpriteBatch();
			FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, Globals.Width, Globals.Height, false);

			buffer.begin();
			{
				sp.begin();
				{
					// The buffer is cleared to fully transparent, so only this object and its
					// children end up with alpha in the captured texture.
					Gdx.gl.glClearColor(0, 0, 0, 0);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

					// Draw runs while the buffer texture is still null, so the children are drawn
					// normally into the buffer rather than skipped. Own scale and rotation are left
					// out here, since DrawBufferTexture applies them to the buffer.
					float scale = _Scale, rotation = _Rotation;
					_Scale = 1;
					_Rotation = 0;
					this.Draw(sp);
					_Scale = scale;
					_Rotation = rotation;
				}		
				sp.end();
			}
			buffer.end();

			// With the whole-screen option the region covers the full Globals.Width by
			// Globals.Height area. Otherwise it covers only the bounds of this object and its
			// children.
			_BufferBounds = bufferOfWholeScreen ? new DisplayObjectBufferBounds(this, 0, 0, Globals.Width, Globals.Height) : this.CalculateBounds();

			_Buffer = buffer;

			_BufferTexture = new TextureRegion(
					_Buffer.getColorBufferTexture(), 
					(int) _BufferBounds.GetDrawX(),
					(int) _BufferBounds.GetDrawY(),
					(int) _BufferBounds.GetW(), 
					(int) _BufferBounds.GetH()
					);

			// Framebuffer colour textures are stored bottom-up, so the region is flipped
			// vertically to appear upright when drawn.
			_BufferTexture.flip(false, true);

			sp.dispose();
		}
		catch (Exception ex)
		{
			_Buffer = null;
			_BufferTexture = null;

			ex.printStackTrace();
		}
	}
	
	public DisplayObjectBufferBounds CalculateBounds()
	{
		// The bounds start as this object's own scene rectangle and are then widened by every
		// child and background child, recursively.
		DisplayObjectBufferBounds ret = new DisplayObjectBufferBounds(this, GetX(), GetY(), GetRightX(), GetBottomY());

		ArrayList<DisplayObject> probableChilds;

		if (_Childs != null)
		{
			// The child list is copied so that appending the background children does not change
			// _Childs.
			probableChilds = new ArrayList<DisplayObject>(_Childs);
		}
		else
		{
			probableChilds = new ArrayList<DisplayObject>();
		}

		if (_BackgroundChilds != null)
		{
			for (int i = 0; i < _BackgroundChilds.size(); i++)
			{
				probableChilds.add(_BackgroundChilds.get(i));
			}
		}

		for (DisplayObject child : probableChilds)
		{
			DisplayObjectBufferBounds childBounds = child.CalculateBounds();

			ret.CheckExtraBounds(childBounds);
		}

		return ret;
	}

	public boolean ContainsChild(DisplayObject child)
	{
		if (_Childs != null && _Childs.contains(child))
		{
			return true;
		}

		if (_BackgroundChilds != null && _BackgroundChilds.contains(child))
		{
			return true;
		}

		return false;
	}

	public DisplayObject CreateBackgroundObject(TextureRegion textureRegion, float wScreenRatio, float wCoefPosX, float wCoefPosY)
	{
		DisplayObject ret = new DisplayObject(textureRegion);

		this.AddBackgroundChild(ret);

		ret.ScaleToWidth(wScreenRatio);
		ret.SetCenterCoef(wCoefPosX, wCoefPosY);

		return ret;
	}

	public Button CreateButton(TextureRegion textureRegion, float wScreenRatio, float wCoefPosX, float wCoefPosY)
	{
		Button ret = new Button(textureRegion);

		this.AddChild(ret);

		ret.ScaleToWidth(wScreenRatio);
		ret.SetCenterCoef(wCoefPosX, wCoefPosY);

		return ret;
	}

	public Button CreateButton(Texture texture, float wScreenRatio, float wCoefPosX, float wCoefPosY)
	{
		Button ret = new Button(texture);

		this.AddChild(ret);

		ret.ScaleToWidth(wScreenRatio);
		ret.SetCenterCoef(wCoefPosX, wCoefPosY);

		return ret;
	}

	public Label CreateLabel(BitmapFont font, String text, float wCoefPosX, float wCoefPosY)
	{
		Label ret = new Label(font, text);

		AddChild(ret);

		ret.SetCenterCoef(wCoefPosX, wCoefPosY);

		return ret;
	}

	public Label CreateLabelWrapped(BitmapFont font, String text, float wCoefPosX, float wCoefPosY, float wScreenRatio)
	{
		LabelWrapped ret = new LabelWrapped(font, text, this.GetW() * wScreenRatio);

		this.AddChild(ret);

		ret.SetCenterCoef(wCoefPosX, wCoefPosY);

		return ret;
	}
	
	public DisplayObject CreateObject(TextureRegion textureRegion, float wScreenRatio, float wCoefPosX, float wCoefPosY)
	{
		DisplayObject ret = new DisplayObject(textureRegion);

		AddChild(ret);

		ret.ScaleToWidth(wScreenRatio);
		ret.SetCenterCoef(wCoefPosX, wCoefPosY);

		return ret;
	}

	public DisplayObject CreateObject(TextureRegion textureRegion, float fitW, float fitH, float wCoefPosX, float wCoefPosY)
	{
		DisplayObject ret = new DisplayObject(textureRegion);

		AddChild(ret);

		ret.ScaleToFit(fitW, fitH);
		ret.SetCenterCoef(wCoefPosX, wCoefPosY);

		return ret;
	}

	public void DisableBuffer()
	{
		try
		{
			if (_Buffer != null)
			{
				try
				{
					// The buffer's own texture is disposed along with the framebuffer, and any
					// error is only logged, so the fields below are always cleared.
					_BufferTexture.getTexture().dispose();
					_Buffer.getColorBufferTexture().dispose();
					_Buffer.dispose();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

			_BufferBounds = null;
			_BufferTexture = null;
			_Buffer = null;
		}
		catch (Exception ex)
		{
			_BufferTexture = null;
			_Buffer = null;
		}
	}

	public void Draw(SpriteBatch spriteBatch)
	{
		// A tint is applied only when one of the own factors differs from 1. It multiplies into
		// the batch colour already set by the parents, so tints compound down the tree. For
		// example, a parent alpha of 0.5 and a child alpha of 0.5 draw the child at 0.25. The
		// previous colour is kept in fields so it can be put back after the children are drawn.
		if (_R != 1 || _G != 1 || _B != 1 || _Alpha != 1)
		{
			Color c = spriteBatch.getColor();

			savedRed = c.r;
			savedGreen = c.g;
			savedBlue = c.b;
			savedAlpha = c.a;

			spriteBatch.setColor(savedRed * _R, savedGreen * _G, savedBlue * _B, savedAlpha * _Alpha);
		}

		if (_BackgroundChilds != null)
		{
			DrawBackgroundChilds(spriteBatch);
		}

		DrawObject(spriteBatch);

		if (_Childs != null)
		{
			DrawChilds(spriteBatch);
		}

		// This restores the batch colour captured above, so siblings drawn after this object do
		// not inherit its tint.
		if (_R != 1 || _G != 1 || _B != 1 || _Alpha != 1)
		{
			spriteBatch.setColor(savedRed, savedGreen, savedBlue, savedAlpha);
		}
	}

	protected void DrawBufferTexture(SpriteBatch spriteBatch)
	{
		spriteBatch.draw(
				_BufferTexture, 
				_BufferBounds.GetDrawX(), 
				_BufferBounds.GetDrawY(),
				_BufferBounds.GetOriginX(),
				_BufferBounds.GetOriginY(),
				_BufferBounds.GetW(),
				_BufferBounds.GetH(),
				GetScale(),
				GetScale(),
				-GetRotation()
				);
	}
	
	protected void DrawChilds(SpriteBatch spriteBatch)
	{
		// A buffered object already has its children baked into its buffer texture, so drawing
		// them again would show them twice.
		if (_BufferTexture != null)
		{
			return;
		}
		
		if (_Childs != null)
		{		
			for (int i = 0; i < _Childs.size(); i++)
			{
				_Childs.get(i).Draw(spriteBatch);
			}
		}
	}

	protected void DrawObject(SpriteBatch spriteBatch)
	{
		if (_Texture == null && _BufferTexture == null)
		{
			return;
		}

		// A fully transparent object skips drawing and any shader switch. Its children are still
		// drawn by Draw.
		if (_Alpha == 0)
		{
			return;
		}

		if (!_Blending)
		{
			spriteBatch.disableBlending();
		}

		// A SpriteBatch cannot change shader in the middle of a batch. The batch is ended to flush
		// pending sprites, the shader is swapped and its uniforms are set, and then the batch is
		// begun again.
		if (_Shader != null && _Shader != Shaders.ShaderDefault)
		{
			spriteBatch.end();

			spriteBatch.setShader(_Shader);

			UpdateShader();

			spriteBatch.begin();
		}

		if (_BufferTexture != null)
		{
			DrawBufferTexture(spriteBatch);
		}
		else
		{
			spriteBatch.draw(
					_Texture, 
					GetX(),
					Globals.Height - (GetY() + GetH()),
					_HotspotX * _w, 
					_HotspotY * _h, 
					_w, 
					_h, 
					GetScale(), 
					GetScale(), 
					-GetRotation());
		}

		// The default shader is put back with another flush, so later objects are not drawn with
		// this object's shader.
		if (_Shader != null && _Shader != Shaders.ShaderDefault)
		{
			spriteBatch.end();

			spriteBatch.setShader(Shaders.ShaderDefault);

			spriteBatch.begin();
		}

		if (!_Blending)
		{
			spriteBatch.enableBlending();
		}
	}

	public float GetAlpha()
	{
		// This is the effective alpha, the product of the own alpha and every ancestor's alpha.
		return _Alpha * (HaveParent() ? _Parent.GetAlpha() : 1);
	}

	/** Get bottom Y */
	public float GetBottomY()
	{
		return GetY() + GetH();
	}

	public TextureRegion GetBufferTexture()
	{
		return _BufferTexture;
	}

	/** Get center x coefficient from own offset and his width */
	public float GetCenterCoefX()
	{
		// The offset plus half the width, as a fraction of the parent width, as SetCenterCoefX
		// takes it. For a root object, the screen width stands in for the parent width.
		return (GetOffsetX() + GetW() / 2) / GetParentWidth();
	}

	/** Get center y coefficient from own offset and his height */
	public float GetCenterCoefY()
	{
		return (GetOffsetY() + GetH() / 2) / GetParentHeight();	
	}

	/** Get center x from own offset and his width */
	public float GetCenterX()
	{
		return GetX() + GetW() / 2;
	}

	/** Get center y from own offset and his height */
	public float GetCenterY()
	{
		return GetY() + GetH() / 2;
	}

	public int GetChildIndex(DisplayObject child)
	{
		if (_Childs == null)
		{
			return -1;
		}

		return _Childs.indexOf(child);
	}

	public DisplayObject GetDrawCopy()
	{
		DisplayObject copy = new DisplayObject();

		copy.SetTexture(GetTexture());
		copy.SetSize(GetW(), GetH());
		copy.SetPosition(GetX(), GetY());

		return copy;
	}

	/** Get current absolute height */
	public float GetH()
	{
		return _h;
	}

	/** Get x offset relative to parent */
	public float GetOffsetX()
	{
		return _x;
	}

	/** Get y offset relative to parent */
	public float GetOffsetY()
	{
		return _y;
	}

	public float GetOwnAlpha()
	{
		return _Alpha;
	}

	public DisplayObject GetParent()
	{
		return _Parent;
	}

	public float GetParentHeight()
	{
		return HaveParent() ? _Parent.GetH() : Gdx.graphics.getHeight();
	}

	public float GetParentWidth()
	{
		return HaveParent() ? _Parent.GetW() : Gdx.graphics.getWidth();
	}

	/** Get right X */
	public float GetRightX()
	{
		return GetX() + GetW();
	}

	public float GetRotation()
	{
		return _Rotation;
	}

	public float GetRotationRad()
	{
		return GetRotation() * (float)Math.PI / 180;
	}

	public float GetScale()
	{
		return _Scale;
	}
	
	/** Get texture */
	public TextureRegion GetTexture()
	{
		return _Texture;
	}

	/** Get current absolute width */
	public float GetW()
	{
		return _w;
	}

	/** Get calculated x coordinate with offset (parent and self) */
	public float GetX()
	{
		return _Parent == null ? _x : _Parent.GetX() + _x;
	}

	/** Get calculated y coordinate with offset (parent and self) */
	public float GetY()
	{
		return _Parent == null ? _y : _Parent.GetY() + _y;
	}

	public boolean HaveParent()
	{
		return _Parent != null;
	}
	
	public void Initialize(TextureRegion textureRegion, float widthRatio, float posCoefX, float posCoefY)
	{
		SetTexture(textureRegion);
		ScaleToWidth(widthRatio);
		SetCenterCoef(posCoefX, posCoefY);
	}

	public boolean IsJustTouched()
	{
		return Input.IsJustTouched() && IsMouseOver();
	}

	public boolean IsMouseOver()
	{
		return Tools.IsRectTouched(GetX(), GetY(), GetW(), GetH());
	}

	/** Is this object need to be deleted */
	public boolean IsToDelete()
	{
		return _IsToDelete;
	}
	
	public boolean IsTouched()
	{
		return Input.IsTouched() && IsMouseOver();
	}
	
	/** Move x and y */
	public void Move(float x, float y)
	{
		MoveX(x);
		MoveY(y);
	}
	
	public void MoveCoef(float xCoef, float yCoef)
	{
		MoveX(xCoef * (_Parent != null ? _Parent.GetW() : Gdx.graphics.getWidth()));
		MoveY(yCoef * (_Parent != null ? _Parent.GetH() : Gdx.graphics.getHeight()));
	}
	
	/** Move x */
	public void MoveX(float x)
	{
		_x += x;
	}

	/** Move y */
	public void MoveY(float y)
	{
		_y += y;
	}

	public void OnDelete()
	{
		// The buffer is released here, and then every child and background child releases its own
		// resources in turn.
		DisableBuffer();

		if (_Childs != null)
		{
			for (int i = 0; i < _Childs.size(); i++)
			{
				_Childs.get(i).OnDelete();
			}
		}

		if (_BackgroundChilds != null)
		{
			for (int i = 0; i < _BackgroundChilds.size(); i++)
			{
				_BackgroundChilds.get(i).OnDelete();
			}
		}
	}

	protected void OnUpdateShader()
	{

	}
	
	protected void Put(String uniformName, float coef)
	{
		// The uniform is looked up by name on every call. The shader must be bound when this is
		// called.
		_Shader.setUniformf(_Shader.getUniformLocation(uniformName), coef);
	}
				
	public void RemoveChild(DisplayObject child)
	{
		if (_BackgroundChilds != null)
		{
			// The object is removed from whichever list holds it, because children can live in
			// either the foreground or the background list.
			_BackgroundChilds.remove(child);
		}

		if (_Childs != null)
		{
			_Childs.remove(child);
		}
	}
	
	public void RemoveTexture()
	{
		_Texture = null;
	}

	/** Add rotation */
	public void Rotate(float rotation)
	{
		_Rotation += rotation;
	}

	/** Scales to fit rects with fitW, fitH */
	public void ScaleToFit(float fitW, float fitH)
	{
		// The object is scaled to width first. If the resulting height exceeds fitH as a fraction
		// of the parent height, it is rescaled by height instead, so it fits inside both limits.
		ScaleToWidth(fitW);

		if (GetH() / GetParentHeight() > fitH)
		{
			ScaleToHeight(fitH);
		}
	}

	/** Scales to fit rect with squareSize */
	public void ScaleToFitSquareSize(float fitW)
	{
		// The absolute size fitW is turned into fractions of the parent width and height before
		// fitting.
		ScaleToFit(fitW / GetParentWidth(), fitW / GetParentHeight());
	}

	/** Scale to heightRatio (part of parent or screen height) */
	public void ScaleToHeight(float heightRatio)
	{
		if (_Parent == null)
		{
			SetH(heightRatio * Gdx.graphics.getHeight());
			// Width is derived from the region's aspect ratio, so a texture must be set before
			// calling this.
			SetW(GetTexture().getRegionWidth() * GetH() / GetTexture().getRegionHeight());
		}
		else
		{
			SetH(heightRatio * _Parent.GetH());
			SetW(GetTexture().getRegionWidth() * GetH() / GetTexture().getRegionHeight());
		}
	}

	/** Scale to fit square */
	public void ScaleToSquare(float fitW)
	{
		ScaleToWidth(fitW);

		// Here fitW serves both as a width ratio and as a height ratio of the parent.
		if (GetH() > fitW * GetParentHeight())
		{
			ScaleToHeight(fitW);
		}
	}

	/** Scale to fit square size */
	public void ScaleToSquareSize(float fitW)
	{
		ScaleToFit(fitW / GetParentWidth(), fitW / GetParentHeight());
	}

	/** Scale to widthRatio (part of parent or screen width) */
	public void ScaleToWidth(float widthRatio)
	{
		if (_Parent == null)
		{
			// Width is a fraction of the parent width, or of the screen width for a root object,
			// and height follows the texture's aspect ratio. For example, a 200x100 region at
			// ratio 0.5 of 800 gives a width of 400 and a height of 200. A texture must be set
			// before calling this.
			SetW(widthRatio * Gdx.graphics.getWidth());
			SetH(GetTexture().getRegionHeight() * GetW() / GetTexture().getRegionWidth());
		}
		else
		{
			SetW(widthRatio * _Parent.GetW());
			SetH(GetTexture().getRegionHeight() * GetW() / GetTexture().getRegionWidth());
		}
	}

	public void SetAlpha(float coef)
	{
		_Alpha = coef;
		
		// Alpha is clamped to the range 0 to 1. SetColor stores alpha without clamping.
		if (_Alpha > 1)
		{
			_Alpha = 1;
		}
		
		if (_Alpha < 0)
		{
			_Alpha = 0;
		}
	}
	
	public void SetBlendAdditive()
	{
		_BlendSrcFunc = GL20.GL_SRC_ALPHA;
		_BlendDstFunc = GL20.GL_ONE;
	}

	public void SetBlending(boolean blending)
	{
		_Blending = blending;
	}
	
	/** Set center x,y coefficients where coords are parts of parent size */
	public void SetCenterCoef(float xCoef, float yCoef)
	{
		SetCenterCoefX(xCoef);
		SetCenterCoefY(yCoef);
	}
	
	/** Set center x coordinate coefficient where coords are parts of parent width */
	public void SetCenterCoefX(float xCoef)
	{
		SetPositionCoefX(xCoef);
		// The position is set from the coefficient and then shifted back by half the width, so the
		// coefficient marks the centre. For example, with a parent width of 800, coefficient 0.5
		// and width 100, x becomes 350.
		MoveX(-GetW() / 2);
	}

	/** Set center y coordinate coefficient where coords are parts of parent height */
	public void SetCenterCoefY(float yCoef)
	{
		SetPositionCoefY(yCoef);
		// The position is shifted back by half the height, so the coefficient marks the vertical
		// centre.
		MoveY(-GetH() / 2);
	}

	public void SetCenterPosition(float x, float y)
	{
		SetCenterX(x);
		SetCenterY(y);
	}
	
	/** Set center x coordinates */
	public void SetCenterX(float x)
	{
		SetX(x);
		
		Move(-GetW() / 2, 0);
	}

	/** Set center y coordinates */
	public void SetCenterY(float y)
	{
		SetY(y);
		
		Move(0, -GetH() / 2);
	}

	public void SetColor(float r, float g, float b, float alpha)
	{
		_R = r;
		_G = g;
		_B = b;
		_Alpha = alpha;
	}
	
	public void SetColor(int color)
	{
		Color c = new Color(color);

		_R = c.r;
		_G = c.g;
		_B = c.b;
		_Alpha = c.a;
	}
	
	/** Set current absolute height */
	public void SetH(float h)
	{
		_h = h;
	}

	public void SetHotSpot(float xCoef, float yCoef)
	{
		_HotspotX = xCoef;
		// Y is inverted because the hotspot is used as a drawing origin, which counts from the
		// bottom. For example, yCoef 0.2 is stored as 0.8.
		_HotspotY = 1 - yCoef;
	}

	/** Set x and y */
	public void SetPosition(float x, float y)
	{
		SetX(x);
		SetY(y);
	}

	/** Set x and y coefficients where coords are parts of parent size */
	public void SetPositionCoef(float xCoef, float yCoef)
	{
		SetPositionCoefX(xCoef);
		SetPositionCoefY(yCoef);
	}

	/** Set x coordinate coefficient where coords are parts of parent width */
	public void SetPositionCoefX(float xCoef)
	{
		SetX(xCoef * GetParentWidth());
	}

	/** Set y coordinate coefficient where coords are parts of parent height */
	public void SetPositionCoefY(float yCoef)
	{
		SetY(yCoef * GetParentHeight());
	}

	/** Set rotation */
	public void SetRotation(float rotation)
	{
		_Rotation = rotation;
	}
	
	/** Set rotation speed */
	public void SetRotationSpeed(float rotationSpeed)
	{
		_RotationSpeed = rotationSpeed;
	}
	
	public void SetScale(float scale)
	{
		_Scale = scale;
	}

	public void SetShader(ShaderProgram shader)
	{
		_Shader = shader;
	}

	public void SetShaderEffect(ShaderEffect shaderEffect)
	{
		_ShaderEffect = shaderEffect;

		if (shaderEffect != null)
			SetShader(_ShaderEffect.GetShader());
		else
			SetShader(Shaders.ShaderDefault);

	}

	/** Set width and height */
	public void SetSize(float w, float h)
	{
		SetW(w);
		SetH(h);
	}
	
	/** Set parent width and height */
	public void SetSizeOfParent()
	{
		SetW(GetParentWidth());
		SetH(GetParentHeight());
	}
	
	public void SetSizeOfScreen()
	{
		SetW(Globals.Width);
		SetH(Globals.Height);
	}

	/** Set linked texture */
	public void SetTexture(Texture texture)
	{
		SetTexture(new TextureRegion(texture));
	}
	
	/** Set linked texture */
	public void SetTexture(TextureRegion textureRegion)
	{
		_Texture = textureRegion;
	}

	/** Ask scene to delete this object */
	public void SetToDelete()
	{
		_IsToDelete = true;
	}

	/** Set current absolute width */
	public void SetW(float w)
	{
		_w = w;
	}

	/** Set current x (relative to parent) */
	public void SetX(float x)
	{
		_x = x;
	}

	/** Set current y (relative to parent) */
	public void SetY(float y)
	{
		_y = y;
	}

	public void SwapChilds(DisplayObject child1, DisplayObject child2)
	{
		if (_Childs == null)
		{
			return;
		}

		// Both objects must be in _Childs, because an index of -1 would be rejected by set.
		int index1 = GetChildIndex(child1);
		int index2 = GetChildIndex(child2);

		_Childs.set(index1, child2);
		_Childs.set(index2, child1);
	}

	/** Update own rotation, then childs */
	public void Update()
	{
		if (_RotationSpeed != 0)
		{
			// _RotationSpeed is applied per unit of Globals.DeltaTime, in degrees.
			_Rotation += _RotationSpeed * Globals.DeltaTime;
		}
		
		if (_Childs != null || _BackgroundChilds != null)
		{
			UpdateChilds();
		}
	}
	

	protected void UpdateShader()
	{
		_Shader.begin();

		// The drawn region's UV bounds (the buffer's once buffered) are passed to the shader so it
		// can work within the region of a shared texture atlas. The shader's uniforms are set
		// between begin and end.
		TextureRegion region = _BufferTexture != null ? _BufferTexture : GetTexture();
		Put("u_u1", region.getU());
		Put("u_u2", region.getU2());

		Put("u_v1", region.getV());
		Put("u_v2", region.getV2());

		if (_ShaderEffect != null)
			_ShaderEffect.UpdateShader();

		OnUpdateShader();

		_Shader.end();

	}
}
