package app.internal.util;

/**
 * The code hides some of its own strings behind this decoder. By the project's rules none of them
 * is decoded here and no working decoder is written: decode returns its input unchanged.
 */
public final class TextDecoder {

    /**
     * The class holds only static members, so no instance is ever made.
     */
    private TextDecoder() {
    }

    /**
     * Returns {@code text} unchanged (no decoding, see the class comment).
     *
     * @param text the encoded text
     * @param mode the decoder's mode argument, unused
     */
    public static String decode(String text, int mode) {
        return text;
    }
}
