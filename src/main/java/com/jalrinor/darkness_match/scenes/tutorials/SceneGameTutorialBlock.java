/*
 * Tutorial scene that adds one text frame, chosen from Vocab by Vocab.Lang, and does not override
 * PreInitializeGem.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialFrame;
import com.jalrinor.darkness_match.resources.Vocab;

public class SceneGameTutorialBlock extends SceneGameTutorial
{
	public SceneGameTutorialBlock()
	{
		super(Tutorials.TUTORIAL_BLOCK);
	}
	
	@Override
	protected void InitializeTutorial()
	{
		{
			// A frame built without a target object carries only text.
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBarrierBlockA[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
	}
}
