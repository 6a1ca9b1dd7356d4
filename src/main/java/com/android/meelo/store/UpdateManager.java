/*
 * Checks a remote XML file on a background thread, compares its version with the built-in version
 * string, and when the server's is newer shows a full-screen dialog that downloads the APK and
 * then starts the system installer. checkApk starts checkApkThread, which fills mHashMap and
 * description and posts OPEN_AUTO_UPDATE_DIALOG. The handler opens the dialog, and the dialog
 * posts DOWNLOAD_APK to start downloadApkThread, which posts DOWNLOAD_PROGRESS updates and finally
 * INSTALL_APP. The threads and the handler share mHashMap, mSavePath, progress and cancelUpdate,
 * and the parsed map must supply "version", "description", "url" and "name".
 */
package com.android.meelo.store;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 程序更新管理器的类
 * <p/>
 * 1.提示更新进度信息框
 * <p/>
 * 2.下载新apk，写入sd，然后调用系统安装apk的方法
 */
public class UpdateManager {

    // 系统上下文
    private Context mContext;

    // 提示语
    private String description = "";

    // 保存解析的XML信息
    HashMap<String, String> mHashMap;

    //服务器上的版本号
    private String appVersionOnServer;

    // 文件保存的路径
    private String mSavePath;

    // 记录进度条数量
    private int progress;

    /**
     * Last percentage reported to the handler, so a DOWNLOAD_PROGRESS message is posted only when
     * the whole percentage changes rather than once per 1024-byte read.
     */
    private int progress_last =0;

    // 是否取消更新
    private volatile boolean cancelUpdate = false;
    /**
     * Reset to false at the start of each check and set to true only when the server version
     * compares as newer; isEnableToUpgrade returns it.
     */
    private boolean isEnableUpgrade = false;
    private boolean isDownloadingAppOnce = false;

    private TextView progressTv;
    private ProgressBar mProgress;
    /**
     * Message codes handled by mHandler, which runs each step on its own thread in the order the
     * messages are posted.
     */
    private static final int DOWNLOAD_PROGRESS = 1; //下载进度
    private static final int DOWNLOAD_APK = 2; //下载apk
    private static final int INSTALL_APP = 3; //安装apk
    private static final int OPEN_AUTO_UPDATE_DIALOG = 4; //打开自动更新对话框

    String autoUpdateLink = "https://forum.appstore.example/appMarket/version.xml";
    /**
     * Only the digits and dots of this string count in compareVersion, so it compares as 1.2.
     */
    String AppVersion = "STORE V1.2";

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * UpdateManager must be created on the main thread for handleMessage to touch the dialog
     * views.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_PROGRESS:
                    mProgress.setProgress(progress);
                    progressTv.setText(progress + "%");
                    break;
                case DOWNLOAD_APK:
                    // Starting a thread here keeps the network transfer off the handler's thread.
                    new downloadApkThread().start();
                    break;
                case INSTALL_APP:
                    // The back key may have set cancelUpdate after INSTALL_APP was queued, so the
                    // flag is checked again before installing.
                    if (!cancelUpdate) {
                        installApk();
                    }
                    break;
                case OPEN_AUTO_UPDATE_DIALOG:
                    autoUpdateDialog(description);
                    break;
            }
        }
    };

    //显示提示更新框
    private void autoUpdateDialog(String descTxt) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.updateDialog).create();
        dialog.show();
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);
        TextView description = view.findViewById(R.id.description);
        // mProgress and progressTv are assigned here, before the download starts, because
        // DOWNLOAD_PROGRESS handling writes to them.
        mProgress = view.findViewById(R.id.update_progress);
        progressTv = view.findViewById(R.id.progressTv);
        description.setText(descTxt);
        // Back sets cancelUpdate, which stops the download loop after its current read and blocks
        // the install step; returning true consumes the key.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                cancelUpdate = true;
                if (dialog != null) {
                    dialog.dismiss();
                }

                return true;
            } else {
                return false;
            }
        });
        // The message is only queued, so the download thread starts after this method has finished
        // setting up the window.
        mHandler.sendEmptyMessage(DOWNLOAD_APK);   //通知开始下载apk
        dialog.getWindow().setContentView(view);
        // The window is stretched to fill the screen in both directions, and the decor padding is
        // then removed.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }

    public void openAutoUpdateAppDialog() {
        mHandler.sendEmptyMessage(OPEN_AUTO_UPDATE_DIALOG);
    }

    public boolean isEnableToUpgrade() {
        return isEnableUpgrade;
    }

    public void checkApk() {
        new checkApkThread().start();
    }

    private class checkApkThread extends Thread {
        @Override
        public void run() {
            isEnableUpgrade = false;
            try {
                URL url = new URL(autoUpdateLink);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                InputStream is = conn.getInputStream();
                ParseXmlService service = new ParseXmlService();
                // When parsing yields null, no version is compared and no dialog opens.
                mHashMap = service.parseXml(is);
                if (null != mHashMap) {
                    // A missing key becomes the text "null", which compareVersion cannot parse;
                    // the exception lands in the empty catch and no dialog opens.
                    appVersionOnServer = String.valueOf(mHashMap.get("version"));
                    description = String.valueOf(mHashMap.get("description"));
                    // A positive result means the server is newer: "STORE V1.3" against "STORE
                    // V1.2" gives parts [1,3] and [1,2], which differ by 1 at index 1.
                    if (compareVersion(appVersionOnServer, AppVersion) > 0) {
                        isEnableUpgrade = true;
                        openAutoUpdateAppDialog();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    // Compares the numbers of two versions part by part, so that "STORE V1.10" is newer than
    // "STORE V1.2"; a missing part counts as 0.
    private static int compareVersion(String a, String b) {
        // Dropping everything but digits and dots turns "STORE V1.10" into "1.10" and then into
        // ["1","10"].
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // An empty part, as from "1..2", makes parseInt throw. Example: "2.0" against "1.9"
            // returns 1 at index 0, before the minor parts are read.
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0,
                    i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    //下载APK
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    mSavePath = Environment.getExternalStorageDirectory() + "/download";
                    // A missing "url" entry makes this throw, and the outer catch ends the thread
                    // without a dialog change.
                    URL url = new URL(mHashMap.get("url"));
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();

                    // Only a single 302 hop is followed here. Any other status is read as it
                    // stands.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        String location = conn.getHeaderField("Location");
                        conn = (HttpURLConnection) new URL(location).openConnection();
                        conn.connect();
                    }

                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last directory of mSavePath.
                        file.mkdir();
                    }
                    // getName keeps only the last path segment of the server's name, so
                    // "x/app.apk" is saved as app.apk; installApk rebuilds the path the same way.
                    File apkFile = new File(mSavePath, new File(mHashMap.get("name")).getName());

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // At end of stream read returns -1, which is added to count before the end
                        // check, but progress is then set to 100.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
                        // With length 2048000 and count 1024000, progress is 50. With an unknown
                        // length of -1, it stays 0 until completion.
                        if (progress_last != progress) {
                            // 更新进度
                            mHandler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                            progress_last = progress;
                        }
                        // A read of 0 bytes is also treated as the end of the download.
                        if (numread <= 0) {
                            // 下载完成
                            progress = 100;
                            mHandler.sendEmptyMessage(DOWNLOAD_PROGRESS);
                            // Posted after the final progress message, so the bar reaches 100
                            // before installation starts.
                            mHandler.sendEmptyMessage(INSTALL_APP);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);//点击取消就停止下载.

                    // 关闭流
                    fos.close();
                    is.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    // 安装APK
    private void installApk() {
        try {
            // The same file name is derived as in downloadApkThread, and the method returns
            // quietly when that file is absent.
            File apkFile = new File(mSavePath, new File(mHashMap.get("name")).getName());
            if (!apkFile.exists()) {
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //android 7.0 请求权限已经变化了
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri = FileProvider.getUriForFile(mContext, "com.android.meelo.store.fileProvider", apkFile);
                i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
