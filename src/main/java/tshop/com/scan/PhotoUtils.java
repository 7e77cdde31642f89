/*
 * Starts either the camera, which writes into a fresh cache file shared through a FileProvider
 * Uri, or the gallery picker. onActivityResult sends either picture on to the crop screen and,
 * once the crop returns, hands the listener the cropped file. The camera and crop files are held
 * only in fields of this object, so the same instance must receive the results.
 */
package tshop.com.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import tshop.com.util.ProviderUtil;

/**
 * Takes a photo with the camera or picks one from the gallery, crops it square and hands the
 * result to the listener as a file:// Uri. The activity forwards its results for the request
 * codes 2 (camera), 3 (gallery) and 4 (crop) to onActivityResult.
 */
public class PhotoUtils {

    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_GALLERY = 3;
    private static final int REQUEST_CROP = 4;
    /**
     * Side in pixels of the square the crop screen is asked to output, so a crop is requested at
     * 300 x 300.
     */
    private static final int OUTPUT_SIZE = 300;

    private final OnPhotoResultListener mListener;
    private File mCameraFile;
    private File mCropFile;

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoResult(File file);

        void onPhotoCancel();
    }

    public PhotoUtils(OnPhotoResultListener listener) {
        mListener = listener;
    }

    public void takePicture(Activity activity) {
        mCameraFile = newFile(activity, "camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri(activity, mCameraFile));
        // The camera app writes through the content Uri, so it needs write access to it as well as
        // read access.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK reports a cancel, whatever the request code. An OK
        // result for another code, or one missing its file or data, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            mListener.onPhotoCancel();
            return;
        }
        if (requestCode == REQUEST_CAMERA && mCameraFile != null) {
            // The camera file is handed back as a provider Uri so the crop app can read it;
            // mCameraFile is null when no picture was started through this object.
            crop(activity, providerUri(activity, mCameraFile));
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            crop(activity, data.getData());
        } else if (requestCode == REQUEST_CROP && mCropFile != null) {
            mListener.onPhotoResult(Uri.fromFile(mCropFile));
        }
    }

    /**
     * Starts the system crop screen; where there is none, the picture is used as it is.
     */
    private void crop(Activity activity, Uri source) {
        // Every crop gets a new timestamped file, and mCropFile must stay set until the
        // REQUEST_CROP result arrives.
        mCropFile = newFile(activity, "crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, providerUri(activity, mCropFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // With no app for the crop action, the code falls through to copying the source byte for
        // byte, so the result is not cropped or resized.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
            return;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(mCropFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            mListener.onPhotoCancel();
            return;
        }
        mListener.onPhotoResult(Uri.fromFile(mCropFile));
    }

    private static File newFile(Activity activity, String name) {
        // Falls back to the internal cache when there is no external cache dir; names look like
        // crop_<millis>.jpg.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static Uri providerUri(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, ProviderUtil.getFileProviderName(activity), file);
    }
}
