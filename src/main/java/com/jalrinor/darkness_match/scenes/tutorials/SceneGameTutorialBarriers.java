/*
 * Tutorial scene about the ice object at [4][4]: it places four gems, then adds an intro text, a
 * frame on _GemA, a frame on _GemB and a closing text, in that order. The frames read _GemA, _GemB
 * and _Grid, so PreInitializeGem must have run before the first Update calls InitializeTutorial,
 * or the targets are null.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.objects.grid.Gem;
import com.jalrinor.darkness_match.objects.grid.GridObjectType;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialArrow;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialFrame;
import com.jalrinor.darkness_match.resources.Vocab;

public class SceneGameTutorialBarriers extends SceneGameTutorial
{
	private Gem				_GemA;
	private Gem				_GemB;
	
	public SceneGameTutorialBarriers()
	{
		super(Tutorials.TUTORIAL_BARRIERS);
	}
	
	@Override
	protected void InitializeTutorial()
	{
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarriersB[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			// Focuses _GemA, highlights the gems at [4][3], [4][4] and [4][5] and the ice object
			// at [4][4], and shows an upward arrow.
			TutorialFrame tutorialFrame = new TutorialFrame(_GemA);
			tutorialFrame.AddHighlightedObject(_Grid[4][3].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][4].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][4].GetObjectOfType(GridObjectType.TYPE_ICE));
			tutorialFrame.AddHighlightedObject(_Grid[4][5].GetGem());
			tutorialFrame.SetArrowType(TutorialArrow.ARROW_UP);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			// Focuses _GemB, with _GemA, the ice object and the two gems beside it highlighted.
			TutorialFrame tutorialFrame = new TutorialFrame(_GemB);
			tutorialFrame.AddHighlightedObject(_GemA);
			tutorialFrame.AddHighlightedObject(_Grid[4][4].GetObjectOfType(GridObjectType.TYPE_ICE));
			tutorialFrame.AddHighlightedObject(_Grid[4][3].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][5].GetGem());
			tutorialFrame.SetArrowType(TutorialArrow.ARROW_UP);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarriersC[Vocab.Lang], 0.7f, 0.5f, 0.5f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
	}
	
	@Override
	protected void PreInitializeGem()
	{
		// The three gems at (4, 3), (4, 5) and (5, 4) get third argument 0, and _GemB at (4, 4)
		// gets 1; the frames above depend on these positions.
		GenerateGemAt(4, 3, 0);
		GenerateGemAt(4, 5, 0);
		_GemA = GenerateGemAt(5, 4, 0);
		_GemB = GenerateGemAt(4, 4, 1);
	}
}
