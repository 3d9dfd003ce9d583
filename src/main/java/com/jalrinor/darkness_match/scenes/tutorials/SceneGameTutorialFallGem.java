/*
 * Tutorial scene about the fall-gem object at [4][5]: it places four gems, then adds an intro
 * text, a frame on the gem at [5][7] and one on the gem at [4][7]. It keeps no gem fields and
 * reads each gem back from _Grid when the frames are built.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialArrow;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialFrame;
import com.jalrinor.darkness_match.resources.Vocab;

public class SceneGameTutorialFallGem extends SceneGameTutorial
{
	public SceneGameTutorialFallGem()
	{
		super(Tutorials.TUTORIAL_FALL_GEM);
	}
	
	@Override
	protected void InitializeTutorial()
	{
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarrierFallGemA[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			// Looked up in _Grid during the first Update, so a gem must already be in this cell by
			// then.
			TutorialFrame tutorialFrame = new TutorialFrame(_Grid[5][7].GetGem());
			
			tutorialFrame.AddHighlightedObject(_Grid[4][6].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][5].GetObjectOfType(GridObjectType.TYPE_FALL_GEM));
			tutorialFrame.AddHighlightedObject(_Grid[4][8].GetGem());
			
			tutorialFrame.SetArrowType(TutorialArrow.ARROW_UP);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			// Focuses the gem at [4][7], with the [5][7] gem, the gems at [4][6] and [4][8] and
			// the fall-gem object highlighted.
			TutorialFrame tutorialFrame = new TutorialFrame(_Grid[4][7].GetGem());
			
			tutorialFrame.AddHighlightedObject(_Grid[5][7].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][6].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][8].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][5].GetObjectOfType(GridObjectType.TYPE_FALL_GEM));
			
			tutorialFrame.SetArrowType(TutorialArrow.ARROW_UP);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
	}
	
	@Override
	protected void PreInitializeGem()
	{
		// Gems at (4, 6), (4, 8) and (5, 7) get third argument 0, and the one at (4, 7) gets 1.
		GenerateGemAt(4, 6, 0);
		GenerateGemAt(4, 8, 0);
		GenerateGemAt(5, 7, 0);
		GenerateGemAt(4, 7, 1);
	}
}
