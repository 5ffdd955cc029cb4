/*
 * Holds one craps wager as a type, a stake and a point number, and works out from a pair of dice
 * what a roll does to it. processBetResult sorts the roll into a result code. getBetWin turns the
 * stake into a payout using BetManager.BET_WIN and that result. After a point roll, changeBet
 * moves a line or come bet to its point version. changeBet reads the dice from the shared
 * BetIt.m_game, so that game must already hold the roll that was just classified.
 */
package neves.casino.betit;

public class Bet {
	/**
	 * Bet type, one of the BetManager.BET_* codes; resetBet sets it back to 0.
	 */
	public int m_type = 0;
	public int m_bet = 0;
	/**
	 * Point or place number, which changeBet sets to the rolled total; here m_betNumber2 is only
	 * reset and copied.
	 */
	public int m_betNumber1 = 0;
	public int m_betNumber2 = 0;

	public void resetBet() {
		m_type = 0;
		m_bet = 0;
		m_betNumber1 = 0;
		m_betNumber2 = 0;
	}

	public void copyBet(Bet bet) {
		m_type = bet.m_type;
		m_bet = bet.m_bet;
		m_betNumber1 = bet.m_betNumber1;
		m_betNumber2 = bet.m_betNumber2;
	}

	// what this roll does to the bet, without changing it; 0 when the bet stands
	public int processBetResult(int dice1, int dice2) {
		int total = dice1 + dice2;
		// Totals 2, 3 and 12, shared by the pass and come rules and by the craps and EC one-roll
		// bets.
		boolean craps = (total == 2 || total == 3 || total == 12);

		if (m_type == BetManager.BET_PASS_LINE || m_type == BetManager.BET_COME) {
			if (total == 7 || total == 11)
				return BetManager.BET_RESULT_WIN_KEEP;
			if (craps)
				return BetManager.BET_RESULT_LOSE_NOT_KEEP;
			// Any total from 4 to 10 other than 7 becomes the point, and changeBet makes that
			// move.
			return BetManager.BET_RESULT_CHANGE;
		}
		if (m_type == BetManager.BET_NOT_PASS_LINE || m_type == BetManager.BET_NOT_COME) {
			if (total == 2 || total == 3)
				return BetManager.BET_RESULT_WIN_KEEP;
			// A 12 leaves the don't bet standing, while 2 and 3 win it.
			if (total == 12)
				return 0;
			if (total == 7 || total == 11)
				return BetManager.BET_RESULT_LOSE_NOT_KEEP;
			return BetManager.BET_RESULT_CHANGE;
		}
		if (m_type == BetManager.BET_PASS_LINE_NUMBER || m_type == BetManager.BET_COME_NUMBER) {
			if (total == m_betNumber1)
				return BetManager.BET_RESULT_WIN_NOT_KEEP;
			if (total == 7)
				return BetManager.BET_RESULT_LOSE_NOT_KEEP;
			return 0;
		}
		if (m_type == BetManager.BET_NOT_PASS_LINE_NUMBER || m_type == BetManager.BET_NOT_COME_NUMBER) {
			if (total == 7)
				return BetManager.BET_RESULT_WIN_NOT_KEEP;
			if (total == m_betNumber1)
				return BetManager.BET_RESULT_LOSE_NOT_KEEP;
			return 0;
		}
		if (m_type == BetManager.BET_NUMBER || m_type == BetManager.BET_BIG_68) {
			if (total == m_betNumber1)
				return BetManager.BET_RESULT_WIN_KEEP;
			if (total == 7)
				return BetManager.BET_RESULT_LOSE_NOT_KEEP;
			return 0;
		}

		// hardways: the double of this die
		int hard = 0;
		if (m_type == BetManager.BET_DOUBLE2) hard = 2;
		else if (m_type == BetManager.BET_DOUBLE3) hard = 3;
		else if (m_type == BetManager.BET_DOUBLE4) hard = 4;
		else if (m_type == BetManager.BET_DOUBLE5) hard = 5;
		if (hard > 0) {
			// For example, BET_DOUBLE3 wins only on 3 and 3; 1+5, 2+4 or any 7 loses it, and every
			// other total leaves it on the table.
			if (dice1 == hard && dice2 == hard)
				return BetManager.BET_RESULT_WIN_NOT_KEEP;
			if (total == 7 || total == hard * 2)
				return BetManager.BET_RESULT_LOSE_NOT_KEEP;
			return 0;
		}

		// one-roll bets
		boolean win = false;
		if (m_type == BetManager.BET_FIELD) win = (total <= 4 || total >= 9);
		else if (m_type == BetManager.BET_EC) win = (craps || total == 11);
		else if (m_type == BetManager.BET_SEVEN) win = (total == 7);
		else if (m_type == BetManager.BET_DOUBLE1) win = (total == 2);
		else if (m_type == BetManager.BET_DOUBLE6) win = (total == 12);
		else if (m_type == BetManager.BET_12) win = (total == 3);
		else if (m_type == BetManager.BET_56) win = (total == 11);
		else if (m_type == BetManager.BET_CRAPS) win = craps;

		// A type not matched above keeps win false, so it loses.
		return win ? BetManager.BET_RESULT_WIN_NOT_KEEP : BetManager.BET_RESULT_LOSE_NOT_KEEP;
	}

	// the stake times its odds, and the stake itself when the bet leaves the table
	public float getBetWin(int dice1, int dice2) {
		int total = dice1 + dice2;
		// By default the odds entry is the type code minus one; the cases below pick other
		// entries.
		int index = m_type - 1;

		if (m_type == BetManager.BET_NUMBER) {
			// Place numbers share entries in pairs: 4 or 10 uses entry 4, 5 or 9 uses entry 5, and
			// anything else uses entry 6.
			if (m_betNumber1 == 4 || m_betNumber1 == 10)
				index = 4;
			else if (m_betNumber1 == 5 || m_betNumber1 == 9)
				index = 5;
			else
				index = 6;
		} else if (m_type == BetManager.BET_FIELD && (total == 2 || total == 12)) {
			index = 11;
		} else if (m_type == BetManager.BET_EC && total == 11) {
			index = 17;
		}

		// Computed whatever the roll's result; only returning the stake depends on it. Example: a
		// stake of 10 with an entry of 2.0 and a win that leaves the table gives 20 + 10 = 30.
		float win = m_bet * BetManager.BET_WIN[index];
		if (processBetResult(dice1, dice2) == BetManager.BET_RESULT_WIN_NOT_KEEP)
			win += m_bet;
		return win;
	}

	// moves a line or come bet onto the point just rolled
	public void changeBet() {
		if (m_type == BetManager.BET_PASS_LINE)
			m_type = BetManager.BET_PASS_LINE_NUMBER;
		else if (m_type == BetManager.BET_NOT_PASS_LINE)
			m_type = BetManager.BET_NOT_PASS_LINE_NUMBER;
		else if (m_type == BetManager.BET_COME)
			m_type = BetManager.BET_COME_NUMBER;
		else if (m_type == BetManager.BET_NOT_COME)
			m_type = BetManager.BET_NOT_COME_NUMBER;
		// Reads the roll from the shared game. Types not listed above keep their type but still
		// get the total written here.
		m_betNumber1 = BetIt.m_game.m_dice1 + BetIt.m_game.m_dice2;
	}
}
