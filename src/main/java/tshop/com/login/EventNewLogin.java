/*
 * Bus event posted after a successful password login; the shown posting passes closeHome false.
 */
package tshop.com.login;

public class EventNewLogin {
    private boolean closeHome = false;

    public EventNewLogin(boolean closeHome) {
        this.closeHome = closeHome;
    }

    public boolean isCloseHome() {
        return closeHome;
    }
}
