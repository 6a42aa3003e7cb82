/*
 * Mutable pair of a name and a type string; only type has a getter, and name is read directly.
 */
package app.core;

public final class TypeDescriptor {
    public String name;
    public String type;

    public String getType() {
        return this.type;
    }
}
