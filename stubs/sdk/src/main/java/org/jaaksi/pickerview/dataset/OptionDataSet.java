// Stand-in for jaaksi PickerView (org.jaaksi.pickerview, as the app calls it): no registry serves it.
// OptionDataSet: an option of an OptionPicker: its value, its text, and the options under it (or null).
package org.jaaksi.pickerview.dataset;

import java.util.List;

public interface OptionDataSet {

    String getValue();

    CharSequence getCharSequence();

    List<? extends OptionDataSet> getSubs();
}
