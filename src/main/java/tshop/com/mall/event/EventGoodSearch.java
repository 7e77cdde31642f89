/*
 * EventBus message carrying the searched keyword in ID, built only through getInstance.
 */
package tshop.com.mall.event;

public class EventGoodSearch {
    public String ID;

    public static EventGoodSearch getInstance(String str){
        return new EventGoodSearch(str);
    }
    private EventGoodSearch(String str){
        this.ID = str;
    }
}
