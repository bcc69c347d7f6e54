/*
 * Declares one fixed table of named int constants and nothing else: no methods, no mutable state
 * and no call order to respect. There are 679 of them. Their values run without a gap from
 * 2131296256 up to 2131296934, each one higher than the constant declared before it, so every name
 * has its own distinct value. Names are sorted by character code: capitals come first, then
 * underscore, then lowercase letters. Every value is a literal, so Java treats each field as a
 * compile-time constant. Code that reads these fields can therefore use them wherever a constant
 * expression is required, such as switch case labels.
 */
package im.fenqi.jd;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor or methods. Its
 * only role is to hold the public static final int fields below. Because each field is a primitive
 * constant initialized from a literal, the Java compiler copies the number into any class that
 * reads it, rather than reading the field at run time. After changing a value here, recompile
 * every class that uses it, or those classes will keep the old number.
 */
public final class ViewIds {
    /**
     * This first constant sets the base value, 2131296256. Each later constant adds one for each
     * position it sits below this one. For example, Translate is eleven declarations further down
     * and holds 2131296256 + 10 + 1 = 2131296267 minus one, that is 2131296266.
     * abface_camera_surfaceview follows it with 2131296267. All values are well below the int
     * maximum of 2147483647, so none of them is negative or wraps.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296257;
    public static final int FUNCTION = 2131296258;
    /**
     * FUNCTION comes before FixedBehind because sorting is by character code, not dictionary
     * case-folding. Both start with F, and the second characters compare as U (85) against i
     * (105). The same rule puts META before MatchLayout (E is 69, a is 97) and SHIFT and SYM
     * before Scale.
     */
    public static final int FixedBehind = 2131296259;
    public static final int FixedFront = 2131296260;
    public static final int META = 2131296261;
    public static final int MatchLayout = 2131296262;
    public static final int SHIFT = 2131296263;
    public static final int SYM = 2131296264;
    public static final int Scale = 2131296265;
    public static final int Translate = 2131296266;
    /**
     * The constants sharing the abface_ prefix form one contiguous block of sixteen values, from
     * 2131296267 to 2131296282. Adding a new abface_ name in sorted position without renumbering
     * would either reuse a value or break the rule that each value is one more than its
     * predecessor. Renumbering means shifting every later constant up by one.
     */
    public static final int abface_camera_surfaceview = 2131296267;
    public static final int abface_camera_surfaceview_framelayout = 2131296268;
    public static final int abface_coverimage = 2131296269;
    public static final int abface_dialog_button_container = 2131296270;
    public static final int abface_dialog_cancel = 2131296271;
    public static final int abface_dialog_cancel_text = 2131296272;
    public static final int abface_dialog_msg = 2131296273;
    /**
     * abface_dialog_msg, abface_dialog_msg_2 and abface_dialog_msg_icons are three separate
     * constants with consecutive values 2131296273, 2131296274 and 2131296275. They are ordered as
     * strings: the shorter prefix comes first, then "_2" before "_icons" because the digit 2 (50)
     * sorts below the letter i (105).
     */
    public static final int abface_dialog_msg_2 = 2131296274;
    public static final int abface_dialog_msg_icons = 2131296275;
    public static final int abface_dialog_ok = 2131296276;
    public static final int abface_dialog_ok_text = 2131296277;
    public static final int abface_dialog_split = 2131296278;
    public static final int abface_facedetect_pattern = 2131296279;
    public static final int abface_title_bar_title = 2131296280;
    public static final int abface_title_bar_title_second = 2131296281;
    public static final int abface_title_bar_top_ll = 2131296282;
    public static final int accessibility_action_clickable_span = 2131296283;
    /**
     * The thirty-two accessibility_custom_action_ constants are ordered as text, not as numbers.
     * So _0 is 2131296284, _1 is 2131296285 and _10 is 2131296286, while _2 only appears later at
     * 2131296296. Code that needs the constant for custom action n cannot compute it as the value
     * of _0 plus n. For n = 2 that would give 2131296286, which is the value of _10.
     */
    public static final int accessibility_custom_action_0 = 2131296284;
    public static final int accessibility_custom_action_1 = 2131296285;
    public static final int accessibility_custom_action_10 = 2131296286;
    public static final int accessibility_custom_action_11 = 2131296287;
    public static final int accessibility_custom_action_12 = 2131296288;
    public static final int accessibility_custom_action_13 = 2131296289;
    public static final int accessibility_custom_action_14 = 2131296290;
    public static final int accessibility_custom_action_15 = 2131296291;
    public static final int accessibility_custom_action_16 = 2131296292;
    public static final int accessibility_custom_action_17 = 2131296293;
    public static final int accessibility_custom_action_18 = 2131296294;
    public static final int accessibility_custom_action_19 = 2131296295;
    /**
     * Continuing the text ordering, accessibility_custom_action_2 holds 2131296296 and is followed
     * by _20 through _29. Then come _3 at 2131296307, _30 and _31, and finally _4 through _9
     * ending at 2131296315. The block still spans exactly 2131296284 to 2131296315, which is 32
     * consecutive values with none shared.
     */
    public static final int accessibility_custom_action_2 = 2131296296;
    public static final int accessibility_custom_action_20 = 2131296297;
    public static final int accessibility_custom_action_21 = 2131296298;
    public static final int accessibility_custom_action_22 = 2131296299;
    public static final int accessibility_custom_action_23 = 2131296300;
    public static final int accessibility_custom_action_24 = 2131296301;
    public static final int accessibility_custom_action_25 = 2131296302;
    public static final int accessibility_custom_action_26 = 2131296303;
    public static final int accessibility_custom_action_27 = 2131296304;
    public static final int accessibility_custom_action_28 = 2131296305;
    public static final int accessibility_custom_action_29 = 2131296306;
    public static final int accessibility_custom_action_3 = 2131296307;
    public static final int accessibility_custom_action_30 = 2131296308;
    public static final int accessibility_custom_action_31 = 2131296309;
    public static final int accessibility_custom_action_4 = 2131296310;
    public static final int accessibility_custom_action_5 = 2131296311;
    public static final int accessibility_custom_action_6 = 2131296312;
    public static final int accessibility_custom_action_7 = 2131296313;
    public static final int accessibility_custom_action_8 = 2131296314;
    public static final int accessibility_custom_action_9 = 2131296315;
    /**
     * action0 precedes action_bar because the digit 0 (48) has a lower character code than the
     * underscore (95). Both precede actions at 2131296334, since the underscore also sorts below
     * the lowercase s. The action_ names therefore occupy the unbroken run 2131296317 to
     * 2131296333 between them.
     */
    public static final int action0 = 2131296316;
    public static final int action_bar = 2131296317;
    public static final int action_bar_activity_content = 2131296318;
    public static final int action_bar_container = 2131296319;
    public static final int action_bar_root = 2131296320;
    public static final int action_bar_spinner = 2131296321;
    public static final int action_bar_subtitle = 2131296322;
    public static final int action_bar_title = 2131296323;
    public static final int action_container = 2131296324;
    public static final int action_context_bar = 2131296325;
    public static final int action_divider = 2131296326;
    public static final int action_image = 2131296327;
    public static final int action_menu_divider = 2131296328;
    public static final int action_menu_presenter = 2131296329;
    public static final int action_mode_bar = 2131296330;
    public static final int action_mode_bar_stub = 2131296331;
    public static final int action_mode_close_button = 2131296332;
    public static final int action_text = 2131296333;
    public static final int actions = 2131296334;
    public static final int activityRoot = 2131296335;
    public static final int activity_chooser_view_content = 2131296336;
    public static final int ad_indicator = 2131296337;
    /**
     * ad_indicator (2131296337) comes before add (2131296338) because the underscore sorts before
     * the letter d. Names that share a leading word are therefore not always adjacent to names
     * that extend that word with letters. This holds throughout the table and decides where any
     * new name would land in value order.
     */
    public static final int add = 2131296338;
    public static final int adjust_height = 2131296339;
    public static final int adjust_width = 2131296340;
    public static final int alertTitle = 2131296341;
    public static final int all = 2131296342;
    public static final int always = 2131296343;
    public static final int arrawImage = 2131296344;
    public static final int async = 2131296345;
    public static final int auto = 2131296346;
    public static final int auto_focus = 2131296347;
    public static final int avatar_pv = 2131296348;
    public static final int back = 2131296349;
    public static final int barrier = 2131296350;
    public static final int beginning = 2131296351;
    public static final int blocking = 2131296352;
    public static final int bottom = 2131296353;
    public static final int bottom_layout = 2131296354;
    public static final int browser_fragment_layout = 2131296355;
    /**
     * The twenty-nine btn_ constants run contiguously from btn_action at 2131296356 to btn_yes at
     * 2131296384. Within the block, btn_step1, btn_step3, btn_step4 and btn_step5 hold consecutive
     * values 2131296378 to 2131296381. The numeric suffix in a name therefore does not predict the
     * gap between values; only declaration order does.
     */
    public static final int btn_action = 2131296356;
    public static final int btn_api = 2131296357;
    public static final int btn_bugly = 2131296358;
    public static final int btn_cancel = 2131296359;
    public static final int btn_cancel_download = 2131296360;
    public static final int btn_cancel_notice = 2131296361;
    public static final int btn_cancel_renotice = 2131296362;
    public static final int btn_cancel_scan = 2131296363;
    public static final int btn_confirm = 2131296364;
    public static final int btn_divider = 2131296365;
    public static final int btn_id_front = 2131296366;
    public static final int btn_liveness = 2131296367;
    public static final int btn_login = 2131296368;
    public static final int btn_message = 2131296369;
    public static final int btn_next = 2131296370;
    public static final int btn_no = 2131296371;
    public static final int btn_ok = 2131296372;
    public static final int btn_recapture = 2131296373;
    public static final int btn_reselect = 2131296374;
    public static final int btn_setting_cancel = 2131296375;
    public static final int btn_setting_confirm = 2131296376;
    public static final int btn_start = 2131296377;
    public static final int btn_step1 = 2131296378;
    public static final int btn_step3 = 2131296379;
    public static final int btn_step4 = 2131296380;
    public static final int btn_step5 = 2131296381;
    public static final int btn_toast = 2131296382;
    public static final int btn_web_host = 2131296383;
    public static final int btn_yes = 2131296384;
    public static final int buttonPanel = 2131296385;
    public static final int camera_view = 2131296386;
    public static final int can_content_view = 2131296387;
    public static final int can_refresh_footer = 2131296388;
    public static final int can_refresh_header = 2131296389;
    public static final int can_scroll_view = 2131296390;
    public static final int cancel_action = 2131296391;
    public static final int cancel_text = 2131296392;
    public static final int captcha_layout = 2131296393;
    public static final int capture = 2131296394;
    public static final int capture_layout = 2131296395;
    public static final int card_amount = 2131296396;
    public static final int card_box = 2131296397;
    public static final int cb_show_hide_password = 2131296398;
    public static final int cb_show_hide_password_new = 2131296399;
    public static final int cb_show_hide_password_old = 2131296400;
    /**
     * center (2131296401) is immediately followed by centerText (2131296402), and only then by
     * center_horizontal, center_line and center_vertical. The capital T (84) sorts before the
     * underscore (95). A name built by appending a capitalized word lands ahead of one built with
     * an underscore.
     */
    public static final int center = 2131296401;
    public static final int centerText = 2131296402;
    public static final int center_horizontal = 2131296403;
    public static final int center_line = 2131296404;
    public static final int center_vertical = 2131296405;
    public static final int chains = 2131296406;
    /**
     * checkJsCache, check_box and checkbox hold 2131296407, 2131296408 and 2131296409. This
     * ordering follows from J (74) < _ (95) < b (98). Because Java names are case-sensitive and
     * underscores are significant, check_box and checkbox are unrelated constants with different
     * values. Code comparing against one will not match the other.
     */
    public static final int checkJsCache = 2131296407;
    public static final int check_box = 2131296408;
    public static final int checkbox = 2131296409;
    public static final int chronometer = 2131296410;
    public static final int classic = 2131296411;
    public static final int clip_horizontal = 2131296412;
    public static final int clip_vertical = 2131296413;
    public static final int close = 2131296414;
    public static final int collapseActionView = 2131296415;
    public static final int contact_us = 2131296416;
    public static final int container = 2131296417;
    public static final int content = 2131296418;
    public static final int contentPanel = 2131296419;
    public static final int coordinator = 2131296420;
    public static final int custom = 2131296421;
    public static final int customPanel = 2131296422;
    public static final int custom_actionbar = 2131296423;
    public static final int dark = 2131296424;
    public static final int dataBinding = 2131296425;
    public static final int debugRectangle = 2131296426;
    /**
     * decode, decode_failed and decode_succeeded take 2131296427 to 2131296429. Likewise
     * encode_failed and encode_succeeded take 2131296450 and 2131296451 further down. The values
     * are plain ints with no relationship beyond adjacency. Nothing in the class links a failed
     * constant to its succeeded counterpart or to the decode or encode name.
     */
    public static final int decode = 2131296427;
    public static final int decode_failed = 2131296428;
    public static final int decode_succeeded = 2131296429;
    public static final int decor_content_parent = 2131296430;
    public static final int default_activity_button = 2131296431;
    public static final int design_bottom_sheet = 2131296432;
    public static final int design_menu_item_action_area = 2131296433;
    public static final int design_menu_item_action_area_stub = 2131296434;
    public static final int design_menu_item_text = 2131296435;
    public static final int design_navigation_view = 2131296436;
    public static final int detile_parent = 2131296437;
    public static final int dialog_button = 2131296438;
    public static final int dimensions = 2131296439;
    public static final int direct = 2131296440;
    public static final int disableHome = 2131296441;
    public static final int dot_red = 2131296442;
    public static final int downtoup = 2131296443;
    public static final int dummy_btn_reupdate = 2131296444;
    public static final int dummy_btn_update = 2131296445;
    public static final int editText = 2131296446;
    public static final int edit_account = 2131296447;
    public static final int edit_query = 2131296448;
    public static final int edit_vc = 2131296449;
    public static final int encode_failed = 2131296450;
    public static final int encode_succeeded = 2131296451;
    /**
     * end (2131296452) and end_padder (2131296453) come before enterAlways. In enterAlways the
     * third character r sorts after the d of end. Because each name is compared character by
     * character, a whole prefix word decides placement before any suffix is looked at.
     */
    public static final int end = 2131296452;
    public static final int end_padder = 2131296453;
    public static final int enterAlways = 2131296454;
    public static final int enterAlwaysCollapsed = 2131296455;
    public static final int errorMsg = 2131296456;
    public static final int error_view_refresh_btn = 2131296457;
    public static final int et_mobile_new = 2131296458;
    public static final int et_password = 2131296459;
    public static final int et_password_new = 2131296460;
    public static final int et_password_older = 2131296461;
    public static final int exitUntilCollapsed = 2131296462;
    public static final int expand_activities_button = 2131296463;
    public static final int expanded_menu = 2131296464;
    /**
     * The face_ block is thirty-one contiguous values from face_action_close at 2131296465 to
     * face_result_icon_ok at 2131296495. These values can be used directly as case labels in one
     * switch statement. Because no two values are equal, the compiler accepts all of them
     * together. A duplicated value would be rejected there as a duplicate case label.
     */
    public static final int face_action_close = 2131296465;
    public static final int face_action_mask = 2131296466;
    public static final int face_action_mask_bottom = 2131296467;
    public static final int face_action_mask_top = 2131296468;
    public static final int face_action_sound_switch = 2131296469;
    public static final int face_action_tips_imageview = 2131296470;
    public static final int face_action_tips_layout = 2131296471;
    public static final int face_action_tips_textview = 2131296472;
    public static final int face_auth_announce_text = 2131296473;
    public static final int face_circle_inner_background = 2131296474;
    public static final int face_circle_inner_foreground = 2131296475;
    public static final int face_circle_outer_background = 2131296476;
    public static final int face_circle_outer_foreground = 2131296477;
    public static final int face_detect_action = 2131296478;
    public static final int face_error_prompt = 2131296479;
    public static final int face_error_prompt_button = 2131296480;
    public static final int face_error_prompt_button_back = 2131296481;
    public static final int face_error_prompt_content_text = 2131296482;
    public static final int face_error_prompt_title_text = 2131296483;
    public static final int face_frameinfo_textview = 2131296484;
    public static final int face_liveness_title_bar = 2131296485;
    public static final int face_nav_button = 2131296486;
    public static final int face_nav_button_back = 2131296487;
    public static final int face_nav_dialog = 2131296488;
    public static final int face_nav_dialog_layout = 2131296489;
    public static final int face_nav_dialog_text = 2131296490;
    public static final int face_nav_title_bar_back_button = 2131296491;
    public static final int face_nav_title_bar_sound_button = 2131296492;
    public static final int face_result_icon_backgroud = 2131296493;
    public static final int face_result_icon_fail = 2131296494;
    public static final int face_result_icon_ok = 2131296495;
    public static final int fill = 2131296496;
    public static final int fill_horizontal = 2131296497;
    public static final int fill_vertical = 2131296498;
    public static final int filled = 2131296499;
    public static final int fixed = 2131296500;
    public static final int fl_bottom_btn = 2131296501;
    public static final int fl_container = 2131296502;
    public static final int fl_content = 2131296503;
    public static final int fl_my_container = 2131296504;
    public static final int fl_zxing_container = 2131296505;
    public static final int forever = 2131296506;
    public static final int front = 2131296507;
    public static final int ghost_view = 2131296508;
    /**
     * glide_custom_view_target_tag holds 2131296509, an ordinary int constant like every other
     * field here. Nothing in this class treats any name differently: all fields share the same
     * modifiers, type and numbering rule.
     */
    public static final int glide_custom_view_target_tag = 2131296509;
    public static final int gone = 2131296510;
    public static final int group_divider = 2131296511;
    public static final int group_level = 2131296512;
    public static final int groups = 2131296513;
    public static final int home = 2131296514;
    public static final int homeAsUp = 2131296515;
    public static final int host = 2131296516;
    /**
     * host (2131296516) comes before hybird_container (2131296517) because o (111) sorts before y
     * (121). The name is used exactly as it is spelled. Any code referring to it has to use the
     * same spelling, because Java resolves the field by exact name.
     */
    public static final int hybird_container = 2131296517;
    public static final int icon = 2131296518;
    public static final int icon_group = 2131296519;
    public static final int icon_only = 2131296520;
    /**
     * id_tv_loadingmsg at 2131296521 sorts before the idcardscan_layout block because the
     * underscore (95) is lower than c (99). The twelve idcardscan_layout constants then follow
     * contiguously, from 2131296522 through 2131296533.
     */
    public static final int id_tv_loadingmsg = 2131296521;
    public static final int idcardscan_layout = 2131296522;
    public static final int idcardscan_layout_error_type = 2131296523;
    public static final int idcardscan_layout_fps = 2131296524;
    public static final int idcardscan_layout_horizontalTitle = 2131296525;
    public static final int idcardscan_layout_idCardImage = 2131296526;
    public static final int idcardscan_layout_idCardImageRel = 2131296527;
    public static final int idcardscan_layout_idCardText = 2131296528;
    public static final int idcardscan_layout_indicator = 2131296529;
    public static final int idcardscan_layout_newIndicator = 2131296530;
    public static final int idcardscan_layout_surface = 2131296531;
    public static final int idcardscan_layout_topTitle = 2131296532;
    public static final int idcardscan_layout_verticalTitle = 2131296533;
    public static final int ifRoom = 2131296534;
    public static final int imShot = 2131296535;
    /**
     * image (2131296536) is followed by image_avatar and image_whole. It is preceded by imShot
     * (2131296535), since the capital S (83) sorts below the lowercase a (97). The same
     * capital-before-lowercase rule places ifRoom at 2131296534 just ahead of both.
     */
    public static final int image = 2131296536;
    public static final int image_avatar = 2131296537;
    public static final int image_whole = 2131296538;
    public static final int include = 2131296539;
    public static final int info = 2131296540;
    public static final int info_bottom = 2131296541;
    public static final int info_top = 2131296542;
    public static final int inputView = 2131296543;
    public static final int invisible = 2131296544;
    public static final int italic = 2131296545;
    public static final int item_touch_helper_previous_elevation = 2131296546;
    /**
     * iv alone holds 2131296547, and the twenty-four iv_ names that follow run from iv_activity at
     * 2131296548 to iv_switch_camera at 2131296571. A bare prefix always precedes its underscored
     * extensions here, because a string that is a prefix of another sorts first.
     */
    public static final int iv = 2131296547;
    public static final int iv_activity = 2131296548;
    public static final int iv_add = 2131296549;
    public static final int iv_check = 2131296550;
    public static final int iv_close = 2131296551;
    public static final int iv_icon = 2131296552;
    public static final int iv_id_preview = 2131296553;
    public static final int iv_idcard_arrow = 2131296554;
    public static final int iv_left = 2131296555;
    public static final int iv_left_parent = 2131296556;
    public static final int iv_loading = 2131296557;
    public static final int iv_pic = 2131296558;
    public static final int iv_portrait = 2131296559;
    public static final int iv_preview = 2131296560;
    public static final int iv_rect = 2131296561;
    public static final int iv_red_dot_idcard = 2131296562;
    public static final int iv_red_dot_login = 2131296563;
    public static final int iv_red_dot_password = 2131296564;
    public static final int iv_red_dot_trade = 2131296565;
    public static final int iv_reward = 2131296566;
    public static final int iv_right_parent = 2131296567;
    public static final int iv_right_rss = 2131296568;
    public static final int iv_right_rss_parent = 2131296569;
    public static final int iv_scan = 2131296570;
    public static final int iv_switch_camera = 2131296571;
    public static final int labeled = 2131296572;
    public static final int largeLabel = 2131296573;
    public static final int launch_product_query = 2131296574;
    /**
     * The seventeen layout_ constants occupy 2131296575 through 2131296591 in sorted name order.
     * Within the block, layout_login_password_reset precedes layout_main and
     * layout_trade_password_reset precedes layout_wechat, each placed by the first differing
     * character.
     */
    public static final int layout_activity = 2131296575;
    public static final int layout_bill = 2131296576;
    public static final int layout_btn_pair = 2131296577;
    public static final int layout_captcha = 2131296578;
    public static final int layout_coupon = 2131296579;
    public static final int layout_guide = 2131296580;
    public static final int layout_idcard = 2131296581;
    public static final int layout_invite_friends = 2131296582;
    public static final int layout_login_password_reset = 2131296583;
    public static final int layout_main = 2131296584;
    public static final int layout_navi = 2131296585;
    public static final int layout_password = 2131296586;
    public static final int layout_swipe = 2131296587;
    public static final int layout_tab = 2131296588;
    public static final int layout_title = 2131296589;
    public static final int layout_trade_password_reset = 2131296590;
    public static final int layout_wechat = 2131296591;
    public static final int left = 2131296592;
    public static final int leftText = 2131296593;
    public static final int light = 2131296594;
    /**
     * line1 and line3 hold the adjacent values 2131296595 and 2131296596. listMode (2131296597)
     * then precedes list_item and listview_background_shape, because M (77) < _ (95) < v (118).
     */
    public static final int line1 = 2131296595;
    public static final int line3 = 2131296596;
    public static final int listMode = 2131296597;
    public static final int list_item = 2131296598;
    public static final int listview_background_shape = 2131296599;
    public static final int liveness_action_prompt = 2131296600;
    public static final int liveness_action_prompt_image = 2131296601;
    public static final int liveness_action_prompt_image_bg = 2131296602;
    /**
     * The sixteen ll_ constants run contiguously from ll_amount_card at 2131296603 to
     * ll_wx_session at 2131296618. As everywhere in this table, the value difference between two
     * constants equals how many declarations apart they sit. For example, ll_wx_session minus
     * ll_amount_card is 15 because fifteen declarations separate them.
     */
    public static final int ll_amount_card = 2131296603;
    public static final int ll_btn = 2131296604;
    public static final int ll_content = 2131296605;
    public static final int ll_inner = 2131296606;
    public static final int ll_login_password_reset = 2131296607;
    public static final int ll_mobile = 2131296608;
    public static final int ll_period = 2131296609;
    public static final int ll_preview_layout = 2131296610;
    public static final int ll_purpose = 2131296611;
    public static final int ll_recommend_another_content = 2131296612;
    public static final int ll_rootlayout = 2131296613;
    public static final int ll_sc_code = 2131296614;
    public static final int ll_setting = 2131296615;
    public static final int ll_tip = 2131296616;
    public static final int ll_wx_moments = 2131296617;
    public static final int ll_wx_session = 2131296618;
    public static final int loadingImageView = 2131296619;
    public static final int lower = 2131296620;
    public static final int lv_bottom_tips = 2131296621;
    public static final int lv_guide = 2131296622;
    public static final int mask = 2131296623;
    public static final int masked = 2131296624;
    public static final int media_actions = 2131296625;
    public static final int message = 2131296626;
    public static final int mid = 2131296627;
    public static final int middle = 2131296628;
    public static final int mini = 2131296629;
    /**
     * mtrl_child_content_container and mtrl_internal_children_alpha_tag hold 2131296630 and
     * 2131296631. They precede multiply because t (116) sorts before u (117) in the second
     * position. my_surfaceView follows at 2131296633.
     */
    public static final int mtrl_child_content_container = 2131296630;
    public static final int mtrl_internal_children_alpha_tag = 2131296631;
    public static final int multiply = 2131296632;
    public static final int my_surfaceView = 2131296633;
    public static final int navigation_header_container = 2131296634;
    public static final int never = 2131296635;
    public static final int next_button = 2131296636;
    public static final int no_right = 2131296637;
    public static final int none = 2131296638;
    public static final int normal = 2131296639;
    public static final int notification_background = 2131296640;
    public static final int notification_main_column = 2131296641;
    public static final int notification_main_column_container = 2131296642;
    public static final int numberPassword = 2131296643;
    public static final int off = 2131296644;
    public static final int on = 2131296645;
    public static final int onAttachStateChangeListener = 2131296646;
    public static final int onDateChanged = 2131296647;
    public static final int outline = 2131296648;
    public static final int packed = 2131296649;
    public static final int parallax = 2131296650;
    public static final int parent = 2131296651;
    public static final int parentPanel = 2131296652;
    public static final int parent_matrix = 2131296653;
    public static final int password = 2131296654;
    /**
     * pb (2131296655) precedes pb_download_progress and pb_level. Those two sort by their first
     * differing letters, d before l, giving 2131296656 and 2131296657.
     */
    public static final int pb = 2131296655;
    public static final int pb_download_progress = 2131296656;
    public static final int pb_level = 2131296657;
    public static final int percent = 2131296658;
    public static final int picture = 2131296659;
    public static final int pin = 2131296660;
    public static final int preview = 2131296661;
    public static final int preview_layout = 2131296662;
    public static final int preview_view = 2131296663;
    public static final int progress = 2131296664;
    public static final int progress_circular = 2131296665;
    public static final int progress_horizontal = 2131296666;
    public static final int progressbar_internal = 2131296667;
    public static final int qr = 2131296668;
    public static final int quit = 2131296669;
    public static final int radio = 2131296670;
    public static final int re_capture_layout = 2131296671;
    public static final int rect_view = 2131296672;
    public static final int recyclerview = 2131296673;
    public static final int redEye = 2131296674;
    public static final int red_point = 2131296675;
    /**
     * refreshLayout (2131296676) and reget_button (2131296677) show that the comparison stops at
     * the first differing character. Here that is f (102) against g (103) in the fourth position,
     * regardless of what follows.
     */
    public static final int refreshLayout = 2131296676;
    public static final int reget_button = 2131296677;
    public static final int restart_preview = 2131296678;
    public static final int return_scan_result = 2131296679;
    /**
     * right, rightText, right_icon, right_image, right_side, right_text_captcha and
     * right_text_normal run from 2131296680 to 2131296686. The capitalized extension comes first,
     * and then the underscored ones in order of their following letters.
     */
    public static final int right = 2131296680;
    public static final int rightText = 2131296681;
    public static final int right_icon = 2131296682;
    public static final int right_image = 2131296683;
    public static final int right_side = 2131296684;
    public static final int right_text_captcha = 2131296685;
    public static final int right_text_normal = 2131296686;
    /**
     * The six rl_ constants take 2131296687 to 2131296692 and sit between right_text_normal and
     * root. This is because l (108) sorts before o (111) and after i (105) in the second position.
     */
    public static final int rl_ad_pager = 2131296687;
    public static final int rl_amount = 2131296688;
    public static final int rl_dialog_content = 2131296689;
    public static final int rl_req_wxcode = 2131296690;
    public static final int rl_switch_camera_layout = 2131296691;
    public static final int rl_upload_wxinfo = 2131296692;
    public static final int root = 2131296693;
    public static final int rp_preview_layout = 2131296694;
    public static final int rp_take_photo_layout = 2131296695;
    public static final int rv = 2131296696;
    public static final int rv_permissions = 2131296697;
    public static final int rv_rewards = 2131296698;
    /**
     * save_image_matrix, save_non_transition_alpha and save_scale_type hold 2131296699 to
     * 2131296701. sb_amount (2131296702) then precedes screen (2131296703), since b sorts before
     * c.
     */
    public static final int save_image_matrix = 2131296699;
    public static final int save_non_transition_alpha = 2131296700;
    public static final int save_scale_type = 2131296701;
    public static final int sb_amount = 2131296702;
    public static final int screen = 2131296703;
    public static final int scroll = 2131296704;
    /**
     * scroll (2131296704) is followed by scrollIndicatorDown, scrollIndicatorUp, scrollView and
     * finally scrollable at 2131296708. All four capitalized extensions sort ahead of the
     * lowercase one.
     */
    public static final int scrollIndicatorDown = 2131296705;
    public static final int scrollIndicatorUp = 2131296706;
    public static final int scrollView = 2131296707;
    public static final int scrollable = 2131296708;
    public static final int search_badge = 2131296709;
    public static final int search_bar = 2131296710;
    public static final int search_book_contents_failed = 2131296711;
    public static final int search_book_contents_succeeded = 2131296712;
    public static final int search_button = 2131296713;
    public static final int search_close_btn = 2131296714;
    public static final int search_edit_frame = 2131296715;
    public static final int search_go_btn = 2131296716;
    public static final int search_mag_icon = 2131296717;
    public static final int search_plate = 2131296718;
    public static final int search_src_text = 2131296719;
    public static final int search_voice_btn = 2131296720;
    public static final int select_dialog_listview = 2131296721;
    public static final int select_indicator = 2131296722;
    public static final int selected = 2131296723;
    public static final int shortcut = 2131296724;
    public static final int showCustom = 2131296725;
    public static final int showHome = 2131296726;
    public static final int showTitle = 2131296727;
    public static final int simple_close_area = 2131296728;
    public static final int simple_mine = 2131296729;
    public static final int simple_sound_switch_area = 2131296730;
    public static final int simple_time = 2131296731;
    public static final int slideLv = 2131296732;
    public static final int smallLabel = 2131296733;
    public static final int snackbar_action = 2131296734;
    public static final int snackbar_text = 2131296735;
    public static final int snap = 2131296736;
    public static final int snapMargins = 2131296737;
    public static final int spacer = 2131296738;
    public static final int split_action_bar = 2131296739;
    public static final int spread = 2131296740;
    public static final int spread_inside = 2131296741;
    /**
     * src_atop, src_in and src_over hold 2131296742 to 2131296744. They precede the srl_classics_
     * block of five values (2131296745 to 2131296749) because c (99) sorts before l (108) in the
     * third character.
     */
    public static final int src_atop = 2131296742;
    public static final int src_in = 2131296743;
    public static final int src_over = 2131296744;
    public static final int srl_classics_arrow = 2131296745;
    public static final int srl_classics_center = 2131296746;
    public static final int srl_classics_progress = 2131296747;
    public static final int srl_classics_title = 2131296748;
    public static final int srl_classics_update = 2131296749;
    public static final int standard = 2131296750;
    public static final int start = 2131296751;
    public static final int status_bar = 2131296752;
    public static final int status_bar_latest_event_content = 2131296753;
    public static final int stretch = 2131296754;
    public static final int submenuarrow = 2131296755;
    public static final int submit_area = 2131296756;
    public static final int surface_view = 2131296757;
    public static final int sv_jiafendai = 2131296758;
    public static final int swipe_refresh_layout = 2131296759;
    /**
     * tabBtn, tabLayout, tabMode and tab_btn hold 2131296760 to 2131296763, with tab_indicator and
     * tab_layout following. tabBtn and tab_btn, and likewise tabLayout and tab_layout, are
     * distinct constants with different values. Swapping one for its look-alike compiles without
     * complaint but yields a different number.
     */
    public static final int tabBtn = 2131296760;
    public static final int tabLayout = 2131296761;
    public static final int tabMode = 2131296762;
    public static final int tab_btn = 2131296763;
    public static final int tab_indicator = 2131296764;
    public static final int tab_layout = 2131296765;
    /**
     * The eight tag_ constants run from 2131296766 to 2131296773. Like every other field, they are
     * only names for ints: the class attaches no behavior, grouping or lookup to the prefix.
     */
    public static final int tag_accessibility_actions = 2131296766;
    public static final int tag_accessibility_clickable_spans = 2131296767;
    public static final int tag_accessibility_heading = 2131296768;
    public static final int tag_accessibility_pane_title = 2131296769;
    public static final int tag_screen_reader_focusable = 2131296770;
    public static final int tag_transition_group = 2131296771;
    public static final int tag_unhandled_key_event_manager = 2131296772;
    public static final int tag_unhandled_key_listeners = 2131296773;
    public static final int take_modle_parent = 2131296774;
    public static final int take_photo = 2131296775;
    public static final int take_photo_background_img = 2131296776;
    /**
     * text (2131296777), text1 and text2 come first. Then come textPassword through
     * textWebPassword, then the text_ names starting at 2131296787, and last textinput_counter and
     * texture_view. This follows digit < capital < underscore < lowercase in the fifth character.
     */
    public static final int text = 2131296777;
    public static final int text1 = 2131296778;
    public static final int text2 = 2131296779;
    public static final int textPassword = 2131296780;
    public static final int textSpacerNoButtons = 2131296781;
    public static final int textSpacerNoTitle = 2131296782;
    public static final int textStart = 2131296783;
    public static final int textVisiblePassword = 2131296784;
    public static final int textWatcher = 2131296785;
    public static final int textWebPassword = 2131296786;
    public static final int text_balance_2 = 2131296787;
    public static final int text_balance_2_value = 2131296788;
    public static final int text_bankcard = 2131296789;
    public static final int text_debug_info = 2131296790;
    public static final int text_help_center = 2131296791;
    public static final int text_idcard = 2131296792;
    public static final int text_increase = 2131296793;
    public static final int text_input_password_toggle = 2131296794;
    public static final int text_mobile = 2131296795;
    public static final int text_name = 2131296796;
    public static final int text_overdue = 2131296797;
    public static final int text_period = 2131296798;
    public static final int text_privacy_agreement = 2131296799;
    public static final int text_purpose = 2131296800;
    public static final int text_pwd = 2131296801;
    public static final int text_unpaid = 2131296802;
    public static final int text_user_agreement = 2131296803;
    public static final int text_user_cancel = 2131296804;
    public static final int text_version = 2131296805;
    public static final int text_withdrawal_record = 2131296806;
    public static final int textinput_counter = 2131296807;
    public static final int textinput_error = 2131296808;
    public static final int textinput_helper_text = 2131296809;
    public static final int texture_view = 2131296810;
    public static final int time = 2131296811;
    public static final int title = 2131296812;
    public static final int titleDividerNoCustom = 2131296813;
    public static final int title_back = 2131296814;
    public static final int title_bar_shadow_view = 2131296815;
    public static final int title_button = 2131296816;
    public static final int title_template = 2131296817;
    public static final int title_text = 2131296818;
    public static final int toast_error = 2131296819;
    public static final int toast_notice = 2131296820;
    public static final int toast_success = 2131296821;
    public static final int toolbar = 2131296822;
    public static final int top = 2131296823;
    public static final int topBar = 2131296824;
    public static final int topPanel = 2131296825;
    public static final int top_space = 2131296826;
    public static final int topbar_line = 2131296827;
    public static final int torch = 2131296828;
    public static final int touch_auto_view = 2131296829;
    public static final int touch_outside = 2131296830;
    public static final int transition_current_scene = 2131296831;
    public static final int transition_layout_save = 2131296832;
    public static final int transition_position = 2131296833;
    public static final int transition_scene_layoutid_cache = 2131296834;
    public static final int transition_transform = 2131296835;
    /**
     * tv alone holds 2131296836. The sixty-nine tv_ names that follow occupy 2131296837 to
     * 2131296905, the largest single-prefix block in the table. Their count equals the value span
     * plus one: 2131296905 - 2131296837 + 1 = 69.
     */
    public static final int tv = 2131296836;
    public static final int tv_alias = 2131296837;
    public static final int tv_amount = 2131296838;
    public static final int tv_amount_card_bottom_desc = 2131296839;
    public static final int tv_amount_card_top_desc = 2131296840;
    public static final int tv_borrow = 2131296841;
    public static final int tv_cancel = 2131296842;
    public static final int tv_card_tips = 2131296843;
    public static final int tv_close_examples = 2131296844;
    public static final int tv_confirm = 2131296845;
    public static final int tv_content = 2131296846;
    public static final int tv_coupon_new_indicator = 2131296847;
    public static final int tv_current_amount = 2131296848;
    public static final int tv_date = 2131296849;
    public static final int tv_desc = 2131296850;
    public static final int tv_empty = 2131296851;
    public static final int tv_exp_multiplier = 2131296852;
    public static final int tv_increase = 2131296853;
    public static final int tv_info = 2131296854;
    public static final int tv_invite_friends = 2131296855;
    public static final int tv_label1 = 2131296856;
    public static final int tv_label2 = 2131296857;
    public static final int tv_left_back = 2131296858;
    public static final int tv_level = 2131296859;
    public static final int tv_level_value = 2131296860;
    public static final int tv_login_type_mobile = 2131296861;
    public static final int tv_login_type_password = 2131296862;
    public static final int tv_name = 2131296863;
    public static final int tv_next = 2131296864;
    public static final int tv_next_need = 2131296865;
    public static final int tv_permission_tips = 2131296866;
    public static final int tv_pkg_size = 2131296867;
    public static final int tv_privacy_agreement = 2131296868;
    public static final int tv_privilege = 2131296869;
    public static final int tv_product = 2131296870;
    public static final int tv_progress = 2131296871;
    public static final int tv_qa = 2131296872;
    public static final int tv_question = 2131296873;
    public static final int tv_recommend = 2131296874;
    public static final int tv_requirement = 2131296875;
    public static final int tv_rescan = 2131296876;
    public static final int tv_reset = 2131296877;
    public static final int tv_reward = 2131296878;
    public static final int tv_right = 2131296879;
    public static final int tv_right_parent = 2131296880;
    public static final int tv_right_search_parent = 2131296881;
    public static final int tv_see_another = 2131296882;
    public static final int tv_seperator = 2131296883;
    public static final int tv_start = 2131296884;
    public static final int tv_step = 2131296885;
    public static final int tv_sub_title = 2131296886;
    public static final int tv_support_amount = 2131296887;
    public static final int tv_switch_gesture = 2131296888;
    public static final int tv_take_photo_hint = 2131296889;
    public static final int tv_take_picture = 2131296890;
    public static final int tv_tel = 2131296891;
    public static final int tv_time = 2131296892;
    public static final int tv_tip = 2131296893;
    public static final int tv_tips1 = 2131296894;
    public static final int tv_tips2 = 2131296895;
    public static final int tv_tips3 = 2131296896;
    public static final int tv_tips4 = 2131296897;
    public static final int tv_title = 2131296898;
    public static final int tv_unit = 2131296899;
    public static final int tv_update_message = 2131296900;
    public static final int tv_update_title = 2131296901;
    public static final int tv_upgrade_tips = 2131296902;
    public static final int tv_user = 2131296903;
    public static final int tv_user_agreement = 2131296904;
    public static final int tv_valid_date = 2131296905;
    public static final int uniform = 2131296906;
    public static final int unlabeled = 2131296907;
    public static final int up = 2131296908;
    public static final int upper = 2131296909;
    public static final int uptodown = 2131296910;
    /**
     * useLogo (2131296911) precedes user_level_indicator (2131296912) because the capital L (76)
     * sorts before the lowercase r (114) in the fourth position.
     */
    public static final int useLogo = 2131296911;
    public static final int user_level_indicator = 2131296912;
    public static final int verticalTv_ocr_tip1 = 2131296913;
    public static final int verticalTv_ocr_tip2 = 2131296914;
    /**
     * view_cancel_divider through view_toggle run from 2131296915 to 2131296921. They precede
     * viewfinder_view and viewpager because the underscore sorts before f and p.
     */
    public static final int view_cancel_divider = 2131296915;
    public static final int view_divider = 2131296916;
    public static final int view_divider1 = 2131296917;
    public static final int view_offset_helper = 2131296918;
    public static final int view_tag_nav_view_added = 2131296919;
    public static final int view_tag_status_view_added = 2131296920;
    public static final int view_toggle = 2131296921;
    public static final int viewfinder_view = 2131296922;
    public static final int viewpager = 2131296923;
    public static final int visible = 2131296924;
    public static final int vp_ad = 2131296925;
    public static final int vs_full_failure = 2131296926;
    /**
     * webView, web_show and webview hold 2131296927, 2131296928 and 2131296929, ordered by V (86)
     * < _ (95) < v (118). webView and webview differ only in case, so Java treats them as separate
     * fields with different values. Code using one will not match a value taken from the other.
     */
    public static final int webView = 2131296927;
    public static final int web_show = 2131296928;
    public static final int webview = 2131296929;
    public static final int webview_icon_back = 2131296930;
    public static final int wide = 2131296931;
    public static final int withText = 2131296932;
    public static final int wrap = 2131296933;
    /**
     * wrap_content closes the table at 2131296934, which is the base 2131296256 plus 678. That is
     * one less than the 679 constants declared. A new constant appended after it in sorted order
     * would take 2131296935 to keep the sequence unbroken. A name sorting earlier would require
     * shifting every later value.
     */
    public static final int wrap_content = 2131296934;
}
