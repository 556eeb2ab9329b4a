/*
 * Base activity for the app's screens. At creation it switches the status bar to dark icons, and
 * after each layout is set it walks the content view tree to turn off copy and paste on every
 * EditText. It also has helpers for reading an asset text file, showing formatted toasts and
 * making a random hex color. The update flow starts in downloadApk, which registers a completion
 * receiver and queues a DownloadManager request for the public Downloads folder. On the first
 * completion broadcast the receiver unregisters itself and calls installApk, which opens the file
 * named by APK_NAME with an install intent.
 */
package com.belbetec.electricframework.ui.base;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.belbetec.electricframework.R;
import com.belbetec.electricframework.views.ViewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaseActivity extends AppCompatActivity {

    // 状态栏使用深色图标
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces every system UI flag on the decor view with only the light-status-bar flag, so
        // the status bar draws dark icons. Any subclass that sets flags after this call overwrites
        // it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    //关闭EditText的复制粘贴
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The walk runs after super.setContentView so the inflated EditTexts already exist. Any
        // exception is only printed, so a problem here never stops the layout from showing.
        try {
            ViewGroup viewGroup = findViewById(android.R.id.content);
            disableCopyAndPaster(viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Collects every EditText under viewGroup, including nested ones, and passes each one to
     * ViewUtils.disableCopyAndPaste. BaseNavActivity calls this again on its own content root
     * after it appends a child layout.
     */
    protected void disableCopyAndPaster(ViewGroup viewGroup) {
        List<View> list = findViewWithTypeRecursively(viewGroup, EditText.class);
        for (View v : list) {
            EditText editText = (EditText) v;
            ViewUtils.disableCopyAndPaste(editText);
        }
    }

    /**
     * 读取配置文件
     */
    protected String readFromAsset(String fileName) {
        // Reads the asset line by line as UTF-8 and appends "\n" after each line, so a file
        // without a final newline gains one. On an IOException it returns whatever was read so
        // far, which is an empty string if the open itself failed.
        StringBuilder content = new StringBuilder();
        try (InputStream inputStream = getResources().getAssets().open(fileName)) {
            InputStreamReader streamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    public void showMessage(String format, Object... args) {
        Toast.makeText(this, createMessage(format, args), Toast.LENGTH_SHORT).show();
    }

    /**
     * The text is passed through String.format only when args are given. With no args a literal
     * '%' in a plain message is shown as it is instead of being parsed as a format.
     */
    protected String createMessage(String format, Object... args) {
        if (args.length != 0) {
            format = String.format(format, args);
        }
        return format;
    }

    /**
     * Depth-first search over the children of root; root itself is never tested. A matching child
     * is collected and its own children are not searched, and only non-matching ViewGroups are
     * descended into. For example, a matching ViewGroup that contains an EditText yields only the
     * outer group.
     */
    protected List<View> findViewWithTypeRecursively(ViewGroup root, Class<?> clazz) {
        List<View> list = new ArrayList<>();
        int count = root.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = root.getChildAt(i);
            if (clazz.isAssignableFrom(child.getClass())) {
                list.add(child);
            } else if (child instanceof ViewGroup) {
                list.addAll(findViewWithTypeRecursively((ViewGroup) child, clazz));
            }
        }
        return list;
    }

    /**
     * Builds a "#RRGGBB" string from three random values in 0..255, padding single hex digits.
     * Example: 10, 255 and 0 give "A", "FF" and "0", which become "#0AFF00".
     */
    protected String getRandColor() {
        Random random = new Random();
        String r, g, b;
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;

        return "#" + r + g + b;
    }

    /**
     * The same file name is used for the download destination and in installApk, so both refer to
     * one path in the public Downloads folder.
     */
    private final String APK_NAME = "electricframework.apk";

    public void downloadApk(String apkUrl, String version) {
        // The receiver is registered before the request is built so that it is in place when the
        // download finishes. If the URL is rejected, the early return below unregisters it again
        // and shows an error toast.
        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = null;
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            request = new DownloadManager.Request(uri);
        } catch (Exception e) {
            e.printStackTrace();
            unregisterReceiver(downloadCompleteReceiver);
            showMessage("地址不存在");
            return;
        }

        //允许在WiFi和移动网络下下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //漫游时不下载
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type is looked up from the URL's file extension, and is null when the extension
        // is unknown.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apkUrl));
        request.setMimeType(mimeString);
        //下载中和下载完成后都在通知栏中显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The notification text combines the app name with the version string passed in.
        request.setDescription(String.format("正在下载%s %s", getString(R.string.app_name), version));
        request.setVisibleInDownloadsUi(true);
        // sdcard的目录下的download文件夹，必须设置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        //删除已存在的旧安装包
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
        // Any existing file with the same name is deleted first, so the new download is written to
        // the exact path that installApk later opens.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File apkFile = new File(dir, APK_NAME);
        if (apkFile.exists()) {
            apkFile.delete();
        }
        //提示开始下载并将下载请求加入下载队列
        showMessage("开始下载");
        downloadManager.enqueue(request);
    }

    /**
     * One-shot receiver: it unregisters itself on the first ACTION_DOWNLOAD_COMPLETE broadcast it
     * gets and then starts the install.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            unregisterReceiver(downloadCompleteReceiver);
            stopService(intent);
            installApk();
        }
    };

    /**
     * On Android N and later the file is exposed as a content URI through FileProvider, whose
     * authority must match a provider declared for the app, and read/write grant flags are added.
     * Older versions use a plain file URI. Every activity that can handle the install intent is
     * also granted URI permission. Any failure, including a missing file, is only printed.
     */
    private void installApk() {
        //获取下载文件的Uri
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri downloadFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //获取文件file的Uri
                downloadFileUri = FileProvider.getUriForFile(this,
                        "com.belbetec.electricframework.fileprovider", file);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            } else {
                downloadFileUri = Uri.fromFile(file);
            }
            // NEW_TASK lets the installer start in its own task.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");

            // 授予可处理安装的应用临时读写权限
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(install, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, downloadFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(install);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
