package com.app.micaihu.bean.news;

import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.speak.ILaud;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a news or video list: an article, a video, or (with {@code nativeAd}) an ad slot.
 */
public class NewsEntity implements ILaud, Serializable {
    private String articleId;
    private String articleType;
    private String articleTitle;
    private String articleTime;
    private List<String> articleThumb = new ArrayList<>();
    private String articleMark;
    private String authorId;
    private String authorName;
    private String authorHeadPic;
    private String commentNum;
    private String praiseNum;
    private String clickNum;
    private String videoCurl;
    private String urlStatus;
    private NativeAd nativeAd;
    private GameInfo gameInfo;
    /** Set once the row's video has played past three seconds; not sent by the server. */
    private transient boolean threeSecondDisplay;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public List<String> getArticleThumb() {
        return articleThumb;
    }

    public String getArticleMark() {
        return articleMark;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorHeadPic() {
        return authorHeadPic;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public boolean isThreeSecondDisplay() {
        return threeSecondDisplay;
    }

    public void setThreeSecondDisplay(boolean threeSecondDisplay) {
        this.threeSecondDisplay = threeSecondDisplay;
    }

    // A list row is liked as its article: no parent comment, no comment of its own.
    @Override
    public String getIParentCmtId() {
        return "0";
    }

    @Override
    public String getIType() {
        return "0";
    }

    @Override
    public String getNewsId() {
        return articleId;
    }

    @Override
    public String getICommentId() {
        return "0";
    }

    @Override
    public String getILaudNum() {
        return praiseNum;
    }

    @Override
    public void setILaudNum(String iLaudNum) {
        this.praiseNum = iLaudNum;
    }

    @Override
    public String getILaudOperateType() {
        return "0";
    }

    @Override
    public String getILaudType() {
        return "0";
    }

    /** The game a knowledge video promotes. */
    public static class GameInfo implements Serializable {
        private String id;
        private String appIcon;
        private String title;
        private String gradeScore;
        private List<String> appType = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getTitle() {
            return title;
        }

        public String getGradeScore() {
            return gradeScore;
        }

        public List<String> getAppType() {
            return appType;
        }
    }
}
