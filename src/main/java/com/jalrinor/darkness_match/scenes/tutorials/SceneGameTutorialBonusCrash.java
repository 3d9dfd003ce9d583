/*
 * Tutorial scene that adds an intro text and then a text frame pointing down at the first bonus
 * button; its constructor also changes the player's item data.
 */
package com.jalrinor.darkness_match.scenes.tutorials;

import com.jalrinor.darkness_match.logic.game_logic.tutorials.Tutorials;
import com.jalrinor.darkness_match.logic.player_data.PlayerData;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialArrow;
import com.jalrinor.darkness_match.objects.gui.tutorials.TutorialFrame;
import com.jalrinor.darkness_match.resources.Vocab;

public class SceneGameTutorialBonusCrash extends SceneGameTutorial
{
	public SceneGameTutorialBonusCrash()
	{
		super(Tutorials.TUTORIAL_BONUS_CRASH);
		
		// Runs on every construction, so each start of this tutorial calls ChangeItemNum(1, 3) on
		// the player data again.
		PlayerData.Get().ChangeItemNum(1, 3);
	}
	
	@Override
	protected void InitializeTutorial()
	{
		{
			TutorialFrame tutorialFrame = new TutorialFrame();
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBonusCrashA[Vocab.Lang], 0.8f, 0.5f, 0.4f);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
		
		{
			// Needs _BonusButtons to hold at least one button by the first Update, when this runs.
			TutorialFrame tutorialFrame = new TutorialFrame(_BonusButtons.get(0));
			tutorialFrame.SetTutorialText(Vocab.TextTutorialBonusCrashB[Vocab.Lang], 0.6f, 0.35f, 0.65f);
			tutorialFrame.SetArrowType(TutorialArrow.ARROW_DOWN);
			_TutorialOverlay.AddTutorialFrame(tutorialFrame);
		}
	}
}
