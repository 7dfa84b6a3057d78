package com.zenvenia.live.factory

import com.zenvenia.live.api.AvatarRepository
import com.zenvenia.live.api.AvatarViewModelFactory
import com.zenvenia.live.api.BadgeRepository
import com.zenvenia.live.api.BadgeViewModelFactory
import com.zenvenia.live.api.FeedbackRepository
import com.zenvenia.live.api.FeedbackViewModelFactory
import com.zenvenia.live.api.HomeRepository
import com.zenvenia.live.api.HomeViewModelFactory
import com.zenvenia.live.api.HomeworkRepository
import com.zenvenia.live.api.HomeworkViewModelFactory
import com.zenvenia.live.api.LessonRepository
import com.zenvenia.live.api.LessonViewModelFactory
import com.zenvenia.live.api.LoginRepository
import com.zenvenia.live.api.LoginViewModelFactory
import com.zenvenia.live.api.MainRepository
import com.zenvenia.live.api.MainViewModelFactory
import com.zenvenia.live.api.MessageRepository
import com.zenvenia.live.api.MessageViewModelFactory
import com.zenvenia.live.api.NoviceViewModelFactory
import com.zenvenia.live.api.PersonalCenterRepository
import com.zenvenia.live.api.PersonalCenterViewModelFactory
import com.zenvenia.live.api.SplashRepository
import com.zenvenia.live.api.SplashViewModelFactory
import com.zenvenia.live.api.StuLessonRepository

/**
 * 服务工厂 用于创建各种服务的工厂类
 * 目前用于创建各种ViewModelFactory实例
 */
object ServiceFactory {
    /**
     * 将不创建服务的方法设置为 private
     */
    private fun getSocketClient() = LoginRepository.getInstance()
    /**
     * Each helper only returns a repository's getInstance(). The helper names follow service
     * names, not repository types; for example, getUserCache returns HomeRepository.
     */
    private fun getRequestTracker() = MessageRepository.getInstance()
    private fun getUserCache() = HomeRepository.getInstance()
    private fun getRoomCache() = LessonRepository.getInstance()
    private fun getLiveCache() = BadgeRepository.getInstance()
    private fun getImageLoader() = MainRepository.getInstance()
    private fun getSessionStore() = AvatarRepository.getInstance()
    private fun getLoginManager() = PersonalCenterRepository.getInstance()

    /**
     * Every create call builds a new ViewModelFactory around the repository returned by
     * getInstance(). The service name does not match the factory type, e.g. createUserService
     * gives HomeViewModelFactory.
     */
    @JvmStatic
    fun createUserService() = HomeViewModelFactory(getUserCache())
    @JvmStatic
    fun createSocketService() = MainViewModelFactory(getImageLoader())
    @JvmStatic
    fun createStoreService() = AvatarViewModelFactory(getSessionStore())
    @JvmStatic
    fun createRoomService() = FeedbackViewModelFactory(FeedbackRepository.getInstance())
    @JvmStatic
    fun createImageService() = HomeworkViewModelFactory(HomeworkRepository.getInstance())
    @JvmStatic
    fun createCacheService() = BadgeViewModelFactory(getLiveCache())
    fun createLoginService() = PersonalCenterViewModelFactory(getLoginManager())
    @JvmStatic
    fun createSessionService() = NoviceViewModelFactory(StuLessonRepository.getInstance())
    @JvmStatic
    fun createTrackingService() = SplashViewModelFactory(SplashRepository.getInstance())
    @JvmStatic
    fun createRequestService() = LoginViewModelFactory(getSocketClient())
    @JvmStatic
    fun createNetworkService() = LessonViewModelFactory(getRoomCache())
    @JvmStatic
    fun createMessageService() = MessageViewModelFactory(getRequestTracker())
}
