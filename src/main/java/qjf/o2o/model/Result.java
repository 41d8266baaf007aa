package qjf.o2o.model;

import java.io.Serializable;

/**
 * A server reply. A code of 0 means success; data then holds the reply.
 */
public class Result<T> implements Serializable {
    int code;
    String msg;
    T data;

    public Result() {
    }

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
