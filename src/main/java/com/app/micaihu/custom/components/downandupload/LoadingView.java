/*
 * The label and click action follow the download state of the IDownload stored as the view's tag.
 * state derives that state from shared download bookkeeping, showState turns it into a label, and
 * onClick acts on it. Both do nothing when the tag is not an IDownload. The label refreshes when
 * the tag is set, when the view is attached, and on every gameDownLoad bus event while attached.
 */
package com.app.micaihu.custom.components.downandupload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.app.micaihu.R;
import com.app.micaihu.bean.game.GameDownloadEntity;
import com.app.micaihu.bean.game.IDownload;
import com.app.micaihu.configure.ArmyConfig;
import com.app.micaihu.utils.DownloadProgress;
import com.app.micaihu.utils.MutileThreadDownload;
import com.app.utils.common.install.ApkInstaller;
import com.blankj.utilcode.util.AppUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * 下载按钮：显示 tag 上的下载（IDownload）的状态——下载、进度、继续、安装、打开，点击做对应的事。
 */
public class LoadingView extends AppCompatTextView implements View.OnClickListener {
    private static final int DOWNLOAD = 0, RUNNING = 1, PAUSED = 2, DONE = 3, INSTALLED = 4;
    /**
     * Ignores the posted id and refreshes from the tag, so every event on the bus redraws every
     * attached button.
     */
    private final Observer<String> observer = id -> showState();

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        showState();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever is not tied to a lifecycle. The matching removeObserver in
        // onDetachedFromWindow keeps a detached button from staying registered and being
        // refreshed.
        LiveEventBus.get(ArmyConfig.BroadcastActions.gameDownLoad, String.class).observeForever(observer);
        showState();
    }

    @Override
    protected void onDetachedFromWindow() {
        LiveEventBus.get(ArmyConfig.BroadcastActions.gameDownLoad, String.class).removeObserver(observer);
        super.onDetachedFromWindow();
    }

    /**
     * Checks in priority order: installed (game entities only), then running, then paused, then a
     * progress of exactly 100 meaning downloaded. Anything else, including a missing progress
     * entry, is DOWNLOAD. For example, a paused item at 100 percent reads PAUSED, not DONE.
     */
    private int state(IDownload item) {
        String id = item.getIGameId();
        Integer progress = DownloadProgress.progressMap.get(id);
        if (item instanceof GameDownloadEntity && AppUtils.isAppInstalled(((GameDownloadEntity) item).getPackageName())) {
            return INSTALLED;
        } else if (MutileThreadDownload.isRunning(id)) {
            return RUNNING;
        } else if (MutileThreadDownload.isPaused(id)) {
            return PAUSED;
        }
        return progress != null && progress == 100 ? DONE : DOWNLOAD;
    }

    private void showState() {
        if (!(getTag() instanceof IDownload)) {
            return;
        }
        IDownload item = (IDownload) getTag();
        Integer progress = DownloadProgress.progressMap.get(item.getIGameId());
        switch (state(item)) {
            case RUNNING:
                // Shows 0 when no progress has been recorded yet.
                setText(getResources().getString(R.string.game_progress, progress == null ? 0 : progress));
                break;
            case PAUSED:
                setText(R.string.game_resume);
                break;
            case DONE:
                setText(R.string.game_install);
                break;
            case INSTALLED:
                setText(R.string.game_open);
                break;
            default:
                setText(R.string.game_download);
        }
    }

    @Override
    public void onClick(View v) {
        if (!(getTag() instanceof IDownload)) {
            return;
        }
        IDownload item = (IDownload) getTag();
        // PAUSED has no case here, so a tap on a paused button falls to the default branch and
        // calls start, the same as a fresh download.
        switch (state(item)) {
            case RUNNING:
                MutileThreadDownload.pause(item.getIGameId());
                break;
            case DONE:
                ApkInstaller.install(MutileThreadDownload.fileOf(item), getContext());
                break;
            case INSTALLED:
                // The cast holds because state returns INSTALLED only for a GameDownloadEntity.
                AppUtils.launchApp(((GameDownloadEntity) item).getPackageName());
                break;
            default:
                MutileThreadDownload.start(item);
        }
    }
}
