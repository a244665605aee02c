package cn.midedor.qipai.analysis;

@SuppressWarnings("all")
public final class R {
    public static final class anim {
        public static final int xt_dialog_enter = 2130968583;
        public static final int xt_dialog_exit = 2130968584;
    }
    public static final class attr {
        public static final int contentDrawable = 2130772001;
        public static final int maskDrawable = 2130772002;
        public static final int numberProgressBarStyle = 2130772014;
        public static final int progress_current = 2130772004;
        public static final int progress_max = 2130772005;
        public static final int progress_reached_bar_height = 2130772008;
        public static final int progress_reached_color = 2130772007;
        public static final int progress_text_color = 2130772011;
        public static final int progress_text_offset = 2130772012;
        public static final int progress_text_size = 2130772010;
        public static final int progress_text_visibility = 2130772013;
        public static final int progress_unreached_bar_height = 2130772009;
        public static final int progress_unreached_color = 2130772006;
        public static final int rippleColor = 2130772000;
        public static final int selectorDrawable = 2130772003;
    }
    public static final class color {
        public static final int divider_color = 2131165382;
        public static final int text_color_01 = 2131165378;
        public static final int text_color_02 = 2131165379;
        public static final int text_color_03 = 2131165380;
        public static final int text_color_04 = 2131165381;
        public static final int white = 2131165377;
    }
    public static final class dimen {
        public static final int dp_100 = 2131230751;
        public static final int dp_20 = 2131230753;
        public static final int dp_5 = 2131230752;
        public static final int dp_50 = 2131230754;
        public static final int pay_bg_marginBottom = 2131230761;
        public static final int pay_bg_marginLeft = 2131230762;
        public static final int pay_bg_marginRight = 2131230763;
        public static final int pay_bg_marginTop = 2131230764;
        public static final int pay_bg_padding = 2131230759;
        public static final int pay_desc_text = 2131230760;
        public static final int pay_icon_padding = 2131230758;
        public static final int px_1 = 2131230755;
        public static final int sp_16 = 2131230756;
        public static final int sp_18 = 2131230757;
    }
    public static final class drawable {
        public static final int push = 2130838220;
        public static final int push_small = 2130838221;
        public static final int xt_loading = 2130838243;
        public static final int xt_loading_48 = 2130838244;
        public static final int xt_selector_left_tv_bg = 2130838250;
        public static final int xt_selector_right_tv_bg = 2130838251;
        public static final int xt_shape_dialog_bg = 2130838252;
        public static final int xt_shape_left_tv_bg = 2130838253;
        public static final int xt_shape_right_tv_bg = 2130838254;
        public static final int xt_splash = 2130838255;
        public static final int xt_toast_bg = 2130838256;
    }
    public static final class id {
        public static final int check_update_app_name = 2131559148;
        public static final int check_update_negative = 2131559157;
        public static final int check_update_positive = 2131559158;
        public static final int check_update_version_log = 2131559154;
        public static final int dialog_msg = 2131559160;
        public static final int invisible = 2131558408;
        public static final int loading_progress_bar = 2131559159;
        public static final int visible = 2131558409;
    }
    public static final class layout {
        public static final int activity_main = 2130903041;
        public static final int xt_dialog_tips_layout = 2130903227;
        public static final int xt_loading_dialog = 2130903228;
    }
    public static final class string {
        public static final int app_name = 2131297213;
    }
    public static final class style {
        public static final int AppTheme = 2131361857;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131361855;
        public static final int NumberProgressBar_Beauty_Red = 2131361862;
        public static final int NumberProgressBar_Default = 2131361860;
        public static final int NumberProgressBar_Funny_Orange = 2131361866;
        public static final int NumberProgressBar_Grace_Yellow = 2131361865;
        public static final int NumberProgressBar_Passing_Green = 2131361861;
        public static final int NumberProgressBar_Relax_Blue = 2131361864;
        public static final int NumberProgressBar_Twinkle_Night = 2131361867;
        public static final int NumberProgressBar_Warning_Red = 2131361863;
        public static final int UnityThemeSelector = 2131361854;
        public static final int XtSdkDialogStyle = 2131361858;
        public static final int dialogAnim = 2131361859;
        public static final int loadingDialogStyle = 2131361856;
    }
    public static final class styleable {
        public static final int CompatTextView_contentDrawable = 1;
        public static final int CompatTextView_maskDrawable = 2;
        public static final int CompatTextView_rippleColor = 0;
        public static final int CompatTextView_selectorDrawable = 3;
        public static final int NumberProgressBar_progress_current = 0;
        public static final int NumberProgressBar_progress_max = 1;
        public static final int NumberProgressBar_progress_reached_bar_height = 4;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_text_color = 7;
        public static final int NumberProgressBar_progress_text_offset = 8;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_visibility = 9;
        public static final int NumberProgressBar_progress_unreached_bar_height = 5;
        public static final int NumberProgressBar_progress_unreached_color = 2;
        public static final int Themes_numberProgressBarStyle = 0;
        public static final int[] CompatTextView = { 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023 };
        public static final int[] NumberProgressBar = { 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 , 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d };
        public static final int[] Themes = { 0x7f01002e };
    }
}
