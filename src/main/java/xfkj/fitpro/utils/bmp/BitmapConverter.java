package xfkj.fitpro.utils.bmp;

import android.graphics.Bitmap;

/**
 * 把 Bitmap 转成 24 位 BMP 文件数据：54 字节文件头，像素按 BGR 从最下一行存起，每行补齐到 4 字节
 */
public class BitmapConverter {
    private static final int HEADER_SIZE = 54;

    public byte[] convert(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowSize = (width * 3 + 3) & ~3;
        int imageSize = rowSize * height;
        byte[] bmp = new byte[HEADER_SIZE + imageSize];
        bmp[0] = 'B';
        bmp[1] = 'M';
        writeInt(bmp, 2, bmp.length);
        writeInt(bmp, 10, HEADER_SIZE);
        writeInt(bmp, 14, 40);
        writeInt(bmp, 18, width);
        writeInt(bmp, 22, height);
        writeShort(bmp, 26, 1);
        writeShort(bmp, 28, 24);
        writeInt(bmp, 34, imageSize);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            int pos = HEADER_SIZE + (height - 1 - y) * rowSize;
            for (int x = 0; x < width; x++) {
                int color = pixels[y * width + x];
                bmp[pos++] = (byte) color;
                bmp[pos++] = (byte) (color >> 8);
                bmp[pos++] = (byte) (color >> 16);
            }
        }
        return bmp;
    }

    private static void writeInt(byte[] data, int offset, int value) {
        writeShort(data, offset, value);
        writeShort(data, offset + 2, value >> 16);
    }

    private static void writeShort(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }
}
