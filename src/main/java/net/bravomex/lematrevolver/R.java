package net.bravomex.lematrevolver;

public final class R {
    public static final class array {
        public static final int list_options=0x7f060000;
        public static final int list_values_options=0x7f060001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int bullet=0x7f020000;
        public static final int go_pro=0x7f020001;
        public static final int help=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int lemat_fired=0x7f020004;
        public static final int lemat_locked=0x7f020005;
        public static final int lemat_unlocked=0x7f020006;
        public static final int mojave_drawing=0x7f020007;
        public static final int packagee=0x7f020008;
        public static final int settings=0x7f020009;
        public static final int star=0x7f02000a;
        public static final int stats=0x7f02000b;
        public static final int tutorial=0x7f02000c;
    }
    public static final class id {
        public static final int go_pro=0x7f090003;
        public static final int more_apps=0x7f090006;
        public static final int rl=0x7f090001;
        public static final int rl_splash=0x7f090000;
        public static final int settings=0x7f090004;
        public static final int tutorial=0x7f090005;
        public static final int tutorial_image=0x7f090002;
    }
    public static final class layout {
        public static final int splash=0x7f030000;
        public static final int tutorial=0x7f030001;
    }
    public static final class menu {
        public static final int menu=0x7f080000;
    }
    public static final class raw {
        public static final int buy_gun1=0x7f050000;
        public static final int gun_trigger=0x7f050001;
        public static final int insert_bullet=0x7f050002;
        public static final int lock=0x7f050003;
        public static final int revolver_shot=0x7f050004;
        public static final int spin_chamber=0x7f050005;
        public static final int unlock=0x7f050006;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
