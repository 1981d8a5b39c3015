package com.lordaren.fireeye.lib.base.protocol.jce;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads fields written by JceOutputStream. Fields come in ascending tag order, so a read skips
 * the fields before its tag; a missing required field throws, a missing optional one gives the
 * default. Lists, maps and structs take a sample value that tells the element types.
 */
public class JceInputStream {
    private final ByteBuffer buffer;
    private int headType;
    private int headTag;

    public JceInputStream(byte[] data) {
        buffer = ByteBuffer.wrap(data);
    }

    private int readHead(ByteBuffer bb) {
        int b = bb.get() & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = bb.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    /**
     * Moves to the field with the tag and reads its head; false when the struct has no such field.
     */
    private boolean skipToTag(int tag) {
        try {
            while (buffer.hasRemaining()) {
                int size = readHead(buffer.duplicate());
                if (headType == JceStruct.STRUCT_END || tag < headTag) {
                    return false;
                }
                buffer.position(buffer.position() + size);
                if (tag == headTag) {
                    return true;
                }
                skipField(headType);
            }
        } catch (BufferUnderflowException e) {
            return false;
        }
        return false;
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case 4:
                skip(4);
                break;
            case JceStruct.LONG:
            case 5:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(buffer.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(buffer.getInt());
                break;
            case JceStruct.MAP:
            case JceStruct.LIST: {
                int count = read(0, 0, true) * (type == JceStruct.MAP ? 2 : 1);
                for (int i = 0; i < count; i++) {
                    readHead(buffer);
                    skipField(headType);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST:
                readHead(buffer);
                skip(read(0, 0, true));
                break;
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            default:
                break;
        }
    }

    private void skip(int n) {
        buffer.position(buffer.position() + n);
    }

    private void skipToStructEnd() {
        int type;
        do {
            readHead(buffer);
            type = headType;
            skipField(type);
        } while (type != JceStruct.STRUCT_END);
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            throw new IllegalStateException("require field not exist, tag: " + tag);
        }
        return false;
    }

    private long readNumber(long n, int tag, boolean required) {
        if (!find(tag, required)) {
            return n;
        }
        switch (headType) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.BYTE:
                return buffer.get();
            case JceStruct.SHORT:
                return buffer.getShort();
            case JceStruct.INT:
                return buffer.getInt();
            case JceStruct.LONG:
                return buffer.getLong();
            default:
                throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + headType);
        }
    }

    public byte read(byte b, int tag, boolean required) {
        return (byte) readNumber(b, tag, required);
    }

    public int read(int n, int tag, boolean required) {
        return (int) readNumber(n, tag, required);
    }

    public long read(long n, int tag, boolean required) {
        return readNumber(n, tag, required);
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        int length;
        if (headType == JceStruct.STRING1) {
            length = buffer.get() & 0xFF;
        } else if (headType == JceStruct.STRING4) {
            length = buffer.getInt();
        } else {
            throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + headType);
        }
        byte[] data = new byte[length];
        buffer.get(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    public String read(String s, int tag, boolean required) {
        String value = readString(tag, required);
        return value == null ? s : value;
    }

    public byte[] read(byte[] sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType == JceStruct.SIMPLE_LIST) {
            readHead(buffer);
            byte[] data = new byte[read(0, 0, true)];
            buffer.get(data);
            return data;
        }
        if (headType == JceStruct.LIST) {
            byte[] data = new byte[read(0, 0, true)];
            for (int i = 0; i < data.length; i++) {
                data[i] = read(data[i], 0, true);
            }
            return data;
        }
        throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + headType);
    }

    public JceStruct read(JceStruct sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + headType);
        }
        JceStruct struct;
        try {
            struct = sample.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    public Object read(Object sample, int tag, boolean required) {
        if (sample instanceof Byte) {
            return read((byte) (Byte) sample, tag, required);
        } else if (sample instanceof Integer) {
            return read((int) (Integer) sample, tag, required);
        } else if (sample instanceof Long) {
            return read((long) (Long) sample, tag, required);
        } else if (sample instanceof String) {
            return read((String) sample, tag, required);
        } else if (sample instanceof byte[]) {
            return read((byte[]) sample, tag, required);
        } else if (sample instanceof JceStruct) {
            return read((JceStruct) sample, tag, required);
        } else if (sample instanceof Map) {
            return readMap((Map<?, ?>) sample, tag, required);
        } else if (sample instanceof List) {
            return readList((List<?>) sample, tag, required);
        }
        throw new IllegalArgumentException("unsupported type: " + (sample == null ? "null" : sample.getClass()));
    }

    private Map<Object, Object> readMap(Map<?, ?> sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceStruct.MAP || sample.isEmpty()) {
            throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + headType);
        }
        Map.Entry<?, ?> template = sample.entrySet().iterator().next();
        int size = read(0, 0, true);
        Map<Object, Object> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            Object key = read(template.getKey(), 0, true);
            map.put(key, read(template.getValue(), 1, true));
        }
        return map;
    }

    private List<Object> readList(List<?> sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceStruct.LIST || sample.isEmpty()) {
            throw new IllegalStateException("type mismatch, tag: " + tag + ", type: " + headType);
        }
        int size = read(0, 0, true);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(read(sample.get(0), 0, true));
        }
        return list;
    }
}
