/*
 * Checks the settlement of single rolls directly, without touches or timing. Each case resets the
 * bet manager, places one stake of 10, zeroes the coins, sets both dice and calls updateBetEnd, so
 * the coins afterwards are exactly what that roll paid out. Other tests run a sequence of rolls
 * after startGame and check who shoots, and which bets let canRollDice return true. Every test
 * uses the Game that setUp's launch of BetIt builds.
 */
package neves.casino.betit;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The craps rules of Bet, as Game.updateBetEnd settles each roll, in the game BetIt starts.
@RunWith(RobolectricTestRunner.class)
public class BetTest {
	private ActivityController<BetIt> m_controller;
	private Game m_game;

	@Before
	public void setUp() {
		m_controller = Robolectric.buildActivity(BetIt.class).setup();
		m_game = BetIt.m_game;
	}

	@After
	public void tearDown() {
		m_controller.pause().stop().destroy();
	}

	@Test
	public void everyBetIsSettledByTheCrapsRulesAndTheOddsTable() {
		int PL = BetManager.BET_PASS_LINE, PLN = BetManager.BET_PASS_LINE_NUMBER;
		int NPL = BetManager.BET_NOT_PASS_LINE, NPLN = BetManager.BET_NOT_PASS_LINE_NUMBER;
		int C = BetManager.BET_COME, CN = BetManager.BET_COME_NUMBER;
		int NC = BetManager.BET_NOT_COME, NCN = BetManager.BET_NOT_COME_NUMBER;
		int N = BetManager.BET_NUMBER, BIG = BetManager.BET_BIG_68;
		// type, number, dice, coins paid for a stake of 10, the bet left on the table (type, number)
		float[][] cases = {
			{ PL, 0, 5, 6, 10, PL, 0 }, { PL, 0, 1, 2, 0, 0, 0 }, { PL, 0, 2, 2, 0, PLN, 4 },
			{ PLN, 4, 1, 3, 20, 0, 0 }, { PLN, 4, 3, 4, 0, 0, 0 }, { PLN, 4, 2, 3, 0, PLN, 4 },
			{ NPL, 0, 1, 2, 10, NPL, 0 }, { NPL, 0, 6, 6, 0, NPL, 0 }, { NPL, 0, 3, 4, 0, 0, 0 },
			{ NPL, 0, 3, 5, 0, NPLN, 8 }, { NPLN, 8, 3, 4, 20, 0, 0 }, { NPLN, 8, 4, 4, 0, 0, 0 },
			{ C, 0, 5, 5, 0, CN, 10 }, { CN, 10, 4, 6, 20, 0, 0 },
			{ NC, 0, 4, 5, 0, NCN, 9 }, { NCN, 9, 3, 4, 20, 0, 0 },
			{ N, 4, 1, 3, 18, N, 4 }, { N, 9, 4, 5, 14, N, 9 }, { N, 8, 3, 5, 70 / 6f, N, 8 },
			{ N, 6, 3, 4, 0, 0, 0 }, { BIG, 8, 2, 6, 10, BIG, 8 },
			{ BetManager.BET_DOUBLE2, 0, 2, 2, 90, 0, 0 }, { BetManager.BET_DOUBLE3, 0, 3, 3, 110, 0, 0 },
			{ BetManager.BET_DOUBLE4, 0, 4, 4, 110, 0, 0 }, { BetManager.BET_DOUBLE5, 0, 5, 5, 90, 0, 0 },
			{ BetManager.BET_DOUBLE4, 0, 2, 6, 0, 0, 0 }, { BetManager.BET_DOUBLE4, 0, 1, 2, 0, BetManager.BET_DOUBLE4, 0 },
			{ BetManager.BET_FIELD, 0, 6, 6, 30, 0, 0 }, { BetManager.BET_FIELD, 0, 4, 5, 20, 0, 0 },
			{ BetManager.BET_FIELD, 0, 3, 4, 0, 0, 0 }, { BetManager.BET_EC, 0, 5, 6, 80, 0, 0 },
			{ BetManager.BET_EC, 0, 1, 1, 40, 0, 0 }, { BetManager.BET_SEVEN, 0, 3, 4, 60, 0, 0 },
			{ BetManager.BET_DOUBLE1, 0, 1, 1, 320, 0, 0 }, { BetManager.BET_DOUBLE6, 0, 6, 6, 320, 0, 0 },
			{ BetManager.BET_12, 0, 1, 2, 170, 0, 0 }, { BetManager.BET_56, 0, 5, 6, 170, 0, 0 },
			{ BetManager.BET_CRAPS, 0, 6, 6, 90, 0, 0 }, { BetManager.BET_CRAPS, 0, 3, 4, 0, 0, 0 },
		};
		// How a row reads: { PL, 0, 2, 2, 0, PLN, 4 } is a pass line whose come-out rolls 4,
		// paying nothing and leaving a pass line point on 4.
		for (float[] c : cases) {
			String row = Arrays.toString(c);
			// Resetting the bets and zeroing the coins after addBet keeps the rows independent. A
			// bet that stays is paid its win alone (place 4 pays 18 and stays), while one that
			// leaves pays its stake too (point 4 pays 20 and goes).
			m_game.m_betManager.reset();
			m_game.m_betManager.addBet((int) c[0], 10, (int) c[1], 0);
			m_game.m_gameData.m_coins = 0;
			m_game.m_dice1 = (int) c[2];
			m_game.m_dice2 = (int) c[3];
			m_game.updateBetEnd();
			assertEquals(row, c[4], m_game.m_gameData.m_coins, 0.001);
			Bet left = m_game.m_betManager.m_betArray[0];
			// When no bet is left, slot 0 is not read, and 0 in the table stands for nothing left.
			assertEquals(row, (int) c[5], m_game.m_betManager.m_betCount == 0 ? 0 : left.m_type);
			// The number is checked only for rows that leave a bet on the table.
			if (c[5] != 0)
				assertEquals(row, (int) c[6], left.m_betNumber1);
		}
	}

	@Test
	public void theShooterKeepsTheDiceOnAMadePointAndPassesThemOnASevenOut() {
		m_game.startGame();
		int[][] rolls = { { 2, 2 }, { 1, 3 }, { 2, 3 }, { 3, 4 } }; // point 4, made; point 5, seven-out
		int[] shooter = { 0, 0, 0, 1 };
		for (int i = 0; i < rolls.length; i++) {
			if (!m_game.m_dealerFlag) // you shoot with a don't pass bet alone
				m_game.m_betManager.addBet(BetManager.BET_NOT_PASS_LINE, 10, 0, 0);
			m_game.m_dice1 = rolls[i][0];
			m_game.m_dice2 = rolls[i][1];
			// Shooter 0 is the player: it stays 0 through the made point and the next come-out,
			// and becomes 1 on the seven-out.
			m_game.updateBetEnd();
			assertEquals("roll " + i, shooter[i], m_game.m_shooter);
		}
	}

	@Test
	public void theDiceRollForALineBetAPointOrAComeNumber() {
		// With no bets there is no roll, and a place bet alone still does not allow one, while a
		// come number does.
		assertFalse(m_game.canRollDice());
		m_game.m_betManager.addBet(BetManager.BET_NUMBER, 5, 6, 0);
		assertFalse(m_game.canRollDice());
		m_game.m_betManager.addBet(BetManager.BET_COME_NUMBER, 10, 6, 0);
		assertTrue(m_game.canRollDice());
	}
}
