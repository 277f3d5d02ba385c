package kankan.wheel;

public final class R {
    public static final class attr {
    }
    public static final class color {

        public static int black = 0x7f040000;

        public static int dark_gray = 0x7f040005;

        public static int light_gray = 0x7f040004;

        public static int shade = 0x7f040003;

        public static int switcher = 0x7f040007;

        public static int tab = 0x7f040008;

        public static int transparent = 0x7f040006;

        public static int white = 0x7f040001;

        public static int yellow = 0x7f040002;
    }
    public static final class dimen {

        public static int button_height = 0x7f06000c;

        public static int category_icon = 0x7f06000d;

        public static int circle_button = 0x7f06000a;

        public static int comment_height = 0x7f060018;

        public static int gallery_icon = 0x7f060011;

        public static int menu_bar = 0x7f06000e;

        public static int multiline_height = 0x7f060017;

        public static int padding = 0x7f060000;

        public static int padding_16x = 0x7f060004;

        public static int padding_2x = 0x7f060001;

        public static int padding_4x = 0x7f060002;

        public static int padding_8x = 0x7f060003;

        public static int prevnext_height = 0x7f060013;

        public static int search_icon = 0x7f06000f;

        public static int search_icon_padding = 0x7f060010;

        public static int small = 0x7f060008;

        public static int small_eye_button = 0x7f06000b;

        public static int smile = 0x7f060016;

        public static int star_icon = 0x7f060012;

        public static int subtitle = 0x7f060006;

        public static int tab = 0x7f060009;

        public static int tabbar_height = 0x7f060014;

        public static int text = 0x7f060007;

        public static int title = 0x7f060005;

        public static int wheel_height = 0x7f060015;
    }
    public static final class drawable {

        public static int arrow_white = 0x7f020000;

        public static int bg_bigeye = 0x7f020001;

        public static int bg_bigeye_cas_cours = 0x7f020002;

        public static int bg_bigeye_deposer = 0x7f020003;

        public static int bg_bigeye_hot_case = 0x7f020004;

        public static int bg_bigeye_normal = 0x7f020005;

        public static int bg_bigeye_quizz = 0x7f020006;

        public static int bg_button = 0x7f020007;

        public static int bg_button_disabled = 0x7f020008;

        public static int bg_button_normal = 0x7f020009;

        public static int bg_button_pressed = 0x7f02000a;

        public static int bg_cas_cell = 0x7f02000b;

        public static int bg_cas_cell_normal = 0x7f02000c;

        public static int bg_cas_cell_pressed = 0x7f02000d;

        public static int bg_cas_popup = 0x7f02000e;

        public static int bg_diag_text = 0x7f02000f;

        public static int bg_gallery = 0x7f020010;

        public static int bg_gallery_normal = 0x7f020011;

        public static int bg_gallery_pressed = 0x7f020012;

        public static int bg_gallery_selected = 0x7f020013;

        public static int bg_main_1 = 0x7f020014;

        public static int bg_main_2_bottom = 0x7f020015;

        public static int bg_main_2_top = 0x7f020016;

        public static int bg_multiline = 0x7f020017;

        public static int bg_next = 0x7f020018;

        public static int bg_next_disabled = 0x7f020019;

        public static int bg_next_normal = 0x7f02001a;

        public static int bg_next_pressed = 0x7f02001b;

        public static int bg_photos = 0x7f02001c;

        public static int bg_results_text = 0x7f02001d;

        public static int bg_search = 0x7f02001e;

        public static int bg_tab = 0x7f02001f;

        public static int bg_tab_normal = 0x7f020020;

        public static int bg_tab_page = 0x7f020021;

        public static int bg_tab_pressed = 0x7f020022;

        public static int bg_tab_selected = 0x7f020023;

        public static int bg_title = 0x7f020024;

        public static int btn_back = 0x7f020025;

        public static int btn_back_normal = 0x7f020026;

        public static int btn_back_pressed = 0x7f020027;

        public static int btn_popup_close = 0x7f020028;

        public static int btn_popup_close_normal = 0x7f020029;

        public static int btn_popup_close_pressed = 0x7f02002a;

        public static int btn_slider = 0x7f02002b;

        public static int btn_slider_off_normal = 0x7f02002c;

        public static int btn_slider_off_pressed = 0x7f02002d;

        public static int btn_slider_on_normal = 0x7f02002e;

        public static int btn_slider_on_pressed = 0x7f02002f;

        public static int btn_smalleye = 0x7f020030;

        public static int btn_smalleye_normal = 0x7f020031;

        public static int btn_smalleye_pressed = 0x7f020032;

        public static int icon = 0x7f020033;

        public static int icon_delete = 0x7f020034;

        public static int icon_delete_normal = 0x7f020035;

        public static int icon_delete_pressed = 0x7f020036;

        public static int icon_star = 0x7f020037;

        public static int icon_star_normal = 0x7f020038;

        public static int icon_star_selected = 0x7f020039;

        public static int icon_tabbar_01 = 0x7f02003a;

        public static int icon_tabbar_01_normal = 0x7f02003b;

        public static int icon_tabbar_01_pressed = 0x7f02003c;

        public static int icon_tabbar_01_selected = 0x7f02003d;

        public static int icon_tabbar_02 = 0x7f02003e;

        public static int icon_tabbar_02_normal = 0x7f02003f;

        public static int icon_tabbar_02_pressed = 0x7f020040;

        public static int icon_tabbar_02_selected = 0x7f020041;

        public static int icon_tabbar_03 = 0x7f020042;

        public static int icon_tabbar_03_normal = 0x7f020043;

        public static int icon_tabbar_03_pressed = 0x7f020044;

        public static int icon_tabbar_03_selected = 0x7f020045;

        public static int icon_tabbar_04 = 0x7f020046;

        public static int icon_tabbar_04_normal = 0x7f020047;

        public static int icon_tabbar_04_pressed = 0x7f020048;

        public static int icon_tabbar_04_selected = 0x7f020049;

        public static int icon_tabbar_05 = 0x7f02004a;

        public static int icon_tabbar_05_normal = 0x7f02004b;

        public static int icon_tabbar_05_pressed = 0x7f02004c;

        public static int icon_tabbar_05_selected = 0x7f02004d;

        public static int icon_tabbar_06 = 0x7f02004e;

        public static int icon_tabbar_06_normal = 0x7f02004f;

        public static int icon_tabbar_06_pressed = 0x7f020050;

        public static int icon_tabbar_06_selected = 0x7f020051;

        public static int icon_tabbar_07 = 0x7f020052;

        public static int icon_tabbar_07_normal = 0x7f020053;

        public static int icon_tabbar_07_pressed = 0x7f020054;

        public static int icon_tabbar_07_selected = 0x7f020055;

        public static int icon_tabbar_08 = 0x7f020056;

        public static int icon_tabbar_08_normal = 0x7f020057;

        public static int icon_tabbar_08_pressed = 0x7f020058;

        public static int icon_tabbar_08_selected = 0x7f020059;

        public static int icon_tabbar_09 = 0x7f02005a;

        public static int icon_tabbar_09_normal = 0x7f02005b;

        public static int icon_tabbar_09_pressed = 0x7f02005c;

        public static int icon_tabbar_09_selected = 0x7f02005d;

        public static int icon_tabbar_10 = 0x7f02005e;

        public static int icon_tabbar_10_normal = 0x7f02005f;

        public static int icon_tabbar_10_pressed = 0x7f020060;

        public static int icon_tabbar_10_selected = 0x7f020061;

        public static int icon_tabbar_11 = 0x7f020062;

        public static int icon_tabbar_11_normal = 0x7f020063;

        public static int icon_tabbar_11_pressed = 0x7f020064;

        public static int icon_tabbar_11_selected = 0x7f020065;

        public static int icon_zoom = 0x7f020066;

        public static int loading_bar_bottom = 0x7f020067;

        public static int loading_bar_top = 0x7f020068;

        public static int loading_guerbet = 0x7f020069;

        public static int loading_title = 0x7f02006a;

        public static int menu_bar_bot = 0x7f02006b;

        public static int menu_bar_top = 0x7f02006c;

        public static int menu_info = 0x7f02006d;

        public static int menu_info_normal = 0x7f02006e;

        public static int menu_info_pressed = 0x7f02006f;

        public static int smile1 = 0x7f020070;

        public static int smile2 = 0x7f020071;

        public static int smile3 = 0x7f020072;

        public static int smile4 = 0x7f020073;

        public static int wheel_bg = 0x7f020074;

        public static int wheel_val = 0x7f020075;
    }
    public static final class id {

        public static int about_description = 0x7f090001;

        public static int about_pager = 0x7f090002;

        public static int about_title = 0x7f090000;

        public static int activity = 0x7f090037;

        public static int answer_button = 0x7f090003;

        public static int answer_value = 0x7f090004;

        public static int cases_filter = 0x7f090006;

        public static int cases_info = 0x7f090008;

        public static int cases_list = 0x7f090007;

        public static int cases_title = 0x7f090005;

        public static int categories_list = 0x7f090009;

        public static int category_icon = 0x7f09000a;

        public static int cell_info = 0x7f09006f;

        public static int cell_title = 0x7f09006e;

        public static int comment_cancel = 0x7f09000d;

        public static int comment_ok = 0x7f09000c;

        public static int comment_text = 0x7f09000b;

        public static int composer_diag1 = 0x7f09000e;

        public static int composer_diag2 = 0x7f09000f;

        public static int composer_diag3 = 0x7f090010;

        public static int composer_validate = 0x7f090011;

        public static int confirm_cancel = 0x7f09001c;

        public static int confirm_gallery = 0x7f090013;

        public static int confirm_info = 0x7f090014;

        public static int confirm_ok = 0x7f09001d;

        public static int confirm_tab = 0x7f090015;

        public static int confirm_tab_button_clin = 0x7f090019;

        public static int confirm_tab_button_diag = 0x7f090017;

        public static int confirm_tab_button_fiche = 0x7f09001b;

        public static int confirm_tab_clin = 0x7f090018;

        public static int confirm_tab_diag = 0x7f090016;

        public static int confirm_tab_fiche = 0x7f09001a;

        public static int confirm_title = 0x7f090012;

        public static int deposer_content = 0x7f09001e;

        public static int details_gallery = 0x7f090021;

        public static int details_info = 0x7f090022;

        public static int details_stars = 0x7f090020;

        public static int details_tab = 0x7f090023;

        public static int details_tab_button_clin = 0x7f090027;

        public static int details_tab_button_diag = 0x7f090025;

        public static int details_tab_button_fiche = 0x7f090029;

        public static int details_tab_clin = 0x7f090026;

        public static int details_tab_diag = 0x7f090024;

        public static int details_tab_fiche = 0x7f090028;

        public static int details_title = 0x7f09001f;

        public static int gallery_list = 0x7f09002a;

        public static int home_about = 0x7f09002d;

        public static int home_content = 0x7f09002c;

        public static int home_eye = 0x7f09002b;

        public static int hotcase_content = 0x7f09002e;

        public static int image_icon = 0x7f09002f;

        public static int image_progress = 0x7f090030;

        public static int lesson_info = 0x7f090032;

        public static int lesson_title = 0x7f090031;

        public static int loading_bottom_logo = 0x7f090067;

        public static int loading_top_logo = 0x7f090065;

        public static int login_help = 0x7f090036;

        public static int login_login = 0x7f090035;

        public static int login_password = 0x7f090034;

        public static int login_user = 0x7f090033;

        public static int maladies_categories = 0x7f09003c;

        public static int maladies_category = 0x7f09003d;

        public static int maladies_filter = 0x7f09003b;

        public static int maladies_list = 0x7f090039;

        public static int maladies_search = 0x7f090038;

        public static int maladies_validate = 0x7f09003a;

        public static int navigation_title = 0x7f09003e;

        public static int photo_comment = 0x7f090040;

        public static int photo_delete = 0x7f090041;

        public static int photo_image = 0x7f09003f;

        public static int photos_clear = 0x7f090043;

        public static int photos_import = 0x7f090042;

        public static int photos_list = 0x7f090044;

        public static int photos_validate = 0x7f090045;

        public static int preview_image = 0x7f090046;

        public static int preview_info = 0x7f090049;

        public static int preview_next = 0x7f090048;

        public static int preview_prev = 0x7f090047;

        public static int question_diag = 0x7f09004d;

        public static int question_diff1 = 0x7f09004e;

        public static int question_diff2 = 0x7f09004f;

        public static int question_gallery = 0x7f09004c;

        public static int question_info = 0x7f09004b;

        public static int question_title = 0x7f09004a;

        public static int question_validate = 0x7f090050;

        public static int quizz_content = 0x7f090055;

        public static int results_ans1 = 0x7f09005b;

        public static int results_ans2 = 0x7f09005c;

        public static int results_ans3 = 0x7f09005d;

        public static int results_left = 0x7f090056;

        public static int results_nomer = 0x7f09005a;

        public static int results_percents = 0x7f090057;

        public static int results_question = 0x7f090059;

        public static int results_right = 0x7f090058;

        public static int results_valid1 = 0x7f09005e;

        public static int results_valid2 = 0x7f09005f;

        public static int results_valid3 = 0x7f090060;

        public static int results_visualise = 0x7f090061;

        public static int search_clear = 0x7f090063;

        public static int search_edit = 0x7f090062;

        public static int setup_category = 0x7f090052;

        public static int setup_count = 0x7f090053;

        public static int setup_title = 0x7f090051;

        public static int setup_validate = 0x7f090054;

        public static int splash_bottom = 0x7f090066;

        public static int splash_top = 0x7f090064;

        public static int stars_1 = 0x7f090068;

        public static int stars_2 = 0x7f090069;

        public static int stars_3 = 0x7f09006a;

        public static int stars_4 = 0x7f09006b;

        public static int stars_5 = 0x7f09006c;

        public static int stars_visites = 0x7f09006d;

        public static int title_left = 0x7f090070;

        public static int title_line = 0x7f090073;

        public static int title_right = 0x7f090072;

        public static int title_text = 0x7f090071;

        public static int touch_image = 0x7f090074;

        public static int touch_progress = 0x7f090075;

        public static int user_ages = 0x7f090077;

        public static int user_clinique = 0x7f090079;

        public static int user_diagnostic = 0x7f09007a;

        public static int user_mons = 0x7f090078;

        public static int user_sex = 0x7f090076;

        public static int user_validate = 0x7f09007b;
    }
    public static final class integer {

        public static int category_01 = 0x7f050000;

        public static int category_02 = 0x7f050001;

        public static int category_03 = 0x7f050002;

        public static int category_04 = 0x7f050003;

        public static int category_05 = 0x7f050004;

        public static int category_06 = 0x7f050005;

        public static int category_07 = 0x7f050006;

        public static int category_08 = 0x7f050007;

        public static int category_09 = 0x7f050008;

        public static int category_10 = 0x7f050009;

        public static int category_11 = 0x7f05000a;
    }
    public static final class layout {

        public static int about_cell = 0x7f030000;

        public static int about_popup = 0x7f030001;

        public static int answer_row_widget = 0x7f030002;

        public static int cases_popup = 0x7f030003;

        public static int categories_widget = 0x7f030004;

        public static int category_icon = 0x7f030005;

        public static int comment_popup = 0x7f030006;

        public static int composer_page = 0x7f030007;

        public static int confirm_page = 0x7f030008;

        public static int deposer_screen = 0x7f030009;

        public static int details_screen = 0x7f03000a;

        public static int gallery_widget = 0x7f03000b;

        public static int home_screen = 0x7f03000c;

        public static int hotcase_screen = 0x7f03000d;

        public static int image_widget = 0x7f03000e;

        public static int lesson_popup = 0x7f03000f;

        public static int login_page = 0x7f030010;

        public static int main = 0x7f030011;

        public static int maladies_popup = 0x7f030012;

        public static int maladies_screen = 0x7f030013;

        public static int navigation_widget = 0x7f030014;

        public static int photo_info_cell = 0x7f030015;

        public static int photos_page = 0x7f030016;

        public static int preview_popup = 0x7f030017;

        public static int question_page = 0x7f030018;

        public static int quizz_page = 0x7f030019;

        public static int quizz_screen = 0x7f03001a;

        public static int results_page = 0x7f03001b;

        public static int search_widget = 0x7f03001c;

        public static int separator = 0x7f03001d;

        public static int splash_popup = 0x7f03001e;

        public static int stars_widget = 0x7f03001f;

        public static int startup_keyboard = 0x7f030020;

        public static int title_info_cell = 0x7f030021;

        public static int title_widget = 0x7f030022;

        public static int touch_widget = 0x7f030023;

        public static int user_page = 0x7f030024;

        public static int white_line = 0x7f030025;
    }
    public static final class string {

        public static int about_about = 0x7f070011;

        public static int about_conditions = 0x7f070012;

        public static int application = 0x7f07000d;

        public static int cas_description = 0x7f070023;

        public static int cases_count = 0x7f070021;

        public static int cases_cours = 0x7f070022;

        public static int category_01 = 0x7f070016;

        public static int category_02 = 0x7f070017;

        public static int category_03 = 0x7f070018;

        public static int category_04 = 0x7f070019;

        public static int category_05 = 0x7f07001a;

        public static int category_06 = 0x7f07001b;

        public static int category_07 = 0x7f07001c;

        public static int category_08 = 0x7f07001d;

        public static int category_09 = 0x7f07001e;

        public static int category_10 = 0x7f07001f;

        public static int category_11 = 0x7f070020;

        public static int category_all = 0x7f070015;

        public static int comment_cancel = 0x7f070068;

        public static int comment_ok = 0x7f070067;

        public static int composer_diag1 = 0x7f070054;

        public static int composer_diag2 = 0x7f070055;

        public static int composer_diag3 = 0x7f070056;

        public static int composer_title = 0x7f070053;

        public static int confirm_cancel = 0x7f07006b;

        public static int confirm_ok = 0x7f07006a;

        public static int confirm_verify = 0x7f070069;

        public static int deposer_title = 0x7f07004d;

        public static int details_info = 0x7f070038;

        public static int error_no_internet = 0x7f07006d;

        public static int hotcase_title = 0x7f070039;

        public static int hotcase_unavailable = 0x7f07006c;

        public static int lesson_biologie = 0x7f070025;

        public static int lesson_cat = 0x7f07002d;

        public static int lesson_classification = 0x7f07002e;

        public static int lesson_clinique = 0x7f070026;

        public static int lesson_def = 0x7f070024;

        public static int lesson_diff = 0x7f07002f;

        public static int lesson_inter = 0x7f07002b;

        public static int lesson_irm = 0x7f07002a;

        public static int lesson_mednucl = 0x7f07002c;

        public static int lesson_rx = 0x7f070027;

        public static int lesson_title = 0x7f070030;

        public static int lesson_tdm = 0x7f070029;

        public static int lesson_us = 0x7f070028;

        public static int lesson_value = 0x7f070031;

        public static int loading = 0x7f070010;

        public static int loading_copyright = 0x7f07000e;

        public static int loading_developed = 0x7f07000f;

        public static int login_hint = 0x7f070051;

        public static int login_invalid = 0x7f070052;

        public static int login_login = 0x7f070050;

        public static int login_password = 0x7f07004f;

        public static int login_username = 0x7f07004e;

        public static int maladies_title = 0x7f070013;

        public static int next = 0x7f070034;

        public static int photos_clear = 0x7f070062;

        public static int photos_comment = 0x7f070063;

        public static int photos_import = 0x7f070061;

        public static int photos_inavailable = 0x7f070064;

        public static int photos_required = 0x7f070065;

        public static int photos_too_big = 0x7f070066;

        public static int prev = 0x7f070033;

        public static int question_diag = 0x7f07003a;

        public static int question_diag1 = 0x7f07003b;

        public static int question_diag2 = 0x7f07003c;

        public static int question_diag3 = 0x7f07003d;

        public static int question_diff = 0x7f07003e;

        public static int question_diff1 = 0x7f07003f;

        public static int question_diff2 = 0x7f070040;

        public static int question_nomer = 0x7f070043;

        public static int question_question = 0x7f070042;

        public static int question_validate = 0x7f070041;

        public static int quizz_title = 0x7f070049;

        public static int results_bonne = 0x7f070048;

        public static int results_exact = 0x7f070044;

        public static int results_question = 0x7f070046;

        public static int results_visualise = 0x7f070045;

        public static int results_votre = 0x7f070047;

        public static int search_prompt = 0x7f070014;

        public static int server_cas_image = 0x7f070005;

        public static int server_create_cas = 0x7f07000c;

        public static int server_delete = 0x7f07000b;

        public static int server_get_about = 0x7f070000;

        public static int server_get_all_questions = 0x7f070007;

        public static int server_get_cases = 0x7f070002;

        public static int server_get_cat_questions = 0x7f070008;

        public static int server_get_details = 0x7f070004;

        public static int server_get_lesson = 0x7f070003;

        public static int server_get_maladies = 0x7f070001;

        public static int server_get_one_question = 0x7f070006;

        public static int server_login = 0x7f070009;

        public static int server_upload = 0x7f07000a;

        public static int setup_count = 0x7f07004b;

        public static int setup_help = 0x7f07004c;

        public static int setup_speciality = 0x7f07004a;

        public static int stars_visites = 0x7f070032;

        public static int tab_clinique = 0x7f070036;

        public static int tab_diagnostic = 0x7f070035;

        public static int tab_fiche = 0x7f070037;

        public static int user_age = 0x7f07005b;

        public static int user_ans = 0x7f07005c;

        public static int user_clinique = 0x7f07005e;

        public static int user_diagnostic = 0x7f07005f;

        public static int user_female = 0x7f07005a;

        public static int user_fill = 0x7f070060;

        public static int user_male = 0x7f070059;

        public static int user_mons = 0x7f07005d;

        public static int user_sex = 0x7f070058;

        public static int user_title = 0x7f070057;
    }
    public static final class style {

        public static int answer_button = 0x7f080017;

        public static int answer_row = 0x7f080016;

        public static int answer_text = 0x7f080018;

        public static int back_button = 0x7f080009;

        public static int button = 0x7f08000a;

        public static int circle_button = 0x7f080007;

        public static int close_button = 0x7f080008;

        public static int fill_fill = 0x7f080001;

        public static int fill_stretch = 0x7f080006;

        public static int fill_wrap = 0x7f080000;

        public static int fullscreen = 0x7f08000c;

        public static int multi_line = 0x7f08001b;

        public static int popup = 0x7f08000d;

        public static int prevnext = 0x7f080014;

        public static int single_line = 0x7f08001a;

        public static int small_normal = 0x7f08000e;

        public static int smile = 0x7f080019;

        public static int star = 0x7f080013;

        public static int stretch_fill = 0x7f080004;

        public static int stretch_wrap = 0x7f080005;

        public static int subtitle = 0x7f080012;

        public static int tab_button = 0x7f080015;

        public static int text_bold = 0x7f08000f;

        public static int text_normal = 0x7f080010;

        public static int title = 0x7f080011;

        public static int wrap_fill = 0x7f080002;

        public static int wrap_wrap = 0x7f080003;

        public static int yellow_button = 0x7f08000b;
    }
    public static final class styleable {

        public static final int[] NavigationWidget = {
            0x0101014f
        };

        public static int NavigationWidget_android_text = 0;

        public static final int[] SwitcherWidget = {
            0x01010124, 0x01010125
        };

        public static int SwitcherWidget_android_textOff = 1;

        public static int SwitcherWidget_android_textOn = 0;

        public static final int[] TitleWidget = {
            0x01010095, 0x01010098, 0x010100af, 0x0101014f
        };

        public static int TitleWidget_android_gravity = 2;

        public static int TitleWidget_android_text = 3;

        public static int TitleWidget_android_textColor = 1;

        public static int TitleWidget_android_textSize = 0;
    }
}
