/*
 * Wraps one shared Gson instance, built once with pretty printing, for turning objects into
 * readable JSON. Byte and int arrays are not written element by element: a custom adapter prints
 * only their component type and length. That adapter refuses to read, so the instance can only
 * serialize those types.
 */
package privinix.support.trace;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;

/**
 * A utility singleton class to use gson to create json string from object.
 */
public class GsonHelper {

    private static final GsonHelper INSTANCE = new GsonHelper();

    private GsonBuilder gsonBuilder;
    private Gson gson;

    /**
     * Constructor GsonHelper().
     */
    private GsonHelper() {
        gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(
                byte[].class,
                new ArrayPrinterAdapter<byte[]>());
        gsonBuilder.registerTypeAdapter(
                int[].class,
                new ArrayPrinterAdapter<int[]>());
        gson = gsonBuilder.setPrettyPrinting().create();
    }

    /**
     * transfer a object to json string.
     * @param object object
     * @return json string
     */
    public String toJson(Object object) {
        if (object == null) {
            // A null object yields a fixed marker string instead of the JSON literal null.
            return "NULL OBJECT"; //NON-NLS
        }
        return gson.toJson(object);
    }


    /**
     * Get a instance of class GsonHelper.
     */
    public static GsonHelper getInstance() {
        return INSTANCE;
    }

    private static class ArrayPrinterAdapter<E> extends TypeAdapter<Object> {

        @Override
        public void write(JsonWriter out, Object value) throws IOException {
            if (value == null) {
                out.value("[0]");
            } else {
                // For a byte array of length 12 this writes the string byte[12] as a single JSON
                // value; a null array is written as the string [0].
                Type type = $Gson$Types.getArrayComponentType(value.getClass());
                int length = Array.getLength(value);
                out.value(type + "[" + length + "]");
            }
        }

        @Override
        public Object read(JsonReader in) throws IOException {
            throw new IOException("ArrayPrinterAdapter can't parse json string , only print obj");
        }
    }


}
