package com.tuya.smart.camera.timeline;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int bottomTextMargin = 2130968703;
        public static final int bubbleColor = 2130968714;
        public static final int bubbleTextColor = 2130968715;
        public static final int landscapeBgColor = 2130969202;
        public static final int linesColor = 2130969284;
        public static final int portraitBgColor = 2130969458;
        public static final int smallRulerHeight = 2130969675;
        public static final int timeScaleColor = 2130969808;
        public static final int topTextMargin = 2130969829;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755211;
        public static final int timer_am = 2131756941;
        public static final int timer_pm = 2131756947;

        private string() {
        }
    }

    public static final class styleable {
        public static final int TuyaTimelineView_bottomTextMargin = 0;
        public static final int TuyaTimelineView_bubbleColor = 1;
        public static final int TuyaTimelineView_bubbleTextColor = 2;
        public static final int TuyaTimelineView_landscapeBgColor = 3;
        public static final int TuyaTimelineView_linesColor = 4;
        public static final int TuyaTimelineView_portraitBgColor = 5;
        public static final int TuyaTimelineView_smallRulerHeight = 6;
        public static final int TuyaTimelineView_timeScaleColor = 7;
        public static final int TuyaTimelineView_topTextMargin = 8;
        public static final int[] TuyaTimelineView = new int[]{2130968703, 2130968714, 2130968715, 2130969202, 2130969284, 2130969458, 2130969675, 2130969808, 2130969829};

        private styleable() {
        }
    }

}
