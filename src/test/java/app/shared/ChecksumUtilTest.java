/*
 * Checks that md5 and hash give MD5 digests as lowercase hex, with every byte written as two
 * digits.
 */
package app.shared;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChecksumUtilTest {

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ChecksumUtil.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", ChecksumUtil.hash(""));
    }
}
