package larry.util;

public class DateUtil {

    /**
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd". Anything shorter is returned as it is.
     */
    public static String parserTimeYMD(String datetime) {
        if (datetime == null || datetime.length() < 10) {
            return datetime;
        }
        return datetime.substring(0, 10);
    }
}
