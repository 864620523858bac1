package com.xa2013.cebolla;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int pressed_pink_theme=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ab_background_textured_pink_theme=0x7f020000;
        public static final int ab_bottom_solid_pink_theme=0x7f020001;
        public static final int ab_solid_pink_theme=0x7f020002;
        public static final int ab_stacked_solid_pink_theme=0x7f020003;
        public static final int ab_texture_tile_pink_theme=0x7f020004;
        public static final int ab_transparent_pink_theme=0x7f020005;
        public static final int borde_redondeado=0x7f020006;
        public static final int btn_cab_done_default_pink_theme=0x7f020007;
        public static final int btn_cab_done_focused_pink_theme=0x7f020008;
        public static final int btn_cab_done_pink_theme=0x7f020009;
        public static final int btn_cab_done_pressed_pink_theme=0x7f02000a;
        public static final int cab_background_bottom_pink_theme=0x7f02000b;
        public static final int cab_background_top_pink_theme=0x7f02000c;
        public static final int cargandoimagen=0x7f02000d;
        public static final int device_access_accounts=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int list_focused_pink_theme=0x7f020010;
        public static final int menu_dropdown_panel_pink_theme=0x7f020011;
        public static final int offer_cocktails=0x7f020012;
        public static final int pressed_background_pink_theme=0x7f020013;
        public static final int progress_bg_pink_theme=0x7f020014;
        public static final int progress_horizontal_pink_theme=0x7f020015;
        public static final int progress_primary_pink_theme=0x7f020016;
        public static final int progress_secondary_pink_theme=0x7f020017;
        public static final int rating_important=0x7f020018;
        public static final int rating_important_y=0x7f020019;
        public static final int selectable_background_pink_theme=0x7f02001a;
        public static final int spinner_ab_default_pink_theme=0x7f02001b;
        public static final int spinner_ab_disabled_pink_theme=0x7f02001c;
        public static final int spinner_ab_focused_pink_theme=0x7f02001d;
        public static final int spinner_ab_pressed_pink_theme=0x7f02001e;
        public static final int spinner_background_ab_pink_theme=0x7f02001f;
        public static final int tab_indicator_ab_pink_theme=0x7f020020;
        public static final int tab_selected_focused_pink_theme=0x7f020021;
        public static final int tab_selected_pink_theme=0x7f020022;
        public static final int tab_selected_pressed_pink_theme=0x7f020023;
        public static final int tab_unselected_focused_pink_theme=0x7f020024;
        public static final int tab_unselected_pink_theme=0x7f020025;
        public static final int tab_unselected_pressed_pink_theme=0x7f020026;
    }
    public static final class id {
        public static final int action_login=0x7f090011;
        public static final int banner=0x7f090002;
        public static final int bar=0x7f09000e;
        public static final int button=0x7f09000b;
        public static final int buttonLlegar=0x7f09000a;
        public static final int content=0x7f090000;
        public static final int icon=0x7f090007;
        public static final int iconCrash=0x7f09000f;
        public static final int imageView1=0x7f090004;
        public static final int linearLayout1=0x7f09000d;
        public static final int list=0x7f090001;
        public static final int list_container=0x7f09000c;
        public static final int precio=0x7f090010;
        public static final int precioAnt=0x7f090008;
        public static final int price=0x7f090009;
        public static final int progressBar=0x7f090003;
        public static final int subtext=0x7f090006;
        public static final int text=0x7f090005;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int bignotification=0x7f030001;
        public static final int fragment_dialog_cocteldetails=0x7f030002;
        public static final int listitem_coctel=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_forgot_password=0x7f060009;
        public static final int action_login=0x7f060003;
        public static final int action_settings=0x7f060001;
        public static final int action_sign_in_register=0x7f060007;
        public static final int action_sign_in_short=0x7f060008;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_acceso_barman=0x7f060004;
        public static final int prompt_email=0x7f060005;
        public static final int prompt_password=0x7f060006;
        public static final int login_progress_signing_in=0x7f06000a;
        public static final int error_invalid_email=0x7f06000b;
        public static final int error_invalid_password=0x7f06000c;
        public static final int error_incorrect_password=0x7f06000d;
        public static final int error_field_required=0x7f06000e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int LoginFormContainer=0x7f070002;
        public static final int Theme_Pink_theme=0x7f070003;
        public static final int ActionBar_Solid_Pink_theme=0x7f070004;
        public static final int ActionBar_Transparent_Pink_theme=0x7f070005;
        public static final int PopupMenu_Pink_theme=0x7f070006;
        public static final int DropDownListView_Pink_theme=0x7f070007;
        public static final int ActionBarTabStyle_Pink_theme=0x7f070008;
        public static final int DropDownNav_Pink_theme=0x7f070009;
        public static final int ProgressBar_Pink_theme=0x7f07000a;
        public static final int ActionButton_CloseMode_Pink_theme=0x7f07000b;
        public static final int Theme_Pink_theme_Widget=0x7f07000c;
    }
}
