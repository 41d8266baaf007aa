/*
 * Empty serializable type; App keeps one instance of it.
 */
package qjf.o2o.model;

import java.io.Serializable;

public class Login implements Serializable {
}
