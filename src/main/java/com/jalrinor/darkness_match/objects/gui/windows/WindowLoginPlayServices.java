/*
 * Shows a notify-titled text window with a single large login button near the bottom. Pressing it
 * starts the GoogleApi connection and closes the window.
 */
package com.jalrinor.darkness_match.objects.gui.windows;

import com.jalrinor.darkness_match.logic.api.GoogleApi;
import com.jalrinor.darkness_match.objects.gui.elements.buttons.Button;
import com.jalrinor.darkness_match.resources.Fonts;
import com.jalrinor.darkness_match.resources.Vocab;
import com.jalrinor.darkness_match.resources.textures.TextureInterface;

/**
 * Окно захода в Google Play Game API.
 */

public class WindowLoginPlayServices extends WindowText
{
    private Button _ButtonLogin;

    public WindowLoginPlayServices()
    {
        super(Vocab.TextLoginPlayServices[Vocab.Lang], 0.55f);

        SetTitle(Vocab.TextNotify[Vocab.Lang]);
        _ButtonLogin = CreateButton(TextureInterface.TexButtonLarge, 0.4f, 0.5f, 0.8f);
        _ButtonLogin.SetLabel(Fonts.FontMedium, Vocab.TextLogin[Vocab.Lang]);
    }

    @Override
    public void Update()
    {
        // The base update runs first. A press both calls Connect and starts Disappear, so the
        // button acts on its first press only.
        super.Update();
        if (_ButtonLogin.IsPressed()) {
            GoogleApi.Get().Connect();
            Disappear();
        }
    }
}
