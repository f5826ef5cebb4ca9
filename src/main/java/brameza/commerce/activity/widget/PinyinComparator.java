/*
 * Orders SortModel entries by sort letter: equal letters tie, "@" sorts first, "#" sorts last, and
 * all other letters use plain string order.
 */
package brameza.commerce.activity.widget;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
	@Override
	public int compare(SortModel mo1, SortModel mo2) {
		if (mo1.getSortLetters().equals(mo2.getSortLetters())) {
			return 0;
		} else if (mo1.getSortLetters().equals("@")
				|| mo2.getSortLetters().equals("#")) {
			return -1;
		} else if (mo1.getSortLetters().equals("#")
				|| mo2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return mo1.getSortLetters().compareTo(mo2.getSortLetters());
		}
	}

}
