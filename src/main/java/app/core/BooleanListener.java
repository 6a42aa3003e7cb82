/*
 * Listener that receives a boolean toggle and returns a boolean result.
 */
package app.core;

public interface BooleanListener extends Listener {

    boolean onToggle(boolean enabled);
}
