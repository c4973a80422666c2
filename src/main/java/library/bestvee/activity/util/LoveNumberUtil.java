/*
 * Shows the label 投票 instead of a zero count and passes other strings through unchanged.
 */
package library.bestvee.activity.util;

public class LoveNumberUtil {
    public static String changeNumberString(String loveNumber){
        return loveNumber.equals("0")? "投票" : loveNumber;
    }
}
