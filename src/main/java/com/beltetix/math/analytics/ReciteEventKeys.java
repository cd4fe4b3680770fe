/*
 * Holds analytics event names for the recite, login and settings screens as fixed strings. Most
 * are private statics read through getters on the single instance, as in
 * ReciteEventKeys.instance.getBooklistShow(); the three login and settings names are public fields
 * read directly and have no getters.
 */
package com.beltetix.math.analytics;

public final class ReciteEventKeys {
    /**
     * Created when the class loads; with the constructor private, this is the only instance.
     */
    public static final ReciteEventKeys instance = new ReciteEventKeys();
    /**
     * The keys are static rather than per-instance, and nothing here reassigns them, so each
     * getter always returns the string set here.
     */
    private static String setbookGradeClick = "RECITE_SETBOOK_GRADE_CLICK";
    private static String setbookBookClick = "RECITE_SETBOOK_BOOK_CLICK";
    private static String booklistShow = "RECITE_BOOKLIST_SHOW";
    private static String booklistClick = "RECITE_BOOKLIST_CLICK";
    private static String searchlistClick = "RECITE_SEARCHLIST_CLICK";
    private static String detailpageOriginShow = "RECITE_DETAILPAGE_ORGIN_SHOW";
    private static String detailpageTranslateShow = "RECITE_DETAILPAGE_TRANSLATE_SHOW";
    private static String detailpageReciteClick = "RECITE_DETAILPAGE_RECITE_CLICK";
    /**
     * Getter and value wording differ here: getRecitepageReciteAgainClick returns the
     * RERECITE_CLICK name, so search by value when matching logged events.
     */
    private static String recitepageReciteAgainClick = "RECITE_RECITEPAGE_RERECITE_CLICK";
    private static String recitepageBackClick = "RECITE_RECITEPAGE_BACK_CLICK";
    private static String recitepageTipsClick = "RECITE_RECITEPAGE_TIPS_CLICK";
    private static String resultpageShow = "RECITE_RESULTPAGE_SHOW";
    private static String resultpageReciteClick = "RECITE_RESULTPAGE_RECITE_CLICK";
    private static String resultpageShareClick = "RECITE_RESULTPAGE_SHARE_CLICK";
    private static String recitepageAlertABackClick = "RECITE_RECITEPAGE_ALERTA_BACK_CLICK";
    private static String recitepageAlertAContinueClick = "RECITE_RECITEPAGE_ALERTA_CONTINUE_CLICK";
    private static String recitepageAlertBShow = "RECITE_RECITEPAGE_ALERTB_SHOW";
    private static String recitepageAlertBBackClick = "RECITE_RECITEPAGE_ALERTB_BACK_CLICK";
    private static String recitepageAlertBContinueClick = "RECITE_RECITEPAGE_ALERTB_CONTINUE_CLICK";
    private static String recitepageAlertCBackClick = "RECITE_RECITEPAGE_ALERTC_BACK_CLICK";
    private static String recitepageAlertCContinueClick = "RECITE_RECITEPAGE_ALERTC_CONTINUE_CLICK";

    /**
     * Unlike the recite keys, these are read as ReciteEventKeys.loginGetVerifyClickEvent and need
     * no instance.
     */
    public static final String loginGetVerifyClickEvent = "LOGIN_GET_VERIFY_CLICK";
    public static final String loginLoginClickEvent = "LOGIN_LOGIN_CLICK";
    public static String settingLoginClickEvent = "SETTING_LOGIN_CLICK";
    /**
     * These three recite-wide keys lack the page segment the others carry and are again reached
     * only through the last three getters.
     */
    private static String selectAllEvent = "RECITE_SELECT_ALL";
    private static String resultBackEvent = "RECITE_RESULT_BACK";
    private static String resultDetailEvent = "RECITE_RESULT_DETAIL";

    private ReciteEventKeys() {
    }

    /**
     * Each getter returns its static key unchanged and keeps no state of its own, so calling it
     * any number of times is the same.
     */
    public final String getSetbookGradeClick() {
        return setbookGradeClick;
    }

    public final String getSetbookBookClick() {
        return setbookBookClick;
    }

    public final String getBooklistShow() {
        return booklistShow;
    }

    public final String getBooklistClick() {
        return booklistClick;
    }

    public final String getSearchlistClick() {
        return searchlistClick;
    }

    public final String getDetailpageOriginShow() {
        return detailpageOriginShow;
    }

    public final String getDetailpageTranslateShow() {
        return detailpageTranslateShow;
    }

    public final String getDetailpageReciteClick() {
        return detailpageReciteClick;
    }

    public final String getRecitepageReciteAgainClick() {
        return recitepageReciteAgainClick;
    }

    public final String getRecitepageBackClick() {
        return recitepageBackClick;
    }

    public final String getRecitepageTipsClick() {
        return recitepageTipsClick;
    }

    public final String getResultpageShow() {
        return resultpageShow;
    }

    public final String getResultpageReciteClick() {
        return resultpageReciteClick;
    }

    public final String getResultpageShareClick() {
        return resultpageShareClick;
    }

    public final String getRecitepageAlertABackClick() {
        return recitepageAlertABackClick;
    }

    public final String getRecitepageAlertAContinueClick() {
        return recitepageAlertAContinueClick;
    }

    public final String getRecitepageAlertBShow() {
        return recitepageAlertBShow;
    }

    public final String getRecitepageAlertBBackClick() {
        return recitepageAlertBBackClick;
    }

    public final String getRecitepageAlertBContinueClick() {
        return recitepageAlertBContinueClick;
    }

    public final String getRecitepageAlertCBackClick() {
        return recitepageAlertCBackClick;
    }

    public final String getRecitepageAlertCContinueClick() {
        return recitepageAlertCContinueClick;
    }

    /**
     * Returns the select-all key declared after the login names; it has no page segment in its
     * value.
     */
    public final String getSelectAllEvent() {
        return selectAllEvent;
    }

    public final String getResultBackEvent() {
        return resultBackEvent;
    }

    public final String getResultDetailEvent() {
        return resultDetailEvent;
    }
}
