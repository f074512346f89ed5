/*
 * Empty class with no fields; an instance carries no data beyond its type.
 */
package com.cynelia.gsp.event;

public class RefreshPollutantListEvent {
}
