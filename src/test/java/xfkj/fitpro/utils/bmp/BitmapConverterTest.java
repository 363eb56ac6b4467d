package xfkj.fitpro.utils.bmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BitmapConverterTest {

    @Test
    public void rowsGoBottomUpAsBgrPaddedToFourBytes() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(1, 2, 3));
        bitmap.setPixel(1, 0, Color.rgb(4, 5, 6));
        bitmap.setPixel(0, 1, Color.rgb(7, 8, 9));
        bitmap.setPixel(1, 1, Color.rgb(10, 11, 12));

        byte[] bmp = new BitmapConverter().convert(bitmap);

        assertEquals(54 + 2 * 8, bmp.length);
        assertEquals('B', bmp[0]);
        assertEquals(24, bmp[28]);
        assertArrayEquals(new byte[]{9, 8, 7, 12, 11, 10, 0, 0, 3, 2, 1, 6, 5, 4, 0, 0},
                Arrays.copyOfRange(bmp, 54, bmp.length));
    }
}
