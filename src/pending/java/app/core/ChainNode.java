/*
 * Links itself onto the end of a SymbolPool's node chain when built with a name and value, storing
 * their interned indexes. The values field first serves as the link to the next node, then as a
 * growable int array of entry pairs that writeEntry appends to.
 */
package app.core;

public final class ChainNode {
    public int nameIndex;
    // Also holds the link to the next node while the chain is being built.
    public Object values;
    public int valueCount;
    public int version;

    public ChainNode(SymbolPool cw, String name, String value) {
        // The first node becomes the pool's head; each later one is linked from the previous tail
        // through its values field, then becomes the tail.
        if (cw.firstNode == null) {
            cw.firstNode = this;
        } else {
            cw.lastNode.values = this;
        }
        cw.lastNode = this;
        this.version = 1;
        this.nameIndex = cw.intern(name);
        this.valueCount = cw.intern(value);
    }

    /**
     * Appends a pair at position valueCount and advances it by 2; the array starts at 6 ints and
     * grows by 6 once the position reaches its length, so position 4 writes slots 4 and 5 and the
     * next call grows it to 12.
     */
    public final void writeEntry(int header, int offset, int length) {
        if (((int[]) this.values) == null) {
            this.values = new int[6];
        }
        int[] iArr = (int[]) this.values;
        int offset2 = this.valueCount;
        if (offset2 >= iArr.length) {
            int[] iArr2 = new int[((int[]) this.values).length + 6];
            System.arraycopy((int[]) this.values, 0, iArr2, 0, ((int[]) this.values).length);
            this.values = iArr2;
        }
        int[] iArr3 = (int[]) this.values;
        int nibbleOffset = this.valueCount;
        iArr3[nibbleOffset] = header;
        ((int[]) this.values)[nibbleOffset + 1] = offset | length;
        this.valueCount = nibbleOffset + 2;
    }

    public ChainNode() {}
}
