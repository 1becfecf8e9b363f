package factory.widgets.FlipClockRedRUM;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int clockback1=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int widgetdial=0x7f020002;
        public static final int widgethour=0x7f020003;
        public static final int widgetminute=0x7f020004;
    }
    public static final class id {
        public static final int AnalogClock=0x7f06000c;
        public static final int Button01=0x7f060002;
        public static final int Button02=0x7f060004;
        public static final int LinearLayout01=0x7f060006;
        public static final int TextView01=0x7f060003;
        public static final int TextView02=0x7f060005;
        public static final int TextViewAMPM=0x7f060009;
        public static final int TextViewDate=0x7f06000d;
        public static final int TextViewDay=0x7f06000e;
        public static final int TextViewHrs=0x7f06000a;
        public static final int TextViewMins=0x7f06000b;
        public static final int cancelbutton=0x7f060008;
        public static final int check1=0x7f060000;
        public static final int mainview=0x7f060001;
        public static final int okbutton=0x7f060007;
    }
    public static final class layout {
        public static final int configuration=0x7f030000;
        public static final int countdownwidget=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class xml {
        public static final int countwidget_info=0x7f040000;
    }
}
