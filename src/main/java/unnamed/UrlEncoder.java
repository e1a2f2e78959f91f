/*
 * Percent-encodes text for URLs: letters, digits and - _ . * pass through unchanged, a space
 * becomes +, and every other character is turned into bytes in the requested encoding and written
 * as %XX with uppercase hex digits. The lookup table and the fallback encoding are built on the
 * first call and shared by all later calls. When nothing needed changing, the input string itself
 * is returned.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class UrlEncoder {
    private UrlEncoder() {
    }

    public static String encode(String text, String encoding) {
        // Marks ASCII a-z, A-Z, 0-9, space, -, _, . and * as needing no encoding. The fallback
        // encoding is taken from the microedition.encoding system property, or is UTF-8 when that
        // is unset or blank.
        if (needsInit) {
            safeChars = new boolean[256];

            int i;
            for (i = 97; i <= 122; i++) {
                safeChars[i] = true;
            }

            for (i = 65; i <= 90; i++) {
                safeChars[i] = true;
            }

            for (i = 48; i <= 57; i++) {
                safeChars[i] = true;
            }

            safeChars[32] = true;
            safeChars[45] = true;
            safeChars[95] = true;
            safeChars[46] = true;
            safeChars[42] = true;

            if ((defaultEncoding = System.getProperty("microedition.encoding")) == null || defaultEncoding.trim().length() == 0) {
                defaultEncoding = "UTF-8";
            }

            needsInit = false;
        }

        boolean encoded = false;
        // set after a plain character, so the next encoded run starts with a fresh writer
        boolean resetWriter = false;
        int ch = 0;
        StringBuffer result = new StringBuffer(text.length());
        ByteArrayOutputStream bs = new ByteArrayOutputStream(10);
        OutputStreamWriter os = null;

        try {
            // If the requested encoding is not supported, the fallback is used and also stored in
            // encoding, so writers created later in the loop use it as well.
            os = new OutputStreamWriter(bs, encoding);
        } catch (UnsupportedEncodingException uee) {
            try {
                os = new OutputStreamWriter(bs, encoding = defaultEncoding);
            } catch (UnsupportedEncodingException e) {
            }
        }

        for (int i = 0; i < text.length(); i++) {
            if ((ch = text.charAt(i)) >= 256 || !safeChars[ch]) {
                try {
                    if (resetWriter) {
                        os = new OutputStreamWriter(bs, encoding);
                        resetWriter = false;
                    }

                    if (os != null) {
                        os.write(ch);
                    }

                    int low;
                    // A high surrogate followed by a low surrogate is written as one pair so the
                    // encoder sees the whole code point, and the index then skips the low half.
                    if (ch >= 55296 && ch <= 56319 && i + 1 < text.length()
                            && (low = text.charAt(i + 1)) >= 56320 && low <= 57343) {
                        os.write(low);
                        i++;
                    }

                    os.flush();
                } catch (IOException e) {
                    // On a write error the partial bytes are dropped and this character adds
                    // nothing to the result.
                    bs.reset();

                    continue;
                }

                byte[] b = bs.toByteArray();

                for (int j = 0; j < b.length; j++) {
                    result.append('%');
                    // Shifting and masking take the high and low nibble even though bytes are
                    // signed: 0xC3 (-61) gives 12 and 3, written as C and 3 after uppercasing, so
                    // é in UTF-8 becomes %C3%A9.
                    char ch1 = toHexChar(b[j] >> 4 & 15, 16);

                    if (isLetter(ch1)) {
                        ch1 = (char) (ch1 - 32);
                    }

                    result.append(ch1);
                    ch1 = toHexChar(b[j] & 15, 16);

                    if (isLetter(ch1)) {
                        ch1 = (char) (ch1 - 32);
                    }

                    result.append(ch1);
                }

                bs.reset();
                encoded = true;
            } else {
                if (ch == 32) {
                    ch = '+';
                    encoded = true;
                }
                result.append((char) ch);
                resetWriter = true;
            }
        }

        if (encoded) {
            return result.toString();
        }
        return text;
    }

    private static boolean isLetter(char c) {
        return c >= 97 && c <= 122 || c >= 65 && c <= 90;
    }

    /**
     * Maps 0-9 to the characters 0-9 and 10-15 to a-f, and returns the NUL character for any value
     * outside that range.
     */
    private static char toHexChar(int value, int radix) {
        if (value < 16 && value >= 0) {
            if (value < 10) {
                return (char) (value + 48);
            }
            return (char) (value + 87);
        }
        return '\0';
    }

    private static boolean safeChars[];
    private static String defaultEncoding = "";
    private static boolean needsInit = true;
};
