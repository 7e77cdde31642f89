/*
 * EventBus message carrying one integer ID, built through the static getInstance factory.
 */
package tshop.com.mall.event;

public class EventGoodLists {
    public int ID;

    public static EventGoodLists getInstance(int id){
        return new EventGoodLists(id);
    }
    private EventGoodLists(int id){
        this.ID = id;
    }
}
