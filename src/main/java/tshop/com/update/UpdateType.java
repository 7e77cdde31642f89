/*
 * MUST and OPTIONAL choose the dialog's button panel; compareVersion returns NEWEST when no part
 * is higher.
 */
package tshop.com.update;

public enum UpdateType {
    MUST, OPTIONAL, NEWEST
}
