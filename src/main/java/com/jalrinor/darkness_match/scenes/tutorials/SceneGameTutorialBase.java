/*
 * Tutorial scene that places four gems and adds, in order, an intro text, a frame focused on
 * _GemA, one focused on _GemB and a closing text. Both text frames pass the same three numbers
 * 0.8, 0.5 and 0.4.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.objects.grid.Gem;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialArrow;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialFrame;
import com.jalrinor.darkness_match.resources.Vocab;

public class SceneGameTutorialBase extends SceneGameTutorial
{
	private Gem				_GemA;
	private Gem				_GemB;
	
	public SceneGameTutorialBase()
	{
		super(Tutorials.TUTORIAL_BASE);
	}
	
	@Override
	protected void InitializeTutorial()
	{
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBaseA[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			// Highlights the gems at [4][3] and [4][5] around _GemA with an upward arrow; the next
			// frame keeps these two highlights and adds _GemA itself.
			TutorialFrame tutorialFrame = new TutorialFrame(_GemA);
			tutorialFrame.AddHighlightedObject(_Grid[4][3].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][5].GetGem());
			tutorialFrame.SetArrowType(TutorialArrow.ARROW_UP);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			TutorialFrame tutorialFrame = new TutorialFrame(_GemB);
			tutorialFrame.AddHighlightedObject(_Grid[4][3].GetGem());
			tutorialFrame.AddHighlightedObject(_Grid[4][5].GetGem());
			tutorialFrame.AddHighlightedObject(_GemA);
			tutorialFrame.SetArrowType(TutorialArrow.ARROW_UP);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBaseB[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
	}
	
	@Override
	protected void PreInitializeGem()
	{
		// _GemA and _GemB are kept so InitializeTutorial can point frames at them; they stay null
		// if this has not run before the first Update.
		GenerateGemAt(4, 3, 0);
		GenerateGemAt(4, 5, 0);
		_GemA = GenerateGemAt(5, 4, 0);
		_GemB = GenerateGemAt(4, 4, 1);
	}
}
