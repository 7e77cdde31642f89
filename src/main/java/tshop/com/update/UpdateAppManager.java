/*
 * Shows an update dialog on the activity and, after the user confirms and storage permission is
 * granted, downloads the APK at url to external storage and opens the system installer. onUpdate
 * must run first: on the UI thread it creates mDownloadListener, mHandler and the dialog views
 * that onClick and the download code rely on. The download reports each chunk, each success and
 * each failure as a Message to mHandler, which hands it to mDownloadListener on the UI thread. The
 * caller's OnUpdateAppListener hears about cancel, the failure button and a finished download.
 */
package tshop.com.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tshop.com.R;
import tshop.com.util.ToastUtil;

public class UpdateAppManager implements View.OnClickListener {
    private final String TAG = UpdateAppManager.class.getSimpleName();
    /**
     * Message.what codes that the download callbacks send to mHandler; the handler's switch maps
     * each code to one OnDownloadListener method.
     */
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAIL = 2;
    private static final int DOWNLOAD_PROGRESS = 3;
    /**
     * Set by onUpdate and called without a null check in onClick and on download success.
     */
    private OnUpdateAppListener mUpdateListener;
    private OnDownloadListener mDownloadListener;
    /**
     * Derived from qiangzhi in onUpdate, MUST when true and OPTIONAL when false; showDialog uses
     * it to pick the button panel.
     */
    private UpdateType mUpdateType;
    private String content;
    private boolean qiangzhi;
    private String url;
    private Activity mActivity;
    /**
     * Null until showDialog runs inside onUpdate; the four panels share one dialog and are
     * switched only by visibility.
     */
    private Dialog mDialog;
    private RelativeLayout mMustLayout;
    private RelativeLayout mOptionalLayout;
    private RelativeLayout mProgressLayout;
    private RelativeLayout mFailLayout;
    private TextView mTVProgress;
    private ProgressBar mProgressBar;
    /**
     * Built on the UI thread in onUpdate, so handleMessage runs there even though messages are
     * sent from OkHttp's worker threads.
     */
    private Handler mHandler;
    private RxPermissions mRxPermissions;

    /**
     * Only stores its arguments; nothing is shown until onUpdate.
     */
    public UpdateAppManager(Activity activity, String content, boolean qiangzhi, String url, RxPermissions rxPermissions) {
        this.mActivity = activity;
        this.content = content;
        this.qiangzhi = qiangzhi;
        this.url = url;
        this.mRxPermissions = rxPermissions;
    }

    public void onUpdate(OnUpdateAppListener listener) {
        this.mUpdateListener = listener;
        if (qiangzhi) {
            mUpdateType = UpdateType.MUST;
        } else {
            mUpdateType = UpdateType.OPTIONAL;
        }

        // Everything below is posted to the UI thread, so onUpdate can be called from any thread.
        // The no-argument Handler binds to the looper of the thread that constructs it, which here
        // is the main one.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDownloadListener = new OnDownloadListener() {
                    @Override
                    public void onSuccess(String apkPath) {
                        Log.i(TAG, "onSuccess:" + apkPath);
                        // Dismisses before launching the installer; onDownLoadSuccess fires as
                        // soon as startActivity returns, not when installation finishes.
                        mDialog.dismiss();
                        installAPK(apkPath);
                        mUpdateListener.onDownLoadSuccess();
                    }

                    @Override
                    public void onFail(String msg) {
                        // The non-cancelable dialog stays open showing the failure panel, whose
                        // button is handled in onClick.
                        mProgressLayout.setVisibility(View.GONE);
                        mFailLayout.setVisibility(View.VISIBLE);
                        Log.i(TAG, "onFail:" + msg);
                    }

                    @Override
                    public void onDownload(int progress) {
                        // Raises 0 and negatives to 1. With an unknown length, contentLength is
                        // -1, so the percentage from download comes out negative; after 2048 bytes
                        // it is -204800, and the bar shows 1%.
                        progress = progress > 0 ? progress : 1;
                        mProgressBar.setProgress(progress);
                        mTVProgress.setText("正在更新中(" + progress + "%)");
                    }
                };
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // msg.obj holds a String path, a String message or a boxed Integer
                        // percentage, matching how download fills each code.
                        switch (msg.what) {
                            case DOWNLOAD_SUCCESS:
                                mDownloadListener.onSuccess((String) msg.obj);
                                break;
                            case DOWNLOAD_FAIL:
                                mDownloadListener.onFail((String) msg.obj);
                                break;
                            case DOWNLOAD_PROGRESS:
                                mDownloadListener.onDownload((int) msg.obj);
                                break;
                        }
                    }
                };
                // Runs last so the handler and listener exist before any button can start a
                // download.
                showDialog();
            }
        });
    }

    /**
     * Builds a new dialog on each call and stores its panels, progress text and bar in fields. It
     * shows the confirm panel that matches mUpdateType and routes every button to onClick.
     */
    private void showDialog() {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_update_app, null);
        mDialog = new Dialog(mActivity, R.style.dialogWindow);
        mDialog.setContentView(inflate);
        mMustLayout = (RelativeLayout) inflate.findViewById(R.id.dialog_update_app_must_layout);
        mOptionalLayout = (RelativeLayout) inflate.findViewById(R.id.dialog_update_app_optional_layout);
        mProgressLayout = (RelativeLayout) inflate.findViewById(R.id.dialog_update_app_progress_layout);
        mFailLayout = (RelativeLayout) inflate.findViewById(R.id.dialog_update_app_fail_layout);
        ((TextView) inflate.findViewById(R.id.tv_update_app_content)).setText(TextUtils.isEmpty(content) ? "" : content);
        mTVProgress = (TextView) inflate.findViewById(R.id.tv_update_app_progress);
        mProgressBar = (ProgressBar) inflate.findViewById(R.id.pb_update_app);

        if (mUpdateType == UpdateType.MUST) {
            mMustLayout.setVisibility(View.VISIBLE);
            mOptionalLayout.setVisibility(View.GONE);
        } else {
            mMustLayout.setVisibility(View.GONE);
            mOptionalLayout.setVisibility(View.VISIBLE);
        }
        inflate.findViewById(R.id.tv_update_app_must).setOnClickListener(this);
        inflate.findViewById(R.id.tv_update_app_optional_no).setOnClickListener(this);
        inflate.findViewById(R.id.tv_update_app_optional_yes).setOnClickListener(this);
        inflate.findViewById(R.id.tv_update_app_fail).setOnClickListener(this);

        // Back presses and outside touches cannot close it, so it ends only through a button in
        // onClick or through onSuccess.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_app_must:
            case R.id.tv_update_app_optional_yes:
                // Both confirm buttons ask for read and write storage. RxPermissions emits true
                // only when every requested permission is granted, and only then are the choice
                // panels hidden and the download started. Otherwise a toast appears and the choice
                // panel stays.
                mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                mMustLayout.setVisibility(View.GONE);
                                mOptionalLayout.setVisibility(View.GONE);
                                mProgressLayout.setVisibility(View.VISIBLE);
                                download();
                            } else {
                                ToastUtil.showToast("apk更新需要开启文件存储权限，请打开后重试！");
                            }
                        });

                break;
            // Declining closes the dialog and reports cancel with the current type.
            case R.id.tv_update_app_optional_no:
                mDialog.dismiss();
                mUpdateListener.onCancel(mUpdateType);
                break;
            // The failure button closes the dialog and hands control back through onUpdate; this
            // class starts no new download itself.
            case R.id.tv_update_app_fail:
                mDialog.dismiss();
                mUpdateListener.onUpdate(mUpdateType);
                break;
        }
    }

    /**
     * Starts a thread that only enqueues an asynchronous OkHttp call and then exits. The callbacks
     * run on OkHttp's own threads, which is why results travel to the UI through mHandler. A new
     * client is built for every download.
     */
    private void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final OkHttpClient client = new OkHttpClient();

                // Asking for identity encoding stops OkHttp from requesting gzip and decompressing
                // it transparently, so contentLength can match the bytes the loop reads.
                final Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Accept-Encoding", "identity")
                        .build();

                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = Message.obtain();
                        message.what = DOWNLOAD_FAIL;
                        // Network failures arrive here and carry the exception message as the
                        // payload.
                        message.obj = e.getMessage();
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        try {
                            // Writes to a fixed name in the external storage root, and
                            // FileOutputStream truncates, so each download replaces the previous
                            // want.apk.
                            String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            long total = 0;
                            // -1 when the server sends no length; see the clamp in onDownload.
                            long zong = response.body().contentLength();//总大小
                            is = response.body().byteStream();
                            File file = new File(savePath, "want.apk");
                            fos = new FileOutputStream(file);
                            // Copies in 2048-byte chunks and posts one progress message per chunk.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                total += len;
                                // Float math avoids integer division: 1024 of 4096 bytes gives
                                // 0.25 * 100 = 25.
                                int progress = (int) ((total * 1.0f / zong) * 100);
                                Message message = Message.obtain();
                                message.what = DOWNLOAD_PROGRESS;
                                message.obj = progress;
                                mHandler.sendMessage(message);//输出百分比进度
                            }
                            // Success is posted only after the stream ends and the output is
                            // flushed.
                            fos.flush();
                            Message message = Message.obtain();
                            message.what = DOWNLOAD_SUCCESS;
                            message.obj = file.getAbsolutePath();
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            Message message = Message.obtain();
                            message.what = DOWNLOAD_FAIL;
                            message.obj = e.getMessage();
                            mHandler.sendMessage(message);
                            Log.e(TAG, e.getMessage());
                        } finally {
                            // Both streams are closed on every path, and errors from close are
                            // ignored.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception e) {
                                }
                            }
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 比较版本大小
     *
     * @param curVersion    当前版本
     * @param constVersion  最新版本
     * @return UpdateType
     */
    private UpdateType compareVersion(String curVersion, String constVersion) {
        UpdateType updateType;
        boolean isUpdate;
        // Identical strings, including two nulls, give NEWEST without any parsing.
        if (TextUtils.equals(curVersion, constVersion)) {
            return UpdateType.NEWEST;
        }
        // Splits on literal dots and parses each part as an int, so a non-numeric part throws
        // NumberFormatException.
        String[] curVersionNumbers = curVersion.split("\\.");
        String[] constVersionNumbers = constVersion.split("\\.");
        int minLength = Math.min(curVersionNumbers.length, constVersionNumbers.length);
        // Walks only the positions that both versions have. The first position where the newer
        // number is larger decides: MUST before the last compared position, OPTIONAL at it.
        // Comparing 1.2.3 with 1.3.0 gives MUST at the middle part, comparing it with 1.2.4 gives
        // OPTIONAL at the last part, and with no larger part the result is NEWEST.
        for (int i = 0; i < minLength; i++) {
            if (i == minLength - 1) {
                isUpdate = Integer.parseInt(constVersionNumbers[i]) > Integer.parseInt(curVersionNumbers[i]);
                updateType = isUpdate ? UpdateType.OPTIONAL : UpdateType.NEWEST;
            } else {
                isUpdate = Integer.parseInt(constVersionNumbers[i]) > Integer.parseInt(curVersionNumbers[i]);
                updateType = isUpdate ? UpdateType.MUST : UpdateType.NEWEST;
            }
            if (isUpdate) {
                return updateType;
            }
        }
        return UpdateType.NEWEST;
    }

    /**
     * 安装apk
     */
    private void installAPK(String filePath) {
        File file = new File(filePath);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 on the installer needs a content URI, so a FileProvider with the
        // authority package name plus .fileprovider must be declared, and the read-grant flag lets
        // the installer open the file. Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//读权限
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mActivity.startActivity(installIntent);
    }
}
