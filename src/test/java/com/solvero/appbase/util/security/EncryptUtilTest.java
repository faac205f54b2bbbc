/*
 * Round-trips a password through DES using a key of the first 8 characters of an MD5 result, which
 * is the 8 bytes DES needs. The cipher must differ from the input and decrypt back to it.
 */
package com.solvero.appbase.util.security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Test
    public void desRoundTripWithTheDeviceKey() throws Exception {
        String key = EncryptUtil.md5("860000000000001").substring(0, 8);
        String cipher = EncryptUtil.encryptDES("pass1234", key);
        assertNotEquals("pass1234", cipher);
        assertEquals("pass1234", EncryptUtil.decryptDES(cipher, key));
    }
}
