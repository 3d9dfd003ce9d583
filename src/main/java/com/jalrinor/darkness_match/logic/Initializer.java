package com.jalrinor.darkness_match.logic;

/**
 * шаблон инициализации какой-либо системы с тайм-аутом
 */
public abstract class Initializer {
    /**
     * Holds zero until Initialize is called, so IsInitialized called earlier reports a timeout at
     * once.
     */
    private long _InitTimer = 0;
    private boolean _PrintedInit = false;
    private int _WaitTime = 0;
    private String _Title;
    public Initializer(int waitTimeMS, String title)
    {
        _WaitTime = waitTimeMS;
        _Title = title;
    }

    public void Initialize(){
        _InitTimer = System.currentTimeMillis();
        OnInitialize();
        System.out.println("START INITIALIZE "+_Title);
    }

    protected abstract boolean CheckInitialized();

    public boolean IsInitialized(){
        boolean initialized = CheckInitialized();
        if(initialized && !_PrintedInit)
        {
            System.out.println("INITIALIZED "+_Title+" FOR "+((System.currentTimeMillis()-_InitTimer)/1000f));
            _PrintedInit = true;
        }
        // After the wait time has passed the result is true even if the system never finished, and
        // the timeout message is printed on every such call while it has not finished.
        boolean timeoutReached = System.currentTimeMillis() - _InitTimer > _WaitTime;
        if(timeoutReached && !initialized)
        {
            System.out.println("INITIALIZER "+_Title+" TIMEOUT");
        }
        // CheckInitialized is called a second time, so its result can differ from the one used for
        // the log above.
        return CheckInitialized() || timeoutReached;
    }

    protected abstract void OnInitialize();
}
