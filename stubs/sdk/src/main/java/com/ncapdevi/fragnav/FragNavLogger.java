// Stand-in for FragNav (com.ncapdevi.fragnav, 3.x property API as the app calls it): no registry serves it.
// FragNavLogger: where the controller reports errors.
package com.ncapdevi.fragnav;

public interface FragNavLogger {
    void error(String message, Throwable throwable);
}
