/*
 * Groups integer codes for pull-up login results, errors and statuses into nested constant
 * interfaces; this file only declares the values.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

public class PullUpCodes {

    public interface ResultCode {
        int CODE_1000 = 1000;
        int CODE_1001 = 1001;

        int CODE_ZERO = 0;
    }

    public interface ErrorCode {
        int CODE_100 = 100;
        int CODE_101 = 101;
        int CODE_102 = 102;
        int CODE_103 = 103;
        int CODE_104 = 104;
        int CODE_99 = 99;
    }

    public interface StatusCode {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
    }
}
