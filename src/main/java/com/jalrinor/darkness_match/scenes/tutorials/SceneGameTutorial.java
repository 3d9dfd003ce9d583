/*
 * Game scene with a tutorial overlay: the first Update, after the base update, builds the overlay,
 * lets subclasses add frames, then hands it to WindowGui; hints and dragging stay off until the
 * overlay reports it has ended.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.objects.gui.WindowGui;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialOverlay;
import com.jalrinor.darkness_match.scenes.game.SceneGame;

public class SceneGameTutorial extends SceneGame
{
	protected TutorialOverlay			_TutorialOverlay;
	
	private boolean						_IsInitialized		= false;
	
	/**
	 * Records the tutorial as completed at construction, before any frame has been shown.
	 */
	public SceneGameTutorial(int tutorialIndex)
	{
		Tutorials.SetTutorialCompleted(tutorialIndex);
	}
	
	@Override
	public void Update()
	{
		super.Update();
		
		if (!_IsInitialized)
		{
			_TutorialOverlay = new TutorialOverlay();
			InitializeTutorial();
			
			WindowGui.Get().SetTutorial(_TutorialOverlay);
			_IsInitialized = true;
		}
		
		SetHintEnabled(_TutorialOverlay.IsEnded());
		SetDragEnabled(_TutorialOverlay.IsEnded());
	}
	
	@Override
	protected void InitLevelDescription()
	{
	
	}
	
	/**
	 * Hook that subclasses override to add frames; it runs once, inside the first Update, when
	 * _TutorialOverlay is already non-null.
	 */
	protected void InitializeTutorial()
	{
	
	}
}
