/*
 * Converts between byte arrays and arrays of shorts or floats in the platform's native byte order,
 * and between single ints or longs and 4- or 8-byte arrays in an order picked by a flag. It also
 * rounds a double to a given number of decimal places. Each conversion wraps the byte array in a
 * ByteBuffer view, so values are written into or read from that array directly. The array methods
 * return null for null input.
 */
package com.dalmeto.cloudgames.wl.wl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.LongBuffer;

public class ConvertUtils {

    public static short[] toShortArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Halving by shift drops an odd trailing byte: 5 bytes give 2 shorts and the fifth byte is
        // ignored.
        short[] shorts = new short[bytes.length >> 1];
        // Native order means the result only matches data written on a machine of the same
        // endianness.
        ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asShortBuffer().get(shorts);
        return shorts;
    }

    public static byte[] toByteArray(short[] shorts) {
        if (shorts == null) {
            return null;
        }
        byte[] bytes = new byte[shorts.length << 1];
        ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asShortBuffer().put(shorts);
        return bytes;
    }

    public static float[] toFloatArray(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // Quartering by shift drops leftover bytes: 10 bytes give 2 floats and the last 2 bytes
        // are ignored.
        float[] floats = new float[bytes.length >> 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asFloatBuffer().get(floats);
        return floats;
    }

    public static byte[] toByteArray(float[] floats) {
        if (floats == null) {
            return null;
        }
        byte[] bytes = new byte[floats.length << 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).asFloatBuffer().put(floats);
        return bytes;
    }

    public static byte[] toByteArray(int data, boolean order) {
        final byte[] byteArray = new byte[4];
        final ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
        // True selects little-endian: for 1 the result is {1,0,0,0}, while false gives {0,0,0,1}.
        if (order == true) {
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
        }
        final IntBuffer intBuffer = byteBuffer.asIntBuffer();
        intBuffer.put(data);
        return byteArray;
    }


    /**
     * Only the first four bytes are read, and fewer than four make getInt throw
     * BufferUnderflowException.
     */
    public static int bytesToint(byte[] data, boolean order) {
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, data.length);
        if (order == true) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        return buffer.getInt();
    }

    public static byte[] toByteArray(long data, boolean order) {
        final byte[] byteArray = new byte[8];
        final ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
        if (order == true) {
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
        }
        final LongBuffer longBuffer = byteBuffer.asLongBuffer();
        longBuffer.put(data);
        return byteArray;
    }

    /**
     * Only the first eight bytes are read, and fewer than eight make getLong throw
     * BufferUnderflowException.
     */
    public static long bytesTolong(byte[] data, boolean order) {
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, data.length);
        if (order == true) {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        } else {
            buffer.order(ByteOrder.BIG_ENDIAN);
        }
        return buffer.getLong();
    }

    /**
     * 保留double小数点后几位
     */
    public static double keepDecimalPlaces(double number, int decimalPlaces) {
        // BigDecimal cannot hold NaN or infinity, so both map to 0.0 instead of reaching the
        // constructor.
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            return 0.0;
        }
        // The constructor keeps the exact binary value, so 2.675 becomes slightly below 2.675 and
        // rounds to 2.67 at two places. A negative scale rounds to tens: 123 with -1 gives 120.0.
        BigDecimal bigDecimal = new BigDecimal(number);
        bigDecimal = bigDecimal.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }
}
