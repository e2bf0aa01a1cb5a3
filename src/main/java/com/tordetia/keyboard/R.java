package com.tordetia.keyboard;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int push_bottom_in = 2130772005;
        public static final int push_bottom_out = 2130772006;

        private anim() {
        }
    }

    public static final class color {
        public static final int keyboard_back_color = 2131099741;
        public static final int keyboard_blue_color = 2131099742;
        public static final int keyboard_pressed_color = 2131099743;
        public static final int keyboard_text_color = 2131099744;
        public static final int keyboard_white_color = 2131099745;

        private color() {
        }
    }

    public static final class drawable {
        public static final int icon_delete = 2131230851;
        public static final int icon_delete_1 = 2131230852;
        public static final int icon_enter = 2131230853;
        public static final int icon_hide = 2131230854;
        public static final int icon_keyboard_delete = 2131230855;
        public static final int icon_keyboard_hide = 2131230856;
        public static final int icon_shift = 2131230857;
        public static final int icon_shift_1 = 2131230858;
        public static final int keyboard_keybg_gray = 2131230867;
        public static final int keyboard_keybg_white = 2131230868;

        private drawable() {
        }
    }

    public static final class id {
        public static final int keyboard_top_rl = 2131296491;
        public static final int keyboard_view = 2131296492;

        private id() {
        }
    }

    public static final class layout {
        public static final int include_keyboardview = 2131492938;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623964;
        public static final int done = 2131624090;
        public static final int keyboard_label = 2131624138;

        private string() {
        }
    }

    public static final class style {
        public static final int AnimBottom = 2131689475;

        private style() {
        }
    }

    public static final class xml {
        public static final int keyboard_abc = 2131820545;
        public static final int keyboard_number = 2131820546;
        public static final int keyboard_number2 = 2131820547;
        public static final int keyboard_number_extra = 2131820548;
        public static final int keyboard_only_number = 2131820549;
        public static final int keyboard_symbol = 2131820550;

        private xml() {
        }
    }
}
