package qjf.o2o.model;

import java.io.Serializable;

/**
 * The client bound to a phone. A uid of 0 means no phone is bound yet.
 */
public class Client implements Serializable {
    long uid;
    String phone;

    public long getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }
}
