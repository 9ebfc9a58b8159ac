/*
 * Holds a flat table of named int constants, all inside the nested ViewIds class. The values run
 * from 2131296256 to 2131296627, one per name, with each field exactly one above the field
 * declared before it, so no two names share a value. Most fields are set inline and are
 * compile-time constants, which the compiler copies into any class that reads them. The rest are
 * blank finals that get their values from the static initializer at the end of ViewIds, so reading
 * one of them first loads ViewIds and runs that block. There are no methods, and nothing changes
 * after class initialization.
 */
package live.stream.theq;

/**
 * The outer class declares no fields or methods of its own, so callers reach each value as
 * ResourceIds.ViewIds followed by the field name.
 */
public final class ResourceIds {

    /**
     * Static nested, so reading its fields needs no enclosing instance. The 372 fields span
     * 2131296256 at ALT to 2131296627 at wrap_content, and 2131296627 - 2131296256 + 1 = 372, so
     * the names fill the range with no gaps and no repeats.
     */
    public static final class ViewIds {
        /**
         * The uppercase names come before every lowercase name, and numbering starts here. Because
         * ALT is a constant variable, a read of it from another class is compiled as the literal
         * 2131296256 and does not trigger initialization of ViewIds; a changed value only reaches
         * such a class when that class is recompiled.
         */
        public static final int ALT = 2131296256;
        public static final int CTRL = 2131296257;
        public static final int FUNCTION = 2131296258;
        public static final int META = 2131296259;
        public static final int RelativeLayout01 = 2131296260;
        public static final int SHIFT = 2131296261;
        public static final int SYM = 2131296262;
        /**
         * A blank final: the compiler accepts it only because the static block assigns it exactly
         * once, to 2131296263. That fills the slot between SYM at 2131296262 and action0 at
         * 2131296264. Unlike its inline neighbours it is not a constant expression, so it cannot
         * be a switch case label, and other classes read it at run time instead of inlining it.
         */
        public static final int accountKitButton;
        /**
         * From here the inline values keep climbing by one per line, for example action0 at
         * 2131296264 and action_text at 2131296281, eighteen lines later. A name's position in
         * this list therefore fixes its value.
         */
        public static final int action0 = 2131296264;
        public static final int action_bar = 2131296265;
        public static final int action_bar_activity_content = 2131296266;
        public static final int action_bar_container = 2131296267;
        public static final int action_bar_root = 2131296268;
        public static final int action_bar_spinner = 2131296269;
        public static final int action_bar_subtitle = 2131296270;
        public static final int action_bar_title = 2131296271;
        public static final int action_container = 2131296272;
        public static final int action_context_bar = 2131296273;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_menu_divider = 2131296276;
        public static final int action_menu_presenter = 2131296277;
        public static final int action_mode_bar = 2131296278;
        public static final int action_mode_bar_stub = 2131296279;
        public static final int action_mode_close_button = 2131296280;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int activity_chooser_view_content = 2131296283;
        public static final int add = 2131296284;
        public static final int adjust_height = 2131296285;
        public static final int adjust_width = 2131296286;
        public static final int alertTitle = 2131296287;
        public static final int all = 2131296288;
        public static final int always = 2131296289;
        public static final int anchored = 2131296290;
        public static final int async = 2131296291;
        public static final int auto = 2131296292;
        public static final int automatic = 2131296293;
        /**
         * balance and balanceLayout, at 2131296294 and 2131296296, are set by the static block,
         * while balanceHeader between them is inline at 2131296295. Mixing the two kinds keeps the
         * run unbroken because the block supplies exactly the numbers the inline fields skip.
         */
        public static final int balance;
        public static final int balanceHeader = 2131296295;
        public static final int balanceLayout;
        public static final int basic = 2131296297;
        public static final int beginning = 2131296298;
        public static final int blocking = 2131296299;
        public static final int bottom = 2131296300;
        public static final int bottomLayout = 2131296301;
        public static final int box_count = 2131296302;
        public static final int btn_increment = 2131296303;
        public static final int btn_random = 2131296304;
        public static final int btn_spin = 2131296305;
        public static final int button = 2131296306;
        public static final int button2 = 2131296307;
        /**
         * Set later to 2131296308, between button2 at 2131296307 and buttonPanel at 2131296309.
         */
        public static final int button3;
        public static final int buttonPanel = 2131296309;
        public static final int cancel_action = 2131296310;
        public static final int cancel_button = 2131296311;
        public static final int cashout;
        public static final int center = 2131296313;
        public static final int center_horizontal = 2131296314;
        public static final int center_vertical = 2131296315;
        public static final int chains = 2131296316;
        public static final int checkbox = 2131296317;
        /**
         * choice1, choice2, choice3 and choiceProgress take 2131296318 through 2131296321 from the
         * static block. choiceResult stays inline at 2131296322, and choiceText goes back to the
         * block at 2131296323.
         */
        public static final int choice1;
        public static final int choice2;
        public static final int choice3;
        public static final int choiceProgress;
        public static final int choiceResult = 2131296322;
        public static final int choiceText;
        public static final int chronometer = 2131296324;
        public static final int clip_horizontal = 2131296325;
        public static final int clip_vertical = 2131296326;
        public static final int collapseActionView = 2131296327;
        public static final int collapsed = 2131296328;
        /**
         * The thirty-nine names that share this prefix are all inline and run from 2131296329 to
         * 2131296367: 367 - 329 + 1 = 39, one per line with no gap.
         */
        public static final int com_accountkit_accountkit_check_sms_box = 2131296329;
        public static final int com_accountkit_accountkit_verify_number = 2131296330;
        public static final int com_accountkit_background = 2131296331;
        public static final int com_accountkit_check_email_button = 2131296332;
        public static final int com_accountkit_confirmation_code_1 = 2131296333;
        public static final int com_accountkit_confirmation_code_2 = 2131296334;
        public static final int com_accountkit_confirmation_code_3 = 2131296335;
        public static final int com_accountkit_confirmation_code_4 = 2131296336;
        public static final int com_accountkit_confirmation_code_5 = 2131296337;
        public static final int com_accountkit_confirmation_code_6 = 2131296338;
        public static final int com_accountkit_confirmation_code_agreement = 2131296339;
        public static final int com_accountkit_content_bottom_fragment = 2131296340;
        public static final int com_accountkit_content_bottom_keyboard_fragment = 2131296341;
        public static final int com_accountkit_content_bottom_text_fragment = 2131296342;
        public static final int com_accountkit_content_center_fragment = 2131296343;
        public static final int com_accountkit_content_top_fragment = 2131296344;
        public static final int com_accountkit_content_top_text_fragment = 2131296345;
        public static final int com_accountkit_content_view = 2131296346;
        public static final int com_accountkit_country_code = 2131296347;
        public static final int com_accountkit_country_code_image = 2131296348;
        public static final int com_accountkit_country_code_underline = 2131296349;
        public static final int com_accountkit_email = 2131296350;
        public static final int com_accountkit_email_layout = 2131296351;
        public static final int com_accountkit_footer_fragment = 2131296352;
        public static final int com_accountkit_header_fragment = 2131296353;
        public static final int com_accountkit_icon_view = 2131296354;
        public static final int com_accountkit_next_button = 2131296355;
        public static final int com_accountkit_other_ways_textview = 2131296356;
        public static final int com_accountkit_phone_number = 2131296357;
        public static final int com_accountkit_resend_button = 2131296358;
        public static final int com_accountkit_retry_button = 2131296359;
        public static final int com_accountkit_retry_email_button = 2131296360;
        public static final int com_accountkit_scroll_view = 2131296361;
        public static final int com_accountkit_send_in_fb_button = 2131296362;
        public static final int com_accountkit_send_in_phone_call = 2131296363;
        public static final int com_accountkit_space = 2131296364;
        public static final int com_accountkit_start_over_button = 2131296365;
        public static final int com_accountkit_text = 2131296366;
        public static final int com_accountkit_title = 2131296367;
        /**
         * The ten names with the next shared prefix continue straight on from 2131296368 to
         * 2131296377.
         */
        public static final int com_facebook_body_frame = 2131296368;
        public static final int com_facebook_button_xout = 2131296369;
        public static final int com_facebook_device_auth_instructions = 2131296370;
        public static final int com_facebook_fragment_container = 2131296371;
        public static final int com_facebook_login_fragment_progress_bar = 2131296372;
        public static final int com_facebook_smart_instructions_0 = 2131296373;
        public static final int com_facebook_smart_instructions_or = 2131296374;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296375;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131296376;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296377;
        public static final int confirmation_code = 2131296378;
        public static final int container = 2131296379;
        public static final int contentPanel = 2131296380;
        public static final int continueBttn = 2131296381;
        public static final int coordinator = 2131296382;
        /**
         * countdownTimer (2131296383) and createAccountButton (2131296385) are blank finals, and
         * country_code between them keeps the inline value 2131296384.
         */
        public static final int countdownTimer;
        public static final int country_code = 2131296384;
        public static final int createAccountButton;
        public static final int custom = 2131296386;
        public static final int customPanel = 2131296387;
        public static final int dark = 2131296388;
        public static final int decor_content_parent = 2131296389;
        public static final int default_activity_button = 2131296390;
        public static final int design_bottom_sheet = 2131296391;
        public static final int design_menu_item_action_area = 2131296392;
        public static final int design_menu_item_action_area_stub = 2131296393;
        public static final int design_menu_item_text = 2131296394;
        public static final int design_navigation_view = 2131296395;
        public static final int disableHome = 2131296396;
        public static final int disclaimer;
        public static final int display_always = 2131296398;
        public static final int edit_query = 2131296399;
        /**
         * eliminatedNotification and email take 2131296400 and 2131296401 from the static block.
         * emailInputLayout resumes inline at 2131296402.
         */
        public static final int eliminatedNotification;
        public static final int email;
        public static final int emailInputLayout = 2131296402;
        public static final int end = 2131296403;
        public static final int end_padder = 2131296404;
        public static final int enterAlways = 2131296405;
        public static final int enterAlwaysCollapsed = 2131296406;
        public static final int exitUntilCollapsed = 2131296407;
        /**
         * The seventeen names sharing this prefix are inline and occupy 2131296408 to 2131296424,
         * which is 424 - 408 + 1 = 17.
         */
        public static final int exo_artwork = 2131296408;
        public static final int exo_content_frame = 2131296409;
        public static final int exo_controller = 2131296410;
        public static final int exo_controller_placeholder = 2131296411;
        public static final int exo_duration = 2131296412;
        public static final int exo_ffwd = 2131296413;
        public static final int exo_next = 2131296414;
        public static final int exo_overlay = 2131296415;
        public static final int exo_pause = 2131296416;
        public static final int exo_play = 2131296417;
        public static final int exo_position = 2131296418;
        public static final int exo_prev = 2131296419;
        public static final int exo_progress = 2131296420;
        public static final int exo_repeat_toggle = 2131296421;
        public static final int exo_rew = 2131296422;
        public static final int exo_shutter = 2131296423;
        public static final int exo_subtitles = 2131296424;
        public static final int expand_activities_button = 2131296425;
        public static final int expanded = 2131296426;
        public static final int expanded_menu = 2131296427;
        /**
         * These two blank finals get 2131296428 and 2131296429 in the static block. faq follows
         * inline at 2131296430, and faqHelpButton is again a blank final at 2131296431.
         */
        public static final int facebookButton;
        public static final int facebookLogin;
        public static final int faq = 2131296430;
        public static final int faqHelpButton;
        public static final int fill = 2131296432;
        public static final int fill_horizontal = 2131296433;
        public static final int fill_vertical = 2131296434;
        public static final int fit = 2131296435;
        public static final int fixed = 2131296436;
        public static final int fixed_height = 2131296437;
        public static final int fixed_width = 2131296438;
        public static final int forever = 2131296439;
        /**
         * Assigned 2131296440 in the static block, directly before ghost_view at 2131296441.
         */
        public static final int gameHeader;
        public static final int ghost_view = 2131296441;
        public static final int headerView = 2131296442;
        public static final int header_row1 = 2131296443;
        public static final int header_row2 = 2131296444;
        public static final int helpButton;
        public static final int hidden = 2131296446;
        public static final int home = 2131296447;
        public static final int homeAsUp = 2131296448;
        public static final int icon = 2131296449;
        public static final int icon_group = 2131296450;
        public static final int icon_only = 2131296451;
        public static final int ifRoom = 2131296452;
        public static final int image = 2131296453;
        public static final int imageView = 2131296454;
        public static final int imageView3 = 2131296455;
        public static final int info = 2131296456;
        public static final int inline = 2131296457;
        /**
         * Set by the static block to 2131296458, between inline info at 2131296456 (with inline at
         * 2131296457) and italic at 2131296459.
         */
        public static final int instagram;
        public static final int italic = 2131296459;
        public static final int item_touch_helper_previous_elevation = 2131296460;
        public static final int joinGameButton;
        public static final int keep_playing_notice = 2131296462;
        public static final int label = 2131296463;
        public static final int large = 2131296464;
        public static final int largeLabel = 2131296465;
        public static final int leaderboardPanel;
        public static final int left = 2131296467;
        public static final int light = 2131296468;
        public static final int line1 = 2131296469;
        public static final int line3 = 2131296470;
        public static final int listMode = 2131296471;
        public static final int list_item = 2131296472;
        public static final int loading;
        public static final int logo = 2131296474;
        public static final int lottie_layer_name = 2131296475;
        public static final int masked = 2131296476;
        public static final int media_actions = 2131296477;
        public static final int message = 2131296478;
        public static final int middle = 2131296479;
        public static final int mini = 2131296480;
        public static final int money = 2131296481;
        public static final int multiply = 2131296482;
        /**
         * Four blank finals in a row, 2131296483 through 2131296486. The static block assigns them
         * in the same order they are declared here.
         */
        public static final int mymoney;
        public static final int myprofilePhoto;
        public static final int myrank;
        public static final int myusername;
        public static final int navigation_header_container = 2131296487;
        public static final int never = 2131296488;
        public static final int never_display = 2131296489;
        public static final int none = 2131296490;
        public static final int normal = 2131296491;
        public static final int notification_background = 2131296492;
        public static final int notification_main_column = 2131296493;
        public static final int notification_main_column_container = 2131296494;
        public static final int one = 2131296495;
        public static final int open_graph = 2131296496;
        public static final int packed = 2131296497;
        public static final int page = 2131296498;
        public static final int parallax = 2131296499;
        public static final int parent = 2131296500;
        public static final int parentPanel = 2131296501;
        public static final int parent_matrix = 2131296502;
        public static final int paypal_notice = 2131296503;
        public static final int pin = 2131296504;
        /**
         * plusOne and prize take 2131296505 and 2131296506 from the block. prizeText and
         * profileLayout are inline at 2131296507 and 2131296508, and profilePhoto returns to the
         * block at 2131296509.
         */
        public static final int plusOne;
        public static final int prize;
        public static final int prizeText = 2131296507;
        public static final int profileLayout = 2131296508;
        public static final int profilePhoto;
        public static final int progressAmount = 2131296510;
        public static final int progressBarTwo = 2131296511;
        public static final int progressImage = 2131296512;
        public static final int progress_bar = 2131296513;
        public static final int progress_circular = 2131296514;
        public static final int progress_horizontal = 2131296515;
        /**
         * questionBox and questionNumberText are blank finals at 2131296516 and 2131296517.
         * questionText is inline at 2131296518, and questionTitle is a blank final at 2131296519.
         */
        public static final int questionBox;
        public static final int questionNumberText;
        public static final int questionText = 2131296518;
        public static final int questionTitle;
        public static final int radio = 2131296520;
        public static final int rank = 2131296521;
        /**
         * recyclerView and recyclerview differ only in the case of one letter. Java identifiers
         * are case-sensitive, so both exist side by side: recyclerView is a blank final at
         * 2131296523 and recyclerview is inline at 2131296524. The uppercase form comes first,
         * matching the uppercase-first order used at the top of the class.
         */
        public static final int recyclerTabLayout;
        public static final int recyclerView;
        public static final int recyclerview = 2131296524;
        public static final int responsesText;
        public static final int right = 2131296526;
        public static final int right_icon = 2131296527;
        public static final int right_side = 2131296528;
        public static final int save_image_matrix = 2131296529;
        public static final int save_non_transition_alpha = 2131296530;
        public static final int save_scale_type = 2131296531;
        public static final int screen = 2131296532;
        public static final int scroll = 2131296533;
        public static final int scrollIndicatorDown = 2131296534;
        public static final int scrollIndicatorUp = 2131296535;
        public static final int scrollView = 2131296536;
        public static final int scrollable = 2131296537;
        public static final int search_badge = 2131296538;
        public static final int search_bar = 2131296539;
        public static final int search_button = 2131296540;
        public static final int search_close_btn = 2131296541;
        public static final int search_edit_frame = 2131296542;
        public static final int search_go_btn = 2131296543;
        public static final int search_mag_icon = 2131296544;
        public static final int search_plate = 2131296545;
        public static final int search_src_text = 2131296546;
        public static final int search_voice_btn = 2131296547;
        /**
         * Three blank finals, 2131296548 to 2131296550, directly ahead of inline
         * select_dialog_listview at 2131296551.
         */
        public static final int seasonCat;
        public static final int seasonDate;
        public static final int seasonReward;
        public static final int select_dialog_listview = 2131296551;
        public static final int shortcut = 2131296552;
        public static final int showCustom = 2131296553;
        public static final int showHome = 2131296554;
        public static final int showTitle = 2131296555;
        public static final int simpleExoPlayerView = 2131296556;
        public static final int small = 2131296557;
        public static final int smallLabel = 2131296558;
        public static final int snackbar_action = 2131296559;
        public static final int snackbar_text = 2131296560;
        public static final int snap = 2131296561;
        public static final int spacer = 2131296562;
        public static final int split_action_bar = 2131296563;
        public static final int spread = 2131296564;
        public static final int spread_inside = 2131296565;
        public static final int src_atop = 2131296566;
        public static final int src_in = 2131296567;
        public static final int src_over = 2131296568;
        public static final int standard = 2131296569;
        public static final int start = 2131296570;
        public static final int status_bar_latest_event_content = 2131296571;
        public static final int strong = 2131296572;
        public static final int submenuarrow = 2131296573;
        public static final int submit_area = 2131296574;
        public static final int surface_view = 2131296575;
        /**
         * Set to 2131296576 by the block, one below swipeUpIndicatorView at 2131296577.
         */
        public static final int swipeText;
        public static final int swipeUpIndicatorView = 2131296577;
        public static final int tabMode = 2131296578;
        public static final int tag_transition_group = 2131296579;
        public static final int text = 2131296580;
        public static final int text2 = 2131296581;
        public static final int textSpacerNoButtons = 2131296582;
        public static final int textSpacerNoTitle = 2131296583;
        public static final int textView = 2131296584;
        public static final int textView2 = 2131296585;
        public static final int textView3 = 2131296586;
        public static final int textView4 = 2131296587;
        public static final int text_input_password_toggle = 2131296588;
        public static final int textinput_counter = 2131296589;
        public static final int textinput_error = 2131296590;
        public static final int texture_view = 2131296591;
        public static final int time = 2131296592;
        public static final int title = 2131296593;
        public static final int titleDividerNoCustom = 2131296594;
        public static final int title_template = 2131296595;
        public static final int top = 2131296596;
        /**
         * topLayot is used with this exact spelling in the static block, where it gets 2131296597,
         * between top at 2131296596 and topPanel at 2131296598. Renaming it means changing both
         * places.
         */
        public static final int topLayot;
        public static final int topPanel = 2131296598;
        public static final int touch_outside = 2131296599;
        public static final int transition_current_scene = 2131296600;
        public static final int transition_layout_save = 2131296601;
        public static final int transition_position = 2131296602;
        public static final int transition_scene_layoutid_cache = 2131296603;
        public static final int transition_transform = 2131296604;
        public static final int tutorial = 2131296605;
        public static final int tv_progressText = 2131296606;
        /**
         * Assigned 2131296607 in the block, just before uniform at 2131296608.
         */
        public static final int twitter;
        public static final int uniform = 2131296608;
        public static final int unknown = 2131296609;
        public static final int up = 2131296610;
        public static final int useLogo = 2131296611;
        /**
         * username and usernameEditText take 2131296612 and 2131296613 from the block, and
         * usernameHeader is inline at 2131296614.
         */
        public static final int username;
        public static final int usernameEditText;
        public static final int usernameHeader = 2131296614;
        /**
         * Four more blank finals follow usernameHeader, at 2131296615 through 2131296618, ending
         * just before view_offset_helper at 2131296619.
         */
        public static final int usernameInputLayout;
        public static final int vPager;
        public static final int videoErrorMessage;
        public static final int viewCount;
        public static final int view_offset_helper = 2131296619;
        public static final int visible = 2131296620;
        public static final int weak = 2131296621;
        public static final int wide = 2131296622;
        public static final int winnerRecyler = 2131296623;
        public static final int winnerText = 2131296624;
        public static final int withText = 2131296625;
        public static final int wrap = 2131296626;
        /**
         * The highest value in the table, 2131296627, which is 371 above ALT, so the count of
         * names and the width of the range agree.
         */
        public static final int wrap_content = 2131296627;

        static {
            // Runs once, when ViewIds is first initialized, and gives each of the 49 blank finals
            // above its only value, in the same order as their declarations. Omitting any of these
            // assignments, or assigning one field twice, is a compile-time error.
            accountKitButton = 2131296263;
            balance = 2131296294;
            balanceLayout = 2131296296;
            button3 = 2131296308;
            cashout = 2131296312;
            choice1 = 2131296318;
            choice2 = 2131296319;
            choice3 = 2131296320;
            choiceProgress = 2131296321;
            choiceText = 2131296323;
            countdownTimer = 2131296383;
            createAccountButton = 2131296385;
            disclaimer = 2131296397;
            // eliminatedNotification and email receive consecutive values here, 2131296400 and
            // 2131296401, matching their adjacent declarations.
            eliminatedNotification = 2131296400;
            email = 2131296401;
            facebookButton = 2131296428;
            facebookLogin = 2131296429;
            faqHelpButton = 2131296431;
            gameHeader = 2131296440;
            helpButton = 2131296445;
            instagram = 2131296458;
            joinGameButton = 2131296461;
            leaderboardPanel = 2131296466;
            loading = 2131296473;
            // The four fields assigned here receive 2131296483 to 2131296486 in sequence, the same
            // run noted at their declarations.
            mymoney = 2131296483;
            myprofilePhoto = 2131296484;
            myrank = 2131296485;
            myusername = 2131296486;
            plusOne = 2131296505;
            prize = 2131296506;
            profilePhoto = 2131296509;
            questionBox = 2131296516;
            questionNumberText = 2131296517;
            questionTitle = 2131296519;
            recyclerTabLayout = 2131296522;
            // recyclerView gets 2131296523, one above recyclerTabLayout and one below the inline
            // recyclerview.
            recyclerView = 2131296523;
            responsesText = 2131296525;
            seasonCat = 2131296548;
            seasonDate = 2131296549;
            seasonReward = 2131296550;
            swipeText = 2131296576;
            // Uses the field's declared spelling; the value 2131296597 sits between inline top and
            // topPanel.
            topLayot = 2131296597;
            twitter = 2131296607;
            username = 2131296612;
            usernameEditText = 2131296613;
            usernameInputLayout = 2131296615;
            // The last three assignments, 2131296616 through 2131296618, complete the gaps left
            // among the inline fields; after this block runs, every name in ViewIds holds its
            // final value.
            vPager = 2131296616;
            videoErrorMessage = 2131296617;
            viewCount = 2131296618;
        }
    }
}
