package com.app.micaihu.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.game.GameContent;
import com.app.micaihu.bean.game.GameDownloadEntity;
import com.app.micaihu.bean.game.IDownload;
import com.app.micaihu.configure.ArmyConfig;
import com.app.micaihu.custom.components.downandupload.DownloadConfig;
import com.app.micaihu.receiver.NoticeReceiver;
import com.app.micaihu.share.DialogUtils;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.blankj.utilcode.util.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.rx.http.HostInterceptor;
import app.ui.utils.file.FileNameUtils;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 多线程下载：每个下载在自己的线程里把 url 的文件写进下载目录（DownloadConfig.downloadDir），
 * 进度记在 DownloadProgress 里并显示在通知栏。移动网络下暂停，暂停的下载从已下载的地方接着下。
 */
public class MutileThreadDownload {
    private static final String CHANNEL = "download";
    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostInterceptor()).build();
    private static final ExecutorService threads = Executors.newCachedThreadPool();
    /** Running downloads by id; each call's request carries its IDownload as tag. */
    private static final Map<String, Call> running = new ConcurrentHashMap<>();
    /** Paused or failed downloads by id, in the order they stopped. */
    private static final Map<String, IDownload> paused = Collections.synchronizedMap(new LinkedHashMap<>());

    public MutileThreadDownload(Activity activity) {
    }

    /**
     * 下载推广的应用：url 的文件以 appName 显示在通知栏。
     */
    public void downloadApp(String url, String appName, String packageName, String icon, String promoteUrl, String style) {
        GameDownloadEntity app = new GameDownloadEntity();
        app.setId(String.valueOf(url.hashCode()));
        app.setApp_url(url);
        app.setName(appName);
        app.setPackageName(packageName);
        app.setLogo(icon);
        start(app);
    }

    /** The file a download is written to: the url's file name in the download folder. */
    public static File fileOf(IDownload item) {
        return new File(DownloadConfig.downloadDir, FileNameUtils.getFileName(item.getITag(), true));
    }

    public static boolean isRunning(String id) {
        return running.containsKey(id);
    }

    public static boolean isPaused(String id) {
        return paused.containsKey(id);
    }

    public static int getPausedCount() {
        return paused.size();
    }

    /** Starts a download, or goes on with a paused one from the bytes already in its file. */
    public static void start(IDownload item) {
        String id = item.getIGameId();
        File file = fileOf(item);
        Request request = new Request.Builder().url(item.getITag()).tag(IDownload.class, item)
                .header("Range", "bytes=" + (file.exists() ? file.length() : 0) + "-").build();
        Call call = client.newCall(request);
        if (running.putIfAbsent(id, call) != null) {
            return;
        }
        paused.remove(id);
        if (item instanceof GameContent) {
            // A game from a list goes into my games; the table's key refuses one already there.
            GameContent game = (GameContent) item;
            GameDownloadActivity.insertGame(id, game.getArticleTitle(), game.getITag(), game.getAppIcon(),
                    game.getSlogan(), game.getPackageName(), file.getPath(), game.getAppSize());
        }
        changed(id);
        threads.execute(() -> fetch(item, call, file));
    }

    public static void pause(String id) {
        Call call = running.get(id);
        if (call != null) {
            paused.put(id, call.request().tag(IDownload.class));
            call.cancel();
            changed(id);
        }
    }

    /** Ends a download for good: it is neither running nor paused any more. */
    public static void stop(String id) {
        Call call = running.remove(id);
        if (call != null) {
            call.cancel();
        }
        paused.remove(id);
        DownloadProgress.progressMap.remove(id);
        changed(id);
    }

    /** 切到移动网络：暂停所有正在进行的下载，回到 wifi 时接着下载。 */
    public static void onMobileNetwork() {
        if (!running.isEmpty()) {
            AppApplication.autoResumeOnWifi = true;
        }
        for (String id : running.keySet()) {
            pause(id);
        }
    }

    public static void resumeAll() {
        AppApplication.autoResumeOnWifi = false;
        for (IDownload item : new ArrayList<>(paused.values())) {
            start(item);
        }
    }

    private static void fetch(IDownload item, Call call, File file) {
        String id = item.getIGameId();
        try (Response response = call.execute()) {
            // 416: the file already holds every byte.
            if (response.code() != 416) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // A server that ignores the range sends the whole file again.
                boolean append = response.code() == HttpURLConnection.HTTP_PARTIAL;
                long done = append ? file.length() : 0;
                long total = done + response.body().contentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        progress(item, (int) Math.min(99, done * 100 / Math.max(total, 1)));
                    }
                }
            }
            running.remove(id, call);
            progress(item, 100);
        } catch (IOException e) {
            // Paused or failed: the bytes so far stay, and the download can go on later.
            if (running.remove(id, call)) {
                paused.put(id, item);
            }
            changed(id);
        }
    }

    /** Records the percentage and shows it in the notification; a finished one installs on tap. */
    private static void progress(IDownload item, int percent) {
        String id = item.getIGameId();
        Integer before = DownloadProgress.progressMap.put(id, percent);
        if (before != null && before == percent) {
            return;
        }
        Context context = Utils.getApp();
        NotificationManager manager = DialogUtils.getNotificationManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setContentTitle(item.getIName())
                .setOnlyAlertOnce(true);
        if (percent < 100) {
            builder.setSmallIcon(android.R.drawable.stat_sys_download).setProgress(100, percent, false).setContentText(percent + "%");
        } else {
            // NoticeReceiver installs the finished download when its notification is tapped.
            Intent intent = new Intent(NoticeReceiver.DOWNLOAD_PUSH_ACTION).setPackage(context.getPackageName())
                    .putExtra("notifyId", id).putExtra("download_path", fileOf(item).getPath());
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("下载完成，点击安装").setAutoCancel(true)
                    .setContentIntent(PendingIntent.getBroadcast(context, (int) Long.parseLong(id), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify((int) Long.parseLong(id), builder.build());
        changed(id);
    }

    /** Tells the download views that this download changed. */
    private static void changed(String id) {
        LiveEventBus.get(ArmyConfig.BroadcastActions.gameDownLoad, String.class).post(id);
    }
}
