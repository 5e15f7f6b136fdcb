/*
 * A read-only holder for one video or article detail that also serves the generic like and follow
 * code. Apart from the three interface setters, no method in the class assigns a field. The ILaud
 * methods point the like at articleId and the count at praiseNum. The IAttUser methods point the
 * follow state at isAttention and the followed user at authorId. Anything written through the
 * interfaces is therefore also returned by the plain getters.
 */
package com.app.micaihu.bean.news;

import com.app.micaihu.bean.ad.NativeAd;
import com.app.micaihu.bean.speak.IAttUser;
import com.app.micaihu.bean.speak.ILaud;

import java.io.Serializable;
import java.util.List;

/**
 * A video as the detail screen and its player know it (/news/videoDetail); an article's detail
 * (/news/newsDetail) comes in the same shape with its body in {@code content}. It is liked as its
 * article, and its author is followed through it.
 */
public class VideoContent implements ILaud, IAttUser, Serializable {
    private String articleId;
    private String articleTitle;
    private String articleTime;
    private String period;
    private String videoUrl;
    private String videoCurl;
    private String urlStatus;
    private String plotImg;
    private String cateId;
    private String clickNum;
    private String praiseNum;
    private String commentNum;
    private String shareNum;
    private String authorId;
    private String authorName;
    private String authorHeadPic;
    private String authorRankIcon;
    private String authorRankName;
    private String honourPic;
    private String gid;
    private String armyGroupInfo;
    /**
     * The getter hands back this stored list, not a copy, so a caller that edits it edits the
     * bean's own list.
     */
    private List<NewsEntity> setVideo;
    private String setNotice;
    private String updateNotice;
    private List<NewsEntity> relatedVideo;
    private List<NativeAd> topAdInfo;
    private boolean isCollect;
    /** "1" when the user follows the author. */
    private String isAttention;
    /** The article's body (HTML), for an article. */
    private String content;
    private ShareBean shareInfo;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleTime() {
        return articleTime;
    }

    public String getPeriod() {
        return period;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCurl() {
        return videoCurl;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public String getPlotImg() {
        return plotImg;
    }

    public String getCateId() {
        return cateId;
    }

    public String getClickNum() {
        return clickNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getShareNum() {
        return shareNum;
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

    public String getAuthorRankIcon() {
        return authorRankIcon;
    }

    public String getAuthorRankName() {
        return authorRankName;
    }

    public String getHonourPic() {
        return honourPic;
    }

    public String getGid() {
        return gid;
    }

    public String getArmyGroupInfo() {
        return armyGroupInfo;
    }

    public List<NewsEntity> getSetVideo() {
        return setVideo;
    }

    public String getSetNotice() {
        return setNotice;
    }

    public String getUpdateNotice() {
        return updateNotice;
    }

    public List<NewsEntity> getRelatedVideo() {
        return relatedVideo;
    }

    public List<NativeAd> getTopAdInfo() {
        return topAdInfo;
    }

    public boolean getIsCollect() {
        return isCollect;
    }

    public String getContent() {
        return content;
    }

    public ShareBean getShareInfo() {
        return shareInfo;
    }

    @Override
    public String getIParentCmtId() {
        // This method returns a fixed "0", and so do getIType, getICommentId, getILaudOperateType
        // and getILaudType. Only the article id and the count differ from one video to another.
        return "0";
    }

    @Override
    public String getIType() {
        return "0";
    }

    @Override
    public String getNewsId() {
        // The like target is the article id, so a like on the video counts as a like on its
        // article.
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
        // Overwrites praiseNum, so getPraiseNum returns the new count afterwards. The string is
        // stored as given, with no check that it is a number.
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

    @Override
    public String getIAttType() {
        // Reads isAttention directly. The follow button treats "1" as followed and anything else,
        // null included, as not followed.
        return isAttention;
    }

    @Override
    public void setIAttType(String status) {
        // The follow button writes the status from /my/follow here, or "0" when the reply carries
        // none.
        this.isAttention = status;
    }

    @Override
    public String getIToUid() {
        return authorId;
    }

    @Override
    public void setIToUid(String toUid) {
        // Replaces authorId itself, so getAuthorId and getIToUid always agree.
        this.authorId = toUid;
    }
}
