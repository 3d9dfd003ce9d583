/*
 * Keeps one static touch state, which is fed by a libGDX InputProcessor that
 * InitializeInputProcessor installs. touchDown sets the held flag and raises the just-touched flag
 * once per press, touchDragged only moves the coordinates, and touchUp clears every flag. The
 * application clears the just-touched flag at the end of each loaded frame, so a press is seen as
 * new for a single frame. The coordinates are raw screen values from the last touch or drag.
 */
package com.jalrinor.darkness_match.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;

/**
 * класс для обработки нажатий в игре
 *
 */
public final class Input {

    /**  общая переменная нажатия, сбрасывается в конце кадра */
    private static boolean IsJustTouched = false;

    /**  зажатие */
    private static boolean IsTouched = false;

    /**  чтобы не было спама конанды IsJustTouched */
    private static boolean WaitReleaseJustTouched = false;

    private static InputProcessor _InputProcessor;

    private static long _LastCheckTime = 0;
    private static float _X;
    private static float _Y;

    /**
     * сбрасывает IsJustTouched
     *
     */
    public static void DisableTouch() {
        IsJustTouched = false;
    }

    /**
     * возвращает координату нажатия по x
     */
    public static float GetTouchX() {
        return _X;
    }

    /**
     * возвращает координату нажатия по y
     *
     */
    public static float GetTouchY() {
        return _Y;
    }

    /**
     * возвращает IsJustTouched
     *
     */
    public static boolean IsJustTouched() {
        return IsJustTouched;
    }

    /**
     * возвращает isTouched
     *
     */
    public static boolean IsTouched() {
        return IsTouched;
    }

    /**
     * инициализация обработчика нажатий
     *
     */
    public static void InitializeInputProcessor() {
        _InputProcessor = new InputProcessor() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                IsTouched = true;
                // A second touchDown during a press, such as another finger, clears IsJustTouched
                // instead of raising it again.
                if(WaitReleaseJustTouched){
                        IsJustTouched = false;
                }
                else {
                    IsJustTouched = true;
                    WaitReleaseJustTouched = true;
                }
                _X = screenX;
                _Y = screenY;
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                // Dragging moves the reported point but leaves the press flags unchanged.
                _X = screenX;
                _Y = screenY;
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }

            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // Any touchUp clears all three flags, even if another pointer is still down.
                IsTouched = false;
                IsJustTouched = false;
                WaitReleaseJustTouched = false;
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }
        };
        // Replaces whatever processor was set before.
        Gdx.input.setInputProcessor(_InputProcessor);
    }
}
