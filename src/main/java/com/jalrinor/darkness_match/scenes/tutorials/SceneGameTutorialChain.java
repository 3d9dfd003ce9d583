/*
 * Tutorial scene made of two text frames, A then B, both with the three numbers 0.8, 0.5 and 0.4,
 * and without any focus object, highlight or arrow.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialFrame;
import com.jalrinor.darkness_match.resources.Vocab;

public class SceneGameTutorialChain extends SceneGameTutorial
{
	public SceneGameTutorialChain()
	{
		super(Tutorials.TUTORIAL_CHAIN);
	}
	
	@Override
	protected void InitializeTutorial()
	{
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarrierChainA[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			// Frames are added in order, so this second text is added after the first.
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarrierChainB[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
	}
}
