// Stand-in for RongCloud IM (io.rong.imlib.model): base type of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {
    private boolean destruct;
    private long destructTime;

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }
}
