/*
 * Turns a byte count into a two-decimal string using 1024-based steps of Byte, KB, MB and GB.
 */
package com.wellato.usedapp.utils;

import java.text.DecimalFormat;

/**
 * 字节转工具类
 */
public class ByteUtil {

    /**
     * 长整型转字节单位
     * @param length
     *             Byte长度
     * @return
     *             自适应单位的长度
     */
    public static String byteTo(long length) {
        double size = 0; //输出大小
        String unit = "";//字节单位

        if(length < 1024) {
            //小于1KB,单位为B
            size = length;
            unit = "Byte";
        } else if(length < 1048576) {
            //小于1MB,单位为KB
            size = (double) length / 1024;
            unit = "KB";
        } else if(length < 1073741824) {
            //小于1GB,单位为MB
            size = (double) length / 1024 / 1024;
            unit = "MB";
        } else {
            //大于等于1GB,单位为GB
            size = (double) length / 1024 / 1024 / 1024;
            unit = "GB";
        }
        // "#.00" forces exactly two decimals but no integer digit. So 1536 gives 1.5 and prints
        // "1.50KB", while 0 prints ".00Byte".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(size) + unit;
    }

}
