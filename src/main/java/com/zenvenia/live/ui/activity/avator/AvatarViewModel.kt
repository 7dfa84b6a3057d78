/*
 * Wraps four AvatarRepository calls behind LiveData for AvatarActivity. Each public method sets
 * SHOW_LOADING synchronously, then its callback posts HIDE_LOADING. After that the callback posts
 * either the result, which is a list or the chosen image URL, or a retry lambda that repeats the
 * same call with the same arguments. The callbacks use postValue, so they may run on any thread,
 * but the methods use setValue and must be called on the main thread.
 */
package com.zenvenia.live.ui.activity.avator

import androidx.lifecycle.MutableLiveData
import com.zenvenia.live.api.AvatarRepository
import com.zenvenia.live.api.LoadingState
import com.zenvenia.live.bean.AvatorData
import com.zenvenia.live.bean.AvatorResultData
import com.zenvenia.live.bean.HeadWearData
import com.zenvenia.live.bean.HttpResponse
import com.zenvenia.live.callback.JsonCallback
import app.viewmodel.AppViewModel
import app.net.model.ApiResponse

class AvatarViewModel(private val repository: AvatarRepository) : AppViewModel() {

    /**
     * Each getter below returns the same MutableLiveData object as its private field.
     */
    private val avatarListData = MutableLiveData<List<AvatorData>>()
    private val headWearListData = MutableLiveData<List<HeadWearData>>()
    private val avatarUrlData = MutableLiveData<String>()
    private val headAvatarUrlData = MutableLiveData<String>()
    private val loadingState = MutableLiveData<LoadingState>()
    /**
     * Holds the most recent failed call as a lambda; the activity hands it to its error dialog's
     * retry button.
     */
    private val retryAction = MutableLiveData<(() -> Unit)?>()

    val avatarListLiveData: MutableLiveData<List<AvatorData>>
        get() = avatarListData

    val headWearListLiveData: MutableLiveData<List<HeadWearData>>
        get() = headWearListData

    val loadingLiveData: MutableLiveData<LoadingState>
        get() = loadingState

    val avatarUrlLiveData: MutableLiveData<String>
        get() = avatarUrlData

    val headAvatarUrlLiveData: MutableLiveData<String>
        get() = headAvatarUrlData

    val retryLiveData: MutableLiveData<(() -> Unit)?>
        get() = retryAction

    fun uploadAvatar(imgUrl: String, image_name: String) {
        // setValue runs synchronously, so the indicator is showing before the request is sent.
        loadingState.value = LoadingState.SHOW_LOADING
        repository.createAvatar(image_name, object : JsonCallback<HttpResponse<AvatorResultData>>() {
            override fun onSuccess(response: ApiResponse<HttpResponse<AvatorResultData>>) {
                loadingLiveData.postValue(LoadingState.HIDE_LOADING)
                // The posted URL is the imgUrl argument; nothing is read from the response body.
                avatarUrlLiveData.postValue(imgUrl)
            }

            override fun onError(response: ApiResponse<HttpResponse<AvatorResultData>>) {
                loadingLiveData.postValue(LoadingState.HIDE_LOADING)
                // The lambda captures both arguments, so a retry uploads exactly the item that
                // failed.
                retryLiveData.postValue { uploadAvatar(imgUrl, image_name) }
            }
        })
    }

    fun uploadHeadWear(id: Int, imgUrl: String) {
        loadingState.value = LoadingState.SHOW_LOADING
        // Only the id is sent; imgUrl is used only locally, to update the overlay once the call
        // succeeds.
        repository.loadAvatarDetail(id, object : JsonCallback<HttpResponse<AvatorResultData>>() {
            override fun onSuccess(response: ApiResponse<HttpResponse<AvatorResultData>>) {
                loadingLiveData.postValue(LoadingState.HIDE_LOADING)
                headAvatarUrlLiveData.postValue(imgUrl)
            }

            override fun onError(response: ApiResponse<HttpResponse<AvatorResultData>>) {
                loadingLiveData.postValue(LoadingState.HIDE_LOADING)
                retryLiveData.postValue { uploadHeadWear(id, imgUrl) }
            }
        })
    }

    fun loadAvatarList() {
        loadingState.value = LoadingState.SHOW_LOADING
        repository.getAvatarList(object : JsonCallback<HttpResponse<List<AvatorData>>>() {
            override fun onSuccess(response: ApiResponse<HttpResponse<List<AvatorData>>>) {
                loadingLiveData.postValue(LoadingState.HIDE_LOADING)
                // A null data field posts nothing to the list, and offers no retry either; only
                // the loading indicator is hidden.
                response.body().data?.let {
                    avatarListLiveData.postValue(it)
                }
            }

            override fun onError(response: ApiResponse<HttpResponse<List<AvatorData>>>) {
                loadingLiveData.postValue(LoadingState.HIDE_LOADING)
                retryLiveData.postValue { loadAvatarList() }
            }
        })
    }

    fun loadHeadWearList() {
        loadingState.value = LoadingState.SHOW_LOADING
        repository.getHeadWearList(object : JsonCallback<HttpResponse<List<HeadWearData>>>() {
            override fun onSuccess(response: ApiResponse<HttpResponse<List<HeadWearData>>>) {
                loadingLiveData.postValue(LoadingState.HIDE_LOADING)
                response.body().data?.let {
                    // As with avatars, a null data field leaves the head-wear list unchanged.
                    headWearListLiveData.postValue(it)
                }
            }

            override fun onError(response: ApiResponse<HttpResponse<List<HeadWearData>>>) {
                loadingLiveData.postValue(LoadingState.HIDE_LOADING)
                // Retrying calls loadHeadWearList again, which shows the loading indicator again
                // before the new request.
                retryLiveData.postValue { loadHeadWearList() }
            }
        })
    }
}
