/*
 * Tutorial scene made of two text frames from Vocab, A then B, chosen by Vocab.Lang; it adds no
 * focus objects, highlights or arrows.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialFrame;
import com.jalrinor.darkness_match.resources.Vocab;

public class SceneGameTutorialIron extends SceneGameTutorial
{
	public SceneGameTutorialIron()
	{
		super(Tutorials.TUTORIAL_IRON);
	}
	
	@Override
	protected void InitializeTutorial()
	{
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarrierIronA[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			// The second frame reuses the first frame's three numbers 0.8, 0.5 and 0.4.
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarrierIronB[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
	}
}
