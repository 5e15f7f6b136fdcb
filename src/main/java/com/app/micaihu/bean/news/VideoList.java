package com.app.micaihu.bean.news;

/**
 * A page of videos (/news/exclusives, /video/videoColumn, /video/knowledge).
 */
public class VideoList {
}
