// Stand-in for FragNav (com.ncapdevi.fragnav, 3.x property API as the app calls it): no registry serves it.
// FragNavTransactionOptions: options of a tab switch; the app only passes them along and the stand-in has none.
package com.ncapdevi.fragnav;

public class FragNavTransactionOptions {
}
