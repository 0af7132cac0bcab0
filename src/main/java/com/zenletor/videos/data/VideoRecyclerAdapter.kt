/*
 * Adapts an in-memory list of VideoBean rows. Each row is inflated from item_video into a
 * VideoViewHolder, which is bound with the row's position and bean.
 */
package com.zenletor.videos.data

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of the home video list.
 */
class VideoRecyclerAdapter(val activity: Activity) : RecyclerView.Adapter<VideoViewHolder>() {
    val videos = ArrayList<VideoBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false))
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(position, videos[position])
    }

    override fun getItemCount() = videos.size

    fun append(list: List<VideoBean>) {
        // start is the old size. Appending 8 rows to 8 therefore notifies an insertion at
        // positions 8 to 15 and leaves the existing rows untouched.
        val start = videos.size
        videos.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun replace(list: List<VideoBean>) {
        videos.clear()
        videos.addAll(list)
        notifyDataSetChanged()
    }
}
