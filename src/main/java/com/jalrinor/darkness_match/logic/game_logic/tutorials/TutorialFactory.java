/*
 * Declares a class with no members, state or behavior.
 */
package com.jalrinor.darkness_match.logic.game_logic.tutorials;

public class TutorialFactory {
}
