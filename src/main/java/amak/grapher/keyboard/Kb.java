/*
 * Collects the keyboard's key views into one array whose order matches the BTN_ constants, so each
 * constant can index its own key view. The constants and the array order must change together:
 * inserting or reordering an entry in either shifts every later key onto the wrong view.
 */
package amak.grapher.keyboard;

import android.view.View;

import com.selmeria.R;

/**
 * Holds only static members; the BTN_ values run from 0 to 57 with no gaps or repeats, so each one
 * is a valid index into the array built by findButtons.
 */
public class Kb {
	/**
	 * Indices 0 to 28 match their id numbers, so BTN_ONE at 0 reads kb_00 and BTN_BUILD_GRAPH at
	 * 28 reads kb_28.
	 */
	static final int BTN_ONE = 0;
	static final int BTN_TWO = 1;
	static final int BTN_THREE = 2;
	static final int BTN_ZERO = 3;
	static final int BTN_PLUS = 4;
	static final int BTN_MINUS = 5;
	static final int BTN_POWER = 6;
	static final int BTN_LEFT = 7;
	static final int BTN_RIGHT = 8;
	static final int BTN_DELETE = 9;
	static final int BTN_FOUR = 10;
	static final int BTN_FIVE = 11;
	static final int BTN_SIX = 12;
	static final int BTN_POINT = 13;
	static final int BTN_MULT = 14;
	static final int BTN_DIV = 15;
	static final int BTN_SEMI = 16;
	/**
	 * BTN_NOTASSIGNED1 to BTN_NOTASSIGNED3 still hold slots 17 to 19 and receive kb_17 to kb_19,
	 * so removing them would shift every later index.
	 */
	static final int BTN_NOTASSIGNED1 = 17;
	static final int BTN_NOTASSIGNED2 = 18;
	static final int BTN_NOTASSIGNED3 = 19;
	static final int BTN_SEVEN = 20;
	static final int BTN_EIGHT = 21;
	static final int BTN_NINE = 22;
	static final int BTN_COMMA = 23;
	static final int BTN_BRACKET_OPEN = 24;
	static final int BTN_BRACKET_CLOSE = 25;
	static final int BTN_EQUALS = 26;
	static final int BTN_HISTORY = 27;
	static final int BTN_BUILD_GRAPH = 28;
	/**
	 * From here on, ids no longer match indices: the list skips kb_29, so BTN_Q at 29 reads kb_30
	 * and BTN_L at 47 reads kb_48.
	 */
	static final int BTN_Q = 29;
	static final int BTN_W = 30;
	static final int BTN_E = 31;
	static final int BTN_R = 32;
	static final int BTN_T = 33;
	static final int BTN_Y = 34;
	static final int BTN_U = 35;
	static final int BTN_I = 36;
	static final int BTN_O = 37;
	static final int BTN_P = 38;
	static final int BTN_A = 39;
	static final int BTN_S = 40;
	static final int BTN_D = 41;
	static final int BTN_F = 42;
	static final int BTN_G = 43;
	static final int BTN_H = 44;
	static final int BTN_J = 45;
	static final int BTN_K = 46;
	static final int BTN_L = 47;
	/**
	 * The offset grows to two here because the list also skips kb_49, so BTN_SHIFT at 48 reads
	 * kb_50 and BTN_NOTASSIGNED5 at 57 reads kb_59.
	 */
	static final int BTN_SHIFT = 48;
	static final int BTN_Z = 49;
	static final int BTN_X = 50;
	static final int BTN_C = 51;
	static final int BTN_V = 52;
	static final int BTN_B = 53;
	static final int BTN_N = 54;
	static final int BTN_M = 55;
	static final int BTN_NOTASSIGNED4 = 56;
	static final int BTN_NOTASSIGNED5 = 57;

	/**
	 * Returns 58 views, one per BTN_ constant from 0 to 57. Indices 0 to 28 are looked up in the
	 * activity and 29 to 57 in lettersView, so lettersView must already hold the letter keys. A
	 * lookup that finds no view leaves null in its slot.
	 */
	static View[] findButtons(KeyboardActivity activity, View lettersView) {
		// Element order alone sets the mapping, and no id-to-constant table exists. A new key
		// needs a new constant and an entry at the same position here, or every later BTN_ index
		// points one view off.
		return new View[] {
				activity.findViewById(R.id.kb_00),
				activity.findViewById(R.id.kb_01),
				activity.findViewById(R.id.kb_02),
				activity.findViewById(R.id.kb_03),
				activity.findViewById(R.id.kb_04),
				activity.findViewById(R.id.kb_05),
				activity.findViewById(R.id.kb_06),
				activity.findViewById(R.id.kb_07),
				activity.findViewById(R.id.kb_08),
				activity.findViewById(R.id.kb_09),
				activity.findViewById(R.id.kb_10),
				activity.findViewById(R.id.kb_11),
				activity.findViewById(R.id.kb_12),
				activity.findViewById(R.id.kb_13),
				activity.findViewById(R.id.kb_14),
				activity.findViewById(R.id.kb_15),
				activity.findViewById(R.id.kb_16),
				activity.findViewById(R.id.kb_17),
				activity.findViewById(R.id.kb_18),
				activity.findViewById(R.id.kb_19),
				activity.findViewById(R.id.kb_20),
				activity.findViewById(R.id.kb_21),
				activity.findViewById(R.id.kb_22),
				activity.findViewById(R.id.kb_23),
				activity.findViewById(R.id.kb_24),
				activity.findViewById(R.id.kb_25),
				activity.findViewById(R.id.kb_26),
				activity.findViewById(R.id.kb_27),
				activity.findViewById(R.id.kb_28),
				lettersView.findViewById(R.id.kb_30),
				lettersView.findViewById(R.id.kb_31),
				lettersView.findViewById(R.id.kb_32),
				lettersView.findViewById(R.id.kb_33),
				lettersView.findViewById(R.id.kb_34),
				lettersView.findViewById(R.id.kb_35),
				lettersView.findViewById(R.id.kb_36),
				lettersView.findViewById(R.id.kb_37),
				lettersView.findViewById(R.id.kb_38),
				lettersView.findViewById(R.id.kb_39),
				lettersView.findViewById(R.id.kb_40),
				lettersView.findViewById(R.id.kb_41),
				lettersView.findViewById(R.id.kb_42),
				lettersView.findViewById(R.id.kb_43),
				lettersView.findViewById(R.id.kb_44),
				lettersView.findViewById(R.id.kb_45),
				lettersView.findViewById(R.id.kb_46),
				lettersView.findViewById(R.id.kb_47),
				lettersView.findViewById(R.id.kb_48),
				lettersView.findViewById(R.id.kb_50),
				lettersView.findViewById(R.id.kb_51),
				lettersView.findViewById(R.id.kb_52),
				lettersView.findViewById(R.id.kb_53),
				lettersView.findViewById(R.id.kb_54),
				lettersView.findViewById(R.id.kb_55),
				lettersView.findViewById(R.id.kb_56),
				lettersView.findViewById(R.id.kb_57),
				lettersView.findViewById(R.id.kb_58),
				lettersView.findViewById(R.id.kb_59)
			};
	}
}
