package app.promo;

import android.content.Context;

/**
 * All static tables are indexed by the same card number 0..21, so they must keep the same order
 * and length of 22.
 */
public class TarotDeck {
	public int cardIndex;
	public static String[] cardNames = { // Drawable resource names of the cards
			"the_fool",
			"the_magician",
			"the_high_priestess",
			"the_empress",
			"the_emperor",
			"the_hierophant",
			"the_lovers",
			"the_chariot",
			"strength",
			"the_hermit",
			"wheel_of_fortune",
			"justice",
			"the_hanged_man",
			"death",
			"temperance",
			"the_devil",
			"the_tower",
			"the_star",
			"the_moon",
			"the_sun",
			"judgement",
			"the_world",
	};

	public static String[] zodiacSigns = {
			"Libra",		// Fool
			"Cancer",		// Magician
			"Pisces",		// High Priestess
			"Aquarius",		// Empress
			"Aries",		// Emperor
			"Virgo",		// Hierophant
			"Libra",		// Lovers
			"Scorpio",		// Chariot
			"Virgo",		// Strength
			"Capricorn",		// Hermit
			"Sagittarius",		// Wheel of Fortune
			"Leo",		// Justice
			"Gemini",		// Hanged Man
			"Aries",		// Death
			"Scorpio",		// Temperance
			"Cancer",		// Devil
			"Sagittarius",		// Tower
			"Capricorn",		// Star
			"Taurus",		// Moon
			"Aquarius",		// Sun
			"Pisces",		// Judgement
			"Gemini",		// World
	};

	public static String[] elements = {
			"Air",		// Fool
			"Air",		// Magician
			"Water",		// High Priestess
			"Earth",		// Empress
			"Fire",		// Emperor
			"Earth",		// Hierophant
			"Air",		// Lovers
			"Water",		// Chariot
			"Fire",		// Strength
			"Earth",		// Hermit
			"Fire",		// Wheel of Fortune
			"Air",		// Justice
			"Water",		// Hanged Man
			"Water",		// Death
			"Fire",		// Temperance
			"Earth",		// Devil
			"Fire",		// Tower
			"Air",		// Star
			"Water",		// Moon
			"Fire",		// Sun
			"Fire",		// Judgement
			"Earth",		// World
	};

	public static String[] colors = {
			"teal",		// Fool
			"purple",		// Magician
			"blue",		// High Priestess
			"teal",		// Empress
			"green",		// Emperor
			"blue",		// Hierophant
			"pink",		// Lovers
			"red",		// Chariot
			"red",		// Strength
			"grey",		// Hermit
			"green",		// Wheel of Fortune
			"black",		// Justice
			"purple",		// Hanged Man
			"black",		// Death
			"pink",		// Temperance
			"orange",		// Devil
			"orange",		// Tower
			"yellow",		// Star
			"white",		// Moon
			"yellow",		// Sun
			"white",		// Judgement
			"grey",		// World
	};

	public static String[] planets = {
			"Uranus",		// Fool
			"Mercury",		// Magician
			"Moon",		// High Priestess
			"Venus",		// Empress
			"Jupiter",		// Emperor
			"Uranus",		// Hierophant
			"Venus",		// Lovers
			"Mars",		// Chariot
			"Mercury",		// Strength
			"Pluto",		// Hermit
			"Jupiter",		// Wheel of Fortune
			"Neptune",		// Justice
			"Neptune",		// Hanged Man
			"Saturn",		// Death
			"Uranus",		// Temperance
			"Saturn",		// Devil
			"Mars",		// Tower
			"Sun",		// Star
			"Moon",		// Moon
			"Sun",		// Sun
			"Pluto",		// Judgement
			"Saturn",		// World
	};

	public TarotDeck(int cardIndex) {
		this.cardIndex = cardIndex;
	}

	/**
	 * Clamps card into 0..21, e.g. -3 reads 0 and 40 reads 21; cardStyle is ignored. Returns -1
	 * only if the lookup throws; getIdentifier returns 0 for a missing drawable name.
	 */
	public static int getCardDrawableId(Context context, int card, String cardStyle) {
		if (card < 0) card = 0;
		if (card > 21) card = 21;
		int resId = -1;
		try {
			resId = context.getResources().getIdentifier(cardNames[card], "drawable", context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}

	/**
	 * Same name for every deck; the argument is ignored.
	 */
	public static String getDeckName(int tarotId) {
		return "marseille1760";
	}

	public String getReadingText(int deckIndex, int type, int stage, int card, String nullString) {
		// Entry id = section * 1000 + card + 1; 3008 when the type or stage has no section
		int entryId = 3008;

		// card is not clamped here, e.g. type 3, stage 3, card 6 gives 5007. The default 3008
		// equals card 7's id in section 3.
		switch(type) {
			case 1:	// stage ignored
				entryId = card + 1000 + 1;
				break;
			case 2:	// stages 1 to 2
				if (stage == 1)
					entryId = card + 3000 + 1;
				if (stage == 2)
					entryId = card + 4000 + 1;
				break;
			// Stages do not map to sections in order: stage 1 reads section 4, stage 2 section 1,
			// stage 3 section 5.
			case 3:	// stages 1 to 3
				if (stage == 1)
					entryId = card + 4000 + 1;
				if (stage == 2)
					entryId = card + 1000 + 1;
				if (stage == 3)
					entryId = card + 5000 + 1;
				break;
			// Stage 1 reads section 2, stage 2 section 4, stage 3 section 1, stage 4 section 3.
			case 4:	// stages 1 to 4
				if (stage == 1)
					entryId = card + 2000 + 1;
				if (stage == 2)
					entryId = card + 4000 + 1;
				if (stage == 3)
					entryId = card + 1000 + 1;
				if (stage == 4)
					entryId = card + 3000 + 1;
				break;
			case 5:		// stages 1 to 5
				if (stage == 1)
					entryId = card + 1000 + 1;
				if (stage == 2)
					entryId = card + 2000 + 1;
				if (stage == 3)
					entryId = card + 3000 + 1;
				if (stage == 4)
					entryId = card + 4000 + 1;
				if (stage == 5)
					entryId = card + 5000 + 1;
				break;
		}

		return SourceCache.lookupEntry(deckIndex, entryId, nullString);

	}

}
