package com.jalrinor.darkness_match.logic;

import android.os.Debug;

import com.badlogic.gdx.Gdx;

public class Globals {


    /**
     * Внутренняя версия игры
     */
    public static final int VERSION = 70;

    /**
     * Isn't Google Play?
     */
    public static boolean ForRuStore = true;

    /**
     * Нет кода привязанного к определённой библиотеке
     */
    public static final boolean DevNoApis = false;
    /**
     * Включает тест реклам
     */
    public static final boolean DevTestAds = false;
    public static final boolean DevEng = false;
    /**
     * Удаляет сохранение
     */
    public static final boolean DevResetData = false;
    /**
     * Показывает все кнопки
     */
    public static final boolean DevShowAllButtons = false;
    /**
     * Удаляет ограничение на уровни
     */
    public static final boolean DevLevels = false;
    public static final int DevLevelsCount = 0;

    /**
     * Не проверяет локаль
     */
    public static final boolean DevNotDetectLang = false;

    public static final boolean DevBonuses = false;

    public static final boolean DevGold = false;

    /**
     * Включает тестирование согласия на использование данных
     */
    public static final boolean DevTestConsent = false;

    public static final boolean DevOneTurn = false;
    /**
     * Не инициализирует гугл апи
     */
    public static final boolean DevDisableGoogleApi = false;

    /**
     * размер сторон экрана для отрисовки
     *
     */
    public static int Width;
    public static int Height;


    /**
     * размер баннера
     *
     */
    public static int AdSize;

    /**
     * время с прошлого кадра в кадрах при 60 FPS
     */
    public static float DeltaTime = 1;

    // FOR DEBUG

    private static long _CheckMs = 0;
    private static long _LastHeap = 0;
    private static long _LastIncHeap = 0;
    private static long _IncHeap = 0;
    private static long _TotalIncHeap = 0;
    private static long _Ms = 0;
    private static long _CheckedHeapMs = 0;

    /**
     * Adds up only heap growth between calls and ignores shrinking; a report is printed at most
     * every 5 seconds and only when growth since the last report exceeds 1024 bytes.
     */
    public static void CheckHeap()
    {
        long heap = Gdx.app.getJavaHeap();
        if(_LastHeap == 0)
            _LastHeap= heap;
        if(heap>_LastHeap)
        {
            _IncHeap += heap-_LastHeap;
            _TotalIncHeap += heap-_LastHeap;
        }
        _LastHeap = heap;
        if(System.currentTimeMillis() - _CheckedHeapMs < 5000)
        {
            return;
        }
        if(_IncHeap-_LastIncHeap>1024)
        {
            System.out.println("PLUS "+((_IncHeap-_LastIncHeap)/1024)+" KB, TOTAL "+(_TotalIncHeap/1024)+" KB");
            _LastIncHeap = _IncHeap;
            // The 5 second window restarts only after a report, so calls with small growth keep
            // checking.
            _CheckedHeapMs = System.currentTimeMillis();
        }
    }

    /**
     * метод для отладки
     * вызывает проверку памяти и выводит ее в лог
     *
     * @param id идентификатор засечки
     */
    public static void PrintHeap(int id)
    {
        CheckHeap();
        System.out.println("HEAP GROW "+(_IncHeap/1024)+" KB, TOTAL "+(_TotalIncHeap/1024)+", id "+id);
        // Resets only the growth since the last print, and the last report with it; the running
        // total is kept.
        _IncHeap = 0;
        _LastIncHeap = 0;
    }

    public static void PrintMs(int id)
    {
        // The time is taken modulo 100000 ms, so the printed difference is negative across a
        // wraparound.
        long ms = System.currentTimeMillis()%100000;
        if(_Ms == 0)
            _Ms = ms;
        System.out.println("MS"+id+": "+(ms-_Ms));
        _Ms = ms;
    }

    /**
     * вывод в лог информации об использовании памяти
     *
     */
    public static void PrintMemoryUsage()
    {
        long totalMemory = Runtime.getRuntime().totalMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        System.out.println("MEMORY USAGE "+totalMemory/1024f/1024f+" OF "+maxMemory/1024f/1024f);
    }

    public static void PrintNativeMemoryUsage(){
        float heapSize = Debug.getNativeHeapSize() / 1024f / 1024f;
        float heapFreeSize = Debug.getNativeHeapFreeSize() / 1024f / 1024f;
        float heapUsedSize = heapSize - heapFreeSize;
        // Prints usage in megabytes; the percentage is NaN or infinite if the native heap size is
        // zero.
        System.out.println("NATIVE MEMORY USAGE "+heapUsedSize+" OF "+heapSize+" FREE "+heapFreeSize+" PERC "+(100*heapUsedSize/heapSize));
    }

    /**
     * выводит предупреждение, если с прошлого вызова прошло больше 100 мс
     *
     */
    public static void CheckMs()
    {
        // The value wraps every 1000000 ms, which makes the difference negative and suppresses the
        // warning at that moment.
        long ms = System.currentTimeMillis()%1000000;
        if(ms-_CheckMs>100)
            System.out.println("MS WARNING! "+(ms-_CheckMs));
        _CheckMs = ms;
    }
}
