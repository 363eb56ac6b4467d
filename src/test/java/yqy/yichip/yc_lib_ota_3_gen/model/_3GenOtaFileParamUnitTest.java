package yqy.yichip.yc_lib_ota_3_gen.model;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unit written into a Yichip OTA file: AA 55, length and offset little-endian, then the value. */
@RunWith(RobolectricTestRunner.class)
public class _3GenOtaFileParamUnitTest {

    @Test
    public void nameUnitFramesTheTextAtItsOffset() {
        _3GenOtaFileParamUnit unit = new _3GenOtaFileParamUnit();
        unit.setStartOffset(0x4689);
        unit.setValue("ab");
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x55, 2, 0, (byte) 0x89, 0x46, 'a', 'b'},
                unit.getFileParamUnitValueArray());
    }

    @Test
    public void longValueIsCutToTheSizeLittleEndian() {
        _3GenOtaFileParamUnit unit = new _3GenOtaFileParamUnit();
        unit.setValue(new byte[2]);
        unit.setStartOffset(0x450C);
        unit.setValue(0x123456L);
        assertArrayEquals(new byte[]{(byte) 0xaa, 0x55, 2, 0, 0x0C, 0x45, 0x56, 0x34},
                unit.getFileParamUnitValueArray());
    }
}
