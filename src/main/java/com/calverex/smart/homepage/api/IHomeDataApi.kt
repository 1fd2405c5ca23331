/*
 * Read-only LiveData for the home header: family selector, dashboard, family name and avatar.
 */
package com.calverex.smart.homepage.api

import androidx.lifecycle.LiveData

interface IHomeDataApi {
    fun getShowFamilySelector(): LiveData<Boolean>
    fun getShowDashboard(): LiveData<Boolean>
    fun getFamilyName(): LiveData<String?>
    fun getFamilyInfoComplete(): LiveData<Boolean>
    fun getAvatar(): LiveData<String?>
}
