/*
 * An abstract class whose only member is a shared static companion instance.
 */
package app.core;

public abstract class QikuOaidBase {
    public static final OaidBaseCompanion Companion = new OaidBaseCompanion(null);
}
