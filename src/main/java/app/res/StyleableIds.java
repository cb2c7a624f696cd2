package app.res;

/**
 * Attribute id arrays with index constants for reading them; an index means a position in one
 * array, so reordering entries changes what each index reads.
 */
public abstract class StyleableIds {
	public static final int zeroIndex;
	public static final int oneIndex;
	public static final int twoIndex;
	public static final int zeroIndexAlt;
	public static final int oneIndexAlt;
	public static final int[] groupAttrsA;
	public static final int[] groupAttrsB;
	public static final int[] groupAttrsC;
	public static final int[] groupAttrsD;
	public static final int[] groupAttrsH;
	public static final int[] groupAttrsK;
	public static final int[] groupAttrsL;

	static {
		// These are array positions, not ids; the Alt names repeat 0 and 1.
		zeroIndex = 0;
		oneIndex = 1;
		twoIndex = 2;
		zeroIndexAlt = 0;
		oneIndexAlt = 1;

		groupAttrsA = new int[] {
			/* index: 0 */ 0x010101a5,
			/* index: 1 */ 0x0101031f,
			/* index: 2 */ 0x01010647,
			/* index: 3 */ 0x7f03002f,
			/* index: 4 */ 0x7f03024b,
		};

		groupAttrsB = new int[] {
			/* index: 0 */ 0x7f0301e9,
			/* index: 1 */ 0x7f0301ea,
			/* index: 2 */ 0x7f0301eb,
			/* index: 3 */ 0x7f0301ec,
			/* index: 4 */ 0x7f0301ed,
			/* index: 5 */ 0x7f0301ee,
			/* index: 6 */ 0x7f0301ef,
		};

		groupAttrsC = new int[] {
			/* index: 0 */ 0x01010532,
			/* index: 1 */ 0x01010533,
			/* index: 2 */ 0x0101053f,
			/* index: 3 */ 0x0101056f,
			/* index: 4 */ 0x01010570,
			/* index: 5 */ 0x7f0301e7,
			/* index: 6 */ 0x7f0301f0,
			/* index: 7 */ 0x7f0301f1,
			/* index: 8 */ 0x7f0301f2,
			/* index: 9 */ 0x7f030477,
		};

		groupAttrsD = new int[] {
			/* index: 0 */ 0x01010003,
			/* index: 1 */ 0x010100d0,
			/* index: 2 */ 0x010100d1,
		};

		// groupAttrsH is groupAttrsD without its middle entry, so index 1 reads 0x010100d0 in D
		// but 0x010100d1 in H.
		groupAttrsH = new int[] {
			/* index: 0 */ 0x01010003,
			/* index: 1 */ 0x010100d1,
		};

		groupAttrsK = new int[] {
			/* index: 0 */ 0x0101019d,
			/* index: 1 */ 0x0101019e,
			/* index: 2 */ 0x010101a1,
			/* index: 3 */ 0x010101a2,
			/* index: 4 */ 0x010101a3,
			/* index: 5 */ 0x010101a4,
			/* index: 6 */ 0x01010201,
			/* index: 7 */ 0x0101020b,
			/* index: 8 */ 0x01010510,
			/* index: 9 */ 0x01010511,
			/* index: 10 */ 0x01010512,
			/* index: 11 */ 0x01010513,
		};

		groupAttrsL = new int[] {
			/* index: 0 */ 0x010101a5,
			/* index: 1 */ 0x01010514,
		};

	}
}
