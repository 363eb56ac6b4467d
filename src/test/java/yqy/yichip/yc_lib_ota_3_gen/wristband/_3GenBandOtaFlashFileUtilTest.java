package yqy.yichip.yc_lib_ota_3_gen.wristband;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import yqy.yichip.yc_lib_ota_3_gen.model.HeadsetInfo;
import yqy.yichip.yc_lib_ota_3_gen.model._3GenOtaFileParamUnit;

/** The band image rewrite: a new name and address land in a copy, where they read back. */
@RunWith(RobolectricTestRunner.class)
public class _3GenBandOtaFlashFileUtilTest {

    @Test
    public void rewrittenNameAndAddressReadBackFromTheCopy() throws Exception {
        File image = File.createTempFile("band", ".dat");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[0x4700]);
        }
        _3GenOtaFileParamUnit name = new _3GenOtaFileParamUnit();
        name.setStartOffset(0x4689);
        name.setValue(new byte[]{2, 'W', '1'});
        _3GenOtaFileParamUnit address = new _3GenOtaFileParamUnit();
        address.setStartOffset(0x450C);
        address.setValue(new byte[]{0x66, 0x55, 0x44, 0x33, 0x22, 0x11});

        String copy = _3GenBandOtaFlashFileUtil.changeDataFileInfo(
                new _3GenBandOtaFlashFileUtil(image.getPath()), Arrays.asList(name, address));
        HeadsetInfo info = new _3GenBandOtaFlashFileUtil(copy).getCurFlashInfo();

        assertEquals(image.getPath().replace(".dat", "_new.dat"), copy);
        assertEquals("W1", info.getName());
        assertEquals("11:22:33:44:55:66", info.getAddress());
    }
}
