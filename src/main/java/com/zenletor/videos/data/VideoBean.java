/*
 * Data holder for one video and its author, Serializable so it can travel in an Intent extra. All
 * fields are public, and liked is the only field with a setter.
 */
package com.zenletor.videos.data;

import java.io.Serializable;

/**
 * A video of the catalogue, with its author; liked is the viewer's own like.
 */
public final class VideoBean implements Serializable {
    public String id;
    public String title;
    public String duration;
    public String coverUrl;
    public String videoUrl;
    public long likeCount;
    public long viewCount;
    /**
     * VideoRepository fills this from the preference named liked_ plus the id, and it is false
     * when that preference is absent.
     */
    public boolean liked;
    /**
     * Author is Serializable too; otherwise serializing a VideoBean that has an author would throw
     * NotSerializableException.
     */
    public Author author;

    public static final class Author implements Serializable {
        public String id;
        public String name;
        public String avatarUrl;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public Author getAuthor() {
        return author;
    }
}
