/*
 * Bitmap helpers: copy a View into a Bitmap, turn a bitmap into a 380x460 grayscale thumbnail,
 * write uncompressed 24-bit and 8-bit BMP files, and overlay one bitmap on another. saveBmp writes
 * the 54-byte BMP header with the little-endian writeWord, writeDword and writeLong helpers. It
 * then writes the pixel rows bottom-up in blue-green-red order and also returns that pixel buffer.
 * Bit24To8 averages each 3-byte triple of a packed 24-bit buffer into one gray value and hands the
 * result to Save8Bits. Save8Bits adds a 256-entry gray palette and writes gray8.bmp, filling the
 * nested header classes as plain value holders.
 */
package xfkj.fitpro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class BMPUtils {
    /**
     * 将指定的View转换成Bitmap
     * @param view 要转换的View
     * @return 转换后的Bitmap，失败时返回null
     */
    static Bitmap getViewBitmap(View view) {
        // Focus and pressed state are cleared so the capture shows the view in its normal look.
        view.clearFocus();
        view.setPressed(false);
        // The cache flag and background color are saved here and put back after the copy.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-transparent background is destroyed so the rebuild uses the
        // transparent color just set.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        // When no cache bitmap can be built, the failure is logged with a stack trace and null is
        // returned.
        if (cacheBitmap == null) {
            Log.e("BtPrinter","failed getViewBitmap(" + view + ")",new RuntimeException());
            return null;
        }
        // A copy is taken because destroyDrawingCache below recycles the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        // Restore the view
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * 将位图转换为灰度图并缩放
     * @param bitmap 要转换的位图
     * @return 返回转换好的位图
     */
    public static Bitmap convertToBlackWhite(Bitmap bitmap) {
        int width = bitmap.getWidth(); // 获取位图的宽
        int height = bitmap.getHeight(); // 获取位图的高
        int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Every output pixel is made fully opaque.
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];
                // Red, green and blue are taken from the ARGB int; the source alpha is ignored.
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // Weighted luminance, truncated to an int. For example, red 200, green 100 and
                // blue 50 give 60 + 59 + 5.5 = 124.5, which becomes 124.
                grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                // The same gray goes into all three channels, so 124 becomes 0xFF7C7C7C.
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // RGB_565 stores 5 or 6 bits per channel, so the gray levels are quantized slightly.
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // extractThumbnail scales and center-crops to exactly 380 by 460 pixels.
        Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(newBitmap, 380, 460);
        return resizeBmp;
    }


    public static byte[] saveBmp(Bitmap bitmap){
        if (bitmap == null) return null;

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // Declared file size is the row bytes times the height, plus the 54-byte header. For
        // example, width 10 and height 2 give (30 + 10 % 4) * 2 + 54 = 64 + 54 = 118.
        int bfSize = (bmpWidth*3 + bmpWidth%4)*bmpHeight + 54;

        String path = PathUtils.getOtherDir() + TimeUtils.getNowString(new SimpleDateFormat(""))+".bmp";
        File file = new File(path);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(path);
            // 14-byte file header: the signature 0x4D42 written little-endian gives the bytes
            // 'B','M'. Then come the file size, two reserved zeros and the pixel-data offset 54.
            writeWord(outputStream, 0x4D42);                    //0-1
            writeDword(outputStream, bfSize);                    //2-5
            writeWord(outputStream, 0);
            writeWord(outputStream, 0);
            writeDword(outputStream, 54);


            // 40-byte info header: width, a positive height (meaning bottom-up rows), one plane,
            // 24 bits per pixel, no compression, and zeros for image size, resolution and palette
            // counts.
            writeDword(outputStream, 40);
            writeLong(outputStream, bmpWidth);
            writeLong(outputStream, bmpHeight);
            writeWord(outputStream, 1);
            writeWord(outputStream, 24);
            writeDword(outputStream, 0);
            writeDword(outputStream, 0);
            writeLong(outputStream, 0);
            writeLong(outputStream, 0);
            writeDword(outputStream, 0);
            writeDword(outputStream, 0);


            // Row length used for both the buffer and bfSize, e.g. 32 bytes for width 10.
            int bmpLL = bmpWidth*3 + bmpWidth%4;
            byte[] buffer = new byte[bmpLL*bmpHeight];
            // BMP 行数据自下而上存储
            int tmp = bmpHeight - 1;
            for (int i = 0; i < bmpHeight; i++) {
                int p = 0;
                for (int j = 0; j < bmpWidth; j++) {
                    // Source row i goes to buffer row tmp, which counts down from the last row, so
                    // the top image row ends up last; p moves 3 bytes per pixel.
                    int index = bmpLL *tmp + p;
                    int color = bitmap.getPixel(j, i);
                    // Each pixel is stored as blue, green, red, and the alpha is dropped.
                    buffer[index] = (byte) (Color.blue(color));
                    buffer[index + 1] = (byte) (Color.green(color));
                    buffer[index + 2] = (byte) (Color.red(color));
                    p = p + 3;
                }
                tmp--;
            }
            // The returned array holds only the pixel rows, not the 54 header bytes written before
            // them.
            outputStream.write(buffer);

            outputStream.flush();
            outputStream.close();

            return buffer;
        } catch (FileNotFoundException e) {
            // On an I/O failure the exception is printed and the method returns null instead of
            // the buffer.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 写两字节数据（小端）
     */
    public static void writeWord(FileOutputStream outputStream, int i) throws IOException {
        byte[] buf = new byte[2];
        // Only the low 16 bits of i are written, low byte first. For example, 54 becomes 0x36,
        // 0x00.
        buf[1] = (byte)((i >>> 8) & 0xFF);
        buf[0]=(byte)((i >>> 0) & 0xFF);
        outputStream.write(buf);
    }

    /**
     * 写四字节数据（小端）
     */
    public static void writeDword(FileOutputStream outputStream, long i) throws IOException {
        // Little-endian 32-bit: 118 (0x76) is written as 0x76, 0x00, 0x00, 0x00; any bits above 32
        // are dropped.
        byte[] buf = new byte[4];
        buf[3] = (byte)((i >>> 24) & 0xFF);
        buf[2]=(byte)((i >>> 16) & 0xFF);
        buf[1] = (byte)((i >>> 8) & 0xFF);
        buf[0]=(byte)((i >>> 0) & 0xFF);
        outputStream.write(buf);
    }

    /**
     * 写四字节 LONG 数据（小端）
     */
    public static void writeLong(FileOutputStream outputStream, long i) throws IOException {
        // Same byte layout as writeDword; a negative value such as -1 comes out as four 0xFF bytes
        // in two's complement.
        byte[] buf = new byte[4];
        buf[3] = (byte)((i >>> 24) & 0xFF);
        buf[2]=(byte)((i >>> 16) & 0xFF);
        buf[1] = (byte)((i >>> 8) & 0xFF);
        buf[0]=(byte)((i >>> 0) & 0xFF);
        outputStream.write(buf);
    }


    //24位彩色图转8位灰度图
    public void Bit24To8(byte[] source_image,int width,int height)
    {
        // ptr8 gets one slot per source byte, but only width*height slots are filled by the loop;
        // the rest stay 0 and are passed along too.
        int lenptr8 = source_image.length;
        int[] ptr8 = new int[lenptr8];

        //用于保存彩色图数组与灰度图数组的索引
        int index24=0,index8=0;
        for(int i=0;i<height;i++)
        {
            for(int j=0;j<width;j++)
            {
                //计算 R、G、B 颜色和
                Log.e("TAG","==============>>"+"ptr8 length:"+ptr8.length+";index24:"+index24+";index8:"+index8+";ptr24 lenght:"+source_image.length);

                // & 0xFF reads each signed byte as 0..255. For example, bytes 200, 100 and 50 sum
                // to 350 and average to 116.
                int colorSum = (source_image[index24] & 0xFF) + (source_image[index24+1] & 0xFF) + (source_image[index24+2] & 0xFF);

                //计算平均值
                byte avg = (byte)(colorSum / 3);
                //设置灰度图数组
                ptr8[index8]=avg;
                // The source moves 3 bytes per pixel with no row padding, so the input must be
                // packed rows of width*3 bytes.
                index24 += 3;
                index8 += 1;
            }
        }
        //保存源图像数据为8位灰度图数据
        Save8Bits(ptr8,width,height);
    }
    //保存源图像数据为8位灰度图数据
    private void Save8Bits(int[] intbuff,int bmpWidth,int bmpHeight)
    {

        //实例化一个 BitmapFileHeader 类对象，用于存储位图文件头 BMP 信息
        //实例化一个 BitmapInfoHeader 类对象，用于存储真彩图的 DIB 信息
        BitmapFileHeader bmpfileheader = new BitmapFileHeader();
        // The pixel data starts after the 14-byte file header, the 40-byte info header and 256
        // four-byte palette entries: 14 + 40 + 1024 = 1078, the offset set below.
        BitmapInfoHeader bmpinfoheader = new BitmapInfoHeader();

        //对位图文件头赋值
        bmpfileheader.bfOffBits=1078;
        bmpfileheader.bfReserved1=0;
        bmpfileheader.bfReserved2=0;
        bmpfileheader.bfSize=14;
        bmpfileheader.bfType=0x4D42;
        //对位图 DIB 信息赋值
        bmpinfoheader.biBitCount=8;
        bmpinfoheader.biClrImportant=0;
        bmpinfoheader.biClrUsed=0;
        bmpinfoheader.biCompression=0;
        bmpinfoheader.biHeight=bmpHeight;
        bmpinfoheader.biPlanes=1;
        bmpinfoheader.biSize=40;
        // Each row is rounded up to a multiple of 4 bytes. For example, width 10 gives ((80 + 31)
        // / 32) * 4 = 12 bytes per row, times the height.
        bmpinfoheader.biSizeImage=bmpHeight*(((8*bmpWidth+31)/32)*4);
        bmpinfoheader.biWidth=bmpWidth;
        bmpinfoheader.biXPelsPerMeter=0;
        bmpinfoheader.biYPelsPerMeter=0;//垂直分辨率

        //定义 RGBQUAD 类结构数组，用于存储颜色表
        RGBQUAD[] rgbquad = new RGBQUAD[256];
        //设置颜色表中的 256 种颜色
        for(int i=255;i>=0;i--)
        {
            rgbquad[i] = new RGBQUAD();
        }
        // Identity gray palette: index i has blue = green = red = i, so each pixel byte is its own
        // gray level.
        for(int i=0;i<256;i++){
            rgbquad[i].rgbBlue=(byte)i;
            rgbquad[i].rgbGreen=(byte)i;
            rgbquad[i].rgbRed=(byte)i;
            rgbquad[i].rgbReserved=0;
        }

        //创建文件输出流
        String fileName = PathUtils.getOtherDir() + "gray8.bmp";
        // The file name is fixed, and FileOutputStream truncates the file, so each call overwrites
        // the previous gray8.bmp.
        File file = new File(fileName);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream context = new FileOutputStream(fileName);
            //写位图文件头
            writeWord(context, bmpfileheader.bfType);
            writeDword(context, bmpfileheader.bfSize);
            writeWord(context, bmpfileheader.bfReserved1);
            writeWord(context, bmpfileheader.bfReserved2);
            writeDword(context, bmpfileheader.bfOffBits);
            //写位图 DIB 信息
            writeDword(context, bmpinfoheader.biSize);
            writeLong(context, bmpinfoheader.biWidth);
            writeLong(context, bmpinfoheader.biHeight);
            writeWord(context, bmpinfoheader.biPlanes);
            writeWord(context, bmpinfoheader.biBitCount);
            writeDword(context, bmpinfoheader.biCompression);
            writeDword(context, bmpinfoheader.biSizeImage);
            writeLong(context, bmpinfoheader.biXPelsPerMeter);
            writeLong(context, bmpinfoheader.biYPelsPerMeter);
            writeDword(context, bmpinfoheader.biClrUsed);
            writeDword(context, bmpinfoheader.biClrImportant);
            //写颜色表
            for(int i=0;i<256;i++)
            {
                // OutputStream.write(int) writes only the low 8 bits, so each palette entry takes
                // exactly four bytes.
                context.write(rgbquad[i].rgbBlue);
                context.write(rgbquad[i].rgbGreen);
                context.write(rgbquad[i].rgbRed);
                context.write(rgbquad[i].rgbReserved);
            }
            //写灰度图像数据
            for (int j:intbuff )
            {
                // Each int is written as a single byte from its low 8 bits. An average of 200
                // stored as -56 still writes 0xC8.
                context.write(j);
            }
            context.flush();
            context.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holder for the file-header values; Save8Bits writes its fields through the word and dword
     * helpers in this order.
     */
    class BitmapFileHeader
    {
        //位图文件的类型，必须为 BM
        public short bfType;
        //位图文件的大小，以字节为单位
        public int bfSize;
        //位图文件保留字，必须为 0
        public short bfReserved1;
        //位图文件保留字，必须为 0
        public short bfReserved2;
        //位图数据的起始位置，以相对于位图
        //文件头的偏移量表示，以字节为单位
        public int bfOffBits;
    }

//颜色表数据结构
    class RGBQUAD
    {
        //该颜色的蓝色强度，范围为 0~255
        public byte rgbBlue;
        //该颜色的绿色强度，范围为 0~255
        public byte rgbGreen;
        //该颜色的红色强度，范围为 0~255
        public byte rgbRed;
        //保留，设置为 0
        public byte rgbReserved;

    }


    /**
     * Its fields are written in declaration order right after the file header to form the 40-byte
     * info block.
     */
    class BitmapInfoHeader//位图 DIB 信息描述
    {
        //DIB 所需字节数
        public int biSize;
        //图像的宽度，以像素为单位
        public int biWidth;
        //图像的高度，以像素为单位
        public int biHeight;
        //目标设备的平面数，必须为 1
        public short biPlanes;
        //图像的位深度
        public short biBitCount;
        //图像的压缩类型，可为 BI_RGB、BI_RLE8、BI_RLE4、BI_BITFIELDS、BI_JPEG、BI_PNG表示
        public int biCompression;
        //图像的数据大小，以字节为单位
        public int biSizeImage;
        //图像的水平分辨率
        public int biXPelsPerMeter;
        //图像的垂直分辨率
        public int biYPelsPerMeter;
        //图像实际使用的颜色数
        public int biClrUsed;
        //重要的颜色数
        public int biClrImportant;
    }


    /**
     * The result takes the first bitmap's size and config. The second bitmap is drawn over it from
     * the top-left corner, and any part outside that size is clipped.
     */
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {

        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, 0, 0, null);
        return bitmap;
    }
}
