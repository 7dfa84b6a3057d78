/*
 * Hands out ViewModelFactory instances for the app's screens, each built around the repository
 * that the matching getInstance() returns. A create call fetches that repository, either through
 * one of the private helpers or by calling getInstance() directly, and passes it to the factory
 * constructor. The object holds no fields, so calls need no order and can repeat; whether two
 * factories end up sharing a repository depends only on what getInstance() returns. All create
 * methods but createPersonalCenterViewModelFactory carry @JvmStatic, so Java calls them as static
 * methods on ServiceFactory.
 */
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
    private fun getLoginRepository() = LoginRepository.getInstance()
    /**
     * Each helper only returns a repository's getInstance().
     */
    private fun getMessageRepository() = MessageRepository.getInstance()
    private fun getHomeRepository() = HomeRepository.getInstance()
    private fun getLessonRepository() = LessonRepository.getInstance()
    private fun getBadgeRepository() = BadgeRepository.getInstance()
    private fun getMainRepository() = MainRepository.getInstance()
    private fun getAvatarRepository() = AvatarRepository.getInstance()
    private fun getPersonalCenterRepository() = PersonalCenterRepository.getInstance()

    /**
     * Every create call builds a new ViewModelFactory around the repository returned by
     * getInstance().
     */
    @JvmStatic
    fun createHomeViewModelFactory() = HomeViewModelFactory(getHomeRepository())
    @JvmStatic
    fun createMainViewModelFactory() = MainViewModelFactory(getMainRepository())
    @JvmStatic
    fun createAvatarViewModelFactory() = AvatarViewModelFactory(getAvatarRepository())
    @JvmStatic
    fun createFeedbackViewModelFactory() = FeedbackViewModelFactory(FeedbackRepository.getInstance())
    @JvmStatic
    fun createHomeworkViewModelFactory() = HomeworkViewModelFactory(HomeworkRepository.getInstance())
    @JvmStatic
    fun createBadgeViewModelFactory() = BadgeViewModelFactory(getBadgeRepository())
    fun createPersonalCenterViewModelFactory() = PersonalCenterViewModelFactory(getPersonalCenterRepository())
    @JvmStatic
    fun createNoviceViewModelFactory() = NoviceViewModelFactory(StuLessonRepository.getInstance())
    @JvmStatic
    fun createSplashViewModelFactory() = SplashViewModelFactory(SplashRepository.getInstance())
    @JvmStatic
    fun createLoginViewModelFactory() = LoginViewModelFactory(getLoginRepository())
    @JvmStatic
    fun createLessonViewModelFactory() = LessonViewModelFactory(getLessonRepository())
    @JvmStatic
    fun createMessageViewModelFactory() = MessageViewModelFactory(getMessageRepository())
}
