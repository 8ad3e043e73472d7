package cn.uc.gamesdk.account.unified.brand;

/**
 * @deprecated this class is deprecated, do not use it!
 */
@Deprecated
public class AccountTypes {

    /**
     * The match is exact and case sensitive; null or any other text gives -1.
     */
    public static int getAccountType(String resFlag) {
        int accountType = -1;
        if ("SSJJ".equals(resFlag)) {
            accountType = 701;
        }
        return accountType;
    }
}
