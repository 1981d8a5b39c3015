package com.lordaren.fireeye.lib.base.protocol.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes fields in the tagged format: a head byte (tag in the high four bits, type in the low
 * four; tags from 15 up take a second byte) and then the value, big-endian. Numbers take the
 * smallest type that holds them.
 */
public class JceOutputStream {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    /**
     * Tags 0 to 14 fit in the head byte. From 15 up the head is 0xF0 | type plus one tag byte, so
     * the tag must be at most 255.
     */
    private void writeHead(int type, int tag) {
        if (tag < 15) {
            bytes.write((tag << 4) | type);
        } else {
            bytes.write(0xF0 | type);
            bytes.write(tag);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        // Zero is only a ZERO_TAG head with no value byte.
        if (b == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
            return;
        }
        writeHead(JceStruct.BYTE, tag);
        bytes.write(b);
    }

    public void write(short s, int tag) {
        // Each width hands down to the smaller one when the value fits: 5 goes out as BYTE, 300 as
        // SHORT 01 2C.
        if (s >= Byte.MIN_VALUE && s <= Byte.MAX_VALUE) {
            write((byte) s, tag);
            return;
        }
        writeHead(JceStruct.SHORT, tag);
        writeRaw(2, s);
    }

    public void write(int i, int tag) {
        if (i >= Short.MIN_VALUE && i <= Short.MAX_VALUE) {
            write((short) i, tag);
            return;
        }
        writeHead(JceStruct.INT, tag);
        writeRaw(4, i);
    }

    public void write(long l, int tag) {
        if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
            write((int) l, tag);
            return;
        }
        writeHead(JceStruct.LONG, tag);
        writeRaw(8, l);
    }

    private void writeRaw(int size, long value) {
        // Big-endian, most significant byte first: size 4 and 300 give 00 00 01 2C.
        for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
            bytes.write((int) (value >>> shift));
        }
    }

    public void write(String s, int tag) {
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes. Up to 255 it fits in one byte; longer strings use STRING4
        // with a 4-byte length.
        if (data.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            writeRaw(4, data.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            bytes.write(data.length);
        }
        bytes.write(data, 0, data.length);
    }

    public void write(byte[] data, int tag) {
        writeHead(JceStruct.SIMPLE_LIST, tag);
        // This layout mirrors what JceInputStream expects: an element head, then the count as a
        // tag 0 number, then the raw bytes.
        writeHead(JceStruct.BYTE, 0);
        write(data.length, 0);
        bytes.write(data, 0, data.length);
    }

    public void write(Map<?, ?> map, int tag) {
        writeHead(JceStruct.MAP, tag);
        write(map.size(), 0);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            write(entry.getKey(), 0);
            write(entry.getValue(), 1);
        }
    }

    public void write(Collection<?> list, int tag) {
        writeHead(JceStruct.LIST, tag);
        write(list.size(), 0);
        for (Object element : list) {
            write(element, 0);
        }
    }

    public void write(JceStruct struct, int tag) {
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    /**
     * Boolean and Short go out as shrunk numbers. Null or any other type throws.
     */
    public void write(Object o, int tag) {
        if (o instanceof Byte) {
            write((byte) (Byte) o, tag);
        } else if (o instanceof Boolean) {
            write((boolean) (Boolean) o, tag);
        } else if (o instanceof Short) {
            write((short) (Short) o, tag);
        } else if (o instanceof Integer) {
            write((int) (Integer) o, tag);
        } else if (o instanceof Long) {
            write((long) (Long) o, tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else {
            throw new IllegalArgumentException("unsupported type: " + (o == null ? "null" : o.getClass()));
        }
    }
}
