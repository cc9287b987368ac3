/*
 * Forwards comment reports to the report repository and keeps a result code that callers write
 * through setResultCode and observe through a read-only LiveData.
 */
package noice.app.modules.onboarding.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import noice.app.modules.chat.report.ReportCommentRequest
import unnamed.ReportRepository

class DeleteAccountViewModel(private val repository: ReportRepository) :ViewModel(){
    private val resultCode = MutableLiveData<Int>()
    fun reportComment(request: ReportCommentRequest) = repository.reportComment(request)
    fun getResultCode(): LiveData<Int> = resultCode
    fun setResultCode(code: Int) {
        // Assigning value directly requires the main thread.
        resultCode.value = code
    }
}
