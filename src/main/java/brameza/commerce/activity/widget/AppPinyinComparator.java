/*
 * Orders ApkInfo entries by sort letter: equal letters tie, "@" comes before everything, "#" comes
 * after everything, and other letters compare as strings, so "A" < "B" < "#".
 */
package brameza.commerce.activity.widget;

import java.util.Comparator;

import brameza.core.domain.ApkInfo;

public class AppPinyinComparator implements Comparator<ApkInfo> {
	@Override
	public int compare(ApkInfo mo1, ApkInfo mo2) {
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
