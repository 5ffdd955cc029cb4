/*
 * Keeps a preallocated pool of 50 Bet objects, where the first m_betCount slots are the live bets,
 * plus running totals of the amount staked and paid. addBet merges a stake into a live bet with
 * the same type and numbers, or else claims the next free slot. delBet closes the gap by copying
 * later bets down one slot. reset only zeroes the counters, so the pool objects are reused in the
 * next round.
 */
package neves.casino.betit;

public class BetManager {
	public static int BET_PASS_LINE = 1;
	public static int BET_PASS_LINE_NUMBER = 2;
	public static int BET_NUMBER = 5;
	public static int BET_BIG_68 = 8;
	public static int BET_NOT_PASS_LINE = 9;
	public static int BET_NOT_PASS_LINE_NUMBER = 10;
	public static int BET_FIELD = 11;
	public static int BET_COME = 13;
	public static int BET_COME_NUMBER = 14;
	public static int BET_NOT_COME = 15;
	public static int BET_NOT_COME_NUMBER = 16;
	public static int BET_EC = 17;
	public static int BET_SEVEN = 19;
	public static int BET_DOUBLE3 = 20;
	public static int BET_DOUBLE5 = 21;
	public static int BET_DOUBLE4 = 22;
	public static int BET_DOUBLE2 = 23;
	public static int BET_DOUBLE1 = 24;
	public static int BET_DOUBLE6 = 25;
	public static int BET_12 = 26;
	public static int BET_56 = 27;
	public static int BET_CRAPS = 28;

	public static int BET_RESULT_WIN_KEEP = 1;
	public static int BET_RESULT_WIN_NOT_KEEP = 2;
	public static int BET_RESULT_LOSE_KEEP = 3;
	public static int BET_RESULT_LOSE_NOT_KEEP = 4;
	public static int BET_RESULT_CHANGE = 5;

	public static float BET_WIN[] = { 1f, 1f, 1f, 1f, 1.8f, 1.4f, 1.1666666f, 1f,
			1f, 1f, 1f, 2f, 1f, 1f, 1f, 1f, 3f, 7f, 5f, 10f, 8f, 10f, 8f, 31f,
			31f, 16f, 16f, 8f };
	public static int BET_UNLOCK_LEVEL[] = { 1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 11,
			11, 5, 5, 9, 9, 15, 15, 7, 17, 17, 17, 17, 21, 21, 19, 19, 13 };

	/**
	 * Filled once in the constructor; slots at or past m_betCount may still hold data from earlier
	 * bets.
	 */
	public Bet[] m_betArray = new Bet[50];
	public int m_betCount = 0;
	public int m_totalBet = 0;
	public float m_totalPaid = 0;


	public BetManager() {
		for (int i = 0; i < 50; i++) {
			m_betArray[i] = new Bet();
		}
	}

	public void reset() {
		m_totalBet = 0;
		m_totalPaid = 0;
		m_betCount = 0;
	}

	/**
	 * Needs type and both numbers to match exactly, and returns the first such live bet, or null
	 * if none matches.
	 */
	public Bet findBet(int type, int number1, int number2) {
		for (int i = 0; i < m_betCount; i++) {
			if (m_betArray[i].m_type == type
					&& m_betArray[i].m_betNumber1 == number1
					&& m_betArray[i].m_betNumber2 == number2) {
				return m_betArray[i];
			}
		}
		return null;
	}

	/**
	 * Matches on type alone, so when several live bets share a type the lowest slot wins.
	 */
	public Bet findBet(int type) {
		for (int i = 0; i < m_betCount; i++) {
			if (m_betArray[i].m_type == type) {
				return m_betArray[i];
			}
		}
		return null;
	}

	public void addBet(int type, int quantity, int number1, int number2) {
		Bet bet;

		bet = findBet(type, number1, number2);

		if (bet == null) {
			// The slot may still hold an old bet, so resetBet reinitializes it before its fields
			// are set.
			bet = m_betArray[m_betCount++];
			bet.resetBet();
		}
		bet.m_type = type;
		bet.m_betNumber1 = number1;
		bet.m_betNumber2 = number2;
		// Stakes add up: betting 5 and then 10 on the same type and numbers leaves one bet of 15
		// and raises m_totalBet by 15.
		bet.m_bet += quantity;

		m_totalBet += quantity;
	}

	public void delBet(int index) {

		// Copies each later bet into the slot before it, so every slot keeps its own object; for
		// example, with 3 bets and index 0, slot 0 takes slot 1, slot 1 takes slot 2, and the
		// count drops to 2. m_totalBet is not changed here.
		for (int i = index; i < m_betCount - 1; i++) {
			Bet temp1 = m_betArray[i];
			Bet temp2 = m_betArray[i + 1];

			temp1.copyBet(temp2);
		}
		m_betCount--;
	}

	/**
	 * Rebuilds m_totalBet from the live bets, for example after delBet.
	 */
	public void recountTotalBet() {
		m_totalBet = 0;
		for (int i = 0; i < m_betCount; i++) {
			m_totalBet += m_betArray[i].m_bet;
		}
	}

}
