/*
 * Final ViewBase subclass that declares no fields or methods of its own.
 */
package app.core;

public final class LegacyBase extends ViewBase {}
