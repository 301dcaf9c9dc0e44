package com.wellato.usedapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilTest {

    @Test
    public void eachUnitStartsAtItsPowerOf1024() {
        assertEquals("512.00Byte", ByteUtil.byteTo(512));
        assertEquals("1.00KB", ByteUtil.byteTo(1024));
        assertEquals("1024.00KB", ByteUtil.byteTo(1048575));
        assertEquals("1.50MB", ByteUtil.byteTo(1572864));
        assertEquals("1.00GB", ByteUtil.byteTo(1073741824));
    }
}
