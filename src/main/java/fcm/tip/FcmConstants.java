package fcm.tip;

/**
 * Texts and action names of the teen-mode screens and floating tips.
 */
public class FcmConstants {
    /**
     * Action of the end screen shown when the play window is over.
     */
    public static final String ACTION_CONTINUE_PLAY = "continue_play";

    /**
     * Texts are written as Unicode escapes, so the source file encoding cannot alter them.
     */
    public static final String DEFAULT_DIALOG_TITLE_TIP = "\u6e29\u99a8\u63d0\u793a";

    /**
     * The hours in this text and in STR_DEFAULT_HINT are literal. Changing the start or end time
     * elsewhere leaves these texts unchanged.
     */
    public static final String STR_PLAY_TIME_OVER = "\u4eca\u65e5\u6e38\u620f\u65f6\u95f4\u5df2\u7ed3\u675f\u3002\u6839\u636e\u9752\u5c11\u5e74\u6a21\u5f0f\u89c4\u5219\uff0c\u4ec5\u5468\u4e94\u3001\u5468\u516d\u3001\u5468\u65e5\u53ca\u6cd5\u5b9a\u8282\u5047\u65e520:00-21:00\u53ef\u4ee5\u8fdb\u5165\u6e38\u620f\uff0c\u5176\u4f59\u65f6\u95f4\u65e0\u6cd5\u8fdb\u5165\u6e38\u620f\u3002\u5982\u9700\u7ee7\u7eed\u4f7f\u7528\uff0c\u8bf7\u7531\u76d1\u62a4\u4eba\u5173\u95ed\u9752\u5c11\u5e74\u6a21\u5f0f\u3002";

    public static final String STR_EXIT_GAME = "\u9000\u51fa\u6e38\u620f";

    // The end screen's tip, opens the guardian password box
    public static final String STR_TIPS_CLOSE_FCM = "\u5173\u95ed\u9752\u5c11\u5e74\u6a21\u5f0f";

    /**
     * Holds one %s, so it must be formatted with exactly one value before display, or the
     * placeholder shows as is.
     */
    public static final String STR_REMAINING_MINUTES = "\u4eca\u65e5\u5269\u4f59\u6e38\u620f\u65f6\u957f\uff1a%s\u5206\u949f";

    public static final String STR_FCM_TITLE = "\u9752\u5c11\u5e74\u6a21\u5f0f";

    // The prompt's text when the game gave no hint
    public static final String STR_DEFAULT_HINT = "\u4e3a\u5475\u62a4\u672a\u6210\u5e74\u4eba\u5065\u5eb7\u6210\u957f\uff0c\u672c\u6e38\u620f\u5df2\u5f00\u542f\u9752\u5c11\u5e74\u6a21\u5f0f\u3002\u9752\u5c11\u5e74\u6a21\u5f0f\u4e0b\uff0c\u4ec5\u5468\u4e94\u3001\u5468\u516d\u3001\u5468\u65e5\u53ca\u6cd5\u5b9a\u8282\u5047\u65e520:00-21:00\u53ef\u4ee5\u8fdb\u5165\u6e38\u620f\u3002";

    // The prompt's enter button when no primary text is set
    public static final String STR_ENTER_FCM = "\u8fdb\u5165\u9752\u5c11\u5e74\u6a21\u5f0f";

    public static final String STR_CONTACT = "\u8054\u7cfb\u65b9\u5f0f\uff1a";

    public static final String STR_PASSWORD_HINT = "\u8bf7\u8f93\u5165\u76d1\u62a4\u5bc6\u7801";

    public static final String STR_PASSWORD_ERROR = "\u5bc6\u7801\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165";

    public static final String STR_CONFIRM = "\u786e\u5b9a";
}
