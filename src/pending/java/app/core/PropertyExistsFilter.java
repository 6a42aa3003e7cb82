/*
 * Filter that matches when the property lookup on its last argument, by the stored name and flag,
 * gives a non-null value; a property holding null counts as absent.
 */
package app.core;

public final class PropertyExistsFilter extends FilterBase {
    public PropertyExistsFilter(String str, boolean z) {
        super(str, z);
    }

    @Override 
    public boolean apply(JsonPath jsonPath, Object obj, Object obj2, Object obj3) {
        String name = this.name;
        return jsonPath.getPropertyValue(this.flag, name, obj3) != null;
    }
}
