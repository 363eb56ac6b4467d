package com.torvenex.tapelibrary;

public final class R {
    private R() {}
    public static final class attr {
        public static final int bgColor=0x7f040085;
        public static final int calibrationColor=0x7f0400b3;
        public static final int calibrationLong=0x7f0400b4;
        public static final int calibrationShort=0x7f0400b5;
        public static final int calibrationWidth=0x7f0400b6;
        public static final int gapWidth=0x7f04026b;
        public static final int per=0x7f04050c;
        public static final int perCount=0x7f04050d;
        public static final int textColor=0x7f0406af;
        public static final int textSize=0x7f0406bc;
        public static final int tpmaxValue=0x7f0406f6;
        public static final int tpminValue=0x7f0406f7;
        public static final int triangleColor=0x7f040706;
        public static final int triangleHeight=0x7f040707;
        public static final int value=0x7f040723;
        private attr() {}
    }
    public static final class string {
        public static final int app_name=0x7f12009b;
        private string() {}
    }
    public static final class styleable {
        public static final int[] TapeView={
                0x7f040085, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5,
                0x7f0400b6, 0x7f04026b, 0x7f04050c, 0x7f04050d,
                0x7f0406af, 0x7f0406bc, 0x7f0406f6, 0x7f0406f7,
                0x7f040706, 0x7f040707, 0x7f040723
        };
        public static final int TapeView_bgColor=0;
        public static final int TapeView_calibrationColor=1;
        public static final int TapeView_calibrationLong=2;
        public static final int TapeView_calibrationShort=3;
        public static final int TapeView_calibrationWidth=4;
        public static final int TapeView_gapWidth=5;
        public static final int TapeView_per=6;
        public static final int TapeView_perCount=7;
        public static final int TapeView_textColor=8;
        public static final int TapeView_textSize=9;
        public static final int TapeView_tpmaxValue=10;
        public static final int TapeView_tpminValue=11;
        public static final int TapeView_triangleColor=12;
        public static final int TapeView_triangleHeight=13;
        public static final int TapeView_value=14;
        private styleable() {}
    }
}
