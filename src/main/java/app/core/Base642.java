/*
 * Base64 codec over byte arrays using the standard alphabet A–Z, a–z, 0–9, '+' and '/', with '='
 * padding. The static block fills encodeTable with the 64 alphabet characters and decodeTable with
 * each character's 6-bit value; encode and decode only read these tables.
 */
package app.core;

public abstract class Base642 {

    /**
     * Indexed by character code: entries 0–254 hold -1 except for the 64 alphabet characters.
     */
    public static final byte[] decodeTable = new byte[255];
    public static final byte[] encodeTable = new byte[64];

    static {
        "\r\n".getBytes();
        int i, j;

        // for decode
        for(i=0; i<255; i++) {decodeTable[i] = -1;} // set as -1
        for(i='Z'; i >= 'A'; i--) {decodeTable[i] = (byte)(i-'A');}
        for(i='z'; i >= 'a'; i--) {decodeTable[i] = (byte)(i-'a'+26);}
        for(i='9'; i >= '0'; i--) {decodeTable[i] = (byte)(i-'0'+52);}
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // for encode
        for(i=0; i<=25; i++) {encodeTable[i] = (byte)('A'+i);}
        for(i=26,j=0; i<=51; i++,j++) {encodeTable[i] = (byte)('a'+j);}
        for(i=52,j=0; i<=61; i++,j++) {encodeTable[i] = (byte)('0'+j);}
        encodeTable[62] = '+';
        encodeTable[63] = '/';

    }



    /**
     * Base64 encoding.
     * @param abc byte[], Array of bytes to be encoded.
     * @return byte[], Base64-encoded byte array.
     */
    public static byte[] encode (byte[] abc) {

        // Sizes the work in bits: byteSpare counts full 3-byte groups and extraBit is the 0, 8 or
        // 16 leftover bits; e.g. 5 bytes are 40 bits, giving one group and 16 leftover bits.
        int byteUsed = abc.length*8;
        int extraBit = byteUsed%24;
        int byteSpare = byteUsed/24;
        int index = 0;
        byte[] output;

        // A partial group still takes a full 4-character block, so 5 bytes encode to 8 characters.
        if(extraBit!=0) {output = new byte[4*(byteSpare+1)];}
        else            {output = new byte[4*byteSpare];}

        // Reads each data group of 24 bits
        for(int i=0; i<byteSpare; i++) {

            // Takes values from the source
            int a,b,c;
            a=abc[3*i];
            b=abc[3*i+1];
            c=abc[3*i+2];

            // Transforms information bytes to Base64 bytes & Byte sequence setting
            output[index++]=encodeTable[a>>2&63];
            // The 24 bits are split into four 6-bit indexes: top 6 bits of a, low 2 of a with top
            // 4 of b, low 4 of b with top 2 of c, low 6 of c. The masks drop the sign bits that
            // shifting a negative byte would carry in.
            output[index++]=encodeTable[a<<4&63|b>>4&15];
            output[index++]=encodeTable[b<<2&63|c>>6&3];
            output[index++]=encodeTable[c&63];
        }

        // Data remains or 0
        switch(extraBit) {
            case 0:
                break;
            // One leftover byte yields two characters and two '=' pads.
            case 8:
                int a=abc[abc.length-1];
                output[index++]=encodeTable[a>>2&63];
                output[index++]=encodeTable[a<<4&63];
                output[index++]='=';
                output[index]='=';
                break;
            // Two leftover bytes yield three characters and one '=' pad.
            case 16:
                a=abc[abc.length-2];
                int b=abc[abc.length-1];
                output[index++]=encodeTable[a>>2&63];
                output[index++]=encodeTable[a<<4&63|b>>4&15];
                output[index++]=encodeTable[b<<2&63];
                output[index]='=';
                break;
        }
        return output;
    }

    public static byte[] decode(byte[] xyz) {
        int p = 0, i = 0;
        byte[]  output = new byte[xyz.length];
        for (i = 0, p = 0; i < xyz.length; i ++) {
            // Keeps only '=' and alphabet characters, so line breaks and other noise are dropped
            // before grouping; the >= 0 test keeps negative bytes from indexing the table.
            if (xyz[i] == '=' || (xyz[i] >= 0 && decodeTable[xyz[i]] != -1)) output[p++] = xyz[i];
        }
        byte[] output2 = new byte[p];
        System.arraycopy(output, 0, output2, 0, p);

        p = output2.length;
        if (p == 0) return new byte[0];

        // qwe counts complete 4-character groups; a trailing partial group is not decoded.
        int qwe = p/4;
        while (output2[p -1] == '=') if (--p == 0) return new byte[0];

        // Length is the characters left after trailing '=' minus one per group: "TWE=" has p 3
        // after stripping and qwe 1, giving 2 bytes.
        byte[] output3 = new byte[p - qwe];
        byte x,y,z,w;
        for (i = 0, p = 0; i < qwe; i ++) {
            x = output2[i * 4 + 2];
            y = output2[i * 4 + 3];
            z = decodeTable[output2[i * 4]];
            w = decodeTable[output2[i * 4 + 1]];
            // A '=' in the third slot means the group carries one byte, in the fourth slot two
            // bytes; otherwise all three.
            if (x == '=') {
                output3[p] = (byte) (z << 2 | w >> 4);
            } else if (y == '=') {
                byte a = decodeTable[x];
                output3[p] = (byte)(z << 2 | w >> 4);
                output3[p + 1] =(byte)((w & 15) << 4 | a >> 2 & 15);
            } else {
                byte b = decodeTable[x];
                byte c = decodeTable[y];
                output3[p] = (byte)(z << 2 | w >> 4);
                output3[p + 1] = (byte)((w & 15) << 4 | b >> 2 & 15);
                output3[p + 2] = (byte)(b << 6 | c);
            }
            // each group of four characters takes three output slots
            p += 3;
        }
        return output3;
    }

}
