/*
 * Groups ten profile-related dependencies into one data class, so equals, hashCode and copy take
 * all ten into account. The alias members below return constructor properties under other names,
 * giving two ways to reach seven of them. getUserDetailsByUserName, getProfileData and blockUser
 * have no alias.
 */
package noice.app.domain.profile

import unnamed.BlockUserUseCase
import unnamed.ChannelListRepositoryWrapper
import unnamed.GetGenreUseCase
import unnamed.GetProfileDataUseCase
import unnamed.GetUserActivitiesUseCase
import unnamed.GetUserDetailsByUserNameUseCase
import unnamed.GetUserPreferencesUseCase
import unnamed.PerformActionUseCase
import unnamed.ToggleReminderUseCase
import unnamed.UpdateUserPreferencesUseCase

data class ProfileUseCase(
    val getUserDetailsByUserName: GetUserDetailsByUserNameUseCase,
    val getUserActivities: GetUserActivitiesUseCase,
    val getProfileData: GetProfileDataUseCase,
    val getArtistCatalogs: ChannelListRepositoryWrapper,
    val performAction: PerformActionUseCase,
    val blockUser: BlockUserUseCase,
    val updateUserPreferences: UpdateUserPreferencesUseCase,
    val getUserPreferences: GetUserPreferencesUseCase,
    val getGenre: GetGenreUseCase,
    val toggleReminderUseCase: ToggleReminderUseCase
) {
    fun activities() = getUserActivities
    fun mediaRepository() = performAction
    /**
     * Unlike its neighbours, this alias is a property with a getter, so callers read it without
     * parentheses.
     */
    val channelListRepository get() = getArtistCatalogs
    fun getGenreSource() = getGenre
    fun getPreferenceSource() = updateUserPreferences
    fun getSelectedPreferenceSource() = getUserPreferences
    fun getLiveReminders() = toggleReminderUseCase
}
