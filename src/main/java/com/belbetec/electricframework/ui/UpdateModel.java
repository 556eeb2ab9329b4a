/*
 * Downloads an update APK through the system DownloadManager and installs it when the download
 * finishes. downloadApk registers a completion receiver on the application context, deletes any
 * earlier copy in the public Downloads folder, enqueues the request and stores its id. The
 * receiver ignores broadcasts for other downloads; on a match it unregisters itself and calls
 * installApk. installApk opens the package installer only when the file exists and its package
 * name and signatures match the running app. One shared instance holds the download id and the
 * context used for toasts.
 */
package com.belbetec.electricframework.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belbetec.electricframework.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class UpdateModel {
    private final String APK_NAME = "electricframework.apk";

    private static UpdateModel mInstance;
    private Context mContext;
    /**
     * -1 means nothing has been enqueued yet; the receiver compares each broadcast id against this
     * value.
     */
    private long mDownloadId = -1;

    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // A broadcast with no id (the default is -1) or an id for another download is ignored,
            // and the receiver stays registered.
            if (downloadId == -1 || downloadId != mDownloadId) {
                return;
            }
            //取消注册
            context.getApplicationContext().unregisterReceiver(downloadCompleteReceiver);
            // 安装
            installApk(context);
        }
    };

    public UpdateModel() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance on every
     * later call.
     */
    public static UpdateModel getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateModel();
        }
        return mInstance;
    }

    public void downloadApk(Context context, String apkUrl, String versionName) {
        // Stored for showMessage, which shows its toasts with this context.
        mContext = context;

        // 注册广播接收者，监听下载状态
        context.getApplicationContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        Uri resource = Uri.parse(apkUrl);
        DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = null;
        try {
            // The Request constructor throws for URIs that are not http or https; the user then
            // sees a message and nothing is enqueued.
            request = new DownloadManager.Request(resource);
        } catch (Exception e) {
            e.printStackTrace();
            context.getApplicationContext().unregisterReceiver(downloadCompleteReceiver);
            showMessage("地址不存在");
            return;
        }

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is derived from the extension at the end of the URL, so a URL with no
        // recognizable extension gives null here.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apkUrl));
        request.setMimeType(mimeString);
        //在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDescription(String.format("正在下载%s %s", context.getString(R.string.app_name), versionName));
        request.setVisibleInDownloadsUi(true);

        //设置下载文件路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);

        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!folder.exists()) {
            folder.mkdir();//创建文件夹
        }
        // installApk later reads the file from this same folder and name.
        File file = new File(folder, APK_NAME);
        // Removing the old copy first keeps DownloadManager from writing under another name, so
        // installApk finds the new file.
        if (file.exists()) {
            file.delete();
        }

        showMessage("开始下载");
        // Stores the id that the completion receiver waits for.
        mDownloadId = downloadManager.enqueue(request);
    }

    private boolean hasMatchingSignature(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        // Reads the package name and signatures from the downloaded archive; null info means the
        // file could not be read as a package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An empty signature array in the archive counts as a mismatch; otherwise the two
            // arrays must hold equal signatures in the same order.
            return installedInfo.signatures != null && archiveInfo.signatures.length > 0
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(Context receiverContext) {
        Context context = receiverContext.getApplicationContext();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File apkFile = new File(folder, APK_NAME);

        try {
            // Unless the file exists and is signed like the installed app, nothing happens and the
            // user gets no message.
            if (!apkFile.exists() || !hasMatchingSignature(context, apkFile)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, "com.belbetec.electricframework.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(apkFile);
            }
            // NEW_TASK is needed because the installer is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

            // Grants URI access to every activity that can handle the intent, in addition to the
            // flags set on the intent itself.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                context.grantUriPermission(resolveInfo.activityInfo.packageName,
                        apkUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    protected void showMessage(String format, Object...args) {
        String message = createMessage(format, args);
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    protected String createMessage(String text, Object...args) {
        // Without arguments the text is used as it is, so a % in a plain message is not read as a
        // format specifier.
        return (args.length == 0) ? text : String.format(text, args);
    }
}
