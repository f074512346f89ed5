// Stand-in for FragNav (com.ncapdevi.fragnav, 3.x property API as the app calls it): no registry serves it.
// FragNavSwitchController: how a tab history strategy asks the app to switch tabs.
package com.ncapdevi.fragnav;

public interface FragNavSwitchController {
    void switchTab(int index, FragNavTransactionOptions transactionOptions);
}
