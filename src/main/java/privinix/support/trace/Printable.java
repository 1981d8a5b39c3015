package privinix.support.trace;

/**
 * An interface to support append self info to a string builder.
 *
 */
public interface Printable {
    /**
     * @param builder output
     * @param indent 格式化占位数量，因为日志需要按照格式缩进打印
     */
    void print(StringBuilder builder, int indent);
}
