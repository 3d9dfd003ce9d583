/*
 * Tutorial scene that adds two spider text frames from Vocab in order, A then B, chosen by
 * Vocab.Lang, with no target object, highlight or arrow.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialFrame;
import com.jalrinor.darkness_match.resources.Vocab;

public class SceneGameTutorialSpider extends SceneGameTutorial
{
	public SceneGameTutorialSpider()
	{
		super(Tutorials.TUTORIAL_SPIDER);
	}
	
	@Override
	protected void InitializeTutorial()
	{
		{
			// Built without a target object, unlike the frames that take a gem or a button.
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarrierSpiderA[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarrierSpiderB[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
	}
}
