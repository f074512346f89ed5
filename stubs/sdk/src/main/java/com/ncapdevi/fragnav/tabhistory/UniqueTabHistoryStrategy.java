// Stand-in for FragNav (com.ncapdevi.fragnav, 3.x property API as the app calls it): no registry serves it.
// UniqueTabHistoryStrategy: the navigation strategy that goes back through the tabs visited (each once), by the
// switch controller. The stand-in only keeps the controller: the app pushes and pops no fragments, so going back
// through tabs never happens.
package com.ncapdevi.fragnav.tabhistory;

import com.ncapdevi.fragnav.FragNavSwitchController;

public class UniqueTabHistoryStrategy {

    private final FragNavSwitchController mFragNavSwitchController;

    public UniqueTabHistoryStrategy(FragNavSwitchController fragNavSwitchController) {
        mFragNavSwitchController = fragNavSwitchController;
    }

    public FragNavSwitchController getFragNavSwitchController() {
        return mFragNavSwitchController;
    }
}
