/*
 * Runs one craps-style dice table on Android as a timed stage machine that cycles through betting,
 * dice shaking, a rolling animation, a result highlight and a coin count-up, then returns to
 * betting. The host calls doProcess each frame to advance the stage clock by elapsed wall-clock
 * time, doDraw to render the table from the same fields, and doTouch, which places or removes bets
 * only during the betting stage. Coins live in GameData: a stake is deducted when placed, winnings
 * are credited in updateBetEnd, and data is saved after each change, while m_displayCoin is a
 * separate shown value animated toward them. Layout and hit-test coordinates are static tables
 * that init rescales once, so init must run before initGraphics, which builds widgets from them,
 * and initGameData must run before startGame.
 */
package neves.casino.betit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class Game
{
	/**
	 * One generator shared by every instance, used for the player count, shake jitter, animated
	 * faces and the real dice, so any extra draw (see randomForEachTimeLeft) shifts every later
	 * result.
	 */
	public static Random m_random = new Random();
	/**
	 * Filled by initGraphics from the default display; later draw code takes the larger of width
	 * and height as screen width, so these stay zero until initGraphics has run.
	 */
	public static DisplayMetrics m_displaymetrics = new DisplayMetrics();
	
	/**
	 * Dialog ids passed to the activity's showDialog; the level-up one is raised from
	 * processResult2.
	 */
	public static int LEVEL_UP_DIALOG_ID = 1;
	public static int QUIT_GAME_DIALOG_ID = 2;
	/**
	 * Stage codes held in m_stage and dispatched on by doProcess and doDraw; m_stage starts at -1,
	 * which matches none, so nothing advances until startGame.
	 */
	public static int STAGE_BET = 1;
	public static int STAGE_ROLL_DICE = 2;
	public static int STAGE_ROLL_DICE_RESULT = 3;
	public static int STAGE_RESULT = 4;
	public static int STAGE_RESULT2 = 5;
	/**
	 * Durations in milliseconds, compared against m_stageDuration, which accumulates measured
	 * frame time.
	 */
	public static int STAGE_BET_DURATION = 10000;
	public static int STAGE_ROLL_DICE_DURATION = 5000;
	public static int STAGE_ROLL_DICE_RESULT_DURATION = 10000;
	public static int STAGE_RESULT_DURATION = 3000;
	public static int STAGE_RESULT2_DURATION = 3000;
	/**
	 * Slide-in time of the result panel; processResult2 waits twice this before counting coins.
	 */
	public static int STAGE_RESULT_DIALOG_DURATION = 500;
	/**
	 * startGame picks the player count as nextInt(MAX_PLAYER_COUNT-1)+2, i.e. nextInt(3)+2, giving
	 * 2, 3 or 4.
	 */
	public static int MAX_PLAYER_COUNT = 4;
	/**
	 * Minimum stakes applied only to the first chip on an empty spot: MIN_BET for big and single
	 * bets, MIN_BET_NUMBER for number bets, MIN_BET_START for pass, not pass, come and not come.
	 * For example a 1-coin chip on an empty pass line costs 10.
	 */
	public static int MIN_BET = 1;
	public static int MIN_BET_NUMBER = 5;
	public static int MIN_BET_START = 10;
	/**
	 * Cap on kept rolls; the history arrays hold 200 entries but addDiceHistory never lets the
	 * count exceed this value.
	 */
	public static int m_maxHistoryCount = 27;

	/**
	 * Slots for coin images; initGraphics fills the first six and free skips the null ones.
	 */
	public static int COIN_BG_COUNT = 10;
	
	/**
	 * Indices into ui_pos, each equal to the position of its point in that array, so inserting a
	 * point means renumbering every later index. Entries named DIMENSION hold a width in x and a
	 * height in y rather than a position.
	 */
	private static int COIN_DIMENSION = 0;
	private static int PASS_LINE_COIN_POS = 1;
	private static int DEALER_OFF_POS = 2;
	private static int DEALER_ON_START_POS = 3;
	private static int DEALER_ON_STEP_POS = 4;
	private static int NUMBER4_POS = 5;
	private static int NUMBER5_POS = 6;
	private static int NUMBER6_POS = 7;
	private static int NUMBER8_POS = 8;
	private static int NUMBER9_POS = 9;
	private static int NUMBER10_POS = 10;
	private static int NUMBER_BIG_6_POS = 11;
	private static int NUMBER_BIG_8_POS = 12;
	private static int NOT_PASS_LINE_POS = 13;
	private static int FIELD_POS = 14;
	private static int COME_POS = 15;
	private static int COME_NUMBER4_POS = 16;
	private static int COME_NUMBER5_POS = 17;
	private static int COME_NUMBER6_POS = 18;
	private static int COME_NUMBER8_POS = 19;
	private static int COME_NUMBER9_POS = 20;
	private static int COME_NUMBER10_POS = 21;
	private static int NOT_COME_POS = 22;
	private static int NOT_COME_NUMBER4_POS = 23;
	private static int NOT_COME_NUMBER5_POS = 24;
	private static int NOT_COME_NUMBER6_POS = 25;
	private static int NOT_COME_NUMBER8_POS = 26;
	private static int NOT_COME_NUMBER9_POS = 27;
	private static int NOT_COME_NUMBER10_POS = 28;
	private static int EC_POS = 29;
	private static int SEVEN_POS = 30;
	private static int DOUBLE3_POS = 31;
	private static int DOUBLE5_POS = 32;
	private static int DOUBLE4_POS = 33;
	private static int DOUBLE2_POS = 34;
	private static int DOUBLE1_POS = 35;
	private static int DOUBLE6_POS = 36;
	private static int BET12_POS = 37;
	private static int BET56_POS = 38;
	private static int CRAPS_POS = 39;
	private static int TIMEBAR_POS = 40;
	private static int TIME_TEXT_POS = 41;
	private static int COIN_TABLE_POS = 42;
	private static int COIN_TEXT_POS1 = 43;
	private static int COIN_TEXT_POS2 = 44;
	private static int BET_TEXT_POS1 = 45;
	private static int BET_TEXT_POS2 = 46;
	private static int SHOOTER_TEXT_POS = 47;
	private static int COIN1_BUTTON_POS = 48;
	private static int COIN5_BUTTON_POS = 49;
	private static int COIN10_BUTTON_POS = 50;
	private static int COIN50_BUTTON_POS = 51;
	private static int COIN100_BUTTON_POS = 52;
	private static int COIN500_BUTTON_POS = 53;
	private static int CANCEL_BUTTON_POS = 54;
	private static int COIN_BUTTON_DIMENSION = 55;
	private static int SHAKE_DIMENSION = 56;
	private static int RESULT_DIMENSION = 57;
	private static int DISABLE_NOT_PASS_LINE_POS1 = 58;
	private static int DISABLE_NOT_PASS_LINE_POS2 = 59;
	private static int DISABLE_COME_POS = 60;
	private static int DISABLE_NOT_COME_POS = 61;
	private static int DISABLE_SEVEN_POS = 62;
	private static int DISABLE_FIELD_POS = 63;
	private static int DISABLE_CRAPS_POS = 64;
	private static int DISABLE_EC_POS = 65;
	private static int DISABLE_DOUBLE2345_POS = 66;
	private static int DISABLE_DOUBLE16_POS = 67;
	private static int DISABLE_1256_POS = 68;
	private static int DICE_DIMENSION = 69;
	private static int LAST_DICE_POS = 70;
	private static int HELP_POS = 71;
	private static int HELP_DIMENSION = 72;
	private static int HISTORY_BUTTON_POS = 73;
	private static int HISTORY_BUTTON_DIMENSION = 74;
	private static int HISTORY_POS = 75;
	private static int HISTORY_DIMENSION = 76;
	private static int HISTORY_TITLE_POS = 77;
	private static int CLOSE_BUTTON_POS = 78;
	private static int CLOSE_BUTTON_DIMENSION = 79;
	private static int HISTORY_RECORD_START = 80;
	
	/**
	 * Layout points authored on a 240-density pixel grid and rescaled in place by init to 160/240.
	 * Bet spots are used as coin centres (drawCoin subtracts half the coin size), the dealer step
	 * point is an offset added once per step, and the history and close-button x values are
	 * measured back from the right screen edge.
	 */
	private static final Point ui_pos[] =
	{
		new Point(30, 30), // coin dimension
		new Point(256, 389), // pass line coin pos		
		new Point(40,117), // dealer off pos
		new Point(175,117), // dealer on start pos
		new Point(64,0), // dealer on step pos
		new Point(194,168), // number4 pos
		new Point(257,168), // number5 pos
		new Point(320,168), // number6 pos
		new Point(382,168), // number8 pos
		new Point(445,168), // number9 pos
		new Point(507,168), // number10 pos
		new Point(87,303), // number big 6 pos
		new Point(129,345), // number big 8 pos
		new Point(304,351), // not pass line pos
		new Point(303,301), // field pos
		new Point(267,239), // come pos
		new Point(212,138), // come number 4 pos
		new Point(274,138), // come number 5 pos
		new Point(337,138), // come number 6 pos
		new Point(400,138), // come number 8 pos
		new Point(462,138), // come number 9 pos
		new Point(525,138), // come number 10 pos
		new Point(132,157), // not come pos
		new Point(212,106), // not come number 4 pos
		new Point(274,106), // not come number 5 pos
		new Point(337,106), // not come number 6 pos
		new Point(400,106), // not come number 8 pos
		new Point(462,106), // not come number 9 pos
		new Point(525,106), // not come number 10 pos
		new Point(521,360), // ec pos
		new Point(662,243), // seven pos
		new Point(605,277), // double3 pos
		new Point(719,277), // double5 pos
		new Point(605,321), // double4 pos
		new Point(719,321), // double2 pos
		new Point(605,365), // double1 pos
		new Point(719,365), // double6 pos
		new Point(605,409), // 12 pos
		new Point(719,409), // 56 pos
		new Point(662,443), // craps pos
		new Point(574,12), // timebar pos
		new Point(490,42), // time text pos
		new Point(573,106), // coin table
		new Point(608,135), // coin text pos1
		new Point(708,135), // coin text pos2
		new Point(608,175), // bet text pos1
		new Point(708,175), // bet text pos2
		new Point(490,80), // shooter text pos
		new Point(26,418), // coin 1 button
		new Point(86,418), // coin 5 button
		new Point(146,418), // coin 10 button
		new Point(206,418), // coin 50 button
		new Point(266,418), // coin 100 button
		new Point(326,418), // coin 500 button
		new Point(406,418), // coin cancel button
		new Point(50,50), // coin button dimension
		new Point(600,100), // shake dimension
		new Point(450,300), // result dimension
		new Point(164,333), // disable not pass line pos 1
		new Point(65,106), // disable not pass line pos 2
		new Point(102,208), // disable come pos
		new Point(102,108), // disable not come pos
		new Point(551,233), // disable seven pos
		new Point(105,272), // disable field pos
		new Point(551,432), // disable craps pos
		new Point(498,275), // disable ec pos
		new Point(551,257), // disable double2345 pos
		new Point(551,344), // disable double16 pos
		new Point(551,388), // disable 1256 pos
		new Point(100,100), // dice dimension
		new Point(712,195), // last dice pos
		new Point(564,194), // help pos
		new Point(30,30), // help dimension
		new Point(600,194), // history button pos
		new Point(90,30), // history button dimension
		new Point(0,0), // history pos
		new Point(300,0), // history dimension
		new Point(0,45), // history title pos
		new Point(40,14), // close button pos
		new Point(35,35), // close button dimension
		new Point(30,70), // record start pos
	};
	
	/**
	 * Indices into detect_pos1 and detect_pos2; the two arrays are index-aligned, the first
	 * holding each hit rectangle's top-left corner and the second its bottom-right. Pass line and
	 * not pass line each have two rectangles, tested one after the other.
	 */
	private static int PASS_LINE_DETECT_POS1 = 0;
	private static int PASS_LINE_DETECT_POS2 = 1;
	private static int NUMBER4_DETECT_POS = 2;
	private static int NUMBER5_DETECT_POS = 3;
	private static int NUMBER6_DETECT_POS = 4;
	private static int NUMBER8_DETECT_POS = 5;
	private static int NUMBER9_DETECT_POS = 6;
	private static int NUMBER10_DETECT_POS = 7;
	private static int NUMBER_BIG_6_DETECT_POS = 8;
	private static int NUMBER_BIG_8_DETECT_POS = 9;
	private static int NOT_PASS_LINE_DETECT_POS1 = 10;
	private static int NOT_PASS_LINE_DETECT_POS2 = 11;
	private static int FIELD_DETECT_POS = 12;
	private static int COME_DETECT_POS = 13;
	private static int NOT_COME_DETECT_POS = 14;
	private static int EC_DETECT_POS = 15;
	private static int SEVEN_DETECT_POS = 16;
	private static int DOUBLE3_DETECT_POS = 17;
	private static int DOUBLE5_DETECT_POS = 18;
	private static int DOUBLE4_DETECT_POS = 19;
	private static int DOUBLE2_DETECT_POS = 20;
	private static int DOUBLE1_DETECT_POS = 21;
	private static int DOUBLE6_DETECT_POS = 22;
	private static int BET12_DETECT_POS = 23;
	private static int BET56_DETECT_POS = 24;
	private static int CRAPS_DETECT_POS = 25;
	
	/**
	 * Top-left hit corners; the array reference is final but init still rewrites each Point's
	 * coordinates.
	 */
	private static final Point detect_pos1[] =
	{
		new Point(94,371), // pass line pos 1
		new Point(27,159), // pass line pos 2
		new Point(165,139), // number4 pos 1
		new Point(228,139), // number5 pos 1
		new Point(290,139), // number6 pos 1
		new Point(353,139), // number8 pos 1
		new Point(415,139), // number9 pos 1
		new Point(478,139), // number10 pos 1
		new Point(65,278), // number big 6 pos 1
		new Point(109,327), // number big 8 pos 1
		new Point(165,334), // not pass line pos 1
		new Point(65,133), // not pass line pos 2
		new Point(164,272), // field pos 1
		new Point(103,209), // come pos 1
		new Point(103,109), // not come pos 1
		new Point(498,276), // ec pos 1
		new Point(551,233), // seven pos 1
		new Point(551,257), // double3 pos 1
		new Point(664,257), // double5 pos 1
		new Point(551,301), // double4 pos 1
		new Point(664,301), // double2 pos 1
		new Point(551,345), // double1 pos 1
		new Point(664,345), // double6 pos 1
		new Point(551,389), // 12 pos 1
		new Point(664,389), // 56 pos 1
		new Point(551,432), // craps pos 1
	};

	/**
	 * Bottom-right hit corners in the same order as detect_pos1; checkDetect treats both edges as
	 * inside.
	 */
	private static final Point detect_pos2[] =
	{
		new Point(474,406), // pass line pos 1
		new Point(62,338), // pass line pos 2
		new Point(224,197), // number4 pos 2
		new Point(286,197), // number5 pos 2
		new Point(349,197), // number6 pos 2
		new Point(411,197), // number8 pos 2
		new Point(474,197), // number9 pos 2
		new Point(536,197), // number10 pos 2
		new Point(106,323), // number big 6 pos 2
		new Point(157,367), // number big 8 pos 2
		new Point(474,367), // not pass line pos 1
		new Point(99,268), // not pass line pos 2
		new Point(474,330), // field pos 2
		new Point(474,268), // come pos 2
		new Point(161,205), // not come pos 2
		new Point(546,460), // ec pos 2
		new Point(773,253), // seven pos 2
		new Point(660,297), // double3 pos 2
		new Point(773,297), // double5 pos 2
		new Point(660,341), // double4 pos 2
		new Point(773,341), // double2 pos 2
		new Point(660,385), // double1 pos 2
		new Point(773,385), // double6 pos 2
		new Point(660,429), // 12 pos 2
		new Point(773,429), // 56 pos 2
		new Point(773,454), // craps pos 2
	};

	/**
	 * One Paint shared by all drawing. Each draw method sets only the properties it needs, so the
	 * rest carry over from whatever ran before: drawCoin sets colour and alignment but not size,
	 * so bet labels use the 12 set at the top of doDraw, because drawBets runs before drawStatus
	 * changes the size.
	 */
	private Paint m_linePaint = new Paint();
	public Activity m_activity;
	public GameData m_gameData;
	public boolean m_pause = false;
	/**
	 * -1 until startGame sets the first stage.
	 */
	public int m_stage = -1;
	/**
	 * Milliseconds spent in the current stage; changeStage zeroes it and it does not grow while
	 * m_freezeStage is set.
	 */
	public int m_stageDuration = 0;
	/**
	 * Wall-clock time of the last updateFrameTime; zero means none yet, so the first frame
	 * measures a duration of zero.
	 */
	private long m_lastFrameTime;
	private long m_frameDuration;
	/**
	 * Set by processResult2 while the shown coins are still counting, which holds the stage clock
	 * so the result stage cannot time out mid-count.
	 */
	public boolean m_freezeStage = false;
	/**
	 * Milliseconds since the shake image last jumped to a new offset.
	 */
	public int m_shakeDuration = 0;
	public float m_shakeX = 0;
	public float m_shakeY = 0;
	/**
	 * 0 means the user shoots and any other value is a computer player; it advances modulo
	 * m_playerCount whenever the pass line loses.
	 */
	public int m_shooter = 0;
	/**
	 * True while a point is set. A come-out total of 4, 5, 6, 8, 9 or 10 sets it and stores the
	 * total in m_dealNumber; rolling that total or a 7 clears both.
	 */
	public boolean m_dealerFlag = false;
	public int m_dealNumber = 0;
	public int m_playerCount = 1;
	/**
	 * Coin value shown on screen, kept apart from GameData coins so a payout can count up visibly;
	 * stakes and refunds change both at once.
	 */
	public float m_displayCoin = 0;
	/**
	 * Per-step increment for the count-up, set in processResult to ceil(gap/100).
	 */
	public float m_coinMoveSpeed = 0;
	/**
	 * Accumulated milliseconds; each 50 ms consumed moves the shown coins one step.
	 */
	public int m_coinMoveDuration = 0;
	/**
	 * Level as of the last betting-stage end; drawDisable compares it with the current level to
	 * flash bets unlocked since then.
	 */
	public int m_lastLevel = 0;
	/**
	 * Real result of the last roll, set by rollDice; the last-dice fields are filled only when the
	 * roll is recorded, and the display faces start at 1 so indexing by value-1 stays in range
	 * before any roll.
	 */
	public int m_dice1 = 0;
	public int m_dice2 = 0;
	public int m_lastDice1 = 0;
	public int m_lastDice2 = 0;
	public int m_displayDice1 = 1;
	public int m_displayDice2 = 1;
	/**
	 * Milliseconds left before the rolling animation shows a new pair of random faces.
	 */
	public int m_diceMoveDuration = 0;
	public BetManager m_betManager = new BetManager();
	/**
	 * Selected chip value (1, 5, 10, 50, 100 or 500), or -1 when the undo button is active and
	 * table taps remove bets.
	 */
	public int m_currBetSel = MIN_BET;
	public boolean m_showHistoryFlag = false;
	/**
	 * Parallel history arrays: entry i of each holds one roll, oldest at index 0, with
	 * m_historyCount entries in use.
	 */
	public int m_dice1History[] = new int[200];
	public int m_dice2History[] = new int[200];
	public int m_historyCount = 0;
	
	public UIComponentAnimatedGraphics m_bg = null;
	public UIComponentAnimatedGraphics m_coinTable = null;
	public UIComponentAnimatedGraphics m_resultBG = null;
	public UIComponentAnimatedGraphics m_diceImage[] = new UIComponentAnimatedGraphics[6];
	public UIComponentAnimatedGraphics m_diceSmallImage[] = new UIComponentAnimatedGraphics[6];
	public UIComponentAnimatedGraphics m_dealerOn = null;
	public UIComponentAnimatedGraphics m_dealerOff = null;
	public UIComponentAnimatedGraphics m_coinBG[] = new UIComponentAnimatedGraphics[COIN_BG_COUNT];
	public UITimeBar m_timeBar = new UITimeBar();
	public UITimeBar m_expBar = new UITimeBar();
	public UIComponentButton m_buttonHelp = null;
	public UIComponentAnimatedGraphics m_historyBG = null;
	public UIComponentButton m_buttonHistory = null;
	public UIComponentButton m_buttonClose = null;
	public UIComponentButton m_buttonCoin1 = null;
	public UIComponentButton m_buttonCoin5 = null;
	public UIComponentButton m_buttonCoin10 = null;
	public UIComponentButton m_buttonCoin50 = null;
	public UIComponentButton m_buttonCoin100 = null;
	public UIComponentButton m_buttonCoin500 = null;
	public UIComponentButton m_buttonCoinCancel = null;
	public UIComponentAnimatedGraphics m_shake = null;
	public UIComponentAnimatedGraphics m_disableNotPassLine1 = null;
	public UIComponentAnimatedGraphics m_disableNotPassLine2 = null;
	public UIComponentAnimatedGraphics m_disableCome = null;
	public UIComponentAnimatedGraphics m_disableNotCome = null;
	public UIComponentAnimatedGraphics m_disableSeven = null;
	public UIComponentAnimatedGraphics m_disableField = null;
	public UIComponentAnimatedGraphics m_disableCraps = null;
	public UIComponentAnimatedGraphics m_disableEC = null;
	public UIComponentAnimatedGraphics m_disableDouble2345 = null;
	public UIComponentAnimatedGraphics m_disableDouble16 = null;
	public UIComponentAnimatedGraphics m_disable1256 = null;
	
	/**
	 * Static like the tables it guards, so rescaling happens once per process even if init is
	 * called again or on another instance; scaling twice would shrink every coordinate again.
	 */
	private static boolean m_scaled = false;
	
	/**
	 * Stores the activity and, on the first call only, rescales the layout and hit tables with
	 * integer arithmetic that truncates: a pass-line x of 256 becomes 256*160/240 = 40960/240 =
	 * 170.
	 */
	public void init(Activity act)
	{
		m_activity = act;

		if (!m_scaled)
		{
			for (int i=0; i<ui_pos.length; i++)
			{
				ui_pos[i].x = ui_pos[i].x*160/240;
				ui_pos[i].y = ui_pos[i].y*160/240;
			}
			
			for (int i=0; i<detect_pos1.length; i++)
			{
				detect_pos1[i].x = detect_pos1[i].x*160/240;
				detect_pos1[i].y = detect_pos1[i].y*160/240;
			}
			for (int i=0; i<detect_pos2.length; i++)
			{
				detect_pos2[i].x = detect_pos2[i].x*160/240;
				detect_pos2[i].y = detect_pos2[i].y*160/240;
			}

			m_scaled = true;
		}
	}
	
	/**
	 * Creates the game data and loads saved user state; startGame reads coins and level from it,
	 * so this must run first.
	 */
	public void initGameData(Context c)
	{
		m_gameData = new GameData(c);
		m_gameData.loadUserData();
	}
	
	/**
	 * Builds every image and button from resources, placing them with the already-scaled ui_pos
	 * table, so init must have run. Width is taken as the larger display side and height as the
	 * smaller, so metrics of 480 by 800 give an 800-wide, 480-high landscape layout whichever way
	 * they are reported.
	 */
	public void initGraphics()
	{
		m_activity.getWindowManager().getDefaultDisplay().getMetrics(m_displaymetrics);
		
		int screenWidth = Math.max(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels);
		int screenHeight = Math.min(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels);

		m_bg = new UIComponentAnimatedGraphics();
		m_bg.init(BetIt.m_componentRes.m_res, R.array.tablebg, 240);		
		// Coin backgrounds in ascending chip order; drawCoin chooses the slot by stake thresholds
		// matching these values.
		m_coinBG[0] = new UIComponentAnimatedGraphics();
		m_coinBG[0].init(BetIt.m_componentRes.m_res, R.array.coin1bg, 240);		
		m_coinBG[1] = new UIComponentAnimatedGraphics();
		m_coinBG[1].init(BetIt.m_componentRes.m_res, R.array.coin5bg, 240);		
		m_coinBG[2] = new UIComponentAnimatedGraphics();
		m_coinBG[2].init(BetIt.m_componentRes.m_res, R.array.coin10bg, 240);		
		m_coinBG[3] = new UIComponentAnimatedGraphics();
		m_coinBG[3].init(BetIt.m_componentRes.m_res, R.array.coin50bg, 240);		
		m_coinBG[4] = new UIComponentAnimatedGraphics();
		m_coinBG[4].init(BetIt.m_componentRes.m_res, R.array.coin100bg, 240);		
		m_coinBG[5] = new UIComponentAnimatedGraphics();
		m_coinBG[5].init(BetIt.m_componentRes.m_res, R.array.coin500bg, 240);		
		// Slot i holds the face showing i+1 pips, in both the large and small sets; drawDice,
		// drawLastDice and drawHistory index them by die value minus one.
		m_diceImage[0] = new UIComponentAnimatedGraphics();
		m_diceImage[0].init(BetIt.m_componentRes.m_res, R.array.dice1, 240);
		m_diceImage[1] = new UIComponentAnimatedGraphics();
		m_diceImage[1].init(BetIt.m_componentRes.m_res, R.array.dice2, 240);
		m_diceImage[2] = new UIComponentAnimatedGraphics();
		m_diceImage[2].init(BetIt.m_componentRes.m_res, R.array.dice3, 240);
		m_diceImage[3] = new UIComponentAnimatedGraphics();
		m_diceImage[3].init(BetIt.m_componentRes.m_res, R.array.dice4, 240);
		m_diceImage[4] = new UIComponentAnimatedGraphics();
		m_diceImage[4].init(BetIt.m_componentRes.m_res, R.array.dice5, 240);
		m_diceImage[5] = new UIComponentAnimatedGraphics();
		m_diceImage[5].init(BetIt.m_componentRes.m_res, R.array.dice6, 240);
		m_diceSmallImage[0] = new UIComponentAnimatedGraphics();
		m_diceSmallImage[0].init(BetIt.m_componentRes.m_res, R.array.dice1s, 240);
		m_diceSmallImage[1] = new UIComponentAnimatedGraphics();
		m_diceSmallImage[1].init(BetIt.m_componentRes.m_res, R.array.dice2s, 240);
		m_diceSmallImage[2] = new UIComponentAnimatedGraphics();
		m_diceSmallImage[2].init(BetIt.m_componentRes.m_res, R.array.dice3s, 240);
		m_diceSmallImage[3] = new UIComponentAnimatedGraphics();
		m_diceSmallImage[3].init(BetIt.m_componentRes.m_res, R.array.dice4s, 240);
		m_diceSmallImage[4] = new UIComponentAnimatedGraphics();
		m_diceSmallImage[4].init(BetIt.m_componentRes.m_res, R.array.dice5s, 240);
		m_diceSmallImage[5] = new UIComponentAnimatedGraphics();
		m_diceSmallImage[5].init(BetIt.m_componentRes.m_res, R.array.dice6s, 240);
		m_shake = new UIComponentAnimatedGraphics();
		m_shake.init(BetIt.m_componentRes.m_res, R.array.shake, 240);		
		
		// The time bar sits at a fixed layout point, while the experience bar starts at the origin
		// because drawResult2 repositions it every frame it draws.
		m_timeBar.setPos(ui_pos[TIMEBAR_POS].x, ui_pos[TIMEBAR_POS].y);
		m_timeBar.initGraphics(BetIt.m_componentRes.m_res, R.array.timebarbg, R.drawable.timebar);

		m_expBar.setPos(0, 0);
		m_expBar.initGraphics(BetIt.m_componentRes.m_res, R.array.expbarbg, R.drawable.expbar);

		m_coinTable = new UIComponentAnimatedGraphics();
		m_coinTable.init(BetIt.m_componentRes.m_res, R.array.cointable, 240);
		
		m_resultBG = new UIComponentAnimatedGraphics();
		m_resultBG.init(BetIt.m_componentRes.m_res, R.array.resultbg, 240);
		
		m_buttonHelp = new UIComponentButton();
		m_buttonHelp.init(ui_pos[HELP_POS].x,ui_pos[HELP_POS].y,ui_pos[HELP_DIMENSION].x,ui_pos[HELP_DIMENSION].y);
		m_buttonHelp.initGraphics(BetIt.m_componentRes.m_res, R.array.helpbutton, R.array.helpbuttond, R.array.helpbuttond, R.array.helpbuttond);
		m_buttonHelp.setName("?");

		m_buttonHistory = new UIComponentButton();
		m_buttonHistory.init(ui_pos[HISTORY_BUTTON_POS].x,ui_pos[HISTORY_BUTTON_POS].y,ui_pos[HISTORY_BUTTON_DIMENSION].x,ui_pos[HISTORY_BUTTON_DIMENSION].y);
		m_buttonHistory.initGraphics(BetIt.m_componentRes.m_res, R.array.historybutton, R.array.historybutton, R.array.historybutton, R.array.historybutton);
		m_buttonHistory.setName("History");
		
		m_buttonClose = new UIComponentButton();
		// Close button x is measured back from the right edge so it sits inside the history panel,
		// which is also right-anchored.
		m_buttonClose.init(screenWidth-ui_pos[CLOSE_BUTTON_POS].x,ui_pos[CLOSE_BUTTON_POS].y,ui_pos[CLOSE_BUTTON_DIMENSION].x,ui_pos[CLOSE_BUTTON_DIMENSION].y);
		m_buttonClose.initGraphics(BetIt.m_componentRes.m_res, R.array.closebutton, R.array.closebutton, R.array.closebutton, R.array.closebutton);
		m_buttonClose.setName("X");
		
		m_historyBG = new UIComponentAnimatedGraphics();
		m_historyBG.init(BetIt.m_componentRes.m_res, R.array.historybg, 240);
		
		// All coin buttons share one size; the fourth graphic is the disabled look, which
		// drawCoinButton uses to mark the currently selected chip.
		m_buttonCoin1 = new UIComponentButton();
		m_buttonCoin1.init(ui_pos[COIN1_BUTTON_POS].x,ui_pos[COIN1_BUTTON_POS].y,ui_pos[COIN_BUTTON_DIMENSION].x,ui_pos[COIN_BUTTON_DIMENSION].y);
		m_buttonCoin1.initGraphics(BetIt.m_componentRes.m_res, R.array.coin1n, R.array.coin1n, R.array.coin1n, R.array.coin1disable);
		m_buttonCoin1.setName("1");
		m_buttonCoin5 = new UIComponentButton();
		m_buttonCoin5.init(ui_pos[COIN5_BUTTON_POS].x,ui_pos[COIN5_BUTTON_POS].y,ui_pos[COIN_BUTTON_DIMENSION].x,ui_pos[COIN_BUTTON_DIMENSION].y);
		m_buttonCoin5.initGraphics(BetIt.m_componentRes.m_res, R.array.coin5n, R.array.coin5n, R.array.coin5n, R.array.coin5disable);
		m_buttonCoin5.setName("5");
		m_buttonCoin10 = new UIComponentButton();
		m_buttonCoin10.init(ui_pos[COIN10_BUTTON_POS].x,ui_pos[COIN10_BUTTON_POS].y,ui_pos[COIN_BUTTON_DIMENSION].x,ui_pos[COIN_BUTTON_DIMENSION].y);
		m_buttonCoin10.initGraphics(BetIt.m_componentRes.m_res, R.array.coin10n, R.array.coin10n, R.array.coin10n, R.array.coin10disable);
		m_buttonCoin10.setName("10");
		m_buttonCoin50 = new UIComponentButton();
		m_buttonCoin50.init(ui_pos[COIN50_BUTTON_POS].x,ui_pos[COIN50_BUTTON_POS].y,ui_pos[COIN_BUTTON_DIMENSION].x,ui_pos[COIN_BUTTON_DIMENSION].y);
		m_buttonCoin50.initGraphics(BetIt.m_componentRes.m_res, R.array.coin50n, R.array.coin50n, R.array.coin50n, R.array.coin50disable);
		m_buttonCoin50.setName("50");
		m_buttonCoin100 = new UIComponentButton();
		m_buttonCoin100.init(ui_pos[COIN100_BUTTON_POS].x,ui_pos[COIN100_BUTTON_POS].y,ui_pos[COIN_BUTTON_DIMENSION].x,ui_pos[COIN_BUTTON_DIMENSION].y);
		m_buttonCoin100.initGraphics(BetIt.m_componentRes.m_res, R.array.coin100n, R.array.coin100n, R.array.coin100n, R.array.coin100disable);
		m_buttonCoin100.setName("100");
		m_buttonCoin500 = new UIComponentButton();
		m_buttonCoin500.init(ui_pos[COIN500_BUTTON_POS].x,ui_pos[COIN500_BUTTON_POS].y,ui_pos[COIN_BUTTON_DIMENSION].x,ui_pos[COIN_BUTTON_DIMENSION].y);
		m_buttonCoin500.initGraphics(BetIt.m_componentRes.m_res, R.array.coin500n, R.array.coin500n, R.array.coin500n, R.array.coin500disable);
		m_buttonCoin500.setName("500");
		m_buttonCoinCancel = new UIComponentButton();
		m_buttonCoinCancel.init(ui_pos[CANCEL_BUTTON_POS].x,ui_pos[CANCEL_BUTTON_POS].y,ui_pos[COIN_BUTTON_DIMENSION].x,ui_pos[COIN_BUTTON_DIMENSION].y);
		m_buttonCoinCancel.initGraphics(BetIt.m_componentRes.m_res, R.array.coincanceln, R.array.coincanceln, R.array.coincanceln, R.array.coincanceldisable);
		m_buttonCoinCancel.setName("Undo");
		
		m_disableNotPassLine1 = new UIComponentAnimatedGraphics();
		m_disableNotPassLine1.init(BetIt.m_componentRes.m_res, R.array.disablenotpassline1, 240);		
		m_disableNotPassLine2 = new UIComponentAnimatedGraphics();
		m_disableNotPassLine2.init(BetIt.m_componentRes.m_res, R.array.disablenotpassline2, 240);		
		
		m_disableCome = new UIComponentAnimatedGraphics();
		m_disableCome.init(BetIt.m_componentRes.m_res, R.array.disablecome, 240);
		m_disableNotCome = new UIComponentAnimatedGraphics();
		m_disableNotCome.init(BetIt.m_componentRes.m_res, R.array.disablenotcome, 240);
		
		m_disableSeven = new UIComponentAnimatedGraphics();
		m_disableSeven.init(BetIt.m_componentRes.m_res, R.array.disableseven, 240);
		
		m_disableField = new UIComponentAnimatedGraphics();
		m_disableField.init(BetIt.m_componentRes.m_res, R.array.disablefield, 240);
		
		m_disableCraps = new UIComponentAnimatedGraphics();
		m_disableCraps.init(BetIt.m_componentRes.m_res, R.array.disablecraps, 240);
		
		m_disableEC = new UIComponentAnimatedGraphics();
		m_disableEC.init(BetIt.m_componentRes.m_res, R.array.disableec, 240);
		
		m_disableDouble2345 = new UIComponentAnimatedGraphics();
		m_disableDouble2345.init(BetIt.m_componentRes.m_res, R.array.disabledouble2345, 240);
		
		m_disableDouble16 = new UIComponentAnimatedGraphics();
		m_disableDouble16.init(BetIt.m_componentRes.m_res, R.array.disabledouble16, 240);
		
		m_disable1256 = new UIComponentAnimatedGraphics();
		m_disable1256.init(BetIt.m_componentRes.m_res, R.array.disable1256, 240);
		
		m_dealerOn = new UIComponentAnimatedGraphics();
		m_dealerOn.init(BetIt.m_componentRes.m_res, R.array.dealeron, 240);
		m_dealerOff = new UIComponentAnimatedGraphics();
		m_dealerOff.init(BetIt.m_componentRes.m_res, R.array.dealeroff, 240);
	}
	
	/**
	 * Uses a non-null background as the sign that initGraphics has run, and then frees every
	 * widget it created; coin and dice slots are checked one by one because only some may be
	 * filled.
	 */
	public void free()
	{
		if (m_bg != null)
		{
			m_bg.free();
			m_shake.free();
			for (int i=0; i<COIN_BG_COUNT; i++)
			{
				if (m_coinBG[i] != null)
					m_coinBG[i].free();
			}
			for (int i=0; i<6; i++)
			{
				if (m_diceImage[i] != null)
					m_diceImage[i].free();
				if (m_diceSmallImage[i] != null)
					m_diceSmallImage[i].free();
			}
			m_coinTable.free();
			m_resultBG.free();
			m_buttonHelp.free();
			m_buttonHistory.free();
			m_historyBG.free();
			m_buttonClose.free();
			m_buttonCoin1.free();
			m_buttonCoin5.free();
			m_buttonCoin10.free();
			m_buttonCoin50.free();
			m_buttonCoin100.free();
			m_buttonCoin500.free();
			m_buttonCoinCancel.free();			
			m_disableNotPassLine1.free();
			m_disableNotPassLine2.free();
			m_disableCome.free();
			m_disableNotCome.free();
			m_disableSeven.free();
			m_disableField.free();
			m_disableCraps.free();
			m_disableEC.free();
			m_disableDouble2345.free();
			m_disableDouble16.free();
			m_disable1256.free();
			m_dealerOn.free();
			m_dealerOff.free();
		}
	}

	/**
	 * Clears the pause and restarts frame timing, so the next doProcess measures from the resume
	 * rather than counting the whole paused span as one frame.
	 */
	public void unpause()
	{
		m_pause = false;
		updateFrameTime();
	}

	public void pause()
	{
		m_pause = true;
	}
	
	/**
	 * Frame duration is the gap between calls: a previous stamp of 1000 and a current time of 1033
	 * give 33 ms.
	 */
	public void updateFrameTime()
	{
		long currTime = System.currentTimeMillis();
		if (m_lastFrameTime > 0)
			m_frameDuration = currTime-m_lastFrameTime;
		m_lastFrameTime = currTime;
	}
	
	/**
	 * Starts a round in the betting stage with 2 to 4 players, the user as shooter, no point set,
	 * an empty bet list, and the shown coins and last level synced to the saved data.
	 */
	public void startGame()
	{
		changeStage(STAGE_BET);
		m_playerCount = m_random.nextInt(MAX_PLAYER_COUNT-1)+2;
		m_shooter = 0;
		m_dealerFlag = false;
		m_dealNumber = 0;
		m_freezeStage = false;
		m_displayCoin = m_gameData.m_coins;
		m_lastLevel = m_gameData.m_level;
		m_betManager.reset();
	}
	
	/**
	 * Enters a stage with its clock at zero. Entering the roll stage also picks a first shake
	 * offset of nextInt(20)-10 on each axis, which ranges from -10 to 9.
	 */
	public void changeStage(int s)
	{
		m_stage = s;
		m_stageDuration = 0;
		if (
			m_stage == STAGE_ROLL_DICE
			)
		{
			m_shakeX = m_random.nextInt(20)-10;
			m_shakeY = m_random.nextInt(20)-10;
			m_shakeDuration = 0;
		}
	}
	
	/**
	 * Per-frame step: frame time is refreshed even while paused so resuming does not produce a
	 * huge jump, the stage clock advances unless frozen, and the handler for the current stage
	 * runs.
	 */
	public void doProcess(int screenWidth, int screenHeight)
	{
		updateFrameTime();
		if (m_pause)
			return;

		if (!m_freezeStage)
			m_stageDuration += m_frameDuration;

		if (m_stage == STAGE_BET) processBet();
		else if (m_stage == STAGE_ROLL_DICE) processRollDice();
		else if (m_stage == STAGE_ROLL_DICE_RESULT) processRollDiceResult();
		else if (m_stage == STAGE_RESULT) processResult();
		else if (m_stage == STAGE_RESULT2) processResult2();
	}
	
	/**
	 * After 10 s of betting, records the level for drawDisable and rolls only if canRollDice finds
	 * something that needs a roll; otherwise it re-enters betting, which resets the clock for
	 * another 10 s.
	 */
	public void processBet()
	{
		if (m_stageDuration >= STAGE_BET_DURATION)
		{
			m_lastLevel = m_gameData.m_level;
			if (canRollDice())
				changeStage(STAGE_ROLL_DICE);
			else
				changeStage(STAGE_BET);
		}
	}
	
	/**
	 * When the user shoots, the shake image jumps to a new random offset each time more than 300
	 * ms has built up, until 5 s pass and the roll happens automatically. A computer shooter rolls
	 * on the first frame of this stage. shakeDice may also be called from outside to roll early.
	 */
	public void processRollDice()
	{	
		if (m_shooter == 0 && m_stageDuration < STAGE_ROLL_DICE_DURATION && m_shakeDuration > 300)
		{
			m_shakeX = m_random.nextInt(20)-10;
			m_shakeY = m_random.nextInt(20)-10;
			m_shakeDuration = 0;
		}
		m_shakeDuration += m_frameDuration;
		if (m_shooter != 0 || m_stageDuration > STAGE_ROLL_DICE_DURATION) shakeDice();
	}
	
	/**
	 * Animates for 10 s before settling. The interval between random faces starts at 400 ms, falls
	 * linearly to 100 by 2000 ms (at 1000 ms: 400-1000*300/2000 = 250), holds at 100 until 4000
	 * ms, then rises toward 600 by 7000 ms (at 5500 ms: 100+1500*500/3000 = 350), so the dice seem
	 * to spin up and slow down.
	 */
	public void processRollDiceResult()
	{
		if (m_stageDuration < STAGE_ROLL_DICE_RESULT_DURATION)
		{
			m_diceMoveDuration -= m_frameDuration;
			if (m_stageDuration <= 7000)
			{
				if (m_diceMoveDuration <= 0)
				{
					m_displayDice1 = m_random.nextInt(6)+1;
					m_displayDice2 = m_random.nextInt(6)+1;
					if (m_stageDuration <= 2000)
						m_diceMoveDuration = 400 - (m_stageDuration*300/2000);
					else if (m_stageDuration <= 4000)
						m_diceMoveDuration = 100;
					else
						m_diceMoveDuration = 100 + ((m_stageDuration-4000)*500/3000);
				}
			}
			else
			{
				if (m_diceMoveDuration <= 0)
				{
					// After 7 s the real faces appear only when the last random interval runs out,
					// so the reveal lands somewhat after the 7000 ms mark.
					m_displayDice1 = m_dice1;
					m_displayDice2 = m_dice2;
				}
			}
		}
		else
		{
			// Recorded before entering the result stage so drawLastDice can blink the new roll
			// during it.
			addDiceHistory(m_dice1, m_dice2);
			changeStage(STAGE_RESULT);
		}
	}
	
	/**
	 * Settlement is held until the 3 s highlight ends because drawResult re-evaluates the live bet
	 * list, which updateBetEnd then changes. The count-up step is ceil(gap/100): a 250-coin gain
	 * gives ceil(2.5) = 3 per step, about 84 steps of 50 ms.
	 */
	public void processResult()
	{
		if (m_stageDuration >= STAGE_RESULT_DURATION)
		{
			updateBetEnd();
			changeStage(STAGE_RESULT2);
			m_coinMoveSpeed = m_gameData.m_coins-m_displayCoin;
			m_coinMoveSpeed = (float)Math.ceil(m_coinMoveSpeed/100f);
		}
	}
	
	/**
	 * Waits for the panel to slide in, then moves the shown coins one step per 50 ms of
	 * accumulated time while freezing the stage clock. Once they match, the clock runs again and
	 * after 3 s in total the data is saved and betting resumes.
	 */
	public void processResult2()
	{
		if (m_stageDuration >= STAGE_RESULT_DIALOG_DURATION*2)
		{
			if (m_displayCoin != m_gameData.m_coins)
			{
				if (m_coinMoveDuration > 50)
				{
					float oldDisplayCoin = m_displayCoin;
					int oldLevel = m_gameData.m_level;
					m_displayCoin += m_coinMoveSpeed;
					if (m_displayCoin > m_gameData.m_coins)
						m_displayCoin = m_gameData.m_coins;
					// The step actually moved, truncated to an int, is passed to addExp, and
					// whatever addExp returns is added to the shown coins as well.
					m_displayCoin += m_gameData.addExp((int)(m_displayCoin-oldDisplayCoin));
					if (m_gameData.m_level > oldLevel)
					{
						// Pausing stops doProcess and ignores touches until unpause, so the
						// count-up waits behind the level-up dialog.
						pause();
						BetIt.m_gameInterface.m_activity.showDialog(LEVEL_UP_DIALOG_ID);
						m_gameData.saveUserData();
					}
					m_coinMoveDuration -= 50;
				}
				else
				{
					m_coinMoveDuration += m_frameDuration;
				}
				m_freezeStage = true;
			}
			else
			{
				m_freezeStage = false;
				if (m_stageDuration >= STAGE_RESULT2_DURATION)
				{
					m_gameData.saveUserData();
					changeStage(STAGE_BET);
				}
			}
		}
	}
	
	/**
	 * Advances the shared generator one draw per started 500 ms of the current stage: 1200 ms
	 * gives draws at 1200, 700 and 200, three in all; zero or negative time draws nothing.
	 */
	public void randomForEachTimeLeft()
	{
		int tmp = m_stageDuration;
		while (tmp > 0)
		{
			m_random.nextInt();
			tmp -= 500;
		}
	}
	
	/**
	 * Acts only in the roll stage, so repeated calls after the switch do nothing. The first
	 * animation interval of 400 matches the start of the curve in processRollDiceResult.
	 */
	public void shakeDice()
	{
		if (m_stage == STAGE_ROLL_DICE)
		{
			rollDice();
			changeStage(STAGE_ROLL_DICE_RESULT);
			m_diceMoveDuration = 400;
		}
	}

	/**
	 * A roll is needed when a computer is shooting, a point is set, or any pass, not pass,
	 * come-number or not-come-number bet is down; other bets alone leave the table in betting.
	 */
	public boolean canRollDice()
	{
		if (m_shooter != 0)
			return true;
		if (m_dealerFlag)
			return true;
		if (m_betManager.findBet(BetManager.BET_PASS_LINE, 0, 0) != null)
			return true;
		if (m_betManager.findBet(BetManager.BET_NOT_PASS_LINE, 0, 0) != null)
			return true;
		if (m_betManager.findBet(BetManager.BET_COME_NUMBER) != null)
			return true;
		if (m_betManager.findBet(BetManager.BET_NOT_COME_NUMBER) != null)
			return true;
		return false;
	}
	
	/**
	 * Each die is nextInt(6)+1, so 1 to 6.
	 */
	public void rollDice()
	{
		m_dice1 = m_random.nextInt(6)+1;
		m_dice2 = m_random.nextInt(6)+1;
	}
	
	/**
	 * Settles every bet against the current dice, then updates the point and the shooter. Bets are
	 * walked from last to first so removing entry i leaves the not-yet-visited lower entries where
	 * they are. Wins add getBetWin to the coins, settled bets are deleted, changing bets are
	 * converted in place, and the total is recounted before saving.
	 */
	public void updateBetEnd()
	{
		boolean loseOnPassLine = false;
		for (int i=m_betManager.m_betCount-1; i>=0; i--)
		{
			Bet bet = m_betManager.m_betArray[i];
			int rc = bet.processBetResult(m_dice1, m_dice2);
			float betWin = bet.getBetWin(m_dice1, m_dice2);
			if (
				rc == BetManager.BET_RESULT_LOSE_NOT_KEEP &&
				(
				bet.m_type == BetManager.BET_PASS_LINE_NUMBER ||
				bet.m_type == BetManager.BET_PASS_LINE
				)
				)
			{
				loseOnPassLine = true;
			}
			if (rc == BetManager.BET_RESULT_WIN_KEEP || rc == BetManager.BET_RESULT_WIN_NOT_KEEP)
			{
				m_gameData.m_coins += betWin;
			}
			if (rc == BetManager.BET_RESULT_LOSE_NOT_KEEP || rc == BetManager.BET_RESULT_WIN_NOT_KEEP)
			{
				m_betManager.delBet(i);
			}
			if (rc == BetManager.BET_RESULT_CHANGE)
			{
				bet.changeBet();
			}
		}
		m_betManager.recountTotalBet();
		// Point handling: with a point of 6, a 7 clears it and loses the pass line, while a 6 just
		// clears it. With no point, 4, 5, 6, 8, 9 or 10 sets one, and 2, 3 or 12 loses the pass
		// line only when a computer is shooting.
		int totalDice = m_dice1+m_dice2;
		if (m_dealerFlag)
		{
			if (totalDice == m_dealNumber || totalDice == 7)
			{
				m_dealerFlag = false; m_dealNumber = 0;
			}
			if (totalDice == 7)
			{
				loseOnPassLine = true;
			}
		}
		else
		{
			if (
				totalDice != 2 &&
				totalDice != 3 && 
				totalDice != 7 && 
				totalDice != 11 &&  
				totalDice != 12
				)
			{
				m_dealerFlag = true; m_dealNumber = totalDice;
			}
			else
			{
				if (m_shooter != 0)
				{
					if (
						totalDice == 2 ||
						totalDice == 3 ||
						totalDice == 12
						)
					{
						loseOnPassLine = true;
					}
				}
			}
		}
		// The shooter rotates on a pass-line loss: with 3 players, shooter 2 becomes (2+1)%3 = 0,
		// back to the user.
		if (loseOnPassLine)
			m_shooter = (m_shooter+1)%m_playerCount;
		m_gameData.saveUserData();
	}
	
	/**
	 * Draws back to front: table, lock overlays, bet coins, dealer puck, status, chip buttons,
	 * last dice, help, history panel, then the overlay for the current stage on top. Paint basics
	 * are reset first because earlier draws leave it altered.
	 */
	public void doDraw(Canvas canvas, int width, int height)
	{
		m_linePaint.setAntiAlias(true);
		m_linePaint.setARGB(255,255,255,255);
		m_linePaint.setTextSize(12f);
		m_linePaint.setTextAlign(Paint.Align.LEFT);

		m_bg.draw(canvas, 0, 0, width, height, m_linePaint, false);
		
		tempDrawStatus(canvas);
		drawDisable(canvas);
		drawBets(canvas);
		drawDealer(canvas);
		drawStatus(canvas);
		drawCoinButton(canvas);
		drawLastDice(canvas);
		drawHelp(canvas);
		drawHistory(canvas);
		
		if (m_stage == STAGE_ROLL_DICE)
			drawShake(canvas);
		else if (m_stage == STAGE_RESULT)
			drawResult(canvas);
		else if (m_stage == STAGE_RESULT2)
			drawResult2(canvas);
		else if (m_stage == STAGE_ROLL_DICE_RESULT)
			drawDice(canvas);
	}
	
	public void drawHelp(Canvas canvas)
	{
		m_buttonHelp.draw(canvas, m_linePaint);
	}
	
	/**
	 * The history panel is anchored to the right edge and lists rolls newest first, in 30-pixel
	 * rows. When a row would pass 30 pixels above the bottom, it wraps to a new column 60 pixels
	 * to the right, and drawing stops once a column starts beyond the screen width.
	 */
	public void drawHistory(Canvas canvas)
	{
		m_buttonHistory.draw(canvas, m_linePaint);
		
		if (m_showHistoryFlag)
		{
			int screenWidth = Math.max(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels);
			int screenHeight = Math.min(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels);
			m_historyBG.draw(canvas, screenWidth-ui_pos[HISTORY_DIMENSION].x, ui_pos[HISTORY_POS].y, 0, 0, m_linePaint, false);
			
			m_buttonClose.draw(canvas, m_linePaint);
			
			m_linePaint.setARGB(255,255,255,255);
			m_linePaint.setTextAlign(Paint.Align.CENTER);
			m_linePaint.setTextSize(26f);

			String tmpStr = "HISTORY";
			canvas.drawText(tmpStr, 0, tmpStr.length(), screenWidth-ui_pos[HISTORY_DIMENSION].x/2, ui_pos[HISTORY_TITLE_POS].y, m_linePaint);
			
			int currX = screenWidth-ui_pos[HISTORY_DIMENSION].x+ui_pos[HISTORY_RECORD_START].x;
			int currY = ui_pos[HISTORY_RECORD_START].y;
			
			for (int i=m_historyCount-1; i>=0; i--)
			{
				int dice1 = m_dice1History[i];
				int dice2 = m_dice2History[i];
				m_diceSmallImage[dice1-1].draw(canvas, currX, currY, 0, 0, m_linePaint, false);
				m_diceSmallImage[dice2-1].draw(canvas, currX+22, currY, 0, 0, m_linePaint, false);
				currY += 30;
				// With a 480-high screen and a scaled record start of 46, rows fall at 46, 76, and
				// so on, and the column wraps once y reaches 450.
				if (currY >= screenHeight-30)
				{
					currY = ui_pos[HISTORY_RECORD_START].y;
					currX += 60;
				}
				if (currX >= screenWidth)
				{
					break;
				}
			}
		}
	}
	
	/**
	 * Centres the dice box on screen and draws the two faces 50 pixels to either side of that
	 * point.
	 */
	public void drawDice(Canvas canvas)
	{
		int screenWidth = Math.max(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels);
		int screenHeight = Math.min(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels);
		int _x = (screenWidth-ui_pos[DICE_DIMENSION].x)/2;
		int _y = (screenHeight-ui_pos[DICE_DIMENSION].y)/2;
		m_diceImage[m_displayDice1-1].draw(canvas, _x-50, _y, 0, 0, m_linePaint, false);
		m_diceImage[m_displayDice2-1].draw(canvas, _x+50, _y, 0, 0, m_linePaint, false);
	}

	/**
	 * Nothing shows until a roll has been recorded, since the fields start at zero. In the result
	 * stage the dice blink in 300 ms slots: at 700 ms the slot is 2 (shown), at 1000 ms it is 3
	 * (hidden).
	 */
	public void drawLastDice(Canvas canvas)
	{
		if (m_lastDice1 == 0 || m_lastDice2 == 0)
			return;
		
		if (m_stage == STAGE_RESULT)
		{
			int tmp = m_stageDuration/300;
			if (tmp%2 == 1)
				return;
		}
		
		m_diceSmallImage[m_lastDice1-1].draw(canvas, ui_pos[LAST_DICE_POS].x, ui_pos[LAST_DICE_POS].y, 0, 0, m_linePaint, false);
		m_diceSmallImage[m_lastDice2-1].draw(canvas, ui_pos[LAST_DICE_POS].x+25, ui_pos[LAST_DICE_POS].y, 0, 0, m_linePaint, false);
	}
	
	/**
	 * Bet types are numbered from 1 up to the length of the unlock table. A type still locked at
	 * the current level always gets its overlay. A type unlocked since the last recorded level
	 * keeps its overlay outside betting and blinks during the first 2.5 s of betting, then shows
	 * plain until processBet records the new level.
	 */
	public void drawDisable(Canvas canvas)
	{
		for (int i=1; i<=BetManager.BET_UNLOCK_LEVEL.length; i++)
		{
			if (!isBetUnlocked(i, m_lastLevel))
			{
				boolean isCurrLevelUnlocked = isBetUnlocked(i, m_gameData.m_level);
				if (!isCurrLevelUnlocked)
				{
					drawDisableType(canvas, i);
				}
				else
				{
					if (m_stage == STAGE_BET)
					{
						if (m_stageDuration < 2500)
						{
							if ((m_stageDuration/300)%2 == 1)
							{
								drawDisableType(canvas, i);
							}
						}
					}
					else
					{
						drawDisableType(canvas, i);
					}
				}
			}
		}
	}

	/**
	 * Several bet types share one overlay picture, which is drawn only for the type tested here;
	 * any other type code in that group, or one with no overlay, draws nothing.
	 */
	public void drawDisableType(Canvas canvas, int type)
	{
		if (type == BetManager.BET_NOT_PASS_LINE)
		{
			m_disableNotPassLine1.draw(canvas, ui_pos[DISABLE_NOT_PASS_LINE_POS1].x, ui_pos[DISABLE_NOT_PASS_LINE_POS1].y, 0, 0, m_linePaint, false);
			m_disableNotPassLine2.draw(canvas, ui_pos[DISABLE_NOT_PASS_LINE_POS2].x, ui_pos[DISABLE_NOT_PASS_LINE_POS2].y, 0, 0, m_linePaint, false);
		}
		else if (type == BetManager.BET_COME)
			m_disableCome.draw(canvas, ui_pos[DISABLE_COME_POS].x, ui_pos[DISABLE_COME_POS].y, 0, 0, m_linePaint, false);
		else if (type == BetManager.BET_NOT_COME)
			m_disableNotCome.draw(canvas, ui_pos[DISABLE_NOT_COME_POS].x, ui_pos[DISABLE_NOT_COME_POS].y, 0, 0, m_linePaint, false);
		else if (type == BetManager.BET_SEVEN)
			m_disableSeven.draw(canvas, ui_pos[DISABLE_SEVEN_POS].x, ui_pos[DISABLE_SEVEN_POS].y, 0, 0, m_linePaint, false);
		else if (type == BetManager.BET_FIELD)
			m_disableField.draw(canvas, ui_pos[DISABLE_FIELD_POS].x, ui_pos[DISABLE_FIELD_POS].y, 0, 0, m_linePaint, false);
		else if (type == BetManager.BET_CRAPS)
			m_disableCraps.draw(canvas, ui_pos[DISABLE_CRAPS_POS].x, ui_pos[DISABLE_CRAPS_POS].y, 0, 0, m_linePaint, false);
		else if (type == BetManager.BET_EC)
			m_disableEC.draw(canvas, ui_pos[DISABLE_EC_POS].x, ui_pos[DISABLE_EC_POS].y, 0, 0, m_linePaint, false);
		else if (type == BetManager.BET_DOUBLE2)
			m_disableDouble2345.draw(canvas, ui_pos[DISABLE_DOUBLE2345_POS].x, ui_pos[DISABLE_DOUBLE2345_POS].y, 0, 0, m_linePaint, false);
		else if (type == BetManager.BET_DOUBLE1)
			m_disableDouble16.draw(canvas, ui_pos[DISABLE_DOUBLE16_POS].x, ui_pos[DISABLE_DOUBLE16_POS].y, 0, 0, m_linePaint, false);
		else if (type == BetManager.BET_12)
			m_disable1256.draw(canvas, ui_pos[DISABLE_1256_POS].x, ui_pos[DISABLE_1256_POS].y, 0, 0, m_linePaint, false);
	}
	
	/**
	 * Maps each bet to its table spot and draws a coin with its stake there; both pass-line types
	 * share one spot, numbered bets pick a spot by number, and any unlisted type is skipped.
	 */
	public void drawBets(Canvas canvas)
	{
		int posIndex = 0;
		for (int i=m_betManager.m_betCount-1; i>=0; i--)
		{
			Bet bet = m_betManager.m_betArray[i];
			if (bet.m_type == BetManager.BET_PASS_LINE || bet.m_type == BetManager.BET_PASS_LINE_NUMBER)
			{
				posIndex = PASS_LINE_COIN_POS;
			}
			else if (bet.m_type == BetManager.BET_NUMBER)
			{
				if (bet.m_betNumber1 == 4)
					posIndex = NUMBER4_POS;
				else if (bet.m_betNumber1 == 5)
					posIndex = NUMBER5_POS;
				else if (bet.m_betNumber1 == 6)
					posIndex = NUMBER6_POS;
				else if (bet.m_betNumber1 == 8)
					posIndex = NUMBER8_POS;
				else if (bet.m_betNumber1 == 9)
					posIndex = NUMBER9_POS;
				else if (bet.m_betNumber1 == 10)
					posIndex = NUMBER10_POS;
			}
			else if (bet.m_type == BetManager.BET_BIG_68)
			{
				if (bet.m_betNumber1 == 6)
					posIndex = NUMBER_BIG_6_POS;
				else if (bet.m_betNumber1 == 8)
					posIndex = NUMBER_BIG_8_POS;
			}
			else if (bet.m_type == BetManager.BET_NOT_PASS_LINE || bet.m_type == BetManager.BET_NOT_PASS_LINE_NUMBER)
			{
				posIndex = NOT_PASS_LINE_POS;
			}
			else if (bet.m_type == BetManager.BET_FIELD)
			{
				posIndex = FIELD_POS;
			}
			else if (bet.m_type == BetManager.BET_EC)
			{
				posIndex = EC_POS;
			}
			else if (bet.m_type == BetManager.BET_SEVEN)
			{
				posIndex = SEVEN_POS;
			}
			else if (bet.m_type == BetManager.BET_COME)
			{
				posIndex = COME_POS;
			}
			else if (bet.m_type == BetManager.BET_COME_NUMBER)
			{
				if (bet.m_betNumber1 == 4)
					posIndex = COME_NUMBER4_POS;
				else if (bet.m_betNumber1 == 5)
					posIndex = COME_NUMBER5_POS;
				else if (bet.m_betNumber1 == 6)
					posIndex = COME_NUMBER6_POS;
				else if (bet.m_betNumber1 == 8)
					posIndex = COME_NUMBER8_POS;
				else if (bet.m_betNumber1 == 9)
					posIndex = COME_NUMBER9_POS;
				else if (bet.m_betNumber1 == 10)
					posIndex = COME_NUMBER10_POS;
			}
			else if (bet.m_type == BetManager.BET_NOT_COME)
			{
				posIndex = NOT_COME_POS;
			}
			else if (bet.m_type == BetManager.BET_NOT_COME_NUMBER)
			{
				if (bet.m_betNumber1 == 4)
					posIndex = NOT_COME_NUMBER4_POS;
				else if (bet.m_betNumber1 == 5)
					posIndex = NOT_COME_NUMBER5_POS;
				else if (bet.m_betNumber1 == 6)
					posIndex = NOT_COME_NUMBER6_POS;
				else if (bet.m_betNumber1 == 8)
					posIndex = NOT_COME_NUMBER8_POS;
				else if (bet.m_betNumber1 == 9)
					posIndex = NOT_COME_NUMBER9_POS;
				else if (bet.m_betNumber1 == 10)
					posIndex = NOT_COME_NUMBER10_POS;
			}
			else if (bet.m_type == BetManager.BET_DOUBLE3)
			{
				posIndex = DOUBLE3_POS;
			}
			else if (bet.m_type == BetManager.BET_DOUBLE5)
			{
				posIndex = DOUBLE5_POS;
			}
			else if (bet.m_type == BetManager.BET_DOUBLE4)
			{
				posIndex = DOUBLE4_POS;
			}
			else if (bet.m_type == BetManager.BET_DOUBLE2)
			{
				posIndex = DOUBLE2_POS;
			}
			else if (bet.m_type == BetManager.BET_DOUBLE1)
			{
				posIndex = DOUBLE1_POS;
			}
			else if (bet.m_type == BetManager.BET_DOUBLE6)
			{
				posIndex = DOUBLE6_POS;
			}
			else if (bet.m_type == BetManager.BET_12)
			{
				posIndex = BET12_POS;
			}
			else if (bet.m_type == BetManager.BET_56)
			{
				posIndex = BET56_POS;
			}
			else if (bet.m_type == BetManager.BET_CRAPS)
			{
				posIndex = CRAPS_POS;
			}
			else
			{
				continue;
			}
			drawCoin(canvas, bet.m_bet, ui_pos[posIndex].x, ui_pos[posIndex].y);
		}
	}
	
	/**
	 * Blinks with the same 300 ms slots as the last dice. Each frame it re-evaluates every bet
	 * against the current dice and circles those that settle: translucent green for wins and red
	 * for losses, with a radius of half the coin width. Bets that stay or change get no circle.
	 */
	public void drawResult(Canvas canvas)
	{
		int tmp = m_stageDuration/300;
		if (tmp%2 == 1)
			return;
		int posIndex = 0;
		for (int i=m_betManager.m_betCount-1; i>=0; i--)
		{
			Bet bet = m_betManager.m_betArray[i];
			int rc = bet.processBetResult(m_dice1, m_dice2);
			if (
				(rc == BetManager.BET_RESULT_WIN_KEEP) ||
				(rc == BetManager.BET_RESULT_WIN_NOT_KEEP) ||
				(rc == BetManager.BET_RESULT_LOSE_NOT_KEEP)
				)
			{
				if (bet.m_type == BetManager.BET_PASS_LINE || bet.m_type == BetManager.BET_PASS_LINE_NUMBER)
				{
					posIndex = PASS_LINE_COIN_POS;
				}
				else if (bet.m_type == BetManager.BET_NUMBER)
				{
					if (bet.m_betNumber1 == 4)
						posIndex = NUMBER4_POS;
					else if (bet.m_betNumber1 == 5)
						posIndex = NUMBER5_POS;
					else if (bet.m_betNumber1 == 6)
						posIndex = NUMBER6_POS;
					else if (bet.m_betNumber1 == 8)
						posIndex = NUMBER8_POS;
					else if (bet.m_betNumber1 == 9)
						posIndex = NUMBER9_POS;
					else if (bet.m_betNumber1 == 10)
						posIndex = NUMBER10_POS;
				}
				else if (bet.m_type == BetManager.BET_BIG_68)
				{
					if (bet.m_betNumber1 == 6)
						posIndex = NUMBER_BIG_6_POS;
					else if (bet.m_betNumber1 == 8)
						posIndex = NUMBER_BIG_8_POS;
				}
				else if (bet.m_type == BetManager.BET_NOT_PASS_LINE || bet.m_type == BetManager.BET_NOT_PASS_LINE_NUMBER)
				{
					posIndex = NOT_PASS_LINE_POS;
				}
				else if (bet.m_type == BetManager.BET_FIELD)
				{
					posIndex = FIELD_POS;
				}
				else if (bet.m_type == BetManager.BET_EC)
				{
					posIndex = EC_POS;
				}
				else if (bet.m_type == BetManager.BET_SEVEN)
				{
					posIndex = SEVEN_POS;
				}
				else if (bet.m_type == BetManager.BET_COME)
				{
					posIndex = COME_POS;
				}
				else if (bet.m_type == BetManager.BET_COME_NUMBER)
				{
					if (bet.m_betNumber1 == 4)
						posIndex = COME_NUMBER4_POS;
					else if (bet.m_betNumber1 == 5)
						posIndex = COME_NUMBER5_POS;
					else if (bet.m_betNumber1 == 6)
						posIndex = COME_NUMBER6_POS;
					else if (bet.m_betNumber1 == 8)
						posIndex = COME_NUMBER8_POS;
					else if (bet.m_betNumber1 == 9)
						posIndex = COME_NUMBER9_POS;
					else if (bet.m_betNumber1 == 10)
						posIndex = COME_NUMBER10_POS;
				}
				else if (bet.m_type == BetManager.BET_NOT_COME)
				{
					posIndex = NOT_COME_POS;
				}
				else if (bet.m_type == BetManager.BET_NOT_COME_NUMBER)
				{
					if (bet.m_betNumber1 == 4)
						posIndex = NOT_COME_NUMBER4_POS;
					else if (bet.m_betNumber1 == 5)
						posIndex = NOT_COME_NUMBER5_POS;
					else if (bet.m_betNumber1 == 6)
						posIndex = NOT_COME_NUMBER6_POS;
					else if (bet.m_betNumber1 == 8)
						posIndex = NOT_COME_NUMBER8_POS;
					else if (bet.m_betNumber1 == 9)
						posIndex = NOT_COME_NUMBER9_POS;
					else if (bet.m_betNumber1 == 10)
						posIndex = NOT_COME_NUMBER10_POS;
				}
				else if (bet.m_type == BetManager.BET_DOUBLE3)
				{
					posIndex = DOUBLE3_POS;
				}
				else if (bet.m_type == BetManager.BET_DOUBLE5)
				{
					posIndex = DOUBLE5_POS;
				}
				else if (bet.m_type == BetManager.BET_DOUBLE4)
				{
					posIndex = DOUBLE4_POS;
				}
				else if (bet.m_type == BetManager.BET_DOUBLE2)
				{
					posIndex = DOUBLE2_POS;
				}
				else if (bet.m_type == BetManager.BET_DOUBLE1)
				{
					posIndex = DOUBLE1_POS;
				}
				else if (bet.m_type == BetManager.BET_DOUBLE6)
				{
					posIndex = DOUBLE6_POS;
				}
				else if (bet.m_type == BetManager.BET_12)
				{
					posIndex = BET12_POS;
				}
				else if (bet.m_type == BetManager.BET_56)
				{
					posIndex = BET56_POS;
				}
				else if (bet.m_type == BetManager.BET_CRAPS)
				{
					posIndex = CRAPS_POS;
				}
				else
				{
					continue;
				}
				
				if (rc == BetManager.BET_RESULT_WIN_KEEP ||	rc == BetManager.BET_RESULT_WIN_NOT_KEEP)
				{
					m_linePaint.setARGB(160,80,255,80);
				}
				else if (rc == BetManager.BET_RESULT_LOSE_NOT_KEEP)
				{
					m_linePaint.setARGB(160,255,80,80);
				}
				canvas.drawCircle(ui_pos[posIndex].x, ui_pos[posIndex].y, ui_pos[COIN_DIMENSION].x/2, m_linePaint);
			}
		}
	}
	
	/**
	 * Slides the result panel up from the bottom over 500 ms: with a scaled panel height of 200,
	 * at 250 ms it has moved 200*250/500 = 100. The win line shows real minus shown coins, so it
	 * shrinks toward zero during the count-up.
	 */
	public void drawResult2(Canvas canvas)
	{
		int screenWidth = Math.max(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels);
		int screenHeight = Math.min(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels);
		int dialogX = (screenWidth-ui_pos[RESULT_DIMENSION].x)/2;
		int dialogY = 0;
		if (m_stageDuration <= STAGE_RESULT_DIALOG_DURATION)
		{
			int moveDistance = (ui_pos[RESULT_DIMENSION].y*m_stageDuration/STAGE_RESULT_DIALOG_DURATION);
			dialogY = screenHeight-moveDistance;
		}
		else
		{
			dialogY = screenHeight-ui_pos[RESULT_DIMENSION].y;
		}

		m_resultBG.draw(canvas, dialogX, dialogY, 0, 0, m_linePaint, false);
		m_linePaint.setARGB(255,255,255,255);
		m_linePaint.setTextAlign(Paint.Align.CENTER);
		m_linePaint.setTextSize(24f);
		String tmpStr = "RESULT";
		canvas.drawText(tmpStr, 0, tmpStr.length(), screenWidth/2, dialogY+33, m_linePaint);

		m_linePaint.setARGB(255,0,0,0);
		m_linePaint.setTextAlign(Paint.Align.LEFT);

		tmpStr = "Win";
		canvas.drawText(tmpStr, 0, tmpStr.length(), dialogX+20, dialogY+70, m_linePaint);
		// Rounds to one decimal through round(x*10)/10: 12.345 becomes 123/10 = 12.3.
		tmpStr = Float.toString(Math.round((m_gameData.m_coins-m_displayCoin)*10f)/10f);
		canvas.drawText(tmpStr, 0, tmpStr.length(), dialogX+120, dialogY+70, m_linePaint);

		tmpStr = "Coin";
		canvas.drawText(tmpStr, 0, tmpStr.length(), dialogX+20, dialogY+100, m_linePaint);
		tmpStr = Float.toString(Math.round(m_displayCoin*10f)/10f);
		canvas.drawText(tmpStr, 0, tmpStr.length(), dialogX+120, dialogY+100, m_linePaint);

		tmpStr = "Level "+Long.toString(m_gameData.m_level);
		canvas.drawText(tmpStr, 0, tmpStr.length(), dialogX+20, dialogY+130, m_linePaint);

		m_expBar.setPos(dialogX+20, dialogY+140);
		// The bar level runs from 0 to 10000 as a fraction of the experience needed for the
		// current level: 30 of 120 gives 2500.
		m_expBar.setLevel(m_gameData.m_exp*10000/m_gameData.getExpRequired(m_gameData.m_level));
		m_expBar.doDraw(canvas, 0, 0, m_linePaint);
	}
	
	/**
	 * With a point set, the puck sits on that number's column: 4, 5, 6, 8, 9 and 10 map to steps 0
	 * to 5, each step adding the scaled step offset (64 becomes 42), and any other value stays at
	 * step 0. Otherwise it sits at the off position, centred by half the coin size.
	 */
	public void drawDealer(Canvas canvas)
	{
		m_linePaint.setARGB(255,0,0,0);
		m_linePaint.setTextAlign(Paint.Align.CENTER);
		if (m_dealerFlag)
		{
			int _x = ui_pos[DEALER_ON_START_POS].x;
			int _y = ui_pos[DEALER_ON_START_POS].y;
			int step = 0;
			if (m_dealNumber == 5)
				step = 1;
			if (m_dealNumber == 6)
				step = 2;
			if (m_dealNumber == 8)
				step = 3;
			if (m_dealNumber == 9)
				step = 4;
			if (m_dealNumber == 10)
				step = 5;

			_x += ui_pos[DEALER_ON_STEP_POS].x*step;
			_y += ui_pos[DEALER_ON_STEP_POS].y*step;
			m_dealerOn.draw(canvas, _x-ui_pos[COIN_DIMENSION].x/2, _y-ui_pos[COIN_DIMENSION].y/2, -1, -1, m_linePaint, false);
		}
		else
		{
			m_dealerOff.draw(canvas, ui_pos[DEALER_OFF_POS].x-ui_pos[COIN_DIMENSION].x/2, ui_pos[DEALER_OFF_POS].y-ui_pos[COIN_DIMENSION].y/2, -1, -1, m_linePaint, false);
		}
	}
	
	/**
	 * Time bar level is the remaining fraction out of 10000: 2500 ms into betting gives
	 * 7500*10000/10000 = 7500. Remaining time is clamped at zero because a long frame can carry
	 * the clock past the limit, and stages without a timer show an empty bar.
	 */
	public void drawStatus(Canvas canvas)
	{
		m_linePaint.setARGB(255,255,255,255);
		m_linePaint.setTextAlign(Paint.Align.LEFT);
		m_linePaint.setTextSize(20f);

		//
		// TIME
		//
		if (m_stage == STAGE_BET)
		{
			int durationLeft = STAGE_BET_DURATION-m_stageDuration;
			if (durationLeft < 0)
				durationLeft = 0;
			m_timeBar.setLevel(durationLeft*10000/STAGE_BET_DURATION);
		}
		else if (m_stage == STAGE_ROLL_DICE)
		{
			int durationLeft = STAGE_ROLL_DICE_DURATION-m_stageDuration;
			if (durationLeft < 0)
				durationLeft = 0;
			m_timeBar.setLevel(durationLeft*10000/STAGE_ROLL_DICE_DURATION);
		}
		else
		{
			m_timeBar.setLevel(0);
		}
		m_timeBar.doDraw(canvas, 0, 0, m_linePaint);
		
		String tmpStr = "Time:";
		canvas.drawText(tmpStr, 0, tmpStr.length(), ui_pos[TIME_TEXT_POS].x, ui_pos[TIME_TEXT_POS].y, m_linePaint);
		
		if (m_shooter == 0)
		{
			tmpStr = "Shooter: You";
		}
		else
		{
			tmpStr = "Shooter: Computer";
		}
		canvas.drawText(tmpStr, 0, tmpStr.length(), ui_pos[SHOOTER_TEXT_POS].x, ui_pos[SHOOTER_TEXT_POS].y, m_linePaint);
		
		//
		// COIN TABLE
		//
		m_coinTable.draw(canvas, ui_pos[COIN_TABLE_POS].x, ui_pos[COIN_TABLE_POS].y, 0, 0, m_linePaint, false);
		m_linePaint.setTextAlign(Paint.Align.CENTER);
		m_linePaint.setTextSize(16f);
		tmpStr = "Coin";
		canvas.drawText(tmpStr, 0, tmpStr.length(), ui_pos[COIN_TEXT_POS1].x, ui_pos[COIN_TEXT_POS1].y, m_linePaint);
		float coin = (float)Math.round(m_displayCoin*10f)/10f;
		tmpStr = Float.toString(coin);
		canvas.drawText(tmpStr, 0, tmpStr.length(), ui_pos[COIN_TEXT_POS2].x, ui_pos[COIN_TEXT_POS2].y, m_linePaint);
		
		tmpStr = "Bet";
		canvas.drawText(tmpStr, 0, tmpStr.length(), ui_pos[BET_TEXT_POS1].x, ui_pos[BET_TEXT_POS1].y, m_linePaint);
		tmpStr = Long.toString(m_betManager.m_totalBet);
		canvas.drawText(tmpStr, 0, tmpStr.length(), ui_pos[BET_TEXT_POS2].x, ui_pos[BET_TEXT_POS2].y, m_linePaint);
	}
	
	/**
	 * Picks the chip image by stake: under 5, under 10, under 50, under 100, under 500, else the
	 * top image, so a 75-coin stake uses the fourth. The label is drawn 4 pixels below the centre
	 * because drawText places the baseline at y.
	 */
	public void drawCoin(Canvas canvas, int bet, int _x, int _y)
	{
		if (bet < 5)
			m_coinBG[0].draw(canvas, _x-ui_pos[COIN_DIMENSION].x/2, _y-ui_pos[COIN_DIMENSION].y/2, -1, -1, m_linePaint, false);		
		else if (bet < 10)
			m_coinBG[1].draw(canvas, _x-ui_pos[COIN_DIMENSION].x/2, _y-ui_pos[COIN_DIMENSION].y/2, -1, -1, m_linePaint, false);		
		else if (bet < 50)
			m_coinBG[2].draw(canvas, _x-ui_pos[COIN_DIMENSION].x/2, _y-ui_pos[COIN_DIMENSION].y/2, -1, -1, m_linePaint, false);		
		else if (bet < 100)
			m_coinBG[3].draw(canvas, _x-ui_pos[COIN_DIMENSION].x/2, _y-ui_pos[COIN_DIMENSION].y/2, -1, -1, m_linePaint, false);		
		else if (bet < 500)
			m_coinBG[4].draw(canvas, _x-ui_pos[COIN_DIMENSION].x/2, _y-ui_pos[COIN_DIMENSION].y/2, -1, -1, m_linePaint, false);		
		else
			m_coinBG[5].draw(canvas, _x-ui_pos[COIN_DIMENSION].x/2, _y-ui_pos[COIN_DIMENSION].y/2, -1, -1, m_linePaint, false);		
		m_linePaint.setARGB(255,0,0,0);
		m_linePaint.setTextAlign(Paint.Align.CENTER);
		String tmpStr = Long.toString(bet);
		canvas.drawText(tmpStr, 0, tmpStr.length(), _x, _y+4, m_linePaint);
	}

	/**
	 * All buttons are re-enabled every frame and the one matching the selection is disabled to
	 * mark it; a selection value not listed leaves all of them enabled.
	 */
	public void drawCoinButton(Canvas canvas)
	{
		m_buttonCoin1.enable();
		m_buttonCoin5.enable();
		m_buttonCoin10.enable();
		m_buttonCoin50.enable();
		m_buttonCoin100.enable();
		m_buttonCoin500.enable();
		m_buttonCoinCancel.enable();
		if (m_currBetSel == 1) m_buttonCoin1.disable();
		else if (m_currBetSel == 5) m_buttonCoin5.disable();
		else if (m_currBetSel == 10) m_buttonCoin10.disable();
		else if (m_currBetSel == 50) m_buttonCoin50.disable();
		else if (m_currBetSel == 100) m_buttonCoin100.disable();
		else if (m_currBetSel == 500) m_buttonCoin500.disable();
		else if (m_currBetSel == -1)  m_buttonCoinCancel.disable();
		
		m_buttonCoin1.draw(canvas, m_linePaint);
		m_buttonCoin5.draw(canvas, m_linePaint);
		m_buttonCoin10.draw(canvas, m_linePaint);
		m_buttonCoin50.draw(canvas, m_linePaint);
		m_buttonCoin100.draw(canvas, m_linePaint);
		m_buttonCoin500.draw(canvas, m_linePaint);
		m_buttonCoinCancel.draw(canvas, m_linePaint);
	}
	/**
	 * Draws the shaking image only when the user is shooting, centred on screen and moved by the
	 * current jitter offset.
	 */
	public void drawShake(Canvas canvas)
	{
		if (m_shooter == 0)
		{
			int _x = (Math.max(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels)-ui_pos[SHAKE_DIMENSION].x)/2;
			int _y = (Math.min(m_displaymetrics.widthPixels, m_displaymetrics.heightPixels)-ui_pos[SHAKE_DIMENSION].y)/2;
			m_shake.draw(canvas, m_shakeX+_x, m_shakeY+_y, 0, 0, m_linePaint, false);
		}
	}
	
	public void tempDrawStatus(Canvas canvas)
	{
	}
	
	/**
	 * While paused, touches are reported as handled but ignored. Only the betting stage acts on
	 * touches, so the help and history buttons respond only then.
	 */
	public boolean doTouch(MotionEvent event)
	{
		if (m_pause)
			return true;
	
		if (m_stage == STAGE_BET)
		{
			return doTouchBet(event);
		}
		
		return false;
	}
	
	/**
	 * Every button sees every event first so its pressed state stays current. A down event is
	 * treated as a tap on the table and is matched against the hit rectangles in a fixed order,
	 * first match wins; any other action checks the buttons for a completed click. The method
	 * returns false when the event hit no chip or undo button on that path.
	 */
	public boolean doTouchBet(MotionEvent event)
	{
		float _x = event.getX();
		float _y = event.getY();
		
		m_buttonCoin1.doMouseEvent(event);
		m_buttonCoin5.doMouseEvent(event);
		m_buttonCoin10.doMouseEvent(event);
		m_buttonCoin50.doMouseEvent(event);
		m_buttonCoin100.doMouseEvent(event);
		m_buttonCoin500.doMouseEvent(event);
		m_buttonCoinCancel.doMouseEvent(event);
		
		m_buttonHelp.doMouseEvent(event);
		m_buttonHistory.doMouseEvent(event);
		m_buttonClose.doMouseEvent(event);
		
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// In undo mode a tap removes one bet of that spot's type and number, rather than
			// placing one.
			if (m_currBetSel == -1)
			{
				if (checkDetect(_x, _y, PASS_LINE_DETECT_POS1) || checkDetect(_x, _y, PASS_LINE_DETECT_POS2))
				{
					betCancel(BetManager.BET_PASS_LINE, 0);
				}
				else if (checkDetect(_x, _y, NUMBER4_DETECT_POS))
				{
					betCancel(BetManager.BET_NUMBER, 4);
				}
				else if (checkDetect(_x, _y, NUMBER5_DETECT_POS))
				{
					betCancel(BetManager.BET_NUMBER, 5);
				}
				else if (checkDetect(_x, _y, NUMBER6_DETECT_POS))
				{
					betCancel(BetManager.BET_NUMBER, 6);
				}
				else if (checkDetect(_x, _y, NUMBER8_DETECT_POS))
				{
					betCancel(BetManager.BET_NUMBER, 8);
				}
				else if (checkDetect(_x, _y, NUMBER9_DETECT_POS))
				{
					betCancel(BetManager.BET_NUMBER, 9);
				}
				else if (checkDetect(_x, _y, NUMBER10_DETECT_POS))
				{
					betCancel(BetManager.BET_NUMBER, 10);
				}
				else if (checkDetect(_x, _y, NUMBER_BIG_6_DETECT_POS))
				{
					betCancel(BetManager.BET_BIG_68, 6);
				}
				else if (checkDetect(_x, _y, NUMBER_BIG_8_DETECT_POS))
				{
					betCancel(BetManager.BET_BIG_68, 8);
				}
				else if (checkDetect(_x, _y, NOT_PASS_LINE_DETECT_POS1) || checkDetect(_x, _y, NOT_PASS_LINE_DETECT_POS2))
				{
					betCancel(BetManager.BET_NOT_PASS_LINE, 0);
				}
				else if (checkDetect(_x, _y, FIELD_DETECT_POS))
				{
					betCancel(BetManager.BET_FIELD, 0);
				}
				else if (checkDetect(_x, _y, EC_DETECT_POS))
				{
					betCancel(BetManager.BET_EC, 0);
				}
				else if (checkDetect(_x, _y, SEVEN_DETECT_POS))
				{
					betCancel(BetManager.BET_SEVEN, 0);
				}
				else if (checkDetect(_x, _y, COME_DETECT_POS))
				{
					betCancel(BetManager.BET_COME, 0);
				}
				else if (checkDetect(_x, _y, NOT_COME_DETECT_POS))
				{
					betCancel(BetManager.BET_NOT_COME, 0);
				}
				else if (checkDetect(_x, _y, DOUBLE3_DETECT_POS))
				{
					betCancel(BetManager.BET_DOUBLE3, 0);
				}
				else if (checkDetect(_x, _y, DOUBLE5_DETECT_POS))
				{
					betCancel(BetManager.BET_DOUBLE5, 0);
				}
				else if (checkDetect(_x, _y, DOUBLE4_DETECT_POS))
				{
					betCancel(BetManager.BET_DOUBLE4, 0);
				}
				else if (checkDetect(_x, _y, DOUBLE2_DETECT_POS))
				{
					betCancel(BetManager.BET_DOUBLE2, 0);
				}
				else if (checkDetect(_x, _y, DOUBLE1_DETECT_POS))
				{
					betCancel(BetManager.BET_DOUBLE1, 0);
				}
				else if (checkDetect(_x, _y, DOUBLE6_DETECT_POS))
				{
					betCancel(BetManager.BET_DOUBLE6, 0);
				}
				else if (checkDetect(_x, _y, BET12_DETECT_POS))
				{
					betCancel(BetManager.BET_12, 0);
				}
				else if (checkDetect(_x, _y, BET56_DETECT_POS))
				{
					betCancel(BetManager.BET_56, 0);
				}
				else if (checkDetect(_x, _y, CRAPS_DETECT_POS))
				{
					betCancel(BetManager.BET_CRAPS, 0);
				}
			}
			else
			{
				if (checkDetect(_x, _y, PASS_LINE_DETECT_POS1) || checkDetect(_x, _y, PASS_LINE_DETECT_POS2))
				{
					betPassLine();
				}
				else if (checkDetect(_x, _y, NUMBER4_DETECT_POS))
				{
					betNumber(4);
				}
				else if (checkDetect(_x, _y, NUMBER5_DETECT_POS))
				{
					betNumber(5);
				}
				else if (checkDetect(_x, _y, NUMBER6_DETECT_POS))
				{
					betNumber(6);
				}
				else if (checkDetect(_x, _y, NUMBER8_DETECT_POS))
				{
					betNumber(8);
				}
				else if (checkDetect(_x, _y, NUMBER9_DETECT_POS))
				{
					betNumber(9);
				}
				else if (checkDetect(_x, _y, NUMBER10_DETECT_POS))
				{
					betNumber(10);
				}
				else if (checkDetect(_x, _y, NUMBER_BIG_6_DETECT_POS))
				{
					betBig(6);
				}
				else if (checkDetect(_x, _y, NUMBER_BIG_8_DETECT_POS))
				{
					betBig(8);
				}
				else if (checkDetect(_x, _y, NOT_PASS_LINE_DETECT_POS1) || checkDetect(_x, _y, NOT_PASS_LINE_DETECT_POS2))
				{
					betNotPassLine();
				}
				else if (checkDetect(_x, _y, FIELD_DETECT_POS))
				{
					betSingle(BetManager.BET_FIELD);
				}
				else if (checkDetect(_x, _y, EC_DETECT_POS))
				{
					betSingle(BetManager.BET_EC);
				}
				else if (checkDetect(_x, _y, SEVEN_DETECT_POS))
				{
					betSingle(BetManager.BET_SEVEN);
				}
				else if (checkDetect(_x, _y, COME_DETECT_POS))
				{
					betCome();
				}
				else if (checkDetect(_x, _y, NOT_COME_DETECT_POS))
				{
					betNotCome();
				}
				else if (checkDetect(_x, _y, DOUBLE3_DETECT_POS))
				{
					betSingle(BetManager.BET_DOUBLE3);
				}
				else if (checkDetect(_x, _y, DOUBLE5_DETECT_POS))
				{
					betSingle(BetManager.BET_DOUBLE5);
				}
				else if (checkDetect(_x, _y, DOUBLE4_DETECT_POS))
				{
					betSingle(BetManager.BET_DOUBLE4);
				}
				else if (checkDetect(_x, _y, DOUBLE2_DETECT_POS))
				{
					betSingle(BetManager.BET_DOUBLE2);
				}
				else if (checkDetect(_x, _y, DOUBLE1_DETECT_POS))
				{
					betSingle(BetManager.BET_DOUBLE1);
				}
				else if (checkDetect(_x, _y, DOUBLE6_DETECT_POS))
				{
					betSingle(BetManager.BET_DOUBLE6);
				}
				else if (checkDetect(_x, _y, BET12_DETECT_POS))
				{
					betSingle(BetManager.BET_12);
				}
				else if (checkDetect(_x, _y, BET56_DETECT_POS))
				{
					betSingle(BetManager.BET_56);
				}
				else if (checkDetect(_x, _y, CRAPS_DETECT_POS))
				{
					betSingle(BetManager.BET_CRAPS);
				}
			}
		}
		else
		{
			if (m_buttonCoin1.isClicked())
			{
				m_currBetSel = 1;
			}
			else if (m_buttonCoin5.isClicked())
			{
				m_currBetSel = 5;
			}
			else if (m_buttonCoin10.isClicked())
			{
				m_currBetSel = 10;
			}
			else if (m_buttonCoin50.isClicked())
			{
				m_currBetSel = 50;
			}
			else if (m_buttonCoin100.isClicked())
			{
				m_currBetSel = 100;
			}
			else if (m_buttonCoin500.isClicked())
			{
				m_currBetSel = 500;
			}
			else if (m_buttonCoinCancel.isClicked())
			{
				m_currBetSel = -1;
			}
			else
			{
				if (m_buttonHelp.isClicked())
				{
					BetIt.m_gameInterface.m_helpLayout.setVisibility(View.VISIBLE);
				}
				else if (m_buttonHistory.isClicked())
				{
					// The history button only opens the panel; the close button is the only way to
					// hide it.
					if (!m_showHistoryFlag)
					{
						m_showHistoryFlag = true;
					}
				}
				else if (m_buttonClose.isClicked())
				{
					m_showHistoryFlag = false;
				}
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Inclusive rectangle test against the scaled tables: the first pass-line box runs from
	 * (94,371) to (474,406), scaled to (62,247) and (316,270), so a touch at (100,250) hits it.
	 */
	public boolean checkDetect(float _x, float _y, int index)
	{
		if (_x >= detect_pos1[index].x && _x <= detect_pos2[index].x)
		{
			if (_y >= detect_pos1[index].y && _y <= detect_pos2[index].y)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Type codes start at 1, hence the type-1 index; a code of 0 or above the table length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean isBetUnlocked(int type, int level)
	{
		return (level >= BetManager.BET_UNLOCK_LEVEL[type-1]);
	}

	/**
	 * Refunds and removes the first bet whose type and number match exactly, changing both the
	 * real and the shown coins, and stops so one tap removes one entry. With no match nothing is
	 * refunded, but the total is still recounted and the data saved.
	 */
	public void betCancel(int type, int number)
	{
		for (int i=0; i<m_betManager.m_betCount; i++)
		{
			if (m_betManager.m_betArray[i].m_type == type)
			{
				if (m_betManager.m_betArray[i].m_betNumber1 == number)
				{
					m_gameData.m_coins += m_betManager.m_betArray[i].m_bet;
					m_displayCoin += m_betManager.m_betArray[i].m_bet;
					m_betManager.delBet(i);
					break;
				}
			}
		}
		m_betManager.recountTotalBet();
		m_gameData.saveUserData();
	}	

	/**
	 * Refused while a not-pass bet exists, while the bet type is locked, while a point is set, or
	 * while a computer shoots. The first chip on an empty line is raised to the start minimum, so
	 * a 5-coin chip costs 10; later chips cost their face value. A stake above the coin balance is
	 * ignored.
	 */
	public void betPassLine()
	{
		int betQuantity = m_currBetSel;
		if (m_betManager.findBet(BetManager.BET_NOT_PASS_LINE, 0, 0) == null && isBetUnlocked(BetManager.BET_PASS_LINE, m_gameData.m_level))
		{
			Bet bet = m_betManager.findBet(BetManager.BET_PASS_LINE, 0, 0);
			if (bet == null)
				betQuantity = Math.max(MIN_BET_START, betQuantity);
			if (!(betQuantity > m_gameData.m_coins) && !m_dealerFlag && m_shooter == 0)
			{
				m_gameData.m_coins -= betQuantity;
				m_displayCoin -= betQuantity;
				m_betManager.addBet(BetManager.BET_PASS_LINE, betQuantity, 0, 0);
				m_gameData.saveUserData();
			}
		}
	}

	/**
	 * Mirror of betPassLine, refused while a pass-line bet exists, so only one side of the line
	 * can be held.
	 */
	public void betNotPassLine()
	{
		int betQuantity = m_currBetSel;
		if (m_betManager.findBet(BetManager.BET_PASS_LINE, 0, 0) == null && isBetUnlocked(BetManager.BET_NOT_PASS_LINE, m_gameData.m_level))
		{
			Bet bet = m_betManager.findBet(BetManager.BET_NOT_PASS_LINE, 0, 0);
			if (bet == null)
				betQuantity = Math.max(MIN_BET_START, betQuantity);
			if (!(betQuantity > m_gameData.m_coins) && !m_dealerFlag && m_shooter == 0)
			{
				m_gameData.m_coins -= betQuantity;
				m_displayCoin -= betQuantity;
				m_betManager.addBet(BetManager.BET_NOT_PASS_LINE, betQuantity, 0, 0);
				m_gameData.saveUserData();
			}
		}
	}

	/**
	 * No point or shooter limits apply; only the first chip on a number is raised to
	 * MIN_BET_NUMBER, so a 1-coin chip on an empty 6 costs 5.
	 */
	public void betNumber(int number)
	{
		int betQuantity = m_currBetSel;
		if (isBetUnlocked(BetManager.BET_NUMBER, m_gameData.m_level))
		{
			Bet bet = m_betManager.findBet(BetManager.BET_NUMBER, number, 0);
			if (bet == null)
				betQuantity = Math.max(MIN_BET_NUMBER, betQuantity);
			if (!(betQuantity > m_gameData.m_coins))
			{
				m_gameData.m_coins -= betQuantity;
				m_displayCoin -= betQuantity;
				m_betManager.addBet(BetManager.BET_NUMBER, betQuantity, number, 0);
				m_gameData.saveUserData();
			}
		}
	}
		
	/**
	 * Same flow as betNumber with the smallest minimum, so the first chip costs its face value.
	 */
	public void betBig(int number)
	{
		int betQuantity = m_currBetSel;
		if (isBetUnlocked(BetManager.BET_BIG_68, m_gameData.m_level))
		{
			Bet bet = m_betManager.findBet(BetManager.BET_BIG_68, number, 0);
			if (bet == null)
				betQuantity = Math.max(MIN_BET, betQuantity);
			if (!(betQuantity > m_gameData.m_coins))
			{
				m_gameData.m_coins -= betQuantity;
				m_displayCoin -= betQuantity;
				m_betManager.addBet(BetManager.BET_BIG_68, betQuantity, number, 0);
				m_gameData.saveUserData();
			}
		}
	}
	
	/**
	 * Shared placement for spots with no number and no point rules, such as field, seven and the
	 * doubles, keyed only by type.
	 */
	public void betSingle(int type)
	{
		int betQuantity = m_currBetSel;
		if (isBetUnlocked(type, m_gameData.m_level))
		{
			Bet bet = m_betManager.findBet(type, 0, 0);
			if (bet == null)
				betQuantity = Math.max(MIN_BET, betQuantity);
			if (!(betQuantity > m_gameData.m_coins))
			{
				m_gameData.m_coins -= betQuantity;
				m_displayCoin -= betQuantity;
				m_betManager.addBet(type, betQuantity, 0, 0);
				m_gameData.saveUserData();
			}
		}
	}
	
	/**
	 * Allowed only while a point is set, the opposite of the pass line, with the start minimum on
	 * the first chip.
	 */
	public void betCome()
	{
		int betQuantity = m_currBetSel;
		if (isBetUnlocked(BetManager.BET_COME, m_gameData.m_level))
		{
			Bet bet = m_betManager.findBet(BetManager.BET_COME, 0, 0);
			if (bet == null)
				betQuantity = Math.max(MIN_BET_START, betQuantity);
			if (!(betQuantity > m_gameData.m_coins) && m_dealerFlag)
			{
				m_gameData.m_coins -= betQuantity;
				m_displayCoin -= betQuantity;
				m_betManager.addBet(BetManager.BET_COME, betQuantity, 0, 0);
				m_gameData.saveUserData();
			}
		}
	}

	/**
	 * Mirror of betCome, also needing a set point.
	 */
	public void betNotCome()
	{
		int betQuantity = m_currBetSel;
		if (isBetUnlocked(BetManager.BET_NOT_COME, m_gameData.m_level))
		{
			Bet bet = m_betManager.findBet(BetManager.BET_NOT_COME, 0, 0);
			if (bet == null)
				betQuantity = Math.max(MIN_BET_START, betQuantity);
			if (!(betQuantity > m_gameData.m_coins) && m_dealerFlag)
			{
				m_gameData.m_coins -= betQuantity;
				m_displayCoin -= betQuantity;
				m_betManager.addBet(BetManager.BET_NOT_COME, betQuantity, 0, 0);
				m_gameData.saveUserData();
			}
		}
	}

	/**
	 * Builds the level-up message from the tables at index level-1, so the level must be at least
	 * 1. A coin reward gives str1, the amount and str2; otherwise non-empty unlock text gives
	 * str3, that text and str4; otherwise str3 alone.
	 */
	public String getLastLevelUpString()
	{
		String tmp = "";
		if (m_gameData.LEVEL_REWARD[m_gameData.m_level-1] > 0)
		{
			tmp += BetIt.m_gameInterface.m_activity.getResources().getText(R.string.level_up_str1);
			tmp += " "+Long.toString(m_gameData.LEVEL_REWARD[m_gameData.m_level-1])+" ";
			tmp += BetIt.m_gameInterface.m_activity.getResources().getText(R.string.level_up_str2);
		}
		else if (m_gameData.LEVEL_STR[m_gameData.m_level-1].length() > 0)
		{
			tmp += BetIt.m_gameInterface.m_activity.getResources().getText(R.string.level_up_str3);
			tmp += m_gameData.LEVEL_STR[m_gameData.m_level-1]+" ";
			tmp += BetIt.m_gameInterface.m_activity.getResources().getText(R.string.level_up_str4);
		}
		else
		{
			tmp += BetIt.m_gameInterface.m_activity.getResources().getText(R.string.level_up_str3);
		}
		return tmp;
	}

	/**
	 * Grants level*5 coins (level 4 gives 20) when at least CLAIM_BONUS_DURATION ms have passed
	 * since the stored time, then stores the current time and saves; otherwise it returns 0 and
	 * changes nothing.
	 */
	public int claimBonus()
	{
		int i = 0;
		long currTime = System.currentTimeMillis();
		if (currTime - m_gameData.m_moneyTime >= GameData.CLAIM_BONUS_DURATION)
		{
			i = m_gameData.m_level*5;
			m_gameData.m_coins += i;
			m_displayCoin += i;
			m_gameData.m_moneyTime = currTime;
			m_gameData.saveUserData();
		}
		return i;
	}
	
	/**
	 * Records the roll as the last dice and appends it to history. When the count already equals
	 * the cap, every entry shifts down one to drop the oldest before appending, so the count never
	 * exceeds 27.
	 */
	public void addDiceHistory(int dice1, int dice2)
	{
		m_lastDice1 = dice1;
		m_lastDice2 = dice2;
		
		if (m_historyCount >= m_maxHistoryCount)
		{
			for (int i=0; i<m_historyCount-1; i++)
			{
				m_dice1History[i] = m_dice1History[i+1];
				m_dice2History[i] = m_dice2History[i+1];
			}
			m_historyCount--;
		}
		m_dice1History[m_historyCount] = dice1;
		m_dice2History[m_historyCount] = dice2;
		m_historyCount++;
	}
}
