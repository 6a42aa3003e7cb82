/*
 * One step in a chain of nodes describing where a value sits inside a parsed JSON tree; each node
 * points to its parent, and toString() builds a path string from the root down and caches it.
 */
package app.core;

import java.lang.reflect.Type;

public final class JsonPathNode {
    public transient String cachedPath;
    public final int depth;
    public final Object key;
    public final JsonPathNode parent;
    public Object value;
    public Type type;

    public JsonPathNode(JsonPathNode parent, Object value, Object key) {
        this.parent = parent;
        this.value = value;
        this.key = key;
        // The root has depth 0 and each child one more than its parent.
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    @Override
    public final String toString() {
        String path;
        StringBuilder stringBuilder;
        if (this.cachedPath == null) {
            JsonPathNode jsonPathNode = this.parent;
            if (jsonPathNode == null) {
                path = "$";
            } else {
                Object obj = this.key;
                // Integer keys become array indices and other keys become field names: a root, a
                // child with key "items" and a grandchild with key 2 give "$.items[2]".
                if (obj instanceof Integer) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(jsonPathNode.toString());
                    stringBuilder.append("[");
                    stringBuilder.append(obj);
                    stringBuilder.append("]");
                    path = stringBuilder.toString();
                } else {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(jsonPathNode.toString());
                    stringBuilder.append(".");
                    stringBuilder.append(obj);
                    path = stringBuilder.toString();
                }
            }
            // The path is built once; key and parent are final, so the cached text cannot go
            // stale.
            this.cachedPath = path;
        }
        return this.cachedPath;
    }
}
