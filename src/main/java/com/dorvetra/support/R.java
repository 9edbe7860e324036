package com.dorvetra.support;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int dangerlogo=0x7f020000;
        public static final int ic_action_time=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public static final int action_timeout=0x7f060009;
        public static final int cmdq=0x7f060002;
        public static final int email=0x7f060003;
        public static final int full=0x7f060000;
        public static final int layout=0x7f060006;
        public static final int minus=0x7f060007;
        public static final int plus=0x7f060008;
        public static final int progress=0x7f060005;
        public static final int progressBar=0x7f060001;
        public static final int wipe=0x7f060004;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int progress=0x7f030001;
        public static final int tag_technology=0x7f030002;
    }
    public static final class menu {
        public static final int timeout_tag_technology_actions=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
}
