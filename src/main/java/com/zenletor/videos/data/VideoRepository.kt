package com.zenletor.videos.data

import android.content.Context
import org.json.JSONArray

/**
 * The videos of the catalogue shipped in assets/videos.json, cut into pages, with the viewer's
 * likes and watch history kept in the app's preferences.
 */
object VideoRepository {
    private const val KEY_HISTORY = "watch_history"
    private const val KEY_LIKED = "liked_"
    private var videos: List<VideoBean> = emptyList()

    /**
     * The "videos" preferences file is fetched on every use rather than held.
     */
    private val preferences get() = AppHelper.getContext().getSharedPreferences("videos", Context.MODE_PRIVATE)

    fun initialize() {
        // initialize must run before any page or history is read, because until then videos is
        // empty. A missing asset or JSON key throws.
        val json = AppHelper.getContext().assets.open("videos.json").bufferedReader().use { it.readText() }
        val array = JSONArray(json)
        videos = (0 until array.length()).map { index ->
            val item = array.getJSONObject(index)
            val authorJson = item.getJSONObject("author")
            VideoBean().apply {
                id = item.getString("id")
                title = item.getString("title")
                duration = item.getString("duration")
                coverUrl = item.getString("coverUrl")
                videoUrl = item.getString("videoUrl")
                likeCount = item.getLong("likeCount")
                viewCount = item.getLong("viewCount")
                // Likes are stored under "liked_" plus the id, so id "42" is kept as "liked_42".
                // They are read once here.
                liked = preferences.getBoolean(KEY_LIKED + id, false)
                this.author = VideoBean.Author().apply {
                    id = authorJson.getString("id")
                    name = authorJson.getString("name")
                    avatarUrl = authorJson.getString("avatarUrl")
                }
            }
        }
    }

    /**
     * Page [page] of [count] videos, answered on the main thread. The catalogue is one list, so
     * the category and the refresh and recommend modes give the same pages.
     */
    fun fetchPage(
        category: String, count: Int, page: Int, refresh: Boolean, recommend: Boolean,
        callback: (List<VideoBean>) -> Unit
    ) {
        // For example, page 2 of 8 skips 16 videos and takes up to 8; a page past the end gives an
        // empty list.
        val videosOfPage = videos.drop(page * count).take(count)
        // Posting even with no delay means the callback never runs inside the caller's own call;
        // tests drain the main looper to receive it.
        HandlerUtils.postDelayed({ callback(videosOfPage) }, 0)
    }

    fun loadVideos(count: Int, page: Int, clear: Boolean, callback: (List<VideoBean>) -> Unit) {
        fetchPage("", count, page, clear, true, callback)
    }

    fun updateLike(id: String, liked: Boolean) {
        // apply writes in the background, but later reads of preferences already see the new
        // value. Beans that are already loaded are not changed.
        preferences.edit().putBoolean(KEY_LIKED + id, liked).apply()
    }

    /**
     * Records the play in the watch history, newest first and without repeats.
     */
    fun reportPlay(videoId: String, authorId: String) {
        // For example, history "a,b,c" followed by a play of b gives "b,a,c".
        val ids = listOf(videoId) + historyIds().filter { it != videoId }
        // Ids are joined with commas, so an id must not contain a comma or it splits into two.
        preferences.edit().putString(KEY_HISTORY, ids.joinToString(",")).apply()
    }

    val historyList: List<VideoBean>
        get() = historyIds().mapNotNull { id -> videos.firstOrNull { it.id == id } }

    /**
     * A missing history reads as "", whose single empty piece is filtered out, giving an empty
     * list.
     */
    private fun historyIds() = preferences.getString(KEY_HISTORY, "")!!.split(",").filter { it.isNotEmpty() }
}
