package qjf.o2o.model;

/**
 * A master working on an order.
 */
public class WorkingMaster extends Master {
}
