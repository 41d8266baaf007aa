package qjf.o2o.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Status 0 waits for a master (masters are the candidates), 1 is confirmed with its master, 2 is
 * commented.
 */
public class Order implements Serializable {
    String orderId;
    int status;
    String content;
    ArrayList<WorkingMaster> masters;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<WorkingMaster> getMasters() {
        return masters;
    }
}
