// Stand-in for the javabase64 library (no registry here serves it), over java.util.Base64.
package it.sauronsoftware.base64;

/**
 * Base64 encoding and decoding of bytes.
 */
public class Base64 {
    public static byte[] encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }

    public static byte[] decode(byte[] bytes) {
        return java.util.Base64.getMimeDecoder().decode(bytes);
    }
}
