/*
 * Holds view ids as public static final int fields with literal hexadecimal values and no methods.
 * Every value starts with 0x7f09. Most fields are compile-time constants, whose values Java copies
 * into each class that reads them when that class is compiled. Nine fields are blank finals
 * assigned in the static initializer at the end, so reads of them go to this class at run time.
 * Values rise in declaration order, except at pb and tv.
 */
package im.fenqi.common;

public final class IdRes {

    /**
     * At 0x7f09001b this is the lowest value in the class, one below
     * accessibility_custom_action_0.
     */
    public static final int accessibility_action_clickable_span = 0x7f09001b;
    
    /**
     * The 32 accessibility_custom_action_ fields fill 0x7f09001c to 0x7f09003b without a gap. They
     * follow the string order of their suffixes, not the numeric order, so _n cannot be computed
     * as _0 + n.
     */
    public static final int accessibility_custom_action_0 = 0x7f09001c;
    
    public static final int accessibility_custom_action_1 = 0x7f09001d;
    
    public static final int accessibility_custom_action_10 = 0x7f09001e;
    
    public static final int accessibility_custom_action_11 = 0x7f09001f;
    
    public static final int accessibility_custom_action_12 = 0x7f090020;
    
    public static final int accessibility_custom_action_13 = 0x7f090021;
    
    public static final int accessibility_custom_action_14 = 0x7f090022;
    
    public static final int accessibility_custom_action_15 = 0x7f090023;
    
    public static final int accessibility_custom_action_16 = 0x7f090024;
    
    public static final int accessibility_custom_action_17 = 0x7f090025;
    
    public static final int accessibility_custom_action_18 = 0x7f090026;
    
    public static final int accessibility_custom_action_19 = 0x7f090027;
    
    /**
     * _2 comes after _19 because the suffixes are ordered character by character and 1 sorts
     * before 2. Its value 0x7f090028 is one above _19's 0x7f090027 and twelve above _0's
     * 0x7f09001c.
     */
    public static final int accessibility_custom_action_2 = 0x7f090028;
    
    public static final int accessibility_custom_action_20 = 0x7f090029;
    
    public static final int accessibility_custom_action_21 = 0x7f09002a;
    
    public static final int accessibility_custom_action_22 = 0x7f09002b;
    
    public static final int accessibility_custom_action_23 = 0x7f09002c;
    
    public static final int accessibility_custom_action_24 = 0x7f09002d;
    
    public static final int accessibility_custom_action_25 = 0x7f09002e;
    
    public static final int accessibility_custom_action_26 = 0x7f09002f;
    
    public static final int accessibility_custom_action_27 = 0x7f090030;
    
    public static final int accessibility_custom_action_28 = 0x7f090031;
    
    public static final int accessibility_custom_action_29 = 0x7f090032;
    
    public static final int accessibility_custom_action_3 = 0x7f090033;
    
    public static final int accessibility_custom_action_30 = 0x7f090034;
    
    public static final int accessibility_custom_action_31 = 0x7f090035;
    
    public static final int accessibility_custom_action_4 = 0x7f090036;
    
    public static final int accessibility_custom_action_5 = 0x7f090037;
    
    public static final int accessibility_custom_action_6 = 0x7f090038;
    
    public static final int accessibility_custom_action_7 = 0x7f090039;
    
    public static final int accessibility_custom_action_8 = 0x7f09003a;
    
    /**
     * _9 at 0x7f09003b closes the run, and action0 at 0x7f09003c continues from it by one.
     */
    public static final int accessibility_custom_action_9 = 0x7f09003b;
    
    /**
     * From action0 at 0x7f09003c through actions at 0x7f09004e the value rises by one per field,
     * for 19 fields.
     */
    public static final int action0 = 0x7f09003c;
    
    public static final int action_bar = 0x7f09003d;
    
    public static final int action_bar_activity_content = 0x7f09003e;
    
    public static final int action_bar_container = 0x7f09003f;
    
    public static final int action_bar_root = 0x7f090040;
    
    public static final int action_bar_spinner = 0x7f090041;
    
    public static final int action_bar_subtitle = 0x7f090042;
    
    public static final int action_bar_title = 0x7f090043;
    
    public static final int action_container = 0x7f090044;
    
    public static final int action_context_bar = 0x7f090045;
    
    public static final int action_divider = 0x7f090046;
    
    public static final int action_image = 0x7f090047;
    
    public static final int action_menu_divider = 0x7f090048;
    
    public static final int action_menu_presenter = 0x7f090049;
    
    public static final int action_mode_bar = 0x7f09004a;
    
    public static final int action_mode_bar_stub = 0x7f09004b;
    
    public static final int action_mode_close_button = 0x7f09004c;
    
    public static final int action_text = 0x7f09004d;
    
    public static final int actions = 0x7f09004e;
    
    /**
     * At 0x7f090050 this is two above actions' 0x7f09004e, so neighbouring fields do not always
     * hold neighbouring ids.
     */
    public static final int activity_chooser_view_content = 0x7f090050;
    
    public static final int add = 0x7f090052;
    
    public static final int alertTitle = 0x7f090055;
    
    public static final int always = 0x7f090057;
    
    public static final int async = 0x7f090059;
    
    public static final int auto = 0x7f09005a;
    
    public static final int beginning = 0x7f09005f;
    
    public static final int blocking = 0x7f090060;
    
    public static final int bottom = 0x7f090061;
    
    /**
     * buttonPanel is 0x7f090081. The four can_ blank finals get 0x7f090083 to 0x7f090086 in the
     * static block, which places them just below cancel_action at 0x7f090087.
     */
    public static final int buttonPanel = 0x7f090081;
    
    // the fields without an initializer are assigned in the static block, so they are not inlined
    public static final int can_content_view;
    
    /**
     * Like can_content_view, this field has no initializer, so it cannot be a switch case label or
     * an annotation value, since Java accepts only constant expressions there. A comparison such
     * as id == IdRes.can_refresh_footer does work.
     */
    public static final int can_refresh_footer;
    
    public static final int can_refresh_header;
    
    public static final int can_scroll_view;
    
    public static final int cancel_action = 0x7f090087;
    
    public static final int center = 0x7f090091;
    
    public static final int checkbox = 0x7f090099;
    
    public static final int chronometer = 0x7f09009a;
    
    public static final int classic = 0x7f09009b;
    
    public static final int collapseActionView = 0x7f09009f;
    
    public static final int container = 0x7f0900a1;
    
    /**
     * content is also a blank final. Its static value 0x7f0900a2 lies between container at
     * 0x7f0900a1 and contentPanel at 0x7f0900a3.
     */
    public static final int content;
    
    public static final int contentPanel = 0x7f0900a3;
    
    public static final int coordinator = 0x7f0900a4;
    
    public static final int custom = 0x7f0900a5;
    
    public static final int customPanel = 0x7f0900a6;
    
    public static final int dataBinding = 0x7f0900a9;
    
    public static final int decor_content_parent = 0x7f0900ae;
    
    public static final int default_activity_button = 0x7f0900af;
    
    public static final int design_bottom_sheet = 0x7f0900b0;
    
    public static final int design_menu_item_action_area = 0x7f0900b1;
    
    public static final int design_menu_item_action_area_stub = 0x7f0900b2;
    
    public static final int design_menu_item_text = 0x7f0900b3;
    
    public static final int design_navigation_view = 0x7f0900b4;
    
    public static final int dialog_button = 0x7f0900b6;
    
    public static final int disableHome = 0x7f0900b9;
    
    public static final int edit_query = 0x7f0900c0;
    
    public static final int end = 0x7f0900c4;
    
    public static final int end_padder = 0x7f0900c5;
    
    public static final int expand_activities_button = 0x7f0900cf;
    
    public static final int expanded_menu = 0x7f0900d0;
    
    public static final int fill = 0x7f0900f0;
    
    public static final int filled = 0x7f0900f3;
    
    public static final int fixed = 0x7f0900f4;
    
    public static final int forever = 0x7f0900fa;
    
    public static final int ghost_view = 0x7f0900fc;
    
    public static final int glide_custom_view_target_tag = 0x7f0900fd;
    
    public static final int gone = 0x7f0900fe;
    
    public static final int group_divider = 0x7f0900ff;
    
    public static final int home = 0x7f090102;
    
    public static final int homeAsUp = 0x7f090103;
    
    public static final int icon = 0x7f090106;
    
    public static final int icon_group = 0x7f090107;
    
    public static final int ifRoom = 0x7f090116;
    
    public static final int image = 0x7f090118;
    
    public static final int info = 0x7f09011c;
    
    public static final int invisible = 0x7f090120;
    
    public static final int italic = 0x7f090121;
    
    public static final int item_touch_helper_previous_elevation = 0x7f090122;
    
    public static final int labeled = 0x7f09013c;

    public static final int largeLabel = 0x7f09013d;

    public static final int left = 0x7f090150;
    
    public static final int line1 = 0x7f090153;
    
    public static final int line3 = 0x7f090154;
    
    public static final int listMode = 0x7f090155;
    
    public static final int list_item = 0x7f090156;
    
    public static final int lower = 0x7f09016c;
    
    public static final int masked = 0x7f090170;
    
    public static final int media_actions = 0x7f090171;
    
    public static final int message = 0x7f090172;
    
    public static final int mid = 0x7f090173;
    
    public static final int middle = 0x7f090174;
    
    public static final int mini = 0x7f090175;
    
    public static final int mtrl_child_content_container = 0x7f090176;
    
    public static final int mtrl_internal_children_alpha_tag = 0x7f090177;
    
    public static final int multiply = 0x7f090178;
    
    public static final int navigation_header_container = 0x7f09017a;

    public static final int never = 0x7f09017b;

    public static final int none = 0x7f09017e;

    public static final int normal = 0x7f09017f;

    /**
     * The three notification_ fields take 0x7f090180 to 0x7f090182 with no gap.
     */
    public static final int notification_background = 0x7f090180;

    public static final int notification_main_column = 0x7f090181;

    public static final int notification_main_column_container = 0x7f090182;

    public static final int off = 0x7f090184;

    public static final int on = 0x7f090185;

    public static final int onAttachStateChangeListener = 0x7f090186;

    public static final int onDateChanged = 0x7f090187;

    public static final int outline = 0x7f090188;

    public static final int packed = 0x7f090189;

    public static final int parallax = 0x7f09018a;

    public static final int parent = 0x7f09018b;

    public static final int parentPanel = 0x7f09018c;

    public static final int parent_matrix = 0x7f09018d;

    public static final int percent = 0x7f090192;

    public static final int pin = 0x7f090194;

    /**
     * pb is declared after pin, but its static value 0x7f09018f is below pin's 0x7f090194, so
     * declaration order does not give value order here.
     */
    public static final int pb;
    
    public static final int progress_circular = 0x7f090199;
    
    public static final int progress_horizontal = 0x7f09019a;
    
    public static final int radio = 0x7f09019e;
    
    public static final int right = 0x7f0901a8;
    
    public static final int right_icon = 0x7f0901aa;
    
    public static final int right_side = 0x7f0901ac;
    
    public static final int save_image_matrix = 0x7f0901bb;
    
    public static final int save_non_transition_alpha = 0x7f0901bc;
    
    public static final int save_scale_type = 0x7f0901bd;
    
    public static final int screen = 0x7f0901bf;
    
    public static final int scrollIndicatorDown = 0x7f0901c1;
    
    public static final int scrollIndicatorUp = 0x7f0901c2;
    
    public static final int scrollView = 0x7f0901c3;
    
    public static final int scrollable = 0x7f0901c4;
    
    public static final int search_badge = 0x7f0901c5;
    
    public static final int search_bar = 0x7f0901c6;
    
    public static final int search_button = 0x7f0901c9;
    
    public static final int search_close_btn = 0x7f0901ca;
    
    public static final int search_edit_frame = 0x7f0901cb;
    
    public static final int search_go_btn = 0x7f0901cc;
    
    public static final int search_mag_icon = 0x7f0901cd;
    
    public static final int search_plate = 0x7f0901ce;
    
    public static final int search_src_text = 0x7f0901cf;
    
    public static final int search_voice_btn = 0x7f0901d0;
    
    public static final int select_dialog_listview = 0x7f0901d1;
    
    public static final int selected = 0x7f0901d3;
    
    public static final int shortcut = 0x7f0901d4;
    
    public static final int showCustom = 0x7f0901d5;
    
    public static final int showHome = 0x7f0901d6;
    
    public static final int showTitle = 0x7f0901d7;
    
    public static final int smallLabel = 0x7f0901dd;
    
    public static final int snackbar_action = 0x7f0901de;
    
    public static final int snackbar_text = 0x7f0901df;
    
    public static final int spacer = 0x7f0901e2;
    
    public static final int split_action_bar = 0x7f0901e3;
    
    public static final int spread = 0x7f0901e4;
    
    public static final int spread_inside = 0x7f0901e5;
    
    public static final int src_atop = 0x7f0901e6;
    
    public static final int src_in = 0x7f0901e7;
    
    public static final int src_over = 0x7f0901e8;
    
    public static final int start = 0x7f0901ef;
    
    public static final int status_bar_latest_event_content = 0x7f0901f1;
    
    public static final int stretch = 0x7f0901f2;
    
    public static final int submenuarrow = 0x7f0901f3;
    
    public static final int submit_area = 0x7f0901f4;
    
    public static final int tabMode = 0x7f0901fa;
    
    /**
     * The eight tag_ fields run from 0x7f0901fe to 0x7f090205, one apart.
     */
    public static final int tag_accessibility_actions = 0x7f0901fe;
    
    public static final int tag_accessibility_clickable_spans = 0x7f0901ff;
    
    public static final int tag_accessibility_heading = 0x7f090200;
    
    public static final int tag_accessibility_pane_title = 0x7f090201;
    
    public static final int tag_screen_reader_focusable = 0x7f090202;
    
    public static final int tag_transition_group = 0x7f090203;
    
    public static final int tag_unhandled_key_event_manager = 0x7f090204;
    
    public static final int tag_unhandled_key_listeners = 0x7f090205;
    
    public static final int text = 0x7f090209;
    
    public static final int text2 = 0x7f09020b;
    
    public static final int textSpacerNoButtons = 0x7f09020d;
    public static final int textSpacerNoTitle = 0x7f09020e;
    /**
     * tv sits between textSpacerNoTitle at 0x7f09020e and textWatcher at 0x7f090211, but its
     * static value is 0x7f090244, one above transition_transform.
     */
    public static final int tv;
    public static final int textWatcher = 0x7f090211;
    public static final int text_input_password_toggle = 0x7f09021a;
    public static final int textinput_counter = 0x7f090227;
    public static final int textinput_error = 0x7f090228;
    public static final int textinput_helper_text = 0x7f090229;
    public static final int time = 0x7f09022b;
    public static final int title = 0x7f09022c;
    public static final int titleDividerNoCustom = 0x7f09022d;
    public static final int title_template = 0x7f090231;
    public static final int top = 0x7f090237;
    public static final int topPanel = 0x7f090239;
    public static final int touch_outside = 0x7f09023e;
    /**
     * The five transition_ fields take 0x7f09023f to 0x7f090243 with no gap.
     */
    public static final int transition_current_scene = 0x7f09023f;
    public static final int transition_layout_save = 0x7f090240;
    public static final int transition_position = 0x7f090241;
    public static final int transition_scene_layoutid_cache = 0x7f090242;
    public static final int transition_transform = 0x7f090243;
    /**
     * Values jump here from transition_transform's 0x7f090243 to 0x7f09028a. tv's 0x7f090244 is
     * the only value in the class inside that gap.
     */
    public static final int uniform = 0x7f09028a;
    public static final int unlabeled = 0x7f09028b;
    public static final int up = 0x7f09028c;
    public static final int upper = 0x7f09028d;
    public static final int useLogo = 0x7f09028f;
    public static final int view_offset_helper = 0x7f090296;
    /**
     * This field and view_tag_status_view_added get 0x7f090297 and 0x7f090298 in the static block,
     * directly after view_offset_helper's 0x7f090296.
     */
    public static final int view_tag_nav_view_added;
    public static final int view_tag_status_view_added;
    public static final int visible = 0x7f09029c;
    public static final int withText = 0x7f0902a4;
    public static final int wrap = 0x7f0902a5;
    /**
     * At 0x7f0902a6 this is the highest value in the class.
     */
    public static final int wrap_content = 0x7f0902a6;

    static {
        // This block runs once, when IdRes is initialized. Reading a constant field does not
        // trigger it, because the reader holds a copied value, but reading any of these nine
        // fields does. Each blank final must be assigned exactly once here or the class does not
        // compile, so adding a field without an initializer requires a line in this block.
        can_content_view = 0x7f090083;
        can_refresh_footer = 0x7f090084;
        can_refresh_header = 0x7f090085;
        can_scroll_view = 0x7f090086;
        // None of these assignments reads another field, so their order within the block does not
        // change any value.
        content = 0x7f0900a2;
        pb = 0x7f09018f;
        tv = 0x7f090244;
        view_tag_nav_view_added = 0x7f090297;
        view_tag_status_view_added = 0x7f090298;
    }
}
