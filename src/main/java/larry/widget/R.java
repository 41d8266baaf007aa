package larry.widget;

public final class R {

    public static final class anim {

        public static int bottom_in            = 0x7f040000;
        public static int bottom_out           = 0x7f040001;
        public static int cycle_7              = 0x7f040002;
        public static int decelerate_quint     = 0x7f040003;
        public static int elv_popup_hide       = 0x7f040004;
        public static int elv_popup_show       = 0x7f040005;
        public static int fade_in              = 0x7f040007;
        public static int left_exit            = 0x7f040013;
        public static int right_exit           = 0x7f04001c;
        public static int top_in               = 0x7f040024;
        public static int top_out              = 0x7f040025;
        public static int translucent_zoom_exit= 0x7f040026;
        public static int translucent_zoom_in  = 0x7f040027;
        public static int translucent_zoom_out = 0x7f040028;
        public static int vzoom_in             = 0x7f04002b;
        public static int vzoom_out            = 0x7f04002c;
        public static int zoom_enter           = 0x7f04002d;
        public static int zoom_exit            = 0x7f04002e;
    }


    public static final class array {

        public static int gplus_colors = 0x7f0c0001;
        public static int jazzy_effects= 0x7f0c0000;
    }


    public static final class attr {

        public static int backBitmap            = 0x7f01001c;
        public static int behindOffset          = 0x7f010003;
        public static int behindScrollScale     = 0x7f010005;
        public static int behindWidth           = 0x7f010004;
        public static int cb_color              = 0x7f010026;
        public static int cb_pressed_ring_width = 0x7f010027;
        public static int cellH                 = 0x7f010013;
        public static int cellW                 = 0x7f010012;
        public static int centerBitmap          = 0x7f01001a;
        public static int centered              = 0x7f01005e;
        public static int clipPadding           = 0x7f010068;
        public static int colorArc              = 0x7f010017;
        public static int colorChange           = 0x7f010010;
        public static int colorCircle           = 0x7f010016;
        public static int colorText             = 0x7f010011;
        public static int colorYang             = 0x7f01000f;
        public static int colorYin              = 0x7f01000e;
        public static int column_count          = 0x7f01001d;
        public static int column_count_landscape= 0x7f01001f;
        public static int column_count_portrait = 0x7f01001e;
        public static int dragView              = 0x7f01003f;
        public static int fadeColor             = 0x7f01003d;
        public static int fadeDegree            = 0x7f01000b;
        public static int fadeDelay             = 0x7f010074;
        public static int fadeEnabled           = 0x7f01000a;
        public static int fadeLength            = 0x7f010075;
        public static int fades                 = 0x7f010073;
        public static int fillColor             = 0x7f010061;
        public static int flingVelocity         = 0x7f01003e;
        public static int foldNumber            = 0x7f010025;
        public static int footerColor           = 0x7f010069;
        public static int footerIndicatorHeight = 0x7f01006c;
        public static int footerIndicatorStyle  = 0x7f01006b;
        public static int footerIndicatorUnderlinePadding= 0x7f01006d;
        public static int footerLineHeight      = 0x7f01006a;
        public static int footerPadding         = 0x7f01006e;
        public static int frontBitmap           = 0x7f01001b;
        public static int gapWidth              = 0x7f010067;
        public static int grid_paddingBottom    = 0x7f010024;
        public static int grid_paddingLeft      = 0x7f010021;
        public static int grid_paddingRight     = 0x7f010022;
        public static int grid_paddingTop       = 0x7f010023;
        public static int index                 = 0x7f010014;
        public static int item_margin           = 0x7f010020;
        public static int linePosition          = 0x7f01006f;
        public static int lineWidth             = 0x7f010066;
        public static int mode                  = 0x7f010000;
        public static int name                  = 0x7f010015;
        public static int outlineColor          = 0x7f010039;
        public static int outlineEnabled        = 0x7f010038;
        public static int overlay               = 0x7f010040;
        public static int pageColor             = 0x7f010062;
        public static int panelHeight           = 0x7f01003a;
        public static int paralaxOffset         = 0x7f01003c;
        public static int pstsDividerColor      = 0x7f01004f;
        public static int pstsDividerPadding    = 0x7f010052;
        public static int pstsIndicatorColor    = 0x7f01004d;
        public static int pstsIndicatorHeight   = 0x7f010050;
        public static int pstsScrollOffset      = 0x7f010054;
        public static int pstsShouldExpand      = 0x7f010056;
        public static int pstsTabBackground     = 0x7f010055;
        public static int pstsTabPaddingLeftRight= 0x7f010053;
        public static int pstsTextAllCaps       = 0x7f010057;
        public static int pstsUnderlineColor    = 0x7f01004e;
        public static int pstsUnderlineHeight   = 0x7f010051;
        public static int ptrHeaderBackground   = 0x7f010078;
        public static int ptrHeaderHeight       = 0x7f010079;
        public static int ptrHeaderStyle        = 0x7f010077;
        public static int ptrHeaderTitleTextAppearance= 0x7f01007a;
        public static int ptrProgressBarColor   = 0x7f01007b;
        public static int ptrProgressBarHeight  = 0x7f01007d;
        public static int ptrProgressBarStyle   = 0x7f01007c;
        public static int ptrPullText           = 0x7f01007e;
        public static int ptrRefreshingText     = 0x7f01007f;
        public static int ptrReleaseText        = 0x7f010080;
        public static int ptrSmoothProgressBarStyle= 0x7f010081;
        public static int ptrViewDelegateClass  = 0x7f010076;
        public static int radius                = 0x7f010063;
        public static int roundBitmap           = 0x7f010019;
        public static int selectedBold          = 0x7f010070;
        public static int selectedColor         = 0x7f01005f;
        public static int selectorDrawable      = 0x7f01000d;
        public static int selectorEnabled       = 0x7f01000c;
        public static int shadowDrawable        = 0x7f010008;
        public static int shadowHeight          = 0x7f01003b;
        public static int shadowWidth           = 0x7f010009;
        public static int snap                  = 0x7f010064;
        public static int spbStyle              = 0x7f010028;
        public static int spb_background        = 0x7f010035;
        public static int spb_color             = 0x7f010029;
        public static int spb_colors            = 0x7f010033;
        public static int spb_generate_background_with_colors= 0x7f010036;
        public static int spb_interpolator      = 0x7f010030;
        public static int spb_mirror_mode       = 0x7f010032;
        public static int spb_progressiveStart_activated= 0x7f010034;
        public static int spb_progressiveStart_speed= 0x7f01002e;
        public static int spb_progressiveStop_speed= 0x7f01002f;
        public static int spb_reversed          = 0x7f010031;
        public static int spb_sections_count    = 0x7f01002c;
        public static int spb_speed             = 0x7f01002d;
        public static int spb_stroke_separator_length= 0x7f01002b;
        public static int spb_stroke_width      = 0x7f01002a;
        public static int strokeColor           = 0x7f010065;
        public static int strokeWidth           = 0x7f010018;
        public static int style                 = 0x7f010037;
        public static int swipeActionLeft       = 0x7f010049;
        public static int swipeActionRight      = 0x7f01004a;
        public static int swipeAnimationTime    = 0x7f010042;
        public static int swipeBackView         = 0x7f010047;
        public static int swipeCloseAllItemsWhenMoveList= 0x7f010045;
        public static int swipeDrawableChecked  = 0x7f01004b;
        public static int swipeDrawableUnchecked= 0x7f01004c;
        public static int swipeFrontView        = 0x7f010046;
        public static int swipeMode             = 0x7f010048;
        public static int swipeOffsetLeft       = 0x7f010043;
        public static int swipeOffsetRight      = 0x7f010044;
        public static int swipeOpenOnLongPress  = 0x7f010041;
        public static int titlePadding          = 0x7f010071;
        public static int topPadding            = 0x7f010072;
        public static int touchModeAbove        = 0x7f010006;
        public static int touchModeBehind       = 0x7f010007;
        public static int unselectedColor       = 0x7f010060;
        public static int viewAbove             = 0x7f010001;
        public static int viewBehind            = 0x7f010002;
        public static int vpiCirclePageIndicatorStyle= 0x7f010058;
        public static int vpiIconPageIndicatorStyle= 0x7f010059;
        public static int vpiLinePageIndicatorStyle= 0x7f01005a;
        public static int vpiTabPageIndicatorStyle= 0x7f01005c;
        public static int vpiTitlePageIndicatorStyle= 0x7f01005b;
        public static int vpiUnderlinePageIndicatorStyle= 0x7f01005d;
    }


    public static final class bool {

        public static int default_circle_indicator_centered     = 0x7f0b0003;
        public static int default_circle_indicator_snap         = 0x7f0b0004;
        public static int default_line_indicator_centered       = 0x7f0b0005;
        public static int default_title_indicator_selected_bold = 0x7f0b0006;
        public static int default_underline_indicator_fades     = 0x7f0b0007;
        public static int spb_default_mirror_mode               = 0x7f0b0001;
        public static int spb_default_progressiveStart_activated= 0x7f0b0002;
        public static int spb_default_reversed                  = 0x7f0b0000;
    }


    public static final class color {

        public static int background_tab_pressed               = 0x7f070000;
        public static int default_circle_indicator_fill_color  = 0x7f070011;
        public static int default_circle_indicator_page_color  = 0x7f070012;
        public static int default_circle_indicator_stroke_color= 0x7f070013;
        public static int default_line_indicator_selected_color= 0x7f070014;
        public static int default_line_indicator_unselected_color= 0x7f070015;
        public static int default_progress_bar_color           = 0x7f07000f;
        public static int default_title_indicator_footer_color = 0x7f070016;
        public static int default_title_indicator_selected_color= 0x7f070017;
        public static int default_title_indicator_text_color   = 0x7f070018;
        public static int default_underline_indicator_selected_color= 0x7f070019;
        public static int elv_btn_focused                      = 0x7f070002;
        public static int elv_btn_normal                       = 0x7f070003;
        public static int elv_btn_pressed                      = 0x7f070001;
        public static int elv_popup_bg_color                   = 0x7f070004;
        public static int elv_popup_text_color                 = 0x7f070006;
        public static int elv_separator_color                  = 0x7f070005;
        public static int spb_default_color                    = 0x7f070010;
        public static int vpi__background_holo_dark            = 0x7f070007;
        public static int vpi__background_holo_light           = 0x7f070008;
        public static int vpi__bright_foreground_disabled_holo_dark= 0x7f07000b;
        public static int vpi__bright_foreground_disabled_holo_light= 0x7f07000c;
        public static int vpi__bright_foreground_holo_dark     = 0x7f070009;
        public static int vpi__bright_foreground_holo_light    = 0x7f07000a;
        public static int vpi__bright_foreground_inverse_holo_dark= 0x7f07000d;
        public static int vpi__bright_foreground_inverse_holo_light= 0x7f07000e;
        public static int vpi__dark_theme                      = 0x7f070060;
        public static int vpi__light_theme                     = 0x7f070061;
    }


    public static final class dimen {

        public static int default_circle_indicator_radius             = 0x7f080002;
        public static int default_circle_indicator_stroke_width       = 0x7f080003;
        public static int default_line_indicator_gap_width            = 0x7f080005;
        public static int default_line_indicator_line_width           = 0x7f080004;
        public static int default_line_indicator_stroke_width         = 0x7f080006;
        public static int default_title_indicator_clip_padding        = 0x7f080007;
        public static int default_title_indicator_footer_indicator_height= 0x7f080009;
        public static int default_title_indicator_footer_indicator_underline_padding= 0x7f08000a;
        public static int default_title_indicator_footer_line_height  = 0x7f080008;
        public static int default_title_indicator_footer_padding      = 0x7f08000b;
        public static int default_title_indicator_text_size           = 0x7f08000c;
        public static int default_title_indicator_title_padding       = 0x7f08000d;
        public static int default_title_indicator_top_padding         = 0x7f08000e;
        public static int elv_touch_slop                              = 0x7f080010;
        public static int elv_undo_bottom_offset                      = 0x7f08000f;
        public static int spb_default_stroke_separator_length         = 0x7f080000;
        public static int spb_default_stroke_width                    = 0x7f080001;
    }


    public static final class drawable {

        public static int above_shadow                     = 0x7f020000;
        public static int background_tab                   = 0x7f02000a;
        public static int below_shadow                     = 0x7f02000b;
        public static int elv_ic_action_undo               = 0x7f0200b7;
        public static int elv_popup_bg                     = 0x7f0200b8;
        public static int elv_undo_btn_bg                  = 0x7f0200b9;
        public static int elv_undo_btn_bg_focused          = 0x7f0200ba;
        public static int elv_undo_btn_bg_pressed          = 0x7f0200bb;
        public static int test                             = 0x7f020183;
        public static int vpi__tab_indicator               = 0x7f02018e;
        public static int vpi__tab_selected_focused_holo   = 0x7f02018f;
        public static int vpi__tab_selected_holo           = 0x7f020190;
        public static int vpi__tab_selected_pressed_holo   = 0x7f020191;
        public static int vpi__tab_unselected_focused_holo = 0x7f020192;
        public static int vpi__tab_unselected_holo         = 0x7f020193;
        public static int vpi__tab_unselected_pressed_holo = 0x7f020194;
    }


    public static final class id {

        public static int accordion               = 0x7f060014;
        public static int actionbar_loading_title = 0x7f060023;
        public static int actionbar_progress      = 0x7f060024;
        public static int bottom                  = 0x7f06001b;
        public static int both                    = 0x7f060015;
        public static int choice                  = 0x7f060018;
        public static int circle_center           = 0x7f060069;
        public static int cubein                  = 0x7f06000b;
        public static int cubeout                 = 0x7f06000c;
        public static int dismiss                 = 0x7f060017;
        public static int fliphorizontal          = 0x7f06000e;
        public static int flipvertical            = 0x7f06000d;
        public static int fullscreen              = 0x7f060003;
        public static int inside                  = 0x7f06001d;
        public static int left                    = 0x7f060000;
        public static int margin                  = 0x7f060002;
        public static int none                    = 0x7f060004;
        public static int outside                 = 0x7f06001e;
        public static int progressBar1            = 0x7f060082;
        public static int ptr_content             = 0x7f06006b;
        public static int ptr_progress            = 0x7f06006d;
        public static int ptr_text                = 0x7f06006c;
        public static int reveal                  = 0x7f060016;
        public static int right                   = 0x7f060001;
        public static int rotatedown              = 0x7f060013;
        public static int rotateup                = 0x7f060012;
        public static int selected_view           = 0x7f06001f;
        public static int spb_interpolator_accelerate= 0x7f060005;
        public static int spb_interpolator_acceleratedecelerate= 0x7f060007;
        public static int spb_interpolator_decelerate= 0x7f060008;
        public static int spb_interpolator_linear = 0x7f060006;
        public static int stack                   = 0x7f06000f;
        public static int standard                = 0x7f060009;
        public static int swipe_loading_bar       = 0x7f06006a;
        public static int tablet                  = 0x7f06000a;
        public static int text                    = 0x7f060089;
        public static int top                     = 0x7f06001c;
        public static int triangle                = 0x7f060019;
        public static int underline               = 0x7f06001a;
        public static int undo                    = 0x7f06008a;
        public static int zoomin                  = 0x7f060010;
        public static int zoomout                 = 0x7f060011;
    }


    public static final class integer {

        public static int default_circle_indicator_orientation             = 0x7f090002;
        public static int default_title_indicator_footer_indicator_style   = 0x7f090003;
        public static int default_title_indicator_line_position            = 0x7f090004;
        public static int default_underline_indicator_fade_delay           = 0x7f090005;
        public static int default_underline_indicator_fade_length          = 0x7f090006;
        public static int spb_default_interpolator                          = 0x7f090001;
        public static int spb_default_sections_count                        = 0x7f090000;
    }


    public static final class layout {

        public static int circle_button              = 0x7f030014;
        public static int default_header             = 0x7f03001b;
        public static int default_header_swipe       = 0x7f03001c;
        public static int elv_undo_popup             = 0x7f030025;
        public static int main                       = 0x7f03005a;
    }


    public static final class string {

        public static int elv_item_deleted            = 0x7f0a0003;
        public static int elv_n_items_deleted         = 0x7f0a0004;
        public static int elv_undo                    = 0x7f0a0001;
        public static int elv_undo_all                = 0x7f0a0002;
        public static int pull_to_refresh_pull_label  = 0x7f0a0005;
        public static int pull_to_refresh_refreshing_label= 0x7f0a0007;
        public static int pull_to_refresh_release_label= 0x7f0a0006;
        public static int spb_default_speed           = 0x7f0a0000;
    }


    public static final class style {

        public static int SmoothProgressBar       = 0x7f0d0000;
        public static int TextAppearance_TabPageIndicator= 0x7f0d0004;
        public static int Widget                  = 0x7f0d0002;
        public static int Widget_IconPageIndicator= 0x7f0d0005;
        public static int Widget_TabPageIndicator = 0x7f0d0003;
        public static int elv_fade_animation      = 0x7f0d0001;
    }


    public static final class styleable {

        public static final int[] ArrowLineView = { 0x01010159, 0x010101a5 };
        public static int   ArrowLineView_android_color       = 1;
        public static int   ArrowLineView_android_width       = 0;
        public static final int[] CircleButton                      = { 0x7f010026, 0x7f010027 };
        public static int   CircleButton_cb_color             = 0;
        public static int   CircleButton_cb_pressed_ring_width= 1;
        public static final int[] CirclePageIndicator          = { 0x010100c4, 0x010100d4,
                0x7f010018, 0x7f01005e, 0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065
        };
        public static int CirclePageIndicator_android_background= 1;
        public static int CirclePageIndicator_android_orientation= 0;
        public static int CirclePageIndicator_centered          = 3;
        public static int CirclePageIndicator_fillColor         = 4;
        public static int CirclePageIndicator_pageColor         = 5;
        public static int CirclePageIndicator_radius            = 6;
        public static int CirclePageIndicator_snap              = 7;
        public static int CirclePageIndicator_strokeColor       = 8;
        public static int CirclePageIndicator_strokeWidth       = 2;
        public static final int[] CircleView                   = { 0x01010095, 0x01010098,
                0x0101014f, 0x7f010016, 0x7f010017, 0x7f010018
        };
        public static int CircleView_android_text             = 2;
        public static int CircleView_android_textColor        = 1;
        public static int CircleView_android_textSize         = 0;
        public static int CircleView_colorArc                 = 4;
        public static int CircleView_colorCircle              = 3;
        public static int CircleView_strokeWidth              = 5;
        public static final int[] FoldingMenu = { 0x7f010025 };
        public static int   FoldingMenu_foldNumber            = 0;
        public static final int[] GuaView                           = { 0x010101a5, 0x7f010010,
                0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        public static int   GuaView_android_color             = 0;
        public static int   GuaView_cellH                     = 4;
        public static int   GuaView_cellW                     = 3;
        public static int   GuaView_colorChange               = 1;
        public static int   GuaView_colorText                 = 2;
        public static int   GuaView_index                     = 5;
        public static int   GuaView_name                      = 6;
        public static final int[] JazzyViewPager                  = { 0x7f010037, 0x7f010038, 0x7f010039 };
        public static int   JazzyViewPager_outlineColor     = 2;
        public static int   JazzyViewPager_outlineEnabled   = 1;
        public static int   JazzyViewPager_style            = 0;
        public static final int[] LinePageIndicator                = { 0x010100d4, 0x7f010018,
                0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010066, 0x7f010067
        };
        public static int LinePageIndicator_android_background= 0;
        public static int LinePageIndicator_centered         = 2;
        public static int LinePageIndicator_gapWidth         = 6;
        public static int LinePageIndicator_lineWidth        = 5;
        public static int LinePageIndicator_selectedColor    = 3;
        public static int LinePageIndicator_strokeWidth      = 1;
        public static int LinePageIndicator_unselectedColor  = 4;
        public static final int[] PagerSlidingTabStrip          = { 0x7f01004d, 0x7f01004e,
                0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
                0x7f010056, 0x7f010057
        };
        public static int PagerSlidingTabStrip_pstsDividerColor   = 2;
        public static int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static int PagerSlidingTabStrip_pstsIndicatorHeight= 3;
        public static int PagerSlidingTabStrip_pstsScrollOffset   = 7;
        public static int PagerSlidingTabStrip_pstsShouldExpand   = 9;
        public static int PagerSlidingTabStrip_pstsTabBackground  = 8;
        public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight= 6;
        public static int PagerSlidingTabStrip_pstsTextAllCaps    = 10;
        public static int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static int PagerSlidingTabStrip_pstsUnderlineHeight= 4;
        public static final int[] PullToRefreshHeader           = { 0x7f010078, 0x7f010079,
                0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080,
                0x7f010081
        };
        public static int PullToRefreshHeader_ptrHeaderBackground   = 0;
        public static int PullToRefreshHeader_ptrHeaderHeight       = 1;
        public static int PullToRefreshHeader_ptrHeaderTitleTextAppearance= 2;
        public static int PullToRefreshHeader_ptrProgressBarColor   = 3;
        public static int PullToRefreshHeader_ptrProgressBarHeight  = 5;
        public static int PullToRefreshHeader_ptrProgressBarStyle   = 4;
        public static int PullToRefreshHeader_ptrPullText           = 6;
        public static int PullToRefreshHeader_ptrRefreshingText     = 7;
        public static int PullToRefreshHeader_ptrReleaseText        = 8;
        public static int PullToRefreshHeader_ptrSmoothProgressBarStyle= 9;
        public static final int[] PullToRefreshView               = { 0x7f010076 };
        public static int PullToRefreshView_ptrViewDelegateClass= 0;
        public static final int[] RoatryView                      = { 0x7f010019, 0x7f01001a };
        public static int RoatryView_centerBitmap            = 1;
        public static int RoatryView_roundBitmap             = 0;
        public static final int[] RollingImageView                 = { 0x7f01001b, 0x7f01001c };
        public static int RollingImageView_backBitmap        = 1;
        public static int RollingImageView_frontBitmap       = 0;
        public static final int[] SlidingMenu                   = { 0x7f010000, 0x7f010001,
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
                0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        public static int SlidingMenu_behindOffset            = 3;
        public static int SlidingMenu_behindScrollScale       = 5;
        public static int SlidingMenu_behindWidth             = 4;
        public static int SlidingMenu_fadeDegree              = 11;
        public static int SlidingMenu_fadeEnabled             = 10;
        public static int SlidingMenu_mode                    = 0;
        public static int SlidingMenu_selectorDrawable        = 13;
        public static int SlidingMenu_selectorEnabled         = 12;
        public static int SlidingMenu_shadowDrawable          = 8;
        public static int SlidingMenu_shadowWidth             = 9;
        public static int SlidingMenu_touchModeAbove          = 6;
        public static int SlidingMenu_touchModeBehind         = 7;
        public static int SlidingMenu_viewAbove               = 1;
        public static int SlidingMenu_viewBehind              = 2;
        public static final int[] SlidingUpPanelLayout = { 0x7f01003a, 0x7f01003b,
                0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040
        };
        public static int SlidingUpPanelLayout_dragView         = 5;
        public static int SlidingUpPanelLayout_fadeColor        = 3;
        public static int SlidingUpPanelLayout_flingVelocity    = 4;
        public static int SlidingUpPanelLayout_overlay          = 6;
        public static int SlidingUpPanelLayout_panelHeight      = 0;
        public static int SlidingUpPanelLayout_paralaxOffset    = 2;
        public static int SlidingUpPanelLayout_shadowHeight     = 1;
        public static final int[] SmoothProgressBar = { 0x7f010028, 0x7f010029,
                0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
                0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036
        };
        public static int SmoothProgressBar_spbStyle                   = 0;
        public static int SmoothProgressBar_spb_background             = 13;
        public static int SmoothProgressBar_spb_color                  = 1;
        public static int SmoothProgressBar_spb_colors                 = 11;
        public static int SmoothProgressBar_spb_generate_background_with_colors= 14;
        public static int SmoothProgressBar_spb_interpolator           = 8;
        public static int SmoothProgressBar_spb_mirror_mode            = 10;
        public static int SmoothProgressBar_spb_progressiveStart_activated= 12;
        public static int SmoothProgressBar_spb_progressiveStart_speed = 6;
        public static int SmoothProgressBar_spb_progressiveStop_speed  = 7;
        public static int SmoothProgressBar_spb_reversed               = 9;
        public static int SmoothProgressBar_spb_sections_count         = 4;
        public static int SmoothProgressBar_spb_speed                  = 5;
        public static int SmoothProgressBar_spb_stroke_separator_length= 3;
        public static int SmoothProgressBar_spb_stroke_width           = 2;
        public static final int[] StaggeredGridView              = { 0x7f01001d, 0x7f01001e,
                0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024
        };
        public static int StaggeredGridView_column_count         = 0;
        public static int StaggeredGridView_column_count_landscape = 2;
        public static int StaggeredGridView_column_count_portrait= 1;
        public static int StaggeredGridView_grid_paddingBottom   = 7;
        public static int StaggeredGridView_grid_paddingLeft     = 4;
        public static int StaggeredGridView_grid_paddingRight    = 5;
        public static int StaggeredGridView_grid_paddingTop      = 6;
        public static int StaggeredGridView_item_margin          = 3;
        public static final int[] SwipeListView                  = { 0x7f010041, 0x7f010042,
                0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049,
                0x7f01004a, 0x7f01004b, 0x7f01004c
        };
        public static int SwipeListView_swipeActionLeft                = 8;
        public static int SwipeListView_swipeActionRight               = 9;
        public static int SwipeListView_swipeAnimationTime             = 1;
        public static int SwipeListView_swipeBackView                  = 6;
        public static int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static int SwipeListView_swipeDrawableChecked           = 10;
        public static int SwipeListView_swipeDrawableUnchecked         = 11;
        public static int SwipeListView_swipeFrontView                 = 5;
        public static int SwipeListView_swipeMode                      = 7;
        public static int SwipeListView_swipeOffsetLeft                = 2;
        public static int SwipeListView_swipeOffsetRight               = 3;
        public static int SwipeListView_swipeOpenOnLongPress           = 0;
        public static final int[] TaijiView                   = { 0x7f01000e, 0x7f01000f };
        public static int   TaijiView_colorYang         = 1;
        public static int   TaijiView_colorYin          = 0;
        public static final int[] TitlePageIndicator           = { 0x01010095, 0x01010098,
                0x010100d4, 0x7f01005f, 0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c,
                0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072
        };
        public static int TitlePageIndicator_android_background= 2;
        public static int TitlePageIndicator_android_textColor = 1;
        public static int TitlePageIndicator_android_textSize  = 0;
        public static int TitlePageIndicator_clipPadding        = 4;
        public static int TitlePageIndicator_footerColor        = 5;
        public static int TitlePageIndicator_footerIndicatorHeight= 8;
        public static int TitlePageIndicator_footerIndicatorStyle= 7;
        public static int TitlePageIndicator_footerIndicatorUnderlinePadding= 9;
        public static int TitlePageIndicator_footerLineHeight      = 6;
        public static int TitlePageIndicator_footerPadding         = 10;
        public static int TitlePageIndicator_linePosition          = 11;
        public static int TitlePageIndicator_selectedBold          = 12;
        public static int TitlePageIndicator_selectedColor         = 3;
        public static int TitlePageIndicator_titlePadding          = 13;
        public static int TitlePageIndicator_topPadding            = 14;
        public static final int[] UnderlinePageIndicator     = { 0x010100d4, 0x7f01005f,
                0x7f010073, 0x7f010074, 0x7f010075
        };
        public static int UnderlinePageIndicator_android_background= 0;
        public static int UnderlinePageIndicator_fadeDelay         = 3;
        public static int UnderlinePageIndicator_fadeLength        = 4;
        public static int UnderlinePageIndicator_fades             = 2;
        public static int UnderlinePageIndicator_selectedColor     = 1;
        public static final int[] ViewPagerIndicator             = { 0x7f010058, 0x7f010059,
                0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d
        };
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle= 0;
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle  = 1;
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle  = 2;
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle   = 4;
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle= 3;
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle= 5;
    }
}
