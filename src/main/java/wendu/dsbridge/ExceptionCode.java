/*
 * Defines two distinct integer error codes as public static constants.
 */
package wendu.dsbridge;

public class ExceptionCode {
    public static final int METHOD_NOT_FOUND = 10101;
    public static final int PARAM_ERROR = 10102;
}
