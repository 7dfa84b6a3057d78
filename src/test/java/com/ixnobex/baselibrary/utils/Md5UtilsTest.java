/*
 * Pins md5Cached to a 32-digit lowercase hex digest for a fixed input, and checks that repeated
 * calls agree.
 */
package com.ixnobex.baselibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilsTest {
    @Test
    public void passwordsAreSentAsLowercaseMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.md5Cached("123456"));
        assertEquals(Md5Utils.md5Cached("123456"), Md5Utils.md5Cached("123456"));
    }
}
