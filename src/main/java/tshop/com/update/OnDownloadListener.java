/*
 * Download outcome callbacks: saved file path, failure message, or percentage progress.
 */
package tshop.com.update;

public interface OnDownloadListener {
    void onSuccess(String apkPath);

    void onFail(String msg);

    void onDownload(int progress);
}
