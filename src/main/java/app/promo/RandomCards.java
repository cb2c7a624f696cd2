/*
 * Draws random indices into TarotDeck.cardNames, optionally avoiding up to five values. Also
 * produces five distinct seeded values below 12.
 */
package app.promo;

import java.util.Random;

public abstract class RandomCards {
	/**
	 * 777 lies outside every card index, so passing it as an exclusion matches nothing.
	 */
	public static int noCard = 777;

	/**
	 * Keeps redrawing until the value differs from all five arguments. At most five of the 22
	 * indices can be excluded, so a free index always exists.
	 */
	public static int randomCardExcluding(int a, int b, int c, int d, int e) {
		Random r = new Random();
		int random = r.nextInt(TarotDeck.cardNames.length);
		while (random == a || random == b || random == c || random == d || random == e) {
			random = r.nextInt(TarotDeck.cardNames.length);
		}
		return random;
	}

	public static int randomCard() {
		Random r = new Random();
		return r.nextInt(TarotDeck.cardNames.length);
	}

	/*** returns five distinct values in [0, 12), seeded ***/
	public static int[] randomDistinctSigns(int dailySeed) {
		// A fixed seed repeats the same sequence, so one dailySeed always yields the same five
		// values.
		Random r = new Random(dailySeed);
		int[] ranges = new int[5];

		ranges[0] = r.nextInt(12);

		ranges[1] = r.nextInt(12);
		while (ranges[1] == ranges[0]) {
			ranges[1] = r.nextInt(12);
		}

		ranges[2] = r.nextInt(12);
		while (ranges[2] == ranges[1] || ranges[2] == ranges[0]) {
			ranges[2] = r.nextInt(12);
		}

		ranges[3] = r.nextInt(12);
		while (ranges[3] == ranges[2] || ranges[3] == ranges[1] || ranges[3] == ranges[0]) {
			ranges[3] = r.nextInt(12);
		}

		ranges[4] = r.nextInt(12);
		while (ranges[4] == ranges[3] || ranges[4] == ranges[2] || ranges[4] == ranges[1] || ranges[4] == ranges[0]) {
			ranges[4] = r.nextInt(12);
		}

		return ranges;
	}
}
