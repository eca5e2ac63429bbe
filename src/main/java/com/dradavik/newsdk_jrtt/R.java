package com.dradavik.newsdk_jrtt;

public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f060000;
        public static final int hours_ago = 0x7f060004;
        public static final int just_now = 0x7f060005;
        public static final int minutes_ago = 0x7f060006;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_simulate = 0x7f050000;

    }

    public static final class id {
        private id() {
        }

        public static final int text_tip = 0x7f04000a;

    }

    public static final class dimen {
        private dimen() {
        }

        public static final int mohist_utility_large_pad_min_height = 0x7f020002;
        public static final int mohist_utility_large_pad_min_width = 0x7f020003;
    }

    public static final class color {
        private color() {
        }

        public static final int background_light_dark = 0x7f010000;
        public static final int black = 0x7f010001;
        public static final int colorAccent = 0x7f010002;
        public static final int colorControlActivated = 0x7f010003;
        public static final int colorPrimaryDark = 0x7f010004;
        public static final int colorSplashBackground = 0x7f010005;
        public static final int colorToolbarText = 0x7f010006;
        public static final int colorTransparent = 0x7f010007;
        public static final int defaultDivisionLine = 0x7f010008;
        public static final int defaultHintText = 0x7f010009;
        public static final int defaultLinkText = 0x7f01000a;
        public static final int defaultMainText = 0x7f01000b;
        public static final int switch_blue = 0x7f01000c;
        public static final int w1 = 0x7f01000d;
        public static final int w2 = 0x7f01000e;
        public static final int w3 = 0x7f01000f;
        public static final int w4 = 0x7f010010;
        public static final int w5 = 0x7f010011;
        public static final int white = 0x7f010012;

    }
}
