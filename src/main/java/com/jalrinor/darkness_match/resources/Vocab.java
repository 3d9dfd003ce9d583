/*
 * Holds the game's display strings in two languages, keyed by one shared language index. Each text
 * constant is a two-element array: slot 0 is English and slot 1 is Russian, matching the ENGLISH
 * and RUSSIAN constants. Callers pick the active text as TextSomething[Lang]. Lang is the only
 * mutable state, so setting it switches every later lookup at once, with no setup or call order
 * required. Many entries carry a % marker where a value such as a count, amount or level number
 * belongs in the sentence.
 */
package com.jalrinor.darkness_match.resources;

/**
 * Every member is static, so the class is used without instances, and each lookup combines a field
 * name with the current Lang index.
 */
public class Vocab {
	/**
	 * Index of the English text in every two-element array below. RUSSIAN is index 1, so these two
	 * constants are the only values Lang can hold without breaking lookups.
	 */
	public static final int ENGLISH = 0;
	public static final int RUSSIAN = 1;
	
	/**
	 * Public, mutable, shared by all readers and English by default. Every array here has exactly
	 * two entries, so any value other than 0 or 1 makes TextSomething[Lang] throw
	 * ArrayIndexOutOfBoundsException. Example: after Lang = RUSSIAN, TextShop[Lang] yields the
	 * Russian word at slot 1 instead of "Shop" at slot 0. Strings already fetched keep their old
	 * language.
	 */
	public static int Lang = ENGLISH;
	
	/**
	 * final fixes only the array reference, here and on every constant below. The two slots can
	 * still be reassigned at run time, and the new text would then appear in every later lookup.
	 */
	public static final String[] TextErrorLoginPlayServices = new String[] { "Error sign in", "Ошибка входа" };
	public static final String[] TextCompleted = new String[] { "You win", "Победа" };
	public static final String[] TextSale = new String[] { "Sale", "Акция" };
	public static final String[] TextTurns = new String[] { "Turns", "Ходы" };
	/**
	 * The % stands where the game id goes. The English entry breaks the line with \n after the id,
	 * while the Russian entry stays on one line, so the two slots render with different layouts.
	 */
	public static final String[] TextYourGameId = new String[] {"Your game id %.\nUse it to contact support.", "Ваш игровой идентификатор %. Используйте его для связи с поддержкой."};
	public static final String[] TextBuy = new String[] { "Buy", "Купить" };
	public static final String[] TextSaveOffer = new String[] { "Save", "Выгода" };
	public static final String[] TextYouHave = new String[] { "You have:", "У вас:" };
	/**
	 * Holds the same pair of words as TextSale. They are separate arrays, so editing one leaves
	 * the other unchanged.
	 */
	public static final String[] TextOffer = new String[] { "Sale", "Акция" };
	public static final String[] TextYourGold = new String[] { "Your gold", "Ваше золото" };
	public static final String[] TextStarterBundle = new String[] { "Starter Bundle", "Стартовый Набор" };
	public static final String[] TextRemoveAds = new String[] { "Remove Ads", "Убрать рекламу" };
	/**
	 * Paired with TextCompleted as the end-of-level result texts, in the same two-slot order.
	 */
	public static final String[] TextFailed = new String[] { "You lose", "Поражение" };
	public static final String[] TextContinue = new String[] { "Continue", "Продолжить" };
	public static final String[] TextTryAgain = new String[] { "Try again", "Попробуйте снова" };
	/**
	 * Same English text as TextGetTurnsA. The two differ only in the Russian noun form, ходов here
	 * and хода there. Russian picks that form from the number, so the choice between the arrays
	 * rests with whichever code supplies the count.
	 */
	public static final String[] TextGetTurns = new String[] { "+% turns!", "+% ходов!" };
	public static final String[] TextGetTurnsA = new String[] { "+% turns!", "+% хода!" };
	public static final String[] TextSettings = new String[] { "Settings", "Настройки" };
	public static final String[] TextShop = new String[] { "Shop", "Магазин" };
	public static final String[] TextNotEnoughGold = new String[] { "You don't have enough gold!", "У вас недостаточно золота!" };
	public static final String[] TextRemoveAdsInfo = new String[] { "Make any purchase to remove the ads!\nYou'll still have the option to use the rewards video!", "Совершите любую покупку чтобы убрать рекламу!\nУ вас останется возможность использовать видео с наградами!" };
	public static final String[] TextTutorialBaseA = new String[] { "Your goal is to swap adjacent crystals and get three identical crystals in a row!", "Ваша цель - поменять местами два соседних кристалла, чтобы собрать три одинаковых в ряд!" };
	/**
	 * The 20000 target is written into the text itself, so it is not tied to any score value kept
	 * elsewhere. Changing the tutorial goal means editing both language entries here.
	 */
	public static final String[] TextTutorialBaseB = new String[] { "Reach 20000 score to pass the level!", "Наберите 20000 очков чтобы пройти уровень!" };
	public static final String[] TextTutorialBarriersA = new String[] { "You will encounter various obstacles in the levels. One of them is an ice.", "На уровнях вам будут встречаться различные препятствия. Одно из них - лед." };
	public static final String[] TextTutorialBarriersB = new String[] { "To break the ice, collect the crystal on the tile with it.", "Чтобы разрушить лед соберите кристалл на клетке с ним." };
	public static final String[] TextTutorialBarriersC = new String[] { "Smash all the ice in the level to complete it!", "Разрушьте весь лёд на уровне, чтобы пройти его!" };
	public static final String[] TextTutorialBarrierChainA = new String[] { "The spiderweb prevents you from moving crystals!", "Паутина не позволяет передвигать кристаллы!" };
	public static final String[] TextTutorialBarrierChainB = new String[] { "However, it can be destroyed just like the ice by collecting the crystal on the tile with it!", "Но её можно разрушить так же, как и лед, собрав в клетке с ней кристалл!" };
	public static final String[] TextTutorialBarrierIronA = new String[] { "Break the shackles by collecting crystals next to them!", "Сломайте кандалы, собрав рядом с ними кристаллы!" };
	public static final String[] TextTutorialBarrierIronB = new String[] { "You can swap the shackles!", "Вы можете передвигать кандалы!" };
	/**
	 * Both slots describe the tutorial spider. The English entry says "ceil" where the
	 * neighbouring entries say "tile".
	 */
	public static final String[] TextTutorialBarrierSpiderA = new String[] { "Catch the spider by collecting the crystal on the ceil with it!", "Поймайте паука, собрав кристалл на клетке с ним!" };
	public static final String[] TextTutorialBarrierSpiderB = new String[] { "Be careful, the spider moves every turn!", "Будьте осторожны, каждый ход паук передвигается!" };
	public static final String[] TextTutorialBarrierBlockA = new String[] { "This crate is in your way. To destroy it, collect the crystal next to it!", "Ящик мешает на поле! Чтобы разрушить его нужно собрать кристалл рядом с ним!" };
	public static final String[] TextTutorialBarrierBlockB = new String[] { "However, destroying several sturdy crates will require you to collect two or even three jewels!", "Но чтобы разрушить некоторые прочные ящики, необходимо собрать два или даже три кристалла!" };
	public static final String[] TextTutorialBarrierFallGemA = new String[] { "Get the eye obstacle to drop all the way to the bottom of the grid!", "Проведите око в самый низ поля!" };
	public static final String[] TextTutorialBonusCrashA = new String[] { "Hold the gift of three bonus hammer! It collects the selected crystal!", "Держите в подарок три бонуса молоточка! Он собирает выбранный кристалл!" };
	public static final String[] TextTutorialBonusCrashB = new String[] { "Try using the Hammer on obstacles!", "Попробуйте использовать бонус молоточек на препятствии!" };
	public static final String[] TextTutorialBonusCrashC = new String[] { "You can buy the Hammer and other bonuses in the shop!", "Этот и другие бонусы вы можете приобрести в магазине!" };
	public static final String[] TextBonusCrashDescription = new String[] { "Collects the crystal on the selected tile!", "Собирает кристалл на выбранной клетке!" };
	public static final String[] TextBonusSwapDescription = new String[] { "Swaps any two crystals without losing a move!", "Меняет местами два любых кристалла без потери хода!" };
	public static final String[] TextBonusSplashDescription = new String[] { "Bombs all crystals within a radius of two cells from the selected!", "Взрывает все кристаллы в радиусе двух от выбранного!" };
	public static final String[] TextBonusCrashUseDescription = new String[] { "Click on the crystal to collect it!", "Нажмите на кристалл, чтобы его собрать!" };
	public static final String[] TextBonusSwapUseDescription = new String[] { "Swaps any two crystals without losing turn!", "Поменяйте местами два любых кристалла!" };
	public static final String[] TextBonusSplashUseDescription = new String[] { "Click on a crystal to blow it and crystal around!", "Нажмите на кристалл, чтобы взорвать его и кристаллы вокруг!" };
	/**
	 * Lines are separated with \n, giving a four-line block in each language.
	 */
	public static final String[] TextAuthorsContent = new String[] { "Lantern Games\nJordan Sample\nMusic by Kevin MacLeod\nwww.incompetech.com", "Lantern Games\nДжордан Сэмпл\nМузыка: Кевин МакЛеод\nwww.incompetech.com" };
	/**
	 * % marks the level number. The hashtag is identical in both slots, so the shared tag stays
	 * the same whatever the language.
	 */
	public static final String[] TextShareLevel = new String[] { "I passed % level in #SecretsOfTheCastle!", "Я прошел % уровень в #SecretsOfTheCastle!" };
	public static final String[] TextVote = new String[] { "Rate", "Оценить" };
	/**
	 * The \n splits the button label into two lines, and % marks the gold amount shown for
	 * watching the video.
	 */
	public static final String[] TextRewardVideo = new String[] { "+% gold\nfor video!", "+% золота\nза видео!" };
	public static final String[] TextVideo = new String[] { "Video", "Видео" };
	public static final String[] TextRewardVideoDoubleReward = new String[] { "Double\nfor video!", "Удвоить\nза видео!" };
	public static final String[] TextGotGold = new String[] { "You got % gold!", "Вы получили % золота!" };
	public static final String[] TextVoteWindow = new String[] { "We'd really appreciate it if you could rate the game or share your ideas about how to make it better!", "Мы будем вам благодарны, если вы оцените игру или предложите свои идеи по её улучшению!" };
	/**
	 * Label for declining the rating prompt shown with TextVoteWindow. TextVote and TextButtonVote
	 * hold the same pair of words.
	 */
	public static final String[] TextNotOffer = new String[] { "Do not offer", "Не предлагать" };
	public static final String[] TextClose = new String[] { "Close", "Закрыть" };
	public static final String[] TextButtonVote = new String[] { "Rate", "Оценить" };
	public static final String[] TextLoginPlayServices = new String[] { "Sign in with Google Play Services to load and reliably save your game progress!", "Войдите с помощью игровых сервисов Google для загрузки и надежного сохранения игрового прогресса!" };
	public static final String[] TextLogin = new String[] { "Log in", "Войти" };
	public static final String[] TextNotCompletedRewardVideo = new String[] { "You didn't watch the ad!", "Вы не досмотрели рекламное видео!" };
	public static final String[] TextSkipLevel = new String[] { "Skip", "Пропустить" };
	/**
	 * Only the English entry breaks after the first sentence with \n. The Russian entry keeps both
	 * sentences on one line, and % marks the gold amount in both.
	 */
	public static final String[] TextDailyReward = new String[] { "Daily reward!\nReceived % gold!", "Ежедневная награда! Получено % золота!" };
	public static final String[] TextGotReward = new String[] { "Got % gold!", "Получено % золота!" };
	public static final String[] TextGot = new String[] { "Got", "Получено" };
	public static final String[] TextReward = new String[] { "Reward", "Награда" };
	public static final String[] TextNotify = new String[] { "Notify", "Уведомление" };
	public static final String[] TextTutorial = new String[] { "Tutorial", "Обучение" };
	public static final String[] TextSupport = new String[] { "Support", "Поддержка" };
	public static final String[] TextInfo = new String[] { "Information", "Информация" };
	public static final String[] TextWelcome = new String[] { "Welcome", "Добро пожаловать" };
	public static final String[] TextWelcomeContent = new String[] { "Welcome!\nYou have to go through a lot of puzzles in this castle!", "Добро пожаловать!\nВам предстоит пройти множество головоломок в этом замке!" };
	public static final String[] TextPlay = new String[] { "Play", "Начать" };
	public static final String[] TextPlayLevel = new String[] { "Play", "Играть" };
	public static final String[] TextThanksForBuy = new String[] { "Thank you for your purchase!", "Спасибо за покупку!" };
	public static final String[] TextDescriptionLevel = new String[] { "Level %", "Уровень %" };
	public static final String[] TextDescriptionBarriers = new String[] { "Destroy all obstacles!", "Разрушьте все преграды!" };
	public static final String[] TextDescriptionScore = new String[] { "Reach % score!", "Наберите % очков!" };
	public static final String[] TextDescriptionTurns = new String[] { "You have % moves.", "У вас % ходов." };
	public static final String[] TextReset = new String[] { "Reset", "Сброс" };
	/**
	 * Level 20 is written into the wording of both slots, so the text does not follow any value
	 * that a reset uses.
	 */
	public static final String[] TextResetDataDescription = new String[] { "This action will reset your progress to level 20 of the game. This action is irreversible. Are you sure?", "Данное действие сбросит ваш прогресс до 20 уровня игры. Данное действие необратимо. Вы уверены?" };
	public static final String[] TextConfirm = new String[] { "Confirm", "Подтвердить" };
	/**
	 * Both slots hold the same English text, so this label reads the same whatever Lang is.
	 */
	public static final String[] TextAdSettings = new String[] { "Ad Settings", "Ad Settings" };
	public static final String[] TextPrivacyPolicy = new String[] { "Privacy", "Политика конфиденц." };
	/**
	 * Prices are fixed text in each language, each in its own currency, and are not computed from
	 * any value.
	 */
	public static final String[] TextRemoveAdsCost = new String[] { "Price 0.99$", "Цена 65р" };
	public static final String[] TextNoAvailableTurns = new String[] { "No available turns", "Нет доступных ходов" };
	/**
	 * The Russian hour word has one fixed form, whatever number takes the place of %.
	 */
	public static final String[] TextGotRegularReward = new String[] { "Come back for a new reward in % hours!", "Возвращайся за новой наградой через % часа!" };
	public static final String[] TextErrorReinitBilling = new String[] { "Connection error, check your internet connection and try again", "Ошибка подключения, проверьте ваше подключение к интернету и попробуйте снова" };
	public static final String[] TextBonus = new String[] { "Bonus", "Бонус" };
	public static final String[] TextCongratulations = new String[] { "Congrats!", "Поздравляем!" };
	/**
	 * The \n separates the congratulation from the offer of a random level in both languages.
	 */
	public static final String[] TextAllLevelsCompleted = new String[] { "You have passed all levels of the game!\nSoon we will release new ones, but for now you can play a random level!", "Вы прошли все уровни игры!\nСкоро мы выпустим новые, а пока что вы можете сыграть случайный уровень!" };
	public static final String[] TextCancel = new String[] { "Cancel", "Отмена" };
	public static final String[] TextEnergyBoost = new String[] { "Energy Boost", "Бонус Энергия" };
	/**
	 * % is the number of extra moves, and the 24-hour span is part of the fixed wording. The
	 * Russian entry puts % at the very end of the sentence, so word order differs between the
	 * slots.
	 */
	public static final String[] TextEnergyBoostDescription = new String[] { "Increases the number of moves by % for the next 24 hours!", "В течение 24 часов увеличивает количество ходов на уровнях на %" };
	/**
	 * Mirrors TextGetTurns but reversed: here the plain field carries хода and the A field carries
	 * ходов, with a space after the plus sign in both.
	 */
	public static final String[] TextPlusTurns = new String[] { "+ % turns!", "+ % хода!" };
	public static final String[] TextPlusTurnsA = new String[] { "+ % turns!", "+ % ходов!" };
	public static final String[] TextBonusChest = new String[] { "Bonus Chest", "Сундук Бонусов" };
	public static final String[] TextLoading = new String[] { "Loading", "Загрузка" };
	/**
	 * Paired with TextCancelBuyInApp as the two purchase-failure texts. Only this one asks the
	 * player to retry.
	 */
	public static final String[] TextErrorBuyInApp = new String[] { "Purchase error, please check your internet connection and try again!", "Ошибка во время покупки, пожалуйста, проверьте ваше интернет соединение и попробуйте снова!" };
	public static final String[] TextCancelBuyInApp = new String[] { "Purchase canceled", "Покупка отменена" };
	public static final String[] TextAuthors = new String[] { "Authors", "Авторы" };
	public static final String[] TextLogout = new String[] { "Logout", "Выйти из аккаунта" };
	public static final String[] TextRestorePurchases = new String[] { "Restore purchases", "Восстановить покупки" };
	public static final String[] TextDailyOffer = new String[] { "Offer of the day", "Предложение дня" };
	public static final String[] TextBombsPack = new String[] { "Explosive sale", "Взрывное предложение" };
	public static final String[] TextGoldA = new String[] { "% gold!", "% золота!" };
	/**
	 * Only the English entry has a % marker. The Russian entry is fixed text with nothing to fill
	 * in.
	 */
	public static final String[] TextSaleOff = new String[] { "% off!", "Выгодно!" };
	public static final String[] TextSmallGems = new String[] { "Small crystals", "Маленькие кристаллы" };
	public static final String[] TextMediumGems = new String[] { "Medium crystals", "Средние кристаллы" };
	public static final String[] TextLargeGems = new String[] { "Large crystals", "Большие кристаллы" };
	public static final String[] TextAlsoDisableAds = new String[] { "Also disables ads!", "Также отключит рекламу!" };
	public static final String[] TextFlameDescription = new String[] { "Wreak havoc on the playing field with five consecutive explosions in a row!", "Устройте хаос на игровом поле из пяти последовательных взрывов подряд!" };
	/**
	 * Declared with no spaces inside the braces, unlike the other entries. It has the same
	 * two-slot layout and is read the same way through Lang.
	 */
	public static final String[] TextErrorRewardedVideo = new String[] {"The reward video is not ready yet, please wait and check your internet connection", "Наградное видео еще не готово, пожалуйста, подождите и проверьте подключение к интернету"};
}
