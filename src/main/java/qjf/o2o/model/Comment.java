/*
 * Serializable record of one client's comment: the author's name and photo, a timestamp, the text
 * and a score.
 */
package qjf.o2o.model;

import java.io.Serializable;

public class Comment implements Serializable {
    String clientName;
    String clientPhoto;
    /** "yyyy-MM-dd HH:mm:ss" */
    String datetime;
    String content;
    /** 0 to 100 */
    int score;

    public String getClientName() {
        return clientName;
    }

    public String getClientPhoto() {
        return clientPhoto;
    }

    /**
     * DateUtil.parserTimeYMD can cut this to its date part.
     */
    public String getDatetime() {
        return datetime;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }
}
