/*
 * Drives the app end to end under Robolectric. Each test launches BetIt, sends taps and back
 * presses at fixed screen points, then reads the static Game and interface objects to check coins,
 * stage, bets and visibility. setUp shrinks the frame and stage durations so rounds finish
 * quickly. It also replaces Game's random source with Dice, so a test picks a roll's faces by
 * assigning m_dice before that roll. idle advances the real clock and the main looper together,
 * until polls a condition within a bound, and text checks read what a view draws onto a shadow
 * canvas.
 */
package neves.casino.betit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

// Bet It as a player uses it, launched from BetIt on a 533x320 landscape screen
// (robolectric.properties). Menu buttons are at UIMainMenu's places; table places are
// Game's, scaled from 240 to 160 dpi as Game.init scales them.
@RunWith(RobolectricTestRunner.class)
public class BetItTest {
	// dice that Game.m_random rolls: nextInt(6) is always asked for in pairs
	static class Dice extends Random {
		/**
		 * Faces from 1 to 6, handed out in turn; a test assigns both before the roll it controls.
		 */
		int[] m_dice = { 1, 1 };
		/**
		 * This counter keeps running across rolls and is never reset, so taking it modulo 2 pairs
		 * the faces correctly only while calls with bound 6 come in twos.
		 */
		int m_next = 0;

		@Override
		public int nextInt(int bound) {
			// Only bound 6 is faked, as the face minus one, so a face of 3 returns 2; any other
			// bound falls back to Random's own sequence.
			return bound == 6 ? m_dice[m_next++ % 2] - 1 : super.nextInt(bound);
		}
	}

	private ActivityController<BetIt> m_controller;
	private BetIt m_activity;
	private Game m_game;
	/**
	 * One instance per test, installed before launch, so even the first roll of the game is
	 * controlled.
	 */
	private Dice m_dice = new Dice();

	@Before
	public void setUp() {
		GameMain.m_frameDuration = 10; // with no delay, idling the looper never ends
		Game.STAGE_BET_DURATION = 3000; // a round in about four seconds instead of thirty
		// The dice, result and dialog stages shrink to 200 ms or less, so whole rounds fit inside
		// the waits that until allows.
		Game.STAGE_ROLL_DICE_DURATION = 200;
		Game.STAGE_ROLL_DICE_RESULT_DURATION = 200;
		Game.STAGE_RESULT_DURATION = 200;
		Game.STAGE_RESULT2_DURATION = 200;
		Game.STAGE_RESULT_DIALOG_DURATION = 50;
		// The field is static, so it must be set before any roll happens.
		Game.m_random = m_dice;
		launch();
	}

	@After
	public void tearDown() {
		// Takes the activity through pause and stop before destroy, the order a real close
		// follows.
		m_controller.pause().stop().destroy();
	}

	private void launch() {
		// setup() creates, starts and resumes the activity and makes it visible, so the views have
		// sizes and can receive touches.
		m_controller = Robolectric.buildActivity(BetIt.class).setup();
		m_activity = m_controller.get();
		// Read again after every launch, so a relaunch checks the game it actually built.
		m_game = BetIt.m_game;
		// Lets the first frames run before any test looks at the views.
		idle(50);
	}

	// the game times itself by the real clock, the views by the looper's: both move
	private void idle(long millis) {
		// Steps in 10 ms slices, so a request for 25 ms runs slices at t = 0, 10 and 20, which is
		// 30 ms in all.
		for (long t = 0; t < millis; t += 10) {
			try {
				// The real sleep moves the wall clock that the game reads; the looper step then
				// runs whatever was posted for that slice.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	private void until(BooleanSupplier done) {
		// At most 1500 waits of about 10 ms each, roughly 15 seconds, before giving up.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++)
			idle(10);
		// Checked once more so that a condition never met fails here instead of letting the test
		// run on.
		assertTrue(done.getAsBoolean());
	}

	private void touch(int action, int x, int y) {
		// Times and meta state are zero, and coordinates are screen pixels; the event goes through
		// the activity so normal view dispatch picks the receiver.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		m_activity.dispatchTouchEvent(event);
		// Returned to the pool after dispatch, as obtain expects.
		event.recycle();
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// A down and an up at one point make a tap; the idle after it lets the resulting state
		// change and redraw run.
		idle(20);
	}

	private void back() {
		m_activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(20);
	}

	private String drawn(View view) {
		// The canvas is screen sized; its shadow records drawText calls, and the bitmap's pixels
		// are never read.
		Canvas canvas = new Canvas(Bitmap.createBitmap(533, 320, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas shadow = Shadow.extract(canvas);
		StringBuilder text = new StringBuilder();
		// Joins every recorded string in draw order, one per line, so a test can search for the
		// labels a view painted.
		for (int i = 0; i < shadow.getTextHistoryCount(); i++)
			text.append(shadow.getDrawnTextEvent(i).text).append('\n');
		return text.toString();
	}

	private AlertDialog dialog() {
		idle(20);
		// The latest dialog created anywhere in the app; the assertion fails the test if it is
		// missing or closed.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		return dialog;
	}

	private void press(AlertDialog dialog, int button) {
		// performClick runs the button's listener directly, without touch dispatch.
		dialog.getButton(button).performClick();
		idle(20);
	}

	private void tapStart() {
		// The menu's start button. The table becomes visible only after some frames, hence the
		// wait.
		tap(390, 100);
		until(() -> gameMain().getVisibility() == View.VISIBLE);
	}

	private void tapPassLine() { tap(189, 258); }
	private void tapPlace6() { tap(212, 111); }
	private void tapChip1() { tap(30, 290); }
	private void tapChip10() { tap(110, 290); }
	/**
	 * While the cancel chip is selected, a tap on a bet removes it instead of adding a stake.
	 */
	private void tapCancelChip() { tap(283, 290); }

	/**
	 * These accessors re-read the static interface on each call, so they stay correct after a
	 * relaunch.
	 */
	private UIMainMenu menu() { return BetIt.m_gameInterface.m_uiMainMenu; }
	private GameMain gameMain() { return BetIt.m_gameInterface.m_gameMain; }
	private View help() { return BetIt.m_gameInterface.m_helpLayout; }

	private void playRound() {
		// Taking the count first means a round that is already recorded cannot satisfy the wait;
		// the round ends once a new roll is in the history and betting is open again.
		int count = m_game.m_historyCount;
		until(() -> m_game.m_historyCount > count && m_game.m_stage == Game.STAGE_BET);
	}

	@Test
	public void launchShowsTheMenuWithTheTableHidden() {
		assertEquals(View.VISIBLE, menu().getVisibility());
		assertEquals(View.INVISIBLE, gameMain().getVisibility());
		assertEquals(View.INVISIBLE, help().getVisibility());
		assertEquals(View.VISIBLE, BetIt.m_gameInterface.m_heyButton.getVisibility());
		// The stage stays at -1 until Start is tapped.
		assertEquals(-1, m_game.m_stage);
		// Coins are compared as floating point with a tolerance of 0, so they must match exactly.
		assertEquals(100, m_game.m_gameData.m_coins, 0);
		assertEquals(1, m_game.m_gameData.m_level);
	}

	@Test
	public void claimPaysTheHourlyBonusOnceAnHour() {
		// The claim button. The first claim adds 5 coins, taking 100 to 105, after which the menu
		// draws +5 and the bonus countdown.
		tap(400, 40);
		assertEquals(105, m_game.m_gameData.m_coins, 0);
		String shown = drawn(menu());
		assertTrue(shown, shown.contains("+5") && shown.contains("Bonus Time"));

		tap(400, 40);
		assertEquals(105, m_game.m_gameData.m_coins, 0);

		// Moving the last claim time back by one full period skips the hour without waiting for
		// it.
		m_game.m_gameData.m_moneyTime -= GameData.CLAIM_BONUS_DURATION;
		assertFalse(drawn(menu()).contains("Bonus Time"));
		tap(400, 40);
		assertEquals(110, m_game.m_gameData.m_coins, 0);
	}

	@Test
	public void helpFromTheMenuAndTheTableClosesWithBack() {
		tap(390, 160);
		assertEquals(View.VISIBLE, help().getVisibility());
		back();
		assertEquals(View.INVISIBLE, help().getVisibility());
		// No quit dialog appears, so back closed help rather than leaving the menu.
		assertNull(ShadowDialog.getLatestDialog());

		tapStart();
		// The help button on the table.
		tap(386, 139);
		assertEquals(View.VISIBLE, help().getVisibility());
		back();
		assertEquals(View.INVISIBLE, help().getVisibility());
		assertEquals(View.VISIBLE, gameMain().getVisibility());
	}

	@Test
	public void startShowsTheTableAndANewGame() {
		tapStart();
		assertEquals(View.INVISIBLE, menu().getVisibility());
		assertEquals(View.INVISIBLE, BetIt.m_gameInterface.m_heyButton.getVisibility());
		assertEquals(Game.STAGE_BET, m_game.m_stage);
		assertFalse(m_game.m_pause);
		assertTrue(drawn(gameMain()).contains("Shooter: You"));
	}

	@Test
	public void backPausesTheTableAndStartResumesIt() {
		tapStart();
		tapChip10();
		tapPassLine();
		back();
		assertEquals(View.VISIBLE, menu().getVisibility());
		assertEquals(View.INVISIBLE, gameMain().getVisibility());
		assertTrue(m_game.m_pause);
		// While paused, the remaining stage time must stay the same across 300 ms of idling.
		int stageDuration = m_game.m_stageDuration;
		idle(300);
		assertEquals(stageDuration, m_game.m_stageDuration);

		tapStart();
		assertFalse(m_game.m_pause);
		// The 10 staked before the pause is still on the table.
		assertEquals(10, m_game.m_betManager.m_totalBet);
	}

	@Test
	public void chipsChooseTheStakeAndTheCancelChip() {
		tapStart();
		// Chips sit 40 px apart: x = 30 is 1, 70 is 5, 110 is 10 and 230 is 500.
		tap(70, 290);
		assertEquals(5, m_game.m_currBetSel);
		tap(230, 290);
		assertEquals(500, m_game.m_currBetSel);
		tapCancelChip();
		// -1 means the cancel chip is selected.
		assertEquals(-1, m_game.m_currBetSel);
	}

	@Test
	public void aTouchPlacesTheStakeAndTheCancelChipTakesItBack() {
		tapStart();
		tapChip10();
		tapPassLine();
		// A stake leaves the coins at once: 100 - 10 = 90.
		assertEquals(90, m_game.m_gameData.m_coins, 0);
		assertNotNull(m_game.m_betManager.findBet(BetManager.BET_PASS_LINE, 0, 0));

		tapCancelChip();
		tapPassLine();
		// The cancel chip returns the 10 and removes the bet, leaving no bets at all.
		assertEquals(100, m_game.m_gameData.m_coins, 0);
		assertEquals(0, m_game.m_betManager.m_betCount);
	}

	@Test
	public void betsFollowTheMinimumsLocksCoinsAndPoint() {
		tapStart();
		tapChip1();
		tapPassLine(); // the first stake on the line is at least 10
		tapPlace6(); // and on a number at least 5
		assertEquals(10, m_game.m_betManager.findBet(BetManager.BET_PASS_LINE).m_bet);
		assertEquals(5, m_game.m_betManager.findBet(BetManager.BET_NUMBER, 6, 0).m_bet);
		tapPassLine();
		// Once the minimum is met, a 1 chip adds only 1: 10 + 1 = 11.
		assertEquals(11, m_game.m_betManager.findBet(BetManager.BET_PASS_LINE).m_bet);

		tap(200, 200); // the field is locked below level 11
		tap(200, 160); // come waits for a point
		m_game.m_gameData.m_level = 3;
		tap(200, 233); // don't pass, unlocked at 3, not beside the pass line
		// None of the three taps placed a bet; only the pass line and place 6 remain.
		assertEquals(2, m_game.m_betManager.m_betCount);

		tap(230, 290);
		tapPlace6(); // 500 is more than the coins on hand
		// 100 - 11 - 5 = 84, and a total of 16 shows that the 500 chip added nothing to place 6.
		assertEquals(84, m_game.m_gameData.m_coins, 0);
		assertEquals(16, m_game.m_betManager.m_totalBet);
		// Setting the level to 3 makes don't pass the newest unlock that is reported.
		assertTrue(m_game.getLastLevelUpString().contains("<Don't pass bar>"));
	}

	@Test
	public void aRoundSettlesTheBetsMovesThePointAndTheShooter() {
		// Two 3s make 6 on the come-out, so the pass line becomes a point of 6.
		m_dice.m_dice = new int[] { 3, 3 };
		tapStart();
		tapChip10();
		tapPassLine();
		tapChip1();
		tapPlace6();
		playRound();
		// 100 - 10 - 5 = 85 after staking. Place 6 then pays 7 to 6 on its 5 and stays on the
		// table, giving 85 + 35/6 ≈ 90.83, while the pass line waits on its point unpaid.
		assertEquals(85 + 5 * 7 / 6f, m_game.m_gameData.m_coins, 0.001);
		// The animated coin display has caught up by the time betting reopens.
		assertEquals(m_game.m_gameData.m_coins, m_game.m_displayCoin, 0);
		assertNotNull(m_game.m_betManager.findBet(BetManager.BET_PASS_LINE_NUMBER, 6, 0));
		assertTrue(m_game.m_dealerFlag);
		assertEquals(6, m_game.m_dealNumber);
		assertEquals(0, m_game.m_shooter);

		// A 7 after the point loses the line and place bets and passes the dice to the computer.
		m_dice.m_dice = new int[] { 3, 4 };
		playRound();
		assertEquals(0, m_game.m_betManager.m_betCount);
		assertFalse(m_game.m_dealerFlag);
		assertEquals(1, m_game.m_shooter);
		assertTrue(drawn(gameMain()).contains("Shooter: Computer"));
	}

	@Test
	public void aNewLevelPaysItsRewardAndContinueGoesOn() {
		// A 7 on the come-out wins the pass line, and the round lifts experience from 95 to level
		// 2.
		m_dice.m_dice = new int[] { 3, 4 };
		m_game.m_gameData.m_exp = 95;
		tapStart();
		tapChip10();
		tapPassLine();
		until(() -> m_game.m_gameData.m_level == 2);
		AlertDialog dialog = dialog();
		// The level reward of 100 appears in the dialog, and the game stays paused while the
		// dialog shows.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("100"));
		assertTrue(m_game.m_pause);

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(m_game.m_pause);
		until(() -> m_game.m_stage == Game.STAGE_BET && m_game.m_historyCount == 1);
		// 90 after staking, plus 10 for the win with the stake still on the line, plus the 100
		// reward, gives 200.
		assertEquals(200, m_game.m_gameData.m_coins, 0);
		assertEquals(200, m_game.m_displayCoin, 0);
	}

	@Test
	public void historyOpensWithItsButtonAndShutsWithClose() {
		// 2 and 5 make 7 on the come-out, so the round is a single roll.
		m_dice.m_dice = new int[] { 2, 5 };
		tapStart();
		tapChip10();
		tapPassLine();
		playRound();
		// The game records the faces as rolled, 2 and 5, not the values minus one.
		assertEquals(2, m_game.m_lastDice1);
		assertEquals(5, m_game.m_lastDice2);

		// The table's history button; 518, 20 below is its close button.
		tap(430, 139);
		assertTrue(m_game.m_showHistoryFlag);
		assertTrue(drawn(gameMain()).contains("HISTORY"));
		tap(518, 20);
		assertFalse(m_game.m_showHistoryFlag);

		// One roll is already stored, so adding the maximum number of rolls pushes it out, and
		// slot 0 then holds the first added roll, face 1 + 0 % 6 = 1.
		for (int i = 0; i < Game.m_maxHistoryCount; i++)
			m_game.addDiceHistory(1 + i % 6, 6);
		assertEquals(Game.m_maxHistoryCount, m_game.m_historyCount);
		assertEquals(1, m_game.m_dice1History[0]); // the oldest roll gave way
	}

	@Test
	public void quitAsksAndYesClosesTheApp() {
		back();
		// Back on the menu asks whether to quit; No closes the dialog and keeps the activity open.
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(m_activity.isFinishing());

		// The menu's quit button asks the same question, and Yes finishes the activity.
		tap(390, 280);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(m_activity.isFinishing());
	}

	@Test
	public void thePlayerIsSavedAndLoadedOnTheNextStart() {
		m_game.m_gameData.m_level = 4;
		m_game.m_gameData.m_exp = 7;
		tap(400, 40);
		long moneyTime = m_game.m_gameData.m_moneyTime;
		// Closing the activity stores the player, so the next launch reads the same values back.
		m_controller.pause().stop().destroy();

		launch();
		assertEquals(4, m_game.m_gameData.m_level);
		assertEquals(7, m_game.m_gameData.m_exp);
		// At level 4 the claim paid 20, taking 100 to 120, where level 1 paid 5.
		assertEquals(120, m_game.m_gameData.m_coins, 0);
		// The claim time loads rounded down to whole seconds, so 1234567 ms comes back as 1234000.
		assertEquals(moneyTime / 1000 * 1000, m_game.m_gameData.m_moneyTime);
		assertTrue(drawn(menu()).contains("Bonus Time"));
	}
}
