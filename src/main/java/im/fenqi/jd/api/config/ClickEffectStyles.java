package im.fenqi.jd.api.config;

/**
 * Paths of the H5 pages the native screens open, on the web host: StackInfo.getUrl resolves them
 * against it, as it does the other relative H5 paths.
 */
public class ClickEffectStyles {

    private static final String PAGES = "/h5/views/";

    // discover tab
    public static final String defaultStyle = PAGES + "discover.html";

    // login page links and the agreement list in settings
    public static final String AGREEMENT = PAGES + "agreement.html";
    public static final String HELP = PAGES + "help.html";
    public static final String SERVICE = PAGES + "service.html";
    public static final String PRIVACY_AGREEMENT = PAGES + "privacy-agreement.html";

    // privacy consent page shown before the home page
    public static final String PRIVACY = PAGES + "privacy.html";

    // cash home: raise credit / raise amount
    public static final String INCREASE_CREDIT_URL = PAGES + "increase-credit.html";
    public static final String INCREASE_AMOUNT_PAGE = PAGES + "increase-amount.html";

    // personal info
    public static final String BANK_CARD = PAGES + "bank-card.html";
    public static final String USER_CANCEL = PAGES + "user-cancel.html";

    // "me" page
    public static final String LOAN_RECORD = PAGES + "loan-record.html";
    public static final String REPAYMENT = PAGES + "repayment.html";
    public static final String INVITE_FRIENDS = PAGES + "invite-friends.html";
    public static final String OPEN_ACCOUNT = PAGES + "open-account.html";
    public static final String CHECK_ACCOUNT = PAGES + "check-account.html";
}
