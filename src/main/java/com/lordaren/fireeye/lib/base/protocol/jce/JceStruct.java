package com.lordaren.fireeye.lib.base.protocol.jce;

/**
 * A struct of the tagged binary codec: each field is written and read under its own tag number.
 */
public abstract class JceStruct {
    // field types of the wire format
    static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, STRING1 = 6, STRING4 = 7, MAP = 8, LIST = 9,
            STRUCT_BEGIN = 10, STRUCT_END = 11, ZERO_TAG = 12, SIMPLE_LIST = 13;

    /**
     * Fields must be written in ascending tag order, because JceInputStream only skips forward to
     * each tag.
     */
    public abstract void writeTo(JceOutputStream os);

    public abstract void readFrom(JceInputStream is);

    public void display(StringBuilder sb, int level) {
    }

    /**
     * Writes the fields bare, with no STRUCT_BEGIN or STRUCT_END around them.
     */
    public byte[] toByteArray() {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        return os.toByteArray();
    }
}
