/*
 * Waits 500 ms, then asks the fragment to load saju for the given birth date and optional hour.
 */
package app.ui

import com.norrenex.app.RegStep3Fragment
import kotlinx.coroutines.delay

private suspend fun regStep3Delay(fragment: RegStep3Fragment, birthYear: Int, birthMonth: Int, birthDay: Int, birthHour: Int?) {
    delay(500)
    fragment.loadSaju(birthYear, birthMonth, birthDay, birthHour)
}
