/*
 * Declares one callback that receives an order id as a string.
 */
package qjf.o2o.online;

/**
 * js回调java接口
 */
public interface JsInterface {
    void operation(String orderId);
}
