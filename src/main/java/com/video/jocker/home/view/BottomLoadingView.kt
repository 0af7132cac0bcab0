/*
 * Footer view whose text label follows a Boolean LiveData: true shows the loading string, and
 * false shows the load string. The layout is inflated into this view at construction. Updates
 * arrive only after setIsLoadingLiveData registers an observer tied to the hosting activity's
 * lifecycle.
 */
package com.video.jocker.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.zenletor.videos.data.BottomLoadingViewBinding
import com.zenletor.videos.data.R

class BottomLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        private fun updateLoadingText(view: BottomLoadingView, isLoading: Boolean) {
            view.binding.loadingText.text = view.resources.getText(
                if (isLoading) R.string.pull_up_request_loading
                else R.string.pull_up_request_load
            )
        }
    }

    val binding: BottomLoadingViewBinding
    private var loadingLiveData: MutableLiveData<Boolean>? = null

    init {
        // Passing this as root attaches the inflated layout to this view and returns this, which
        // the binding then wraps.
        val view = inflate(context, R.layout.view_bottom_loading, this)
        binding = BottomLoadingViewBinding.bind(view)
    }

    fun setIsLoadingLiveData(liveData: MutableLiveData<Boolean>) {
        loadingLiveData = liveData
        // The context must be a FragmentActivity, which serves as the lifecycle owner. Any other
        // context throws ClassCastException.
        val contextOwner = context as FragmentActivity
        // Each call adds another observer, and the label is rewritten on every emission while the
        // activity is at least started.
        loadingLiveData?.observe(contextOwner) {
            updateLoadingText(this, it)
        }
    }
}
