/*
 * Tells the dialog's owner about the failure button, declining, and a finished download.
 */
package tshop.com.update;

public interface OnUpdateAppListener {
    void onUpdate(UpdateType type);

    void onCancel(UpdateType type);

    void onDownLoadSuccess();//下载完成时触发
}
