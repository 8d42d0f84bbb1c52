/*
 * An empty final class with no fields or methods.
 */
package de.lanretia.betexplorer;

public final class BetInfo$$ExternalSyntheticApiModelOutline0 {
}
