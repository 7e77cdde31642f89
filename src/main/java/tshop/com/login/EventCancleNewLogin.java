/*
 * Empty event posted on the bus when a login or register screen closes without logging in.
 */
package tshop.com.login;

public class EventCancleNewLogin {
}
