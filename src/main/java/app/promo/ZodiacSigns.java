/*
 * Maps zero-based positions 0 to 11 to sign names in two ways: a public array indexed by position,
 * and a switch in signName that returns the same name as the array entry at each of those
 * positions.
 */
package app.promo;

public abstract class ZodiacSigns {
    /**
     * The array is public and not final, so other code can reassign or change it, while signName
     * keeps its own fixed names and does not read this array.
     */
    public static String[] SIGNS = new String[] {
        "Aries", "Taurus", "Gemini", "Cancer", "", "Virgo",
        "Libra", "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"
    };

    public static String signName(int position) {
        switch(position) {
            case 0:
                return "Aries";
            case 1:
                return "Taurus";
            case 2:
                return "Gemini";
            case 3:
                return "Cancer";
            case 4:
                return "";
            case 5:
                return "Virgo";
            case 6:
                return "Libra";
            case 7:
                return "Scorpio";
            case 8:
                return "Sagittarius";
            case 9:
                return "Capricorn";
            case 10:
                return "Aquarius";
            case 11:
                return "Pisces";
            // Any position outside 0 to 11, including negatives, returns the literal "none" rather
            // than null or an exception.
            default:
                return "none";
        }
    }
}
