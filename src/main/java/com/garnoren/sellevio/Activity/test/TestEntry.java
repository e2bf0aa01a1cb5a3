/*
 * Prints checksums of fixed hex inputs to standard output for manual checking. Each method turns a
 * hex string into bytes and passes them to Tools.CRC32_MPEG2. It then prints the result three
 * ways: as a decimal, formatted by ByteUtil.decimal2fitHex at width 8, and after
 * ByteUtil.hexStringLittle.
 */
package com.garnoren.sellevio.Activity.test;

import com.garnoren.sellevio.Utils.Tools;
import com.sellevio.sdk.util.ByteUtil;

public class TestEntry {

    public static void testCrc32(){
        String data ="881A0020592100081D810008F9790008257E0008D75F000825CC0008000000000000000000000000000000007F9B000845690008000000001721000839AC00087321000873210008732100087321000873210008196A000873210008732100080000000073210008E96200087321000873210008732100087321000800000000";

        long crc32 = Tools.CRC32_MPEG2(ByteUtil.toByteArray(data));
        String crc32Hex = ByteUtil.decimal2fitHex(crc32,8);
        String crc32HexLittle = ByteUtil.hexStringLittle(crc32Hex);
        System.out.println("hbh---crc32:"+crc32+","+crc32Hex+","+crc32HexLittle);

    }


    public static void testCrc32_2(){
        byte[] bytesFF80A07F = ByteUtil.toByteArray("FF80A07F");
        long crc32 = Tools.CRC32_MPEG2(bytesFF80A07F);
        String crc32Hex = ByteUtil.decimal2fitHex(crc32,8);
        String crc32HexLittle = ByteUtil.hexStringLittle(crc32Hex);
        System.out.println("hbh---crc32-2:"+crc32+","+crc32Hex+","+crc32HexLittle);

        // Java bytes are signed, so any byte of 0x80 or more prints as a negative number; for
        // example, 0xFF prints as -1.
        for (byte item:bytesFF80A07F){
            System.out.println("hbh---crc32-2-bytes:"+item);
        }
    }
}
